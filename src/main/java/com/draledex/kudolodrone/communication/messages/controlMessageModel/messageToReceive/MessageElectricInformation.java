/*
 * Models the electric-information message (command 5) as four shorts: votage first, then three
 * reserve shorts. pack writes them in order with putShort into a new UdpPacket with header2 0xAF
 * and device id 0x01. The packet constructor copies the header, and unpack reads the four shorts
 * back in that order.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

/*接收：电量信息*/
public class MessageElectricInformation extends ControlMessage {
    private static final long serialVersionUID = 5;
    public static final int RECEIVE_COMMAND_TYPE_ELECTRIC_INFORMATION = 5;

    /**
     * Holds the raw short as read from the payload. No scaling or unit conversion is applied
     * anywhere in this class, so callers must interpret it.
     */
    public short votage;
    public short reserveShort2;
    public short reserveShort3;
    public short reserveShort4;

    @Override
    public UdpPacket pack(){
        UdpPacket udpPacket=new UdpPacket();
        udpPacket.header2=0xAF;
        udpPacket.cmdType=RECEIVE_COMMAND_TYPE_ELECTRIC_INFORMATION;
        udpPacket.deviceId=0x01;

        PacketPayload payload=udpPacket.payload;

        payload.putShort(votage);
        payload.putShort(reserveShort2);
        payload.putShort(reserveShort3);
        payload.putShort(reserveShort4);

        return udpPacket;
    }
    @Override
    public void unpack(PacketPayload payload){
        // resetIndex is called first. The four getShort calls then mirror pack's putShort
        // sequence.
        payload.resetIndex();

        votage=payload.getShort();
        reserveShort2=payload.getShort();
        reserveShort3=payload.getShort();
        reserveShort4=payload.getShort();

    }

    public MessageElectricInformation(){
        this.cmdType= RECEIVE_COMMAND_TYPE_ELECTRIC_INFORMATION;
    }

    public MessageElectricInformation(UdpPacket udpPacket){
        this.header2=udpPacket.header2;
        this.cmdType=udpPacket.cmdType;
        this.deviceId=udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString(){
        // Prints the raw signed shorts.
        String str="MessageElectricInformation - "+
                "votage:"+votage+
                " reserveShort2:"+reserveShort2+
                " reserveShort3:"+reserveShort3+
                " reserveShort4:"+reserveShort4+"\n";
        return str;
    }

}
