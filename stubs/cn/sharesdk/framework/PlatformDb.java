// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), written from the app's calls: the
// account a platform holds after a completed authorisation (all null / 0 before).
package cn.sharesdk.framework;

public class PlatformDb {

    private String token;
    private String userGender;
    private String userIcon;
    private String userId;
    private String userName;
    private long expiresTime;

    PlatformDb() {
    }

    synchronized void fill(String token, String userGender, String userIcon, String userId,
                           String userName, long expiresTime) {
        this.token = token;
        this.userGender = userGender;
        this.userIcon = userIcon;
        this.userId = userId;
        this.userName = userName;
        this.expiresTime = expiresTime;
    }

    synchronized void clear() {
        fill(null, null, null, null, null, 0);
    }

    public synchronized String getToken() {
        return token;
    }

    /** "m" or "f". */
    public synchronized String getUserGender() {
        return userGender;
    }

    public synchronized String getUserIcon() {
        return userIcon;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getUserName() {
        return userName;
    }

    /** When the token runs out, in milliseconds since the epoch. */
    public synchronized long getExpiresTime() {
        return expiresTime;
    }
}
