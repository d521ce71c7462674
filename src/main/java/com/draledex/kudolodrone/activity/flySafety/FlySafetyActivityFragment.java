/*
 * Shows a set of fly-safety settings (geofence height and radius, low-battery level, return mode,
 * anti-collision) and sends edits back through AsyncApi. onCreateView binds the views, locks the
 * text fields and starts getFlySafeSetting, whose reply is stored in mSetting, shown by
 * bindInitInfo and cached on MyApplication as JSON. Each modify button toggles its own edit flag:
 * the first click unlocks its inputs, and the second locks them and calls the matching set…Action
 * method. That method validates, posts a request and reloads the settings whenever the reply
 * parses without an exception. The anti-collision switch skips edit mode and sends its request on
 * every user toggle.
 */
package com.draledex.kudolodrone.activity.flySafety;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.request.FlySafeAntiCollisionRequest;
import com.draledex.kudolodrone.bean.request.FlySafeGeofenceRequest;
import com.draledex.kudolodrone.bean.request.FlySafeLowPowerProtectRequest;
import com.draledex.kudolodrone.bean.request.FlySafeReturnModeRequest;
import com.draledex.kudolodrone.bean.response.BaseResponse;
import com.draledex.kudolodrone.bean.response.FlySafeSettingResponse;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

/**
 * 飞行安全设置
 */
@Deprecated
public class FlySafetyActivityFragment extends FragmentBase implements CompoundButton.OnCheckedChangeListener {
    /**
     * Label colours for the section states: BLACK marks the active return mode when not editing,
     * GREY marks idle buttons or unselected options, and YELLOW marks a button in save state or
     * the pending choice.
     */
    public int BLACK = Color.parseColor("#000000");//文字黑色
    public int GREY = Color.parseColor("#676767");//文字灰色
    public int YELLOW = Color.parseColor("#e7cd0c");//文字黄色
    @BindView(R.id.modify_electronic_fence)
    TextView mModifyElectronicFence;
    @BindView(R.id.heightET)
    EditText mHeightET;
    @BindView(R.id.radiusET)
    EditText mRadiusET;
    @BindView(R.id.modify_low_battery)
    TextView mModifyLowBattery;
    @BindView(R.id.lowBatteryET)
    EditText mLowBatteryET;
    @BindView(R.id.modify_returnmode)
    TextView mModifyReturnmode;
    @BindView(R.id.returnBackRoot)
    LinearLayout mReturnBackRoot;
    @BindView(R.id.returnBackIV)
    ImageView mReturnBackIV;
    @BindView(R.id.returnBackTV)
    TextView mReturnBackTV;
    @BindView(R.id.backOffRoot)
    LinearLayout mBackOffRoot;
    @BindView(R.id.backOffIV)
    ImageView mBackOffIV;
    @BindView(R.id.backOffTV)
    TextView mBackOffTV;
    @BindView(R.id.antiCollisionSwitch)
    SwitchCompat mAntiCollisionSwitch;

    /**
     * Each edit flag is true between the first and second click of its modify button. onClick
     * reads the flag to decide between entering edit mode and saving.
     */
    public boolean isEditElectrionicFence = false;//是否点击了修改电子围栏
    public boolean isEditLowBattery = false;//是否点击了修改低电量保护
    public boolean isEditReturnmode = false;//是否点击了修改返航模式
    /**
     * Overwritten by bindInitInfo with the server's value and by the two option taps during
     * editing; setReturnAction sends whatever value it holds at that moment.
     */
    public int currentReturnMode = 0;//0: 返航; 1: 后退
    MyApplication myApplication;
    /**
     * Stays null until the first successful fetch, and bindInitInfo does nothing while it is null.
     */
    FlySafeSettingResponse.FlySafeSettingEntity mSetting;//设置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.bind must run before any @BindView field is used, because those fields are
        // null until then.
        View view = inflater.inflate(R.layout.fragment_fly_safety, container, false);
        ButterKnife.bind(this, view);

        // The inputs start disabled and are enabled only while their section is in edit mode.
        mHeightET.setEnabled(false);
        mRadiusET.setEnabled(false);
        mLowBatteryET.setEnabled(false);

        // myApplication must be set before getFlySafeSetting runs, because the success handler
        // writes the fetched settings into it.
        myApplication = (MyApplication) getActivity().getApplication();

