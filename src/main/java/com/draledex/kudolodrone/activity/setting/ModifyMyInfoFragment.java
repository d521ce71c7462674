/*
 * Shows the current user's profile for editing and sends the edited values to the server.
 * onCreateView binds the views, loads the country list from an asset and starts getMeInfo; only a
 * successful response fills the form through bindMyInfo and enables saving through
 * receiveInfoFromInternet. Sex, region and birthday are chosen in full-height wheel popups that
 * write sexId, countryID, provinceID, birthday and age, and modifyAction later copies those fields
 * and the text inputs into a ModifyMeInfoRequest. A new avatar goes through the camera or gallery,
 * an external crop, compression and an asynchronous OSS upload that sets realAliOSSPath, which is
 * the value the next save sends.
 */
package com.draledex.kudolodrone.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adorkable.iosdialog.ActionSheetDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.local.CountryBean;
import com.draledex.kudolodrone.bean.local.ProvinceBean;
import com.draledex.kudolodrone.bean.request.ModifyMeInfoRequest;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.bean.response.UserInfoResponse;
import com.draledex.kudolodrone.constant.Constant;
import com.draledex.kudolodrone.utils.CheckUtils;
import com.draledex.kudolodrone.utils.CloudBitmapUtils;
import com.draledex.kudolodrone.utils.CommonUtils;
import com.draledex.kudolodrone.utils.FileUtils;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.utils.Utility;
import com.draledex.kudolodrone.widget.WheelView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * mainApp, mHandler, the toast helpers and the progress dialog calls used below are inherited from
 * FragmentBase.
 */
public class ModifyMyInfoFragment extends FragmentBase {

    @BindView(R.id.rootview)
    View mRootView;
    @BindView(R.id.actionbar_save)
    TextView tvSave;

    @BindView(R.id.avatar)
    ImageView mAvatar;

    /**
     * Row that bindMyInfo hides when the stored email already passes CheckUtils, so a valid stored
     * email cannot be changed from this screen.
     */
    @BindView(R.id.emailRoot)
    View mEmailRoot;
    @BindView(R.id.email)
    EditText mEmail;
    /**
     * Each editable text field has a pair of underline views: the Check one is shown while the
     * field has focus and the unCheck one otherwise, as switched by the focus listeners in
     * onCreateView.
     */
    @BindView(R.id.emailCheckBottomView)
    View mEmailCheckBottomView;
    @BindView(R.id.emailunCheckBottomView)
    View mEmailunCheckBottomView;

