/*
 * Carries a StartOrStopRotate byte plus seven reserve bytes under command type 0xC (12), and
 * converts them to and from a UdpPacket. pack writes StartOrStopRotate first and then reserveByte2
 * to reserveByte8 by number, with header2 0xAF and deviceId 1. unpack reads the eight bytes back
 * in that same order. The order in which the fields are declared differs from this and has no
 * effect on the layout. toString prints each byte as a signed decimal.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageRotateMode extends ControlMessage {
    public static final int COMMAND_TYPE_ROTATE_MODE = 0xC;
    /**
     * Reuses command type 12 as the serialization id.
     */
    private static final long serialVersionUID = COMMAND_TYPE_ROTATE_MODE;

    /**
     * Fields are declared out of order; the numeric suffix, not the declaration position, fixes
     * each byte's place in the payload.
     */
    public byte reserveByte4;
    public byte reserveByte7;
    public byte reserveByte6;
    public byte reserveByte2;
    public byte StartOrStopRotate;
    public byte reserveByte5;
    public byte reserveByte8;
    public byte reserveByte3;

    @Override
    public UdpPacket pack(){
        final UdpPacket udpPacket = new UdpPacket();
        udpPacket.header2 = 0xAF;
        udpPacket.cmdType = COMMAND_TYPE_ROTATE_MODE;
        udpPacket.deviceId = 1;
        // StartOrStopRotate always takes the first payload byte, and the reserve bytes follow by
        // number.
        udpPacket.payload.putByte(this.StartOrStopRotate);
        udpPacket.payload.putByte(this.reserveByte2);
        udpPacket.payload.putByte(this.reserveByte3);
        udpPacket.payload.putByte(this.reserveByte4);
        udpPacket.payload.putByte(this.reserveByte5);
        udpPacket.payload.putByte(this.reserveByte6);
        udpPacket.payload.putByte(this.reserveByte7);
        udpPacket.payload.putByte(this.reserveByte8);
        return udpPacket;
    }

    @Override
    public void unpack(PacketPayload payload){
        // unpack mirrors pack byte for byte, so a change to one must be made to the other.
        payload.resetIndex();
        this.StartOrStopRotate = payload.getByte();
        this.reserveByte2 = payload.getByte();
        this.reserveByte3 = payload.getByte();
        this.reserveByte4 = payload.getByte();
        this.reserveByte5 = payload.getByte();
        this.reserveByte6 = payload.getByte();
        this.reserveByte7 = payload.getByte();
        this.reserveByte8 = payload.getByte();
    }

    /**
     * Reserve bytes keep Java's default of 0 unless assigned. A new message with only
     * StartOrStopRotate set therefore packs that byte followed by seven zero bytes.
     */
    public MessageRotateMode(){
        this.cmdType = COMMAND_TYPE_ROTATE_MODE;
    }


    /**
     * cmdType comes from the packet rather than the constant, so any packet is decoded with this
     * eight-byte layout.
     */
    public MessageRotateMode(UdpPacket udpPacket){
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString(){
        // Bytes print as signed decimals, so a value of 0xFF shows as -1.
        return "MessageRotateMode - StartOrStopRotate:" + StartOrStopRotate + " reserveByte2:" + reserveByte2 + " reserveByte3:" + reserveByte3 + " reserveByte4:" + reserveByte4 + " reserveByte5:" + reserveByte5 + " reserveByte6:" + reserveByte6 + " reserveByte7:" + reserveByte7 + " reserveByte8:" + reserveByte8 + "\n";
    }
}
