/*
 * Carries the LED matrix's four version numbers and converts them to and from a UdpPacket. pack
 * writes the four shorts in field order under header2 175, command 0 and deviceId 3. unpack reads
 * them back in the same order, and the UdpPacket constructor copies the header fields and then
 * calls unpack.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageLEDMatrixVersionInfo extends ControlMessage {

    public static final int COMMAND_TYPE_LED_MATRIX_VERSION_INFO = 0;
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
        // Every version-info message in this package uses command 0, so deviceId 3 is what marks
        // this one as the LED matrix's.
        packet.cmdType = COMMAND_TYPE_LED_MATRIX_VERSION_INFO;
        packet.deviceId = 3;

        packet.payload.putShort(hardwareVersion);
        packet.payload.putShort(softwareVersion);
        packet.payload.putShort(protocolVersion);
        packet.payload.putShort(bootloaderVersion);

        return packet;
    }

    @Override
    public void unpack(PacketPayload payload) {
        // The reads follow the exact order used in pack, so adding or moving a version field means
        // changing both methods together.
        payload.resetIndex();

        hardwareVersion = payload.getShort();
        softwareVersion = payload.getShort();
        protocolVersion = payload.getShort();
        bootloaderVersion = payload.getShort();
    }

    public MessageLEDMatrixVersionInfo(){
        cmdType = COMMAND_TYPE_LED_MATRIX_VERSION_INFO;
    }

    /**
     * The header fields are taken from the received packet rather than from the constants pack
     * writes.
     */
    public MessageLEDMatrixVersionInfo(UdpPacket udpPacket) {

        header2 = udpPacket.header2;
        cmdType = udpPacket.cmdType;
        deviceId = udpPacket.deviceId;

        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("MessageLEDMatrixVersionInfo - ");

        builder.append("hardwareVersion:"+hardwareVersion+" ");
        builder.append("softwareVersion:"+softwareVersion+" ");
        builder.append("protocolVersion:"+protocolVersion+" ");
        builder.append("bootloaderVersion:"+bootloaderVersion);
        builder.append("\n");

        return builder.toString();
    }

}
