/*
 * Holds the grab device's eight-byte action-state message and converts it to and from a UdpPacket.
 * pack builds a new packet with fixed header values and writes the fields in declaration order.
 * unpack reads them back in that same order, and the UdpPacket constructor copies the packet's
 * header fields before calling unpack.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageGrabDeviceActionState extends ControlMessage {

    /**
     * Other messages in this package also use command type 1, but they pair it with other device
     * ids, so only command 1 together with deviceId 2 marks this message.
     */
    public static final int COMMAND_TYPE_GRAB_DEVICE_ACTION_STATE = 1;
    private static final long serialVersionUID = 1L;

    public byte grabOpen;
    public byte grabClose;

    /**
     * The reserve bytes pad the payload to eight bytes. They are written and read like the named
     * fields, so any value left in them is sent as is.
     */
    public byte reserveByte3;
    public byte reserveByte4;
    public byte reserveByte5;
    public byte reserveByte6;
    public byte reserveByte7;
    public byte reserveByte8;

    @Override
    public UdpPacket pack() {
        // pack writes the literal header2 175 and deviceId 2 and ignores this object's own header2
        // and deviceId, so values copied in from a received packet are not reused when the message
        // is packed again.
        UdpPacket packet = new UdpPacket();
        packet.header2 = 175;
        packet.cmdType = COMMAND_TYPE_GRAB_DEVICE_ACTION_STATE;
        packet.deviceId = 2;

        packet.payload.putByte(grabOpen);
        packet.payload.putByte(grabClose);
        packet.payload.putByte(reserveByte3);
        packet.payload.putByte(reserveByte4);
        packet.payload.putByte(reserveByte5);
        packet.payload.putByte(reserveByte6);
        packet.payload.putByte(reserveByte7);
        packet.payload.putByte(reserveByte8);

        return packet;
    }

    @Override
    public void unpack(PacketPayload payload) {

        payload.resetIndex();
        grabOpen = payload.getByte();
        grabClose = payload.getByte();
        reserveByte3 = payload.getByte();
        reserveByte4 = payload.getByte();
        reserveByte5 = payload.getByte();
        reserveByte6 = payload.getByte();
        reserveByte7 = payload.getByte();
        reserveByte8 = payload.getByte();

    }

    public MessageGrabDeviceActionState(){
        cmdType = COMMAND_TYPE_GRAB_DEVICE_ACTION_STATE;
    }

    public MessageGrabDeviceActionState(UdpPacket udpPacket) {

        // The header values come from the packet rather than from the constants, so the cmdType
        // and deviceId are kept as they were received.
        header2 = udpPacket.header2;
        cmdType = udpPacket.cmdType;
        deviceId = udpPacket.deviceId;

        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("MessageGrabDeviceActionState - ");

        builder.append("grabOpen:"+grabOpen+" ");
        builder.append("grabClose:"+grabClose+" ");
        builder.append("reserveByte3:"+reserveByte3+" ");
        builder.append("reserveByte4:"+reserveByte4+" ");
        builder.append("reserveByte5:"+reserveByte5+" ");
        builder.append("reserveByte6:"+reserveByte6+" ");
        builder.append("reserveByte7:"+reserveByte7+" ");
        builder.append("reserveByte8:"+reserveByte8);
        builder.append("\n");

        return builder.toString();
    }

}
