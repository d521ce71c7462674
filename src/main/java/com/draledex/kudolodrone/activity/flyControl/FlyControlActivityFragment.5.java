package com.draledex.kudolodrone.activity.flyControl;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.BackHandledFragment;
import com.draledex.kudolodrone.bean.local.LocalFlightData;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.draledex.kudolodrone.widget.RotateImageView;
import com.rp.rptool.util.RPToolUtil;
import com.rp.rptool.util.RPVideoViewHelper;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FlyControlActivityFragment extends BackHandledFragment{

    private static final String TAG = FlyControlActivityFragment.class.getSimpleName();

    // 飞行状态：1 起飞，2 降落，3/4/5 飞行中的其他状态
    private int currentFlyStatus = 2;
    private LocalFlightData currentFlyingData = new LocalFlightData();

    // 飞行模式：0 普通，1 跟随，2 环绕
    private int currentFlightMode = 0;

    @BindView(R.id.riv_head_direction)
    RotateImageView rivHeadDirection;
    @BindView(R.id.riv_fuselage_angle)
    RotateImageView rivFuselageAngle;
    @BindView(R.id.iv_select_scale)
    ImageView ivSelectScale;
    @BindView(R.id.iv_takeoff_land)
    ImageView ivTakeoffOrLand;
    @BindView(R.id.iv_return_home)
    ImageView ivReturnHome;
    @BindView(R.id.iv_gps_signal_status)
    ImageView ivGPSSignalStatus;
    @BindView(R.id.iv_drone_power_status)
    ImageView ivDronePowerStatus;
    @BindView(R.id.tv_drone_power_status)
    TextView tvDronePowerStatus;
    @BindView(R.id.iv_set_attitude)
    ImageView ivSetAttitude;

    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;
    private boolean sensorSwitchOn = false;
    private boolean hasShowLowPowerWarning = false;
    private long lastPowerWarningTime = 0;
    private boolean hasStartReturnHome = false;
    private int setAttitudeStatus = 0;
    private int automaticShootingMode = 0;
    private int automaticActionCount = 0;
    private boolean automaticActionStart = false;
    private int tutorialId = 0;
    private int currentStep = 0;

    private LocalBroadcastManager localBroadcastManager;

    private Dialog currentShowDialog = null;
    private int currentShowDialogType = 0;

    /**
     * 设置的根据GPS信号的强度 显示相应的图片
     * @param gpsLevel gps信号强度等级
     */
    private void setGpsQualityInView(int gpsLevel) {
        int imageId = R.drawable.ic_signal_0;
        // Levels below 6 show the empty signal icon. Levels 9 and up show the full one.
        if (gpsLevel == 6) {
            imageId = R.drawable.ic_signal_1;
        } else if (gpsLevel == 7) {
            imageId = R.drawable.ic_signal_2;
        } else if (gpsLevel == 8) {
            imageId = R.drawable.ic_signal_3;
        } else if (gpsLevel >= 9) {
            imageId = R.drawable.ic_signal_4;
        }
        ivGPSSignalStatus.setImageResource(imageId);
    }

    /**
     * 刷新无人机图标 及 无人机电池状态
     * @param powerStatus 电池电量百分比
     */
    private void setDronePowerStatusInView(int powerStatus) {
        tvDronePowerStatus.setText(powerStatus + "%");

        int imageId = R.drawable.ic_battery_0;
        // Battery bands: ≤5, ≤20, ≤40, ≤60, ≤80, then full. Negative values fall into the empty
        // band.
        if (powerStatus <= 5) {
            imageId = R.drawable.ic_battery_0;
        } else if (powerStatus <= 20) {
            imageId = R.drawable.ic_battery_1;
        } else if (powerStatus <= 40) {
            imageId = R.drawable.ic_battery_2;
        } else if (powerStatus <= 60) {
            imageId = R.drawable.ic_battery_3;
        } else if (powerStatus <= 80) {
            imageId = R.drawable.ic_battery_4;
        } else {
            imageId = R.drawable.ic_battery_5;
        }

        ivDronePowerStatus.setImageResource(imageId);

        // At 30% or below, the icon starts flickering once and the warning toast repeats at most
        // every 3 s. The flicker stops only at 40% or above. Between 31% and 39%, the flicker
        // keeps whatever state it already has.
        if (powerStatus <= 30) {
            if (!hasShowLowPowerWarning) {
                startFlick(ivDronePowerStatus, 500);
                hasShowLowPowerWarning = true;
            }
            long newWarningTime = System.currentTimeMillis();
            // On the first warning, lastPowerWarningTime is 0, so the toast always shows.
            if (newWarningTime - lastPowerWarningTime >= 3000) { // 两次低电量提示的间隔至少3秒
                lastPowerWarningTime = newWarningTime;
                showLongToast(getString(R.string.fly_control_low_power_warning));
            }

        }

        if (powerStatus >= 40 && hasShowLowPowerWarning) {
            stopFlick(ivDronePowerStatus);
            hasShowLowPowerWarning = false;
        }
    }

    private void startFlick(View view, int durationInMillis) {
        if (null == view) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);

        animation.setDuration(durationInMillis);

        animation.setInterpolator(new LinearInterpolator());
        // With REVERSE repeat, each cycle fades out over durationInMillis and back in over the
        // same time, until the animation is cleared.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    private void stopFlick(View view) {
        if (null == view) return;
        // clearAnimation stops any animation on the view. On a shared view, stopFlick and
        // stopRotate cancel each other's animations.
        view.clearAnimation();
    }

    private void startRotate(View view) {
        if (null == view) return;

        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loop_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        view.startAnimation(operatingAnim);
    }

    private void stopRotate(View view) {
        if (null == view) return;
        view.clearAnimation();
    }

    /**
     * 设置机身角度内圈，角度限制在 ±60 度
     */
    private void setFuselageAngleInnerCircle(int fuselageAngle) {
        int degree = 0;
        degree = 0 - fuselageAngle;


        // The angle is negated, then kept within ±60 degrees. Negative results are wrapped to the
        // 0–360 range the view expects. For example, 30 gives -30, shown as 330; -90 clamps to 60;
        // 90 clamps to -60, written directly as 300.
        if (degree <= 60 && degree >= -60) {
            if (degree < 0) {
                degree += 360;
            }
        } else {
            if (degree > 60) {
                degree = 60;
            } else if (degree < -60) {
                degree = 300;
            }
        }
        rivFuselageAngle.setOrientation(degree, true);
    }

    /**
     * 设置无人机头部 与地图的角度变化
     */
    private void setHeadDirection(int fuselageAngle) {
        rivHeadDirection.setOrientation(fuselageAngle, true);
    }

    private void setDroneHeadDirectionScale(int measurement) {
        // Values beyond ±30 are pinned to the ends of the scale rather than moving off it.
        if (measurement <= 30 && measurement >= -30) {
            if (measurement == 0) {
                setMargins(ivSelectScale, 9, 168, 0,0);
            } else {
                // This maps ±30 linearly onto a top margin of 12–324 px, centred at 168. For
                // example, 15 gives an offset of 78 and a margin of 90; -30 gives 324.
                int offset = measurement * 156 / 30;
                int topMargin = 168 - offset;

                setMargins(ivSelectScale, 9, topMargin, 0,0);
            }

        } else if (measurement > 30){
            setMargins(ivSelectScale, 9, 12, 0,0);
        } else if (measurement < -30) {
            setMargins(ivSelectScale, 9, 324, 0,0);
        }
    }

    /**
     * 无人机的飞行状态被改变的回调函数
     * @param flightStatus 新的飞行状态
     */
    private void switchDroneFlightStatus(int flightStatus) {
        // Takeoff, landing and state 4 stop the pending takeoff/land thread. States 3 and 5 leave
        // it running.
        if (flightStatus == 1 || flightStatus == 4
                || flightStatus == 2) {
            stopTakeoffLandThread();
        }
        switch (flightStatus) {
            case 1:
                ivTakeoffOrLand.setImageResource(R.drawable.bg_ic_drop);
                long takeOffTime = System.currentTimeMillis();
                currentFlyingData = new LocalFlightData(takeOffTime);
                // Tutorial step 1 advances on takeoff and step 2 on landing. Other steps are
                // ignored here.
                if (tutorialId != 0 && currentStep == 1) {
                    updateTutorialActionStatus();
                }
                break;
            case 2:
                ivTakeoffOrLand.setImageResource(R.drawable.bg_ic_rise);
                // The finished flight is saved before the flight mode, return home and attitude
                // setting are torn down.
                addFlightDataToSharePreference();
                if (currentFlightMode != 0) {
                    exitModeFright(currentFlightMode);
                }
                if (hasStartReturnHome) {
                    hasStartReturnHome = false;
                    stopGPSLocation();
                    stopFlick(ivReturnHome);
                }
                // An attitude setting still running at landing is stopped, and its icon and state
                // are reset.
                if (setAttitudeStatus == 1) {
                    stopRotate(ivSetAttitude);
                    stopSendingAttitudeSetPacketThread();
                    ivSetAttitude.setImageResource(R.drawable.ic_at_init);
                    setAttitudeStatus = 0;
                }
                if (tutorialId != 0 && currentStep == 2) {
                    updateTutorialActionStatus();
                }
                break;
            case 3:
                // An airborne state reported straight after a landed state (2) counts as a
                // takeoff. It flips the button to "land" and starts a new flight record. Later
                // repeats of 3/4/5 leave the record alone.
                if (currentFlyStatus == 2) {
                    ivTakeoffOrLand.setImageResource(R.drawable.bg_ic_drop);
                    currentFlyingData = new LocalFlightData(System.currentTimeMillis());
                }
                // This starts the automatic shooting sequence only once per run. The flag blocks
                // restarts while status 3 keeps arriving. Message 3 is posted 200 ms later with a
                // count of 3.
                if (automaticShootingMode != 0 && !automaticActionStart) {
                    automaticActionStart = true;
                    automaticActionCount = 3;
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(3), 200);
                }
                break;
            case 4:
                if (currentFlyStatus == 2) {
                    ivTakeoffOrLand.setImageResource(R.drawable.bg_ic_drop);
                    currentFlyingData = new LocalFlightData(System.currentTimeMillis());
                }
                break;
            case 5:
                if (currentFlyStatus == 2) {
                    ivTakeoffOrLand.setImageResource(R.drawable.bg_ic_drop);
                    currentFlyingData = new LocalFlightData(System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
        // The status is stored only after the switch, so cases 3/4/5 compare against the previous
        // status.
        currentFlyStatus = flightStatus;
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Margins are raw pixels. Views whose layout params lack margins are left unchanged.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    private int screenWidth, screenHeight;
    private int mVideoWidth, mVideoHeight;

    public void calculateAppropriateResolution(int width, int height) {
        // If the stream is larger than the screen in either dimension, it is used at its own size.
        // Otherwise each rate grows in 0.1 steps until that side reaches the screen size.
        if (screenWidth < width || screenHeight < height) {
            mVideoWidth = width;
            mVideoHeight = height;
        } else {
            float widthRate, heightRate;
            widthRate = Math.round(screenWidth / width * 10) / 10;
            while (width * widthRate < screenWidth) {
                widthRate += 0.1;
            }

            heightRate = Math.round(screenHeight / height * 10) / 10;
            while (height * heightRate < screenHeight) {
                heightRate += 0.1;
            }

            LogUtils.d("widthRate = " + widthRate + ", heightRate = " + heightRate);
            // The larger of the two rates is used so the video covers the whole screen. The other
            // axis may then overflow.
            float targetRate = widthRate > heightRate ? widthRate : heightRate;
            mVideoWidth = Math.round(width * targetRate);
            mVideoHeight = Math.round(height * targetRate);
            LogUtils.d("videoSize = " + mVideoWidth + " x " + mVideoHeight);
        }
    }

    private RelativeLayout.LayoutParams landscapeParams;
    @BindView(R.id.rl_stream_layout)
    RelativeLayout parentView;
    private RPVideoViewHelper videoHelper;
    private MyUNVideoViewListener videoViewListener;

    private void initLayoutToPlayVideoStream() {
        // The stream container is sized to the full screen before the video helper attaches to it.
        landscapeParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        parentView.setLayoutParams(landscapeParams);

        boolean onlyConnectVideo = false;
        videoHelper = new RPVideoViewHelper(getActivity(), parentView, onlyConnectVideo, 0, 0);

        videoViewListener = new MyUNVideoViewListener();
        videoHelper.setVideoViewListener(videoViewListener);
    }

    private void sendMessageToStartVideoStream() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RPToolUtil.getInstance().sendStartVideo(videoHelper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void sendMessageToStopVideoStream() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RPToolUtil.getInstance().sendStopVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 截去Bitmap顶部 1/2.5 的高度，保留下面的部分
     * @param bitmap 待截取的Bitmap
     * @return 截取后的Bitmap，传入null时返回null
     */
    private Bitmap cropBitmap(Bitmap bitmap){
        Bitmap newBitmap = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // This drops the top h/2.5 rows. For example, with h = 1000, y = 400 and 600 rows are
            // kept.
            int y = (int) (h / 2.5);
            newBitmap = Bitmap.createBitmap(bitmap, 0, y, w, h - y, null, false);
        }

        return newBitmap;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // The sensor listener is unregistered here and re-registered in onResume, so it runs only
        // while the fragment is visible.
        if (sensorSwitchOn) mSensorManager.unregisterListener(mSensorEventListener);
        super.onPause();
        // Video stop and start run on new threads so that calls to RPToolUtil stay off the UI
        // thread. Their errors are only printed.
        sendMessageToStopVideoStream();
    }

    @Override
    public void onDestroy() {
        if (sensorSwitchOn) mSensorManager.unregisterListener(mSensorEventListener);
        stopGPSLocation();
        super.onDestroy();
        // mReceiver is nulled after unregistering so a repeated onDestroy does not unregister it
        // twice.
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onResume() {
        // SENSOR_DELAY_FASTEST delivers sensor events as often as the device allows.
        if (sensorSwitchOn) mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
        super.onResume();
        sendMessageToStartVideoStream();
    }

    public static void saveFile(Bitmap bitmap, String filepath) {
        FileOutputStream foutput=null;
        try {
            foutput = new FileOutputStream(filepath);
            // The image is written as JPEG at quality 90, overwriting any existing file at the
            // path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, foutput);
            foutput.flush();
            foutput.close();
            // The stream is nulled after a successful close so that the finally block does not
            // close it again. On failure, the finally block closes it.
            foutput = null;
        } catch (FileNotFoundException e) {
            Log.d(TAG, "Exception:FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "IOException:IOException");
            e.printStackTrace();
        }finally{
            if(foutput!=null){
                try {
                    foutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     *
     * @param newShowDialog 新显示的Dialog
     * @param dialogType Dialog的类型
     */
    private void setCurrentShowDialog(Dialog newShowDialog, int dialogType) {
        // Only one dialog is tracked. Showing a new one dismisses the previous one first.
        if (currentShowDialog != null) {
            currentShowDialog.dismiss();
        }
        currentShowDialog = newShowDialog;
        currentShowDialogType = dialogType;
    }

    // dialogType 为 8 时关闭任何类型的Dialog
    private void closeCurrentShowDialog(int dialogType) {
        // Type 8 matches any dialog. Every dialog in this class registers as 8, so any close call
        // closes the current one.
        if (currentShowDialog != null && (currentShowDialogType == dialogType || dialogType == 8)) {
            currentShowDialog.dismiss();
            currentShowDialog = null;
            currentShowDialogType = 0;
        }
    }

    /**
     * 起飞和降落时 显示的确认的Dialog
     * @param action 显示的起飞或是降落
     */
    private void takeDroneFlyActionWithConfirmDialog(int action) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dialog_flymode, null);
        TextView titleView = (TextView) v.findViewById(R.id.title);
        TextView desc = (TextView) v.findViewById(R.id.desc);
        TextView hint = (TextView) v.findViewById(R.id.hint);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);

        switch (action) {
            case 1:
                titleView.setText(getString(R.string.fly_control_take_off_title));
                desc.setText(getString(R.string.fly_control_take_off_notice));
                hint.setText(getString(R.string.fly_control_take_off_action));
                break;
            case 2:
                titleView.setText(getString(R.string.fly_control_land_title));
                desc.setText(getString(R.string.fly_control_land_notice));
                hint.setText(getString(R.string.fly_control_land_action));
                break;
            default:
                break;
        }
        // 关闭这个Dialog
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });

        SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The takeoff/land action runs only if the slider is released at 100. Any shorter
                // drag snaps it back to 0.
                if (seekBar.getProgress() < 100) {
                    seekBar.setProgress(0);
                } else {
                    startTakeoffLandThread();
                    closeCurrentShowDialog(8);
                }
            }
        });
        // The dialog is registered before it is shown, so a dialog already on screen is dismissed
        // first.
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * 显示开启跟随模式的确认的Dialog
     */
    public void showFollowMeConfirmDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        TextView tvTip = (TextView) v.findViewById(R.id.content);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) v.findViewById(R.id.tv_confirm);

        tvTitle.setText(getString(R.string.fly_control_follow_me));
        tvTip.setText(getString(R.string.fly_control_follow_me_confirm_tip));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterModeFright(1);
                closeCurrentShowDialog(8);
            }
        });
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(v);
        dialog.show();
    }

    public void showOpenGPSDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        TextView tvTip = (TextView) v.findViewById(R.id.content);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) v.findViewById(R.id.tv_confirm);

        tvTitle.setText(getString(R.string.fly_control_open_gps));
        tvTip.setText(getString(R.string.fly_control_open_gps_tip));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before leaving for system settings. A missing settings
                // screen is caught instead of crashing.
                closeCurrentShowDialog(8);
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * 显示开始模式转向的确认Dialog
     */
    public void showRotateConfirmDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        TextView tvTip = (TextView) v.findViewById(R.id.content);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) v.findViewById(R.id.tv_confirm);

        tvTitle.setText(getString(R.string.fly_control_rotate));
        tvTip.setText(getString(R.string.fly_control_rotate_confirm_tip));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
                enterModeFright(2);
            }
        });
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(v);
        dialog.show();
    }
}
