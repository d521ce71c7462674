// Stand-in for the drone camera vendor SDK (com.rp.rptool): one reply or event from the camera,
// handed to RPToolUtil.RPToolCallbackListener; written from the app's calls
// (getIOCTRLType, getSid, getData, getLen, toString).
package com.rp.rptool.model;

import java.util.Arrays;

public class IOCtrlReturnMsg {

    private final int sid;
    private final int ioCtrlType;
    private final byte[] data;
    private final int len;

    public IOCtrlReturnMsg(int sid, int ioCtrlType, byte[] data, int len) {
        this.sid = sid;
        this.ioCtrlType = ioCtrlType;
        this.data = data == null ? new byte[0] : data;
        this.len = len;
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
        int shown = Math.min(len, 16);
        return "IOCtrlReturnMsg{sid=" + sid + ", type=" + ioCtrlType + ", len=" + len
                + ", data[0.." + shown + "]=" + Arrays.toString(Arrays.copyOf(data, Math.max(0, Math.min(shown, data.length)))) + "}";
    }
}
