/*
 * Forgot-password screen: the user enters an email, confirm validates it, and a request asks the
 * server to send a verification code to that address. A progress dialog covers the request from
 * onStart until success or failure. On success the email is handed to ValidateCodeActivity as the
 * extra "email" and this screen closes. Otherwise the user sees the server's message in the chosen
 * language or a fixed string resource.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.request.ForgetPwdRequest;
import com.draledex.kudolodrone.bean.response.BaseResponse;
import com.draledex.kudolodrone.utils.CheckUtils;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

/**
 * 忘记密码
 */
public class ForgotPwdActivityFragment extends FragmentBase {

    /**
     * Set by ButterKnife.bind in onCreateView and read each time confirm is tapped.
     */
    @BindView(R.id.emailET)
    EditText mEmailET;

    public ForgotPwdActivityFragment() {
    }

    public static ForgotPwdActivityFragment newInstance() {

        ForgotPwdActivityFragment fragment = new ForgotPwdActivityFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_pwd, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick({R.id.actionbar_back, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back://返回

                finish();
                break;
            case R.id.confirm://确定

                // Trimmed so input of only whitespace counts as empty; the trimmed address is also
                // the one that gets sent.
                String email = mEmailET.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    showShortToast(R.string.forgotpwd_toast_inputemail);
                    return;
                }
                if (!CheckUtils.checkEMailIsAvailable(email)) {
                    showShortToast(R.string.forgotpwd_toast_ensureemail);
                    return;
                }
                // Reached only when the address is non-empty and passes
                // CheckUtils.checkEMailIsAvailable.
                forgotPwdAction(email);
                break;
        }
    }

    /**
     * 忘记密码
     *
     * @param email
     */
    public void forgotPwdAction(final String email) {
        // email is final because the anonymous handler reads it later to build the
        // ValidateCodeActivity intent.
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

                // Shown before the request goes out. Both onSuccess and onFailure close it, so a
                // finished request always removes the dialog.
                initProgressDialog(getString(R.string.loading), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Closed first so the dialog goes away even if the parsing below throws.
                    initCloseProgressDialog();

                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("forgotPwdAction-->" + ret);
                    Gson gson = new Gson();
                    BaseResponse response = gson.fromJson(ret, BaseResponse.class);
                    // A null response, such as Gson returns for an empty body, ends in the same
                    // forgotpwd_getvercde_failed toast as an exception or a refusal without a
                    // message.
                    if (response != null) {
                        if (response.res.isSuccess) {

                            Intent mIntent = new Intent(getActivity(), ValidateCodeActivity.class);
                            // The next screen receives the address under the key "email".
                            mIntent.putExtra("email", email);
                            startActivity(mIntent);
                            finish();
                        } else {
                            String msg;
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
                            // Falls back to the fixed resource when the selected message field is
                            // null or empty; locale code 1 picks description, 3 picks
                            // descriptionJp, and any other value descriptionEnglish.
                            if (TextUtils.isEmpty(msg)) {
                                showShortToast(R.string.forgotpwd_getvercde_failed);
                            } else {
                                showShortToast(msg);
                            }
                        }
                    } else {
                        showShortToast(R.string.forgotpwd_getvercde_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.forgotpwd_getvercde_failed);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                initCloseProgressDialog();
                // The error body is only logged when present; the user sees the timeout message
                // whatever the status code.
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("forgotPwdAction Error-->" + ret);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                showShortToast(R.string.forgotpwd_getvercde_timeout);
            }
        });

        // The request carries only the email, which is set after construction.
        ForgetPwdRequest request = new ForgetPwdRequest();
        request.email = email;
        api.forgetPwd(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name.
        MobclickAgent.onPageStart(ForgotPwdActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ForgotPwdActivityFragment.class.getSimpleName());
    }
}
