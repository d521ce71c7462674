/*
 * Login request for an account from an outside provider. It carries the provider's unionId and
 * openId, an int provider code, an expire value kept as a string, and nickname, gender, birthday,
 * address, avatar and email. It also holds a latitude/longitude pair of doubles. toString prints
 * every field; the ints and doubles are unquoted and the strings are quoted.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class ThirdPartyLoginRequest implements Serializable {

    /**
     * unionId : 123456
     * openId : 123456
     * gender : 0
     * avatar : http://xxx.png
     * provider : 0
     * expire : 5184000
     */

    public String unionId;
    public String openId;
    public String nickname;
    public int gender;
    public String birthday;
    public String address;
    public String avatar;
    public int provider;
    public String expire;
    public String email;
    /**
     * lat 纬度
     */
    public double lat;
    /**
     * lng 经度
     */
    public double lng;

    @Override
    public String toString() {
        return "ThirdPartyLoginRequest{" +
                "unionId='" + unionId + '\'' +
                ", openId='" + openId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", address='" + address + '\'' +
                ", avatar='" + avatar + '\'' +
                ", provider=" + provider +
                ", expire='" + expire + '\'' +
                ", email='" + email + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
