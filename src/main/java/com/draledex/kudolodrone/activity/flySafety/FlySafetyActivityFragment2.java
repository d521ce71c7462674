/*
 * Edits four flight-safety values for a drone: the geofence value, low-battery protection, return
 * mode and the anti-collision switch. On creation, the cached JSON in mainApp seeds mSetting, and
 * bindInitInfo copies it into the form; when mainApp reports no Wi-Fi link to the drone,
 * getFlySafeSetting also refreshes the values from the server. Saving validates the form and
 * writes the new values to mSetting and the mainApp cache first. Then, again only without the
 * drone link, it uploads them and fetches them again. A taskID other than -1, passed through
 * newInstance, ties the save to a mission: it can show a mission-complete dialog and report the
 * task as finished.
 */
package com.draledex.kudolodrone.activity.flySafety;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.request.FlySafeRequest;
import com.draledex.kudolodrone.bean.response.BaseResponse;
import com.draledex.kudolodrone.bean.response.FlySafeSettingResponse;
import com.draledex.kudolodrone.bean.response.TaskListResponse;
import com.draledex.kudolodrone.db.TaskService;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.List;

@Deprecated
public class FlySafetyActivityFragment2 extends FragmentBase {


    @BindView(R.id.electronic_fence_inputET)
    EditText mElectronicFenceInputET;
    @BindView(R.id.modify_low_battery_inputET)
    EditText mModifyLowBatteryInputET;
    @BindView(R.id.modify_returnmode_inputET)
    EditText mModifyReturnmodeInputET;
    @BindView(R.id.antiCollisionSwitch)
    ToggleButton mAntiCollisionSwitch;
    @BindView(R.id.actionbar_save)
    MagicTextView mActionbarSave;

    /**
     * Holds the values currently shown. It is null when the cached JSON is absent, and then
     * bindInitInfo leaves the form untouched.
     */
    FlySafeSettingResponse.FlySafeSettingEntity mSetting;
    /**
     * -1 means no mission is attached; onCreateView reads it from the arguments.
     */
    int taskID;

    public FlySafetyActivityFragment2() {

    }

