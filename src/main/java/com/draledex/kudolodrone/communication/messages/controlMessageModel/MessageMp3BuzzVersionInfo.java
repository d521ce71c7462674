/*
 * Carries the Mp3 buzz device's four version numbers and converts them to and from a UdpPacket.
 * pack writes the four shorts in field order under header2 175, command 0 and deviceId 5. unpack
 * reads them back in the same order, and the UdpPacket constructor copies the header fields and
 * then calls unpack.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageMp3BuzzVersionInfo extends ControlMessage {

    public static final int COMMAND_TYPE_MP3_BUZZ_VERSION_INFO = 0;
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
        packet.cmdType = COMMAND_TYPE_MP3_BUZZ_VERSION_INFO;
        // All the version-info messages here use command 0; deviceId 5 is what distinguishes this
        // one.
        packet.deviceId = 5;

        packet.payload.putShort(hardwareVersion);
        packet.payload.putShort(softwareVersion);
        packet.payload.putShort(protocolVersion);
        packet.payload.putShort(bootloaderVersion);

        return packet;
    }

    @Override
    public void unpack(PacketPayload payload) {
        // The reads must stay in the same order as the writes in pack, or the version numbers will
        // land in the wrong fields.
        payload.resetIndex();

        hardwareVersion = payload.getShort();
        softwareVersion = payload.getShort();
        protocolVersion = payload.getShort();
        bootloaderVersion = payload.getShort();
    }

    /**
     * Only cmdType is set here; pack writes header2 and deviceId onto the packet itself.
     */
    public MessageMp3BuzzVersionInfo(){
        cmdType = COMMAND_TYPE_MP3_BUZZ_VERSION_INFO;
    }

    public MessageMp3BuzzVersionInfo(UdpPacket udpPacket) {

        header2 = udpPacket.header2;
        cmdType = udpPacket.cmdType;
        deviceId = udpPacket.deviceId;

        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("MessageMp3BuzzVersionInfo - ");

        builder.append("hardwareVersion:"+hardwareVersion+" ");
        builder.append("softwareVersion:"+softwareVersion+" ");
        builder.append("protocolVersion:"+protocolVersion+" ");
        builder.append("bootloaderVersion:"+bootloaderVersion);
        builder.append("\n");

        return builder.toString();
    }

}
