/*
 * Models the GPS-coordinates message (command 4) as two floats, longitude then latitude. This is
 * the same layout as MessageFenceInfoCoordinates under a different command number. pack writes
 * them into a new UdpPacket with header2 0xAF and device id 0x01. The packet constructor copies
 * the header, and unpack reads the floats back in the same order.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

//接收飞机发送的飞机坐标信息
public class MessageGPSCoordinatesReceive extends ControlMessage {
    private static final long serialVersionUID = 4;
    public static final int RECEIVE_COMMAND_TYPE_GPS_COORDINATES = 4;

    public float longitude;
    public float latitude;


    @Override
    public UdpPacket pack(){
        UdpPacket udpPacket=new UdpPacket();
        udpPacket.header2=0xAF;
        udpPacket.cmdType=RECEIVE_COMMAND_TYPE_GPS_COORDINATES;
        udpPacket.deviceId=0x01;

        PacketPayload payload=udpPacket.payload;

        payload.putFloat(longitude);
        payload.putFloat(latitude);

        return udpPacket;
    }
    @Override
    public void unpack(PacketPayload payload){
        // resetIndex is called first. The two getFloat calls then follow pack's putFloat order.
        payload.resetIndex();

        longitude=payload.getFloat();
        latitude=payload.getFloat();
    }

    public MessageGPSCoordinatesReceive(){
        this.cmdType= RECEIVE_COMMAND_TYPE_GPS_COORDINATES;
    }

    /**
     * cmdType is taken from the packet, so it keeps whatever value the sender used rather than
     * being reset to 4.
     */
    public MessageGPSCoordinatesReceive(UdpPacket udpPacket){
        this.header2=udpPacket.header2;
        this.cmdType=udpPacket.cmdType;
        this.deviceId=udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    public String toString(){
        String str="MessageGPSCoordinatesReceive - "+
                "longitude:"+longitude+
                " latitude:"+latitude+
                "\n";
        return str;
    }

}
