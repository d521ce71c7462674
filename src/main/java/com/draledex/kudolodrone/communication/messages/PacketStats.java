package com.draledex.kudolodrone.communication.messages;

/**
 * Counters are plain ints with no synchronization, so concurrent receive threads may lose
 * increments.
 */
public class PacketStats {
    public int receivedPacketCount;
    public int crcErrorCount;

    /**
     * Only counts the packet; the argument is not read.
     */
    public void newPacket(UdpPacket packet) {
        receivedPacketCount++;
    }

    public void crcError() {
        crcErrorCount++;
    }

    public void resetStats() {
        this.crcErrorCount = 0;
        this.receivedPacketCount = 0;
    }

}
