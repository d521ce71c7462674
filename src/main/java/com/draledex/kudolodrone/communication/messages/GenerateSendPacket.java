/*
 * Builds outgoing packets. Each static method creates one message object, copies its arguments
 * into the object's fields with casts to byte or short where written, zeroes the reserve fields
 * and returns the object's pack() result. No method keeps state, so calls may come in any order.
 * The methods that take an array first copy it into an eight-slot page, dropping input past eight
 * entries and padding shorter input with zeros.
 */
package com.draledex.kudolodrone.communication.messages;

import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageGrabDeviceActionState;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageGrabDeviceVersionInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageLEDMatrixControlAction;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageLEDMatrixPageInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageLEDMatrixVersionInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageMp3BuzzControl;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageMp3BuzzVersionInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessagePrepareUpgrade;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageSearchlightControl;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageSearchlightVersionInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageUpgrade;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageAttitudeSet;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageBasicControl;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageCalibration;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageFenceSet;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageFlightControlACK;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageFlyModeSet;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageFlySafeSet;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageGPSAccuracy;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageGPSAided;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageGPSCoordinates;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageGPSSpeed;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageJoystickControl;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageReturnHome;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageRotateMode;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToSend.MessageSelfiePhoto;

/**
 * Each local below has the same name as its type. Java resolves such a name to the variable, so
 * MessageX.field writes the new instance, not a static field.
 */
public class GenerateSendPacket {
    /**
     * Each int is cast to byte, which keeps its low eight bits as a signed value: 1 stays 1, 200
     * is stored as -56 and 256 as 0. The five setting bytes and three reserve bytes make eight
     * byte fields.
     */
    public static UdpPacket generateBasicControlPacket(int takeOff, int emergencyStop, int autoLanding, int returnToHome, int cameraAngle) {
        MessageBasicControl MessageBasicControl = new MessageBasicControl();
        MessageBasicControl.takeOff = (byte) takeOff;
        MessageBasicControl.emergencyStop = (byte) emergencyStop;
        MessageBasicControl.autoLanding = (byte) autoLanding;
        MessageBasicControl.returnToHome = (byte) returnToHome;
        MessageBasicControl.cameraAngle = (byte) cameraAngle;
        // The reserve bytes are set to zero here, whatever the message class put in them at
        // construction.
        MessageBasicControl.reserveByte6 = 0x00;
        MessageBasicControl.reserveByte7 = 0x00;
        MessageBasicControl.reserveByte8 = 0x00;
        return MessageBasicControl.pack();
    }

    /**
     * The (short) casts keep the low 16 bits. Stick values from -32768 to 32767 pass unchanged,
     * while 40000 wraps to -25536. There are four short values in all.
     */
    public static UdpPacket generateJoystickControlPacket(int controlROL, int controlPIT, int controlYAW, int heightSpeed) {
        MessageJoystickControl MessageJoystickControl = new MessageJoystickControl();
        MessageJoystickControl.controlROL = (short) controlROL;
        MessageJoystickControl.controlPIT = (short) controlPIT;
        MessageJoystickControl.controlYAW = (short) controlYAW;
        MessageJoystickControl.heightSpeed = (short) heightSpeed;
        return MessageJoystickControl.pack();
    }

    /**
     * Coordinates are copied as floats with no range check. A float holds about seven significant
     * digits, so a longitude such as 113.123456 keeps only about five decimal places.
     */
    public static UdpPacket generateGPSCoordinatesPacket(float longitude, float latitude) {
        MessageGPSCoordinates MessageGPSCoordinates = new MessageGPSCoordinates();
        MessageGPSCoordinates.longitude = longitude;
        MessageGPSCoordinates.latitude = latitude;
        return MessageGPSCoordinates.pack();
    }

    /**
     * Both values are copied unchecked. Unlike the byte-based builders, the satellite count is
     * passed without a cast.
     */
    public static UdpPacket generateGPSAccuracyPacket(float accuracy, int satellites) {
        MessageGPSAccuracy MessageGPSAccuracy = new MessageGPSAccuracy();
        MessageGPSAccuracy.accuracy = accuracy;
        MessageGPSAccuracy.satellites = satellites;
        return MessageGPSAccuracy.pack();
    }

    /**
     * Height and radius go in as full ints, with no cast or range check here.
     */
    public static UdpPacket generateFenceSetPacket(int height, int radius) {
        MessageFenceSet MessageFenceSet = new MessageFenceSet();
        MessageFenceSet.height = height;
        MessageFenceSet.radius = radius;
        return MessageFenceSet.pack();
    }

