/*
 * User search by name, with page and maxnum as int paging values.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

/**
 * 搜索用户请求
 */
public class SocialUserSearchRequest implements Serializable {
    public String name;
    public int page;
    public int maxnum;
}
