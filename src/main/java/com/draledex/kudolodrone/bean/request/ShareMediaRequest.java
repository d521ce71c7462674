/*
 * Share request holding a text and a list of media entries. Each entry has an int type and a url.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;
import java.util.List;

public class ShareMediaRequest implements Serializable {

    public String text;
    public List<MediaListEntity> mediaList;
    public static class MediaListEntity implements Serializable {
        public int type;
        public String url;
    }
}
