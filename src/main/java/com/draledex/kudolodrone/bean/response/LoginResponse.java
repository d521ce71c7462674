/*
 * Models a login response whose userInfo holds the account profile, location fields, rank, points
 * and token. getUserInfo creates an empty UserInfoBean when none is set, so callers never get
 * null. UserInfoBean is also reused by UserInfoResponse and UserSearchListResponse, so changing
 * its fields affects all three.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;

/**
 * 登录
 *
 */

public class LoginResponse extends BaseResponse implements Serializable {


    public UserInfoBean userInfo;

    /**
     * Stores a new default bean in the field on first call, so its numeric fields read as 0 or 0.0
     * and its Strings and wrapper fields read as null.
     */
    public UserInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfoBean();
        }
        return userInfo;
    }

    public static class UserInfoBean implements Serializable {

        public int id;
        public String phone;
        public String name;
        public String nickname;
        public String password;
        public int gender;
        public int age;
        public long birthday;
        public String country;
        public String region;
        public String area;
        public String address;
        public String email;
        public String avatar;
        public long createtime;
        public String invitecode;
        public String invitecodeUrl;
        public int role;
        public int status;
        public String unionid;
        public String openid;
        public int provider;
        public String note;
        /**
         * A missing position reads as 0.0, 0.0, which cannot be told apart from a real point at
         * those coordinates.
         */
        public double lat;
        public double lng;
        public String lcountry;
        public String lregion;
        public String lcountryname;
        public String lregionname;
        public String lcountryenname;
        public String lregionenname;
        /**
         * This token is separate from the token field in RegisterResponse, which belongs to a
         * different response type.
         */
        public String token;
        public String erankname;
        public String rankname;
        public int point;
        /**
         * These are Boolean and Integer wrappers, unlike the primitive fields, so they stay null
         * when unset, which lets callers tell a missing value apart from false or 0.
         */
        public Boolean isfirstlogin;
        public Integer isFriend;
        public int finishCounts;

        @Override
        public String toString() {
            // Builds a one-line text of every field in declaration order; String values are
            // wrapped in single quotes, so a null String prints as 'null', while the wrapper
            // fields print as a bare null.
            return "UserInfoBean{" +
                    "id=" + id +
                    ", phone='" + phone + '\'' +
                    ", name='" + name + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", password='" + password + '\'' +
                    ", gender=" + gender +
                    ", age=" + age +
                    ", birthday=" + birthday +
                    ", country='" + country + '\'' +
                    ", region='" + region + '\'' +
                    ", area='" + area + '\'' +
                    ", address='" + address + '\'' +
                    ", email='" + email + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", createtime=" + createtime +
                    ", invitecode='" + invitecode + '\'' +
                    ", invitecodeUrl='" + invitecodeUrl + '\'' +
                    ", role=" + role +
                    ", status=" + status +
                    ", unionid='" + unionid + '\'' +
                    ", openid='" + openid + '\'' +
                    ", provider=" + provider +
                    ", note='" + note + '\'' +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    ", lcountry='" + lcountry + '\'' +
                    ", lregion='" + lregion + '\'' +
                    ", lcountryname='" + lcountryname + '\'' +
                    ", lregionname='" + lregionname + '\'' +
                    ", lcountryenname='" + lcountryenname + '\'' +
                    ", lregionenname='" + lregionenname + '\'' +
                    ", token='" + token + '\'' +
                    ", erankname='" + erankname + '\'' +
                    ", rankname='" + rankname + '\'' +
                    ", point=" + point +
                    ", isfirstlogin=" + isfirstlogin +
                    ", isFriend=" + isFriend +
                    ", finishCounts=" + finishCounts +
                    '}';
        }
    }


}