        getFlySafeSetting();

        return view;
    }

    /**
     * A single handler serves every bound clickable view and dispatches on the view id. The
     * generated binder routes each of these clicks here through a debouncing listener.
     */
    @OnClick({R.id.actionbar_back, R.id.modify_electronic_fence, R.id.modify_low_battery, R.id.modify_returnmode, R.id.returnBackRoot, R.id.backOffRoot})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.modify_electronic_fence:
                // Flag already set means this click is a save: leave edit mode, lock both fields,
                // then validate and send them. Otherwise unlock the fields and put focus and the
                // cursor in the height field.
                if (isEditElectrionicFence) {
                    isEditElectrionicFence = false;
                    mModifyElectronicFence.setText("修改");//同时设置一次EditText不可输入
                    mModifyElectronicFence.setTextColor(GREY);
                    mHeightET.setEnabled(false);
                    mRadiusET.setEnabled(false);
                    // The values are read after the fields are disabled; disabling a field does
                    // not clear its text.
                    setGeofenceFenceAction();
                } else {
                    isEditElectrionicFence = true;
                    mModifyElectronicFence.setText("保存");//同时设置一次EditText可输入
                    mModifyElectronicFence.setTextColor(YELLOW);
                    mHeightET.setEnabled(true);
                    mRadiusET.setEnabled(true);

                    // Placing the cursor at the end lets the user extend or erase the current
                    // value straight away.
                    setEditTextCursorLocation(mHeightET);
                    mHeightET.requestFocus();//获取焦点
                    mHeightET.requestFocusFromTouch();//显示键盘
                }
                break;
            case R.id.modify_low_battery:
                if (isEditLowBattery) {
                    isEditLowBattery = false;
                    mModifyLowBattery.setText("修改");//同时设置一次EditText不可输入
                    mModifyLowBattery.setTextColor(GREY);
                    mLowBatteryET.setEnabled(false);
                    setLowBatteryAction();
                } else {
                    isEditLowBattery = true;
                    mModifyLowBattery.setText("保存");//同时设置一次EditText可输入
                    mModifyLowBattery.setTextColor(YELLOW);
                    mLowBatteryET.setEnabled(true);

                    setEditTextCursorLocation(mLowBatteryET);
                    mLowBatteryET.requestFocus();//获取焦点
                    mLowBatteryET.requestFocusFromTouch();//显示键盘
                }
                break;
            case R.id.modify_returnmode:
                if (isEditReturnmode) {
                    isEditReturnmode = false;
                    mModifyReturnmode.setText("修改");
                    mModifyReturnmode.setTextColor(GREY);
                    // On save the section goes back to static black and grey icons that show the
                    // chosen mode. The request is sent afterwards, and bindInitInfo redraws the
                    // icons again when the reload arrives.
                    if (currentReturnMode == 0) {
                        mReturnBackIV.setImageResource(R.drawable.bg_safety_return_black);
                        mReturnBackTV.setTextColor(BLACK);

                        mBackOffIV.setImageResource(R.drawable.bg_safety_backoff_grey);
                        mBackOffTV.setTextColor(GREY);
                    } else {
                        mReturnBackIV.setImageResource(R.drawable.bg_safety_return_grey);
                        mReturnBackTV.setTextColor(GREY);

                        mBackOffIV.setImageResource(R.drawable.bg_safety_backoff_black);
                        mBackOffTV.setTextColor(BLACK);
                    }
                    setReturnAction();
                } else {
                    isEditReturnmode = true;
                    mModifyReturnmode.setText("保存");
                    mModifyReturnmode.setTextColor(YELLOW);
                    // In edit mode the icons switch to selector drawables whose look follows
                    // setSelected, so the option taps below can move the highlight by toggling
                    // selection alone.
                    if (currentReturnMode == 0) {
                        mReturnBackIV.setImageResource(R.drawable.selector_modify_returnmode_returnback);
                        mReturnBackIV.setSelected(true);
                        mReturnBackTV.setTextColor(YELLOW);

                        mBackOffIV.setImageResource(R.drawable.selector_modify_returnmode_backoff);
                        mBackOffIV.setSelected(false);
                        mBackOffTV.setTextColor(GREY);
                    } else {
                        mReturnBackIV.setImageResource(R.drawable.selector_modify_returnmode_returnback);
                        mReturnBackIV.setSelected(false);
                        mReturnBackTV.setTextColor(GREY);

                        mBackOffIV.setImageResource(R.drawable.selector_modify_returnmode_backoff);
                        mBackOffIV.setSelected(true);
                        mBackOffTV.setTextColor(YELLOW);
                    }
                }
                break;
            case R.id.returnBackRoot:
                // Option taps are ignored outside edit mode. Inside it they change only local
                // state; nothing is sent until the modify button is pressed again.
                if (isEditReturnmode) {
                    currentReturnMode = 0;
                    mReturnBackIV.setSelected(true);
                    mReturnBackTV.setTextColor(YELLOW);

                    mBackOffIV.setSelected(false);
                    mBackOffTV.setTextColor(GREY);
                }
                break;
            case R.id.backOffRoot:
                if (isEditReturnmode) {
                    currentReturnMode = 1;
                    mReturnBackIV.setSelected(false);
                    mReturnBackTV.setTextColor(GREY);

                    mBackOffIV.setSelected(true);
                    mBackOffTV.setTextColor(YELLOW);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the cursor to the end of the text: for "30" the selection becomes position 2, and an
     * empty field puts it at 0. The Spannable check guards the cast.
     */
    public void setEditTextCursorLocation(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /*****************************************接口对接*****************************************/
    public void getFlySafeSetting() {//获取飞行安全设置
        // The callbacks run after the request completes. A body that fails to decode or parse, or
        // a reply without res, lands in the catch and shows the same failure message.
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("getFlySafeSetting-->" + ret);
                    FlySafeSettingResponse response = new Gson().fromJson(ret, FlySafeSettingResponse.class);
                    if (response == null || !response.res.isSuccess) {
                        showShortToast("获取飞行设置失败");
                    } else {
                        // Order matters here: mSetting is assigned before bindInitInfo reads it,
                        // and the cache on MyApplication is written from the same object.
                        mSetting = response.flySafeSetting;
                        bindInitInfo();
                        myApplication.setFlightSafety(new Gson().toJson(mSetting, FlySafeSettingResponse.FlySafeSettingEntity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("获取飞行设置失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The same message is shown for every failure cause; statusCode and error are not
                // inspected.
                showShortToast("获取飞行设置超时");
            }
        });
        api.getFlightSafeSetting();
    }

    public void bindInitInfo() {
        if (mSetting != null) {
            mHeightET.setText(mSetting.geofenceHight + "");
            mRadiusET.setText(mSetting.geofenceRadius + "");
            mLowBatteryET.setText(mSetting.lowPowerProtect + "");

            try {
                // If returnMode is missing or not numeric, Integer.valueOf throws, the error is
                // only logged, and currentReturnMode keeps its previous value.
                currentReturnMode = Integer.valueOf(mSetting.returnMode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentReturnMode == 0) {
                mReturnBackIV.setImageResource(R.drawable.bg_safety_return_black);
                mReturnBackTV.setTextColor(BLACK);

                mBackOffIV.setImageResource(R.drawable.bg_safety_backoff_grey);
                mBackOffTV.setTextColor(GREY);
            } else {
                mReturnBackIV.setImageResource(R.drawable.bg_safety_return_grey);
                mReturnBackTV.setTextColor(GREY);

                mBackOffIV.setImageResource(R.drawable.bg_safety_backoff_black);
                mBackOffTV.setTextColor(BLACK);
            }

            // The listener is detached while the switch is set from server data. Otherwise
            // setChecked would fire onCheckedChanged and send a request for a value the server
            // already has.
            mAntiCollisionSwitch.setOnCheckedChangeListener(null);
            // Only the exact string "1" turns the switch on; null or any other value leaves it
            // off.
            if ("1".equals(mSetting.antiCollision)) {
                mAntiCollisionSwitch.setChecked(true);
            } else {
                mAntiCollisionSwitch.setChecked(false);
            }
            mAntiCollisionSwitch.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Both values must parse as integers in 10..100 inclusive. For example, height 120 stops at
     * the first check with a message, and radius is never examined. Empty or non-numeric text
     * makes Integer.valueOf throw, which returns with no message and no request.
     */
    public void setGeofenceFenceAction() {//设置电子围栏
        String height = mHeightET.getText().toString();
        String radius = mRadiusET.getText().toString();
        try {
            int heightInt = Integer.valueOf(height);
            if (heightInt < 10 || heightInt > 100) {
                showShortToast("高度设置范围为10m-100m");
                return;
            }

            int radiusInt = Integer.valueOf(radius);
            if (radiusInt < 10 || radiusInt > 100) {
                showShortToast("半径设置范围为10m-100m");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        FlySafeGeofenceRequest request = new FlySafeGeofenceRequest();
        // The request carries the raw text, not the parsed ints, so input such as "050" passes the
        // check as 50 but is sent as typed.
        request.geofenceHight = height;
        request.geofenceRadius = radius;

        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("setGeofenceFenceAction-->" + ret);
                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response == null || !response.res.isSuccess) {
                        showShortToast("设置电子围栏失败");
                    } else {
                        showShortToast("设置电子围栏成功");
                    }
                    // The reload runs after both a success and a server-reported failure, so the
                    // form is refreshed from the server either way.
                    getFlySafeSetting();
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("设置电子围栏失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast("设置电子围栏超时");
            }
        });
        api.setFlightSafeGeofence(request);
    }

    /**
     * Accepts integers from 10 to 50 inclusive. For example, 5 or 60 gets the range message, and
     * text that does not parse returns with nothing sent.
     */
    public void setLowBatteryAction() {//设置低电量保护
        String battery = mLowBatteryET.getText().toString();
        try {
            int batteryInt = Integer.valueOf(battery);
            if (batteryInt < 10 || batteryInt > 50) {
                showShortToast("低电量设置范围为10%-50%");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        FlySafeLowPowerProtectRequest request = new FlySafeLowPowerProtectRequest();
        request.lowPowerProtect = battery;

        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("setLowBatteryAction-->" + ret);
                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response == null || !response.res.isSuccess) {
                        showShortToast("设置低电量保护失败");
                    } else {
                        showShortToast("设置低电量保护成功");
                    }
                    getFlySafeSetting();
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("设置低电量保护失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast("设置低电量保护超时");
            }
        });
        api.setFlightSafeLowPowerProtect(request);
    }

    public void setReturnAction() {//设置返航模式
        // No validation happens here. currentReturnMode is sent as its decimal string: "0" or "1"
        // from the option taps, or whatever bindInitInfo last parsed.
        FlySafeReturnModeRequest request = new FlySafeReturnModeRequest();
        request.returnMode = "" + currentReturnMode;

        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("setReturnAction-->" + ret);
                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response == null || !response.res.isSuccess) {
                        showShortToast("设置返航模式失败");
                    } else {
                        showShortToast("设置返航模式成功");
                    }
                    getFlySafeSetting();
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("设置返航模式失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast("设置返航模式超时");
            }
        });
        api.setFlightSafeReturnMode(request);
    }

    /**
     * isOpen is final so the callbacks can pick the matching message. The switch has already
     * changed by this point, and when the reply parses, the following reload sets it to the
     * server's value.
     */
    public void setAntiCollisionAction(final boolean isOpen) {//设置超声波防撞，开关
        FlySafeAntiCollisionRequest request = new FlySafeAntiCollisionRequest();
        if (isOpen) {
            request.antiCollision = "1";
        } else {
            request.antiCollision = "0";
        }

        LogUtils.d("触发时提交-->" + request);
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("setAntiCollisionAction-->" + ret);
                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response == null || !response.res.isSuccess) {
                        if (isOpen) {
                            showShortToast("开启超声壁障失败");
                        } else {
                            showShortToast("关闭超声壁障失败");
                        }
                    } else {
                        if (isOpen) {
                            showShortToast("开启超声壁障成功");
                        } else {
                            showShortToast("关闭超声壁障成功");
                        }
                    }
                    getFlySafeSetting();
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("设置超声壁障失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast("设置超声壁障超时");
            }
        });
        api.setFlightSafeAntiCollision(request);
    }

    /**
     * In this class it fires only for user toggles, because bindInitInfo removes this listener
     * around its own setChecked calls.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        //触发时提交
        setAntiCollisionAction(isChecked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd both use the class's simple name, so the analytics library can
        // pair them into one page visit.
        MobclickAgent.onPageStart(FlySafetyActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FlySafetyActivityFragment.class.getSimpleName());
    }
    /*****************************************接口对接*****************************************/
}
