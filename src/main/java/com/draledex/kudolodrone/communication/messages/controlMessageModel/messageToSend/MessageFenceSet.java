/*
 * Models the outgoing fence setting of type 5, with height and radius held as ints. pack writes
 * height then radius after a fixed header2 and device id. unpack reads them back in the same
 * order, and the UdpPacket constructor rebuilds a message from a received packet through it.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 设置围栏信息
 */
public class MessageFenceSet extends ControlMessage {
    private static final long serialVersionUID = 5L;

    //高度方向
    public int height;
    //半径
    public int radius;

    /**
     * 设置围栏信息的命令类型 5
     */
    public static final int SEND_COMMAND_TYPE_FENCE_SET = 5;

    @Override
    public UdpPacket pack() {
        UdpPacket p = new UdpPacket();
        p.header2 = 175;
        p.cmdType = SEND_COMMAND_TYPE_FENCE_SET;
        p.deviceId = 1;
        // Height is written before radius; swapping either line without the matching read in
        // unpack would turn a height of 100 and radius of 50 into a height of 50 and radius of
        // 100.
        p.payload.putInt(height);
        p.payload.putInt(radius);
        return p;
    }

    @Override
    public void unpack(PacketPayload payload) {
        payload.resetIndex();
        this.height = payload.getInt();
        this.radius = payload.getInt();
    }

    public MessageFenceSet() {
        super();
        cmdType = SEND_COMMAND_TYPE_FENCE_SET;
    }

    public MessageFenceSet(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageFenceSet - " +
                "height:" + height +
                " radius:" + radius +
                "\n";
    }
}
