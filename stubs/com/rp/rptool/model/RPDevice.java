// Stand-in for the drone camera vendor SDK (com.rp.rptool): the camera found by a LAN search,
// written from the app's calls (new RPDevice(uid, pwd, sid, ip, port), getUid, getPassword, setSid).
package com.rp.rptool.model;

public class RPDevice {

    private final String uid;
    private final String password;
    private final String ip;
    private final int port;
    private volatile int sid;

    public RPDevice(String uid, String password, int sid, String ip, int port) {
        this.uid = uid;
        this.password = password;
        this.sid = sid;
        this.ip = ip;
        this.port = port;
    }

    public String getUid() {
        return uid;
    }

    public String getPassword() {
        return password;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        return "RPDevice{uid=" + uid + ", sid=" + sid + ", ip=" + ip + ", port=" + port + "}";
    }
}
