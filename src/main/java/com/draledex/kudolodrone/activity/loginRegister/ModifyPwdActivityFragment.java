/*
 * Collects and checks a new password, then sends it with the email and code it was created with.
 * The values arrive through newInstance's argument bundle and are read back in onCreateView. Focus
 * changes on the two inputs switch between a checked and an unchecked underline view for each
 * field. A confirm tap runs checks in a fixed order and calls modifyPwdAction only if all pass.
 * That posts the request through AsyncApi and shows a toast for the outcome, finishing the screen
 * one second after a success.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;
import android.os.Handler;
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
import com.draledex.kudolodrone.bean.request.ModifyPwdRequest;
import com.draledex.kudolodrone.bean.response.BaseResponse;
import com.draledex.kudolodrone.utils.CheckUtils;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

public class ModifyPwdActivityFragment extends FragmentBase {
    @BindView(R.id.pwdET)
    EditText mPwdET;
    @BindView(R.id.repwdET)
    EditText mRepwdET;

    @BindView(R.id.pwdCheckBottomView)
    View mPwdCheckBottomView;
    @BindView(R.id.pwdUnCheckBottomView)
    View mPwdUnCheckBottomView;
    @BindView(R.id.repwdCheckBottomView)
    View mRepwdCheckBottomView;
    @BindView(R.id.repwdUnCheckBottomView)
    View mRepwdUnCheckBottomView;

    /**
     * Set from the arguments in onCreateView; null if the caller passed null.
     */
    String email;
    String code;

    /**
     * Arguments are kept in a Bundle so the framework can restore them if it recreates the
     * fragment.
     */
    public static ModifyPwdActivityFragment newInstance(String email, String code) {
        ModifyPwdActivityFragment fragment = new ModifyPwdActivityFragment();
        Bundle b = new Bundle();
        b.putString("email", email);
        b.putString("code", code);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_pwd, container, false);
        // Binding must happen before the listeners below, since the view fields stay null until
        // then.
        ButterKnife.bind(this, view);

        email = getArguments().getString("email");
        code = getArguments().getString("code");

        // Gaining focus marks the password field checked and forces the confirm field unchecked;
        // losing focus only resets this field's own pair, leaving the other field's listener to
        // set its state.
        mPwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    mPwdCheckBottomView.setVisibility(View.VISIBLE);
                    mPwdUnCheckBottomView.setVisibility(View.GONE);

                    mRepwdCheckBottomView.setVisibility(View.GONE);
                    mRepwdUnCheckBottomView.setVisibility(View.VISIBLE);
                } else {
                    mPwdCheckBottomView.setVisibility(View.GONE);
                    mPwdUnCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Mirror of the password listener: focus here marks the confirm field checked and the
        // password field unchecked.
        mRepwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    mPwdCheckBottomView.setVisibility(View.GONE);
                    mPwdUnCheckBottomView.setVisibility(View.VISIBLE);

                    mRepwdCheckBottomView.setVisibility(View.VISIBLE);
                    mRepwdUnCheckBottomView.setVisibility(View.GONE);
                } else {
                    mRepwdCheckBottomView.setVisibility(View.GONE);
                    mRepwdUnCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    @OnClick({R.id.actionbar_back, R.id.confirmModify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.confirmModify:

                // Trimming means input of only spaces counts as empty, and edge spaces are never
                // sent.
                String pwd = mPwdET.getText().toString().trim();
                String repwd = mRepwdET.getText().toString().trim();

                // Checks run in order (empty, empty confirm, length, rules, match) and the first
                // failure toasts and stops; "abc" with "abcd" reports length, not mismatch.
                if (TextUtils.isEmpty(pwd)) {
                    showShortToast(R.string.setnewpwd_inputnewpwd);
                    break;
                }
                if (TextUtils.isEmpty(repwd)) {
                    showShortToast(R.string.setnewpwd_inputconfirmnewpwd);
                    break;
                }
                // Length is measured after trimming, so " 1234567 " gives 7 and is rejected.
                if (pwd.length() < 8) {
                    showShortToast(R.string.register_toast_ensurepwdlength);
                    break;
                }

                if (!CheckUtils.checkPasswordIsAvailable(pwd)) {
                    showShortToast(getString(R.string.password_rules));
                    break;
                }

                if (!pwd.equals(repwd)) {
                    showShortToast(R.string.setnewpwd_ensuresamewpwd);
                    break;
                }

                modifyPwdAction(pwd);
                break;
        }
    }

    public void modifyPwdAction(String pwd) {

        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in both onSuccess and onFailure.
                initProgressDialog(getString(R.string.saving), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    initCloseProgressDialog();
                    // Decoding, JSON parsing, or a null res inside the response all throw into the
                    // catch below, which shows the generic failure toast.
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("modifyPwdAction-->" + ret);
                    Gson gson = new Gson();
                    BaseResponse response = gson.fromJson(ret, BaseResponse.class);

                    if (response != null) {
                        if (response.res.isSuccess) {
                            showShortToast(R.string.setnewpwd_success_relogin);
                            // The Handler posts on the current thread's looper, so finish runs
                            // about 1000 ms after the success toast.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },1000);
                        } else {
                            String msg;
                            // pick the server message matching the device language
                            switch (LocaleUtils.getSystemLocale(getActivity())) {
                                // LocaleUtils value 1 takes description, 3 takes descriptionJp,
                                // and any other value falls back to descriptionEnglish.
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
                            // A missing or empty server message for the chosen language falls back
                            // to the local failure string.
                            if (TextUtils.isEmpty(msg))
                                showShortToast(R.string.setnewpwd_failed);
                            else
                                showShortToast(msg);
                        }
                    } else {
                        showShortToast(R.string.setnewpwd_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.setnewpwd_failed);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                initCloseProgressDialog();
                // Every failure, whatever the status code or error, shows the same timeout string.
                showShortToast(R.string.setnewpwd_timeout);
            }
        });
        ModifyPwdRequest request = new ModifyPwdRequest();
        request.email = email;
        request.code = code;
        request.password = pwd;
        // The same entered password fills password, newPassword and oldPassword.
        request.newPassword = pwd;
        request.oldPassword = pwd;
        api.forgetPwdAndReset(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same class name so each resume and pause pair records one
        // page visit.
        MobclickAgent.onPageStart(ModifyPwdActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ModifyPwdActivityFragment.class.getSimpleName());
    }
}
