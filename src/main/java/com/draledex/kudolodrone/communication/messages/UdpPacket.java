/*
 * Holds one wire packet: the header byte 0x55, a second header byte, a command type, a device id,
 * a payload and a one-byte checksum. encodePacket lays these out in a 13-byte array. Its checksum
 * is the plain sum of the four header values and each payload byte, cut to its low eight bits.
 * unpack checks the two header bytes and picks a ControlMessage subclass by device id and command
 * type. It returns null for anything it does not recognise.
 */
package com.draledex.kudolodrone.communication.messages;

import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageGrabDeviceActionState;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageGrabDeviceVersionInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageLEDMatrixPageInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageLEDMatrixVersionInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageMp3BuzzVersionInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageSearchlightVersionInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageUpgrade;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageVersionInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageAPPACK;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageBasicInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageElectricInformation;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageFenceInfoCoordinates;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageFenceInfoHeight;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageFlySafeReceive;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageGPSCoordinatesReceive;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageHomeInfoCoordinates;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageHomeInfoHeight;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageMotionData;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessagePrepareInfo;

import java.io.Serializable;

public class UdpPacket implements Serializable {
    /**
     * unpack accepts only 0x55 here, so this default has to stay for received packets to be
     * decoded.
     */
    public int header1 = 0x55;
    public int header2;
    public int cmdType;
    public int deviceId;
    public PacketPayload payload = new PacketPayload();
    /**
     * Null until generateCRC runs. encodePacket calls generateCRC, so crc is set once a packet has
     * been encoded.
     */
    public CRC crc;

    /**
     * True once the payload holds at least eight bytes, the payload length encodePacket's buffer
     * is sized for.
     */
    public boolean payloadIsFilled() {
        return payload.size() > 7;
    }

    /**
     * A fresh CRC each call keeps repeated calls from adding up. resetIndex runs before the loop
     * so the size() reads through getByte start at the payload's beginning. For example, 0x55 +
     * 0xAA + 0x02 + 0x01 gives 258, plus each payload byte.
     */
    public int generateCRC() {
        crc = new CRC();
        crc.update_checksum(header1);
        crc.update_checksum(header2);
        crc.update_checksum(cmdType);
        crc.update_checksum(deviceId);
        payload.resetIndex();
        for (int i = 0; i < payload.size(); i++) {
            crc.update_checksum(payload.getByte());
        }
        return crc.getCRCvalue();
    }

    /**
     * The buffer holds 4 header bytes, 8 payload bytes and 1 checksum byte. A payload over eight
     * bytes throws ArrayIndexOutOfBoundsException. A shorter payload puts the checksum right after
     * its last byte, with zeros after that. Header ints are cast to byte, keeping their low eight
     * bits.
     */
    public byte[] encodePacket() {
        byte[] buffer = new byte[13];
        int i = 0;
        buffer[i++] = (byte) header1;
        buffer[i++] = (byte) header2;
        buffer[i++] = (byte) cmdType;
        buffer[i++] = (byte) deviceId;
        for (int j = 0; j < payload.size(); j++) {
            // Reads the payload's inner list by index instead of going through getByte.
            buffer[i++] = payload.payload.get(j);
        }
        // generateCRC runs after the copy and rewinds the payload index. The byte cast keeps only
        // the low byte of the sum, so a sum of 258 (0x102) is sent as 0x02.
        generateCRC();
        buffer[i++] = (byte) crc.getCRCvalue();
        return buffer;
    }

    /**
     * The headers are compared as uppercase hex text of their low byte, so header1 must be 0x55
     * and header2 either 0xAA or 0xAF.
     */
    public ControlMessage unpack() {
        if (Integer.toHexString(header1 & 0xff).toUpperCase().equals("55") &&
                (Integer.toHexString(header2 & 0xff).toUpperCase().equals("AA") ||
                        Integer.toHexString(header2 & 0xff).toUpperCase().equals("AF"))) {
            // Device 0 recognises only command 0xF1. Any other command falls through to the
            // unknown-device log below.
            if (deviceId == 0) {
                if (Integer.toHexString(cmdType & 0xff).toUpperCase().equals("F1")) {
                    return new MessageUpgrade(this);
                }
            } else if (deviceId == 1) {
                // Device 1 maps twelve command values, 0x00 to 0x0B, by numeric switch. Any other
                // value is logged and returns null.
                switch (cmdType) {
                    case 0x07:
                        return new MessageHomeInfoCoordinates(this);
                    case 0x08:
                        return new MessageFenceInfoHeight(this);
                    case 0x09:
                        return new MessageFenceInfoCoordinates(this);
                    case 0x06:
                        return new MessageHomeInfoHeight(this);
                    case 0x0A:
                        return new MessageAPPACK(this);
                    case 0x0B:
                        return new MessageFlySafeReceive(this);
                    case 0x00:
                        return new MessageVersionInfo(this);
                    case 0x01:
                        return new MessagePrepareInfo(this);
                    case 0x02:
                        return new MessageBasicInfo(this);
                    case 0x04:
                        return new MessageGPSCoordinatesReceive(this);
                    case 0x03:
                        return new MessageMotionData(this);
                    case 0x05:
                        return new MessageElectricInformation(this);
                    default:
                        System.err.println("UNKNOWN MESSAGE - cmdType = " + cmdType);
                        return null;
                }
            } else if (deviceId == 2) {
                switch (cmdType) {
                    case 0x00:
                        return new MessageGrabDeviceVersionInfo(this);
                    case 0x01:
                        return new MessageGrabDeviceActionState(this);
                    default:
                        System.err.println("GRAB DEVICE UNKNOWN MESSAGE - cmdType = " + cmdType);
                        return null;
                }
            } else if (deviceId == 3) {
                switch (cmdType) {
                    case 0x00:
                        return new MessageLEDMatrixVersionInfo(this);
                    case 0x01:
                        return new MessageLEDMatrixPageInfo(this);
                    default:
                        System.err.println("LED MATRIX DEVICE UNKNOWN MESSAGE - cmdType = " + cmdType);
                        return null;
                }
            } else if (deviceId == 4) {
                switch (cmdType) {
                    case 0x00:
                        return new MessageSearchlightVersionInfo(this);
                    default:
                        System.err.println("SEARCHLIGHT DEVICE UNKNOWN MESSAGE - cmdType = " + cmdType);
                        return null;
                }
            } else if (deviceId == 5) {
                switch (cmdType) {
                    case 0x00:
                        return new MessageMp3BuzzVersionInfo(this);
                    default:
                        System.err.println("MP3 BUZZ DEVICE UNKNOWN MESSAGE - cmdType = " + cmdType);
                        return null;
                }
            }
            // Reached for a device id outside 0 to 5, or for device 0 with a command other than
            // 0xF1. The switches above return before getting here.
            System.err.println("UNKNOWN DEVICE MESSAGE - deviceId = " + deviceId + ", cmdType = 0x" + Integer.toHexString(cmdType & 0xff).toUpperCase());
        } else {
            // Reached when the first header is not 0x55 or the second is neither 0xAA nor 0xAF.
            System.err.println("UNKNOWN MESSAGE - header = "
                    + Integer.toHexString(header1 & 0xff).toUpperCase()
                    + "," + Integer.toHexString(header2 & 0xff).toUpperCase()
                    + ", cmdType = " + cmdType
                    + ", deviceId = " + deviceId);
        }
        // Null means no message was built, so callers need to check for it before use.
        return null;
    }
}
