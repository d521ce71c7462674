/*
 * Models the fence-height message (command 8), which carries two ints, height and radius. pack
 * writes them with putInt into a new UdpPacket with header2 0xAF and device id 0x01. The packet
 * constructor copies the header, and unpack reads them back with getInt in the same order.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 电子围栏高度信息包
 */
public class MessageFenceInfoHeight extends ControlMessage {

    private static final long serialVersionUID = 8;
    public static final int RECEIVE_COMMAND_TYPE_FENCE_INFO_HEIGHT = 8;

    /**
     * Holds raw integer values. No unit or range check is applied here, so zero and negative
     * values pass through unchanged.
     */
    public int height;
    public int radius;


    @Override
    public UdpPacket pack() {
        UdpPacket udpPacket = new UdpPacket();
        udpPacket.header2 = 0xAF;
        udpPacket.cmdType = RECEIVE_COMMAND_TYPE_FENCE_INFO_HEIGHT;
        udpPacket.deviceId = 0x01;

        PacketPayload payload = udpPacket.payload;

        payload.putInt(height);
        payload.putInt(radius);

        return udpPacket;
    }

    /**
     * 反打包
     */
    @Override
    public void unpack(PacketPayload payload) {
        // The reads mirror pack: height first, then radius.
        payload.resetIndex();

        height = payload.getInt();
        radius = payload.getInt();
    }

    public MessageFenceInfoHeight() {
        this.cmdType = RECEIVE_COMMAND_TYPE_FENCE_INFO_HEIGHT;
    }

    public MessageFenceInfoHeight(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString() {
        // Prints both ints as signed decimal.
        String str = "MessageFenceInfoHeight - " +
                "height:" + height +
                " radius:" + radius +
                "\n";
        return str;
    }
}
