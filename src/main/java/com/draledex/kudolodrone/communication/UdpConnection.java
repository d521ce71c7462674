/*
 * Runs a UDP link to a remote device: one thread receives and decodes 13-byte frames while a
 * second sends queued control packets. connectSocket opens a socket on localPort and starts the
 * receiving thread, whose run marks the link connected and starts the sender; disConnectSocket
 * closes the socket and stops both. Received bytes are gathered into frames that start at 0x55
 * followed by 0xAA or 0xAF, checked by CRC outside upgrade mode, unpacked and posted to the parent
 * Handler with the command type as the message code. When the send queue is empty the sender
 * repeats lastSendPacket unless the device is unlocked or an upgrade is running. The Handler,
 * remote address and ports must be set before connectSocket.
 */
package com.draledex.kudolodrone.communication;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.GenerateSendPacket;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.draledex.kudolodrone.communication.messages.UdpPacket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * UDP通信线程类，继承Runnable接口
 */

public class UdpConnection implements Runnable{

    private static String TAG = UdpConnection.class.getSimpleName();

    Handler mParentHandler;                         // 父UI主线程的Handler

    /**
     * The receiving thread; run and its finally block compare against it, so a thread replaced by
     * stopUdpThread stops touching shared state.
     */
    private Thread udpThread;                        // UDP线程
    private Thread sendingThread = null;             // UDP数据发送线程
    /**
     * Shared by both threads and set to null on close; receive and send skip their socket call
     * while it is null.
     */
    private DatagramSocket udpSocket;                // UDP socket类
    private DatagramPacket sendPacket;               // 发送数据的类
    private DatagramPacket rcvPacket;                // 接收数据的类

    private String remoteIP;                         // 遥控器IP地址
    private int remotePort;                          // 遥控器端口号
    private int localPort;                           // 本地手机端口号

    private byte[] sendBuffer = null;                // 发送数据buffer
    /**
     * Reused for every datagram; receiveData copies out only the received length.
     */
    private byte[] rcvBuffer = new byte[RECEIVE_BUFFER_SIZE];   // 接收数据buffer
    private byte[] packetBuffer = new byte[ONE_UDP_PACKET_BYTES]; // 合成的数据包数据
    /**
     * Kept across datagrams, so a frame split over two datagrams is completed by the second; it
     * stays at 13 after a full frame until a header resets it.
     */
    private int position = 0;                        // packetBuffer接收数据位置

    private boolean inUpgrading = false;             // 是否已进入升级模式
    private boolean hasUnlock = false;               // 遥控器是否已解锁可以飞行

    /**
     * Defaults to a joystick packet with all four values zero; the sender resends whatever packet
     * is stored here while idle.
     */
    private UdpPacket lastSendPacket = GenerateSendPacket.generateJoystickControlPacket(0,0,0,0);   // 上一次发送命令的信息,默认地面状态

    /**
     * UDP发送数据队列：取出发送数据的顺序为FIFO，传输控制的信息
     */
    private final LinkedBlockingQueue<UdpPacket> mPacketsToSend = new LinkedBlockingQueue<>(10);

