/*
 * Carries a latitude and longitude under command type 8 and converts them to and from a UdpPacket.
 * It uses the same payload layout as the coordinates message, with longitude first and then
 * latitude. pack sets header2 0xAF and deviceId 1, and unpack reads the two floats back in the
 * order they were written. The UdpPacket constructor copies the header fields before decoding.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageReturnHome extends ControlMessage {
    /**
     * This is this class's own constant and holds 8. It is separate from the constant of the same
     * name in MessageGPSCoordinates, which holds 3.
     */
    public static final int SEND_COMMAND_TYPE_GPS_COORDINATES = 8;
    private static final long serialVersionUID = SEND_COMMAND_TYPE_GPS_COORDINATES;
    public float latitude;
    public float longitude;

    @Override
    public UdpPacket pack(){
        final UdpPacket udpPacket = new UdpPacket();
        udpPacket.header2 = 0xAF;
        udpPacket.cmdType = SEND_COMMAND_TYPE_GPS_COORDINATES;
        udpPacket.deviceId = 1;
        udpPacket.payload.putFloat(this.longitude);
        udpPacket.payload.putFloat(this.latitude);
        return  udpPacket;
    }

    @Override
    public void unpack(PacketPayload payload) {
        // The reads must match pack's order of longitude then latitude, or the coordinates come
        // back swapped.
        payload.resetIndex();
        this.longitude = payload.getFloat();
        this.latitude = payload.getFloat();
    }

    /**
     * Only cmdType is set here; pack sets header2 and deviceId on the packet it builds.
     */
    public MessageReturnHome() {
        this.cmdType = SEND_COMMAND_TYPE_GPS_COORDINATES;
    }

    public MessageReturnHome(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageReturnHome - longitude:" + longitude + " latitude:" + latitude + "\n";
    }
}
