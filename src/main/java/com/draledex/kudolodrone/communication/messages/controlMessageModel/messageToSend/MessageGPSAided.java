/*
 * Holds eight raw bytes under command type 245 and converts them to and from a UdpPacket. pack
 * writes dataByte1 through dataByte8 in numeric order into a packet with header2 0xAF and deviceId
 * 0. unpack reads them back in that same order, so a byte's position in the payload follows its
 * number, not the order the fields are declared in. toString renders each byte as unsigned
 * uppercase hex.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageGPSAided extends ControlMessage {
    public static final int COMMAND_TYPE_GPS_AIDED_SEND = 245;

    /**
     * These fields are declared out of order; only the numeric suffix decides where each byte sits
     * in the payload.
     */
    public byte dataByte6;
    public byte dataByte4;
    public byte dataByte1;
    public byte dataByte7;
    public byte dataByte5;
    public byte dataByte3;
    public byte dataByte2;
    public byte dataByte8;

    @Override
    public UdpPacket pack(){
        final UdpPacket udpPacket = new UdpPacket();
        udpPacket.header2 = 0xAF;
        udpPacket.cmdType = COMMAND_TYPE_GPS_AIDED_SEND;
        // deviceId is 0 here, where the other messages in this package use 1.
        udpPacket.deviceId = 0;
        udpPacket.payload.putByte(this.dataByte1);
        udpPacket.payload.putByte(this.dataByte2);
        udpPacket.payload.putByte(this.dataByte3);
        udpPacket.payload.putByte(this.dataByte4);
        udpPacket.payload.putByte(this.dataByte5);
        udpPacket.payload.putByte(this.dataByte6);
        udpPacket.payload.putByte(this.dataByte7);
        udpPacket.payload.putByte(this.dataByte8);
        return udpPacket;
    }

    @Override
    public void unpack(PacketPayload payload){
        // unpack must read in the same order that pack wrote, or bytes land in the wrong fields.
        payload.resetIndex();
        this.dataByte1 = payload.getByte();
        this.dataByte2 = payload.getByte();
        this.dataByte3 = payload.getByte();
        this.dataByte4 = payload.getByte();
        this.dataByte5 = payload.getByte();
        this.dataByte6 = payload.getByte();
        this.dataByte7 = payload.getByte();
        this.dataByte8 = payload.getByte();
    }

    /**
     * Sets only cmdType; pack writes header2 and deviceId onto the packet it builds, not onto this
     * object.
     */
    public MessageGPSAided(){
        this.cmdType = COMMAND_TYPE_GPS_AIDED_SEND;
    }


    public MessageGPSAided(UdpPacket udpPacket){
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString(){
        // Masking with 0x00FF drops sign extension, so a byte of -1 becomes 255 and prints as "FF"
        // rather than "FFFFFFFF". A byte of 10 prints as "A", with no leading zero.
        return "MessageGPSAided: " + Integer.toHexString(0x00FF & dataByte1).toUpperCase()+ ", " + Integer.toHexString(0x00FF & dataByte2).toUpperCase()+ ", " + Integer.toHexString(0x00FF & dataByte3).toUpperCase()+ ", " + Integer.toHexString(0x00FF & dataByte4).toUpperCase()+ ", " + Integer.toHexString(0x00FF & dataByte5).toUpperCase()+ ", " + Integer.toHexString(0x00FF & dataByte6).toUpperCase()+ ", " + Integer.toHexString(0x00FF & dataByte7).toUpperCase()+ ", " + Integer.toHexString(0x00FF & dataByte8).toUpperCase()+ "\n";
    }
}
