/*
 * Base for messages that carry a command type, a second header byte and a device id. A message
 * turns itself into a UdpPacket with pack and reads its fields back with unpack.
 */
package com.draledex.kudolodrone.communication.messages;

import java.io.Serializable;

public abstract class ControlMessage implements Serializable {

    private static final long serialVersionUID = -7754622750478538539L;
    public int cmdType;
    public int header2;
    public int deviceId;

    public abstract UdpPacket pack();

    public abstract void unpack(PacketPayload packetPayload);
}
