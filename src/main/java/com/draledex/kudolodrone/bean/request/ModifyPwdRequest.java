/*
 * Request body for password changes: email, password, old and new passwords and a code, all as
 * strings.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class ModifyPwdRequest implements Serializable {

    public String email;
    public String password;
    public String oldPassword;
    public String newPassword;
    public String code;
}
