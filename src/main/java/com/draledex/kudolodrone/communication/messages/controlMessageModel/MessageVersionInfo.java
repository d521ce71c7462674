/*
 * Models the version-information message (command 0). It holds two serial-type bytes, main and
 * vice hardware and software bytes, and two further bytes. pack writes them in that order into a
 * new UdpPacket with header2 0xAF and device id 0x01. The packet constructor copies the header and
 * reads the fields back through unpack in the same order.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

//0,版本信息
public class MessageVersionInfo extends ControlMessage {
    private static final long serialVersionUID = 0;

    public static final int COMMAND_TYPE_VERSION_INFO = 0;


    /**
     * Declaration order here matches the payload order used by both pack and unpack, so keep all
     * three in step.
     */
    public byte serialType1;
    public byte serialType2;
    public byte hardwareMain;
    public byte hardwareVice;
    public byte softwareMain;
    public byte softwareVice;
    public byte dataByte7;
    public byte dataByte8;



    @Override
    public UdpPacket pack(){
        UdpPacket udpPacket=new UdpPacket();
        udpPacket.header2=0xAF;
        udpPacket.cmdType=COMMAND_TYPE_VERSION_INFO;
        udpPacket.deviceId=0x01;

        PacketPayload payload=udpPacket.payload;

        payload.putByte(serialType1);
        payload.putByte(serialType2);
        payload.putByte(hardwareMain);
        payload.putByte(hardwareVice);
        payload.putByte(softwareMain);
        payload.putByte(softwareVice);
        payload.putByte(dataByte7);
        payload.putByte(dataByte8);

        return udpPacket;
    }
    @Override
    public void unpack(PacketPayload payload){
        // resetIndex is called first. The reads then follow pack's write order field for field.
        payload.resetIndex();

        serialType1=payload.getByte();
        serialType2=payload.getByte();
        hardwareMain=payload.getByte();
        hardwareVice=payload.getByte();
        softwareMain=payload.getByte();
        softwareVice=payload.getByte();
        dataByte7=payload.getByte();
        dataByte8=payload.getByte();

    }

    public MessageVersionInfo(){
        this.cmdType= COMMAND_TYPE_VERSION_INFO;
    }

    public MessageVersionInfo(UdpPacket udpPacket){
        this.header2=udpPacket.header2;
        this.cmdType=udpPacket.cmdType;
        this.deviceId=udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString(){
        // Bytes are concatenated as signed Java bytes, so a raw 0xC8 prints as -56, unlike the hex
        // form used in MessageUpgrade.
        String str="MessageVersionInfo - " +
                "serialType1:" +serialType1+" serialType2:" +serialType2+" hardwareMain:" +hardwareMain+
                " hardwareVice:" +hardwareVice+" softwareMain:" +softwareMain+" softwareVice:" +softwareVice+
                " dataByte7:" +dataByte7+
                " dataByte8:" +dataByte8+"\n";
        return str;
    }

}
