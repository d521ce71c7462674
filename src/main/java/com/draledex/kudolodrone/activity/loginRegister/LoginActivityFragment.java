/*
 * Drives the login screen: it prefills the email and password fields from saved values, gathers a
 * location fix, and logs the user in with email and password or through one of four ShareSDK
 * platforms. Email login validates the input and posts a LoginRequest. Social login either reads
 * an already authorized platform's stored profile or asks the platform for the user and receives
 * the result in paListener; both routes pack the profile into a Message for
 * thirdPartyLoginHandler, which calls thirdPartyLoginAction. A successful server reply stores the
 * user id, token, invite code, location and login type on MyApplication and ends in gotoMain,
 * except on a first social login, which opens CompleteInfoActivity. The lat and lng fields are
 * shared by the location listener and both requests.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.baiduLocation.LocationService;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.request.LoginRequest;
import com.draledex.kudolodrone.bean.request.ThirdPartyLoginRequest;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.utils.CheckUtils;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.security.MessageDigest;
import java.util.HashMap;

public class LoginActivityFragment extends FragmentBase {
    /**
     * Filled by LoginActivityFragment$$ViewBinder when onCreateView binds the layout, and set back
     * to null by that binder's unbinder.
     */
    @BindView(R.id.emailET)
    EditText mEmailET;
    @BindView(R.id.pwdET)
    EditText mPwdET;
    @BindView(R.id.tv_last_login)
    TextView tvLastLogin;

    /**
     * These start at zero and are first overwritten from MyApplication's saved values in
     * onCreateView, then by each accepted location fix; both login requests send whatever values
     * they hold when the request is built.
     */
    double lat = 0,lng = 0;
    private LocationService locationService;
    private final static int MSG_CLOSE_BD_LOCATION = 1;

    /**
     * A fix is accepted only when it is non-null and not a server error; each accepted fix
     * overwrites lat and lng and queues a stop request two seconds later.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                LogUtils.d("百度经纬度-->" + location.getLatitude() + "  " + location.getLongitude());
                lat = location.getLatitude();
                lng = location.getLongitude();
                // Every accepted fix queues its own stop message, so several may arrive;
                // stopBDLocation nulls locationService on the first one, and the rest do nothing.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_CLOSE_BD_LOCATION), 2000);
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLOSE_BD_LOCATION:
                    stopBDLocation();
                    break;
            }
        };
    };

    /**
     * Receives ShareSDK results when a platform had no valid authorization and had to ask the
     * user; the completion path turns the platform's stored profile into the same Message format
     * the four login methods build directly.
     */
    PlatformActionListener paListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
            try {
                initCloseProgressDialog();
                PlatformDb platDB = platform.getDb();
                String token = platDB.getToken();
                String sex = platDB.getUserGender(); //男：m  女：f
                String icon = platDB.getUserIcon();
                String userid = platDB.getUserId();
                String username = platDB.getUserName();
                long expireTime = platDB.getExpiresTime();
                LogUtils.d("token---->"+(token != null ? "***" : "null"));
                LogUtils.d("icon---->"+icon);
                LogUtils.d("sex---->"+sex);
                LogUtils.d("userid---->"+userid);
                LogUtils.d("username---->"+username);

                Message msg = new Message();
                Bundle b = new Bundle();
                // Maps platform names to provider codes: QQ 1, Wechat 2, Facebook 4, Twitter 5. A
                // platform matching none leaves type unset, and getInt then reads it as 0.
                if(platform.getName().equals(Wechat.NAME)){
                    b.putInt("type", 2);
                }
                if(platform.getName().equals(QQ.NAME)){
                    b.putInt("type", 1);
                }
                if(platform.getName().equals(Facebook.NAME)){
                    b.putInt("type", 4);
                }
                if(platform.getName().equals(Twitter.NAME)){
                    b.putInt("type", 5);
                }

                b.putString("uid", userid);
                // Gender becomes an integer: null, "m", "male" or "man" give 0; "f", "female" or
                // "woman" give 1; anything else is parsed, so "2" gives 2, while "x" fails parsing
                // and stays 0.
                int sexInt = 0;
                if(sex != null){
                    if(sex.equals("m") || sex.equals("male") || sex.equals("man")){
                        sexInt = 0;
                    }else if(sex.equals("f") || sex.equals("female") || sex.equals("woman")){
                        sexInt = 1;
                    }else{
                        try {
                            sexInt = Integer.valueOf(sex);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                b.putInt("usex", sexInt);
                b.putString("unickname", username);
                b.putString("uheadimg", icon);
                b.putLong("expire", expireTime);
                msg.setData(b);
                msg.what = 1;
                // Passing the profile as a message moves the server request onto
                // thirdPartyLoginHandler's thread instead of running it inside the ShareSDK
                // callback.
                thirdPartyLoginHandler.sendMessage(msg);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            initCloseProgressDialog();
            showShortToast(platform.getName() + "登录失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            initCloseProgressDialog();
            showShortToast(platform.getName() + "登录取消");
        }
    };

    /**
     * Unpacks the Bundle built by paListener or by the four login methods and forwards it to
     * thirdPartyLoginAction; a message whose what is not 1 is ignored.
     */
    public Handler thirdPartyLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int type = msg.getData().getInt("type");
                String uid = msg.getData().getString("uid");
                String unickname = msg.getData().getString("unickname");
                String uheadimg = msg.getData().getString("uheadimg");
                int usex = 0;
                try {
                    usex = msg.getData().getInt("usex");
                }catch (Exception e){
                    e.printStackTrace();
                }
                long expire = msg.getData().getLong("expire");
                LogUtils.d("handler获取到--->"+type+"  "+uid+"  "+unickname+" "+uheadimg);
                thirdPartyLoginAction(uid,unickname,usex,uheadimg,type,expire);
            }
        };
    };

    public static LoginActivityFragment newInstance() {
        LoginActivityFragment fragment = new LoginActivityFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);

        // ShareSDK is initialised while the view is created, before the platform buttons can be
        // clicked, since each login method calls ShareSDK.getPlatform.
        ShareSDK.initSDK(getActivity());
        // set location
        lat = MyApplication.getInstance().getLat();
        lng = MyApplication.getInstance().getLng();

        baiduLocation();

        geAppHash();

        // The last-login label shows only while MyApplication's temporary-logout flag is set;
        // useLastLogin and the successful login paths clear that flag.
        if (MyApplication.getInstance().getTempLogout()) {
            tvLastLogin.setVisibility(View.VISIBLE);
        } else {
            tvLastLogin.setVisibility(View.GONE);
        }
        //读取存在本地的上次登陆成功的邮箱密码
        String email = mainApp.getEmail();
        String pwd = mainApp.getPassword();
        // Both saved values must be non-empty for either field to be filled; a saved email with no
        // saved password fills neither field.
        if (email != null && email.length() > 0 && pwd != null && pwd.length() > 0) {
            this.mEmailET.setText(email);
            this.mPwdET.setText(pwd);
        }
        return view;
    }

    /**
     * Uses the LocationService held by MyApplication; the listener is registered before start so
     * the first fix reaches mListener.
     */
    private void baiduLocation(){
        locationService = MyApplication.getInstance().locationService;
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    /**
     * Nulling locationService lets the delayed stop messages and onStop all call this, while only
     * the first call unregisters and stops the service.
     */
    private void stopBDLocation(){
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
            locationService = null;
        }
    }

    @Override
    public void onStop() {
        // Location updates end whenever the fragment leaves the screen, even if no fix has arrived
        // yet.
        stopBDLocation();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.register, R.id.forgotPwd, R.id.login,R.id.tv_last_login,R.id.loginWechat,R.id.loginQQ,R.id.loginFB,R.id.loginTwitter})
    public void onClick(View view) {
        // One handler serves all eight bound views, because the binder gives each the same
        // forwarding listener; the view id is the only thing that tells them apart.
        switch (view.getId()) {
            case R.id.register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.forgotPwd:
                startActivity(ForgotPwdActivity.class);
                break;
            case R.id.login:
                loginAction();
                break;
            case R.id.loginQQ:
                qqLogin();
                break;
            case R.id.loginWechat:
                wxLogin();
                break;
            case R.id.loginFB:
                facebookLogin();
                break;
            case R.id.loginTwitter:
                twitterLogin();
                break;
            case R.id.tv_last_login:
                useLastLogin();
                break;
        }
    }

    /**
     * Goes straight to the main screen without any request when the stored login type is one of
     * the five values the login paths write; any other value, including null, does nothing.
     */
    public void useLastLogin() {
        String loginType = MyApplication.getInstance().getLoginType();
        if ("email".equals(loginType) || "qq".equals(loginType) || "wechat".equals(loginType) || "facebook".equals(loginType) || "twitter".equals(loginType)) {
            gotoMain();
            MyApplication.getInstance().setTempLogout(false);

        }
    }
    /**
     * Input is trimmed before the checks, so a field holding only spaces counts as empty. The
     * checks run in the order empty email, empty password, email format, and only the first
     * failure is shown.
     */
    public void loginAction() {
        final String email = this.mEmailET.getText().toString().trim();
        final String pwd = this.mPwdET.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            showShortToast(R.string.login_toast_inputemail);
        } else if (TextUtils.isEmpty(pwd)) {
            showShortToast(R.string.login_toast_inputpwd);
        } else if (!CheckUtils.checkEMailIsAvailable(email)){
            showShortToast(R.string.login_toast_ensureemail);
        } else {
            // onStart opens a non-cancellable progress dialog; onSuccess closes it right after
            // decoding the body, and onFailure closes it after its toast.
            AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    initProgressDialog(getString(R.string.logining), false);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        initCloseProgressDialog();
                        LogUtils.d("登录-->" + ret);
                        Gson gson = new Gson();
                        LoginResponse response = gson.fromJson(ret, LoginResponse.class);

                        // Credentials and session data are stored only on success; saving the
                        // typed email and password is what lets onCreateView prefill them next
                        // time.
                        if (response.res.isSuccess) {
                            MyApplication.getInstance().setEmail(email);
                            MyApplication.getInstance().setPassword(pwd);
                            String userId = "" + response.getUserInfo().id;
                            String token = response.getUserInfo().token;
                            String inviteCode = response.getUserInfo().invitecode;

                            // Coordinates are narrowed to float for storage, and the next
                            // onCreateView reads them back as its starting lat and lng.
                            MyApplication.getInstance().setLat((float)lat);
                            MyApplication.getInstance().setLng((float)lng);
                            MyApplication.getInstance().setUID(userId);
                            MyApplication.getInstance().setToken(token);
                            MyApplication.getInstance().setInviteCode(inviteCode);

                            // The login type stored here is what useLastLogin checks later.
                            MyApplication.getInstance().setLoginType("email");
                            MyApplication.getInstance().setMeInfo(new Gson().toJson(response.getUserInfo()));
                            MyApplication.getInstance().setTempLogout(false);

                            gotoMain();
                        } else {
                            String desc;
                            // Picks the server's message by locale code: 1 uses description, 3
                            // uses descriptionJp, and any other code uses descriptionEnglish. A
                            // null message shows as the text "null" because of the string
                            // concatenation.
                            switch (LocaleUtils.getSystemLocale(getActivity())) {
                                case 1 :desc = response.res.description;break;
                                case 3: desc = response.res.descriptionJp;break;
                                default:desc = response.res.descriptionEnglish;
                            }
                            showShortToast(""+desc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.login_failed);
                    }
                }

                // The HTTP client calls this for transport errors and for error status codes, and
                // both show the timeout message.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    showShortToast(R.string.login_timeout);
                    initCloseProgressDialog();
                }
            });
            
            // The request is filled after the handler is created, but nothing is sent until
            // api.login, so it carries the coordinates current at click time.
            LoginRequest request = new LoginRequest();

            request.email = email;
            request.password = pwd;
            request.lat = lat;
            request.lng = lng;
            
            api.login(request);
        }
    }

    /**
     * Sends the platform profile to the server. loginType is the provider code taken from the
     * Message, userid goes out as openId, and unionId, birthday, address and email are sent empty.
     */
    public void thirdPartyLoginAction(final String userid,String nickname,int sex,String avatar,int loginType,long expire) {
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest();
        request.unionId = "";
        request.openId = userid;
        request.nickname = nickname;
        request.gender = sex;
        request.birthday = "";
        request.address = "";
        request.avatar = avatar;
        request.provider = loginType;
        // The expiry goes out as its decimal string, so 3600 becomes "3600".
        request.expire = "" + expire;
        request.email = "";
        request.lat = lat;
        request.lng = lng;
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    initCloseProgressDialog();
                    LogUtils.d("三方登录-->" + ret);
                    Gson gson = new Gson();
                    LoginResponse response = gson.fromJson(ret, LoginResponse.class);

                    if (response.res.isSuccess) {
                        // A social login clears the saved email and password, so the next
                        // onCreateView leaves both fields unfilled.
                        MyApplication.getInstance().setEmail("");
                        MyApplication.getInstance().setPassword("");
                        String userId = "" + response.getUserInfo().id;
                        String token = response.getUserInfo().token;
                        String inviteCode = response.getUserInfo().invitecode;
                        MyApplication.getInstance().setLat((float)lat);
                        MyApplication.getInstance().setLng((float)lng);
                        MyApplication.getInstance().setUID(userId);
                        MyApplication.getInstance().setToken(token);
                        MyApplication.getInstance().setInviteCode(inviteCode);

                        // Converts the provider code back into a stored login type; a code outside
                        // 1, 2, 4 and 5 leaves the previous login type in place.
                        if(1 == loginType)
                            MyApplication.getInstance().setLoginType("qq");
                        if(2 == loginType)
                            MyApplication.getInstance().setLoginType("wechat");
                        if(4 == loginType)
                            MyApplication.getInstance().setLoginType("facebook");
                        if(5 == loginType)
                            MyApplication.getInstance().setLoginType("twitter");
                        MyApplication.getInstance().setMeInfo(new Gson().toJson(response.getUserInfo()));

                        // A first login opens CompleteInfoActivity with isNeedModifyEmail set,
                        // keeps this screen open and leaves the temporary-logout flag unchanged;
                        // otherwise the flag is cleared and gotoMain leaves the login screen.
                        Boolean isFirstLogin = response.getUserInfo().isfirstlogin;
                        if (isFirstLogin) {
                            Intent mIntent = new Intent(getActivity(), CompleteInfoActivity.class);
                            mIntent.putExtra("isNeedModifyEmail", true);
                            startActivity(mIntent);
                        }else {
                            MyApplication.getInstance().setTempLogout(false);
                            gotoMain();
                        }
                    } else {
                        String desc;
                        switch (LocaleUtils.getSystemLocale(getActivity())) {
                            case 1 :desc = response.res.description;break;
                            case 3: desc = response.res.descriptionJp;break;
                            default:desc = response.res.descriptionEnglish;
                        }
                        showShortToast(""+desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.login_thirdpartylogin_failed);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(R.string.login_thirdpartylogin_timeout);
                initCloseProgressDialog();
            }
        });

        api.thirdpartLogin(request);
    }

    /**
     * Removes the stored QQ account only when the platform reports it as valid.
     */
    public void removeQQAccount(){
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if(qq.isValid())
            qq.removeAccount();
    }

    /**
     * With a still-valid authorization, the stored profile goes straight to the server through
     * thirdPartyLoginHandler and the platform prompt is skipped; otherwise the result of showUser
     * arrives in paListener.
     */
    public void qqLogin() {
        try {
            // The dialog is cancellable; paListener's callbacks, the server request's callbacks
            // and the catch below are what close it.
            initProgressDialog(getString(R.string.logining_qq),true);
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            LogUtils.d("qq.isAuthValid()-->"+qq.isAuthValid());
            if (qq.isAuthValid()){
                PlatformDb platDB = qq.getDb();
                String token = platDB.getToken();
                String sex = platDB.getUserGender(); //男：m  女：f
                String icon = platDB.getUserIcon();
                String userid = platDB.getUserId();
                String username = platDB.getUserName();
                long expireTime = platDB.getExpiresTime();
                LogUtils.d("token---->"+(token != null ? "***" : "null"));
                LogUtils.d("icon---->"+icon);
                LogUtils.d("sex---->"+sex);
                LogUtils.d("userid---->"+userid);
                LogUtils.d("username---->"+username);
                LogUtils.d("expireTime---->"+expireTime);

                int sexInt = 0;
                if(sex != null){
                    if(sex.equals("m") || sex.equals("male") || sex.equals("man")){
                        sexInt = 0;
                    }else if(sex.equals("f") || sex.equals("female") || sex.equals("woman")){
                        sexInt = 1;
                    }else{
                        try {
                            sexInt = Integer.valueOf(sex);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("type", 1);
                b.putString("uid", userid);
                b.putInt("usex", sexInt);
                b.putString("unickname", username);
                b.putString("uheadimg", icon);
                b.putLong("expire", expireTime);
                msg.setData(b);
                msg.what = 1;
                thirdPartyLoginHandler.sendMessage(msg);
            } else {
                qq.SSOSetting(false);
                qq.setPlatformActionListener(paListener);
                // showUser(null) asks the platform for the signed-in user's own profile, and its
                // outcome is delivered to paListener.
                qq.showUser(null);
            }
        }catch (Exception e){
            e.printStackTrace();
            initCloseProgressDialog();
        }
    }

    public void removeWXAccount(){
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if(wechat.isValid())
            wechat.removeAccount();
    }

    /**
     * Follows the same steps as qqLogin with provider code 2; the unauthorized branch calls
     * authorize after showUser.
     */
    public void wxLogin() {
        try {
            initProgressDialog(getString(R.string.logining_wx),true);
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            LogUtils.d("wechat.isAuthValid()-->"+wechat.isAuthValid());
            if (wechat.isAuthValid()){
                PlatformDb platDB = wechat.getDb();
                String token = platDB.getToken();
                String sex = platDB.getUserGender(); //男：m  女：f
                String icon = platDB.getUserIcon();
                String userid = platDB.getUserId();
                String username = platDB.getUserName();
                long expireTime = platDB.getExpiresTime();
                LogUtils.d("token---->"+(token != null ? "***" : "null"));
                LogUtils.d("icon---->"+icon);
                LogUtils.d("sex---->"+sex);
                LogUtils.d("userid---->"+userid);
                LogUtils.d("username---->"+username);
                LogUtils.d("expireTime---->"+expireTime);

                int sexInt = 0;
                if(sex != null){
                    if(sex.equals("m") || sex.equals("male") || sex.equals("man")){
                        sexInt = 0;
                    }else if(sex.equals("f") || sex.equals("female") || sex.equals("woman")){
                        sexInt = 1;
                    }else{
                        try {
                            sexInt = Integer.valueOf(sex);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("type", 2);
                b.putString("uid", userid);
                b.putInt("usex", sexInt);
                b.putString("unickname", username);
                b.putString("uheadimg", icon);
                b.putLong("expire", expireTime);
                msg.setData(b);
                msg.what = 1;
                thirdPartyLoginHandler.sendMessage(msg);
            } else {
                wechat.SSOSetting(false);
                wechat.setPlatformActionListener(paListener);
                wechat.showUser(null);
                wechat.authorize();
            }
        }catch (Exception e){
            e.printStackTrace();
            initCloseProgressDialog();
        }
    }

    public void removeFBAccount(){
        Platform fb = ShareSDK.getPlatform(Facebook.NAME);
        if(fb.isValid())
            fb.removeAccount();
    }

    /**
     * Follows the same steps as qqLogin with provider code 4; the unauthorized branch calls
     * authorize after showUser.
     */
    public void facebookLogin() {
        try {
            initProgressDialog(getString(R.string.logining_fb),true);
            Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
            LogUtils.d("Facebook.isAuthValid()-->"+facebook.isAuthValid());
            if (facebook.isAuthValid()){
                PlatformDb platDB = facebook.getDb();
                String token = platDB.getToken();
                String sex = platDB.getUserGender(); //男：m  女：f
                String icon = platDB.getUserIcon();
                String userid = platDB.getUserId();
                String username = platDB.getUserName();
                long expireTime = platDB.getExpiresTime();
                LogUtils.d("token---->"+(token != null ? "***" : "null"));
                LogUtils.d("icon---->"+icon);
                LogUtils.d("sex---->"+sex);
                LogUtils.d("userid---->"+userid);
                LogUtils.d("username---->"+username);
                LogUtils.d("expireTime---->"+expireTime);

                int sexInt = 0;
                if(sex != null){
                    if(sex.equals("m") || sex.equals("male") || sex.equals("man")){
                        sexInt = 0;
                    }else if(sex.equals("f") || sex.equals("female") || sex.equals("woman")){
                        sexInt = 1;
                    }else{
                        try {
                            sexInt = Integer.valueOf(sex);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("type", 4);
                b.putString("uid", userid);
                b.putInt("usex", sexInt);
                b.putString("unickname", username);
                b.putString("uheadimg", icon);
                b.putLong("expire", expireTime);
                msg.setData(b);
                msg.what = 1;
                thirdPartyLoginHandler.sendMessage(msg);
            } else {
                facebook.SSOSetting(false);
                facebook.setPlatformActionListener(paListener);
                facebook.showUser(null);
                facebook.authorize();
            }
        }catch (Exception e){
            e.printStackTrace();
            initCloseProgressDialog();
        }
    }

    public void removeTwitterAccount(){
        Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
        if(twitter.isValid())
            twitter.removeAccount();
    }

    /**
     * Follows the same steps as qqLogin with provider code 5; the unauthorized branch calls
     * authorize after showUser.
     */
    public void twitterLogin() {
        try {
            initProgressDialog(getString(R.string.logining_tw),true);
            Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
            LogUtils.d("Twitter.isAuthValid()-->"+twitter.isAuthValid());
            if (twitter.isAuthValid()){
                PlatformDb platDB = twitter.getDb();
                String token = platDB.getToken();
                String sex = platDB.getUserGender(); //男：m  女：f
                String icon = platDB.getUserIcon();
                String userid = platDB.getUserId();
                String username = platDB.getUserName();
                long expireTime = platDB.getExpiresTime();
                LogUtils.d("token---->"+(token != null ? "***" : "null"));
                LogUtils.d("icon---->"+icon);
                LogUtils.d("sex---->"+sex);
                LogUtils.d("userid---->"+userid);
                LogUtils.d("username---->"+username);
                LogUtils.d("expireTime---->"+expireTime);

                int sexInt = 0;
                if(sex != null){
                    if(sex.equals("m") || sex.equals("male") || sex.equals("man")){
                        sexInt = 0;
                    }else if(sex.equals("f") || sex.equals("female") || sex.equals("woman")){
                        sexInt = 1;
                    }else{
                        try {
                            sexInt = Integer.valueOf(sex);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("type", 5);
                b.putString("uid", userid);
                b.putInt("usex", sexInt);
                b.putString("unickname", username);
                b.putString("uheadimg", icon);
                b.putLong("expire", expireTime);
                msg.setData(b);
                msg.what = 1;
                thirdPartyLoginHandler.sendMessage(msg);
            } else {
                twitter.SSOSetting(false);
                twitter.setPlatformActionListener(paListener);
                twitter.showUser(null);
                twitter.authorize();
            }
        }catch (Exception e){
            e.printStackTrace();
            initCloseProgressDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is keyed by the class's simple name, starting here and ending in onPause
        // so that each visible period counts as one page view.
        MobclickAgent.onPageStart(LoginActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(LoginActivityFragment.class.getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the main screen is started, finish comes from FragmentBase, and getActivity().finish()
     * closes the host activity so that Back from the main screen does not return to login.
     */
    public void gotoMain(){
        startActivity(MainLomoActivity.class);
        finish();
        getActivity().finish();
    }

    public void geAppHash() {
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo("com.draledex.kudolodrone", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
