/*
 * Stand-in for the drone (a device, not rebuilt): a plain in-process imitation of the Wi-Fi
 * drone that speaks the app's protocols on 127.0.0.1, written from the app's own code
 * (communication/UdpConnection, communication/messages/**, activity/flyControl,
 * activity/setting, activity/upgrade, activity/main/MainLomoActivity):
 *
 *  - UDP, the flight controller (13-byte frames 0x55, header2, cmdType, deviceId, 8 payload
 *    bytes, low byte of the additive sum of bytes 0..11; app -> drone header2 0xAF, drone -> app
 *    0xAA, the app accepts 0xAA and 0xAF). Multi-byte payload fields use PacketPayload.BYTE_ORDER
 *    (little-endian). It learns the app's address from the datagrams it gets, answers the version
 *    request and sends the version when the app (re)appears, sends telemetry (prepare info 0x01,
 *    basic info 0x02, motion 0x03, GPS 0x04, electric 0x05) while it knows the app, follows
 *    take-off / landing / emergency stop / return home, calibration (prepare-info calibration
 *    2 -> 3 -> 1), attitude set (APPACK 0x0A with ackCmdType 0x80, result 1) and the
 *    flight-controller firmware upgrade (8-byte chunks, cmd 0xF0; frames A5 5A cmd len ... CRC-16;
 *    ACK 12 bytes split over two 0xF1 frames), keeping the firmware bytes it received.
 *  - TCP, the camera board's firmware upload (the app writes the raw file and closes; no answer is
 *    read). Every upload is kept.
 *  - HTTP, a "files by path" server: camera media (http://192.168.100.1 + path), the u-blox
 *    AssistNow file (/GetOnlineData.ashx, pre-filled), firmware and APK downloads. GET and HEAD,
 *    with Content-Length and byte ranges. The GPS-assist reply is a plain stand-in for the assist
 *    service: one fixed file, whatever the request asks.
 *
 * UDP binds 127.0.0.1:18871 (the drone's port; the app sends there from its port 18872) when
 * free, else a free port; TCP and HTTP take free ports. All threads are daemon threads. The
 * drone keeps real time (java.time.Clock), not Robolectric's paused clock. current() gives the
 * running instance to other stand-ins (e.g. the camera SDK registering media with addMediaFile).
 */
package standin;

