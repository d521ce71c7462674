/*
 * Models a received motion-state message of four shorts: radius, horizontal speed, height and
 * vertical speed. pack writes them into a new UdpPacket's payload in that order, with a fixed
 * header2 and device id. The packet constructor copies header2, cmdType and deviceId from a
 * received packet and calls unpack, which reads the four shorts back in the same order.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 运动状态数据
 */
public class MessageMotionData extends ControlMessage {

    private static final long serialVersionUID = 3L;
    //半径
    public short radius;
    //水平速度
    public short horizontalSpeed;
    //高度
    public short height;
    //垂直速度
    public short verticalSpeed;

    /**
     * 接收控制信息的命令类型 : 运动状态数据
     */
    public static final int RECEIVE_COMMAND_TYPE_MOTION_DATA = 3;


    @Override
    public UdpPacket pack() {
        UdpPacket p = new UdpPacket();
        p.header2 = 175;
        p.cmdType = RECEIVE_COMMAND_TYPE_MOTION_DATA;
        p.deviceId = 1;
        // The write order radius, horizontalSpeed, height, verticalSpeed is the payload layout,
        // and unpack must read the same sequence; otherwise, for example, height would land in
        // horizontalSpeed.
        p.payload.putShort(radius);
        p.payload.putShort(horizontalSpeed);
        p.payload.putShort(height);
        p.payload.putShort(verticalSpeed);
        return p;
    }

    @Override
    public void unpack(PacketPayload payload) {
        payload.resetIndex();
        this.radius = payload.getShort();
        this.horizontalSpeed = payload.getShort();
        this.height = payload.getShort();
        this.verticalSpeed = payload.getShort();
    }

    public MessageMotionData() {
        super();
        cmdType = RECEIVE_COMMAND_TYPE_MOTION_DATA;
    }

    public MessageMotionData(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        // The output ends with a newline, so several messages concatenated print one per line.
        return "MessageMotionData - " +
                "radius:" + radius +
                " horizontalSpeed:" + horizontalSpeed +
                " height:" + height +
                " verticalSpeed:" + verticalSpeed +
                "\n";
    }
}
