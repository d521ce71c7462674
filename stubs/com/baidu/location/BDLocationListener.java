// Stand-in for Baidu's BDLocationListener (com.baidu.location), written from the app's calls: receives
// each fix (or error) from LocationClient on the main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