import com.draledex.kudolodrone.communication.UpgradeCrc16CheckSum;
import com.draledex.kudolodrone.communication.messages.PacketPayload;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DroneStandIn {

    // ------------------------------------------------------------------ constants

    /** The drone's UDP port (MyApplication: remote port 18871; the app itself binds 18872). */
    public static final int DRONE_UDP_PORT = 18871;
    /** Path of the u-blox AssistNow request (MainLomoActivity.getGPSAidedForDrone). */
    public static final String GPS_ASSIST_PATH = "/GetOnlineData.ashx";

    /** Byte order of every multi-byte payload field, shared with the app's PacketPayload. */
    private static final ByteOrder ORDER = PacketPayload.BYTE_ORDER;

    private static final int FRAME_BYTES = 13;
    private static final int HEADER1 = 0x55;
    private static final int HEADER2_FROM_APP = 0xAF;
    private static final int HEADER2_FROM_DRONE = 0xAA;

    // device 1 (flight controller), drone -> app
    private static final int CMD_VERSION = 0x00;
    private static final int CMD_PREPARE_INFO = 0x01;
    private static final int CMD_BASIC_INFO = 0x02;
    private static final int CMD_MOTION = 0x03;
    private static final int CMD_GPS = 0x04;
    private static final int CMD_ELECTRIC = 0x05;
    private static final int CMD_APP_ACK = 0x0A;
    // device 1, app -> drone
    private static final int CMD_BASIC_CONTROL = 0x01;
    private static final int CMD_JOYSTICK = 0x02;
    private static final int CMD_PHONE_GPS = 0x03;
    private static final int CMD_PHONE_GPS_ACCURACY = 0x04;
    private static final int CMD_FENCE_SET = 0x05;
    private static final int CMD_PHONE_GPS_SPEED = 0x06;
    private static final int CMD_FLIGHT_CONTROL_ACK = 0x07;
    private static final int CMD_RETURN_HOME = 0x08;
    private static final int CMD_FLY_MODE_SET = 0x09;
    private static final int CMD_CALIBRATION = 0x0A;
    private static final int CMD_SELFIE = 0x0B;
    private static final int CMD_ROTATE = 0x0C;
    private static final int CMD_ATTITUDE_SET = 0x81;
    // device 0
    private static final int CMD_UPGRADE_TO_DRONE = 0xF0;
    private static final int CMD_UPGRADE_TO_APP = 0xF1;
    private static final int CMD_GPS_AIDED = 0xF5;

    /** Flight status (BasicInfo.takeOffOrLanding) as the fly screen reads it. */
    public static final int STATUS_TOOK_OFF = 1, STATUS_LANDED = 2, STATUS_HOVER = 3,
            STATUS_DESCENDING = 4, STATUS_RISING = 5;
    /** Calibration (PrepareInfo.calibration) as the fly and settings screens read it. */
    public static final int CALIBRATION_NEEDED = 0, CALIBRATION_DONE = 1, CALIBRATION_XY = 2,
            CALIBRATION_Z = 3;
    /** Upgrade stages of the stand-in (see upgradeStage()). */
    public static final String UPGRADE_IDLE = "idle", UPGRADE_PREPARED = "prepared",
            UPGRADE_RECEIVING = "receiving", UPGRADE_DONE = "done", UPGRADE_FAILED = "failed";

    private static volatile DroneStandIn current;
    private static final Clock CLOCK = Clock.systemUTC();

    // ------------------------------------------------------------------ sockets and threads

    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final HttpServer http;
    private final ExecutorService httpExecutor;
    private final ScheduledExecutorService ticker;
    private volatile boolean running = true;
    private final Object sendLock = new Object();

    // ------------------------------------------------------------------ drone state (guarded by this)

    private volatile boolean verbose = true;
    private SocketAddress app;          // where replies and telemetry go
    private long lastRxAt;              // time of the app's last datagram
    private long lastUpgradeRxAt;       // time of the app's last upgrade chunk
    private long peerTimeoutMs = 0;     // 0: keep sending telemetry to the last known app
    private boolean telemetryEnabled = true;
    private long telemetryIntervalMs = 100;
    private long versionIntervalMs = 0;  // 0: version only when the app appears or asks
    private long lastVersionAt;
    private long tick;
    private int replyHeader2 = HEADER2_FROM_DRONE;

    private int seriesType = 0;         // 0 9611, 1 9611S, 2 9611M, 3 9612
    private int hardwareMain = 1, hardwareVice = 0, softwareMain = 2, softwareVice = 3;

    private int flightStatus = STATUS_LANDED;
    private int lockStatus = 0;
    private double heightDm = 0;        // MotionData.height is in decimetres
    private int takeOffHeightDm = 12;
    private long flightStepMs = 500;
    private long phaseStartedAt;
    private double phaseStartHeight;
    private boolean returningHome;
    private short rol, pit, yaw;        // BasicInfo angles reported
    private short[] stick = new short[4];   // last joystick frame: ROL, PIT, YAW, heightSpeed
    private double headingDeg = 0;
    private int angleToPhone = 0;
    private int horizontalSpeed = 0, radius = 0;

    private int battery = 80;
    private float longitude = 113.9345f, latitude = 22.5431f;
    private int gpsQuality = 8;
    private int signal = 90;
    private int temperature = 1;
    private int calibration = CALIBRATION_DONE;
    private boolean calibrationAutoAdvance = true;
    private long calibrationStepMs = 1500;
    private long calibrationStepAt;
    private int magneticField = 1, securityEnvironment = 1, readyToFly = 1, exist = 1;

    private boolean ackAttitude = true;
    private int attitudeAcksPerRequest = 1;
    private int attitudeAckCmd = 0x80;  // the fly screen waits for 0x80 (it sends 0x81)
    private int attitudeSetCount;
    private int[] attitudeValues = new int[2];

    private int emergencyStops, takeOffs, landings, returnHomes, calibrationsStarted;
    private float[] phoneGps = new float[2], homeTarget = new float[2];
    private int rotateMode, selfie;
    private final ByteArrayOutputStream gpsAided = new ByteArrayOutputStream();
    private final Map<Integer, Integer> receivedCounts = new TreeMap<Integer, Integer>();

    // flight-controller upgrade
    private ByteArrayOutputStream upFrame;
    private int upFrameExpected;
    private long upLastChunkAt;
    private String upgradeStage = UPGRADE_IDLE;
    private int upFileLength = -1, upPartCount, upPartSize = 128;
    private final Map<Integer, byte[]> upParts = new TreeMap<Integer, byte[]>();
    private byte[] upMd5;
    private final int[] upFrameCounts = new int[4];
    private int upCrcErrors;
    private boolean ackUpgrade = true, enforceUpgradeCrc = true;
    private int dropUpgradeAcks, rejectUpgradeFrames, misIndexPartAcks;

    // camera-board upload over TCP
    private final List<byte[]> cameraUploads = new CopyOnWriteArrayList<byte[]>();

    // HTTP files
    private final Map<String, HttpFile> files = new ConcurrentHashMap<String, HttpFile>();
    private final List<String> httpRequests = new CopyOnWriteArrayList<String>();

    private static final class HttpFile {
        final byte[] data;
        final String type;

        HttpFile(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    // ------------------------------------------------------------------ start / stop

    /** Starts a drone on 127.0.0.1: UDP 18871 if free (else a free port), TCP and HTTP free. */
    public static DroneStandIn start() {
        return start(DRONE_UDP_PORT);
    }

    /** Starts a drone with UDP on the given port (0 = any free port); falls back to a free port. */
    private static DroneStandIn start(int udpPort) {
        try {
            DroneStandIn drone = new DroneStandIn(udpPort);
            current = drone;
            return drone;
        } catch (IOException e) {
            throw new IllegalStateException("drone stand-in could not start: " + e, e);
        }
    }

    /** The most recently started drone that is still running, or null. */
    public static DroneStandIn current() {
        DroneStandIn d = current;
        return d != null && d.running ? d : null;
    }

    private DroneStandIn(int udpPort) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        DatagramSocket socket;
        try {
            socket = new DatagramSocket(new InetSocketAddress(loopback, udpPort));
        } catch (SocketException busy) {
            socket = new DatagramSocket(new InetSocketAddress(loopback, 0));
            log("UDP port " + udpPort + " busy (" + busy.getMessage() + "), using "
                    + socket.getLocalPort());
        }
        udp = socket;
        tcp = new ServerSocket();
        tcp.bind(new InetSocketAddress(loopback, 0));

        http = HttpServer.create(new InetSocketAddress(loopback, 0), 16);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveHttp(exchange);
            }
        });
        httpExecutor = Executors.newCachedThreadPool(daemonThreads("drone-http"));
        http.setExecutor(httpExecutor);
        // The server's dispatcher thread inherits daemon status from the thread that starts it.
        Thread starter = daemonThreads("drone-http-start").newThread(new Runnable() {
            @Override
            public void run() {
                http.start();
            }
        });
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Every GPS-assist request gets these same bytes, whatever its query asks, unless a file
        // was added under the path together with that exact query. The public AssistNow Online
        // service builds its reply from the request's parameters and from current satellite data.
        addMediaFile(GPS_ASSIST_PATH, sampleAssistNowData(), "application/ubx");

        daemonThreads("drone-udp").newThread(new Runnable() {
            @Override
            public void run() {
                udpLoop();
            }
        }).start();
        daemonThreads("drone-tcp").newThread(new Runnable() {
            @Override
            public void run() {
                tcpLoop();
            }
        }).start();
        ticker = Executors.newSingleThreadScheduledExecutor(daemonThreads("drone-tick"));
        ticker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    onTick();
                } catch (Throwable t) {
                    log("tick failed: " + t);
                }
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        log("started: UDP 127.0.0.1:" + udpPort() + ", TCP " + tcpPort() + ", HTTP " + httpPort());
    }

    public void stop() {
        if (!running) return;
        running = false;
        ticker.shutdownNow();
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        httpExecutor.shutdownNow();
        if (current == this) current = null;
        log("stopped");
    }

    public boolean isRunning() {
        return running;
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    /** Port of the camera-firmware upload (the app's "192.168.100.1:8000"). */
    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", to use in place of "http://192.168.100.1" and other hosts. */
    public String httpBaseUrl() {
        return "http://127.0.0.1:" + httpPort();
    }

    // ------------------------------------------------------------------ UDP receive

    private void udpLoop() {
        byte[] buffer = new byte[2048];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
            } catch (IOException e) {
                if (running) log("UDP receive: " + e.getMessage());
                continue;
            }
            try {
                onDatagram(packet.getSocketAddress(),
                        Arrays.copyOfRange(packet.getData(), packet.getOffset(),
                                packet.getOffset() + packet.getLength()));
            } catch (Throwable t) {
                log("UDP handling failed: " + t);
            }
        }
    }

    private void onDatagram(SocketAddress from, byte[] data) {
        boolean hello;
        synchronized (this) {
            long now = now();
            // A new address, or the app back after a silence (it reopens its socket per screen).
            hello = app == null || !app.equals(from) || now - lastRxAt > 1000;
            if (app == null || !app.equals(from)) log("app at " + from);
            app = from;
            lastRxAt = now;
        }
        // One frame per datagram is what the app sends; scan anyway.
        int i = 0;
        boolean upgradeChunk = false;
        while (i + FRAME_BYTES <= data.length) {
            int h2 = data[i + 1] & 0xFF;
            if ((data[i] & 0xFF) != HEADER1 || (h2 != HEADER2_FROM_APP && h2 != HEADER2_FROM_DRONE)) {
                i++;
                continue;
            }
            byte[] frame = Arrays.copyOfRange(data, i, i + FRAME_BYTES);
            i += FRAME_BYTES;
            if (checksum(frame) != frame[12]) {
                log("bad checksum, dropped: " + hex(frame));
                continue;
            }
            int cmd = frame[2] & 0xFF;
            int dev = frame[3] & 0xFF;
            upgradeChunk |= cmd == CMD_UPGRADE_TO_DRONE;
            handleFrame(dev, cmd, frame);
        }
        if (hello && !upgradeChunk) sendVersion();
    }

    private void handleFrame(int dev, int cmd, byte[] frame) {
        ByteBuffer p = ByteBuffer.wrap(frame, 4, 8).slice().order(ORDER);
        synchronized (this) {
            int key = (dev << 8) | cmd;
            Integer n = receivedCounts.get(key);
            receivedCounts.put(key, n == null ? 1 : n + 1);
        }
        if (cmd == CMD_UPGRADE_TO_DRONE && (dev == 0 || dev == 1)) {
            // dev 0: MessageUpgrade (live code); dev 1: MessagePrepareUpgrade (same bytes, unused)
            onUpgradeChunk(Arrays.copyOfRange(frame, 4, 12));
            return;
        }
        if (dev == 0 && cmd == CMD_GPS_AIDED) {
            synchronized (this) {
                gpsAided.write(frame, 4, 8);
            }
            return;
        }
        if (dev != 1) {
            log("ignored frame dev " + dev + " cmd 0x" + Integer.toHexString(cmd));
            return;
        }
        switch (cmd) {
            case CMD_VERSION:
                sendVersion();
                break;
            case CMD_BASIC_CONTROL:
                onBasicControl(p.get(0), p.get(1), p.get(2), p.get(3));
                break;
            case CMD_JOYSTICK:
                synchronized (this) {
                    stick = new short[]{p.getShort(0), p.getShort(2), p.getShort(4), p.getShort(6)};
                }
                break;
            case CMD_PHONE_GPS:
                synchronized (this) {
                    phoneGps = new float[]{p.getFloat(0), p.getFloat(4)};
                }
                break;
            case CMD_RETURN_HOME:
                onReturnHome(p.getFloat(0), p.getFloat(4));
                break;
            case CMD_CALIBRATION:
                if (p.get(0) == 1) startCalibration();
                break;
            case CMD_SELFIE:
                synchronized (this) {
                    selfie = p.get(0);
                }
                break;
            case CMD_ROTATE:
                synchronized (this) {
                    rotateMode = p.get(0);
                }
                break;
            case CMD_ATTITUDE_SET:
                onAttitudeSet(p.getInt(0), p.getInt(4));
                break;
            case CMD_PHONE_GPS_ACCURACY:
            case CMD_PHONE_GPS_SPEED:
            case CMD_FENCE_SET:
            case CMD_FLIGHT_CONTROL_ACK:
            case CMD_FLY_MODE_SET:
                break;  // kept in receivedCounts only
            default:
                log("unknown command 0x" + Integer.toHexString(cmd));
        }
    }

    // ------------------------------------------------------------------ flight

    private void onBasicControl(byte takeOff, byte emergencyStop, byte autoLanding, byte returnToHome) {
        boolean changed = false;
        synchronized (this) {
            long now = now();
            if (emergencyStop == 1) {
                if (flightStatus != STATUS_LANDED || heightDm > 0) emergencyStops++;
                flightStatus = STATUS_LANDED;
                heightDm = 0;
                lockStatus = 0;
                returningHome = false;
                changed = true;
            } else if (takeOff == 1 && flightStatus == STATUS_LANDED) {
                takeOffs++;
                flightStatus = STATUS_TOOK_OFF;
                lockStatus = 1;
                phaseStartedAt = now;
                changed = true;
                log("take-off");
            } else if (autoLanding == 1 && flightStatus != STATUS_LANDED
                    && flightStatus != STATUS_DESCENDING) {
                beginDescent(now);
                changed = true;
                log("landing");
            } else if (returnToHome == 1 && flightStatus != STATUS_LANDED && !returningHome) {
                returnHomes++;
                returningHome = true;
                beginDescent(now);
                changed = true;
            }
        }
        if (changed) sendBasicInfo();
    }

    private void onReturnHome(float lon, float lat) {
        boolean changed = false;
        synchronized (this) {
            homeTarget = new float[]{lon, lat};
            if (flightStatus != STATUS_LANDED && !returningHome) {
                returnHomes++;
                returningHome = true;
                beginDescent(now());
                changed = true;
                log("return home to " + lon + ", " + lat);
            }
        }
        if (changed) sendBasicInfo();
    }

    private void beginDescent(long now) {
        flightStatus = STATUS_DESCENDING;
        phaseStartedAt = now;
        phaseStartHeight = heightDm;
    }

    /** Moves the flight and calibration along; sends telemetry. Runs every 50 ms. */
    private void onTick() {
        boolean statusChanged = false, calibrationChanged = false, telemetry = false, slow = false,
                version = false;
        synchronized (this) {
            long now = now();
            double dt = 0.05;
            switch (flightStatus) {
                case STATUS_TOOK_OFF:
                    if (now - phaseStartedAt >= flightStepMs) {
                        flightStatus = STATUS_RISING;
                        phaseStartedAt = now;
                        phaseStartHeight = heightDm;
                        statusChanged = true;
                    }
                    break;
                case STATUS_RISING: {
                    double f = Math.min(1.0, (now - phaseStartedAt) / (double) Math.max(1, flightStepMs));
                    heightDm = phaseStartHeight + (takeOffHeightDm - phaseStartHeight) * f;
                    if (f >= 1.0) {
                        flightStatus = STATUS_HOVER;
                        statusChanged = true;
                    }
                    break;
                }
                case STATUS_DESCENDING: {
                    double f = Math.min(1.0, (now - phaseStartedAt) / (double) Math.max(1, 2 * flightStepMs));
                    heightDm = phaseStartHeight * (1 - f);
                    if (f >= 1.0) {
                        flightStatus = STATUS_LANDED;
                        heightDm = 0;
                        lockStatus = 0;
                        if (!returningHome) landings++;
                        returningHome = false;
                        statusChanged = true;
                        log("landed");
                    }
                    break;
                }
                case STATUS_HOVER:
                    // sticks: heightSpeed +-1000 = +-2 m/s, YAW +-1000 = +-90 deg/s
                    heightDm = Math.max(0, Math.min(1200, heightDm + stick[3] / 1000.0 * 20 * dt));
                    headingDeg = ((headingDeg + stick[2] / 1000.0 * 90 * dt) % 360 + 360) % 360;
                    break;
                default:
                    break;
            }
            if (calibrationAutoAdvance && (calibration == CALIBRATION_XY || calibration == CALIBRATION_Z)
                    && now - calibrationStepAt >= calibrationStepMs) {
                calibration = calibration == CALIBRATION_XY ? CALIBRATION_Z : CALIBRATION_DONE;
                calibrationStepAt = now;
                calibrationChanged = true;
                log("calibration -> " + calibration);
            }
            boolean upgrading = now - lastUpgradeRxAt < 2000;
            boolean peerAlive = app != null && (peerTimeoutMs <= 0 || now - lastRxAt < peerTimeoutMs);
            long ticksPerSend = Math.max(1, telemetryIntervalMs / 50);
            tick++;
            telemetry = telemetryEnabled && peerAlive && !upgrading && tick % ticksPerSend == 0;
            slow = telemetry && (tick / ticksPerSend) % 5 == 0;
            version = telemetry && versionIntervalMs > 0 && now - lastVersionAt >= versionIntervalMs;
            if (version) lastVersionAt = now;
            if (upgrading || !peerAlive || !telemetryEnabled) {
                statusChanged = calibrationChanged = false;
            }
        }
        if (statusChanged || telemetry) sendBasicInfo();
        if (calibrationChanged || telemetry) sendPrepareInfo();
        if (telemetry) sendMotion();
        if (slow) {
            sendElectric();
            sendGps();
        }
        if (version) sendVersion();
    }

    // ------------------------------------------------------------------ calibration, attitude

    private void startCalibration() {
        synchronized (this) {
            if (flightStatus != STATUS_LANDED) {
                log("calibration refused in flight");
                return;
            }
            calibrationsStarted++;
            calibration = CALIBRATION_XY;
            calibrationStepAt = now();
            log("calibration -> " + calibration);
        }
        sendPrepareInfo();
    }

    private void onAttitudeSet(int value1, int value2) {
        int acks;
        int ackCmd;
        synchronized (this) {
            attitudeSetCount++;
            attitudeValues = new int[]{value1, value2};
            acks = ackAttitude ? attitudeAcksPerRequest : 0;
            ackCmd = attitudeAckCmd;
        }
        for (int i = 0; i < acks; i++) {
            sendFrame(CMD_APP_ACK, 1, payload().put((byte) ackCmd).put((byte) 1).put((byte) 1));
        }
    }

    // ------------------------------------------------------------------ telemetry frames

    private static ByteBuffer payload() {
        return ByteBuffer.allocate(8).order(ORDER);
    }

    private void sendVersion() {
        ByteBuffer p = payload();
        synchronized (this) {
            p.put((byte) seriesType).put((byte) seriesType).put((byte) hardwareMain)
                    .put((byte) hardwareVice).put((byte) softwareMain).put((byte) softwareVice);
        }
        sendFrame(CMD_VERSION, 1, p);
    }

    private void sendPrepareInfo() {
        ByteBuffer p = payload();
        synchronized (this) {
            p.put((byte) exist).put((byte) temperature).put((byte) calibration)
                    .put((byte) magneticField).put((byte) securityEnvironment).put((byte) signal)
                    .put((byte) gpsQuality).put((byte) readyToFly);
        }
        sendFrame(CMD_PREPARE_INFO, 1, p);
    }

    private void sendBasicInfo() {
        ByteBuffer p = payload();
        synchronized (this) {
            p.putShort(rol).putShort(pit).putShort(yaw).put((byte) lockStatus).put((byte) flightStatus);
        }
        sendFrame(CMD_BASIC_INFO, 1, p);
    }

    private void sendMotion() {
        ByteBuffer p = payload();
        synchronized (this) {
            int vSpeed = flightStatus == STATUS_RISING ? 10 : flightStatus == STATUS_DESCENDING ? -10
                    : flightStatus == STATUS_HOVER ? stick[3] / 50 : 0;
            p.putShort((short) radius).putShort((short) horizontalSpeed)
                    .putShort((short) Math.round(heightDm)).putShort((short) vSpeed);
        }
        sendFrame(CMD_MOTION, 1, p);
    }

    private void sendGps() {
        byte[] frame;
        synchronized (this) {
            // Floats can hold a "55 AA"/"55 AF" pair, which the app would take for a frame start;
            // nudge the position by a hair until the frame is clean.
            float lon = longitude, lat = latitude;
            for (int i = 0; ; i++) {
                frame = frame(CMD_GPS, 1, payload().putFloat(lon).putFloat(lat));
                if (!hasFalseHeader(frame) || i > 20) break;
                lon = Math.nextUp(lon);
            }
        }
        send(frame);
    }

    private void sendElectric() {
        ByteBuffer p = payload();
        synchronized (this) {
            p.putShort((short) battery).putShort((short) 0).putShort((short) Math.round(headingDeg))
                    .putShort((short) angleToPhone);
        }
        sendFrame(CMD_ELECTRIC, 1, p);
    }

    // ------------------------------------------------------------------ framing and sending

    private byte[] frame(int cmd, int dev, ByteBuffer payload) {
        byte[] f = new byte[FRAME_BYTES];
        f[0] = (byte) HEADER1;
        f[1] = (byte) replyHeader2;
        f[2] = (byte) cmd;
        f[3] = (byte) dev;
        byte[] p = payload.array();
        System.arraycopy(p, 0, f, 4, Math.min(8, p.length));
        f[12] = checksum(f);
        return f;
    }

    private static byte checksum(byte[] f) {
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += f[i] & 0xFF;
        return (byte) sum;
    }

    /** True if a 0x55 followed by 0xAA/0xAF appears after the start: the app would restart there. */
    private static boolean hasFalseHeader(byte[] f) {
        for (int i = 1; i < f.length - 1; i++) {
            int b = f[i + 1] & 0xFF;
            if ((f[i] & 0xFF) == HEADER1 && (b == 0xAA || b == 0xAF)) return true;
        }
        return false;
    }

    private void sendFrame(int cmd, int dev, ByteBuffer payload) {
        byte[] f;
        synchronized (this) {
            f = frame(cmd, dev, payload);
        }
        if (hasFalseHeader(f)) log("warning: frame holds a header pair, the app will lose it: " + hex(f));
        send(f);
    }

    private void send(byte[]... frames) {
        SocketAddress to;
        synchronized (this) {
            to = app;
        }
        if (to == null || !running) return;
        synchronized (sendLock) {   // keeps the two halves of an upgrade ACK together
            for (byte[] f : frames) {
                try {
                    udp.send(new DatagramPacket(f, f.length, to));
                } catch (IOException e) {
                    if (running) log("UDP send: " + e.getMessage());
                }
            }
        }
    }

    // ------------------------------------------------------------------ flight-controller upgrade

    /**
     * Chunks of 8 bytes; a chunk starting A5 5A begins a frame of 5 + len + 2 bytes. The app sends
     * a frame's chunks 5 ms apart and resends only after 300 ms or more, so a chunk starting A5 5A
     * that arrives after a pause also restarts a frame that was left incomplete.
     */
    private void onUpgradeChunk(byte[] chunk) {
        byte[] complete = null;
        synchronized (this) {
            long now = now();
            lastUpgradeRxAt = now;
            boolean startsFrame = chunk[0] == (byte) 0xA5 && chunk[1] == (byte) 0x5A;
            if (upFrame != null && startsFrame && now - upLastChunkAt > 100) {
                log("upgrade: incomplete frame dropped (" + upFrame.size() + "/" + upFrameExpected + ")");
                upFrame = null;
            }
            if (upFrame == null) {
                if (!startsFrame) {
                    log("upgrade: stray chunk " + hex(chunk));
                    return;
                }
                int len = ByteBuffer.wrap(chunk).order(ORDER).getShort(3) & 0xFFFF;
                if (len > 1024) {
                    log("upgrade: implausible length " + len);
                    return;
                }
                upFrame = new ByteArrayOutputStream();
                upFrameExpected = 5 + len + 2;
            }
            upFrame.write(chunk, 0, chunk.length);
            upLastChunkAt = now;
            if (upFrame.size() >= upFrameExpected) {
                complete = Arrays.copyOf(upFrame.toByteArray(), upFrameExpected);
                upFrame = null;
            }
        }
        if (complete != null) onUpgradeFrame(complete);
    }

    private void onUpgradeFrame(byte[] f) {
        ByteBuffer b = ByteBuffer.wrap(f).order(ORDER);
        int cmd = f[2] & 0xFF;
        int len = b.getShort(3) & 0xFFFF;
        short crcSent = b.getShort(5 + len);
        short crcCalc = UpgradeCrc16CheckSum.appendCRC16CheckSum(Arrays.copyOf(f, 5 + len));
        boolean ok;
        int packIndex = 0;
        boolean sendAck;
        synchronized (this) {
            boolean crcOk = crcSent == crcCalc;
            if (!crcOk) {
                upCrcErrors++;
                log("upgrade: CRC mismatch on cmd " + cmd + " (sent " + Integer.toHexString(crcSent & 0xFFFF)
                        + ", computed " + Integer.toHexString(crcCalc & 0xFFFF) + ")");
            }
            crcOk |= !enforceUpgradeCrc;
            if (cmd < upFrameCounts.length) upFrameCounts[cmd]++;
            switch (cmd) {
                case 0:     // prepare: len 1, data 1
                    ok = crcOk && len == 1;
                    if (ok) {
                        upgradeStage = UPGRADE_PREPARED;
                        upParts.clear();
                        upFileLength = -1;
                        upMd5 = null;
                        log("upgrade: prepare");
                    }
                    break;
                case 1: {   // start: len 10, 1, 2 (second core), u32 file length, u32 part count
                    int fileLength = b.getInt(7);
                    int parts = b.getInt(11);
                    ok = crcOk && len == 10 && fileLength > 0 && parts > 0;
                    if (ok) {
                        if (upgradeStage.equals(UPGRADE_IDLE)) log("upgrade: start without prepare");
                        upgradeStage = UPGRADE_RECEIVING;
                        upFileLength = fileLength;
                        upPartCount = parts;
                        upPartSize = (int) ((fileLength + (long) parts - 1) / parts);
                        upParts.clear();
                        upMd5 = null;
                        log("upgrade: start, " + fileLength + " bytes in " + parts + " parts");
                    }
                    break;
                }
                case 2: {   // data: len = n + 2, u16 index, n bytes
                    packIndex = b.getShort(5) & 0xFFFF;
                    ok = crcOk && len >= 2 && upgradeStage.equals(UPGRADE_RECEIVING)
                            && packIndex < upPartCount;
                    if (ok) upParts.put(packIndex, Arrays.copyOfRange(f, 7, 5 + len));
                    break;
                }
                case 3: {   // end: len 18, u16 0, MD5[16] of the whole file
                    ok = false;
                    if (crcOk && len == 18 && upFileLength > 0) {
                        upMd5 = Arrays.copyOfRange(f, 7, 23);
                        boolean allParts = upParts.size() == upPartCount;
                        boolean md5Ok = Arrays.equals(upMd5, md5(assembleFirmware()));
                        ok = allParts && md5Ok;
                        log("upgrade: end, parts " + upParts.size() + "/" + upPartCount + ", MD5 "
                                + (md5Ok ? "matches" : "differs"));
                    }
                    if (crcOk) upgradeStage = ok ? UPGRADE_DONE : UPGRADE_FAILED;
                    notifyAll();
                    break;
                }
                default:
                    ok = false;
                    log("upgrade: unknown frame cmd " + cmd);
            }
            if (cmd == 2 && misIndexPartAcks > 0) {
                misIndexPartAcks--;
                packIndex++;
            }
            if (rejectUpgradeFrames > 0) {
                rejectUpgradeFrames--;
                ok = false;
            }
            sendAck = ackUpgrade;
            if (sendAck && dropUpgradeAcks > 0) {
                dropUpgradeAcks--;
                sendAck = false;
            }
        }
        if (sendAck) sendUpgradeAck(cmd, ok, packIndex);
    }

    /**
     * ACK: A5 5A, cmd, u16 msgLen (5), isOk, u16 reserve, u16 packIndex, u16 check (CRC-16 of the
     * 10 bytes before it), sent as two 0xF1 frames of device 0: bytes 0..7, then 8..11.
     */
    private void sendUpgradeAck(int cmd, boolean ok, int packIndex) {
        byte[] first = null, second = null;
        for (int reserve = 0; reserve < 256; reserve++) {
            ByteBuffer a = ByteBuffer.allocate(12).order(ORDER);
            a.put((byte) 0xA5).put((byte) 0x5A).put((byte) cmd).putShort((short) 5)
                    .put((byte) (ok ? 1 : 0)).putShort((short) reserve).putShort((short) packIndex);
            a.putShort(UpgradeCrc16CheckSum.appendCRC16CheckSum(Arrays.copyOf(a.array(), 10)));
            byte[] ack = a.array();
            synchronized (this) {
                first = frame(CMD_UPGRADE_TO_APP, 0, ByteBuffer.wrap(Arrays.copyOf(ack, 8)));
                second = frame(CMD_UPGRADE_TO_APP, 0, ByteBuffer.wrap(Arrays.copyOf(
                        Arrays.copyOfRange(ack, 8, 12), 8)));
            }
            // The check is not read by the app; a reserve value that keeps "55 AA" out is.
            if (!hasFalseHeader(first) && !hasFalseHeader(second)) break;
        }
        if (second[4] == (byte) 0xA5 && second[5] == (byte) 0x5A) {
            log("upgrade: ACK of part " + packIndex + " looks like a frame start to the app");
        }
        send(first, second);
    }

    private byte[] assembleFirmware() {
        if (upFileLength < 0) return null;
        byte[] out = new byte[upFileLength];
        for (Map.Entry<Integer, byte[]> part : upParts.entrySet()) {
            long at = (long) part.getKey() * upPartSize;
            if (at >= out.length) continue;
            byte[] data = part.getValue();
            System.arraycopy(data, 0, out, (int) at, (int) Math.min(data.length, out.length - at));
        }
        return out;
    }

    private static byte[] md5(byte[] data) {
        if (data == null) return null;
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ TCP camera-firmware upload

    private void tcpLoop() {
        while (running) {
            final Socket s;
            try {
                s = tcp.accept();
            } catch (IOException e) {
                if (running) log("TCP accept: " + e.getMessage());
                return;
            }
            daemonThreads("drone-tcp-upload").newThread(new Runnable() {
                @Override
                public void run() {
                    receiveUpload(s);
                }
            }).start();
        }
    }

    private void receiveUpload(Socket s) {
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try {
            InputStream in = s.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) got.write(buf, 0, n);
        } catch (IOException e) {
            log("camera upload broken after " + got.size() + " bytes: " + e.getMessage());
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        cameraUploads.add(got.toByteArray());
        log("camera upload: " + got.size() + " bytes");
        synchronized (this) {
            notifyAll();
        }
    }

    // ------------------------------------------------------------------ HTTP files

    private void serveHttp(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String rawPath = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
            httpRequests.add(method + " " + ex.getRequestURI());
            HttpFile file = query != null ? files.get(path + "?" + query) : null;
            if (file == null) file = files.get(path);
            Headers h = ex.getResponseHeaders();
            if (file == null) {
                byte[] msg = ("not found: " + path).getBytes("UTF-8");
                h.set("Content-Type", "text/plain");
                respond(ex, 404, msg, 0, msg.length, method);
                return;
            }
            if (!method.equals("GET") && !method.equals("HEAD")) {
                h.set("Allow", "GET, HEAD");
                ex.sendResponseHeaders(405, -1);
                return;
            }
            byte[] data = file.data;
            h.set("Content-Type", file.type);
            h.set("Accept-Ranges", "bytes");
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.trim().toLowerCase().startsWith("bytes=")) {
                String spec = range.trim().substring(6).split(",")[0].trim();
                int dash = spec.indexOf('-');
                long start, end;
                try {
                    if (dash == 0) {        // suffix: last N bytes
                        start = Math.max(0, data.length - Long.parseLong(spec.substring(1)));
                        end = data.length - 1;
                    } else {
                        start = Long.parseLong(spec.substring(0, dash));
                        String e = spec.substring(dash + 1);
                        end = e.isEmpty() ? data.length - 1 : Math.min(Long.parseLong(e), data.length - 1);
                    }
                } catch (RuntimeException bad) {
                    start = 0;
                    end = data.length - 1;
                }
                if (start >= data.length || start > end) {
                    h.set("Content-Range", "bytes */" + data.length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                h.set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
                respond(ex, 206, data, (int) start, (int) (end - start + 1), method);
                return;
            }
            respond(ex, 200, data, 0, data.length, method);
        } finally {
            ex.close();
        }
    }

    private static void respond(HttpExchange ex, int code, byte[] data, int off, int len, String method)
            throws IOException {
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, len == 0 ? -1 : len);
        if (len > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data, off, len);
            os.close();
        }
    }

    /** Serves data at path (e.g. a camera media path "/mnt/sdcard/DCIM/x.jpg"); type from the name. */
    public void addMediaFile(String path, byte[] data) {
        addMediaFile(path, data, contentTypeOf(path));
    }

    public void addMediaFile(String path, byte[] data, String contentType) {
        files.put(normalize(path), new HttpFile(data.clone(), contentType));
    }

    /** Same as addMediaFile; for firmware, APK and other downloads. */
    public void addFile(String path, byte[] data) {
        addMediaFile(path, data);
    }

    public void removeMediaFile(String path) {
        files.remove(normalize(path));
    }

    public List<String> mediaPaths() {
        return new ArrayList<String>(new TreeSet<String>(files.keySet()));
    }

    /** "GET /path?query" for every HTTP request served (or refused). */
    public List<String> httpRequests() {
        return new ArrayList<String>(httpRequests);
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    private static String contentTypeOf(String path) {
        String p = path.toLowerCase();
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".bmp")) return "image/bmp";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".mov")) return "video/quicktime";
        if (p.endsWith(".avi")) return "video/x-msvideo";
        if (p.endsWith(".ts")) return "video/mp2t";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".txt")) return "text/plain";
        if (p.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /** Some UBX AID-EPH messages (B5 62 0B 31, SV id + HOW, no ephemeris) as AssistNow data. */
    private static byte[] sampleAssistNowData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int sv = 1; sv <= 32; sv++) {
            byte[] msg = {(byte) 0xB5, 0x62, 0x0B, 0x31, 8, 0, (byte) sv, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            int a = 0, b = 0;
            for (int i = 2; i < 14; i++) {
                a = (a + (msg[i] & 0xFF)) & 0xFF;
                b = (b + a) & 0xFF;
            }
            msg[14] = (byte) a;
            msg[15] = (byte) b;
            out.write(msg, 0, msg.length);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ test hooks: state

    /** Back to a landed, calibrated drone; forgets received data (files served stay). */
    public synchronized void reset() {
        flightStatus = STATUS_LANDED;
        lockStatus = 0;
        heightDm = 0;
        returningHome = false;
        stick = new short[4];
        battery = 80;
        calibration = CALIBRATION_DONE;
        temperature = 1;
        signal = 90;
        gpsQuality = 8;
        attitudeSetCount = 0;
        emergencyStops = takeOffs = landings = returnHomes = calibrationsStarted = 0;
        receivedCounts.clear();
        gpsAided.reset();
        upgradeStage = UPGRADE_IDLE;
        upParts.clear();
        upFileLength = -1;
        upMd5 = null;
        upFrame = null;
        Arrays.fill(upFrameCounts, 0);
        upCrcErrors = 0;
        dropUpgradeAcks = rejectUpgradeFrames = misIndexPartAcks = 0;
        ackUpgrade = true;
        cameraUploads.clear();
        httpRequests.clear();
    }

    /** Address of the app as learnt from its datagrams, or null. */
    public synchronized SocketAddress appAddress() {
        return app;
    }

    public synchronized int flightStatus() {
        return flightStatus;
    }

    /** Forces the flight status (1 took off, 2 landed, 3 hover, 4 descending, 5 rising). */
    public void setFlightStatus(int status) {
        synchronized (this) {
            flightStatus = status;
            phaseStartedAt = now();
            phaseStartHeight = heightDm;
            if (status == STATUS_LANDED) heightDm = 0;
            if (status == STATUS_HOVER && heightDm == 0) heightDm = takeOffHeightDm;
            lockStatus = status == STATUS_LANDED ? 0 : 1;
        }
        sendBasicInfo();
    }

    public synchronized void setHeight(int decimetres) {
        heightDm = decimetres;
    }

    public synchronized int battery() {
        return battery;
    }

    /** Battery percent, sent as MessageElectricInformation.votage (the app blocks take-off under 30). */
    public synchronized void setBattery(int percent) {
        battery = percent;
    }

    /** Remote-control signal 0..100 (PrepareInfo; 70 or more is needed to take off). */
    public synchronized void setSignal(int signal) {
        this.signal = signal;
    }

    /** PrepareInfo temperature flag, 1 = normal (anything else blocks take-off). */
    public synchronized void setTemperature(int flag) {
        temperature = flag;
    }

    /** PrepareInfo GPS quality (6 or more for return home and follow-me). */
    public synchronized void setGpsQuality(int quality) {
        gpsQuality = quality;
    }

    /** Heading in degrees (MessageElectricInformation.reserveShort3; the app negates it). */
    public synchronized void setHeading(int degrees) {
        headingDeg = degrees;
    }

    /** Last joystick frame: ROL, PIT, YAW, heightSpeed. */
    public synchronized short[] lastJoystick() {
        return stick.clone();
    }

    /** Version answered: series 0 9611, 1 9611S, 2 9611M, 3 9612 (default 9611_FV_1.0.2.3). */
    public synchronized void setVersion(int seriesType, int hwMain, int hwVice, int swMain, int swVice) {
        this.seriesType = seriesType;
        hardwareMain = hwMain;
        hardwareVice = hwVice;
        softwareMain = swMain;
        softwareVice = swVice;
    }

    public synchronized int calibration() {
        return calibration;
    }

    /** Sets PrepareInfo.calibration (0 needed, 1 done, 2 step XY, 3 step Z) and sends it. */
    public void setCalibration(int state) {
        synchronized (this) {
            calibration = state;
            calibrationStepAt = now();
        }
        sendPrepareInfo();
    }

    /** Time per calibration step when advancing by itself (default 1500 ms). */
    public synchronized void setCalibrationStepMs(long ms) {
        calibrationStepMs = ms;
    }

    public synchronized int calibrationsStarted() {
        return calibrationsStarted;
    }

    public synchronized int attitudeSetCount() {
        return attitudeSetCount;
    }

    /** value1, value2 of the last MessageAttitudeSet. */
    public synchronized int[] attitudeValues() {
        return attitudeValues.clone();
    }

    public synchronized int takeOffs() {
        return takeOffs;
    }

    public synchronized int landings() {
        return landings;
    }

    public synchronized int emergencyStops() {
        return emergencyStops;
    }

    public synchronized int returnHomes() {
        return returnHomes;
    }

    /** Longitude, latitude of the last return-home frame. */
    public synchronized float[] returnHomeTarget() {
        return homeTarget.clone();
    }

    /** Longitude, latitude of the phone sent in follow-me. */
    public synchronized float[] phoneGps() {
        return phoneGps.clone();
    }

    public synchronized int rotateMode() {
        return rotateMode;
    }

    public synchronized int selfieState() {
        return selfie;
    }

    /** Bytes of all GPS-assist frames (0xF5) received, in order (the app sends its file twice). */
    public synchronized byte[] receivedGpsAided() {
        return gpsAided.toByteArray();
    }

    /** Frames received from the app with this device id and command (checksum valid). */
    public synchronized int receivedCount(int deviceId, int cmdType) {
        Integer n = receivedCounts.get((deviceId & 0xFF) << 8 | (cmdType & 0xFF));
        return n == null ? 0 : n;
    }

    // ------------------------------------------------------------------ test hooks: upgrade

    /** idle, prepared, receiving, done (end frame accepted) or failed (end frame rejected). */
    public synchronized String upgradeStage() {
        return upgradeStage;
    }

    /** The firmware as received (file length from the start frame; parts not received are 0). */
    public synchronized byte[] receivedFirmware() {
        return assembleFirmware();
    }

    public synchronized int upgradePartsReceived() {
        return upParts.size();
    }

    /** Upgrade frames received by command: 0 prepare, 1 start, 2 data, 3 end (resends included). */
    public synchronized int upgradeFrameCount(int cmd) {
        return cmd >= 0 && cmd < upFrameCounts.length ? upFrameCounts[cmd] : 0;
    }

    /** With false, upgrade frames are taken but never acknowledged (the app resends, then times out). */
    public synchronized void setAckUpgrade(boolean ack) {
        ackUpgrade = ack;
    }

    /** The next n data frames (parts) are acknowledged with the index of the following part. */
    public synchronized void misIndexNextPartAcks(int n) {
        misIndexPartAcks = n;
    }

    // ------------------------------------------------------------------ test hooks: camera upload

    /** Bytes of the last camera-firmware upload over TCP, or null. */
    public byte[] receivedCameraFirmware() {
        List<byte[]> all = cameraUploads;
        return all.isEmpty() ? null : all.get(all.size() - 1).clone();
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Real time in ms. Not System.currentTimeMillis()/nanoTime(): under Robolectric those calls, in
     * instrumented classes, return the paused looper's clock, and the device runs on real time.
     */
    private static long now() {
        return CLOCK.millis();
    }

    private static ThreadFactory daemonThreads(final String name) {
        final AtomicInteger n = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X ", x & 0xFF));
        return sb.toString().trim();
    }

    private void log(String msg) {
        if (verbose) System.out.println("[drone stand-in] " + msg);
    }
}
