/*
 * Models the upgrade-information control message as eight opaque bytes. pack builds a new
 * UdpPacket with header2 0xAF, command 240 and device id 0x00, then appends the eight fields in
 * order. The packet constructor copies the header fields and calls unpack, which reads the eight
 * bytes back in that same order. toString shows them as uppercase hex.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

//240,升级信息
public class MessageUpgrade extends ControlMessage {
    private static final long serialVersionUID = 240;

    public static final int COMMAND_TYPE_UPGRADE_INFO_SEND = 240;
    public static final int COMMAND_TYPE_UPGRADE_INFO_RECEIVE = 241;


    /**
     * Payload bytes one to eight. Their position in pack and unpack fixes their place in the
     * packet, so reordering those statements changes the layout.
     */
    public byte dataByte1;
    public byte dataByte2;
    public byte dataByte3;
    public byte dataByte4;
    public byte dataByte5;
    public byte dataByte6;
    public byte dataByte7;
    public byte dataByte8;



    @Override
    public UdpPacket pack(){
        UdpPacket udpPacket=new UdpPacket();
        udpPacket.header2=0xAF;
        udpPacket.cmdType=COMMAND_TYPE_UPGRADE_INFO_SEND;
        udpPacket.deviceId=0x00;

        PacketPayload payload=udpPacket.payload;

        payload.putByte(dataByte1);
        payload.putByte(dataByte2);
        payload.putByte(dataByte3);
        payload.putByte(dataByte4);
        payload.putByte(dataByte5);
        payload.putByte(dataByte6);
        payload.putByte(dataByte7);
        payload.putByte(dataByte8);

        return udpPacket;
    }
    @Override
    public void unpack(PacketPayload payload){
        // resetIndex is called before the reads. The eight getByte calls then mirror pack's
        // putByte sequence one for one.
        payload.resetIndex();

        dataByte1=payload.getByte();
        dataByte2=payload.getByte();
        dataByte3=payload.getByte();
        dataByte4=payload.getByte();
        dataByte5=payload.getByte();
        dataByte6=payload.getByte();
        dataByte7=payload.getByte();
        dataByte8=payload.getByte();

    }

    public MessageUpgrade(){
        this.cmdType= COMMAND_TYPE_UPGRADE_INFO_SEND;
    }

    /**
     * All three header fields come from the received packet, including cmdType. A packet carrying
     * 241 therefore keeps 241 rather than the 240 that the no-argument constructor sets.
     */
    public MessageUpgrade(UdpPacket udpPacket){
        this.header2=udpPacket.header2;
        this.cmdType=udpPacket.cmdType;
        this.deviceId=udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString(){
        // Each byte is masked with 0xFF so it prints unsigned. For example, -1 becomes "FF" and 10
        // becomes "A", with no zero padding.
        String str="MessageUpgrade: "+Integer.toHexString(dataByte1&0xFF).toUpperCase()+", "+Integer.toHexString(dataByte2&0xFF).toUpperCase()+", "+
                Integer.toHexString(dataByte3&0xFF).toUpperCase()+", "+Integer.toHexString(dataByte4&0xFF).toUpperCase()+", "+
                Integer.toHexString(dataByte5&0xFF).toUpperCase()+", "+Integer.toHexString(dataByte6&0xFF).toUpperCase()+", "+
                Integer.toHexString(dataByte7&0xFF).toUpperCase()+", "+Integer.toHexString(dataByte8&0xFF).toUpperCase()+"\n";
        return str;
    }

}
