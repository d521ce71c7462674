/*
 * Models the basic-information message (command 2) as three shorts, controlROL, controlPIT and
 * controlYAW, followed by the lockStatus and takeOffOrLanding bytes. pack writes them with three
 * putShort calls and two putByte calls into a new UdpPacket with header2 0xAF and device id 0x01.
 * The packet constructor copies the header, and unpack reads the same types in the same order.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

//接收飞机->手机:基本信息
public class MessageBasicInfo extends ControlMessage {
    private static final long serialVersionUID = 2;
    public static final int RECEIVE_COMMAND_TYPE_BASIC_INFO = 2;

    /**
     * Payload order is the declaration order: the three shorts first, then the two bytes.
     */
    public short controlROL;
    public short controlPIT;
    public short controlYAW;
    public byte lockStatus;
    public byte takeOffOrLanding;


    @Override
    public UdpPacket pack(){
        UdpPacket udpPacket=new UdpPacket();
        udpPacket.header2=0xAF;
        udpPacket.cmdType=RECEIVE_COMMAND_TYPE_BASIC_INFO;
        udpPacket.deviceId=0x01;

        PacketPayload payload=udpPacket.payload;

        payload.putShort(controlROL);
        payload.putShort(controlPIT);
        payload.putShort(controlYAW);
        payload.putByte(lockStatus);
        payload.putByte(takeOffOrLanding);

        return udpPacket;
    }
    @Override
    public void unpack(PacketPayload payload){
        // Reads must use getShort and getByte in exactly pack's sequence. Swapping a short read
        // for a byte read would shift every later field.
        payload.resetIndex();

        controlROL=payload.getShort();
        controlPIT=payload.getShort();
        controlYAW=payload.getShort();
        lockStatus=payload.getByte();
        takeOffOrLanding=payload.getByte();

    }

    public MessageBasicInfo(){
        this.cmdType= RECEIVE_COMMAND_TYPE_BASIC_INFO;
    }

    public MessageBasicInfo(UdpPacket udpPacket){
        this.header2=udpPacket.header2;
        this.cmdType=udpPacket.cmdType;
        this.deviceId=udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString(){
        // All five values print as signed decimal.
        String str="MessageBasicInfo - "+
                "controlROL:"+controlROL+
                " controlPIT:"+controlPIT+
                " controlYAW:"+controlYAW+
                " lockStatus:"+lockStatus+
                " takeOffOrLanding:"+takeOffOrLanding+"\n";
        return str;
    }

}
