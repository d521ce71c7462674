/*
 * Carries a StartOrStopCapture byte plus seven reserve bytes under command type 0xB (11), and
 * converts them to and from a UdpPacket. pack writes the eight bytes in declaration order into a
 * packet with header2 0xAF and deviceId 1. unpack reads them back in that same order after
 * rewinding the payload. Its eight-byte layout matches the rotate-mode message, and the two differ
 * in command type.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageSelfiePhoto extends ControlMessage {
    public static final int COMMAND_TYPE_SELFIE_PHOTO = 0xB;
    /**
     * Reuses command type 11 as the serialization id.
     */
    private static final long serialVersionUID = COMMAND_TYPE_SELFIE_PHOTO;

    /**
     * StartOrStopCapture is the first payload byte, and reserveByte2 to reserveByte8 follow in
     * that order.
     */
    public byte StartOrStopCapture;
    public byte reserveByte2;
    public byte reserveByte3;
    public byte reserveByte4;
    public byte reserveByte5;
    public byte reserveByte6;
    public byte reserveByte7;
    public byte reserveByte8;

    @Override
    public UdpPacket pack(){
        final UdpPacket udpPacket = new UdpPacket();
        udpPacket.header2 = 0xAF;
        udpPacket.cmdType = COMMAND_TYPE_SELFIE_PHOTO;
        udpPacket.deviceId = 1;
        // These writes must stay in the same order as the reads in unpack, or decoded bytes shift
        // into the wrong fields.
        udpPacket.payload.putByte(this.StartOrStopCapture);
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
        // Rewinding first means the eight reads always start at the payload's first byte.
        payload.resetIndex();
        this.StartOrStopCapture = payload.getByte();
        this.reserveByte2 = payload.getByte();
        this.reserveByte3 = payload.getByte();
        this.reserveByte4 = payload.getByte();
        this.reserveByte5 = payload.getByte();
        this.reserveByte6 = payload.getByte();
        this.reserveByte7 = payload.getByte();
        this.reserveByte8 = payload.getByte();
    }

    /**
     * Unset fields keep Java's default of 0. A new message with only StartOrStopCapture assigned
     * therefore packs that byte followed by seven zeros.
     */
    public MessageSelfiePhoto(){
        this.cmdType = COMMAND_TYPE_SELFIE_PHOTO;
    }


    /**
     * header2, cmdType and deviceId are copied as the packet carries them, then the payload is
     * decoded with this layout.
     */
    public MessageSelfiePhoto(UdpPacket udpPacket){
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString(){
        // Bytes print as signed decimals, so a value of 0x80 shows as -128.
        return "MessageSelfiePhoto - StartOrStopCapture:" + StartOrStopCapture + " reserveByte2:" + reserveByte2 + " reserveByte3:" + reserveByte3 + " reserveByte4:" + reserveByte4 + " reserveByte5:" + reserveByte5 + " reserveByte6:" + reserveByte6 + " reserveByte7:" + reserveByte7 + " reserveByte8:" + reserveByte8 + "\n";
    }
}
