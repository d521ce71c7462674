/*
 * Models the outgoing basic control command as eight single-byte control fields, the last three of
 * them reserved. pack sets command type 0x01 with a fixed header2 and device id and writes the
 * bytes in declared order. unpack reads them back in the same order, and the UdpPacket constructor
 * uses it to rebuild a message from a received packet.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 基本控制命令(Basic Control Commands)
 */
public class MessageBasicControl extends ControlMessage {
    private static final long serialVersionUID = 1L;

    //起飞降落
    public byte takeOff;
    //紧急停止
    public byte emergencyStop;
    //自动降落
    public byte autoLanding;
    //返航
    public byte returnToHome;
    //摄像角度
    public byte cameraAngle;
    //保留字节 6
    public byte reserveByte6;
    //保留字节 7
    public byte reserveByte7;
    //保留字节 8
    public byte reserveByte8;

    /**
     * 基本控制命令(Basic Control Commands) 的命令类型
     */
    public static final int SEND_COMMAND_TYPE_BASIC_CONTROL = 0X01;

    @Override
    public UdpPacket pack() {
        UdpPacket p = new UdpPacket();
        p.header2 = 175;
        // The packet's command type is always the class constant 0x01, even if this object's
        // cmdType was copied from a packet with another value.
        p.cmdType = SEND_COMMAND_TYPE_BASIC_CONTROL;
        p.deviceId = 1;
        p.payload.putByte(takeOff);
        p.payload.putByte(emergencyStop);
        p.payload.putByte(autoLanding);
        p.payload.putByte(returnToHome);
        p.payload.putByte(cameraAngle);
        // The reserved bytes are still written so the payload keeps all eight positions; left
        // unset, they go out as 0, the Java default for a byte field.
        p.payload.putByte(reserveByte6);
        p.payload.putByte(reserveByte7);
        p.payload.putByte(reserveByte8);
        return p;
    }

    @Override
    public void unpack(PacketPayload payload) {
        payload.resetIndex();
        this.takeOff = payload.getByte();
        this.emergencyStop = payload.getByte();
        this.autoLanding = payload.getByte();
        this.returnToHome = payload.getByte();
        this.cameraAngle = payload.getByte();
        this.reserveByte6 = payload.getByte();
        this.reserveByte7 = payload.getByte();
        this.reserveByte8 = payload.getByte();
    }

    public MessageBasicControl() {
        super();
        cmdType = SEND_COMMAND_TYPE_BASIC_CONTROL;
    }

    /**
     * Unlike the no-argument constructor, this one sets header2, cmdType and deviceId from the
     * received packet before the payload is decoded.
     */
    public MessageBasicControl(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageBasicControl - " +
                "takeOff:" + takeOff +
                " emergencyStop:" + emergencyStop +
                " autoLanding:" + autoLanding +
                " returnToHome:" + returnToHome +
                " cameraAngle:" + cameraAngle +
                " reserveByte6:" + reserveByte6 +
                " reserveByte7:" + reserveByte7 +
                " reserveByte8:" + reserveByte8 +
                "\n";
    }
}
