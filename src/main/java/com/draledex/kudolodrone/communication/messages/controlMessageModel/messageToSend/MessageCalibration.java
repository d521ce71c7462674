/*
 * Models the calibration command of type 0x0A: one start-calibration byte followed by seven
 * reserved bytes. pack builds a UdpPacket with a fixed header2 and device id and writes all eight
 * bytes in field order. unpack reads them back in that order, and the packet constructor copies
 * the header fields of a received packet before calling it.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 校准命令
 */
public class MessageCalibration extends ControlMessage {
    /**
     * serialVersionUID and the command type share the value 0x0A, which is 10 in decimal.
     */
    private static final long serialVersionUID = 0X0A;

    //开始校准
    public byte startCalibration;
    //保留字节 2
    public byte reserveByte2;
    //保留字节 3
    public byte reserveByte3;
    //保留字节 4
    public byte reserveByte4;
    //保留字节 5
    public byte reserveByte5;
    //保留字节 6
    public byte reserveByte6;
    //保留字节 7
    public byte reserveByte7;
    //保留字节 8
    public byte reserveByte8;

    /**
     * 校准命令的命令类型
     */
    public static final int COMMAND_TYPE_CALIBRATION = 0X0A;

    @Override
    public UdpPacket pack() {
        UdpPacket p = new UdpPacket();
        p.header2 = 175;
        // pack stamps the constant rather than this.cmdType, so the outgoing type is 0x0A for
        // every instance.
        p.cmdType = COMMAND_TYPE_CALIBRATION;
        p.deviceId = 1;
        p.payload.putByte(startCalibration);
        // Reserved bytes 2 to 8 keep the payload at eight bytes; a new instance sends 0 in each,
        // since byte fields default to 0.
        p.payload.putByte(reserveByte2);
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
        // startCalibration must be read first because pack writes it first; the reserved bytes
        // follow in ascending order.
        this.startCalibration = payload.getByte();
        this.reserveByte2 = payload.getByte();
        this.reserveByte3 = payload.getByte();
        this.reserveByte4 = payload.getByte();
        this.reserveByte5 = payload.getByte();
        this.reserveByte6 = payload.getByte();
        this.reserveByte7 = payload.getByte();
        this.reserveByte8 = payload.getByte();
    }

    public MessageCalibration() {
        super();
        cmdType = COMMAND_TYPE_CALIBRATION;
    }

    public MessageCalibration(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageCalibration - " +
                "startCalibration:" + startCalibration +
                " reserveByte2:" + reserveByte2 +
                " reserveByte3:" + reserveByte3 +
                " reserveByte4:" + reserveByte4 +
                " reserveByte5:" + reserveByte5 +
                " reserveByte6:" + reserveByte6 +
                " reserveByte7:" + reserveByte7 +
                " reserveByte8:" + reserveByte8 +
                "\n";
    }
}
