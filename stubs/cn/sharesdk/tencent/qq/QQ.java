// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), written from the app's calls (QQ.NAME); see
// cn.sharesdk.framework.Platform for what the stand-in does.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "qq_");
    }
}
