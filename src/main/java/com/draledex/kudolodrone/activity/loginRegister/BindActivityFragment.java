/*
 * Email-binding screen: the user types an address, the confirm tap validates it locally, and only
 * a non-empty, well-formed address is sent to the server as a profile update. The asynchronous
 * reply decides the outcome. Success opens the main screen and closes this one, a refusal shows
 * the server's message in the chosen language, and a parse error or network failure shows a fixed
 * toast. Page start and page end are reported to analytics on resume and pause.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.request.ModifyMeInfoRequest;
import com.draledex.kudolodrone.bean.response.UserInfoResponse;
import com.draledex.kudolodrone.utils.CheckUtils;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

/**
 * 绑定邮箱
 */
@Deprecated
public class BindActivityFragment extends FragmentBase {

    /**
     * Filled in by ButterKnife.bind in onCreateView, and null before that and after the views are
     * unbound.
     */
    @BindView(R.id.confirm)
    Button mConfirm;

    @BindView(R.id.emailET)
    EditText mEmailET;

    public BindActivityFragment() {
    }

    public static BindActivityFragment newInstance() {

        BindActivityFragment fragment = new BindActivityFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick({R.id.confirm})
    public void onConfirmClick() {

        // Trimming first means input made only of spaces is treated as empty and rejected.
        String email = mEmailET.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showShortToast("请输入邮箱地址");
            return;
        }
        // Runs only on non-empty text, so the format check and the request both see the trimmed
        // address.
        if (!CheckUtils.checkEMailIsAvailable(email)) {
            showShortToast("请确保邮箱地址正确");
            return;
        }
        modifyMyEmail(email);
    }

    /**
     * 修改用户信息
     */
    public void modifyMyEmail(String email) {
        // The handler is registered here, before the request is built; nothing is sent until
        // modifyMeInfo is called at the end of this method.
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("modifyMyEmail-->" + ret);
                    Gson gson = new Gson();
                    // Any exception here, including a body that is not valid JSON or a reply
                    // without res, drops into the catch below and shows the failure toast.
                    UserInfoResponse response = gson.fromJson(ret, UserInfoResponse.class);
                    if (response.res.isSuccess) {
                        showShortToast("绑定邮箱成功");
                        startActivity(MainLomoActivity.class);
                        finish();
                    } else {
                        String desc;
                        // The locale code picks the message field: 1 uses description, 3 uses
                        // descriptionJp, and every other value falls back to descriptionEnglish.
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
                        // Concatenating with "" always yields a String; a null desc is shown as
                        // the text null.
                        showShortToast("" + desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("绑定邮箱失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Covers every failed request whatever its status code; the body and the error are
                // not read.
                showShortToast("绑定邮箱超时，请重试");
            }
        });

        ModifyMeInfoRequest request = new ModifyMeInfoRequest(email);
        api.modifyMeInfo(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause using the same simple class name, so analytics can
        // match the start and end of this page.
        MobclickAgent.onPageStart(BindActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BindActivityFragment.class.getSimpleName());
    }
}
