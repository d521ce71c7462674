/*
 * Describes the user's device for upload with five strings: device number, app version, system
 * version, brand and a registration id.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class UploadUserDeviceInfoRequest implements Serializable {

    /**
     * deviceNo : IMEI_0001
     * deviceSystem : 7.0
     * deviceBrand : MI5
     * appVersion : 1.6.0
     * registrationId : 123456789abcdefgh
     */

    public String deviceNo;
    public String appVersion;
    public String deviceSystem;
    public String deviceBrand;
    public String registrationId;

    /**
     * The no-argument form leaves every field null so callers can assign them one by one.
     */
    public UploadUserDeviceInfoRequest() {
    }

    /**
     * The order is deviceNo, appVersion, deviceSystem, deviceBrand, then registrationId. All five
     * are String, so swapping two still compiles and sends the values under the wrong names.
     */
    public UploadUserDeviceInfoRequest(String deviceNo, String appVersion, String deviceSystem, String deviceBrand, String registrationId) {
        this.deviceNo = deviceNo;
        this.appVersion = appVersion;
        this.deviceSystem = deviceSystem;
        this.deviceBrand = deviceBrand;
        this.registrationId = registrationId;
    }

    /**
     * Prints all five fields in constructor order, each in single quotes, so a null field prints
     * as 'null'.
     */
    @Override
    public String toString() {
        return "UploadUserDeviceInfoRequest{" +
                "deviceNo='" + deviceNo + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceSystem='" + deviceSystem + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", registrationId='" + registrationId + '\'' +
                '}';
    }
}
