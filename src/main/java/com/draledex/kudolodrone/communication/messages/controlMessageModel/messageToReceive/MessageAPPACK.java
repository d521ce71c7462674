/*
 * Models the message with command 10 whose first two payload bytes fill ackCmdType and
 * ackDeviceId, followed by six reserve bytes. pack writes the eight bytes into a new UdpPacket
 * with header2 0xAF and device id 0x01. The packet constructor copies the header and decodes
 * through unpack in the same order. The two string methods differ only in how the reserve bytes
 * are shown.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

//飞机确认信息
public class MessageAPPACK extends ControlMessage {
    private static final long serialVersionUID = 10;
    public static final int RECEIVE_COMMAND_TYPE_APP_ACK = 10;


    public byte ackCmdType;
    public byte ackDeviceId;
    public byte reserveByte3;
    public byte reserveByte4;
    public byte reserveByte5;
    public byte reserveByte6;
    public byte reserveByte7;
    public byte reserveByte8;



    @Override
    public UdpPacket pack(){
        UdpPacket udpPacket=new UdpPacket();
        udpPacket.header2=0xAF;
        udpPacket.cmdType=RECEIVE_COMMAND_TYPE_APP_ACK;
        udpPacket.deviceId=0x01;

        PacketPayload payload=udpPacket.payload;

        payload.putByte(ackCmdType);
        payload.putByte(ackDeviceId);
        payload.putByte(reserveByte3);
        payload.putByte(reserveByte4);
        payload.putByte(reserveByte5);
        payload.putByte(reserveByte6);
        payload.putByte(reserveByte7);
        payload.putByte(reserveByte8);

        return udpPacket;
    }
    @Override
    public void unpack(PacketPayload payload){
        // resetIndex comes before the reads. Each field is positional, so this read order must
        // mirror pack exactly.
        payload.resetIndex();

        ackCmdType=payload.getByte();
        ackDeviceId=payload.getByte();
        reserveByte3=payload.getByte();
        reserveByte4=payload.getByte();
        reserveByte5=payload.getByte();
        reserveByte6=payload.getByte();
        reserveByte7=payload.getByte();
        reserveByte8=payload.getByte();

    }

    public MessageAPPACK(){
        this.cmdType= RECEIVE_COMMAND_TYPE_APP_ACK;
    }

    /**
     * cmdType is copied from the packet rather than fixed to 10.
     */
    public MessageAPPACK(UdpPacket udpPacket){
        this.header2=udpPacket.header2;
        this.cmdType=udpPacket.cmdType;
        this.deviceId=udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString(){
        String str="MessageAPPACK - "+
                "ackCmdType:"+ackCmdType+
                " ackDeviceId:"+ackDeviceId+
                " reserveByte3:"+reserveByte3+
                " reserveByte4:"+reserveByte4+
                " reserveByte5:"+reserveByte5+
                " reserveByte6:"+reserveByte6+
                " reserveByte7:"+reserveByte7+
                " reserveByte8:"+reserveByte8+"\n";
        return str;
    }
    /**
     * Prints each reserve byte through 0x7f&(b&(b+0x80)), which after int promotion equals the low
     * seven bits of b, a value from 0 to 127. For example, b=5 gives 5&133=5, b=-1 gives
     * -1&127=127, and b=-128 gives -128&0=0. The first two bytes stay signed.
     */
    public String toStringAllRight(){
        String str="MessageAPPACK - "+
                "ackCmdType:"+ackCmdType+
                " ackDeviceId:"+ackDeviceId+
                " reserveByte3:"+(0x7f&(reserveByte3&(reserveByte3+0x80)))+
                " reserveByte4:"+(0x7f&(reserveByte4&(reserveByte4+0x80)))+
                " reserveByte5:"+(0x7f&(reserveByte5&(reserveByte5+0x80)))+
                " reserveByte6:"+(0x7f&(reserveByte6&(reserveByte6+0x80)))+
                " reserveByte7:"+(0x7f&(reserveByte7&(reserveByte7+0x80)))+
                " reserveByte8:"+(0x7f&(reserveByte8&(reserveByte8+0x80)))+"\n";
        return str;
    }


}
