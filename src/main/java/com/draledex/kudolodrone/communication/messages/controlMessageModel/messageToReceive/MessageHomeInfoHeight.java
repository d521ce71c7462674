/*
 * Models a received height message holding two ints, height and the yaw relative to home, and
 * converts it to and from a UdpPacket. pack writes height then homeYAW after fixed header and
 * device values. The packet constructor copies the header fields and lets unpack read the two ints
 * back in the same order, so changing the order in one method without the other swaps the values.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 高度方向信息
 */
public class MessageHomeInfoHeight extends ControlMessage {
    private static final long serialVersionUID = 6L;

    //高度
    public int height;
    //相对家的飞机 YAW
    public int homeYAW;

    /**
     * 接收控制信息的命令类型 : 高度方向信息
     */
    public static final int RECEIVE_COMMAND_TYPE_HOME_INFO_HEIGHT = 6;

    @Override
    public UdpPacket pack() {
        UdpPacket p = new UdpPacket();
        p.header2 = 175;
        p.cmdType = RECEIVE_COMMAND_TYPE_HOME_INFO_HEIGHT;
        p.deviceId = 1;
        p.payload.putInt(height);
        p.payload.putInt(homeYAW);
        return p;
    }

    @Override
    public void unpack(PacketPayload payload) {
        payload.resetIndex();
        this.height = payload.getInt();
        this.homeYAW = payload.getInt();
    }

    public MessageHomeInfoHeight() {
        super();
        cmdType = RECEIVE_COMMAND_TYPE_HOME_INFO_HEIGHT;
    }

    /**
     * cmdType is taken from the packet, not from the class constant, so it equals 6 only when the
     * sender used that type.
     */
    public MessageHomeInfoHeight(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageHomeInfoHeight - " +
                "height:" + height +
                " homeYAW:" + homeYAW +
                "\n";
    }
}
