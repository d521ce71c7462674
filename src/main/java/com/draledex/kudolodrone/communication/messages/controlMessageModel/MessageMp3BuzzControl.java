/*
 * Holds an eight-byte Mp3 buzz control message, with a track number followed by seven reserve
 * bytes, and converts it to and from a UdpPacket. pack writes the fields in order under header2
 * 175, command 1 and deviceId 5. unpack reads them back in the same order, and the UdpPacket
 * constructor copies the packet header before decoding.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageMp3BuzzControl extends ControlMessage {

    public static final int COMMAND_TYPE_MP3_BUZZ_CONTROL = 1;
    private static final long serialVersionUID = 1L;

    /**
     * mp3Number is a signed Java byte, so it covers -128 to 127. A track number of 130 would have
     * to be stored as (byte) 130, which is -126, and toString shows -126.
     */
    public byte mp3Number;
    public byte reserveByte2;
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
        packet.cmdType = COMMAND_TYPE_MP3_BUZZ_CONTROL;
        // Command 1 is shared with other messages in this package, so deviceId 5 is what ties this
        // packet to the Mp3 buzz device.
        packet.deviceId = 5;

        packet.payload.putByte(mp3Number);
        packet.payload.putByte(reserveByte2);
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

        // unpack resets the payload index and then reads in the same order pack writes. Only the
        // first byte carries a named value; the remaining seven are copied into the reserve
        // fields.
        payload.resetIndex();
        mp3Number = payload.getByte();
        reserveByte2 = payload.getByte();
        reserveByte3 = payload.getByte();
        reserveByte4 = payload.getByte();
        reserveByte5 = payload.getByte();
        reserveByte6 = payload.getByte();
        reserveByte7 = payload.getByte();
        reserveByte8 = payload.getByte();

    }

    public MessageMp3BuzzControl(){
        cmdType = COMMAND_TYPE_MP3_BUZZ_CONTROL;
    }

    /**
     * The header values come from the packet as received and are not checked against command 1 or
     * deviceId 5.
     */
    public MessageMp3BuzzControl(UdpPacket udpPacket) {

        header2 = udpPacket.header2;
        cmdType = udpPacket.cmdType;
        deviceId = udpPacket.deviceId;

        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("MessageMp3BuzzControl - ");

        builder.append("mp3Number:"+mp3Number+" ");
        builder.append("reserveByte2:"+reserveByte2+" ");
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
