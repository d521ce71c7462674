/*
 * Returns search results as a list of the same UserInfoBean used by login, and getUserInfo
 * replaces a null list with a stored empty ArrayList that later calls reuse.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserSearchListResponse extends BaseResponse implements Serializable {
    /**
     * statusCode : 0
     * description : success
     */

    public List<LoginResponse.UserInfoBean> userInfo;

    public List<LoginResponse.UserInfoBean> getUserInfo() {
        if (userInfo == null) {
            userInfo = new ArrayList<>();
        }
        return userInfo;
    }
}
