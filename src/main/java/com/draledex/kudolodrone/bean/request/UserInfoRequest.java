/*
 * Single-field request. The id is an int, so an unset id goes out as 0.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class UserInfoRequest implements Serializable {
    /**
     * 要查询的用户id
     */
    public int userId;
}
