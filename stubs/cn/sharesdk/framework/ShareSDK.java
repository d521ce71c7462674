// Stand-in for ShareSDK's entry point (cn.sharesdk.framework), written from the app's calls:
// initSDK(context) and getPlatform(name) for QQ, Wechat, WechatMoments, Facebook and Twitter (one
// Platform object per name, null for other names).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();
    private static Context appContext;

    private ShareSDK() {
    }

    public static synchronized void initSDK(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (QQ.NAME.equals(name)) {
                p = new QQ();
            } else if (Wechat.NAME.equals(name)) {
                p = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                p = new WechatMoments();
            } else if (Facebook.NAME.equals(name)) {
                p = new Facebook();
            } else if (Twitter.NAME.equals(name)) {
                p = new Twitter();
            } else {
                return null;
            }
            platforms.put(name, p);
        }
        return p;
    }
}
