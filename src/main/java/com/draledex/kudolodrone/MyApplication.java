/*
 * Serves as the process-wide application object: it starts the location, sharing, image-loading,
 * object-storage and UDP services when the app launches, and it is the single front for the
 * default SharedPreferences store. onCreate publishes the instance through getInstance and opens
 * the preferences first, because the address() rewrite reads its mapping from preferences and is
 * called by getOss, initUdpConnection and every Glide fetch. The other members are typed getters
 * and setters over preference keys, and most setters delete the key rather than store an empty or
 * zero value. Flight records are kept as a counted, index-keyed list of JSON strings and read back
 * through Gson.
 */
package com.draledex.kudolodrone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.google.gson.Gson;
import com.draledex.kudolodrone.baiduLocation.LocationService;
import com.draledex.kudolodrone.bean.local.LocalFlightData;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.communication.UdpConnection;
import com.draledex.kudolodrone.constant.Constant;
import com.draledex.kudolodrone.utils.Utility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's components reach this object through getInstance(), so its public fields
 * (locationService, udpConnection and the state flags) act as shared state visible to every
 * screen.
 */
public class MyApplication extends MultiDexApplication {

    /**
     * Holds the object that onCreate registers; getInstance returns null for any call made before
     * onCreate has run.
     */
    private static MyApplication myApplication = null;

    public static synchronized MyApplication getInstance() {
        return myApplication;
    }

    private void setMyApplication(MyApplication myApplication) {
        MyApplication.myApplication = myApplication;
    }

    /**
     * Opened in onCreate. Every preference accessor and address() read through it, so none of them
     * can be used before onCreate.
     */
    private SharedPreferences mPrefs;

    public LocationService locationService;

    public UdpConnection udpConnection;

    /**
     * Built lazily by getOss() and then reused; onCreate calls getOss(), so the client already
     * exists once startup finishes.
     */
    OSS oss;

    /**
     * A plain flag that is only read and written through its getter and setter; nothing in this
     * class sets it except that setter.
     */
    public boolean wifiHasConnectedToDrone = false;

    public String currentSeriesType = null;

    /**
     * Starts at 0 and is only changed through setMainLoadDataType.
     */
    public int mainLoadDataType = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Registers the instance first, so anything built later in onCreate can already reach it
        // through getInstance().
        setMyApplication(this);

        // Must come before getOss() and initUdpConnection(), because both call address(), which
        // reads "address.map" through mPrefs.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        locationService = new LocationService(getApplicationContext());

        UMShareAPI.get(this);

