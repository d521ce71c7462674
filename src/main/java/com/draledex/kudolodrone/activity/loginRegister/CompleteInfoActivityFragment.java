/*
 * Lets the user fill in profile details and save them: avatar, nickname, sex, country and
 * province, birthday, and email when the newInstance flag is set. onCreateView binds the views,
 * shows or hides the email row and wires keyboard and focus listeners. It then requests the
 * current profile, whose reply pre-fills the form through bindMyInfo. The pickers write into
 * shared fields (sexId, countryID, provinceID, birthday, age, realAliOSSPath), and modifyAction
 * reads those fields to build the save request. The avatar goes camera or album, then crop, then
 * compress and upload. Only a successful upload replaces realAliOSSPath, so saving earlier sends
 * the previous avatar.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import com.draledex.kudolodrone.bean.response.UserInfoResponse;
import com.draledex.kudolodrone.constant.Constant;
import com.draledex.kudolodrone.utils.CheckUtils;
import com.draledex.kudolodrone.utils.CloudBitmapUtils;
import com.draledex.kudolodrone.utils.CommonUtils;
import com.draledex.kudolodrone.utils.FileUtils;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.utils.ScreenUtils;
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

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Description: 补全信息页面
 */
public class CompleteInfoActivityFragment extends FragmentBase {

