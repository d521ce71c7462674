/*
 * Holds an eight-byte LED matrix control message (start/stop, roll speed, roll direction and
 * reserve bytes) and converts it to and from a UdpPacket. pack writes the fields in order under
 * header2 175, command 255 and deviceId 3. unpack reads them back in that order, and the UdpPacket
 * constructor copies the packet header and then calls unpack.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageLEDMatrixControlAction extends ControlMessage {

    public static final int COMMAND_TYPE_LED_MATRIX_CONTROL_ACTION = 255;
    private static final long serialVersionUID = 255L;

    /**
     * Java bytes are signed, so a raw value above 127 is held as a negative number. For example, a
     * received 200 is stored and printed as -56, and putting -56 back in sends the same bit
     * pattern.
     */
    public byte startStop;
    public byte rollSpeed;
    public byte rollDirection;

    public byte reserveByte4;
    public byte reserveByte5;
    public byte reserveByte6;
    public byte reserveByte7;
    public byte reserveByte8;

    @Override
    public UdpPacket pack() {
        UdpPacket packet = new UdpPacket();
        packet.header2 = 175;
        // The other LED matrix messages in this package also use deviceId 3 but with commands 1
        // and 0, so command 255 is what identifies this one.
        packet.cmdType = COMMAND_TYPE_LED_MATRIX_CONTROL_ACTION;
        packet.deviceId = 3;

        packet.payload.putByte(startStop);
        packet.payload.putByte(rollSpeed);
        packet.payload.putByte(rollDirection);
        packet.payload.putByte(reserveByte4);
        packet.payload.putByte(reserveByte5);
        packet.payload.putByte(reserveByte6);
        packet.payload.putByte(reserveByte7);
        packet.payload.putByte(reserveByte8);

        return packet;
    }

    @Override
    public void unpack(PacketPayload payload) {

        // unpack calls resetIndex before reading and then takes the eight bytes in the order pack
        // writes them. Any change to one method needs the same change in the other.
        payload.resetIndex();
        startStop = payload.getByte();
        rollSpeed = payload.getByte();
        rollDirection = payload.getByte();
        reserveByte4 = payload.getByte();
        reserveByte5 = payload.getByte();
        reserveByte6 = payload.getByte();
        reserveByte7 = payload.getByte();
        reserveByte8 = payload.getByte();

    }

    public MessageLEDMatrixControlAction(){
        cmdType = COMMAND_TYPE_LED_MATRIX_CONTROL_ACTION;
    }

    public MessageLEDMatrixControlAction(UdpPacket udpPacket) {

        header2 = udpPacket.header2;
        cmdType = udpPacket.cmdType;
        deviceId = udpPacket.deviceId;

        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("MessageLEDMatrixControlAction - ");

        builder.append("startStop:"+startStop+" ");
        builder.append("rollSpeed:"+rollSpeed+" ");
        builder.append("rollDirection:"+rollDirection+" ");
        builder.append("reserveByte4:"+reserveByte4+" ");
        builder.append("reserveByte5:"+reserveByte5+" ");
        builder.append("reserveByte6:"+reserveByte6+" ");
        builder.append("reserveByte7:"+reserveByte7+" ");
        builder.append("reserveByte8:"+reserveByte8);
        builder.append("\n");

        return builder.toString();
    }

}
