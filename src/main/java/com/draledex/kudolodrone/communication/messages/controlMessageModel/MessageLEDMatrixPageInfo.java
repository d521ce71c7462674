/*
 * Carries an LED matrix page as eight numbered data bytes and converts it to and from a UdpPacket.
 * pack writes dataByte1 through dataByte8 in order under header2 175, command 1 and deviceId 3.
 * unpack reads them back in that same order, and the UdpPacket constructor copies the header
 * fields before decoding.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageLEDMatrixPageInfo extends ControlMessage {

    public static final int COMMAND_TYPE_LED_MATRIX_PAGE_INFO = 1;
    private static final long serialVersionUID = 1L;

    /**
     * No field gives a byte a separate meaning. The bytes are carried purely by position, with
     * dataByte1 first in the payload. Values above 127 are held as negative Java bytes.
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
    public UdpPacket pack() {
        UdpPacket packet = new UdpPacket();
        packet.header2 = 175;
        packet.cmdType = COMMAND_TYPE_LED_MATRIX_PAGE_INFO;
        // The grab, Mp3 and searchlight messages in this package also use command 1, so deviceId 3
        // is what separates this page message from them.
        packet.deviceId = 3;

        packet.payload.putByte(dataByte1);
        packet.payload.putByte(dataByte2);
        packet.payload.putByte(dataByte3);
        packet.payload.putByte(dataByte4);
        packet.payload.putByte(dataByte5);
        packet.payload.putByte(dataByte6);
        packet.payload.putByte(dataByte7);
        packet.payload.putByte(dataByte8);

        return packet;
    }

    @Override
    public void unpack(PacketPayload payload) {

        payload.resetIndex();
        dataByte1 = payload.getByte();
        dataByte2 = payload.getByte();
        dataByte3 = payload.getByte();
        dataByte4 = payload.getByte();
        dataByte5 = payload.getByte();
        dataByte6 = payload.getByte();
        dataByte7 = payload.getByte();
        dataByte8 = payload.getByte();

    }

    public MessageLEDMatrixPageInfo(){
        cmdType = COMMAND_TYPE_LED_MATRIX_PAGE_INFO;
    }

    /**
     * The constructor does not check cmdType or deviceId. It copies them from the packet and
     * decodes the payload, so the object keeps whatever header values arrived.
     */
    public MessageLEDMatrixPageInfo(UdpPacket udpPacket) {

        header2 = udpPacket.header2;
        cmdType = udpPacket.cmdType;
        deviceId = udpPacket.deviceId;

        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("MessageLEDMatrixPageInfo - ");

        builder.append("dataByte1:"+dataByte1+" ");
        builder.append("dataByte2:"+dataByte2+" ");
        builder.append("dataByte3:"+dataByte3+" ");
        builder.append("dataByte4:"+dataByte4+" ");
        builder.append("dataByte5:"+dataByte5+" ");
        builder.append("dataByte6:"+dataByte6+" ");
        builder.append("dataByte7:"+dataByte7+" ");
        builder.append("dataByte8:"+dataByte8);
        builder.append("\n");

        return builder.toString();
    }

}