    /**
     * Speed and bearing are copied unchanged, so a bearing of 370 or -10 reaches pack as given.
     */
    public static UdpPacket generateGPSSpeedPacket(float speed, float bearing) {
        MessageGPSSpeed MessageGPSSpeed = new MessageGPSSpeed();
        MessageGPSSpeed.speed = speed;
        MessageGPSSpeed.bearing = bearing;
        return MessageGPSSpeed.pack();
    }

    /**
     * Both values are cast to byte. A command type of 0xF1 (241) is stored as -15, which keeps the
     * same eight bits.
     */
    public static UdpPacket generateFlightControlACKPacket(int ackCmdType, int ackDeviceId) {
        MessageFlightControlACK MessageFlightControlACK = new MessageFlightControlACK();
        MessageFlightControlACK.ackCmdType = (byte) ackCmdType;
        MessageFlightControlACK.ackDeviceId = (byte) ackDeviceId;
        MessageFlightControlACK.reserveByte3 = 0x00;
        MessageFlightControlACK.reserveByte4 = 0x00;
        MessageFlightControlACK.reserveByte5 = 0x00;
        MessageFlightControlACK.reserveByte6 = 0x00;
        MessageFlightControlACK.reserveByte7 = 0x00;
        MessageFlightControlACK.reserveByte8 = 0x00;
        return MessageFlightControlACK.pack();
    }

    /**
     * Three setting bytes are followed by five zeroed reserve bytes. Values above 127 become
     * negative bytes with the same bit pattern; for example, 255 is stored as -1.
     */
    public static UdpPacket generateFlightSafeSetPacket(int lowVoltReturnHome, int returnHomeMode, int avoidanceOn) {
        MessageFlySafeSet MessageFlySafeSet = new MessageFlySafeSet();
        MessageFlySafeSet.lowVoltReturnHome = (byte) lowVoltReturnHome;
        MessageFlySafeSet.returnHomeMode = (byte) returnHomeMode;
        MessageFlySafeSet.avoidanceOn = (byte) avoidanceOn;
        MessageFlySafeSet.reserveByte4 = 0x00;
        MessageFlySafeSet.reserveByte5 = 0x00;
        MessageFlySafeSet.reserveByte6 = 0x00;
        MessageFlySafeSet.reserveByte7 = 0x00;
        MessageFlySafeSet.reserveByte8 = 0x00;
        return MessageFlySafeSet.pack();
    }

    /**
     * Six setting bytes are followed by two reserve bytes. Radius and height go through the same
     * byte cast, so only 0 to 255 keep their bit pattern, and a radius of 300 is stored as 44 (300
     * - 256).
     */
    public static UdpPacket generateFlightModeSetPacket(int flyMode, int modeRadius, int modeHeight, int headDirection, int tailDirection, int cameraAngle) {
        MessageFlyModeSet MessageFlyModeSet = new MessageFlyModeSet();
        MessageFlyModeSet.flyMode = (byte) flyMode;
        MessageFlyModeSet.modeRadius = (byte) modeRadius;
        MessageFlyModeSet.modeHeight = (byte) modeHeight;
        MessageFlyModeSet.headDirection = (byte) headDirection;
        MessageFlyModeSet.tailDirection = (byte) tailDirection;
        MessageFlyModeSet.cameraAngle = (byte) cameraAngle;
        MessageFlyModeSet.reserveByte7 = 0x00;
        MessageFlyModeSet.reserveByte8 = 0x00;
        return MessageFlyModeSet.pack();
    }

    /**
     * Hardware, software and bootloader versions stay zero; only the protocol version is set. The
     * (short)(byte) cast first keeps the low eight bits and then sign-extends them, so 5 stays 5,
     * 200 becomes -56 and 0x1FF becomes -1.
     */
    public static UdpPacket generateGrabDeviceVersionInfoPacket(int protocolVersion) {
        MessageGrabDeviceVersionInfo MessageGrabDeviceVersionInfo = new MessageGrabDeviceVersionInfo();
        MessageGrabDeviceVersionInfo.hardwareVersion = 0x00;
        MessageGrabDeviceVersionInfo.softwareVersion = 0x00;
        MessageGrabDeviceVersionInfo.protocolVersion = (short) (byte) protocolVersion;
        MessageGrabDeviceVersionInfo.bootloaderVersion = 0x00;
        return MessageGrabDeviceVersionInfo.pack();
    }

