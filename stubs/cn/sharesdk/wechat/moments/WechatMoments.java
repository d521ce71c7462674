// Stand-in for ShareSDK's WeChat moments platform (cn.sharesdk.wechat.moments), written from the app's calls (WechatMoments.NAME); see
// cn.sharesdk.framework.Platform for what the stand-in does.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "wxm_");
    }
}
