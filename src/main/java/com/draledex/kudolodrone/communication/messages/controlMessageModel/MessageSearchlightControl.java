/*
 * Holds an eight-byte searchlight control message (light mode, lightness and six reserve bytes)
 * and converts it to and from a UdpPacket. pack writes the fields in order under header2 175,
 * command 1 and deviceId 4. unpack reads them back in the same order, and the UdpPacket
 * constructor copies the packet header and then calls unpack.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageSearchlightControl extends ControlMessage {

    public static final int COMMAND_TYPE_SEARCHLIGHT_CONTROL = 1;
    private static final long serialVersionUID = 1L;

    public byte lightMode;
    /**
     * lightness is a signed Java byte, so a raw 255 is held as -1 and printed as -1 by toString.
     * Casting it back to a byte sends the same bits.
     */
    public byte lightness;

    public byte reserveByte3;
    public byte reserveByte4;
    public byte reserveByte5;
    public byte reserveByte6;
    public byte reserveByte7;
    public byte reserveByte8;

    @Override
    public UdpPacket pack() {
        UdpPacket packet = new UdpPacket();
        packet.header2 = 175;
        packet.cmdType = COMMAND_TYPE_SEARCHLIGHT_CONTROL;
        // Other messages in this package also use command 1, so deviceId 4 is what directs this
        // packet to the searchlight.
        packet.deviceId = 4;

        packet.payload.putByte(lightMode);
        packet.payload.putByte(lightness);
        packet.payload.putByte(reserveByte3);
        packet.payload.putByte(reserveByte4);
        packet.payload.putByte(reserveByte5);
        packet.payload.putByte(reserveByte6);
        packet.payload.putByte(reserveByte7);
        packet.payload.putByte(reserveByte8);

        return packet;
    }

    @Override
    public void unpack(PacketPayload payload) {

        // The eight reads mirror the eight writes in pack. Inserting a field in one method without
        // the other shifts every later byte.
        payload.resetIndex();
        lightMode = payload.getByte();
        lightness = payload.getByte();
        reserveByte3 = payload.getByte();
        reserveByte4 = payload.getByte();
        reserveByte5 = payload.getByte();
        reserveByte6 = payload.getByte();
        reserveByte7 = payload.getByte();
        reserveByte8 = payload.getByte();

    }

    public MessageSearchlightControl(){
        cmdType = COMMAND_TYPE_SEARCHLIGHT_CONTROL;
    }

    /**
     * No check is made that the packet carries command 1 or deviceId 4; those header values are
     * copied as received.
     */
    public MessageSearchlightControl(UdpPacket udpPacket) {

        header2 = udpPacket.header2;
        cmdType = udpPacket.cmdType;
        deviceId = udpPacket.deviceId;

        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("MessageSearchlightControl - ");

        builder.append("lightMode:"+lightMode+" ");
        builder.append("lightness:"+lightness+" ");
        builder.append("reserveByte3:"+reserveByte3+" ");
        builder.append("reserveByte4:"+reserveByte4+" ");
        builder.append("reserveByte5:"+reserveByte5+" ");
        builder.append("reserveByte6:"+reserveByte6+" ");
        builder.append("reserveByte7:"+reserveByte7+" ");
        builder.append("reserveByte8:"+reserveByte8);
        builder.append("\n");

        return builder.toString();
    }

}
