/*
 * Runs the email registration screen: it takes an email, a password and a confirmation, checks
 * them locally, sends a register request and, on success, logs straight in with the same
 * credentials. Creating the view also starts a location lookup. The latitude and longitude it
 * finds are shared with the login request and saved to the application on login. Location updates
 * stop two seconds after the first usable fix, or in onStop, whichever comes first. Focus changes
 * on the three inputs switch each input's pair of underline views between a highlighted state and
 * a plain state. A successful auto-login stores the session data in the application, opens
 * CompleteInfoActivity and closes both this screen and the login screen.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.baiduLocation.LocationService;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.request.LoginRequest;
import com.draledex.kudolodrone.bean.request.RegisterRequest;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.bean.response.RegisterResponse;
import com.draledex.kudolodrone.utils.CheckUtils;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

public class RegisterActivityFragment extends FragmentBase {

    /**
     * These fields are assigned by the generated view binder when ButterKnife.bind runs, and are
     * nulled again when that binding is undone.
     */
    @BindView(R.id.emailET)
    EditText mEmailET;
    @BindView(R.id.pwdET)
    EditText mPwdET;
    @BindView(R.id.repwdET)
    EditText mRepwdET;
    @BindView(R.id.emailCheckBottomView)
    View mEmailCheckBottomView;
    @BindView(R.id.emailunCheckBottomView)
    View mEmailunCheckBottomView;
    @BindView(R.id.pwdCheckBottomView)
    View mPwdCheckBottomView;
    @BindView(R.id.pwdUnCheckBottomView)
    View mPwdUnCheckBottomView;
    @BindView(R.id.repwdCheckBottomView)
    View mRepwdCheckBottomView;
    @BindView(R.id.repwdUnCheckBottomView)
    View mRepwdUnCheckBottomView;

    /**
     * Set in baiduLocation and cleared in stopBDLocation. A null value means location is already
     * stopped, which lets stopBDLocation be called repeatedly.
     */
    private LocationService locationService;
    /**
     * lat and lng stay 0 until an accepted fix arrives. Login sends whatever values they hold when
     * loginAction runs.
     */
    double lat = 0;
    double lng = 0;
    private static final int MSG_CLOSE_BD_LOCATION = 1;

    public static RegisterActivityFragment newInstance(){
        RegisterActivityFragment fragment = new RegisterActivityFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must come before the focus listeners below, because those listeners read the
        // bound underline views.
        ButterKnife.bind(this, view);
        baiduLocation();
        // Gaining focus highlights this input and resets the other two, so all six underline views
        // are set. Losing focus only resets this input's own pair. For example, moving focus from
        // email to password leaves only the password pair highlighted, whichever callback runs
        // first, since the gaining listener sets all six views.
        mEmailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    mEmailCheckBottomView.setVisibility(View.VISIBLE);
                    mEmailunCheckBottomView.setVisibility(View.GONE);
                    mPwdCheckBottomView.setVisibility(View.GONE);
                    mPwdUnCheckBottomView.setVisibility(View.VISIBLE);
                    mRepwdCheckBottomView.setVisibility(View.GONE);
                    mRepwdUnCheckBottomView.setVisibility(View.VISIBLE);
                }else{
                    mEmailCheckBottomView.setVisibility(View.GONE);
                    mEmailunCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        mPwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    mEmailCheckBottomView.setVisibility(View.GONE);
                    mEmailunCheckBottomView.setVisibility(View.VISIBLE);
                    mPwdCheckBottomView.setVisibility(View.VISIBLE);
                    mPwdUnCheckBottomView.setVisibility(View.GONE);
                    mRepwdCheckBottomView.setVisibility(View.GONE);
                    mRepwdUnCheckBottomView.setVisibility(View.VISIBLE);
                }else{
                    mPwdCheckBottomView.setVisibility(View.GONE);
                    mPwdUnCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        mRepwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    mEmailCheckBottomView.setVisibility(View.GONE);
                    mEmailunCheckBottomView.setVisibility(View.VISIBLE);
                    mPwdCheckBottomView.setVisibility(View.GONE);
                    mPwdUnCheckBottomView.setVisibility(View.VISIBLE);
                    mRepwdCheckBottomView.setVisibility(View.VISIBLE);
                    mRepwdUnCheckBottomView.setVisibility(View.GONE);
                }else{
                    mRepwdCheckBottomView.setVisibility(View.GONE);
                    mRepwdUnCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    /**
     * 百度定位
     */
    private void baiduLocation() {
        // The location service comes from the application singleton, so its start and stop calls
        // act on the same shared instance.
        locationService = MyApplication.getInstance().locationService;
        //注册监听
        locationService.registerListener(mListener);
        //设置默认定位参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK
    }

    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null fixes and fixes whose type is a server error are ignored. These leave lat and
            // lng unchanged and do not schedule a stop.
            if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError) {
                LogUtils.d("百度经纬度-->" + bdLocation.getLatitude() + "  " + bdLocation.getLongitude());
                lat = bdLocation.getLatitude();
                lng = bdLocation.getLongitude();
                // Each accepted fix overwrites the coordinates and posts its own delayed stop. If
                // several fixes arrive, the stop messages after the first do nothing, because
                // stopBDLocation has already nulled locationService.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_CLOSE_BD_LOCATION), 2000);
            }
        }
    };

    /**
     * Handles only the delayed stop message. Posting through this handler is what turns the
     * two-second delay into a later stopBDLocation call.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLOSE_BD_LOCATION:
                    stopBDLocation();
                    break;
            }
        }
    };

    /**
     * 结束百度定位
     */
    private void stopBDLocation() {
        // The null check makes repeated calls harmless, since both the delayed message and onStop
        // call this method.
        if(locationService != null){
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
            locationService = null;
        }
    }

    @OnClick({R.id.hasAccount, R.id.register, R.id.actionbar_back})
    public void onClick(View view) {
        // The back and "has account" views both just finish this screen. Only register starts the
        // request flow.
        switch (view.getId()){
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.hasAccount:
                finish();
                break;
            case R.id.register:
                registerAction();
                break;
        }
    }

    /**
     * Each check runs in order, and only the first failure shows its toast. For example, with pwd
     * "abc123" and a matching repwd, the length check fails at 6 characters, so the password-rules
     * and match checks are never reached.
     */
    public void registerAction() {
        // trim strips leading and trailing spaces, so the values checked, compared and sent are
        // the trimmed ones.
        final String email = mEmailET.getText().toString().trim();
        final String pwd = mPwdET.getText().toString().trim();
        String repwd = mRepwdET.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showShortToast(R.string.register_toast_inputemail);
        } else if (TextUtils.isEmpty(pwd)) {
            showShortToast(R.string.register_toast_inputpwd);
        } else if (TextUtils.isEmpty(repwd)) {
            showShortToast(R.string.register_toast_inputconfirmpwd);
        } else if (!CheckUtils.checkEMailIsAvailable(email)) {
            showShortToast(R.string.register_toast_ensureemail);
        } else if (pwd.length() < 8) {
            showShortToast(R.string.register_toast_ensurepwdlength);
        } else if(!CheckUtils.checkPasswordIsAvailable(pwd)){
            showShortToast(getString(R.string.password_rules));
        } else if (!pwd.equals(repwd)) {
            showShortToast(R.string.register_toast_ensuresamepwd);
        } else {
            RegisterRequest mRequest = new RegisterRequest();
            mRequest.email = email;
            mRequest.password = pwd;
            AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // onStart shows the progress dialog before the request goes out. Both
                    // onSuccess and onFailure close it.
                    initProgressDialog(getString(R.string.register_being_registered), true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        initCloseProgressDialog();
                        // Any exception thrown from decoding, from Gson parsing or from reading
                        // response.res lands in the catch below and shows the generic failure
                        // toast.
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("注册-->" + ret);
                        RegisterResponse response = new Gson().fromJson(ret, RegisterResponse.class);
                        if (response.res.isSuccess) {
                            //注册成功调 登录接口
                            loginAction(email, pwd);
                        } else {
                            String desc;
                            // The system locale code picks the server message field: 1 selects
                            // description, 3 selects descriptionJp, and every other value selects
                            // descriptionEnglish.
                            switch (LocaleUtils.getSystemLocale(getActivity())) {
                                case 1:
                                    desc = response.res.description;
                                    break;
                                case 3:
                                    desc = response.res.descriptionJp;
                                    break;
                                default:
                                    desc = response.res.descriptionEnglish;
                                    break;
                            }
                            // Concatenating with an empty string makes a null description display
                            // as the text "null" rather than being passed as null.
                            showShortToast("" + desc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.register_failed);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    initCloseProgressDialog();
                    // Any transport-level failure is reported as a timeout, whatever the status
                    // code.
                    showShortToast(R.string.register_timeout);
                }
            });
            api.register(mRequest);
        }
    }

    //自动登录
    public void loginAction(final String email, final String pwd) {
        // Auto-login has the same callback structure as registration. On success it stores the
        // credentials, ids and coordinates in the application.
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                initProgressDialog(getString(R.string.register_autologin), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    initCloseProgressDialog();
                    LogUtils.d("登录-->" + statusCode);
                    LoginResponse response = new Gson().fromJson(ret, LoginResponse.class);
                    if (response.res.isSuccess) {
                        MyApplication.getInstance().setEmail(email);//记录上次登录邮箱账号
                        MyApplication.getInstance().setPassword(pwd);//记录上次登录密码
                        // Appending an empty string turns the numeric id into the string form that
                        // setUID takes.
                        String userId = response.getUserInfo().id + "";
                        String token = response.getUserInfo().token;
                        String inviteCode = response.getUserInfo().invitecode;
                        // The coordinates are narrowed from double to float for storage. They may
                        // still be 0 if no fix had arrived.
                        MyApplication.getInstance().setLat((float) lat);
                        MyApplication.getInstance().setLng((float) lng);
                        MyApplication.getInstance().setUID(userId);
                        MyApplication.getInstance().setToken(token);
                        MyApplication.getInstance().setInviteCode(inviteCode);
                        MyApplication.getInstance().setLoginType("email");
                        MyApplication.getInstance().setMeInfo(new Gson().toJson(response.getUserInfo()));
                        MyApplication.getInstance().setTempLogout(false);
                        // Opens the profile completion screen, then finishes the login activity
                        // held in its static instance and this screen, so neither stays on the
                        // back stack.
                        startActivity(CompleteInfoActivity.class);
                        LoginActivity.instance.finish();
                        finish();

                    } else {
                        String desc;
                        switch (LocaleUtils.getSystemLocale(getActivity())) {
                            case 1:
                                desc = response.res.description;
                                break;
                            case 3:
                                desc = response.res.descriptionJp;
                                break;
                            default:
                                desc = response.res.descriptionEnglish;
                                break;
                        }
                        showShortToast("" + desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or field errors on the login response show a login failure, not a
                    // registration failure, even though registration already succeeded.
                    showShortToast(R.string.login_failed);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(R.string.login_timeout);
                initCloseProgressDialog();
            }
        });
        LoginRequest request = new LoginRequest();
        request.email = email;
        request.password = pwd;
        // lat and lng are read when the request is built, not when the response returns.
        request.lat = lat;
        request.lng = lng;
        api.login(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-start call here pairs with the page-end call in onPause, and both use the same
        // class name as the page key.
        MobclickAgent.onPageStart(RegisterActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(RegisterActivityFragment.class.getSimpleName());
    }

    @Override
    public void onStop() {
        // Location is stopped before super.onStop so that no further fixes update lat and lng
        // while the fragment is stopped.
        stopBDLocation();
        super.onStop();
    }

}
