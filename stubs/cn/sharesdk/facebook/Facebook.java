// Stand-in for ShareSDK's Facebook platform (cn.sharesdk.facebook), written from the app's calls (Facebook.NAME); see
// cn.sharesdk.framework.Platform for what the stand-in does.
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    public Facebook() {
        super(NAME, "fb_");
    }
}
