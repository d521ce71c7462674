// Stand-in for ShareSDK's Twitter platform (cn.sharesdk.twitter), written from the app's calls (Twitter.NAME); see
// cn.sharesdk.framework.Platform for what the stand-in does.
package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {

    public static final String NAME = "Twitter";

    public Twitter() {
        super(NAME, "tw_");
    }
}
