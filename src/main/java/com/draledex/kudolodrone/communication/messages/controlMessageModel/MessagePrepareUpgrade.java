/*
 * Carries an eight-byte upgrade-preparation message and converts it to and from a UdpPacket. pack
 * always writes command 240 under header2 175 and deviceId 1, with dataByte1 through dataByte8 in
 * order. unpack reads the bytes back in that order, and the UdpPacket constructor keeps the
 * received header values.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessagePrepareUpgrade extends ControlMessage {

    /**
     * Both command values belong to this class, but pack and the no-argument constructor use only
     * 240. A packet decoded through the UdpPacket constructor keeps its own cmdType, so one that
     * arrives with 241 still has 241 after decoding.
     */
    public static final int COMMAND_TYPE_UPGRADE_INFO_SEND = 240;
    public static final int COMMAND_TYPE_UPGRADE_INFO_RECEIVE = 241;
    private static final long serialVersionUID = 240L;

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
        packet.cmdType = COMMAND_TYPE_UPGRADE_INFO_SEND;
        // Unlike the other device messages in this package, this one uses deviceId 1.
        packet.deviceId = 1;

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

        // The eight bytes are read in the same order pack writes them. Their meaning comes only
        // from position, and values above 127 are held as negative Java bytes.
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

    /**
     * The object starts with the send command 240; header2 and deviceId are left for pack to set
     * on the packet.
     */
    public MessagePrepareUpgrade(){
        cmdType = COMMAND_TYPE_UPGRADE_INFO_SEND;
    }

    public MessagePrepareUpgrade(UdpPacket udpPacket) {

        header2 = udpPacket.header2;
        cmdType = udpPacket.cmdType;
        deviceId = udpPacket.deviceId;

        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("MessagePrepareUpgrade - ");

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
