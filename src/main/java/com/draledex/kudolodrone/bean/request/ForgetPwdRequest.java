/*
 * Request body that carries only the account email for a password reset.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class ForgetPwdRequest implements Serializable {
    public String email;
}
