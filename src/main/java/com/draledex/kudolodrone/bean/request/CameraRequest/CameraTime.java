/*
 * Describes a camera clock sync request in one of two modes, chosen by the constructor that is
 * called: manual date and time parts with syncType 0, or an NTP server address plus timezone with
 * syncType 1.
 */
package com.draledex.kudolodrone.bean.request.CameraRequest;

import java.io.Serializable;

public class CameraTime implements Serializable {
    public int syncType;
    public String manualYear;
    public String manualMonth;
    public String manualDay;
    public String manualHour;
    public String manualMinute;
    public String manualSecond;
    public String manualMilliSecond;
    public String ntpAddr;
    public String timezone;

    /**
     * Manual mode: each date or time part is stored unchanged as a String with no range or format
     * check, and ntpAddr and timezone stay null.
     */
    public CameraTime(String manualYear, String manualMonth, String manualDay, String manualHour, String manualMinute, String manualSecond, String manualMilliSecond) {
        syncType = 0;
        this.manualYear = manualYear;
        this.manualMonth = manualMonth;
        this.manualDay = manualDay;
        this.manualHour = manualHour;
        this.manualMinute = manualMinute;
        this.manualSecond = manualSecond;
        this.manualMilliSecond = manualMilliSecond;
    }


    /**
     * NTP mode: all the manual date and time fields stay null, so readers should branch on
     * syncType before using them.
     */
    public CameraTime(String ntpAddr, String timezone) {
        syncType = 1;
        this.ntpAddr = ntpAddr;
        this.timezone = timezone;
    }
}
