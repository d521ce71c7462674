/*
 * Carries a latitude and longitude pair as a control message under command type 3, and converts it
 * to and from a UdpPacket. pack writes longitude before latitude, with header2 0xAF and deviceId
 * 1. unpack reads the values in that same order, so changing only one side would swap the two
 * coordinates. The UdpPacket constructor copies the header fields and then decodes the payload.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageGPSCoordinates extends ControlMessage {
    public static final int SEND_COMMAND_TYPE_GPS_COORDINATES = 3;
    /**
     * Reuses command type 3 as the serialization id.
     */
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
        // Rewinding first means a payload that was already partly read is still decoded from its
        // first float.
        payload.resetIndex();
        this.longitude = payload.getFloat();
        this.latitude = payload.getFloat();
    }

    public MessageGPSCoordinates() {
        this.cmdType = SEND_COMMAND_TYPE_GPS_COORDINATES;
    }

    /**
     * cmdType is taken from the packet, not the constant, so the decoded object reports whatever
     * type the packet carried.
     */
    public MessageGPSCoordinates(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageGPSCoordinates - longitude:" + longitude + " latitude:" + latitude + "\n";
    }
}
