/*
 * Models the received pre-flight readiness message as eight single-byte status values, from the
 * existence flag to the ready-to-fly byte. pack fills a new UdpPacket with a fixed header2 and
 * device id and writes the eight bytes in field order. The packet constructor copies the header
 * fields from a received packet and calls unpack, which reads the bytes back in that same order.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/**
 * 飞行前准备信息
 */
public class MessagePrepareInfo extends ControlMessage {
    private static final long serialVersionUID = 1L;

    //存在标志
    public byte exist;
    //温度
    public byte temperature;
    //校准
    public byte calibration;
    //磁场
    public byte magneticField;
    //安全环境
    public byte securityEnvironment;
    //遥控信号
    public byte remoteControlSignal;
    //GPS质量
    public byte gpsQuality;
    //是否可以飞行
    public byte readyToFly;

    /**
     * 接收控制信息的命令类型 : 飞行前准备信息
     */
    public static final int RECEIVE_COMMAND_TYPE_PREPARE_INFO = 1;

    @Override
    public UdpPacket pack() {
        UdpPacket p = new UdpPacket();
        p.header2 = 175;
        p.cmdType = RECEIVE_COMMAND_TYPE_PREPARE_INFO;
        p.deviceId = 1;
        // This byte order is the payload layout: position 1 is exist and position 8 is readyToFly,
        // matching the reads in unpack one for one.
        p.payload.putByte(exist);
        p.payload.putByte(temperature);
        p.payload.putByte(calibration);
        p.payload.putByte(magneticField);
        p.payload.putByte(securityEnvironment);
        p.payload.putByte(remoteControlSignal);
        p.payload.putByte(gpsQuality);
        p.payload.putByte(readyToFly);
        return p;
    }

    @Override
    public void unpack(PacketPayload payload) {
        payload.resetIndex();
        // The values are Java signed bytes, so a wire value of 200 is held and printed as -56.
        this.exist = payload.getByte();
        this.temperature = payload.getByte();
        this.calibration = payload.getByte();
        this.magneticField = payload.getByte();
        this.securityEnvironment = payload.getByte();
        this.remoteControlSignal = payload.getByte();
        this.gpsQuality = payload.getByte();
        this.readyToFly = payload.getByte();
    }

    public MessagePrepareInfo() {
        super();
        cmdType = RECEIVE_COMMAND_TYPE_PREPARE_INFO;
    }

    /**
     * cmdType and the other header fields come from the packet as received, so this constructor
     * does not force cmdType to 1 the way the no-argument constructor does.
     */
    public MessagePrepareInfo(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessagePrepareInfo - " +
                "exist:" + exist +
                " temperature:" + temperature +
                " calibration:" + calibration +
                " magneticField:" + magneticField +
                " securityEnvironment:" + securityEnvironment +
                " remoteControlSignal:" + remoteControlSignal +
                " gpsQuality:" + gpsQuality +
                " readyToFly:" + readyToFly +
                "\n";
    }
}
