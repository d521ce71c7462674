// Stand-in for the drone camera vendor SDK (com.rp.rptool): one IOCTRL command sent to the camera,
// written from the app's calls (new IOCtrlMessage(sid, type, content or null, length)).
package com.rp.rptool.model;

public class IOCtrlMessage {

    private final int sid;
    private final int ioCtrlType;
    private final byte[] data;
    private final int len;

    public IOCtrlMessage(int sid, int ioCtrlType, byte[] data, int len) {
        this.sid = sid;
        this.ioCtrlType = ioCtrlType;
        this.data = data;
        this.len = data == null ? 0 : Math.min(Math.max(len, 0), data.length);
    }

    public int getSid() {
        return sid;
    }

    public int getIOCTRLType() {
        return ioCtrlType;
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return len;
    }

    @Override
    public String toString() {
        return "IOCtrlMessage{sid=" + sid + ", type=" + ioCtrlType + ", len=" + len + "}";
    }
}
