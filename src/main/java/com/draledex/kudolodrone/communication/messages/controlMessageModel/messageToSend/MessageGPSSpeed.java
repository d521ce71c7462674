/*
 * Carries speed and bearing as two floats under command type 6, and converts them to and from a
 * UdpPacket. pack writes speed and then bearing into a packet with header2 0xAF and deviceId 1.
 * unpack reads them back in that order after rewinding the payload. The UdpPacket constructor
 * copies header2, cmdType and deviceId from the packet before decoding.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageGPSSpeed extends ControlMessage {
    public static final int SEND_COMMAND_TYPE_GPS_SPEED = 6;
    /**
     * Reuses command type 6 as the serialization id.
     */
    private static final long serialVersionUID = SEND_COMMAND_TYPE_GPS_SPEED;
    public float speed;
    public float bearing;

    @Override
    public UdpPacket pack(){
        final UdpPacket udpPacket = new UdpPacket();
        udpPacket.header2 = 0xAF;
        udpPacket.cmdType = SEND_COMMAND_TYPE_GPS_SPEED;
        udpPacket.deviceId = 1;
        udpPacket.payload.putFloat(this.speed);
        udpPacket.payload.putFloat(this.bearing);
        return  udpPacket;
    }

    @Override
    public void unpack(PacketPayload payload) {
        // Rewinding first means a payload that was already partly read is still decoded from its
        // first field.
        payload.resetIndex();
        this.speed = payload.getFloat();
        this.bearing = payload.getFloat();
    }

    public MessageGPSSpeed() {
        this.cmdType = SEND_COMMAND_TYPE_GPS_SPEED;
    }

    public MessageGPSSpeed(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageGPSSpeed - speed:" + speed + " bearing:" + bearing + "\n";
    }
}
