/*
 * Models the flight-safety message (command 11) as eight bytes: lowVoltReturnHome, returnHomeMode
 * and avoidanceOn, followed by five reserve bytes. pack writes them in that order into a new
 * UdpPacket with header2 0xAF and device id 0x01. The packet constructor copies the header,
 * keeping the packet's own cmdType, and unpack reads the bytes back in the same order.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

//接收-飞行安全接收
public class MessageFlySafeReceive extends ControlMessage{
    private static final long serialVersionUID = 11;
    public static final int COMMAND_TYPE_FLY_SAFE_RECEIVE=11;


    /**
     * The three named bytes hold raw values. This class gives them no meaning or valid range, and
     * they are read as plain signed bytes.
     */
    public byte lowVoltReturnHome;
    public byte returnHomeMode;
    public byte avoidanceOn;
    public byte reserveByte4;
    public byte reserveByte5;
    public byte reserveByte6;
    public byte reserveByte7;
    public byte reserveByte8;



    @Override
    public UdpPacket pack(){
        UdpPacket udpPacket=new UdpPacket();
        udpPacket.header2=0xAF;
        udpPacket.cmdType=COMMAND_TYPE_FLY_SAFE_RECEIVE;
        udpPacket.deviceId=0x01;

        PacketPayload payload=udpPacket.payload;

        payload.putByte(lowVoltReturnHome);
        payload.putByte(returnHomeMode);
        payload.putByte(avoidanceOn);
        payload.putByte(reserveByte4);
        payload.putByte(reserveByte5);
        payload.putByte(reserveByte6);
        payload.putByte(reserveByte7);
        payload.putByte(reserveByte8);

        return udpPacket;
    }
    @Override
    public void unpack(PacketPayload payload){
        // resetIndex is called first. Each field's position is fixed by this read order, which
        // must stay aligned with pack.
        payload.resetIndex();

        lowVoltReturnHome = payload.getByte();
        returnHomeMode = payload.getByte();
        avoidanceOn = payload.getByte();
        reserveByte4 = payload.getByte();
        reserveByte5 = payload.getByte();
        reserveByte6 = payload.getByte();
        reserveByte7= payload.getByte();
        reserveByte8= payload.getByte();

    }

    public MessageFlySafeReceive(){
        this.cmdType= COMMAND_TYPE_FLY_SAFE_RECEIVE;
    }

    /**
     * cmdType comes from the packet, not from the constant 11.
     */
    public MessageFlySafeReceive(UdpPacket udpPacket){
        this.header2=udpPacket.header2;
        this.cmdType=udpPacket.cmdType;
        this.deviceId=udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString(){
        // All eight bytes print as signed decimal, so a raw 0xFF shows as -1.
        String str="MessageFlySafeReceive - "+
                "lowVoltReturnHome:"+ lowVoltReturnHome +
                " returnHomeMode:"+returnHomeMode +
                " avoidanceOn:"+avoidanceOn+
                " reserveByte4:"+reserveByte4+
                " reserveByte5:"+reserveByte5+
                " reserveByte6:"+reserveByte6+
                " reserveByte7:"+reserveByte7+
                " reserveByte8:"+reserveByte8+"\n";
        return str;
    }

}
