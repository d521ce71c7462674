/*
 * Carries four short control values under command type 2 and converts them to and from a
 * UdpPacket. pack writes controlROL, controlPIT, controlYAW and heightSpeed in that order into a
 * packet with header2 0xAF and deviceId 1. unpack reads them back in the same order, so the field
 * order is the payload layout. The UdpPacket constructor copies the packet's header fields and
 * then decodes the payload.
 */
package com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

public class MessageJoystickControl extends ControlMessage {
    public static final int SEND_COMMAND_TYPE_JOYSTICK_CONTROL = 2;
    private static final long serialVersionUID = SEND_COMMAND_TYPE_JOYSTICK_CONTROL;
    /**
     * Each value is a signed Java short, holding -32768 to 32767, so wider values must be narrowed
     * before they are assigned here.
     */
    public short controlROL;
    public short controlPIT;
    public short controlYAW;
    public short heightSpeed;

    @Override
    public UdpPacket pack(){
        final UdpPacket udpPacket = new UdpPacket();
        udpPacket.header2 = 0xAF;
        udpPacket.cmdType = SEND_COMMAND_TYPE_JOYSTICK_CONTROL;
        udpPacket.deviceId = 1;
        // Any change to the order of these writes needs the same change in unpack, or decoded
        // values land in the wrong fields.
        udpPacket.payload.putShort(this.controlROL);
        udpPacket.payload.putShort(this.controlPIT);
        udpPacket.payload.putShort(this.controlYAW);
        udpPacket.payload.putShort(this.heightSpeed);
        return  udpPacket;
    }

    @Override
    public void unpack(PacketPayload payload) {
        payload.resetIndex();
        this.controlROL = payload.getShort();
        this.controlPIT = payload.getShort();
        this.controlYAW = payload.getShort();
        this.heightSpeed = payload.getShort();
    }

    /**
     * Sets only cmdType; pack puts header2 and deviceId on the packet it builds.
     */
    public MessageJoystickControl() {
        this.cmdType = SEND_COMMAND_TYPE_JOYSTICK_CONTROL;
    }

    public MessageJoystickControl(UdpPacket udpPacket) {
        this.header2 = udpPacket.header2;
        this.cmdType = udpPacket.cmdType;
        this.deviceId = udpPacket.deviceId;
        unpack(udpPacket.payload);
    }

    @Override
    public String toString() {
        return "MessageJoystickControl - controlROL:" + controlROL + " controlPIT:" + controlPIT + " controlYAW:" + controlYAW + " heightSpeed:" + heightSpeed + "\n";
    }
}
