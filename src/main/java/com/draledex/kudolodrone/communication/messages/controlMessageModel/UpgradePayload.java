package com.draledex.kudolodrone.communication.messages.controlMessageModel;

import com.draledex.kudolodrone.communication.messages.PacketPayload;

/**
 * Buffer for one firmware-upgrade frame (A5 5A, command, length, data, CRC-16). Same API and byte
 * order as PacketPayload, but sized by the caller: the frame is later cut into 8-byte UDP payloads.
 */
public class UpgradePayload extends PacketPayload {

    private static final long serialVersionUID = 1L;

    /**
     * The capacity must hold the whole frame, including the two CRC bytes; a put past it throws
     * BufferOverflowException.
     */
    public UpgradePayload(int capacity) {
        super(capacity);
    }
}
