/*
 * Models a received message carrying a longitude and latitude pair as floats, and converts it to
 * and from a UdpPacket. pack builds a fresh packet with fixed header2 and device id values and
 * writes longitude then latitude into its payload. The UdpPacket constructor copies the packet's
 * header fields and hands the payload to unpack, which reads the two floats back in that same
 * order.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 经纬度坐标
 */
public class MessageHomeInfoCoordinates extends ControlMessage {
    private static final long serialVersionUID = 7L;

    //经度
    public float longitude;
    //纬度
    public float latitude;

    /**
     * 接收控制信息的命令类型 : 经纬度坐标
     */
    public static final int RECEIVE_COMMAND_TYPE_HOME_INFO_COORDINATES = 7;

    @Override
    public UdpPacket pack() {
        UdpPacket p = new UdpPacket();
        // pack writes fixed header2 and device id values rather than this object's own fields, so
        // re-packing a message built from a received packet still sends 175 and 1.
        p.header2 = 175;
        p.cmdType = RECEIVE_COMMAND_TYPE_HOME_INFO_COORDINATES;
        p.deviceId = 1;
        p.payload.putFloat(longitude);
        p.payload.putFloat(latitude);
        return p;
    }

    @Override
    public void unpack(PacketPayload payload) {
        payload.resetIndex();
        this.longitude = payload.getFloat();
        this.latitude = payload.getFloat();
    }

    public MessageHomeInfoCoordinates() {
        super();
        cmdType = RECEIVE_COMMAND_TYPE_HOME_INFO_COORDINATES;
    }

    public MessageHomeInfoCoordinates(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageHomeInfoCoordinates - " +
                "longitude:" + longitude +
                " latitude:" + latitude +
                "\n";
    }
}
