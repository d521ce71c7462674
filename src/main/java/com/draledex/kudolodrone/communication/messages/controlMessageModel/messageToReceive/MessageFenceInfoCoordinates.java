/*
 * Models the fence-coordinates message (command 9) as two floats, longitude then latitude. pack
 * writes them with putFloat into a new UdpPacket with header2 0xAF and device id 0x01. The packet
 * constructor copies the header, and unpack reads the floats back with getFloat in the same order.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 电子围栏坐标信息包
 */
public class MessageFenceInfoCoordinates extends ControlMessage {

    private static final long serialVersionUID = 9;
    public static final int RECEIVE_COMMAND_TYPE_FENCE_INFO_COORDINATES = 9;

    /**
     * Longitude precedes latitude in the payload. Changing the order in only one of pack or unpack
     * would swap the two values.
     */
    public float longitude;
    public float latitude;


    @Override
    public UdpPacket pack() {
        UdpPacket udpPacket = new UdpPacket();
        udpPacket.header2 = 0xAF;
        udpPacket.cmdType = RECEIVE_COMMAND_TYPE_FENCE_INFO_COORDINATES;
        udpPacket.deviceId = 0x01;

        PacketPayload payload = udpPacket.payload;

        payload.putFloat(longitude);
        payload.putFloat(latitude);

        return udpPacket;
    }

    /**
     * 反打包
     */
    @Override
    public void unpack(PacketPayload payload) {
        // The reads mirror pack: longitude first, latitude second.
        payload.resetIndex();

        longitude = payload.getFloat();
        latitude = payload.getFloat();
    }

    public MessageFenceInfoCoordinates() {
        this.cmdType = RECEIVE_COMMAND_TYPE_FENCE_INFO_COORDINATES;
    }

    public MessageFenceInfoCoordinates(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString() {
        // Floats print in Java's default float-to-string form.
        String str = "MessageFenceInfoCoordinates - " +
                "longitude:" + longitude +
                " latitude:" + latitude +
                "\n";
        return str;
    }
}
