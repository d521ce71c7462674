/*
 * Models the outgoing flight control acknowledgement of type 0x07. It holds a byte for the
 * acknowledged command type, a byte for the acknowledged device id, and six reserved bytes. pack
 * places them in a UdpPacket with a fixed header2 and device id. unpack reads them back in the
 * same order, and the packet constructor uses it after copying a received packet's header fields.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * Flight Control ACK Commands
 */
public class MessageFlightControlACK extends ControlMessage {
    /**
     * serialVersionUID shares the value 7 with the command type.
     */
    private static final long serialVersionUID = 7L;

    //ACK命令类型
    public byte ackCmdType;
    //ACK数据包来源设备号
    public byte ackDeviceId;
    //保留字节3
    public byte reserveByte3;
    //保留字节4
    public byte reserveByte4;
    //保留字节5
    public byte reserveByte5;
    //保留字节6
    public byte reserveByte6;
    //保留字节7
    public byte reserveByte7;
    //保留字节8
    public byte reserveByte8;

    /**
     * Flight Control ACK 的命令类型 7
     */
    public static final int SEND_COMMAND_TYPE_FLIGHT_CONTROL_ACK = 0X07;

    @Override
    public UdpPacket pack() {
        UdpPacket p = new UdpPacket();
        p.header2 = 175;
        p.cmdType = SEND_COMMAND_TYPE_FLIGHT_CONTROL_ACK;
        // The packet's deviceId is fixed at 1; ackDeviceId is a separate payload byte and does not
        // change it.
        p.deviceId = 1;
        // ackCmdType is a byte, so a command type above 127, such as 0x81, is stored as -127.
        p.payload.putByte(ackCmdType);
        p.payload.putByte(ackDeviceId);
        // Reserved bytes 3 to 8 fill the payload to eight bytes and go out as 0 unless they are
        // set.
        p.payload.putByte(reserveByte3);
        p.payload.putByte(reserveByte4);
        p.payload.putByte(reserveByte5);
        p.payload.putByte(reserveByte6);
        p.payload.putByte(reserveByte7);
        p.payload.putByte(reserveByte8);
        return p;
    }

    @Override
    public void unpack(PacketPayload payload) {
        payload.resetIndex();
        this.ackCmdType = payload.getByte();
        this.ackDeviceId = payload.getByte();
        this.reserveByte3 = payload.getByte();
        this.reserveByte4 = payload.getByte();
        this.reserveByte5 = payload.getByte();
        this.reserveByte6 = payload.getByte();
        this.reserveByte7 = payload.getByte();
        this.reserveByte8 = payload.getByte();
    }

    public MessageFlightControlACK() {
        super();
        cmdType = SEND_COMMAND_TYPE_FLIGHT_CONTROL_ACK;
    }

    public MessageFlightControlACK(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageFlightControlACK - " +
                "ackCmdType:" + ackCmdType +
                " ackDeviceId:" + ackDeviceId +
                " reserveByte3:" + reserveByte3 +
                " reserveByte4:" + reserveByte4 +
                " reserveByte5:" + reserveByte5 +
                " reserveByte6:" + reserveByte6 +
                " reserveByte7:" + reserveByte7 +
                " reserveByte8:" + reserveByte8 +
                "\n";
    }
}
