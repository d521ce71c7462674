/*
 * Extends the common response with a single token string.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;

/**
 * 免费注册
 *
 */

public class RegisterResponse extends BaseResponse implements Serializable {

    public String token;

}