    /**
     * Open and close are separate bytes. Nothing here stops both from being non-zero at once.
     */
    public static UdpPacket generateGrabDeviceActionStatePacket(int grabOpen, int grabClose) {
        MessageGrabDeviceActionState MessageGrabDeviceActionState = new MessageGrabDeviceActionState();
        MessageGrabDeviceActionState.grabOpen = (byte) grabOpen;
        MessageGrabDeviceActionState.grabClose = (byte) grabClose;
        MessageGrabDeviceActionState.reserveByte3 = 0x00;
        MessageGrabDeviceActionState.reserveByte4 = 0x00;
        MessageGrabDeviceActionState.reserveByte5 = 0x00;
        MessageGrabDeviceActionState.reserveByte6 = 0x00;
        MessageGrabDeviceActionState.reserveByte7 = 0x00;
        MessageGrabDeviceActionState.reserveByte8 = 0x00;
        return MessageGrabDeviceActionState.pack();
    }

    /**
     * Only startCalibration carries a value; the other seven bytes are zeroed reserve bytes.
     */
    public static UdpPacket generateStartCalibrationPacket(int startCalibration) {
        MessageCalibration MessageCalibration = new MessageCalibration();
        MessageCalibration.startCalibration = (byte) startCalibration;
        MessageCalibration.reserveByte2 = 0x00;
        MessageCalibration.reserveByte3 = 0x00;
        MessageCalibration.reserveByte4 = 0x00;
        MessageCalibration.reserveByte5 = 0x00;
        MessageCalibration.reserveByte6 = 0x00;
        MessageCalibration.reserveByte7 = 0x00;
        MessageCalibration.reserveByte8 = 0x00;
        return MessageCalibration.pack();
    }

    /**
     * Same version layout and (short)(byte) sign extension as generateGrabDeviceVersionInfoPacket;
     * only the message class differs.
     */
    public static UdpPacket generateLEDMatrixVersionInfoPacket(int protocolVersion) {
        MessageLEDMatrixVersionInfo MessageLEDMatrixVersionInfo = new MessageLEDMatrixVersionInfo();
        MessageLEDMatrixVersionInfo.hardwareVersion = 0x00;
        MessageLEDMatrixVersionInfo.softwareVersion = 0x00;
        MessageLEDMatrixVersionInfo.protocolVersion = (short) (byte) protocolVersion;
        MessageLEDMatrixVersionInfo.bootloaderVersion = 0x00;
        return MessageLEDMatrixVersionInfo.pack();
    }

    /**
     * Copies at most eight ints into a fresh page and pads with zeros. For example, {1, 2, 3}
     * yields 1,2,3,0,0,0,0,0, and a ten-element array loses its last two entries. A null array
     * throws NullPointerException at singlePage.length.
     */
    public static UdpPacket generateLEDMatrixPageInfoPacket(int[] singlePage) {
        int[] page = new int[8];
        for (int i = 0; i < page.length; i++) {
            if (i < singlePage.length)
                page[i] = singlePage[i];
            else
                page[i] = 0x00;
        }
        // Each page value is cast to byte, so a row value of 0xFF is stored as -1 with the same
        // eight bits.
        MessageLEDMatrixPageInfo MessageLEDMatrixPageInfo = new MessageLEDMatrixPageInfo();
        MessageLEDMatrixPageInfo.dataByte1 = (byte) page[0];
        MessageLEDMatrixPageInfo.dataByte2 = (byte) page[1];
        MessageLEDMatrixPageInfo.dataByte3 = (byte) page[2];
        MessageLEDMatrixPageInfo.dataByte4 = (byte) page[3];
        MessageLEDMatrixPageInfo.dataByte5 = (byte) page[4];
        MessageLEDMatrixPageInfo.dataByte6 = (byte) page[5];
        MessageLEDMatrixPageInfo.dataByte7 = (byte) page[6];
        MessageLEDMatrixPageInfo.dataByte8 = (byte) page[7];
        return MessageLEDMatrixPageInfo.pack();
    }

    /**
     * Three control bytes and five zeroed reserve bytes, the same eight-byte pattern as the other
     * byte-based builders.
     */
    public static UdpPacket generateLEDMatrixControlActionPacket(int startStop, int rollSpeed, int rollDirection) {
        MessageLEDMatrixControlAction MessageLEDMatrixControlAction = new MessageLEDMatrixControlAction();
        MessageLEDMatrixControlAction.startStop = (byte) startStop;
        MessageLEDMatrixControlAction.rollSpeed = (byte) rollSpeed;
        MessageLEDMatrixControlAction.rollDirection = (byte) rollDirection;
        MessageLEDMatrixControlAction.reserveByte4 = 0x00;
        MessageLEDMatrixControlAction.reserveByte5 = 0x00;
        MessageLEDMatrixControlAction.reserveByte6 = 0x00;
        MessageLEDMatrixControlAction.reserveByte7 = 0x00;
        MessageLEDMatrixControlAction.reserveByte8 = 0x00;
        return MessageLEDMatrixControlAction.pack();
    }

