/*
 * Carries one invite code as a string.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class SocialInputInviteCodeRequest implements Serializable {


    /**
     * code : EC8VXV
     */

    public String code;
}
