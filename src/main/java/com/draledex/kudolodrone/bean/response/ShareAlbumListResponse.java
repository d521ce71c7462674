/*
 * Extends the common response with one url string, not a list.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;

/**
 * 获取分享相册路径
 *
 */

public class ShareAlbumListResponse extends BaseResponse implements Serializable {

    public String url;

}