    /**
     * Same version layout and (short)(byte) sign extension as the grab-device and LED-matrix
     * version builders.
     */
    public static UdpPacket generateSearchlightVersionInfoPacket(int protocolVersion) {
        MessageSearchlightVersionInfo MessageSearchlightVersionInfo = new MessageSearchlightVersionInfo();
        MessageSearchlightVersionInfo.hardwareVersion = 0x00;
        MessageSearchlightVersionInfo.softwareVersion = 0x00;
        MessageSearchlightVersionInfo.protocolVersion = (short) (byte) protocolVersion;
        MessageSearchlightVersionInfo.bootloaderVersion = 0x00;
        return MessageSearchlightVersionInfo.pack();
    }

    /**
     * A lightness of 255 keeps the bit pattern 0xFF but reads as -1 as a Java byte.
     */
    public static UdpPacket generateSearchlightControlPacket(int lightMode, int lightness) {
        MessageSearchlightControl MessageSearchlightControl = new MessageSearchlightControl();
        MessageSearchlightControl.lightMode = (byte) lightMode;
        MessageSearchlightControl.lightness = (byte) lightness;
        MessageSearchlightControl.reserveByte3 = 0x00;
        MessageSearchlightControl.reserveByte4 = 0x00;
        MessageSearchlightControl.reserveByte5 = 0x00;
        MessageSearchlightControl.reserveByte6 = 0x00;
        MessageSearchlightControl.reserveByte7 = 0x00;
        MessageSearchlightControl.reserveByte8 = 0x00;
        return MessageSearchlightControl.pack();
    }

    /**
     * Same version layout and (short)(byte) sign extension as the other version-info builders.
     */
    public static UdpPacket generateMp3BuzzVersionInfoPacket(int protocolVersion) {
        MessageMp3BuzzVersionInfo MessageMp3BuzzVersionInfo = new MessageMp3BuzzVersionInfo();
        MessageMp3BuzzVersionInfo.hardwareVersion = 0x00;
        MessageMp3BuzzVersionInfo.softwareVersion = 0x00;
        MessageMp3BuzzVersionInfo.protocolVersion = (short) (byte) protocolVersion;
        MessageMp3BuzzVersionInfo.bootloaderVersion = 0x00;
        return MessageMp3BuzzVersionInfo.pack();
    }

    /**
     * mp3Number is cast to byte, so numbers from 256 upward wrap: 256 becomes 0 and 257 becomes 1.
     */
    public static UdpPacket generateMp3BuzzControlPacket(int mp3Number) {
        MessageMp3BuzzControl MessageMp3BuzzControl = new MessageMp3BuzzControl();
        MessageMp3BuzzControl.mp3Number = (byte) mp3Number;
        MessageMp3BuzzControl.reserveByte2 = 0x00;
        MessageMp3BuzzControl.reserveByte3 = 0x00;
        MessageMp3BuzzControl.reserveByte4 = 0x00;
        MessageMp3BuzzControl.reserveByte5 = 0x00;
        MessageMp3BuzzControl.reserveByte6 = 0x00;
        MessageMp3BuzzControl.reserveByte7 = 0x00;
        MessageMp3BuzzControl.reserveByte8 = 0x00;
        return MessageMp3BuzzControl.pack();
    }

    /**
     * Only StartOrStopCapture carries a value, cast to byte; the other seven bytes are zeroed.
     */
    public static UdpPacket generateSelfiePhotoPacket(int StartOrStopCapture) {
        MessageSelfiePhoto MessageSelfiePhoto = new MessageSelfiePhoto();
        MessageSelfiePhoto.StartOrStopCapture = (byte) StartOrStopCapture;
        MessageSelfiePhoto.reserveByte2 = 0x00;
        MessageSelfiePhoto.reserveByte3 = 0x00;
        MessageSelfiePhoto.reserveByte4 = 0x00;
        MessageSelfiePhoto.reserveByte5 = 0x00;
        MessageSelfiePhoto.reserveByte6 = 0x00;
        MessageSelfiePhoto.reserveByte7 = 0x00;
        MessageSelfiePhoto.reserveByte8 = 0x00;
        return MessageSelfiePhoto.pack();
    }

