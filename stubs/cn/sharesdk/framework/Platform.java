// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), written from the app's calls. No social
// network is contacted: authorize() and showUser() "log in" a stand-in user of this platform (id,
// name, gender, icon, token) after a short delay. As with the real SDK, onComplete comes on a
// background thread (the app hands it to a Handler). While one action is running, a second authorize()/showUser() joins it instead of
// starting another login.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    static final int ACTION_AUTHORIZING = 1;
    static final int ACTION_USER_INFOR = 8;
    private static final long RESPONSE_DELAY_MS = 200;
    private static final long TOKEN_LIFETIME_MS = 30L * 24 * 3600 * 1000;

    private final String name;
    private final String userIdPrefix;
    private final PlatformDb db = new PlatformDb();
    private volatile PlatformActionListener listener;
    private boolean ssoDisabled;
    private boolean actionRunning;

    protected Platform(String name, String userIdPrefix) {
        this.name = name;
        this.userIdPrefix = userIdPrefix;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** The platform is configured for this app. */
    public boolean isValid() {
        return true;
    }

    /** A stand-in user is logged in and the token has not run out. */
    public boolean isAuthValid() {
        return db.getToken() != null && db.getExpiresTime() > System.currentTimeMillis();
    }

    public void removeAccount() {
        db.clear();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** true = web login only (no client app); kept, the stand-in logs in the same way. */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        start(ACTION_AUTHORIZING);
    }

    /** Fetches the user's profile, logging in first when needed; account null = the logged-in user. */
    public void showUser(String account) {
        start(ACTION_USER_INFOR);
    }

    private void start(final int action) {
        synchronized (this) {
            if (actionRunning) {
                return;
            }
            actionRunning = true;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(RESPONSE_DELAY_MS);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
                finish(action);
            }
        }, "ShareSDK-" + name);
        worker.start();
    }

    /**
     * This stub always ends in onComplete and never calls onError or onCancel, unlike ShareSDK,
     * where a failed or dismissed login reports through them.
     */
    private void finish(int action) {
        synchronized (this) {
            actionRunning = false;
        }
        PlatformActionListener l = listener;
        String userId = userIdPrefix + "10000001";
        db.fill("token-" + userId + "-" + Long.toHexString(System.currentTimeMillis()), "m",
                "http://img.example/avatar/" + userId + ".png", userId, name + " User",
                System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        if (l != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", db.getUserId());
            res.put("nickname", db.getUserName());
            res.put("gender", db.getUserGender());
            res.put("icon", db.getUserIcon());
            l.onComplete(this, action, res);
        }
    }
}
