/*
 * Invite-code screen: the user types a code, confirm sends it to the server, and a successful
 * reply shows a toast, opens WelcomeActivity and closes this screen. Skip goes straight to
 * WelcomeActivity without sending anything, and back just closes. While the code field has focus
 * one underline view is shown and the other hidden, and they swap back when focus leaves.
 */
package com.draledex.kudolodrone.activity.loginRegister;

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
import com.draledex.kudolodrone.bean.request.SocialInputInviteCodeRequest;
import com.draledex.kudolodrone.bean.response.BaseResponse;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 邀请码
 */
@Deprecated
public class InviteCodeActivityFragment extends FragmentBase {
    @BindView(R.id.inviteCodeET)
    EditText mInviteCodeET;

    @BindView(R.id.inviteCheckBottomView)
    View mInviteCheckBottomView;

    @BindView(R.id.inviteunCheckBottomView)
    View mInviteunCheckBottomView;

    public InviteCodeActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_code, container, false);
        ButterKnife.bind(this, view);

        // Set after ButterKnife.bind because the two underline fields are null until then; after
        // each focus change exactly one of the two is visible.
        mInviteCodeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mInviteCheckBottomView.setVisibility(View.VISIBLE);
                    mInviteunCheckBottomView.setVisibility(View.GONE);
                } else {
                    mInviteCheckBottomView.setVisibility(View.GONE);
                    mInviteunCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    @OnClick({R.id.actionbar_back, R.id.actionbar_skip, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            // Skip and a successful submission end the same way: WelcomeActivity opens and this
            // screen finishes.
            case R.id.actionbar_skip:
                startActivity(WelcomeActivity.class);
                finish();
                break;
            case R.id.confirm:
                addFriendByInviteCode();
                break;
        }
    }

    /**
     * 使用邀请码添加好友
     */
    public void addFriendByInviteCode() {
        // The request is built before the emptiness check but is only sent when the trimmed code
        // is non-empty; an empty or whitespace-only code just shows a toast.
        SocialInputInviteCodeRequest request = new SocialInputInviteCodeRequest();
        String code = mInviteCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showShortToast(R.string.invite_toast_inputcode);
        } else {
            request.code = code;
            AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("邀请码-->" + ret);
                        // A malformed body, or a reply without res, throws into the catch below
                        // and shows invite_toast_failed.
                        BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                        if (response.res.isSuccess) {
                            showShortToast(R.string.invite_toast_success);

                            startActivity(WelcomeActivity.class);
                            finish();
                        } else {
                            String desc;
                            // Locale code 1 selects description, 3 selects descriptionJp, and any
                            // other value selects descriptionEnglish.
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
                            // Concatenating with "" always yields a String; a null desc is shown
                            // as the text null.
                            showShortToast("" + desc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.invite_toast_failed);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Every failed request, whatever its status code, is reported with the timeout
                    // message.
                    showShortToast(R.string.invite_toast_timeout);
                }
            });
            api.socialInputInviteCode(request);
        }
    }
}
