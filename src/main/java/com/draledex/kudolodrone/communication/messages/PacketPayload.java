package com.draledex.kudolodrone.communication.messages;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Byte buffer behind a frame payload. Writes append at the buffer position, so size() is the
 * number of bytes put so far; reads use a separate cursor that resetIndex() rewinds to 0, so a
 * payload can be read any number of times (checksum pass, then unpack).
 * Multi-byte values are little-endian: putShort(0x1234) writes 34 12, and floats are their IEEE 754
 * bits as a little-endian int.
 */
public class PacketPayload implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A UDP frame carries exactly eight payload bytes (13 bytes less 4 header bytes and 1 checksum
     * byte); putting a ninth byte throws BufferOverflowException.
     */
    public static final int MAX_PAYLOAD_SIZE = 8;

    public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;

    /**
     * Absolute get(int) reads the byte at that offset without moving either cursor.
     */
    public transient ByteBuffer payload;

    /**
     * The read cursor; puts never move it and reads never move the buffer position.
     */
    private int index;

    public PacketPayload() {
        this(MAX_PAYLOAD_SIZE);
    }

    protected PacketPayload(int capacity) {
        // The byte order is set once here, so every put and get is little-endian.
        payload = ByteBuffer.allocate(capacity).order(BYTE_ORDER);
    }

    public int size() {
        // Bytes written so far, not the capacity.
        return payload.position();
    }

    public void resetIndex() {
        index = 0;
    }

    public byte getByte() {
        // Bytes past those written read as 0 up to the capacity. Past the capacity, reads throw
        // IndexOutOfBoundsException.
        byte result = payload.get(index);
        index += 1;
        return result;
    }

    public short getShort() {
        // Bytes 34 12 read as 0x1234.
        short result = payload.getShort(index);
        index += 2;
        return result;
    }

    public int getInt() {
        int result = payload.getInt(index);
        index += 4;
        return result;
    }

    public float getFloat() {
        float result = payload.getFloat(index);
        index += 4;
        return result;
    }

    public void putByte(byte data) {
        payload.put(data);
    }

    public void putShort(short data) {
        payload.putShort(data);
    }

    public void putInt(int data) {
        payload.putInt(data);
    }

    public void putFloat(float data) {
        payload.putFloat(data);
    }
}