    @BindView(R.id.nick)
    EditText mNick;
    @BindView(R.id.nickCheckBottomView)
    View mNickCheckBottomView;
    @BindView(R.id.nickunCheckBottomView)
    View mNickunCheckBottomView;
    @BindView(R.id.sex)
    TextView mSex;
    @BindView(R.id.remark)
    EditText mRemark;
    @BindView(R.id.remarkCheckBottomView)
    View mRemarkCheckBottomView;
    @BindView(R.id.remarkunCheckBottomView)
    View mRemarkunCheckBottomView;
    @BindView(R.id.country)
    TextView mCountry;

    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.nameCheckBottomView)
    View mNameCheckBottomView;
    @BindView(R.id.nameunCheckBottomView)
    View mNameunCheckBottomView;
    @BindView(R.id.tel)
    EditText mTel;
    @BindView(R.id.telCheckBottomView)
    View mTelCheckBottomView;
    @BindView(R.id.telUnCheckBottomView)
    View mTelunCheckBottomView;
    @BindView(R.id.birthday)
    TextView mBirthday;
    @BindView(R.id.detailAddress)
    EditText mDetailAddress;
    @BindView(R.id.detailAddressCheckBottomView)
    View mDetailAddressCheckBottomView;
    @BindView(R.id.detailAddressunCheckBottomView)
    View mDetailAddressunCheckBottomView;

    /**
     * The arguments bundle is left empty, and nothing in this class reads it.
     */
    public static ModifyMyInfoFragment newInstance() {
        ModifyMyInfoFragment fragment = new ModifyMyInfoFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Becomes true only when getMeInfo receives a success response; while it is false the save
     * button stays grey and pressing it only shows a toast.
     */
    private boolean receiveInfoFromInternet = false;

    /**
     * Last parsed profile response; bindMyInfo fills the form from it and modifyAction reads its
     * stored email. It stays null until a response body has been parsed.
     */
    UserInfoResponse myInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_my_info, container, false);
        ButterKnife.bind(this, view);
        LogUtils.d("ModifyMyInfoFragment --onCreateView");

        // Each focus listener follows one pattern: gaining focus shows this field's highlight
        // underline and resets the other five text fields to plain, while losing focus resets only
        // this field. A new text field needs a case added to all six listeners.
        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mEmailCheckBottomView.setVisibility(View.VISIBLE);
                    mEmailunCheckBottomView.setVisibility(View.GONE);
                    mNickCheckBottomView.setVisibility(View.GONE);
                    mNickunCheckBottomView.setVisibility(View.VISIBLE);
                    mRemarkCheckBottomView.setVisibility(View.GONE);
                    mRemarkunCheckBottomView.setVisibility(View.VISIBLE);
                    mNameCheckBottomView.setVisibility(View.GONE);
                    mNameunCheckBottomView.setVisibility(View.VISIBLE);
                    mTelCheckBottomView.setVisibility(View.GONE);
                    mTelunCheckBottomView.setVisibility(View.VISIBLE);
                    mDetailAddressCheckBottomView.setVisibility(View.GONE);
                    mDetailAddressunCheckBottomView.setVisibility(View.VISIBLE);
                } else {
                    mEmailCheckBottomView.setVisibility(View.GONE);
                    mEmailunCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        mNick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mNickCheckBottomView.setVisibility(View.VISIBLE);
                    mNickunCheckBottomView.setVisibility(View.GONE);
                    mEmailCheckBottomView.setVisibility(View.GONE);
                    mEmailunCheckBottomView.setVisibility(View.VISIBLE);
                    mRemarkCheckBottomView.setVisibility(View.GONE);
                    mRemarkunCheckBottomView.setVisibility(View.VISIBLE);
                    mNameCheckBottomView.setVisibility(View.GONE);
                    mNameunCheckBottomView.setVisibility(View.VISIBLE);
                    mTelCheckBottomView.setVisibility(View.GONE);
                    mTelunCheckBottomView.setVisibility(View.VISIBLE);
                    mDetailAddressCheckBottomView.setVisibility(View.GONE);
                    mDetailAddressunCheckBottomView.setVisibility(View.VISIBLE);
                } else {
                    mNickCheckBottomView.setVisibility(View.GONE);
                    mNickunCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        mRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mRemarkCheckBottomView.setVisibility(View.VISIBLE);
                    mRemarkunCheckBottomView.setVisibility(View.GONE);
                    mEmailCheckBottomView.setVisibility(View.GONE);
                    mEmailunCheckBottomView.setVisibility(View.VISIBLE);
                    mNickCheckBottomView.setVisibility(View.GONE);
                    mNickunCheckBottomView.setVisibility(View.VISIBLE);
                    mNameCheckBottomView.setVisibility(View.GONE);
                    mNameunCheckBottomView.setVisibility(View.VISIBLE);
                    mTelCheckBottomView.setVisibility(View.GONE);
                    mTelunCheckBottomView.setVisibility(View.VISIBLE);
                    mDetailAddressCheckBottomView.setVisibility(View.GONE);
                    mDetailAddressunCheckBottomView.setVisibility(View.VISIBLE);
                } else {
                    mRemarkCheckBottomView.setVisibility(View.GONE);
                    mRemarkunCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        mName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mNameCheckBottomView.setVisibility(View.VISIBLE);
                    mNameunCheckBottomView.setVisibility(View.GONE);
                    mEmailCheckBottomView.setVisibility(View.GONE);
                    mEmailunCheckBottomView.setVisibility(View.VISIBLE);
                    mNickCheckBottomView.setVisibility(View.GONE);
                    mNickunCheckBottomView.setVisibility(View.VISIBLE);
                    mRemarkCheckBottomView.setVisibility(View.GONE);
                    mRemarkunCheckBottomView.setVisibility(View.VISIBLE);
                    mTelCheckBottomView.setVisibility(View.GONE);
                    mTelunCheckBottomView.setVisibility(View.VISIBLE);
                    mDetailAddressCheckBottomView.setVisibility(View.GONE);
                    mDetailAddressunCheckBottomView.setVisibility(View.VISIBLE);
                } else {
                    mNameCheckBottomView.setVisibility(View.GONE);
                    mNameunCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        mTel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mTelCheckBottomView.setVisibility(View.VISIBLE);
                    mTelunCheckBottomView.setVisibility(View.GONE);
                    mEmailCheckBottomView.setVisibility(View.GONE);
                    mEmailunCheckBottomView.setVisibility(View.VISIBLE);
                    mNickCheckBottomView.setVisibility(View.GONE);
                    mNickunCheckBottomView.setVisibility(View.VISIBLE);
                    mRemarkCheckBottomView.setVisibility(View.GONE);
                    mRemarkunCheckBottomView.setVisibility(View.VISIBLE);
                    mNameCheckBottomView.setVisibility(View.GONE);
                    mNameunCheckBottomView.setVisibility(View.VISIBLE);
                    mDetailAddressCheckBottomView.setVisibility(View.GONE);
                    mDetailAddressunCheckBottomView.setVisibility(View.VISIBLE);
                } else {
                    mTelCheckBottomView.setVisibility(View.GONE);
                    mTelunCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        mDetailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mDetailAddressCheckBottomView.setVisibility(View.VISIBLE);
                    mDetailAddressunCheckBottomView.setVisibility(View.GONE);
                    mEmailCheckBottomView.setVisibility(View.GONE);
                    mEmailunCheckBottomView.setVisibility(View.VISIBLE);
                    mNickCheckBottomView.setVisibility(View.GONE);
                    mNickunCheckBottomView.setVisibility(View.VISIBLE);
                    mRemarkCheckBottomView.setVisibility(View.GONE);
                    mRemarkunCheckBottomView.setVisibility(View.VISIBLE);
                    mNameCheckBottomView.setVisibility(View.GONE);
                    mNameunCheckBottomView.setVisibility(View.VISIBLE);
                    mTelCheckBottomView.setVisibility(View.GONE);
                    mTelunCheckBottomView.setVisibility(View.VISIBLE);
                } else {
                    mDetailAddressCheckBottomView.setVisibility(View.GONE);
                    mDetailAddressunCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Save starts grey; getMeInfo turns it white on success and back to grey on a transport
        // failure.
        tvSave.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_500));
        // Loaded before any popup opens because the region wheel, ensureCountryID and the position
        // finders all index into this list. If reading the asset throws IOException, the list is
        // empty.
        countryList = getCountryBeanList();

        // Starts the asynchronous profile load, so the fields stay empty until its response
        // arrives and bindMyInfo runs.
        getMeInfo();

        return view;
    }

    @OnClick({R.id.actionbar_back, R.id.actionbar_save, R.id.avatar, R.id.sex, R.id.country, R.id.birthday})
    public void onClick(View view) {
        // Hides the soft keyboard before any action so that it does not cover a popup; any failure
        // here is only logged, and the click is handled anyway.
        try{
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm.isActive()&&getActivity().getCurrentFocus()!=null ){
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        switch (view.getId()){
            case R.id.actionbar_back:
                ((ModifyMyInfoActivity) getActivity()).popFragment();
                break;
            case R.id.actionbar_save:
                // Saving is refused until the profile has loaded, so the request is never built
                // from an unfilled form.
                if (receiveInfoFromInternet) {
                    modifyAction();
                } else {
                    showShortToast(R.string.myinfo_toast_savecancel_connecteddrone);
                }
                break;
            case R.id.avatar:
                showChoosePhotoType();
                break;
            case R.id.sex:
                showSexPopupWindow_WheelView();
                break;
            case R.id.country:
                showProvincePopupWindow_WheelView();
                break;
            case R.id.birthday:
                showAgePopupWindow_WheelView();
                break;
        }
    }

    public void modifyAction() {
        // The save is also refused while mainApp.isWifiHasConnectedToDrone() returns true, and it
        // reuses the same toast as the not-yet-loaded case.
        if (mainApp.isWifiHasConnectedToDrone()) {
            showShortToast(R.string.myinfo_toast_savecancel_connecteddrone);
        } else {
            ModifyMeInfoRequest mRequest = new ModifyMeInfoRequest();
            // This is the currently loaded avatar path, or the uploaded one once an upload has
            // succeeded. An upload that is still in progress keeps the earlier path here.
            mRequest.avatar = realAliOSSPath;
            // Email rule: if the loaded profile already has an email that passes the check, that
            // email is sent and the input is ignored. Otherwise the typed text is sent, even when
            // it is empty, and a non-empty invalid value stops the save. For example, with no
            // stored email, typing abc shows a toast and returns, while leaving the field blank
            // sends an empty email.
            String localEmail = "";
            if (myInfo != null) {
                localEmail = myInfo.getUserInfo().email;
            }
            String modifyEmail = mEmail.getText().toString().trim();
            if (!TextUtils.isEmpty(localEmail) && CheckUtils.checkEMailIsAvailable(localEmail) ) { //如果本机有邮箱正确的地址,那么就不更新
                mRequest.email = localEmail;
            } else { //如果修改的邮箱地址不为空,且邮箱地址不正确
                if (!TextUtils.isEmpty(modifyEmail)&&!CheckUtils.checkEMailIsAvailable(modifyEmail)) {
                    showShortToast(R.string.completeinfo_toast_ensureemail);
                    return;
                }
                mRequest.email = modifyEmail;
            }

            // An empty nickname after trimming only shows a toast, and no request is sent.
            String nick = mNick.getText().toString().trim();
            if (TextUtils.isEmpty(nick)) {
                showShortToast(R.string.completeinfo_toast_inputnick);
            } else {
                mRequest.nickname = nick;
                // These values come from the picker state or bindMyInfo rather than from views;
                // countryID and provinceID keep their loaded values, possibly null, unless the
                // region popup's OK button has run.
                mRequest.gender = sexId;
                mRequest.note = mRemark.getText().toString().trim();
                mRequest.country = countryID;
                mRequest.region = provinceID;
                mRequest.name = mName.getText().toString().trim();
                String phone = mTel.getText().toString().trim();
                // The phone may be left empty, but a non-empty value must pass
                // checkPhoneIsAvailable or the save stops with a long toast.
                if (!TextUtils.isEmpty(phone) && !CheckUtils.checkPhoneIsAvailable(phone)) {
                    showLongToast(getString(R.string.myinfo_phone_number_invalid));
                } else {
                    mRequest.phone = phone;
                    mRequest.birthday = birthday;
                    mRequest.age = age;
                    mRequest.address = mDetailAddress.getText().toString().trim();
                    // onStart opens the saving dialog, and both onSuccess and onFailure close it
                    // before doing anything else.
                    AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            initProgressDialog(getString(R.string.saving), true);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            initCloseProgressDialog();
                            try {
                                if (responseBody != null) {
                                    String ret = new String(responseBody, "UTF-8");
                                    LogUtils.d("修改信息-->"+ret);
                                    // On success the returned user bean is stored on mainApp as
                                    // JSON and the load type becomes Constant.LOAD_LOCAL_ME before
                                    // the fragment pops itself off the host activity.
                                    UserInfoResponse response = new Gson().fromJson(ret, UserInfoResponse.class);
                                    if (response.res.isSuccess) {
                                        showShortToast(R.string.completeinfo_success);
                                        LoginResponse.UserInfoBean bean = response.getUserInfo();
                                        mainApp.setMeInfo(new Gson().toJson(bean, LoginResponse.UserInfoBean.class));
                                        mainApp.setMainLoadDataType(Constant.LOAD_LOCAL_ME);
                                        ((ModifyMyInfoActivity)getActivity()).popFragment();

                                    } else {
                                        // The message language follows
                                        // LocaleUtils.getSystemLocale: 1 uses description, 3 uses
                                        // descriptionJp, and any other value uses
                                        // descriptionEnglish. Placing the default label between
                                        // the cases does not change this. Appending an empty
                                        // string turns a null message into the text null.
                                        String desc = null;
                                        switch (LocaleUtils.getSystemLocale(getActivity())) {
                                            case 1:
                                                desc = response.res.description;
                                                break;
                                            default:
                                                desc = response.res.descriptionEnglish;
                                                break;
                                            case 3:
                                                desc = response.res.descriptionJp;
                                                break;
                                        }
                                        showShortToast(desc + "");
                                    }
                                }
                            } catch (Exception e) {
                                // A decoding or JSON error, or a null res, ends up here and shows
                                // the generic failure toast.
                                e.printStackTrace();
                                showShortToast(R.string.completeinfo_failed);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            initCloseProgressDialog();
                            // onFailure runs for any failed request, whatever the status code, and
                            // shows this same toast.
                            showShortToast(R.string.completeinfo_timeout);

                        }
                    });
                    api.modifyMeInfo(mRequest);
                }
            }
        }
    }

    /**
     * sexId is both the gender value sent to the server and the sex wheel index: 0 is the first
     * entry, male, and 1 is the second, female. It starts at 1 until bindMyInfo sets it.
     */
    PopupWindow sexPopWindow;
    int sexId = 1;
    String sex = "";

    public void showSexPopupWindow_WheelView() {
        // The popup content is inflated anew on each tap, and a new PopupWindow replaces the
        // field, so the cancel, OK and shadow handlers all dismiss whichever window is current.
        View localView = getActivity().getLayoutInflater().inflate(R.layout.view_choosesex, null);
        final WheelView sexWheel = (WheelView)localView.findViewById(R.id.wheelView);
        ArrayList<String> sexData = new ArrayList<>();
        sexData.add(getString(R.string.male));
        sexData.add(getString(R.string.female));
        sexWheel.setData(sexData);
        // Preselecting works because sexId equals the wheel index.
        sexWheel.setDefault(sexId);

        TextView cancel = (TextView)localView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sexPopWindow!=null&&sexPopWindow.isShowing()){
                    sexPopWindow.dismiss();
                }
            }
        });
        TextView ok = (TextView)localView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sexChoose = sexWheel.getSelectedText();
                sex = sexChoose;
                // Any index other than 0 is stored as 1.
                if(sexWheel.getSelected() == 0) {
                    sexId = 0;
                }else{
                    sexId = 1;
                }
                mSex.setText(sex);
                if(sexPopWindow!=null&&sexPopWindow.isShowing()){
                    sexPopWindow.dismiss();
                }
            }
        });
        View shadowView = localView.findViewById(R.id.shadow_root);
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sexPopWindow!=null&&sexPopWindow.isShowing()){
                    sexPopWindow.dismiss();
                }
            }
        });

        // The window takes mRootView's current width and height and slides up from the bottom over
        // a partly transparent black backdrop, so mRootView must already be laid out. Being
        // focusable and outside-touchable, it also closes on a touch outside it; the full-size
        // shadow_root view dismisses it on tap.
        sexPopWindow = new PopupWindow(getActivity());
        sexPopWindow.setContentView(localView);
        sexPopWindow.setWidth(mRootView.getWidth());
        ColorDrawable dw = new ColorDrawable(0x70000000);
        sexPopWindow.setBackgroundDrawable(dw);
        int height = mRootView.getHeight();
        LogUtils.d("height--->"+height);
        sexPopWindow.setHeight(height);
        sexPopWindow.setFocusable(true);
        sexPopWindow.setTouchable(true);
        sexPopWindow.setOutsideTouchable(true);
        sexPopWindow.setAnimationStyle(R.style.dialog_anin_rise_style);
        sexPopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * countryID and provinceID hold codes as strings; they start null and are set either from the
     * profile in bindMyInfo or by ensureCountryID when the region popup's OK button is pressed.
     */
    PopupWindow provincePopWindow;
    String countryID;
    String provinceID;
    List<CountryBean> countryList = new ArrayList<>();

    public void showProvincePopupWindow_WheelView() {
        View localView = getActivity().getLayoutInflater().inflate(R.layout.view_choosecountry, null);
        final WheelView countryWheel = (WheelView)localView.findViewById(R.id.country_wheelView);
        final WheelView provinceWheel = (WheelView)localView.findViewById(R.id.province_vwheelView);

        ArrayList<String> countryData = getCountryStringList(countryList);
        int countryPos;
        // With no saved country, the wheel opens on a locale-dependent entry found by its Chinese
        // name: locale 1 uses findChinaPositionInData, 3 uses findJPPositionInData, and others use
        // findUSAPositionInData. Each finder returns 0 when the name is missing.
        if (TextUtils.isEmpty(countryID)) { //没有ID
            switch (LocaleUtils.getSystemLocale(getActivity())) {
                case 1:
                    countryPos = findChinaPositionInData(); //找中国的位置
                    break;
                case 3:
                    countryPos = findJPPositionInData();
                    break;
                default:
                    countryPos = findUSAPositionInData();
                    break;
            }
        } else {
            // A saved code is matched by comparing each bean's code as a string, and no match
            // selects position 0.
            countryPos = findCountryPositionInData();
        }
        countryWheel.setData(countryData);
        countryWheel.setDefault(countryPos);
        // The region wheel is filled for the preselected country, but this code sets no default
        // position on it, even when provinceID is already set.
        provinceWheel.setData(findProvinceDataLogic(countryPos));
        countryWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // A new country rebuilds the region list; when it has more than one entry the
                // second is preselected, otherwise the single entry. Countries whose code is
                // neither 86 nor 1 get one empty name.
                ArrayList<String> list = findProvinceDataLogic(id);
                provinceWheel.setData(list);
                if (list.size() > 1) {
                    provinceWheel.setDefault(1);
                } else {
                    provinceWheel.setDefault(0);
                }
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        TextView cancel = (TextView)localView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(provincePopWindow!=null&&provincePopWindow.isShowing()){
                    provincePopWindow.dismiss();
                }
            }
        });
        TextView ok = (TextView)localView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String country = countryWheel.getSelectedText();
                String province = provinceWheel.getSelectedText();

                // The label joins the country and region with a space, so a country without
                // regions shows a trailing space. ensureCountryID turns the two wheel indexes back
                // into codes.
                mCountry.setText(country + " " + province);
                ensureCountryID(countryWheel.getSelected(), provinceWheel.getSelected());

                if(provincePopWindow!=null&&provincePopWindow.isShowing()){
                    provincePopWindow.dismiss();
                }
            }
        });
        View shadowView = localView.findViewById(R.id.shadow_root);
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(provincePopWindow!=null&&provincePopWindow.isShowing()){
                    provincePopWindow.dismiss();
                }
            }
        });

        provincePopWindow = new PopupWindow(getActivity());
        provincePopWindow.setContentView(localView);
        provincePopWindow.setWidth(mRootView.getWidth());
        ColorDrawable dw = new ColorDrawable(0x70000000);
        provincePopWindow.setBackgroundDrawable(dw);
        int height = mRootView.getHeight();
        LogUtils.d("height--->" + height);
        provincePopWindow.setHeight(height);
        provincePopWindow.setFocusable(true);
        provincePopWindow.setTouchable(true);
        provincePopWindow.setOutsideTouchable(true);
        provincePopWindow.setAnimationStyle(R.style.dialog_anin_rise_style);
        provincePopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Parses the country asset with Gson on every call; an IOException is logged and returns the
     * empty list created above.
     */
    public List<CountryBean> getCountryBeanList(){
        List<CountryBean> list = new ArrayList<>();
        try {
            String countryList = Utility.convertStreamToString(getActivity().getAssets().open("all_country_code.json"));
            list = new Gson().fromJson(countryList, new TypeToken<List<CountryBean>>() {}.getType());
        } catch (IOException e) {
            e.printStackTrace(); }
        return list;
    }
    /**
     * Keeps beanList order, so wheel index i names countryList entry i. Locale 1 takes cn, 3 takes
     * ja and any other value takes en.
     */
    public ArrayList<String> getCountryStringList(List<CountryBean> beanList){
        ArrayList<String> list = new ArrayList<>();
        switch (LocaleUtils.getSystemLocale(getActivity())) {
            case 1:
                for (CountryBean bean : beanList) {
                    list.add(bean.cn);
                }
                break;
            default:
                for (CountryBean bean : beanList) {
                    list.add(bean.en);
                }
                break;
            case 3:
                for (CountryBean bean : beanList) {
                    list.add(bean.ja);
                }
                break;
        }
        return list;
    }

    /**
     * Maps wheel positions back to codes. For example, a country at code 86 with provincePos 3
     * sets countryID to 86 and provinceID to the code of the fourth bean in china_provinces.json.
     * For any other country a single default ProvinceBean stands in, so that position 0 lines up
     * with the one empty name from findProvinceDataLogic.
     */
    public void ensureCountryID(int countryPos, int provincePos){
        countryID = "" + countryList.get(countryPos).code;

        List<ProvinceBean> provinceList = new ArrayList<>();
        // The region beans are read from the same asset and in the same order as the names
        // findProvinceDataLogic put on the wheel, which is what makes provincePos a valid index
        // here.
        if (countryList.get(countryPos).code == 86) {
            provinceList.addAll(getChinaBeanData());
        } else if (countryList.get(countryPos).code == 1) {
            provinceList.addAll(getUSABeanData());
        } else {
           provinceList.add(new ProvinceBean());
        }
        try {
            provinceID = "" + provinceList.get(provincePos).code;
        } catch (Exception e) {
            e.printStackTrace();
            provinceID = "";
        }
    }

    /**
     * Returns region names for countryList entry pos: code 86 reads china_provinces.json, code 1
     * reads united_states.json, and any other code gets a single empty name so that the wheel is
     * never empty.
     */
    public ArrayList<String> findProvinceDataLogic(int pos){
        CountryBean bean = countryList.get(pos);
        ArrayList<String> temp = new ArrayList<>();
        if (bean.code == 86) {
            temp.addAll(getChinaData());
        } else if (bean.code == 1) {
            temp.addAll(getUSAData());
        } else {
            temp.add("");
        }
        return temp;
    }

    /**
     * A linear scan that compares each code printed as a string with countryID; a null or
     * unmatched ID returns 0.
     */
    public int findCountryPositionInData(){
        int pos = 0;
        for (int i = 0; i < countryList.size(); i++) {
            if (("" + countryList.get(i).code).equals(countryID)) {
                pos = i;
                break;
            }
        }
        return pos;
    }
    /**
     * Returns the first entry whose cn name equals the fixed string, or 0 when none does; the two
     * finders below work the same way with other names.
     */
    public int findChinaPositionInData() {
        int pos = 0;
        for (int i = 0; i < countryList.size(); i++) {
            if ("中国".equals(countryList.get(i).cn)) {
                pos = i;
                break;
            }
        }
        return pos;
    }
    public int findJPPositionInData() {
        int pos = 0;
        for (int i = 0; i < countryList.size(); i++) {
            if ("日本".equals(countryList.get(i).cn)) {
                pos = i;
                break;
            }
        }
        return pos;
    }
    public int findUSAPositionInData() {
        int pos = 0;
        for (int i = 0; i < countryList.size(); i++) {
            if ("美国".equals(countryList.get(i).cn)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Names are kept in file order, so index i here matches bean i from getChinaBeanData; the
     * locale picks cn, ja or en in the same way as for countries.
     */
    public List<String> getChinaData() {
        List<String> temp = new ArrayList<>();
        int locales = LocaleUtils.getSystemLocale(getActivity());
        try {
            String chinaList = Utility.convertStreamToString(getActivity().getAssets().open("china_provinces.json"));
            List<ProvinceBean> list = new Gson().fromJson(chinaList, new TypeToken<List<ProvinceBean>>() {
            }.getType());

            // If the asset read throws IOException, the list is empty and the region wheel shows
            // no entries.
            for (int i = 0; i < list.size(); i++) {
                switch (locales) {
                    case 1:
                        temp.add(list.get(i).cn);
                        break;
                    default:
                        temp.add(list.get(i).en);
                        break;
                    case 3:
                        temp.add(list.get(i).ja);
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Works like getChinaData but reads united_states.json, so its order matches getUSABeanData.
     */
    public List<String> getUSAData() {
        List<String> temp = new ArrayList<>();
        int locales = LocaleUtils.getSystemLocale(getActivity());
        try {
            String chinaList = Utility.convertStreamToString(getActivity().getAssets().open("united_states.json"));
            List<ProvinceBean> list = new Gson().fromJson(chinaList, new TypeToken<List<ProvinceBean>>() {
            }.getType());

            for (int i = 0; i < list.size(); i++) {
                switch (locales) {
                    case 1:
                        temp.add(list.get(i).cn);
                        break;
                    default:
                        temp.add(list.get(i).en);
                        break;
                    case 3:
                        temp.add(list.get(i).ja);
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Builds the "country region" label from saved codes. It rereads the country asset and does
     * not use countryList. An unmatched code adds nothing, so the result can be just " ". A null
     * countryCode matches nothing.
     */
    public String findCountryAndProvince(String countryCode, String provinceCode) {
        String temp = "";
        List<CountryBean> list = new ArrayList<>();
        try {
            String countryList = Utility.convertStreamToString(getActivity().getAssets().open("all_country_code.json"));
            list = new Gson().fromJson(countryList, new TypeToken<List<CountryBean>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < list.size(); i++) {
            if (("" + list.get(i).code).equals(countryCode)) {
                switch (LocaleUtils.getSystemLocale(getActivity())) {
                    case 1:
                        temp += list.get(i).cn;
                        break;
                    default:
                        temp += list.get(i).en;
                        break;
                    case 3:
                        temp += list.get(i).ja;
                        break;
                }
                break;
            }
        }
        temp+=" ";
        List<ProvinceBean> provinceList = new ArrayList<>();
        // Regions are looked up only for the codes 86 and 1; for example, countryCode 86 with a
        // matching provinceCode gives the country name, a space and the province name in the
        // current locale.
        if ("86".equals(countryCode)) {
            provinceList.addAll(getChinaBeanData());
        } else if ("1".equals(countryCode)) {
            provinceList.addAll(getUSABeanData());
        }
        // For any other code the region list stays empty and this loop is skipped, leaving the
        // country name followed by a space.
        if (!Utility.isCollectionEmpty(provinceList)) {
            for (int i = 0; i < provinceList.size(); i++) {
                if (provinceCode.equals(""+provinceList.get(i).code)) {
                    switch (LocaleUtils.getSystemLocale(getActivity())) {
                        case 1:
                            temp += provinceList.get(i).cn;
                            break;
                        default:
                            temp += provinceList.get(i).en;
                            break;
                        case 3:
                            temp += provinceList.get(i).ja;
                            break;
                    }
                    break;
                }
            }
        }
        return temp;
    }
    /**
     * Parsed again on every call; ensureCountryID and findCountryAndProvince depend on its order
     * matching getChinaData.
     */
    public List<ProvinceBean> getChinaBeanData() {
        List<ProvinceBean> temp = new ArrayList<>();
        try {
            String chinaList = Utility.convertStreamToString(getActivity().getAssets().open("china_provinces.json"));
            temp = new Gson().fromJson(chinaList, new TypeToken<List<ProvinceBean>>() {}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }
    /**
     * Parsed again on every call, in the order that getUSAData shows on the wheel.
     */
    public List<ProvinceBean> getUSABeanData() {
        List<ProvinceBean> temp = new ArrayList<>();
        try {
            String chinaList = Utility.convertStreamToString(getActivity().getAssets().open("united_states.json"));
            temp = new Gson().fromJson(chinaList, new TypeToken<List<ProvinceBean>>() {}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    PopupWindow agePopWindow;

    /**
     * age and birthday are set together, either from the profile or by the birthday popup's OK
     * button; birthday is year-month-day text, and an empty string means not set.
     */
    int age = 0;
    String birthday = "";
    public void showAgePopupWindow_WheelView() {
        View localView = getActivity().getLayoutInflater().inflate(R.layout.view_chooseage, null);
        final WheelView yearWheel = (WheelView)localView.findViewById(R.id.year_wheelView);
        final WheelView monthWheel = (WheelView)localView.findViewById(R.id.month_wheelView);
        final WheelView dayWheel = (WheelView)localView.findViewById(R.id.day_wheelView);

        final ArrayList<String> yearData = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        // The year list runs from the current year down to 1900 inclusive: count becomes thisYear
        // - 1900 + 1, so for a current year Y the entries are Y, Y-1 and so on down to 1900. A
        // clock year at or before 1900 falls back to 40 entries counting down from thisYear.
        final int thisYear = Integer.valueOf(sdf.format(new Date()));
        int count = thisYear-1900;
        if(count>0)
            count+=1;
        else
            count = 40;
        for(int i = 0;i<count;i++)
            yearData.add((thisYear-i)+"");
        final ArrayList<String> monthData = new ArrayList<>();
        monthData.clear();
        // Months are the plain strings 1 to 12, without leading zeros, so a month's position is
        // its value minus one.
        for(int i = 0;i<12;i++)
            monthData.add((i+1)+"");
        final ArrayList<String> dayData = new ArrayList<>();
        dayData.clear();
        // The day list starts with January's 31 days and is rebuilt whenever the year or month
        // wheel changes.
        int dayCountInThisYearMonth = getDayCount(thisYear,1);
        for(int j = 0;j<dayCountInThisYearMonth;j++)
            dayData.add((j+1)+"");

        yearWheel.setData(yearData);
        monthWheel.setData(monthData);
        dayWheel.setData(dayData);
        // With no birthday, all three wheels open on their first entries: the current year, month
        // 1 and day 1. A saved birthday is split on '-' and each part is matched as an exact
        // string, so a part that is not found selects position 0.
        if (TextUtils.isEmpty(birthday)) {
            yearWheel.setDefault(0);
            monthWheel.setDefault(0);
            dayWheel.setDefault(0);
        } else {
            String[] birthdaySplit = birthday.split("-");
            yearWheel.setDefault(findPosInDataList(yearData, birthdaySplit[0]));
            monthWheel.setDefault(findPosInDataList(monthData, birthdaySplit[1]));
            dayWheel.setDefault(findPosInDataList(dayData, birthdaySplit[2]));
        }
        // Both listeners refill the shared dayData list for the chosen year and month and reset
        // the day to 1, so a day past the month's end cannot stay selected. For example, choosing
        // month 2 in a year divisible by 4 but not by 100 gives 29 days.
        yearWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                int curYear = Integer.valueOf(yearData.get(id));
                // The month is read from the other wheel's text, which works only because month
                // entries are plain numbers.
                int curMonth = Integer.valueOf(monthWheel.getSelectedText());
                dayData.clear();
                int dayCountInThisYearMonth = getDayCount(curYear,curMonth);
                for(int i = 0;i<dayCountInThisYearMonth;i++)
                    dayData.add((i+1)+"");
                dayWheel.setData(dayData);
                dayWheel.setDefault(0);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        monthWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                int curYear = Integer.valueOf(yearWheel.getSelectedText());
                int curMonth = Integer.valueOf(monthData.get(id));
                dayData.clear();
                int dayCountInThisYearMonth = getDayCount(curYear,curMonth);
                for(int i = 0;i<dayCountInThisYearMonth;i++)
                    dayData.add((i+1)+"");
                dayWheel.setData(dayData);
                dayWheel.setDefault(0);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        TextView cancel = (TextView)localView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(agePopWindow!=null&&agePopWindow.isShowing()){
                    agePopWindow.dismiss();
                }
            }
        });
        TextView ok = (TextView)localView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = yearWheel.getSelectedText();
                String month = monthWheel.getSelectedText();
                String day = dayWheel.getSelectedText();
                // Age counts whole years only: thisYear minus the chosen year, ignoring month and
                // day, so the entry 30 rows below the top gives 30. The birthday text has no zero
                // padding; for example, year Y, month 5 and day 7 become Y-5-7.
                age = thisYear - Integer.valueOf(year);
                birthday = year + "-" + month + "-" + day;
                mBirthday.setText(birthday);
                if(agePopWindow!=null&&agePopWindow.isShowing()){
                    agePopWindow.dismiss();
                }
            }
        });
        View shadowView = localView.findViewById(R.id.shadow_root);
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(agePopWindow!=null&&agePopWindow.isShowing()){
                    agePopWindow.dismiss();
                }
            }
        });

        agePopWindow = new PopupWindow(getActivity());
        agePopWindow.setContentView(localView);
        agePopWindow.setWidth(mRootView.getWidth());
        ColorDrawable dw = new ColorDrawable(0x70000000);
        agePopWindow.setBackgroundDrawable(dw);
        int height = mRootView.getHeight();
        LogUtils.d("height--->"+height);
        agePopWindow.setHeight(height);
        agePopWindow.setFocusable(true);
        agePopWindow.setTouchable(true);
        agePopWindow.setOutsideTouchable(true);
        agePopWindow.setAnimationStyle(R.style.dialog_anin_rise_style);
        agePopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Compares strings exactly and returns the first match, or 0 when there is none, so a missing
     * value selects the first entry.
     */
    public int findPosInDataList(ArrayList<String> dataList, String value) {
        int pos = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (value.equals(dataList.get(i))) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * 根据年份与月份计算这个月有多少天
     */
    public int getDayCount(int year,int month){
        // The month is 1-based; any value outside 1 to 12 skips every case and returns 0.
        int dayCount = 0;
        switch (month) { //根据定义好的月份,去判断每个月的天数
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayCount = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                dayCount = 30;
                break;
            case 2:
                if (isLeapYear(year)) { //如果是闰年,则2月是29天
                    dayCount = 29;
                } else {
                    dayCount = 28;
                }
                break;
        }
        return dayCount;
    }

    /**
     * 判断闰年
     */
    public boolean isLeapYear(int year) {
        if (year%100==0) { //能被100整除的年份,必须要能被400整除,才是闰年,否则不是
            if (year%400==0) {
                return true;
            } else {
                return false;
            }
        } else {
            // Years not divisible by 100 are leap years exactly when divisible by 4, so 1904 gives
            // true and 1901 gives false, while 1900 fails the 400 test above and 2000 passes it.
            if (year%4==0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Both sheet items set imageName first; it names the camera output and then the crop output,
     * and onActivityResult reads it back, so it must not change before the crop returns.
     */
    public void showChoosePhotoType() {
        new ActionSheetDialog(getActivity())
                .builder()
                .setTitle(getString(R.string.choose_via))
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.choose_via_takephoto), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The camera writes to imageName in the upload media folder, and the
                        // TAKE_PHOTO result then crops that same file.
                        imageName = "avatar_" + CommonUtils.getNowTime() + ".jpg";
                        //输出的格式 照相输出
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mainApp.getUploadMediaPath(), imageName)));
                        startActivityForResult(intent, Constant.REQUEST_CODE.TAKE_PHOTO);
                    }
                })
                .addSheetItem(getString(R.string.choose_via_album), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        //从相册选择图片
                        imageName = "avatar_" + CommonUtils.getNowTime() + ".jpg";
                        // The gallery returns a content Uri in the result data rather than a file,
                        // so here imageName only names the crop output.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, Constant.REQUEST_CODE.GET_PHOTO_FROM_ALBUM);
                    }
                })
                .show();
    }

    String imageName;

    /**
     * 裁剪
     */
    private void startPhotoZoom(Uri uri1, int size) {
        // Asks an external crop activity for a square size by size image saved to imageName in the
        // upload folder; return-data is false, so the result is read from that file rather than
        // from the returned intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri1, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        //将剪切后的图片保存在指定的路径,然后再进行图片的压缩与上传
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mainApp.getUploadMediaPath(), imageName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // The result comes back in onActivityResult under CORP_IMAGE, which then uploads the file.
        startActivityForResult(intent, Constant.REQUEST_CODE.CORP_IMAGE);
    }

    public File createTempPicPath() {
        // The name has one-second resolution; an existing file with the same name is deleted and
        // recreated empty, and a failed create is only logged.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String fileName = "avatar_crop_" + timeStamp + ".jpg";
        File outputImage = new File(mainApp.getUploadMediaPath(), fileName);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputImage;
    }

    String realAliOSSPath;
    /**
     * Compresses into a new file and shows that file as the avatar. It then starts the upload and
     * sets realAliOSSPath to the final URL once the upload succeeds.
     */
    public void uploadImage(String mPicLocalPath) {
        /**
         * 图片压缩，并显示
         */
        String oPath = mPicLocalPath;
        File storePathFile = createTempPicPath();
        LogUtils.d("原文件大小-->" + FileUtils.getAutoFileOrFilesSize(oPath));
        LogUtils.d("待压缩进入的文件大小-->" + FileUtils.getAutoFileOrFilesSize(storePathFile.getAbsolutePath()));

        try {
            // If compression throws, the error is only logged and the preview below still loads
            // from this file, falling back to the placeholder drawable when loading fails.
            CloudBitmapUtils.compressPhoto(oPath, storePathFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d("压缩后文件大小-->" + FileUtils.getAutoFileOrFilesSize(storePathFile.getAbsolutePath()));
        LogUtils.d("压缩后文件路径-->" + storePathFile.getAbsolutePath());
        Glide.with(this)
                .load(storePathFile.getAbsolutePath())
                .placeholder(R.drawable.ic_default_avatar_for_setting)
                .error(R.drawable.ic_default_avatar_for_setting)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(mAvatar);

        // The random UUID makes each object key distinct even for the same file name, and realPath
        // is the key under the fixed avatar host prefix, which is the form the next save sends.
        final String objectKey = "avatar/" + UUID.randomUUID() + "_" + storePathFile.getName();
        final String realPath = "http://avatar-images.example/" + objectKey;
        LogUtils.d("真实路径--->" + realPath);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("drone", objectKey, mPicLocalPath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // asyncPutObject returns at once, so uploadImage finishes before the result is known; a
        // failed upload leaves realAliOSSPath at its previous value.
        mainApp.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d("PutObject:UploadSuccess");
                LogUtils.d("ETag:" + result.getETag());
                LogUtils.d("ReturnBody:" + result.getServerCallbackReturnBody());
                LogUtils.d("RequestId:" + result.getRequestId());
                // OSS callbacks run off the main thread, so the toasts are posted to it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(R.string.completeinfo_upload_avatar_success);
                    }
                });
                // This is set on the callback thread, while modifyAction reads it on the main
                // thread.
                realAliOSSPath = realPath;
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(R.string.completeinfo_upload_avatar_failed);
                    }
                });
                // Either exception may be null, so each one is checked before it is logged.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.d("ErrorCode:" + serviceException.getErrorCode());
                    LogUtils.d("RequestId:" + serviceException.getRequestId());
                    LogUtils.d("HostId:" + serviceException.getHostId());
                    LogUtils.d("RawMessage:" + serviceException.getRawMessage());
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop leaves everything
        // unchanged. Camera and gallery both lead to a 240 by 240 crop, and the crop result is
        // then uploaded from imageName.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case Constant.REQUEST_CODE.TAKE_PHOTO: //照相后进入图片剪切页面
                    File picture = new File(mainApp.getUploadMediaPath(), imageName);
                    startPhotoZoom(Uri.fromFile(picture), 240);
                    break;
                case Constant.REQUEST_CODE.GET_PHOTO_FROM_ALBUM:  //相册选择后进入图片剪切页面
                    // A gallery result without data is ignored, and no crop starts.
                    if (data != null)
                        startPhotoZoom(data.getData(), 240);
                    break;
                case Constant.REQUEST_CODE.CORP_IMAGE:  //图片剪切返回
                    File picPath = new File(mainApp.getUploadMediaPath(), imageName);
                    uploadImage(picPath.getAbsolutePath());
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getMeInfo() {
        // onStart shows the loading dialog, and every callback closes it before anything else.
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                initProgressDialog(getString(R.string.loading), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                initCloseProgressDialog();
                if (responseBody != null) {
                    try{
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("个人数据-->"+ret);
                        // Only a success flips receiveInfoFromInternet, turns the save button
                        // white and fills the form; a server-side failure shows the localized
                        // message and leaves saving disabled. Parse errors are only logged, with
                        // no toast.
                        myInfo = new Gson().fromJson(ret, UserInfoResponse.class);
                        if (myInfo.res.isSuccess) {
                            receiveInfoFromInternet = true;
                            tvSave.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                            bindMyInfo();
                        } else {
                            switch (LocaleUtils.getSystemLocale(getActivity())) {
                                case 1:
                                    showShortToast(myInfo.res.description);
                                    break;
                                default:
                                    showShortToast(myInfo.res.descriptionEnglish);
                                    break;
                                case 3:
                                    showShortToast(myInfo.res.descriptionJp);
                                    break;
                            }
                        }}catch (Exception e){
                        e.printStackTrace();
                    }}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                initCloseProgressDialog();
                // A transport failure clears the flag and greys the save button again, even if an
                // earlier load had succeeded.
                receiveInfoFromInternet = false;
                tvSave.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_500));
                showShortToast(getString(R.string.data_load_failed));
            }
        });
        api.getMeInfo();
    }

    /**
     * Copies the profile into the views and into the state that the pickers and modifyAction use:
     * realAliOSSPath, sexId, countryID, provinceID, age and birthday. It does nothing when myInfo
     * is null.
     */
    public void bindMyInfo(){
        if (myInfo != null) {
            // realAliOSSPath keeps the stored value unchanged, while only the display URL gets the
            // host prefix when it does not start with http, so a save without a new upload sends
            // the avatar back as it was loaded.
            realAliOSSPath = myInfo.getUserInfo().avatar;
            String avatar = myInfo.getUserInfo().avatar;
            if (avatar != null && avatar.length() > 0) {
                if (!avatar.startsWith("http")) {
                    avatar = "http://avatar-images.example/"+myInfo.getUserInfo().avatar;
                }
            }

            Glide.with(this)
                    .load(avatar)
                    .placeholder(R.drawable.ic_default_avatar_for_setting)
                    .error(R.drawable.ic_default_avatar_for_setting)
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(mAvatar);

            //邮箱设置
            String email = myInfo.getUserInfo().email;
            if (!TextUtils.isEmpty(email) && CheckUtils.checkEMailIsAvailable(email)) {
                mEmailRoot.setVisibility(View.GONE);
            } else {
                mEmailRoot.setVisibility(View.VISIBLE);
            }
            mNick.setText(myInfo.getUserInfo().nickname);
            // Gender 0 maps to male with sexId 0, and any other value maps to female with sexId 1,
            // matching the wheel order.
            if (myInfo.getUserInfo().gender== 0) {
                sex = getString(R.string.male);
                sexId = 0;
            } else {
                sex = getString(R.string.female);
                sexId = 1;
            }
            mSex.setText(sex);
            String note = myInfo.getUserInfo().note;
            if (TextUtils.isEmpty(note)) {
                mRemark.setText("");
            } else {
                mRemark.setText(""+myInfo.getUserInfo().note);
            }
            // The codes are kept as strings for the picker and the request and are also turned
            // into the visible label; an unmatched code shows only the parts that did match.
            countryID = myInfo.getUserInfo().country;
            provinceID = myInfo.getUserInfo().region;
            mCountry.setText(findCountryAndProvince(countryID, provinceID));
            // A null name or phone is shown as an empty field.
            mName.setText(myInfo.getUserInfo().name == null ? "" : myInfo.getUserInfo().name);
            mTel.setText(myInfo.getUserInfo().phone == null ? "" : myInfo.getUserInfo().phone);
            try {
                // Any parse failure sets age to 0.
                age = Integer.valueOf(myInfo.getUserInfo().age);
            } catch (Exception e) {
                e.printStackTrace();
                age = 0;
            }
            // The birthday is treated as milliseconds since the epoch and formatted as yyyy-MM-dd
            // in the default time zone; a value of 0 still formats as a date rather than an empty
            // string.
            long birth = myInfo.getUserInfo().birthday;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String birthDate = "";
            try {
                birthDate = sdf.format(new Date(birth));
            } catch (Exception e) {
                e.printStackTrace();
            }
            birthday = birthDate;
            mBirthday.setText(birthDate);
            mDetailAddress.setText(""+myInfo.getUserInfo().address);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired through onResume and onPause for the analytics agent,
        // keyed by the class's simple name.
        MobclickAgent.onPageStart(ModifyMyInfoFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ModifyMyInfoFragment.class.getSimpleName());
    }
}
