/*
 * Wraps a single LoginResponse.UserInfoBean, and getUserInfo creates and stores an empty bean on
 * first read if none is set.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;

/**
 * 获取个人信息
 *
 */

public class UserInfoResponse extends BaseResponse implements Serializable {

    public LoginResponse.UserInfoBean userInfo;

    public LoginResponse.UserInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new LoginResponse.UserInfoBean();
        }
        return userInfo;
    }

    @Override
    public String toString() {
        // BaseResponse defines no toString, so super.toString is Object's version and appends the
        // class name and hash code after the bean's text.
        return "UserInfoResponse{" +
                "userInfo=" + userInfo +
                "} " + super.toString();
    }
}
