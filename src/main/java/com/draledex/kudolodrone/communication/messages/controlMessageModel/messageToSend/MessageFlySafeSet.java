/*
 * Models the outgoing flight safety setting of type 0x08. It holds a low-voltage return-home byte,
 * a return-home mode byte, an avoidance byte and five reserved bytes. pack writes all eight bytes
 * in declared order into a UdpPacket with a fixed header2 and device id. unpack reads them back in
 * that order, and the packet constructor copies the received header fields before calling it.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 设置飞行安全信息
 */
public class MessageFlySafeSet extends ControlMessage {
    /**
     * serialVersionUID shares the value 8 with the command type.
     */
    private static final long serialVersionUID = 8L;

    //低电量返航
    public byte lowVoltReturnHome;
    //返航模式
    public byte returnHomeMode;
    //开启避障
    public byte avoidanceOn;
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
     * 设置飞行安全信息 的命令类型 : 0x08
     */
    public static final int COMMAND_TYPE_FLY_SAFE_SET = 0X08;

    @Override
    public UdpPacket pack() {
        UdpPacket p = new UdpPacket();
        p.header2 = 175;
        // The outgoing type always comes from the constant 0x08, not from this.cmdType, so even an
        // instance built from a packet of another type is sent as 0x08.
        p.cmdType = COMMAND_TYPE_FLY_SAFE_SET;
        p.deviceId = 1;
        p.payload.putByte(lowVoltReturnHome);
        p.payload.putByte(returnHomeMode);
        p.payload.putByte(avoidanceOn);
        // The five reserved bytes keep the payload at eight bytes and default to 0 for a new
        // instance.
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
        this.lowVoltReturnHome = payload.getByte();
        this.returnHomeMode = payload.getByte();
        this.avoidanceOn = payload.getByte();
        this.reserveByte4 = payload.getByte();
        this.reserveByte5 = payload.getByte();
        this.reserveByte6 = payload.getByte();
        this.reserveByte7 = payload.getByte();
        this.reserveByte8 = payload.getByte();
    }

    public MessageFlySafeSet() {
        super();
        cmdType = COMMAND_TYPE_FLY_SAFE_SET;
    }

    public MessageFlySafeSet(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        // Each byte is appended as a signed decimal number, and the string ends with a newline.
        return "MessageFlySafeSet - " +
                "lowVoltReturnHome:" + lowVoltReturnHome +
                " returnHomeMode:" + returnHomeMode +
                " avoidanceOn:" + avoidanceOn +
                " reserveByte4:" + reserveByte4 +
                " reserveByte5:" + reserveByte5 +
                " reserveByte6:" + reserveByte6 +
                " reserveByte7:" + reserveByte7 +
                " reserveByte8:" + reserveByte8 +
                "\n";
    }
}