    /**
     * Bound in onCreateView by ButterKnife.bind. Each input row has a Check (highlighted) and an
     * unCheck bottom-line view, and the focus listeners switch which one of each pair is shown.
     */
    @BindView(R.id.rootview)
    View mRootView;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.nickET)
    EditText mNickET;
    @BindView(R.id.nickCheckBottomView)
    View mNickCheckBottomView;
    @BindView(R.id.nickunCheckBottomView)
    View mNickunCheckBottomView;
    @BindView(R.id.chooseSex)
    TextView mChooseSex;
    @BindView(R.id.sexCheckBottomView)
    View mSexCheckBottomView;
    @BindView(R.id.sexunCheckBottomView)
    View mSexunCheckBottomView;
    @BindView(R.id.chooseCountry)
    TextView mChooseCountry;
    @BindView(R.id.countryCheckBottomView)
    View mCountryCheckBottomView;
    @BindView(R.id.countryunCheckBottomView)
    View mCountryunCheckBottomView;
    @BindView(R.id.chooseAge)
    TextView mChooseAge;
    @BindView(R.id.ageCheckBottomView)
    View mAgeCheckBottomView;
    @BindView(R.id.ageunCheckBottomView)
    View mAgeunCheckBottomView;
    @BindView(R.id.emailRoot)
    View mEmailRoot;
    @BindView(R.id.emailET)
    EditText mEmailET;
    @BindView(R.id.emailCheckBottomView)
    View mEmailCheckBottomView;
    @BindView(R.id.emailunCheckBottomView)
    View mEmailunCheckBottomView;

    /**
     * A new popup is built on every open. These fields only let the popup's own cancel, OK and
     * shadow handlers dismiss the current one.
     */
    PopupWindow sexPopWindow;
    PopupWindow provincePopWindow;
    PopupWindow agePopWindow;

    /**
     * 0 means male and 1 means female, matching the index order of the sex wheel. It stays 1 until
     * the profile reply or the sex picker changes it.
     */
    int sexId = 1;//性别id
    String sex = "";
    /**
     * Whole years, sent with the save request. Zero until the profile's age parses or the birthday
     * picker computes it.
     */
    int age = 0;
    /**
     * Written only by the birthday picker's OK handler as unpadded year-month-day, e.g. month 3
     * and day 7 give "…-3-7". Empty means no birthday has been picked yet.
     */
    String birthday = "";

    /**
     * Filled from an asset in onCreateView. Country wheel positions index directly into this list,
     * so its order must not change while a popup is open.
     */
    List<CountryBean> countryList=new ArrayList<>();
    /**
     * countryID and provinceID hold numeric codes as strings. bindMyInfo does not fill them, so
     * both stay null until ensureCountryID runs from the country picker's OK button.
     */
    String countryID;
    String provinceID;

    /**
     * myInfo is the last profile reply. imageName is the file name in the upload media directory
     * that is shared by the capture, crop and upload steps. realAliOSSPath is the avatar URL sent
     * on save.
     */
    UserInfoResponse myInfo;
    String imageName;
    String realAliOSSPath;

    /**
     * Copied from the fragment arguments in onCreateView; it decides both the email row's
     * visibility and which request constructor modifyAction uses.
     */
    boolean isNeedModifyEmail=false;

    /**
     * Stores the flag in the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment. onCreateView reads it back with a default of false.
     */
    public static CompleteInfoActivityFragment newInstance(boolean isNeedModifyEmail) {
        CompleteInfoActivityFragment fragment = new CompleteInfoActivityFragment();
        Bundle args = new Bundle();
        args.putBoolean("isNeedModifyEmail", isNeedModifyEmail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complete_info, container, false);
        // Must run before any of the m* fields below are touched, since until then they are null.
        ButterKnife.bind(this, view);

        //根据上一个界面传递过来的参数，判断位于此界面的邮箱修改功能的展示与否
        isNeedModifyEmail =getArguments().getBoolean("isNeedModifyEmail",false);
        if(isNeedModifyEmail){
            mEmailRoot.setVisibility(View.VISIBLE);
        }else{
            mEmailRoot.setVisibility(View.GONE);
        }

        // 动态监听软键盘状态
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // findFocus can return null while the keyboard state changes, which would make the
                // log line throw. The catch keeps the listener from crashing the screen.
                try {

                    //获取当前windows下的焦点view
                    View focusView = getActivity().getWindow().getDecorView().findFocus();
                    LogUtils.d("当前输入法状态---->" + isOpen + "  " + focusView.getY());
                    if (isOpen) {
                        //判断哪个EditText编辑框得到焦点了
                        if (R.id.nickET == focusView.getId()) {
                            // The scroll targets are fixed dp offsets, one per edit field,
                            // converted to pixels for the device density. They have to be changed
                            // along with the layout.
                            mScrollView.smoothScrollTo(0, ScreenUtils.dip2px(getActivity(), 140.0F));
                        }
                        if (R.id.emailET == focusView.getId()) {
                            mScrollView.smoothScrollTo(0, ScreenUtils.dip2px(getActivity(), 340.0F));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Gaining focus highlights the nickname line and resets every other row to its plain line.
        // Losing focus only restores this row's own pair.
        mNickET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mNickCheckBottomView.setVisibility(View.VISIBLE);
                    mNickunCheckBottomView.setVisibility(View.GONE);

                    mSexCheckBottomView.setVisibility(View.GONE);
                    mSexunCheckBottomView.setVisibility(View.VISIBLE);

                    mCountryCheckBottomView.setVisibility(View.GONE);
                    mCountryunCheckBottomView.setVisibility(View.VISIBLE);

                    mAgeCheckBottomView.setVisibility(View.GONE);
                    mAgeunCheckBottomView.setVisibility(View.VISIBLE);

                    mEmailCheckBottomView.setVisibility(View.GONE);
                    mEmailunCheckBottomView.setVisibility(View.VISIBLE);

                } else {
                    mNickCheckBottomView.setVisibility(View.GONE);
                    mNickunCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirrors the nickname listener, but highlights the email row instead.
        mEmailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    mNickCheckBottomView.setVisibility(View.GONE);
                    mNickunCheckBottomView.setVisibility(View.VISIBLE);

                    mSexCheckBottomView.setVisibility(View.GONE);
                    mSexunCheckBottomView.setVisibility(View.VISIBLE);

                    mCountryCheckBottomView.setVisibility(View.GONE);
                    mCountryunCheckBottomView.setVisibility(View.VISIBLE);

                    mAgeCheckBottomView.setVisibility(View.GONE);
                    mAgeunCheckBottomView.setVisibility(View.VISIBLE);

                    mEmailCheckBottomView.setVisibility(View.VISIBLE);
                    mEmailunCheckBottomView.setVisibility(View.GONE);

                } else {
                    mEmailCheckBottomView.setVisibility(View.GONE);
                    mEmailunCheckBottomView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Asynchronous. The form is only filled when the reply reaches bindMyInfo; if the request
        // fails, the fields keep their defaults.
        getMeInfo();

        // 获取到封装好的国家列表
        countryList= getCountryBeanList();

        return view;
    }

    /**
     * The soft keyboard is hidden first so the popups and dialogs are not drawn under it. The try
     * guards against a missing activity or focus, and any failure there still lets the click be
     * dispatched by view id.
     */
    @OnClick({R.id.actionbar_back, R.id.actionbar_skip, R.id.avatar,
            R.id.chooseSex, R.id.chooseAge, R.id.chooseCountry, R.id.saveAndLogin
    })
    public void onClick(View view) {

        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                if(getActivity().getCurrentFocus()!=null){
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            // Leaves for WelcomeActivity without saving anything entered on this screen.
            case R.id.actionbar_skip:
                startActivity(WelcomeActivity.class);
                finish();
                break;
            case R.id.avatar:
                showChoosePhotoType();
                break;
            case R.id.chooseSex:
                showSexPopupWindow_WheelView();
                break;
            case R.id.chooseCountry:
                showProvincePopupWindow_WheelView();
                break;
            case R.id.chooseAge:
                showAgePopupWindow_WheelView();
                break;
            case R.id.saveAndLogin:
                modifyAction();
                break;
        }
    }

    /**
     * The body is decoded as UTF-8 and parsed with Gson into myInfo before the form is filled. Any
     * decoding or parsing exception is only printed, and the form keeps its defaults.
     */
    private void getMeInfo() {
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("个人数据-->" + ret);
                    Gson gson = new Gson();
                    myInfo = gson.fromJson(ret, UserInfoResponse.class);
                    bindMyInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
        api.getMeInfo();
    }

    /**
     * Description:数据回填到页面
     */
    public void bindMyInfo() {
        // Fills the avatar, nickname, sex and age only; country, province and birthday start empty
        // whatever the profile holds.
        if (myInfo != null) {
            // Keeping the profile's avatar URL means a save without a new photo sends the existing
            // avatar back unchanged.
            realAliOSSPath = myInfo.userInfo.avatar;
            Glide.with(this).load(realAliOSSPath)
                    .placeholder(R.drawable.ic_default_avatar_for_setting)
                    .error(R.drawable.ic_default_avatar_for_setting)
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(mAvatar);

            mNickET.setText(myInfo.userInfo.nickname);
            // Gender 0 gives male and sexId 0. Gender -1 leaves sex as "" and sexId at its current
            // value. Any other value, e.g. 2, gives female and sexId 1.
            if (myInfo.userInfo.gender == 0) {
                sex = getString(R.string.male);
                sexId = 0;
            } else if (-1 != myInfo.userInfo.gender) {
                sex = getString(R.string.female);
                sexId = 1;
            }
            mChooseSex.setText(sex);

            try {
                // A null or non-numeric age string makes Integer.valueOf throw, so age falls back
                // to 0.
                age = Integer.valueOf(myInfo.userInfo.age);
            } catch (Exception e) {
                e.printStackTrace();
                age = 0;
            }
        }
    }

    /**
     * Validates in order: a non-empty trimmed nickname, then the email when the row is shown. It
     * then sends every shared field; unset country or province values go out as null.
     */
    public void modifyAction() {
        String nick = mNickET.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            showShortToast(R.string.completeinfo_toast_inputnick);
            return;
        }

        //判断进入此界面时，是否要修改邮箱。若此界面需要修改邮箱时，做邮箱格式校验
        String email=mEmailET.getText().toString().trim();
        if(isNeedModifyEmail){
            // An empty email passes this check and is sent as "". Only a non-empty email that
            // fails the format check stops the save.
            if(!TextUtils.isEmpty(email)&&!CheckUtils.checkEMailIsAvailable(email)){
                showShortToast(R.string.completeinfo_toast_ensureemail);
                return;
            }
        }

        ModifyMeInfoRequest mRequest;
        // The email overload is used only while the email row is shown. Otherwise the request is
        // built without any email.
        if(isNeedModifyEmail){
            mRequest = new ModifyMeInfoRequest(realAliOSSPath, nick, sexId, countryID, provinceID, birthday, age,email);
        }else{
            mRequest = new ModifyMeInfoRequest(realAliOSSPath, nick, sexId, countryID, provinceID, birthday, age);
        }
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Both the success and failure handlers below close this dialog, so it cannot stay
                // on screen after the request ends.
                initProgressDialog(getString(R.string.saving), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    initCloseProgressDialog();
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("修改信息-->" + ret);
                    Gson gson = new Gson();
                    UserInfoResponse response = gson.fromJson(ret, UserInfoResponse.class);
                    // A successful save opens the welcome screen and closes this one. A refusal
                    // shows the server's description in the language chosen by the same locale
                    // codes used elsewhere.
                    if (response.res.isSuccess) {
                        showShortToast(R.string.completeinfo_success);
                        startActivity(WelcomeActivity.class);
                        finish();
                    } else {
                        String desc;
                        // 1：中文，3：日文，其余按英文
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
                    // A decoding or parsing error reaches here after the dialog was already
                    // closed, so only the failure toast is left to show.
                    e.printStackTrace();
                    showShortToast(R.string.completeinfo_failed);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                initCloseProgressDialog();
                showShortToast(R.string.completeinfo_timeout);
            }
        });
        api.modifyMeInfo(mRequest);
    }

    /**
     * Description:从底部往上升起选择性别的弹窗
     */
    public void showSexPopupWindow_WheelView() {

        // Inflated fresh on each call. The wheel is pre-selected at sexId, which works because
        // sexData lists male at index 0 and female at 1.
        final View localView = getActivity().getLayoutInflater().inflate(R.layout.view_choosesex, null);

        final WheelView sexWheel = (WheelView) localView.findViewById(R.id.wheelView);

        final ArrayList<String> sexData = new ArrayList<>();
        sexData.add(getString(R.string.male));
        sexData.add(getString(R.string.female));
        sexWheel.setData(sexData);
        sexWheel.setDefault(sexId);

        TextView cancel = (TextView) localView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sexPopWindow != null && sexPopWindow.isShowing()) {
                    sexPopWindow.dismiss();
                }
            }
        });

        // 点击“确定”，通过WheelView获取当前Index 和 Text的内容
        TextView ok = (TextView) localView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sexChoose = sexWheel.getSelectedText();
                sex = sexChoose;
                // Only index 0 maps to sexId 0; any other index maps to 1.
                if (sexWheel.getSelected() == 0) {
                    sexId = 0;
                } else {
                    sexId = 1;
                }
                mChooseSex.setText(sex);
                if (sexPopWindow != null && sexPopWindow.isShowing()) {
                    sexPopWindow.dismiss();
                }
            }
        });

        // Tapping the shaded area around the wheel dismisses the popup without applying a choice.
        View shadowView = localView.findViewById(R.id.shadow_root);
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sexPopWindow != null && sexPopWindow.isShowing()) {
                    sexPopWindow.dismiss();
                }
            }
        });

        // Sized to mRootView's current width and height and anchored to its bottom, so the popup
        // covers the fragment with the translucent background. Before layout these sizes are 0.
        sexPopWindow = new PopupWindow(getActivity());
        sexPopWindow.setContentView(localView);
        sexPopWindow.setWidth(mRootView.getWidth());
        ColorDrawable dw = new ColorDrawable(0x70000000);
        sexPopWindow.setBackgroundDrawable(dw);
        int height = mRootView.getHeight();
        LogUtils.d("height--->" + height);
        sexPopWindow.setHeight(height);
        sexPopWindow.setFocusable(true);
        sexPopWindow.setTouchable(true);
        sexPopWindow.setOutsideTouchable(true);
        sexPopWindow.setAnimationStyle(R.style.dialog_anin_rise_style);
        sexPopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Description:从底部往上升起选择国家、省份的弹窗
     */
    public void showProvincePopupWindow_WheelView() {

        // Same popup pattern as the sex picker, but with two wheels. The country wheel drives what
        // the province wheel lists.
        final View localView = getActivity().getLayoutInflater().inflate(R.layout.view_choosecountry, null);

        final WheelView countryWheel = (WheelView) localView.findViewById(R.id.country_wheelView);
        final WheelView provinceWheel = (WheelView) localView.findViewById(R.id.province_vwheelView);

        final ArrayList<String> countryData = getCountryStringList(countryList);

        // With no country saved, the start position comes from the locale code: 1 and 3 pick their
        // own country, anything else picks the USA entry. A saved countryID is looked up by code.
        // Every lookup falls back to position 0.
        int countryPos;
        if(TextUtils.isEmpty(countryID)){
            //代表此用户信息里面的国家id为空，则根据系统语言，默认显示其对应的国家
            switch (LocaleUtils.getSystemLocale(getActivity())) {
                case 1:
                    countryPos = findChinaPositionInData();
                    break;
                case 3:
                    countryPos = findJPPositionInData();
                    break;
                default:
                    countryPos = findUSAPositionInData();
                    break;
            }
        }else{
            countryPos = findCountryPositionInData();
        }
        countryWheel.setData(countryData);
        countryWheel.setDefault(countryPos);
        // Provinces for the starting country. Countries without a province asset get a single
        // empty entry.
        final ArrayList<String> provinceData = findProvinceDataLogic(countryPos);
        provinceWheel.setData(provinceData);
        countryWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                ArrayList<String> list = findProvinceDataLogic(id);
                provinceWheel.setData(list);
                // After the country changes, a list with more than one entry pre-selects index 1,
                // the second province. The one-entry list, [""], selects 0.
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

        TextView cancel = (TextView) localView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provincePopWindow != null && provincePopWindow.isShowing()) {
                    provincePopWindow.dismiss();
                }
            }
        });

        // 点击“确定”，通过WheelView获取当前Index 和 Text的内容
        TextView ok = (TextView) localView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a country without provinces the province text is "", so the label ends in a
                // trailing space.
                String country = countryWheel.getSelectedText();
                String province = provinceWheel.getSelectedText();
                mChooseCountry.setText(country + " " + province);
                // Wheel positions map straight to countryList positions because
                // getCountryStringList keeps the list's order.
                ensureCountryID(countryWheel.getSelected(), provinceWheel.getSelected());
                if (provincePopWindow != null && provincePopWindow.isShowing()) {
                    provincePopWindow.dismiss();
                }
            }
        });

        View shadowView = localView.findViewById(R.id.shadow_root);
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provincePopWindow != null && provincePopWindow.isShowing()) {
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
     * Description:封装好所有的国家信息
     */
    public List<CountryBean> getCountryBeanList(){
        // Returns the parsed asset. An IOException returns the empty list created above.
        List<CountryBean> list = new ArrayList<>();
        try {
            String countryList = Utility.convertStreamToString(getActivity().getAssets().open("all_country_code.json"));
            Gson gson = new Gson();
            list=gson.fromJson(countryList, new TypeToken<List<CountryBean>>() {}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Description:按系统语言封装好所有的国家名称
     */
    public ArrayList<String> getCountryStringList(List<CountryBean> beanList){
        // Keeps beanList's order, so name i shown on the wheel belongs to countryList.get(i).
        // Locale code 1 uses cn names, 3 uses ja, and any other code uses en.
        ArrayList<String> list = new ArrayList<>();

        switch (LocaleUtils.getSystemLocale(getActivity())) {
            case 1:
                for(CountryBean bean:beanList){
                    list.add(bean.cn);
                }
                break;
            case 3:
                for(CountryBean bean:beanList){
                    list.add(bean.ja);
                }
                break;
            default:
                for(CountryBean bean:beanList){
                    list.add(bean.en);
                }
                break;
        }

        return list;
    }

    //确定国家 和 省份的id
    public void ensureCountryID(int countryPos, int provincePos) {
        // The province beans are loaded from the same assets, chosen by the same code test, as
        // findProvinceDataLogic. That keeps provincePos pointing at the entry whose name was
        // shown.
        countryID = "" + countryList.get(countryPos).code;

        List<ProvinceBean> provinceList = new ArrayList<>();
        if (countryList.get(countryPos).code == 86) {
            provinceList.addAll(getChinaBeanData());
        } else if (countryList.get(countryPos).code == 1) {
            provinceList.addAll(getUSABeanData());
        } else {
            // A single placeholder bean keeps position 0 valid for countries without provinces, so
            // provinceID becomes "" plus that bean's default code.
            provinceList.add(new ProvinceBean());
        }

        // If the index is out of range, for example because an asset failed to load and the list
        // is empty, provinceID falls back to "".
        try {
            provinceID = "" + provinceList.get(provincePos).code;
        } catch (Exception e) {
            e.printStackTrace();
            provinceID = "";
        }
    }

    /**
     * Must branch on the same codes as ensureCountryID (86 and 1), or the wheel's names and the
     * saved province codes would stop lining up.
     */
    public ArrayList<String> findProvinceDataLogic(int pos) {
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
     * Description:根据countryID寻找其在countryList 该集合中的位置
     */
    public int findCountryPositionInData(){
        // Compares each code, as a string, with countryID. For example, countryID "81" matches the
        // entry whose code is 81. No match returns 0, the first country.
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
     * Description:查找中国的地理信息位于 countryList 该集合的位置
     */
    public int findChinaPositionInData(){
        // Matches the cn field against a fixed literal and returns the first hit. If none matches
        // it returns 0; the two methods below follow the same rule.
        int pos = 0;
        for (int i = 0; i < countryList.size(); i++) {
            if ("中国".equals(countryList.get(i).cn)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Description:查找美国的地理信息位于 countryList 该集合的位置
     */
    public int findUSAPositionInData(){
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
     * Description:查找日本的地理信息位于 countryList 该集合的位置
     */
    public int findJPPositionInData(){
        int pos = 0;
        for (int i = 0; i < countryList.size(); i++) {
            if ("日本".equals(countryList.get(i).cn)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same asset as getChinaData, parsed into beans whose code fields ensureCountryID reads. A
     * read failure returns an empty list.
     */
    public List<ProvinceBean> getChinaBeanData(){
        List<ProvinceBean> temp = new ArrayList<>();
        try {
            String chinaList = Utility.convertStreamToString(getActivity().getAssets().open("china_provinces.json"));
            Gson gson = new Gson();
            temp=gson.fromJson(chinaList, new TypeToken<List<ProvinceBean>>() {}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Re-reads and re-parses the asset on every call. Each entry becomes its name in the locale's
     * language, in the order the beans appear, so position i matches getChinaBeanData().get(i).
     */
    public List<String> getChinaData() {
        List<String> temp = new ArrayList<>();
        int locales=LocaleUtils.getSystemLocale(getActivity());
        try {
            String chinaList = Utility.convertStreamToString(getActivity().getAssets().open("china_provinces.json"));
            Gson gson = new Gson();
            List<ProvinceBean> list=gson.fromJson(chinaList, new TypeToken<List<ProvinceBean>>() {}.getType());
            for(int i=0;i<list.size();i++){
                switch (locales) {
                    case 1:
                        temp.add(list.get(i).cn);
                        break;
                    case 3:
                        temp.add(list.get(i).ja);
                        break;
                    default:
                        temp.add(list.get(i).en);
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * US counterpart of getChinaBeanData, read from united_states.json.
     */
    public List<ProvinceBean> getUSABeanData(){
        List<ProvinceBean> temp = new ArrayList<>();
        try {
            String chinaList = Utility.convertStreamToString(getActivity().getAssets().open("united_states.json"));
            Gson gson = new Gson();
            temp=gson.fromJson(chinaList, new TypeToken<List<ProvinceBean>>() {}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * US counterpart of getChinaData. Names come out in the same order as getUSABeanData returns
     * the beans.
     */
    public List<String> getUSAData() {
        List<String> temp = new ArrayList<>();
        int locales=LocaleUtils.getSystemLocale(getActivity());
        try {
            String usaList = Utility.convertStreamToString(getActivity().getAssets().open("united_states.json"));
            Gson gson = new Gson();
            List<ProvinceBean> list=gson.fromJson(usaList, new TypeToken<List<ProvinceBean>>() {}.getType());
            for(int i=0;i<list.size();i++){
                switch (locales) {
                    case 1:
                        temp.add(list.get(i).cn);
                        break;
                    case 3:
                        temp.add(list.get(i).ja);
                        break;
                    default:
                        temp.add(list.get(i).en);
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }


    /**
     * Lists 30 rows, from the current year counting back. Row i sets age to i, so picking the row
     * labelled with the year five back sets age to 5.
     */
    public void showAgeChoose() {
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                .builder()
                .setTitle("请选择出生年份")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        // The year is taken from the device clock in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        int year = Integer.valueOf(sdf.format(new Date()));
        for (int i = 0; i < 30; i++) {
            final int finalI = i;
            dialog.addSheetItem((year - i) + "年", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            age = finalI;
                            mChooseAge.setText(age + "岁");
                        }
                    });
        }
        dialog.show();
    }

    /**
     * Builds a year, month and day picker. Its OK button stores both birthday and the age derived
     * from the year.
     */
    public void showAgePopupWindow_WheelView() {

        final View localView = getActivity().getLayoutInflater().inflate(R.layout.view_chooseage, null);

        final WheelView yearWheel = (WheelView) localView.findViewById(R.id.year_wheelView);
        final WheelView monthWheel = (WheelView) localView.findViewById(R.id.month_wheelView);
        final WheelView dayWheel = (WheelView) localView.findViewById(R.id.day_wheelView);

        final ArrayList<String> yearData = new ArrayList<>();//年集合
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        final int thisYear = Integer.valueOf(sdf.format(new Date()));
        // A current year Y gives Y − 1900 + 1 entries, from Y down to 1900. If the clock reports a
        // year no later than 1900, 40 years are listed instead.
        int duration=thisYear-1900;
        if(duration>0){
            duration+=1;
        }else{
            duration=40;
        }

        for (int i = 0; i < duration; i++) {
            yearData.add("" + (thisYear - i));
        }

        final ArrayList<String> monthData = new ArrayList<>();//月集合
        monthData.clear();
        for (int i = 0; i < 12; i++) {
            monthData.add("" + (i + 1));
        }

        final ArrayList<String> dayData = new ArrayList<>();//日集合
        dayData.clear();
        // The initial day list uses January, 31 days, whatever month is restored below. Changing
        // the year or month rebuilds it.
        int dayCountInThisYearMonth = getDayCount(thisYear, 1);//按今年一月计算初始天数
        for (int i = 0; i < dayCountInThisYearMonth; i++) {
            dayData.add("" + (i + 1));
        }

        yearWheel.setData(yearData);
        monthWheel.setData(monthData);
        dayWheel.setData(dayData);

        if(TextUtils.isEmpty(birthday)){
            yearWheel.setDefault(0);
            monthWheel.setDefault(0);
            dayWheel.setDefault(0);
        }else{
            // Splits on "-" into the unpadded parts written by the OK handler, so they match the
            // wheel texts. Any part not found falls back to position 0, and every day 1–31 is
            // found in the initial 31-day list.
            String[] birthdaySplit=birthday.split("-");

            int yearPos=findPosInDataList(yearData,birthdaySplit[0]);
            int monthPos=findPosInDataList(monthData,birthdaySplit[1]);
            int dayPos=findPosInDataList(dayData,birthdaySplit[2]);

            yearWheel.setDefault(yearPos);
            monthWheel.setDefault(monthPos);
            dayWheel.setDefault(dayPos);
        }

        yearWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Rebuilds the days for the chosen year and the month currently shown, then resets
                // to day 1. For example, February gives 29 days in a leap year and 28 otherwise.
                int curYear = Integer.valueOf(yearData.get(id));
                int curMonth = Integer.valueOf(monthWheel.getSelectedText());
                dayData.clear();
                int dayCountInThisYearMonth = getDayCount(curYear, curMonth);
                for (int i = 0; i < dayCountInThisYearMonth; i++) {
                    dayData.add("" + (i + 1));
                }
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
                // Same rebuild as the year listener, driven by the month instead; the year comes
                // from the year wheel's current text.
                int curYear = Integer.valueOf(yearWheel.getSelectedText());
                int curMonth = Integer.valueOf(monthData.get(id));
                dayData.clear();
                int dayCountInThisYearMonth = getDayCount(curYear, curMonth);
                for (int i = 0; i < dayCountInThisYearMonth; i++) {
                    dayData.add("" + (i + 1));
                }
                dayWheel.setData(dayData);
                dayWheel.setDefault(0);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        TextView cancel = (TextView) localView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agePopWindow != null && agePopWindow.isShowing()) {
                    agePopWindow.dismiss();
                }
            }
        });

        // 点击“确定”，通过WheelView获取当前Index 和 Text的内容
        TextView ok = (TextView) localView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = yearWheel.getSelectedText();
                String month = monthWheel.getSelectedText();
                String day = dayWheel.getSelectedText();

                // Only the year counts: someone born 30 years before thisYear gets age 30 whatever
                // the month and day.
                age = thisYear - Integer.valueOf(year);
                birthday = year + "-" + month + "-" + day;
                mChooseAge.setText(birthday);

                if (agePopWindow != null && agePopWindow.isShowing()) {
                    agePopWindow.dismiss();
                }
            }
        });

        View shadowView = localView.findViewById(R.id.shadow_root);
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agePopWindow != null && agePopWindow.isShowing()) {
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
        LogUtils.d("height--->" + height);
        agePopWindow.setHeight(height);
        agePopWindow.setFocusable(true);
        agePopWindow.setTouchable(true);
        agePopWindow.setOutsideTouchable(true);
        agePopWindow.setAnimationStyle(R.style.dialog_anin_rise_style);
        agePopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns the index of the first exact text match, or 0 when nothing matches.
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
     * Returns 0 for a month outside 1–12, which would leave the day wheel empty.
     */
    public int getDayCount(int year, int month) {
        int dayCount = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayCount = 31;
                break;
            case 2:
                if (isLeapYear(year)) {
                    dayCount = 29;
                } else {
                    dayCount = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                dayCount = 30;
                break;
        }
        return dayCount;
    }

    //判断闰年
    public boolean isLeapYear(int year) {
        // Century years count as leap years only when divisible by 400: 1900 gives false, 2000
        // true and 1996 true.
        if (year % 100 == 0) {
            return year % 400 == 0;
        } else {
            return year % 4 == 0;
        }
    }

    /**
     * Description:头像的选择，拍照 或 相册
     */
    public void showChoosePhotoType() {
        // Both options pick a fresh timestamped imageName before starting. Camera output is
        // written straight to that file; the album returns a content Uri in the result instead.
        new ActionSheetDialog(getActivity())
                .builder()
                .setTitle(getString(R.string.choose_via))
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.choose_via_takephoto), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The same imageName is later used as the crop output and the
                                // upload input, so it must not change until the upload starts.
                                imageName = "avatar_" + CommonUtils.getNowTime() + ".jpg";
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mainApp.getUploadMediaPath(), imageName)));
                                startActivityForResult(intent, Constant.REQUEST_CODE.TAKE_PHOTO);
                            }

                        })
                .addSheetItem(getString(R.string.choose_via_album), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                imageName = "avatar_" + CommonUtils.getNowTime() + ".jpg";
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, Constant.REQUEST_CODE.GET_PHOTO_FROM_ALBUM);
                            }
                        }).show();
    }

    /**
     * 裁剪图片
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Asks the crop activity for a square size-by-size image written to the imageName file,
        // replacing any camera shot there. return-data false makes the image come back through
        // that file rather than the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪辑
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪辑后的图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mainApp.getUploadMediaPath(), imageName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, Constant.REQUEST_CODE.CORP_IMAGE);
    }

    public File createTempPicPath() {
        // The timestamp has second precision. An existing file with the same name is deleted and
        // recreated empty, and an IOException is only printed; the File is returned either way.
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

    public void uploadImage(String mPicLocalPath){
        // Compresses into a new temp file, shows that file in the avatar view at once, and starts
        // an asynchronous upload. realAliOSSPath changes only when the upload succeeds.
        String oPath = mPicLocalPath;
        File storePathFile = createTempPicPath();
        LogUtils.d("原文件大小-->"+ FileUtils.getAutoFileOrFilesSize(oPath));
        LogUtils.d("待压缩进入的文件大小-->"+ FileUtils.getAutoFileOrFilesSize(storePathFile.getAbsolutePath()));
        try {
            // A compression failure is only logged, and the preview below then loads whatever the
            // temp file holds.
            CloudBitmapUtils.compressPhoto(oPath, storePathFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d("压缩后文件大小-->"+ FileUtils.getAutoFileOrFilesSize(storePathFile.getAbsolutePath()));
        LogUtils.d("压缩后文件路径-->"+ storePathFile.getAbsolutePath());
        Glide.with(this).load(storePathFile.getAbsolutePath())
                .placeholder(R.drawable.ic_default_avatar_for_setting)
                .error(R.drawable.ic_default_avatar_for_setting)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(mAvatar);

        //由放入阿里存储的文件名，拼凑成实际访问路径，用于API接口中修改信息
        final String objectKey = "avatar/" + UUID.randomUUID() + "_" + storePathFile.getName();
        final String realPath = "http://drone.img-cn-hangzhou.aliyuncs.com/" + objectKey;
        LogUtils.d("真实路径--->" + realPath);

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("drone", objectKey, mPicLocalPath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // OSS callbacks run off the main thread, so the toasts are posted to it.
        mainApp.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d("PutObject" + ":" + "UploadSuccess");
                LogUtils.d("ETag" + ":" + result.getETag());

                LogUtils.d("ReturnBody:" + result.getServerCallbackReturnBody());
                LogUtils.d("RequestId" + ":" + result.getRequestId());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(R.string.completeinfo_upload_avatar_success);
                    }
                });
                // Read by modifyAction at the next save.
                realAliOSSPath = realPath;
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(R.string.completeinfo_upload_avatar_failed);
                    }
                });
                // Either exception can be null depending on where the upload failed, so each is
                // logged only when present.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    LogUtils.d("ErrorCode" + ":" + serviceException.getErrorCode());
                    LogUtils.d("RequestId" + ":" + serviceException.getRequestId());
                    LogUtils.d("HostId" + ":" + serviceException.getHostId());
                    LogUtils.d("RawMessage" + ":" + serviceException.getRawMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK advances the flow. Album leads to crop of the picked Uri, camera leads to
        // crop of the file at imageName, and crop leads to upload of that same file. A cancel at
        // any step leaves the avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constant.REQUEST_CODE.GET_PHOTO_FROM_ALBUM:
                    if (data != null) {
                        Uri uri = data.getData();
                        // Crops to a 240-pixel square. The camera branch below uses the same size.
                        startPhotoZoom(uri, 240);
                    }
                    break;
                case Constant.REQUEST_CODE.TAKE_PHOTO:
                    Uri uri = Uri.fromFile(new File(mainApp.getUploadMediaPath(), imageName));
                    startPhotoZoom(uri, 240);
                    break;
                case Constant.REQUEST_CODE.CORP_IMAGE:
                    File photoFile = new File(mainApp.getUploadMediaPath(), imageName);
                    uploadImage(photoFile.getAbsolutePath());
                    break;
            }
        }
        // Called after the switch for every request and result code, so the base class still
        // receives results this fragment ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics, paired with onPageEnd in onPause. The class's simple name
        // serves as the page name.
        MobclickAgent.onPageStart(CompleteInfoActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(CompleteInfoActivityFragment.class.getSimpleName());
    }
}
