// Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends), written from the app's calls (Wechat.NAME); see
// cn.sharesdk.framework.Platform for what the stand-in does.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "wx_");
    }
}