    /**
     * UDP发送线程
     */
    private final Runnable mSendingTask = new Runnable() {
        /**
         * Main execution method for the sending thread.
         */
        @Override
        public void run() {
            try {
                while (mConnectionStatus.get() == UDP_CONNECTION_CONNECTED) {

                    // The 50 ms timeout sets the idle resend rate: with nothing queued for one
                    // second, about 20 copies of lastSendPacket go out while not unlocked and not
                    // upgrading.
                    UdpPacket currentPacket = mPacketsToSend.poll(50L, TimeUnit.MILLISECONDS);
                    if (currentPacket == null) {
                        if (!hasUnlock && !inUpgrading) {       // 未飞行、未升级的状态,重复发送上一次的数据
                            sendUdpPacket(lastSendPacket);
                        }
                        continue;
                    }
                    sendUdpPacket(currentPacket);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // While it is still the current sender, ending closes the socket, which also stops
                // the receiver's blocking receive.
                if (Thread.currentThread() == sendingThread) {
                    disConnectSocket();
                }

            }
        }
    };

    private Handler mHandler =  new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 消息处理 收到消息后执行的操作
            super.handleMessage(msg);
        }
    };

    public static final int RECEIVE_BUFFER_SIZE = 1024;     // 接收数据长度
    public static final int ONE_UDP_PACKET_BYTES = 13;      // 每次接收数据信息的长度

    public static final int UDP_CONNECTION_DISCONNECTED =  0;       // 未连接
    public static final int UDP_CONNECTION_CONNECTING = 1;          // 正在连接
    public static final int UDP_CONNECTION_CONNECTED = 2;           // 已连接

    /**
     * Goes from DISCONNECTED to CONNECTING in connectSocket, to CONNECTED in run, and back to
     * DISCONNECTED in disConnectSocket; both loops run only while it is CONNECTED.
     */
    private final AtomicInteger mConnectionStatus = new AtomicInteger(UDP_CONNECTION_DISCONNECTED); // 连接状态

    public static final int CONNECT_SUCCESS = 1;     // 连接刷新成功
    public static final int CONNECT_FAILED = 2;      // 连接刷新失败
    public static final int CONNECT_EXIST = 3;       // 已在连接，刷新失败

    public static final int CMD_TYPE_CONNECTION_EXCEPTION = 104;  // 异常断开socket

    /**
     * 绑定与其交互的UI主线程
     * @param parentHandler UDP线程需要向其传递接收到的信息
     */
    public void setUdpThreadView(Handler parentHandler) {
        mParentHandler = parentHandler;
    }

    /**
     * 设置连接IP
     * @param remoteIP 连接对象的IP地址
     */
    public void setRemoteIP(String remoteIP){
        this.remoteIP = remoteIP;
    }

    /**
     * 设置发送目标端口号
     * @param remotePort 发送目标端口号
     */
    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    /**
     * 设置本地端口号
     * @param localPort 本地端口号
     */
    public void setLocalPort(int localPort) {this.localPort = localPort;}

    /**
     * 设置上一次的控制信息包
     * @param lastUdpPacket 上一次的控制信息包
     */
    public void setLastSendPacket(UdpPacket lastUdpPacket) {this.lastSendPacket = lastUdpPacket;};

    public UdpPacket getLastSendPacket() {return lastSendPacket;};

    /**
     * Upgrade mode turns off the CRC check on received frames and the idle resend.
     */
    public void setInUpgrading(boolean isUpgrade) { this.inUpgrading = isUpgrade;}

    public boolean getInUpgrading() {return inUpgrading;}

    /**
     * While true, the sender stops repeating lastSendPacket when its queue is empty.
     */
    public void setHasUnlock(boolean hasUnlock) {this.hasUnlock = hasUnlock;}

    public boolean getHasUnlock() {return hasUnlock;};

    /**
     * UDP线程管理
     */
    @Override
    public void run() {
        try{
            mConnectionStatus.set(UDP_CONNECTION_CONNECTED);        // 已连接

            sendingThread = new Thread(mSendingTask, "UdpConnection-Sending Thread");
            sendingThread.start();

            //循环监听,接收到消息就会传给handler
            position = 0;
            // Checking the thread identity lets stopUdpThread retire an old receiver: once
            // udpThread is replaced or null, this loop exits after its current receive.
            while(Thread.currentThread() == udpThread && mConnectionStatus.get() == UDP_CONNECTION_CONNECTED) {
                receiveData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the current receiver tears down, so an old thread exiting late does not close a
            // socket opened by a newer connectSocket.
            if (Thread.currentThread() == udpThread) {
                if (sendingThread != null && sendingThread.isAlive()) {
                    sendingThread.interrupt();
                }
                disConnectSocket();
            }
        }
    }

    /**
     * 分析信息，使用主线程handler的Message函数来传递信息，调用UI显示
     */
    public void sendMessageToParentHandler(int what, ControlMessage controlMessage)  {
        // A null message object sends only the code, as for the connection exception notice.
        if (controlMessage != null) {
            mParentHandler.sendMessage(mParentHandler.obtainMessage(what, controlMessage));
        } else {
            mParentHandler.sendMessage(mParentHandler.obtainMessage(what));
        }
    }

    /**
     * 接收到UDP数据
     */
    private void receiveData(){
        try {
            if (udpSocket != null) {
                // Closing the socket in disConnectSocket makes this call throw, which is how a
                // blocked receive is released.
                udpSocket.receive(rcvPacket);     // 阻塞当前线程

                int rcvLength = rcvPacket.getLength();     // 接收到数据的长度
                byte[] rcvPacketBuffer = new byte[rcvLength];   // 源数据
                // Copies just the received bytes, since rcvBuffer keeps leftover bytes from longer
                // earlier datagrams.
                System.arraycopy(rcvPacket.getData(), 0, rcvPacketBuffer, 0, rcvLength);

                handleData(rcvPacketBuffer);
            }
        } catch (IOException ie) {
            // Errors are only printed; run keeps calling receive while the status is still
            // CONNECTED.
            System.err.println("Receive data error:" + ie.getMessage());
        }
    }

    /**
     * 接收到的数据进行处理
     * @param dataByte 接收到的原始数据
     */
    private void handleData(byte[] dataByte) {
        if (dataByte == null) return;
        int dataLength = dataByte.length;
        if (dataLength <= 0) return;
        for (int i = 0; i < dataLength; i++) {
            // Compares the byte as uppercase hex text, so this matches the value 0x55.
            if (Integer.toHexString(dataByte[i] & 0xFF).toUpperCase().equals("55")) {   // protocol.PACKET_HEADER
                // 0x55 followed by 0xAA or 0xAF restarts the frame here, even over a partly filled
                // one. Example: a 26-byte datagram with two frames each starting 55 AA fills
                // positions 0 to 12 from the first, resets at index 13, then fills the second.
                if (i < dataLength - 1) {
                    if (Integer.toHexString(dataByte[i + 1] & 0xFF).toUpperCase().equals("AA") || Integer.toHexString(dataByte[i + 1] & 0xFF).toUpperCase().equals("AF")) { // Status.CMD_TYPE or upgrade.CMD_TYPE
                        position = 0;
                    }
                } else {
                    // A 0x55 at the end of a datagram cannot be checked against the next byte, so
                    // it starts a frame only if the previous one is complete; a header split as 55
                    // and AA across two datagrams is still assembled.
                    if (position == ONE_UDP_PACKET_BYTES) {
                        position = 0;
                    }
                }
            }
            // Bytes after a complete frame are skipped until a header resets position.
            if (position < ONE_UDP_PACKET_BYTES) {          // 接收到响应的数据
                packetBuffer[position] = dataByte[i];       // 单元素复制
                position++;
                if (position == ONE_UDP_PACKET_BYTES) {

                    // The frame is copied into a new UdpPacket at once, before later bytes
                    // overwrite packetBuffer.
                    UdpPacket receivedPacket = convertReceiveBufferToPacket(packetBuffer);
                    if (receivedPacket != null) {
                        ControlMessage controlMessage = receivedPacket.unpack(); // 解析数据包信息
                        if (controlMessage != null)
                            sendMessageToParentHandler(controlMessage.cmdType, controlMessage);
                    }

                }
            }
        }
    }

    /**
     * 将接收到的数据包转变为控制信息包
     * @param dataBuffer 接收到的数据
     * @return 返回解析结果的控制信息
     */
    public UdpPacket convertReceiveBufferToPacket(byte[] dataBuffer) {
        // A local counter, separate from the position field used by handleData.
        int position = 0;

        UdpPacket udpPacket = new UdpPacket();

        // Frame layout: two header bytes, command type, device id, eight payload bytes, then the
        // CRC byte at index 12.
        udpPacket.header1 = dataBuffer[position++];
        udpPacket.header2 = dataBuffer[position++];
        udpPacket.cmdType = dataBuffer[position++];
        udpPacket.deviceId = dataBuffer[position++];
        for (int i = 0; i<8; i++) {
            PacketPayload payload = udpPacket.payload;
            payload.putByte(dataBuffer[position++]);
        }

        if (!inUpgrading) {     // 升级模式只有部分位含有数据
            // 只有非升级数据时才进行CRC校验
            int crc = udpPacket.generateCRC();

            // Only the low 8 bits of generateCRC are compared; a mismatch drops the frame by
            // returning null, which handleData ignores.
            if (((byte)(crc & 0xff)) != dataBuffer[position]) {
                System.err.println("Receive Packet CRC illegal! CRC = " +  Integer.toHexString(crc & 0xff).toUpperCase() + ", value = " + Integer.toHexString(dataBuffer[position] & 0xFF).toUpperCase() + ", Drop this packet.\n");
                System.err.println("Drop Packet Info:" + udpPacket.unpack().toString());
                udpPacket = null;
            }
        }

        return udpPacket;
    }

    /**
     * 把发送数据放到发送队列中
     * @param udpPacket 控制信息
     */
    public void putPacketIntoSendQueue(UdpPacket udpPacket) {
        if (!mPacketsToSend.offer(udpPacket)){
            Log.e(TAG, "Unable to send packet. Packet queue is full!");
        }
    }

    /**
     * 把命令或数据封包，调用sendData()发送
     * @param udpPacket 控制信息
     */
    private void sendUdpPacket(UdpPacket udpPacket) {
        byte[] sendPacketBuffer = udpPacket.encodePacket();
        sendData(sendPacketBuffer);
    }

    /**
     * 发送数据
     * @param sendPacketBuffer 编码后的数据
     */
    private void sendData(byte[] sendPacketBuffer){
        try {
            sendBuffer = sendPacketBuffer;

            // remoteIP is resolved on every send; an unknown host raises UnknownHostException, an
            // IOException, and takes the same path as a failed send.
            sendPacket = new DatagramPacket(sendBuffer, sendBuffer.length, InetAddress.getByName(remoteIP), remotePort);
            // With no socket the packet is built but not sent, and no error is reported.
            if (udpSocket != null)
                udpSocket.send(sendPacket);
            sendPacket = null;  // 发送完成后为空数据，释放

        } catch (IOException ie) {
            // The socket is closed and cleared and the parent gets code 104 with no object, but
            // the connection status is left as it is.
            if (udpSocket != null) {
                udpSocket.close();
                udpSocket = null; // 关闭时要刷新为空
            }
            sendPacket = null;
            System.err.println("UDP Thread send data error:" + ie.getMessage());
            sendMessageToParentHandler(CMD_TYPE_CONNECTION_EXCEPTION, null);
        }
    }

    /**
     * 开启UDP连接线程
     */
    private void startUdpThread(){
        // Starts a receiver only when none is recorded, so repeated calls do not create a second
        // one.
        if( udpThread == null )
        {
            udpThread = new Thread( this );
            udpThread.start();
        }
    }
    
    /**
     * 关闭UDP连接线程
     */
    private void stopUdpThread() {
        try {
            if( udpThread != null )
            {
                // Interrupt alone does not end a blocked DatagramSocket.receive; the receiver is
                // released by the socket close in disConnectSocket and then exits because
                // udpThread no longer points to it.
                if (udpThread.isAlive() && !udpThread.isInterrupted()) {
                    udpThread.interrupt();
                }
                udpThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接到UDP服务器
     * @return 返回连接结果
     */
    public int connectSocket() {
        int connectResult = CONNECT_SUCCESS;
        // Only a caller that finds the link DISCONNECTED goes on; calls while connecting or
        // connected return CONNECT_EXIST.
        if (mConnectionStatus.compareAndSet(UDP_CONNECTION_DISCONNECTED, UDP_CONNECTION_CONNECTING)) {
            try {
                //实例化udpSocket
                if (udpSocket == null)
                    udpSocket = new DatagramSocket(localPort);

                //实例化接收读包
                if (rcvPacket == null)
                    rcvPacket = new DatagramPacket(rcvBuffer, rcvBuffer.length);

                // The status turns CONNECTED only when the new thread runs, so until then it reads
                // CONNECTING.
                startUdpThread();
            } catch (SocketException es) {
                // A bind failure, such as the local port being in use, resets everything through
                // disConnectSocket, returning the status to DISCONNECTED so a later call can
                // retry.
                disConnectSocket();
                System.err.println("UDP Thread open udp port error:" + es.getMessage());
                connectResult = CONNECT_FAILED;
            }
        } else {
            connectResult = CONNECT_EXIST;
        }
        return connectResult;
    }

    /**
     * 关闭UDP连接
     */
    public void disConnectSocket() {
        // Closing the socket first releases a blocked receive before the status change lets both
        // loops exit.
        if (udpSocket != null) {
            udpSocket.close();
            udpSocket = null;
        }

        if (rcvPacket != null) {

            rcvPacket = null;
        }

        mConnectionStatus.set(UDP_CONNECTION_DISCONNECTED);

        if (sendingThread != null && sendingThread.isAlive() && !sendingThread.isInterrupted()) {
            sendingThread.interrupt();
        } // 发送线程结束,放在sock关闭之后

        // Clears udpThread so the old receiver's loop check fails and a later connectSocket can
        // start a new one.
        stopUdpThread();          // 非常重要
    }

    public int getConnectionStatus() { return mConnectionStatus.get();}

    /**
     * 判断输入的字符（16进制）是否在范围内
     */
    private boolean isCharInRange(char c) {
        if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F'))
            return true;
        return false;
    }

    /**
     * Parses hex text and keeps the low 8 bits: "FF" gives 255 and then the byte -1; non-hex input
     * throws NumberFormatException.
     */
    private byte stringToByte(String s) {
        return Integer.valueOf(String.valueOf(Integer.parseInt(s, 16))).byteValue();
    }

    /**
     * 将data数组按照base64编码
     * @param data 数组数据
     * @return 字符串数据
     */
    public static String generateSendDataString(byte[] data) {
        // Base64.NO_WRAP keeps the output on one line; the data is placed
        // into the JSON string without escaping.
        String base64String =  Base64.encodeToString(data, Base64.NO_WRAP);
        // Example: bytes 01 02 03 encode to AQID, giving {"message":"transdata","data":"AQID"}.
        return "{\"message\":\"transdata\",\"data\":\"" +  base64String + "\"}";
    }
}
