/*
 * Models the attitude-saved message as eight reserve bytes under command 10, the same command
 * number as MessageAPPACK. pack writes the bytes in order into a new UdpPacket with header2 0xAF
 * and device id 0x01. The packet constructor copies header2 and deviceId, sets cmdType to the
 * constant 10, and decodes through unpack in the same byte order. The two string methods differ
 * only in how bytes three to eight are shown.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

//飞机姿态已保存信息
public class MessageAttitudeSaved extends ControlMessage {
    private static final long serialVersionUID = 10;
    public static final int RECEIVE_COMMAND_TYPE_ATTITUDE_SAVED = 10;


    /**
     * None of the eight bytes has a named meaning in this class. They are carried and printed only
     * by position.
     */
    public byte reserveByte1;
    public byte reserveByte2;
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
        udpPacket.cmdType=RECEIVE_COMMAND_TYPE_ATTITUDE_SAVED;
        udpPacket.deviceId=0x01;

        PacketPayload payload=udpPacket.payload;

        payload.putByte(reserveByte1);
        payload.putByte(reserveByte2);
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
        // resetIndex is called first, followed by eight positional reads that match pack's write
        // order.
        payload.resetIndex();

        reserveByte1=payload.getByte();
        reserveByte2=payload.getByte();
        reserveByte3=payload.getByte();
        reserveByte4=payload.getByte();
        reserveByte5=payload.getByte();
        reserveByte6=payload.getByte();
        reserveByte7=payload.getByte();
        reserveByte8=payload.getByte();

    }

    public MessageAttitudeSaved(){
        this.cmdType= RECEIVE_COMMAND_TYPE_ATTITUDE_SAVED;
    }

    public MessageAttitudeSaved(UdpPacket udpPacket){
        this.header2=udpPacket.header2;
        // Unlike the other messages here, cmdType is set to the constant 10 whatever value the
        // incoming packet carries.
        this.cmdType=MessageAttitudeSaved.RECEIVE_COMMAND_TYPE_ATTITUDE_SAVED;
        this.deviceId=udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString(){
        String str="MessageAttitudeSaved - "+
                "reserveByte1:"+reserveByte1+
                " reserveByte2:"+reserveByte2+
                " reserveByte3:"+reserveByte3+
                " reserveByte4:"+reserveByte4+
                " reserveByte5:"+reserveByte5+
                " reserveByte6:"+reserveByte6+
                " reserveByte7:"+reserveByte7+
                " reserveByte8:"+reserveByte8+"\n";
        return str;
    }
    public String toStringAllRight(){
        // Bytes one and two print signed. Bytes three to eight print only their low seven bits, 0
        // to 127. For example, -2 gives -2&126=126, and 100 gives 100&228=100.
        String str="MessageAttitudeSaved - "+
                "reserveByte1:"+reserveByte1+
                " reserveByte2:"+reserveByte2+
                " reserveByte3:"+(0x7f&(reserveByte3&(reserveByte3+0x80)))+
                " reserveByte4:"+(0x7f&(reserveByte4&(reserveByte4+0x80)))+
                " reserveByte5:"+(0x7f&(reserveByte5&(reserveByte5+0x80)))+
                " reserveByte6:"+(0x7f&(reserveByte6&(reserveByte6+0x80)))+
                " reserveByte7:"+(0x7f&(reserveByte7&(reserveByte7+0x80)))+
                " reserveByte8:"+(0x7f&(reserveByte8&(reserveByte8+0x80)))+"\n";
        return str;
    }


}
