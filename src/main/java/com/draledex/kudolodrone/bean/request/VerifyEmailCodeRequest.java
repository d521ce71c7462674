/*
 * Pairs an email with a verification code, both strings. toString prints both in single quotes, so
 * a null field appears as 'null'.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

/**
 * 验证验证码请求
 */
public class VerifyEmailCodeRequest implements Serializable {
    public String email;
    public String code;

    @Override
    public String toString() {
        return "VerifyEmailCodeRequest{" +
                "email='" + email + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
