/*
 * Carries the grab device's four version numbers and converts them to and from a UdpPacket. pack
 * writes the four shorts in field order under header2 175, command 0 and deviceId 2. unpack reads
 * them back in the same order, and the UdpPacket constructor copies the header fields and then
 * calls unpack.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageGrabDeviceVersionInfo extends ControlMessage {

    public static final int COMMAND_TYPE_GRAB_DEVICE_VERSION_INFO = 0;
    private static final long serialVersionUID = 0L;

    //硬件版本号
    public short hardwareVersion;
    //软件版本号
    public short softwareVersion;
    //协议版本号
    public short protocolVersion;
    //BootLoader版本号
    public short bootloaderVersion;

    @Override
    public UdpPacket pack() {
        UdpPacket packet = new UdpPacket();
        packet.header2 = 175;
        packet.cmdType = COMMAND_TYPE_GRAB_DEVICE_VERSION_INFO;
        packet.deviceId = 2;

        // This write order must match the read order in unpack; swapping two lines here would swap
        // those two version numbers on the receiving side.
        packet.payload.putShort(hardwareVersion);
        packet.payload.putShort(softwareVersion);
        packet.payload.putShort(protocolVersion);
        packet.payload.putShort(bootloaderVersion);

        return packet;
    }

    @Override
    public void unpack(PacketPayload payload) {
        payload.resetIndex();

        hardwareVersion = payload.getShort();
        softwareVersion = payload.getShort();
        protocolVersion = payload.getShort();
        bootloaderVersion = payload.getShort();
    }

    /**
     * Only cmdType is set on the object. pack supplies header2 and deviceId directly on the packet
     * it builds.
     */
    public MessageGrabDeviceVersionInfo(){
        cmdType = COMMAND_TYPE_GRAB_DEVICE_VERSION_INFO;
    }

    public MessageGrabDeviceVersionInfo(UdpPacket udpPacket) {

        // The received header values are kept as they are, even where they differ from the
        // constants pack would write.
        header2 = udpPacket.header2;
        cmdType = udpPacket.cmdType;
        deviceId = udpPacket.deviceId;

        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("MessageGrabDeviceVersionInfo - ");

        builder.append("hardwareVersion:"+hardwareVersion+" ");
        builder.append("softwareVersion:"+softwareVersion+" ");
        builder.append("protocolVersion:"+protocolVersion+" ");
        builder.append("bootloaderVersion:"+bootloaderVersion);
        builder.append("\n");

        return builder.toString();
    }

}
