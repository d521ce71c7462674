package com.draledex.kudolodrone.bean.request.CameraRequest;

import java.io.Serializable;

/**
 * Parameters of ptzcom.cgi starttrans/stoptrans: the address and port the camera relays the
 * serial port to, and the transmission type.
 */
public class SerialPortTransparentTransmission implements Serializable {
    public String ip;
    /**
     * Not range-checked here; ports run from 0 to 65535.
     */
    public int port;
    public int type;

    /**
     * Leaves ip null and port and type 0.
     */
    public SerialPortTransparentTransmission() {
    }

    public SerialPortTransparentTransmission(String ip, int port, int type) {
        this.ip = ip;
        this.port = port;
        this.type = type;
    }
}
