package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

/**
 * Body of api/user/login, serialized with Gson. lat and lng are the phone's position (Baidu fix)
 * and stay 0.0 when no fix was obtained.
 */
public class LoginRequest implements Serializable {

    public String email;
    public String password;
    /**
     * lat 纬度
     */
    public double lat;
    /**
     * lng 经度
     */
    public double lng;

    /**
     * The password is masked so the request can be logged.
     */
    @Override
    public String toString() {
        // A null password shows as null. Any other password, even an empty one, shows as *** so
        // its length is not revealed.
        return "LoginRequest{" +
                "email='" + email + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
