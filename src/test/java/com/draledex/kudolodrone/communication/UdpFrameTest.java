/*
 * Checks the 13-byte frame in both directions. One test encodes a joystick frame and checks its
 * header, its little-endian payload and its checksum. The other runs a UdpConnection on loopback
 * against a plain DatagramSocket acting as the drone, and reads what the connection posts to a
 * main-looper Handler. connect() must come before send() and awaitMessage(), and tearDown() closes
 * both sockets.
 */
package com.draledex.kudolodrone.communication;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draledex.kudolodrone.communication.messages.GenerateSendPacket;
import com.draledex.kudolodrone.communication.messages.UdpPacket;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageBasicInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 13-byte UDP frame: layout, checksum, and how UdpConnection reads it off the socket. */
@RunWith(RobolectricTestRunner.class)
public class UdpFrameTest {

    private final List<Message> received = new ArrayList<>();
    private UdpConnection connection;
    private DatagramSocket drone;

    @After
    public void tearDown() {
        // Either field stays null in the joystick test, which never calls connect(), and also when
        // connect() fails part way.
        if (connection != null) connection.disConnectSocket();
        if (drone != null) drone.close();
    }

    @Test
    public void joystickFrameHasHeaderLittleEndianPayloadAndSumChecksum() {
        byte[] frame = GenerateSendPacket.generateJoystickControlPacket(0x1234, -2, 40000, 0).encodePacket();
        assertEquals(13, frame.length);
        assertArrayEquals(new byte[]{0x55, (byte) 0xAF}, Arrays.copyOf(frame, 2));
        // roll 0x1234 little-endian, pitch -2, yaw 40000 wraps to -25536 (0x9C40)
        assertArrayEquals(new byte[]{0x34, 0x12, (byte) 0xFE, (byte) 0xFF, 0x40, (byte) 0x9C, 0, 0},
                Arrays.copyOfRange(frame, 4, 12));
        // The checksum adds the first 12 bytes as unsigned values, and the cast to byte keeps only
        // the low 8 bits, so a sum of 0x1A3 compares as 0xA3.
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += frame[i] & 0xFF;
        assertEquals((byte) sum, frame[12]);
    }

    @Test
    public void frameSplitAcrossDatagramsIsJoinedAndBadChecksumDropped() throws Exception {
        connect();
        byte[] good = basicInfoFrame((byte) 1, (byte) 3);
        // One frame goes out as 5 bytes and then 8. The connection must join the two pieces and
        // still report exactly one message.
        send(Arrays.copyOf(good, 5));
        send(Arrays.copyOfRange(good, 5, 13));
        MessageBasicInfo info = (MessageBasicInfo) awaitMessage();
        assertEquals(1, info.lockStatus);
        assertEquals(3, info.takeOffOrLanding);

        byte[] bad = basicInfoFrame((byte) 0, (byte) 2);
        // Bumping the last byte makes it differ from the sum. awaitMessage then requires that only
        // the following frame produced a message.
        bad[12]++;
        send(bad);
        send(basicInfoFrame((byte) 0, (byte) 4));
        info = (MessageBasicInfo) awaitMessage();
        assertEquals("the corrupted frame is dropped, the next one read", 4, info.takeOffOrLanding);
    }

    private byte[] basicInfoFrame(byte lock, byte status) {
        MessageBasicInfo info = new MessageBasicInfo();
        info.lockStatus = lock;
        info.takeOffOrLanding = status;
        UdpPacket packet = info.pack();
        // Frames that this test sends as the drone carry 0xAA as their second header byte, where
        // the app's joystick frames carry 0xAF.
        packet.header2 = 0xAA;
        return packet.encodePacket();
    }

    private void connect() throws Exception {
        drone = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // Binding to port 0 and closing the socket again gives a port number that was free, which
        // UdpConnection then binds as its local port.
        DatagramSocket probe = new DatagramSocket(0);
        int localPort = probe.getLocalPort();
        probe.close();
        connection = new UdpConnection();
        connection.setRemoteIP("127.0.0.1");
        connection.setRemotePort(drone.getLocalPort());
        connection.setLocalPort(localPort);
        connection.setUdpThreadView(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because Android recycles a Message once handleMessage
                // returns.
                received.add(Message.obtain(msg));
            }
        });
        assertEquals(UdpConnection.CONNECT_SUCCESS, connection.connectSocket());
        // The app's idle joystick frames tell the drone where to answer.
        drone.receive(new DatagramPacket(new byte[13], 13));
        drone.connect(InetAddress.getLoopbackAddress(), localPort);
    }

    private void send(byte[] bytes) throws Exception {
        drone.send(new DatagramPacket(bytes, bytes.length));
        // A 50 ms pause after each datagram gives the connection time to read it before the next
        // one is sent.
        Thread.sleep(50);
    }

    private Object awaitMessage() throws InterruptedException {
        // Polls up to 100 times at 20 ms each, about two seconds in all, and runs the main looper
        // each time so that posted messages reach the handler.
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one message is expected. Removing it leaves the list empty for the next call.
        assertEquals(1, received.size());
        return received.remove(0).obj;
    }
}
