/*
 * Models the outgoing flight mode setting of type 0x09 as eight single-byte fields, the last two
 * of them reserved. pack writes the eight bytes in declared order into a UdpPacket with a fixed
 * header2 and device id. unpack reads them back in that order, and the packet constructor decodes
 * a received packet through it.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 飞行模式设置(Flight Mode Set)
 */
public class MessageFlyModeSet extends ControlMessage {
    /**
     * serialVersionUID shares the value 9 with the command type.
     */
    private static final long serialVersionUID = 9L;

    //飞行模式
    public byte flyMode;
    //半径参数
    public byte modeRadius;
    //高度参数
    public byte modeHeight;
    //Head 方向参数
    public byte headDirection;
    //Tail 方向参数
    public byte tailDirection;
    //摄像角度
    public byte cameraAngle;
    //保留字节 7
    public byte reserveByte7;
    //保留字节 8
    public byte reserveByte8;

    /**
     * 飞行模式设置(Flight Mode Set)的命令类型 : 0x09
     */
    public static final int COMMAND_TYPE_FLY_MODE_SET = 0X09;

    @Override
    public UdpPacket pack() {
        UdpPacket p = new UdpPacket();
        p.header2 = 175;
        p.cmdType = COMMAND_TYPE_FLY_MODE_SET;
        p.deviceId = 1;
        p.payload.putByte(flyMode);
        // modeRadius and modeHeight are single signed bytes, so each holds only -128 to 127; a
        // radius of 200 cast to a byte is sent as 0xC8 and read back as -56.
        p.payload.putByte(modeRadius);
        p.payload.putByte(modeHeight);
        p.payload.putByte(headDirection);
        p.payload.putByte(tailDirection);
        p.payload.putByte(cameraAngle);
        p.payload.putByte(reserveByte7);
        p.payload.putByte(reserveByte8);
        return p;
    }

    @Override
    public void unpack(PacketPayload payload) {
        payload.resetIndex();
        this.flyMode = payload.getByte();
        this.modeRadius = payload.getByte();
        this.modeHeight = payload.getByte();
        this.headDirection = payload.getByte();
        this.tailDirection = payload.getByte();
        this.cameraAngle = payload.getByte();
        this.reserveByte7 = payload.getByte();
        this.reserveByte8 = payload.getByte();
    }

    public MessageFlyModeSet() {
        super();
        cmdType = COMMAND_TYPE_FLY_MODE_SET;
    }

    public MessageFlyModeSet(UdpPacket udpPacket) {
        // cmdType is taken from the packet, so it equals 0x09 only if the received packet carried
        // that type.
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageFlyModeSet - " +
                "flyMode:" + flyMode +
                " modeRadius:" + modeRadius +
                " modeHeight:" + modeHeight +
                " headDirection:" + headDirection +
                " tailDirection:" + tailDirection +
                " cameraAngle:" + cameraAngle +
                " reserveByte7:" + reserveByte7 +
                " reserveByte8:" + reserveByte8 +
                "\n";
    }
}
