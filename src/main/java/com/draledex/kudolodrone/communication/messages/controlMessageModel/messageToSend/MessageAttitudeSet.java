/*
 * Models an outgoing command of type 0x81 that carries two int values, value1 and value2. pack
 * writes them in that order after setting the command type and a fixed header2 and device id.
 * unpack reads the two ints back in the same order, and the packet constructor uses it to rebuild
 * a message from a received UdpPacket.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 航向云台俯仰角
 */
public class MessageAttitudeSet extends ControlMessage {
    public static final int SEND_COMMAND_TYPE_ATTITUDE_SET = 0X81;
    /**
     * serialVersionUID reuses the command type value 0x81, which is 129 in decimal.
     */
    private static final long serialVersionUID = 0X81;

    public int value1;
    public int value2;

    @Override
    public UdpPacket pack() {
        UdpPacket p = new UdpPacket();
        p.header2 = 175;
        p.cmdType = SEND_COMMAND_TYPE_ATTITUDE_SET;
        p.deviceId = 1;
        p.payload.putInt(value1);
        p.payload.putInt(value2);
        return p;
    }

    @Override
    public void unpack(PacketPayload payload) {
        payload.resetIndex();
        this.value1 = payload.getInt();
        this.value2 = payload.getInt();
    }

    public MessageAttitudeSet() {
        super();
        cmdType = SEND_COMMAND_TYPE_ATTITUDE_SET;
    }

    public MessageAttitudeSet(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageAttitudeSet - " +
                "value1:" + value1 +
                " value2:" + value2 +
                "\n";
    }
}