    /**
     * Same eight-slot copy as the LED page builder, but for bytes, so no cast is needed. A
     * three-byte payload is padded with five zeros, and anything past eight bytes is dropped. A
     * longer block therefore has to be sent by the caller as several eight-byte calls.
     */
    public static UdpPacket generatePrepareUpgradePacket(byte[] packetPayload) {
        byte[] page = new byte[8];
        for (int i = 0; i < page.length; i++) {
            if (i < packetPayload.length)
                page[i] = packetPayload[i];
            else
                page[i] = (byte) 0x00;
        }
        MessagePrepareUpgrade MessagePrepareUpgrade = new MessagePrepareUpgrade();
        MessagePrepareUpgrade.dataByte1 = page[0];
        MessagePrepareUpgrade.dataByte2 = page[1];
        MessagePrepareUpgrade.dataByte3 = page[2];
        MessagePrepareUpgrade.dataByte4 = page[3];
        MessagePrepareUpgrade.dataByte5 = page[4];
        MessagePrepareUpgrade.dataByte6 = page[5];
        MessagePrepareUpgrade.dataByte7 = page[6];
        MessagePrepareUpgrade.dataByte8 = page[7];
        return MessagePrepareUpgrade.pack();
    }

    /**
     * Pads and truncates exactly like generatePrepareUpgradePacket but builds a MessageUpgrade,
     * the class UdpPacket.unpack also returns for command 0xF1 on device 0.
     */
    public static UdpPacket generateUpgradePacket(byte[] packetPayload) {
        byte[] page = new byte[8];
        for (int i = 0; i < page.length; i++) {
            if (i < packetPayload.length)
                page[i] = packetPayload[i];
            else
                page[i] = (byte) 0x00;
        }
        MessageUpgrade MessageUpgrade = new MessageUpgrade();
        MessageUpgrade.dataByte1 = page[0];
        MessageUpgrade.dataByte2 = page[1];
        MessageUpgrade.dataByte3 = page[2];
        MessageUpgrade.dataByte4 = page[3];
        MessageUpgrade.dataByte5 = page[4];
        MessageUpgrade.dataByte6 = page[5];
        MessageUpgrade.dataByte7 = page[6];
        MessageUpgrade.dataByte8 = page[7];
        return MessageUpgrade.pack();
    }

    /**
     * Same eight-byte pad-or-truncate copy, here feeding a MessageGPSAided.
     */
    public static UdpPacket generateGPSAidedPacket(byte[] packetPayload) {
        byte[] page = new byte[8];
        for (int i = 0; i < page.length; i++) {
            if (i < packetPayload.length)
                page[i] = packetPayload[i];
            else
                page[i] = (byte) 0x00;
        }
        MessageGPSAided MessageGPSAided = new MessageGPSAided();
        MessageGPSAided.dataByte1 = page[0];
        MessageGPSAided.dataByte2 = page[1];
        MessageGPSAided.dataByte3 = page[2];
        MessageGPSAided.dataByte4 = page[3];
        MessageGPSAided.dataByte5 = page[4];
        MessageGPSAided.dataByte6 = page[5];
        MessageGPSAided.dataByte7 = page[6];
        MessageGPSAided.dataByte8 = page[7];
        return MessageGPSAided.pack();
    }

    /**
     * Only StartOrStopRotate carries a value, cast to byte; the other seven bytes are zeroed.
     */
    public static UdpPacket generateRotateModePacket(int StartOrStopRotate) {
        MessageRotateMode MessageRotateMode = new MessageRotateMode();
        MessageRotateMode.StartOrStopRotate = (byte) StartOrStopRotate;
        MessageRotateMode.reserveByte2 = 0x00;
        MessageRotateMode.reserveByte3 = 0x00;
        MessageRotateMode.reserveByte4 = 0x00;
        MessageRotateMode.reserveByte5 = 0x00;
        MessageRotateMode.reserveByte6 = 0x00;
        MessageRotateMode.reserveByte7 = 0x00;
        MessageRotateMode.reserveByte8 = 0x00;
        return MessageRotateMode.pack();
    }

    /**
     * Takes the same float longitude and latitude pair as generateGPSCoordinatesPacket but builds
     * a MessageReturnHome.
     */
    public static UdpPacket generateReturnHomePacket(float longitude, float latitude) {
        MessageReturnHome MessageReturnHome = new MessageReturnHome();
        MessageReturnHome.longitude = longitude;
        MessageReturnHome.latitude = latitude;
        return MessageReturnHome.pack();
    }

    /**
     * value1 and value2 pass through with no cast or check.
     */
    public static UdpPacket generateAttitudeSetPacket(int value1, int value2) {
        MessageAttitudeSet MessageAttitudeSet = new MessageAttitudeSet();
        MessageAttitudeSet.value1 = value1;
        MessageAttitudeSet.value2 = value2;
        return MessageAttitudeSet.pack();
    }

}
