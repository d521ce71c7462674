// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework), written from the app's
// calls: the outcome of a platform action such as authorize() or showUser().
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