        PlatformConfig.setTwitter("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

        ShareSDK.initSDK(this);

        // The return value is ignored here; the call only creates and caches the storage client.
        getOss();

        initUdpConnection();

        // getImageCachePath() creates the cache directory on external storage if it is missing, so
        // the disk cache always receives a directory that exists.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(getImageCachePath()))).build());

        // the image URLs that Glide loads go through the address setting
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new StreamModelLoader<GlideUrl>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        // Every URL is rewritten when the fetch is made, so a change to
                        // "address.map" affects later image loads without a restart. The width and
                        // height are not used when choosing the URL.
                        return new HttpUrlFetcher(new GlideUrl(address(url.toStringUrl())));
                    }
                };
            }

            // The factory holds no resources, so it has nothing to release.
            @Override
            public void teardown() {
            }
        });
    }

    /**
     * Builds the client only on the first call and returns the cached one after that. Because the
     * endpoint goes through address(), changing the mapping later does not affect a client that
     * already exists.
     */
    public OSS getOss() {
        if (oss == null) {
            String endpoint = address("http://oss-cn-hangzhou.aliyuncs.com");
            String AccessKeyID = "YOUR_OSS_ACCESS_KEY_ID";
            String AccessKeySecret = "YOUR_OSS_ACCESS_KEY_SECRET";

            // The key pair is given to the SDK as a plain-text credential provider, which the
            // client uses to sign every request.
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(AccessKeyID, AccessKeySecret);
            ClientConfiguration conf = new ClientConfiguration();
            // 15 * 1000 = 15000 ms, the same timeout for connecting and for socket reads.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            // Caps concurrent requests at 5, and a failed request is retried at most 2 more times.
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            conf.setIpWithHeader("drone.oss-cn-hangzhou.aliyuncs.com"); // the bucket's Host header, sent when the address setting gives an IP

            // Enables the SDK's logging for the whole process, not just for this client.
            OSSLog.enableLog();
            oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        } else {
            return oss;
        }
        return oss;
    }

    /**
     * Creates the connection only once. Later calls keep the existing object even if "address.map"
     * has changed since then.
     */
    public void initUdpConnection() {
        if (udpConnection == null) {
            udpConnection = new UdpConnection();
            // The remote host is passed through address(), so a mapping whose "from" matches the
            // host can send UDP traffic to another host.
            udpConnection.setRemoteIP(address("192.168.100.1"));
            // The host and port are rewritten together, and the port is taken from the text after
            // the colon. For example, if a mapping rewrites the whole "host:18871" string to
            // "other:9000", split(":")[1] gives "9000" and the port becomes 9000. With no matching
            // mapping the port stays 18871.
            udpConnection.setRemotePort(Integer.parseInt(address("192.168.100.1:18871").split(":")[1]));
            // The local port is fixed at 18872 and is not affected by the address mapping.
            udpConnection.setLocalPort(18872);
        }
    }

    /**
     * The address setting: space-separated "from=to" pairs that point the code's fixed addresses
     * at another host (the stand-ins on this machine). The longest "from" that begins the address
     * is replaced; without the setting the code's address stays.
     */
    public String address(String address) {
        // from and to start empty, so when no pair matches, the address comes back unchanged: "" +
        // address.substring(0).
        String from = "", to = "";
        // With no "address.map" stored, getPreference returns "", splitting gives a single empty
        // token, that token has no '=', and so nothing matches.
        for (String pair : getPreference("address.map").split(" ")) {
            int i = pair.indexOf('=');
            // indexOf returns -1 for a token without '=', and a token that starts with '=' gives
            // 0. Neither is greater than from.length(), so both are skipped and an empty "from"
            // can never match. Requiring strictly greater means the longest matching prefix wins,
            // and between equal lengths the first pair wins. Example: with "a=b ab=c" and the
            // address "abx", "a" matches first (length 1), then "ab" (length 2 > 1) replaces it,
            // and the result is "c" + "x" = "cx".
            if (i > from.length() && address.startsWith(pair.substring(0, i))) {
                from = pair.substring(0, i);
                to = pair.substring(i + 1);
            }
        }
        // Only the matched prefix is replaced, so the rest of the address, such as a path or a
        // port, is kept as it was.
        return to + address.substring(from.length());
    }

    public boolean isWifiHasConnectedToDrone() {
        return wifiHasConnectedToDrone;
    }

    public void setWifiHasConnectedToDrone(boolean wifiHasConnectedToDrone) {
        this.wifiHasConnectedToDrone = wifiHasConnectedToDrone;
    }

    public String getCurrentSeriesType() {
        return currentSeriesType;
    }

    public void setCurrentSeriesType(String currentSeriesType) {
        this.currentSeriesType = currentSeriesType;
    }

    public int getMainLoadDataType() {
        return mainLoadDataType;
    }

    public void setMainLoadDataType(int mainLoadDataType) {
        this.mainLoadDataType = mainLoadDataType;
    }

    /**
     * A null or empty value deletes the key instead of storing "", so the next read returns the
     * caller's default. For example, setFlightInfo("") brings back the built-in JSON in
     * getFlightInfo.
     */
    public void setPreference(String PrefId, String value) {
        if (TextUtils.isEmpty(value)) {
            mPrefs.edit().remove(PrefId).apply();
        } else {
            mPrefs.edit().putString(PrefId, value).apply();
        }
    }

    /**
     * Storing 0 deletes the key, so a getter with a non-zero default returns that default rather
     * than 0.
     */
    public void setPreference(String PrefId, int value) {
        if (value == 0) {
            mPrefs.edit().remove(PrefId).apply();
        } else {
            mPrefs.edit().putInt(PrefId, value).apply();
        }
    }

    /**
     * As with ints, 0 (and also -0.0f, which compares equal to 0) deletes the key instead of
     * storing a value.
     */
    public void setPreference(String PrefId, float value) {
        if (value == 0) {
            mPrefs.edit().remove(PrefId).apply();
        } else {
            mPrefs.edit().putFloat(PrefId, value).apply();
        }
    }

    /**
     * Both branches store the value, so false is saved explicitly and is not turned into a deleted
     * key.
     */
    public void setPreference(String PrefId, boolean value) {
        if (value) {
            mPrefs.edit().putBoolean(PrefId, value).apply();
        } else {
            mPrefs.edit().putBoolean(PrefId, value).apply();
        }
    }

    /**
     * Returns "" when the key is absent or was deleted because it was set empty.
     */
    public String getPreference(String PrefId) {
        return getPreference(PrefId, "");
    }

    public String getPreference(String PrefId, String defaultValue) {
        return mPrefs.getString(PrefId, defaultValue);
    }

    public int getIntPreference(String PrefId) {
        return mPrefs.getInt(PrefId, 0);
    }

    public int getIntPreference(String PrefId, int defaultValue) {
        return mPrefs.getInt(PrefId, defaultValue);
    }

    public float getFloatPreference(String PrefID) {
        return mPrefs.getFloat(PrefID, 0);
    }

    public float getFloatPreference(String PrefID, float defaultValue) {
        return mPrefs.getFloat(PrefID, defaultValue);
    }

    public boolean getBooleanPreference(String PrefId) {
        return mPrefs.getBoolean(PrefId, false);
    }

    public boolean getBooleanPreference(String PrefId, boolean defaultValue) {
        return mPrefs.getBoolean(PrefId, defaultValue);
    }

    /**
     * Builds the folder from the external storage root and creates it, with any missing parents,
     * on each call if it is not there. The three getters below do the same for their own
     * subfolders.
     */
    public File getCacheRoot() {
        File f = new File(Environment.getExternalStorageDirectory() + "/Kudrone");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    /**
     * Returns an absolute path string rather than a File. onCreate uses it as the ImageLoader
     * disk-cache directory.
     */
    public String getImageCachePath() {
        File f = new File(Environment.getExternalStorageDirectory() + "/Kudrone/.imageCache/");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    public String getDownloadCachePath() {
        File f = new File(Environment.getExternalStorageDirectory() + "/Kudrone/.downloadCache/");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    public String getUploadMediaPath() {
        File f = new File(Environment.getExternalStorageDirectory() + "/Kudrone/.uploadMedia/");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    /**
     * Deletes every key in the default preferences, including the "address.map" setting, the
     * account data and the stored flight list, not only the keys defined in this class.
     */
    public void clearPreference() {
        mPrefs.edit().clear().apply();
    }

    public void setLastAppVersionString(String lastAppVersionString) {
        setPreference("last.app.version.string", lastAppVersionString);
    }

    /**
     * Returns "unknown" until a version string has been stored, and again after one is set empty.
     */
    public String getLastAppVersionString() {
        return getPreference("last.app.version.string", "unknown");
    }

    public void setHaveSeenIntroductionPages(boolean value) {
        setPreference("have.seen.introduction.pages", value);
    }

    public boolean getHaveSeenIntroductionPages() {
        // Defaults to false, so a fresh install or a cleared store reads as not yet seen.
        return getBooleanPreference("have.seen.introduction.pages", false);
    }

    private static final String LOCAL_SAVE_ACCOUNT_EMAIL_KEY_STRING = "local.account.email";

    /**
     * An empty or null value deletes the stored email, and getEmail() then returns "".
     */
    public void setEmail(String username) {
        setPreference(LOCAL_SAVE_ACCOUNT_EMAIL_KEY_STRING, username);
    }

    public String getEmail() {
        return getPreference(LOCAL_SAVE_ACCOUNT_EMAIL_KEY_STRING);
    }

    private static final String LOCAL_SAVE_ACCOUNT_PASSWORD_KEY_STRING = "local.account.password";

    /**
     * Stored as a plain preference string. An empty value deletes it, the same as every other
     * string setter.
     */
    public void setPassword(String password) {
        setPreference(LOCAL_SAVE_ACCOUNT_PASSWORD_KEY_STRING, password);
    }

    public String getPassword() {
        return getPreference(LOCAL_SAVE_ACCOUNT_PASSWORD_KEY_STRING);
    }

    private static final String LOCAL_SAVE_LOCATION_LAT_KEY_STRING = "local.location.lat";

    /**
     * setLat(0) deletes the key, and getLat() still returns 0 because its default is also 0.
     */
    public void setLat(float lat) {
        setPreference(LOCAL_SAVE_LOCATION_LAT_KEY_STRING, lat);
    }

    public float getLat() {
        return getFloatPreference(LOCAL_SAVE_LOCATION_LAT_KEY_STRING);
    }

    private static final String LOCAL_SAVE_LOCATION_LNG_KEY_STRING = "local.location.lng";

    public void setLng(float lng) {
        setPreference(LOCAL_SAVE_LOCATION_LNG_KEY_STRING, lng);
    }

    public float getLng() {
        return getFloatPreference(LOCAL_SAVE_LOCATION_LNG_KEY_STRING);
    }

    private static final String LOCAL_SAVE_LOGIN_TYPE_KEY_STRING = "local.account.logintype";

    /**
     * An empty value deletes the key; getLoginType() then returns "".
     */
    public void setLoginType(String loginType) {
        setPreference(LOCAL_SAVE_LOGIN_TYPE_KEY_STRING, loginType);
    }

    public String getLoginType() {
        return getPreference(LOCAL_SAVE_LOGIN_TYPE_KEY_STRING);
    }

    /**
     * 用户UID
     */
    private static final String LOCAL_SAVE_REMOTE_UID_KEY_STRING = "remote.uid";

    /**
     * Setting an empty UID deletes the key, so getUID() returns "" afterwards.
     */
    public void setUID(String uid) {
        setPreference(LOCAL_SAVE_REMOTE_UID_KEY_STRING, uid);
    }

    public String getUID() {
        return getPreference(LOCAL_SAVE_REMOTE_UID_KEY_STRING);
    }

    /**
     * 服务器返回的token
     */
    private static final String LOCAL_SAVE_REMOTE_SEESION_KEY_STRING = "remote.token";

    /**
     * An empty or null token deletes the key, and getToken() then returns "".
     */
    public void setToken(String session) {
        setPreference(LOCAL_SAVE_REMOTE_SEESION_KEY_STRING, session);
    }

    public String getToken() {
        return getPreference(LOCAL_SAVE_REMOTE_SEESION_KEY_STRING);
    }

    /**
     * 邀请码
     */
    private static final String LOCAL_SAVE_REMOTE_INVITECODE_KEY_STRING = "remote.invitecode";

    public void setInviteCode(String session) {
        setPreference(LOCAL_SAVE_REMOTE_INVITECODE_KEY_STRING, session);
    }

    public String getInviteCode() {
        return getPreference(LOCAL_SAVE_REMOTE_INVITECODE_KEY_STRING);
    }

    private static final String LOCAL_SAVE_TEMPORARILY_LOGOUT = "local.temporarily.logout";

    /**
     * Stores false explicitly, because the boolean setter never deletes the key.
     */
    public void setTempLogout(boolean session) {
        setPreference(LOCAL_SAVE_TEMPORARILY_LOGOUT, session);
    }

    public boolean getTempLogout() {
        return getBooleanPreference(LOCAL_SAVE_TEMPORARILY_LOGOUT, false);
    }

    private static final String LOCAL_ME_INFO_KEY_STRING = "me.info.string";

    /**
     * Stores the raw JSON that getMeInfoBean() parses; an empty value deletes it.
     */
    public void setMeInfo(String me) {
        setPreference(LOCAL_ME_INFO_KEY_STRING, me);
    }

    /**
     * Reads the stored JSON and parses it with Gson. The freshly built bean is kept only if
     * parsing throws; otherwise the result from Gson replaces it.
     */
    public LoginResponse.UserInfoBean getMeInfoBean() {
        String temp = getPreference(LOCAL_ME_INFO_KEY_STRING, "");
        LoginResponse.UserInfoBean bean = new LoginResponse.UserInfoBean();
        try {
            bean = new Gson().fromJson(temp, LoginResponse.UserInfoBean.class);
        } catch (Exception e) {
            // A parse failure is printed and not rethrown, so callers get an empty bean instead of
            // an exception.
            e.printStackTrace();
        }
        return bean;
    }

    public static final String LOCAL_FLIGHT_INFO_KEY_STRING = "flight.info.string";

    public void setFlightInfo(String flightInfo) {
        setPreference(LOCAL_FLIGHT_INFO_KEY_STRING, flightInfo);
    }

    public String getFlightInfo() {
        // Whenever the key is absent, the caller gets this built-in JSON, whose counters are all 0
        // and whose shareUrl is empty.
        return getPreference(LOCAL_FLIGHT_INFO_KEY_STRING, "{\"flyInfo\":{\"flyBasicInfo\":{\"flightTime\":0,\"flightDistance\":0,\"cities\":0},\"militaryInfo\":{\"rankName\":\"General\",\"nextRankNeedPoints\":0,\"hasPoints\":0},\"points\":0,\"shareNum\":0},\"shareUrl\":\"\"}");
    }

    public static final String LOCAL_FLIGHT_SAFETY_KEY_STRING = "flight.safety.string";

    public void setFlightSafety(String flightSafety) {
        setPreference(LOCAL_FLIGHT_SAFETY_KEY_STRING, flightSafety);
    }

    public String getFlightSafety() {
        // The built-in JSON is returned until a value is stored, and again after the value is set
        // empty.
        return getPreference(LOCAL_FLIGHT_SAFETY_KEY_STRING, "{\"geofenceHight\":80,\"geofenceRadius\":80,\"lowPowerProtect\":20,\"returnMode\":20,\"antiCollision\":1}");
    }

    public static final String LOCAL_SHOOTING_SETTINGS_KEY_STRING = "shooting.settings.string";

    public void setShootingSettings(String setting) {
        setPreference(LOCAL_SHOOTING_SETTINGS_KEY_STRING, setting);
    }

    public String getShootingSettings() {
        // Falls back to this JSON when nothing is stored; callers parse whichever string comes
        // back.
        return getPreference(LOCAL_SHOOTING_SETTINGS_KEY_STRING, "{\"captureQuality\":2,\"recordQuality\":5,\"timeWatermark\":0}");
    }

    public static final String LOCAL_TUTORIAL_LIST_KEY_STRING = "tutorial.list.string";

    public void setTutorialListString(String tutorialString) {
        setPreference(LOCAL_TUTORIAL_LIST_KEY_STRING, tutorialString);
    }

    public String getTutorialListString() {
        // The default is a JSON object with "finishCounts" 7 and seven tutorial entries, ids 1 to
        // 7, each with "isFinished" 1. It is returned until a list has been stored.
        return getPreference(LOCAL_TUTORIAL_LIST_KEY_STRING, "{\"finishCounts\":7,\"tutorialList\":[{\"id\":1,\"nameCN\":\"\u719f\u6089\u98de\u884c\u63a7\u5236\u754c\u9762\",\"nameEN\":\"To Know Flight Control\",\"descriptionCN\":\"\u719f\u6089\u98de\u884c\u63a7\u5236\u754c\u9762\u7684\u5e03\u5c40\u4ee5\u53ca\u5404\u63a7\u4ef6\u7684\u5b9a\u4e49\u3002\",\"descriptionEN\":\"To know each control on flight control page.\",\"nameJP\":\"\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u30a4\u30f3\u30bf\u30fc\u30d5\u30a7\u30fc\u30b9\",\"descriptionJP\":\"\u30d5\u30e9\u30a4\u30c8\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u306e\u30a4\u30f3\u30bf\u30fc\u30d5\u30a7\u30fc\u30b9\u306e\u4ed5\u7d44\u307f\u53ca\u3073\u5404\u6a5f\u80fd\u306e\u5b9a\u7fa9\u306b\u6163\u308c\u3066\u4e0b\u3055\u3044\",\"isFinished\":1},{\"id\":2,\"nameCN\":\"\u8d77\u98de\u51c6\u5907\",\"nameEN\":\"Prepare to Take Off\",\"descriptionCN\":\"\u8bf7\u7b49\u5f85\u65e0\u4eba\u673a\u773c\u90e8\u6307\u793a\u706f\u53cc\u706f\u5e38\u4eae\u540e\uff0c\u957f\u6309\u65e0\u4eba\u673a\u5e95\u90e8\u6309\u952e3\u79d2\uff0c\u65e0\u4eba\u673a\u773c\u90e8\u6307\u793a\u706f\u5feb\u901f\u95ea\u52a8\u540e\uff0c\u628a\u65e0\u4eba\u673a\u673a\u5934\u6b63\u5bf9\u64cd\u4f5c\u8005\uff0c\u653e\u7f6e\u5230\u7a7a\u65f7\u5e73\u5766\u7684\u5730\u9762\u3002\",\"descriptionEN\":\"When the eye LED indicators are lighted without blink, please press the power button for 3 seconds till the eye LED indicators are in quick blink. Then please make Kudrone's head face the operator and place it on an open and flat area.\",\"nameJP\":\"\u96e2\u9678\u6e96\u5099\",\"descriptionJP\":\"\u30c9\u30ed\u30fc\u30f3\u306e\u30d5\u30ed\u30f3\u30c8LED\u30e9\u30a4\u30c8\u306e\u4e21\u706f\u304c\u5e38\u6642\u70b9\u706f\u3057\u3066\u304b\u3089\u3001\u6a5f\u4f53\u306e\u30dc\u30bf\u30f3\u30923\u79d2\u307b\u3069\u9577\u62bc\u3057\u3057\u307e\u3059\u3002\u30c9\u30ed\u30fc\u30f3\u306e\u30d5\u30ed\u30f3\u30c8LED\u30e9\u30a4\u30c8\u304c\u7d20\u65e9\u304f\u70b9\u6ec5\u3059\u308b\u969b\u3001\u30c9\u30ed\u30fc\u30f3\u306e\u30d5\u30ed\u30f3\u30c8\u3092\u30e6\u30fc\u30b6\u30fc\u306b\u5411\u304b\u305b\u3001\u6a5f\u4f53\u3092\u5e83\u3044\u5e73\u5766\u306a\u5730\u9762\u306b\u7f6e\u304d\u307e\u3059\u3002\",\"isFinished\":1},{\"id\":3,\"nameCN\":\"\u8fde\u63a5\u65e0\u4eba\u673aWIFI\",\"nameEN\":\"Connect Kudrone Wi-Fi\",\"descriptionCN\":\"\u65e0\u4eba\u673a\u4e0e\u624b\u673a\u662f\u901a\u8fc7Wi-Fi\u8fde\u63a5\u7684\uff0c\u8fde\u63a5\u4e0aWi-Fi\u624d\u80fd\u7528\u624b\u673a/PAD\u63a7\u5236\u65e0\u4eba\u673a\uff0c\u8bf7\u5728\u624b\u6301\u8bbe\u5907WLAN\u8bbe\u7f6e\u4e2d\u5bfb\u627e\u5e76\u4e14\u8fde\u63a5\u4ee5Kudrone\u4e3a\u524d\u7f00\u7684WLAN\u540d\uff0c\u70b9\u51fb\u5e76\u8f93\u5165\u5bc6\u780112345678\uff0cWi-Fi\u8fde\u63a5\u6210\u529f\u540e\u70b9\u51fb\u9000\u51faWi-Fi\u8fde\u63a5\u754c\u9762\u3002\",\"descriptionEN\":\"To control Kudrone by your phone/PAD, your phone/PAD must be connected to Kudrone Wi-Fi. Please make your phone connected to Kudrone Wi-Fi in your phone/PAD's Wi-Fi Settings (Kudrone Wi-Fi Name: Kudrone-XXXXX  Default Password\uff1a12345678). Please exit and turn back to Kudrone APP after completing Wi-Fi Setting.\",\"nameJP\":\"\u30c9\u30ed\u30fc\u30f3\u306b\u63a5\u7d9a\",\"descriptionJP\":\"WiFi\u3092\u901a\u3057\u3066\u3001\u30c9\u30ed\u30fc\u30f3\u3068\u30b9\u30de\u30db\u3092\u63a5\u7d9a\u3057\u307e\u3059\u3002WiFi\u3068\u63a5\u7d9a\u3067\u304d\u307e\u3057\u305f\u3089\u30b9\u30de\u30db/PAD\u3067\u30c9\u30ed\u30fc\u30f3\u3092\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u3057\u307e\u3059\u3002\u30b9\u30de\u30db\u3084\u30c7\u30d0\u30a4\u30b9\u306bWi-Fi\u540d\u79f0\u300cKUDRONE\u300d\u3092\u30af\u30ea\u30c3\u30af\u3057\u3001-\u30d1\u30b9\u30ef\u30fc\u30c9\u300c12345678\u300d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002WiFi\u63a5\u7d9a\u3067\u304d\u307e\u3057\u305f\u3089\u3001WiFi\u63a5\u7d9a\u30a4\u30f3\u30bf\u30fc\u30d5\u30a7\u30fc\u30b9\u304b\u3089\u9000\u51fa\u3057\u307e\u3059\u3002\",\"isFinished\":1},{\"id\":4,\"nameCN\":\"\u8d77\u98de\u4e0e\u964d\u843d\",\"nameEN\":\"Take Off and Land\",\"descriptionCN\":\"\u5b66\u4f1a\u8d77\u98de\u548c\u964d\u843d\uff0c\u662f\u98de\u884c\u5458\u7684\u57fa\u672c\u7d20\u8d28\u548c\u8981\u6c42\u3002\u8fd9\u4e2a\u4efb\u52a1\u5c06\u4f1a\u6559\u4f1a\u4f60\u98de\u884c\u64cd\u4f5c\u7684\u7b2c\u4e00\u6b65\uff0c\u597d\u597d\u5b66\uff0c\u591a\u7ec3!\",\"descriptionEN\":\"Take-off and Landing are the first steps to learn to fly Kudrone. Please practice them.\",\"nameJP\":\"\u96e2\u9678\u3068\u7740\u9678\",\"descriptionJP\":\"\u96e2\u9678\u3068\u7740\u9678\u306e\u7fd2\u5f97\u306f\u64cd\u7e26\u8005\u306b\u5bfe\u3059\u308b\u57fa\u672c\u8981\u6c42\u3067\u3059\u3002\u3053\u306e\u30df\u30c3\u30b7\u30e7\u30f3\u306f\u3042\u306a\u305f\u306b\u57fa\u672c\u64cd\u7e26\u306e\u7b2c\u4e00\u6b69\u3092\u7fd2\u5f97\u3067\u304d\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002\u3088\u304f\u7df4\u7fd2\u3057\u3066\u304f\u3060\u3055\u3044\u3002\",\"isFinished\":1},{\"id\":5,\"nameCN\":\"\u6447\u6746\u65b9\u5411\u63a7\u5236\",\"nameEN\":\"Joystick Mode\",\"descriptionCN\":\"\u8d77\u98de\u548c\u964d\u843d\u6c38\u8fdc\u90fd\u662f\u98de\u884c\u7684\u7b2c\u4e00\u6b65\uff0c\u63a5\u4e0b\u6765\uff0c\u5b66\u4f1a\u63a7\u5236\u98de\u673a\u7684\u98de\u884c\uff0c\u5305\u62ec\u9ad8\u4f4e\uff0c\u822a\u5411\uff0c\u524d\u8fdb\u53ca\u540e\u9000\u3002\u6709\u4e86\u8fd9\u4e9b\u6b66\u827a\uff0c\u79bb\u5408\u683c\u7684\u98de\u884c\u5458\u53c8 \u518d\u8fdb\u4e00\u6b65\uff01\",\"descriptionEN\":\"Next is to learn to fly Kudrone backward or forward and control Kudrone's flying height and direction. After this step, your flight skill will be upgraded again.\",\"nameJP\":\"\u30b9\u30c6\u30a3\u30c3\u30af\u65b9\u5411\u3092\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\",\"descriptionJP\":\"\u96e2\u9678\u3068\u7740\u9678\u306f\u57fa\u672c\u98db\u884c\u306e\u7b2c\u4e00\u6b69\u3067\u3059\u3002\u6b21\u306f\u6a5f\u4f53\u306e\u98db\u884c\u3092\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u3067\u304d\u308b\u3088\u3046\u306b\u7fd2\u5f97\u3057\u307e\u3059\u3002\u9ad8\u4f4e\u3001\u30eb\u30fc\u30c8\u3001\u524d\u9032\u53ca\u3073\u5f8c\u9000\u306e\u64cd\u7e26\u3082\u542b\u307e\u308c\u3066\u3044\u307e\u3059\u3002\u3053\u308c\u3089\u306e\u30b9\u30ad\u30eb\u3092\u7fd2\u5f97\u3067\u304d\u307e\u3057\u305f\u3089\u3001\u5408\u683c\u306e\u64cd\u7e26\u8005\u306b\u8fd1\u3065\u3044\u3066\u304d\u307e\u3059\u3002\",\"isFinished\":1},{\"id\":6,\"nameCN\":\"\u4f53\u611f\u65b9\u5411\u63a7\u5236\",\"nameEN\":\"Motion-Sensitivity Mode\",\"descriptionCN\":\"\u9664\u4e86\u6447\u6746\u63a7\u5236\uff0c\u98de\u673a\u8fd8\u53ef\u4ee5\u901a\u8fc7\u4f53\u611f\u65b9\u5f0f\u8fdb\u884c\u63a7\u5236\u3002\u8bf7\u70b9\u51fb\u98de\u884c\u754c\u9762\u7684\u5de6\u4e0a\u89d2\u64cd\u63a7\u5207\u6362\u6309\u952e\uff0c\u901a\u8fc7\u5c06\u624b\u673a\u6216PAD\u524d\u540e\u6216\u5de6\u53f3\u6446\u52a8\u63a7\u5236\u65e0\u4eba\u673a\u7684\u65b9\u5411\u3002\",\"descriptionEN\":\"In addition to Joystick Mode, you are offered to control Kudrone's flight under Motion-Sensitivity Mode. Please click this mode-shifting key to shift to Motion-Sensitivity Mode, and then swing phone/PAD forward, backward, rightward or leftward to control Kudrone's flying direction.\",\"nameJP\":\"\u30e2\u30fc\u30b7\u30e7\u30f3\u65b9\u5411\u3092\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\",\"descriptionJP\":\"\u30b9\u30c6\u30a3\u30c3\u30af\u5236\u5fa1\u4ee5\u5916\u306b\u3001\u30e2\u30fc\u30b7\u30e7\u30f3\u5236\u5fa1\u3067\u6a5f\u4f53\u3092\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u3059\u308b\u4e8b\u3082\u53ef\u80fd\u3067\u3059\u3002\u98db\u884c\u30a4\u30f3\u30bf\u30fc\u30d5\u30a7\u30fc\u30b9\u306e\u5de6\u4e0a\u306e\u5236\u5fa1\u5207\u63db\u30dc\u30bf\u30f3\u3092\u30af\u30ea\u30c3\u30af\u3057\u3001\u30b9\u30de\u30db\u3084PAD\u3092\u901a\u3057\u3066\u3001\u524d\u5f8c\u3084\u5de6\u53f3\u306b\u30c9\u30ed\u30fc\u30f3\u306e\u65b9\u5411\u3092\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u3057\u307e\u3059\u3002\",\"isFinished\":1},{\"id\":7,\"nameCN\":\"\u76f8\u673a\u62cd\u6444\u63a7\u5236\",\"nameEN\":\"Camera\",\"descriptionCN\":\"\u98de\u884c\u4efb\u52a1\u6267\u884c\u8fc7\u7a0b\u4e2d\u9700\u8981\u5b66\u4f1a\u5982\u4f55\u63a7\u5236\u76f8\u673a\u4ee5\u53ca\u5f55\u50cf\u673a\uff0c\u6293\u53d6\u6700\u7d27\u8981\u7684\u5185\u5bb9\u5e76\u6709\u6548\u7eaa\u5f55\u4e0b\u6765\uff01\",\"descriptionEN\":\"Taking photos or videos in flying Kudrone is the last step to learn in the tutorials. You can use Kudrone to catch and record the wonderful moment of your life.\",\"nameJP\":\"\u30ab\u30e1\u30e9\u64ae\u5f71\u3092\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\",\"descriptionJP\":\"\u98db\u884c\u30df\u30c3\u30b7\u30e7\u30f3\u3092\u5b9f\u884c\u4e2d\u3001\u30ab\u30e1\u30e9\u64ae\u5f71\u3084\u9332\u753b\u306e\u30b9\u30ad\u30eb\u3082\u7fd2\u5f97\u3059\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002\u91cd\u8981\u306a\u5185\u5bb9\u3092\u53d6\u5f97\u3057\u305f\u4e0a\u3001\u6709\u52b9\u306b\u8a18\u9332\u3067\u304d\u308b\u3088\u3046\u306b\u3057\u3066\u304f\u3060\u3055\u3044\u3002\",\"isFinished\":1}]}");
    }

    /**
     * Writes the count first and then one JSON entry per index. For example, a list [A, B] gives
     * count 2 under the count key and entries under the prefix followed by 0 and 1.
     */
    public void setFlightDataList(List<LocalFlightData> list) {
        if (!Utility.isCollectionEmpty(list)) {
            int listCount = list.size();
            setPreference(PREFERENCE_FOR_FLIGHT_DATA_LIST_COUNT_KEY_STRING, listCount);
            for (int i = 0; i < listCount; i++) {
                setPreference(PREFERENCE_FOR_FLIGHT_DATA_PREFIX_PREFERENCE_KEY + i, new Gson().toJson(list.get(i), LocalFlightData.class));
            }
        } else {
            // A null or empty list writes count 0, and that setter turns 0 into deleting the count
            // key; readers then see the default of 0.
            setPreference(PREFERENCE_FOR_FLIGHT_DATA_LIST_COUNT_KEY_STRING, 0);
        }
    }

    /**
     * Holds how many indexed entries getFlightDataList reads.
     */
    private static final String PREFERENCE_FOR_FLIGHT_DATA_LIST_COUNT_KEY_STRING = "flight.data.list.count";
    /**
     * Each entry's key is this prefix followed by its index, for example
     * "flight.data.string.prefix0".
     */
    private static final String PREFERENCE_FOR_FLIGHT_DATA_PREFIX_PREFERENCE_KEY = "flight.data.string.prefix";

    /**
     * Reads indexes 0 to count - 1 and parses each entry with Gson, keeping their stored order. It
     * returns an empty list when the count is 0 or missing.
     */
    public List<LocalFlightData> getFlightDataList() {
        List<LocalFlightData> result = new ArrayList<>();
        int listCount = getIntPreference(PREFERENCE_FOR_FLIGHT_DATA_LIST_COUNT_KEY_STRING, 0);
        if (listCount > 0) {
            for (int i = 0; i < listCount; i++) {
                String itemString = getPreference(PREFERENCE_FOR_FLIGHT_DATA_PREFIX_PREFERENCE_KEY + i, null);
                // Skips an index that has no stored entry, so the result can be shorter than the
                // stored count.
                if (itemString != null) {
                    LocalFlightData item = new Gson().fromJson(itemString, LocalFlightData.class);
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Appends without loading the list. For example, with a stored count of 2 the new entry goes
     * under index 2 and the count becomes 3.
     */
    public void addFlightDataToSharePreferenceList(LocalFlightData data) {
        int listCount = getIntPreference(PREFERENCE_FOR_FLIGHT_DATA_LIST_COUNT_KEY_STRING, 0);
        setPreference(PREFERENCE_FOR_FLIGHT_DATA_LIST_COUNT_KEY_STRING, listCount + 1);
        setPreference(PREFERENCE_FOR_FLIGHT_DATA_PREFIX_PREFERENCE_KEY + listCount, new Gson().toJson(data, LocalFlightData.class));
    }

    /**
     * Loads the whole list, drops its first element and writes it back, so every entry moves down
     * one index. For example, A, B, C at indexes 0 to 2 become B, C at indexes 0 and 1 with count
     * 2. Returns the shortened list, or an empty list when the count is 0.
     */
    public List<LocalFlightData> deleteFirstInFlightDataListAndReturnNew() {
        List<LocalFlightData> result = new ArrayList<>();
        int listCount = getIntPreference(PREFERENCE_FOR_FLIGHT_DATA_LIST_COUNT_KEY_STRING, 0);
        if (listCount > 0) {
            for (int i = 0; i < listCount; i++) {
                String itemString = getPreference(PREFERENCE_FOR_FLIGHT_DATA_PREFIX_PREFERENCE_KEY + i, null);
                if (itemString != null) {
                    LocalFlightData item = new Gson().fromJson(itemString, LocalFlightData.class);
                    result.add(item);
                }
            }
            // Runs only when the count is positive, and it removes whatever was loaded first,
            // which is the item with the lowest index that exists.
            result.remove(0);
            // When the list becomes empty, this call stores count 0, which deletes the count key.
            setFlightDataList(result);
        }
        return result;
    }

    private static final String CURRENT_LIGHTS_LEVEL_KEY_STRING = "lights.current.level";

    /**
     * Level 0 deletes the key instead of storing 0.
     */
    public void setCurrentLightsLevel(int level) {
        setPreference(CURRENT_LIGHTS_LEVEL_KEY_STRING, level);
    }

    public int getCurrentLightsLevel() {
        // Because setting 0 deletes the key, setCurrentLightsLevel(0) makes this return
        // Constant.LIGHTS_SCHEME.LIGHTS_CURRENT_LEVEL_DEFAULT_VALUE rather than 0.
        return getIntPreference(CURRENT_LIGHTS_LEVEL_KEY_STRING, Constant.LIGHTS_SCHEME.LIGHTS_CURRENT_LEVEL_DEFAULT_VALUE);
    }

    private static final String LOCAL_MISSIONS_LIST_KEY_STRING = "mission.list";

    public void setMissionList(String string) {
        setPreference(LOCAL_MISSIONS_LIST_KEY_STRING, string);
    }

    public String getMissionList() {
        // Returns "" when nothing is stored or after the list is set empty.
        return getPreference(LOCAL_MISSIONS_LIST_KEY_STRING, "");
    }

    private static final String HAVE_CAPTURE_RECORD_KEY_STRING = "have.capture.record.key.string";

    /**
     * Stores both true and false explicitly; the getter returns false only when the key is absent
     * or was saved as false.
     */
    public void setHaveCaptureRecord(boolean have) {
        setPreference(HAVE_CAPTURE_RECORD_KEY_STRING, have);
    }

    public boolean getHaveCaptureRecord() {
        return getBooleanPreference(HAVE_CAPTURE_RECORD_KEY_STRING, false);
    }
}