    /**
     * Puts taskID in the arguments Bundle, so it survives re-creation of the fragment, which a
     * constructor argument would not.
     */
    public static FlySafetyActivityFragment2 newInstance(int taskID){
        FlySafetyActivityFragment2 fragment2 = new FlySafetyActivityFragment2();
        Bundle b = new Bundle();
        b.putInt("taskID", taskID);
        fragment2.setArguments(b);
        return fragment2;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fly_safety2, container, false);
        // The views must be bound before bindInitInfo writes into them.
        ButterKnife.bind(this, view);
        taskID = getArguments().getInt("taskID", -1);
        // Cached settings fill the form at once, before any network reply arrives.
        mSetting = new Gson().fromJson(mainApp.getFlightSafety(), FlySafeSettingResponse.FlySafeSettingEntity.class);
        bindInitInfo();
        // The server fetch runs only when mainApp reports no Wi-Fi link to the drone.
        if (!mainApp.isWifiHasConnectedToDrone()) {
            getFlySafeSetting();
        }
        return view;
    }

    @OnClick({R.id.actionbar_back, R.id.actionbar_save})
    public void onClick(View view) {
        // The binder routes both the back and the save view here, so the view ID picks the action.
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_save:
                saveFlySafeSetting();
                break;
        }
    }

    /**
     * Loads the server copy of the settings. On success it replaces mSetting, refreshes the form
     * and rewrites the cache, so later launches start from this copy.
     */
    public void getFlySafeSetting() {
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Save stays disabled while the request is in flight; the success, parse-error and
                // failure paths below each enable it again.
                mActionbarSave.setEnabled(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("getFlySafeSetting-->" + ret);
                    FlySafeSettingResponse response = new Gson().fromJson(ret, FlySafeSettingResponse.class);
                    // If res is null, this line throws and the catch shows the same failure toast
                    // as a rejected response.
                    if (response != null && response.res.isSuccess) {
                        FlySafetyActivityFragment2.this.mSetting = response.flySafeSetting;
                        bindInitInfo();
                        mainApp.setFlightSafety(new Gson().toJson(mSetting, FlySafeSettingResponse.FlySafeSettingEntity.class));
                    } else {
                        showShortToast(R.string.safety_flight_settings_failed);
                    }
                    mActionbarSave.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.safety_flight_settings_failed);
                    mActionbarSave.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(R.string.safety_flight_settings_timeout);
                try{
                    mActionbarSave.setEnabled(true);
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
        });
        api.getFlightSafeSetting();
    }

    /**
     * Copies mSetting into the form. The switch turns on only when antiCollision equals the string
     * "1"; "0", null or any other value leaves it off.
     */
    public void bindInitInfo() {
        if (mSetting != null) {
            mElectronicFenceInputET.setText(mSetting.geofenceHight);
            mModifyLowBatteryInputET.setText(mSetting.lowPowerProtect);
            mModifyReturnmodeInputET.setText(mSetting.returnMode);
            String anti = mSetting.antiCollision;
            if("1".equals(anti))
                mAntiCollisionSwitch.setChecked(true);
            else
                mAntiCollisionSwitch.setChecked(false);
        }
    }

    /**
     * Checks run in order and stop at the first problem: the three empty-field checks first, then
     * the three range checks, each with its own toast.
     */
    public void saveFlySafeSetting() {
        final String geoValue = mElectronicFenceInputET.getText().toString();
        final String lowbatteryValue = mModifyLowBatteryInputET.getText().toString();
        final String returnValue = mModifyReturnmodeInputET.getText().toString();


        if (TextUtils.isEmpty(geoValue)) {
            showShortToast(getString(R.string.safety_flight_fencing_no_value));
            return;
        }
        if (TextUtils.isEmpty(lowbatteryValue)) {
            showShortToast(getString(R.string.safety_flight_low_battery_no_value));
            return;
        }
        if (TextUtils.isEmpty(returnValue)) {
            showShortToast(getString(R.string.safety_flight_auto_return_no_value));
            return;
        }

        // Range checks: height 10 to 100, low battery 10 to 50, return 20 to 50, all inclusive.
        // For example, 15 passes the low-battery check and 60 fails it.
        try {
            // Non-numeric text such as "abc", or a number outside int range, throws
            // NumberFormatException and gets the same toast as an out-of-range value.
            int heightInt = Integer.valueOf(geoValue);
            if (heightInt < 10 || heightInt > 100) {
                showShortToast(R.string.safety_flight_settings_height_radius_range);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(R.string.safety_flight_settings_height_radius_range);
            return;
        }

        try {
            int lowInt = Integer.valueOf(lowbatteryValue);
            if (lowInt < 10 || lowInt > 50) {
                showShortToast(R.string.safety_flight_settings_lowbattary_range);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(R.string.safety_flight_settings_lowbattary_range);
            return;
        }

        try {
            int returnInt = Integer.valueOf(returnValue);
            if (returnInt < 20 || returnInt > 50) {
                showShortToast(R.string.safety_flight_settings_return_range);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(R.string.safety_flight_settings_return_range);
            return;
        }

        // Encodes the switch as 1 or 0, which saveFlySettingLocal turns into "1" or "0", the form
        // bindInitInfo tests.
        final int isAntiOpen;
        if(mAntiCollisionSwitch.isChecked()){
            isAntiOpen = 1;
        }else{
            isAntiOpen = 0;
        }

        final FlySafeRequest request = new FlySafeRequest();
        // These parses cannot throw, because each string already passed its check above.
        request.geofenceHight = Integer.valueOf(geoValue);
        request.geofenceRadius = Integer.valueOf(geoValue);
        request.lowPowerProtect = Integer.valueOf(lowbatteryValue);
        request.returnMode = Integer.valueOf(returnValue);
        request.antiCollision = isAntiOpen;

        //保存到本地
        mSetting = saveFlySettingLocal(request);
        bindInitInfo();
        mainApp.setFlightSafety(new Gson().toJson(mSetting));

        // The mission dialog is decided here, right after the local save and regardless of the
        // upload result.
        if(taskID != -1){
            showMissionCompleteDialog(taskID);
        }

        showShortToast(R.string.safety_flight_settings_savesuccess);
        //如果没有连在无人机上
        if (!mainApp.isWifiHasConnectedToDrone()) {

            LogUtils.d("连在无人机上");
            final AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("saveFlySafeSetting-->" + ret);
                        BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);

                        if (response != null && response.res.isSuccess) {
                            showShortToast(R.string.safety_flight_settings_savesuccess);

                            // The mission report is sent only after the server accepts the save.
                            if(taskID != -1){
                                reportMission();
                            }

                        } else {
                            showShortToast(R.string.safety_flight_settings_savefailed);
                        }
                        // Reached after any reply that parses, accepted or rejected, so the form
                        // then shows what the server holds. It is skipped on network failure or
                        // when parsing throws.
                        getFlySafeSetting();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.safety_flight_settings_savefailed);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    showShortToast(R.string.safety_flight_settings_savetimeout);
                }
            });
            api.setFlightSafeSetting(request);
        } else {

            LogUtils.d("没有连在无人机上");
        }
    }


    /**
     * Converts the integer request into the string form the entity stores; for example,
     * lowPowerProtect 30 becomes "30" and antiCollision 1 becomes "1".
     */
    public FlySafeSettingResponse.FlySafeSettingEntity saveFlySettingLocal(FlySafeRequest request) {
        FlySafeSettingResponse.FlySafeSettingEntity entity = new FlySafeSettingResponse.FlySafeSettingEntity();
        entity.geofenceHight = "" + request.geofenceHight;
        entity.geofenceRadius = "" + request.geofenceRadius;
        entity.lowPowerProtect = "" + request.lowPowerProtect;
        entity.returnMode = "" + request.returnMode;
        entity.antiCollision = "" + request.antiCollision;
        return entity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name, so the analytics library can pair them.
        MobclickAgent.onPageStart(FlySafetyActivityFragment2.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FlySafetyActivityFragment2.class.getSimpleName());
    }


    /**
     * The task goes into TaskService in onStart, before the server answers; the reply body is only
     * logged, and a failure is ignored.
     */
    public void reportMission(){
        final AsyncApi asyncApi = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                TaskService.getInstance(getActivity()).insertTask(taskID);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if(responseBody != null && responseBody.length > 0 ){
                    LogUtils.d("提交--->" + new String(responseBody));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
        // The ID is sent as a string; for example, taskID 7 becomes "7".
        asyncApi.reportTaskFinish(""+taskID);
    }


    /**
     * Parses the cached mission-list JSON and returns the first entry whose taskId matches. It
     * returns null when the cache is empty or nothing matches.
     */
    public TaskListResponse.TopicsListEntity getTaskEntityByTaskID(int taskID){
        String tempLocal = mainApp.getMissionList();
        if(!TextUtils.isEmpty(tempLocal)){
            List<TaskListResponse.TopicsListEntity> list =  new Gson().fromJson(tempLocal, new TypeToken<List<TaskListResponse.TopicsListEntity>>(){}.getType());
            for(int i = 0; i < list.size(); i ++){
                TaskListResponse.TopicsListEntity entity = list.get(i);
                if(entity.taskId == taskID){
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * The dialog is built and shown only when TaskService returns false for this task.
     */
    public void showMissionCompleteDialog(int taskId){

        boolean flag = TaskService.getInstance(getActivity()).queryTaskStatusInDBAndMergeLocalList(taskId);
        LogUtils.d("查询结果,是否需要出现任务完成的对话框---> " + taskId);

        if(!flag){
            final Dialog dialog = new Dialog(getActivity(),R.style.Dialog);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = inflater.inflate(R.layout.dialog_mission_complete, null);
            ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
            TextView tvTip = (TextView) v.findViewById(R.id.desc);
            View juniorRoot = v.findViewById(R.id.juniorRoot);
            View mediumRoot = v.findViewById(R.id.mediumRoot);
            View seniorRoot = v.findViewById(R.id.seniorRoot);
            MagicTextView juniorScore = (MagicTextView) juniorRoot.findViewById(R.id.juniorScore);
            MagicTextView mediumScore = (MagicTextView) mediumRoot.findViewById(R.id.mediumScore);
            MagicTextView seniorScore = (MagicTextView) seniorRoot.findViewById(R.id.seniorScore);
            View confirm = v.findViewById(R.id.tv_confirm);

            TaskListResponse.TopicsListEntity curEntity = getTaskEntityByTaskID(taskId);
            // Without a cached entry there is no name or points to show, so the dialog is dropped
            // before it is shown.
            if(curEntity ==null){
                return;
            }
            // Values 1 and 3 choose texts built from curEntity.name; any other value uses the
            // English text built from curEntity.enname.
            switch (LocaleUtils.getSystemLocale(getActivity())){
                case 1:
                    tvTip.setText("恭喜完成了" + curEntity.name + "任务");
                    break;
                case 3:
                    tvTip.setText("おめでとうございます。「" + curEntity.name + "」ミッションを完成しました");
                    break;
                default:
                    tvTip.setText("Congratulation on accomplishing this mission - " + curEntity.enname);
                    break;
            }


            // All three score views get the same "+points" text, because only one of them is made
            // visible below.
            juniorScore.setText("+"+curEntity.point);
            mediumScore.setText("+"+curEntity.point);
            seniorScore.setText("+"+curEntity.point);

            // tasktype 1, 2 and 3 each show one matching row; any other value falls back to the
            // first row, as 1 does.
            if(curEntity.tasktype == 1){
                juniorRoot.setVisibility(View.VISIBLE);
                mediumRoot.setVisibility(View.GONE);
                seniorRoot.setVisibility(View.GONE);
            }else if(curEntity.tasktype == 2){
                juniorRoot.setVisibility(View.GONE);
                mediumRoot.setVisibility(View.VISIBLE);
                seniorRoot.setVisibility(View.GONE);
            }else if(curEntity.tasktype == 3){
                juniorRoot.setVisibility(View.GONE);
                mediumRoot.setVisibility(View.GONE);
                seniorRoot.setVisibility(View.VISIBLE);
            }else{
                juniorRoot.setVisibility(View.VISIBLE);
                mediumRoot.setVisibility(View.GONE);
                seniorRoot.setVisibility(View.GONE);
            }


            // Confirm dismisses the dialog and calls finish; the close icon below only dismisses
            // it.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(v);
            dialog.show();
        }
    }
}
