/*
 * Runs a screen where the user types a numeric code sent to an email address; the code is checked
 * with the server, and a valid code leads to ModifyPwdActivity. Filling the code grid calls
 * verifyCodeAction. Tapping resend calls forgotPwdAction, which requests a new code and starts a
 * one-second countdown that keeps the resend label disabled. Both requests parse a BaseResponse
 * and choose a server message text by locale code. The countdown state (time, handler, runnable)
 * is shared by the timer, the resend callbacks and enableResendCode.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.request.ForgetPwdRequest;
import com.draledex.kudolodrone.bean.request.VerifyEmailCodeRequest;
import com.draledex.kudolodrone.bean.response.BaseResponse;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

public class ValidateCodeActivityFragment extends FragmentBase {

    @BindView(R.id.gpv_passwordType)
    GridPasswordView mGpvPasswordType;
    @BindView(R.id.resendCode)
    TextView mResendCode;
    @BindView(R.id.vercodeIsCorrent)
    TextView mVercodeIsCorrent;
    /**
     * Selects the Chinese or English resend label; it is reset from LocaleUtils.isZh in
     * onCreateView.
     */
    boolean isCh = true;

    /**
     * Read from the arguments in onCreateView and sent with both requests.
     */
    String email;

    /**
     * onCreateView reads the email back from the arguments under the same "email" key, so the
     * fragment should be created through this method.
     */
    public static ValidateCodeActivityFragment newInstance(String email) {
        ValidateCodeActivityFragment fragment = new ValidateCodeActivityFragment();
        Bundle b = new Bundle();
        b.putString("email", email);
        fragment.setArguments(b);
        return fragment;
    }


    // 重新发送验证码
    private static final int RETRY_INTERVAL = 60;
    /**
     * Seconds left before resend is allowed again; the runnable decrements it and enableResendCode
     * restores it to RETRY_INTERVAL.
     */
    private int time = RETRY_INTERVAL;
    /**
     * Handler() uses the Looper of the thread that constructs the fragment, and the runnable it
     * runs updates views.
     */
    Handler handler = new Handler();
    /**
     * Each run is one tick. Starting from 60, the first tick shows 59s, and the 60th tick reaches
     * 0 and re-enables resend, about a minute after countDown.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                time--;
                LogUtils.d("time = " + time);
                // At zero the label is restored and nothing is reposted, which ends the chain.
                if (time <= 0) {
                    enableResendCode();
                } else {
                    String unReceive = "重新发送(" + time + "s)";
                    if (!isCh) {
                        unReceive = "Resend(" + time + "s)";
                    }
                    mResendCode.setText(Html.fromHtml(unReceive));
                    mResendCode.setEnabled(false);
                    // Reposting itself keeps the countdown going until time reaches 0 or a failure
                    // callback removes it.
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_validate_code, container, false);
        // Binding must come before the grid view is configured below.
        ButterKnife.bind(this, view);
        isCh = LocaleUtils.isZh(getActivity());
        email = getArguments().getString("email");
        // Fully transparent background.
        mGpvPasswordType.setBackgroundColor(Color.parseColor("#00000000"));
        mGpvPasswordType.setPasswordVisibility(true);
        // Numeric input with visible digits.
        mGpvPasswordType.setPasswordType(PasswordType.NUMBER);
        mGpvPasswordType.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            public void onTextChanged(String psw) {
                com.draledex.kudolodrone.utils.LogUtils.d("onTextChanged-->");
            }

            public void onInputFinish(String psw) {
                com.draledex.kudolodrone.utils.LogUtils.d("onInputFinish-->");
                // The finished input is sent for verification right away; there is no separate
                // submit step.
                verifyCodeAction(psw);
            }
        });
        return view;
    }

    /**
     * Both ids arrive here through the debouncing listeners set by the binder.
     */
    @OnClick({R.id.actionbar_back, R.id.resendCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.resendCode://重新发送
                // Resend reuses the forgot-password request to get a new code for the same email.
                forgotPwdAction(email);
                break;
        }
    }

    /**
     * 验证验证码
     */
    public void verifyCodeAction(final String code) {
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                initProgressDialog(getString(R.string.loading), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    initCloseProgressDialog();
                    // The body is decoded as UTF-8 before Gson parses it.
                    String ret = new String(responseBody, "UTF-8");
                    com.draledex.kudolodrone.utils.LogUtils.d("verifyCodeAction-->" + ret);
                    BaseResponse response = new Gson().fromJson(
                            ret, BaseResponse.class);
                    if (response != null) {
                        // On success the email and the verified code go to ModifyPwdActivity
                        // together, then finish() is called.
                        if (response.res.isSuccess) {// 正确
                            mVercodeIsCorrent.setText(R.string.vercode_code_correct);
                            Intent mIntent = new Intent(getActivity(), ModifyPwdActivity.class);
                            com.draledex.kudolodrone.utils.LogUtils.d("成功--->" + email);

                            mIntent.putExtra("email", email);
                            mIntent.putExtra("code", code);

                            startActivity(mIntent);
                            finish();
                        } else {// 错误
                            mVercodeIsCorrent.setText(R.string.vercode_code_error);
                            String msg = "";
                            // The locale code selects the message field: 1 reads description, 3
                            // reads descriptionJp, and any other value reads descriptionEnglish.
                            switch (LocaleUtils.getSystemLocale(getActivity())) {
                                case 1:
                                    msg = response.res.description;
                                    break;
                                case 3:
                                    msg = response.res.descriptionJp;
                                    break;
                                default:
                                    msg = response.res.descriptionEnglish;
                                    break;
                            }
                            com.draledex.kudolodrone.utils.LogUtils.d("失败--->" + msg);
                            // An empty server message falls back to a string resource.
                            if (TextUtils.isEmpty(msg)) {
                                showShortToast(R.string.vercode_success);
                            } else {
                                showShortToast(msg);
                            }
                        }
                    } else {// 错误
                        mVercodeIsCorrent.setText(R.string.vercode_code_error);
                        showShortToast(R.string.vercode_failed);
                        com.draledex.kudolodrone.utils.LogUtils.d("失败--->空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mVercodeIsCorrent.setText(R.string.vercode_code_error);
                    showShortToast(R.string.vercode_failed);
                    com.draledex.kudolodrone.utils.LogUtils.d("失败--->异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                initCloseProgressDialog();
                mVercodeIsCorrent.setText(R.string.vercode_code_error);
                // onFailure covers transport and HTTP error responses and is reported with the
                // timeout text.
                showShortToast(R.string.vercode_timeout);
            }
        });
        VerifyEmailCodeRequest request = new VerifyEmailCodeRequest();
        request.code = code;
        request.email = email;
        // The request is sent asynchronously; the handler above receives the result.
        api.verifyEmailCode(request);
    }

    /**
     * 忘记密码
     */
    public void forgotPwdAction(final String email) {
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The grid is cleared and the countdown starts as soon as the request begins, so
                // resend stays disabled while it is in flight.
                mGpvPasswordType.clearPassword();
                countDown();
                initProgressDialog(getString(R.string.loading), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    initCloseProgressDialog();
                    String ret = new String(responseBody, "UTF-8");
                    com.draledex.kudolodrone.utils.LogUtils.d("forgotPwdAction-->" + ret);
                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response != null) {
                        if (response.res.isSuccess) {
                            // Success leaves the countdown running until the full interval passes.
                            showShortToast(R.string.forgotpwd_getvercde_success);
                        } else {
                            String msg = "";
                            switch (LocaleUtils.getSystemLocale(getActivity())) {
                                case 1:
                                    msg = response.res.description;
                                    break;
                                case 3:
                                    msg = response.res.descriptionJp;
                                    break;
                                default:
                                    msg = response.res.descriptionEnglish;
                                    break;
                            }
                            if (TextUtils.isEmpty(msg)) {
                                showShortToast(R.string.forgotpwd_getvercde_failed);
                            } else {
                                showShortToast(msg);
                            }
                            // The pending tick is removed before the label is restored, so a later
                            // tick cannot disable it again, and time returns to 60.
                            handler.removeCallbacks(runnable);
                            enableResendCode();

                        }
                    } else {
                        showShortToast(R.string.forgotpwd_getvercde_failed);
                        handler.removeCallbacks(runnable);
                        enableResendCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.forgotpwd_getvercde_failed);
                    handler.removeCallbacks(runnable);
                    enableResendCode();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                initCloseProgressDialog();
                showShortToast(R.string.forgotpwd_getvercde_timeout);
                handler.removeCallbacks(runnable);
                enableResendCode();
            }
        });

        ForgetPwdRequest request = new ForgetPwdRequest();
        request.email = email;
        api.forgetPwd(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics records time spent on this page.
        MobclickAgent.onPageStart(ValidateCodeActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ValidateCodeActivityFragment.class.getSimpleName());
    }


    private void enableResendCode() {
        String unReceive = "重新发送";
        if (!isCh) {
            unReceive = "Resend";
        }
        mResendCode.setText(Html.fromHtml(unReceive));
        mResendCode.setEnabled(true);
        // Resetting here means the next countDown starts again from the full interval.
        time = RETRY_INTERVAL;
    }

    private void countDown() {
        // The first tick runs one second after the request starts.
        handler.postDelayed(runnable, 1000);
    }
}
