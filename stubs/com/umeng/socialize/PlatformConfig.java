// Stand-in for UMeng share's PlatformConfig (com.umeng.socialize), written from the app's calls:
// the platform keys are accepted and dropped.
package com.umeng.socialize;

public class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setTwitter(String consumerKey, String consumerSecret) {
    }
}
