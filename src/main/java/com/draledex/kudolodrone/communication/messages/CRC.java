/*
 * Keeps a running sum of every value passed to update_checksum, starting from zero. It exposes the
 * sum whole, or as its two low bytes.
 */
package com.draledex.kudolodrone.communication.messages;

public class CRC {

    private static final int CRC_INIT_VALUE = 0;

    private int CRCvalue;

    public void update_checksum(int data) {
        CRCvalue += data;
    }

    public void start_checksum() {
        CRCvalue = CRC_INIT_VALUE;
    }

    public CRC() {
        start_checksum();
    }

    public int getCRCvalue() {
        return CRCvalue;
    }

    public void setCRCvalue(int CRCvalue) {
        this.CRCvalue = CRCvalue;
    }

    /**
     * For a sum of 0x1234, getMSB gives 0x12 and getLSB gives 0x34.
     */
    public int getMSB() {
        return (CRCvalue >> 8) & 0xFF;
    }

    public int getLSB() {
        return (CRCvalue & 0xFF);
    }

}
