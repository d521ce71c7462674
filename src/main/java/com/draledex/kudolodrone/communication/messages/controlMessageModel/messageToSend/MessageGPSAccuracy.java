/*
 * Carries a GPS accuracy value and a satellite count as a control message under command type 4,
 * and converts it to and from a UdpPacket. pack writes accuracy and then satellites into a new
 * packet with header2 0xAF and deviceId 1. unpack reads the two values back in that same order.
 * The UdpPacket constructor copies the header fields before decoding the payload.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageGPSAccuracy extends ControlMessage {
    public static final int SEND_COMMAND_TYPE_GPS_ACCURACY = 4;
    /**
     * Reuses the command type value 4 as the serialization id.
     */
    private static final long serialVersionUID = SEND_COMMAND_TYPE_GPS_ACCURACY;
    public float accuracy;
    public int satellites;

    @Override
    public UdpPacket pack(){
        final UdpPacket udpPacket = new UdpPacket();
        udpPacket.header2 = 0xAF;
        udpPacket.cmdType = SEND_COMMAND_TYPE_GPS_ACCURACY;
        udpPacket.deviceId = 1;
        udpPacket.payload.putFloat(this.accuracy);
        udpPacket.payload.putInt(this.satellites);
        return  udpPacket;
    }

    @Override
    public void unpack(PacketPayload payload) {
        // resetIndex is called first so the float and the int are read from the payload's start;
        // the reads must follow the order that pack wrote.
        payload.resetIndex();
        this.accuracy = payload.getFloat();
        this.satellites = payload.getInt();
    }

    public MessageGPSAccuracy() {
        this.cmdType = SEND_COMMAND_TYPE_GPS_ACCURACY;
    }

    /**
     * cmdType comes from the packet rather than the constant, so the object reports whatever type
     * the packet carried.
     */
    public MessageGPSAccuracy(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageGPSAccuracy - accuracy:" + accuracy + " satellites:" + satellites + "\n";
    }
}
