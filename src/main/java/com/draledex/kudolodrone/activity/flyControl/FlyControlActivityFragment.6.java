package com.draledex.kudolodrone.activity.flyControl;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.BackHandledFragment;
import com.draledex.kudolodrone.communication.messages.GenerateSendPacket;
import com.draledex.kudolodrone.communication.messages.UdpPacket;
import com.draledex.kudolodrone.utils.ScreenUtils;
import com.draledex.kudolodrone.widget.MagicTextView;
import java.util.Timer;
import java.util.TimerTask;

public class FlyControlActivityFragment extends BackHandledFragment {

    @BindView(R.id.iv_return_home) ImageView ivReturnHome; // 返航按钮
    @BindView(R.id.ll_level2) LinearLayout llLevel2; // 第二操作层容器
    @BindView(R.id.ll_level3) LinearLayout llLevel3; // 第三操作层容器
    @BindView(R.id.iv_function) ImageView ivFunction; // 功能按钮
    @BindView(R.id.iv_func_flick) ImageView ivFuncFlick; // 功能闪动提示按钮

    Timer returnHomeTimer; // 返航GPS超时定时器

    // 连续发送控制数据常量和线程
    private int currentFlightMode = 0; // 当前飞行模式
    private SendingRotatePacketThread sendingRotatePacketThread; // 持续发送环绕数据线程


    /**
     * Sends startRotateUdpPacket every 20 ms, about 50 frames per second, for as long as orbit
     * mode (mode 2) is active. currentFlightMode and currentFlyStatus are read from this thread
     * without synchronization.
     */
    private class SendingRotatePacketThread extends Thread {
        @Override
        public void run() {
            // 每20ms发送一帧环绕数据，直到飞行器状态为2或退出环绕模式
            do {
                try {
                    sendUdpPacket(startRotateUdpPacket);
                    sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!(currentFlyStatus == 2 || currentFlightMode != 2));
        }
    }


    private boolean hasStartReturnHome = false;
    private final UdpPacket stopRotateUdpPacket = GenerateSendPacket.generateRotateModePacket(0);

    /**
     * Runs once 6000 ms after return home is confirmed; it cancels its own timer, then posts
     * message 5 if no GPS fix was counted or 4 if fewer than 3 were counted. With 3 or more it
     * posts nothing.
     */
    class ReturnHomeGPSTimeOutTask extends TimerTask {
        @Override
        public void run() {
            // Cancelling from inside the task is allowed by Timer and lets the timer thread end;
            // clearing the field marks that no timeout is pending.
            if (returnHomeTimer != null) {
                returnHomeTimer.cancel();
                returnHomeTimer = null;
            }
            if (hasStartReturnHome) {
                if (getReturnHomeGPSCounts == 0) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(5));
                } else if (getReturnHomeGPSCounts < 3) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(4));
                }
            }
        }

    }

    /**
     * 显示Orbit模式确认对话框
     */
    public void showOrbitConfirmDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.content);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) dialogView.findViewById(R.id.tv_confirm);
        tvTitle.setText(getString(R.string.fly_control_orbit));
        tvTip.setText(getString(R.string.fly_control_orbit_confirm_tip));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
                enterModeFright(3);
            }
        });
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 显示连接异常提示
     */
    public void showConnectionExceptionDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_connection_exception, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
                doExit();
            }
        });
        // This dialog is registered under slot 6, while its buttons close slot 8.
        setCurrentShowDialog(dialog, 6);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 显示电量过低提示
     */
    public void showLowPowerDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_1, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
        tvTitle.setText(getString(R.string.fly_control_low_power));
        tvTip.setText(getString(R.string.fly_control_low_power_tip));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        setCurrentShowDialog(dialog, 1);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 显示WiFi信号弱提示
     */
    public void showLowWifiSignalDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_1, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
        tvTitle.setText(getString(R.string.fly_control_low_wifi_signal));
        tvTip.setText(getString(R.string.fly_control_low_wifi_signal_tip));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        setCurrentShowDialog(dialog, 2);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 显示GPS信号弱提示
     */
    public void showLowGpsSignalDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_1, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
        tvTitle.setText(getString(R.string.fly_control_low_gps_signal));
        tvTip.setText(getString(R.string.fly_control_low_gps_signal_tip));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        setCurrentShowDialog(dialog, 3);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    public void showDroneCalibrationDialog(int type) {
        switch (type) {
            case 1: {// 确认开启校准流程
                final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_start_calibration, null);
                ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
                TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
                MagicTextView tvConfirm = (MagicTextView) dialogView.findViewById(R.id.tv_confirm);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeCurrentShowDialog(8);
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeCurrentShowDialog(8);
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The start request is sent before the dialog closes; later steps are
                        // shown by further calls with type 2, 3 and 4.
                        UdpPacket udpPacket = GenerateSendPacket.generateStartCalibrationPacket(1);
                        sendUdpPacket(udpPacket);
                        closeCurrentShowDialog(8);
                    }
                });
                // All calibration steps register under slot 4 so each new step replaces the one
                // shown before.
                setCurrentShowDialog(dialog, 4); // 共用一个dialog
                // Calibration dialogs cannot be dismissed by tapping outside, so only the close or
                // confirm buttons end them.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(dialogView);
                dialog.show();
            }
            break;
            case 2: {// 第一步
                final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_in_calibration, null);
                ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
                TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
                TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
                ImageView ivStepImage = (ImageView) dialogView.findViewById(R.id.iv_step_image);
                tvTitle.setText(getString(R.string.fly_control_calibration_step_one));
                tvTip.setText(getString(R.string.fly_control_calibration_step_one_info));
                ivStepImage.setImageResource(R.drawable.image_calibration_step_1);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeCurrentShowDialog(8);
                    }
                });
                setCurrentShowDialog(dialog, 4); // 共用一个dialog
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(dialogView);
                dialog.show();
            }
            break;
            case 3: { // 第二步
                final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_in_calibration, null);
                ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
                TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
                TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
                ImageView ivStepImage = (ImageView) dialogView.findViewById(R.id.iv_step_image);
                tvTitle.setText(getString(R.string.fly_control_calibration_step_two));
                tvTip.setText(getString(R.string.fly_control_calibration_step_two_info));
                ivStepImage.setImageResource(R.drawable.image_calibration_step_2);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeCurrentShowDialog(8);
                    }
                });
                setCurrentShowDialog(dialog, 4); // 共用一个dialog
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(dialogView);
                dialog.show();
            }
            break;
            case 4: { // 校准成功
                final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_3, null);
                ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
                TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
                TextView tvTip = (TextView) dialogView.findViewById(R.id.content);
                TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);

                tvTitle.setText(getString(R.string.fly_control_calibration));
                tvTip.setText(getString(R.string.calibration_success_tip));
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The success dialog closes itself directly instead of through
                        // closeCurrentShowDialog.
                        dialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                setCurrentShowDialog(dialog, 4); // 共用一个dialog
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(dialogView);
                dialog.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 显示温度过低提示
     */
    public void showTemperatureInitializeDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_1, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
        tvTitle.setText(getString(R.string.fly_control_low_temperature));
        tvTip.setText(getString(R.string.fly_control_low_temperature_tip));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        setCurrentShowDialog(dialog, 5);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    public void showEmergencyConfirmDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.content);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) dialogView.findViewById(R.id.tv_confirm);
        tvTitle.setText(getString(R.string.fly_control_emergency));
        tvTip.setText(getString(R.string.fly_control_emergency_notice));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
                // The emergency action itself is handled by the UI handler through message 6, not
                // here.
                uiHandler.sendMessage(uiHandler.obtainMessage(6));
            }
        });

        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    public void showReturnHomeConfirmDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.content);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) dialogView.findViewById(R.id.tv_confirm);
        tvTitle.setText(getString(R.string.fly_control_return_home));
        tvTip.setText(getString(R.string.fly_control_return_home_tips));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
                // The flag is set before the timer is scheduled so the timeout task sees return
                // home as started.
                hasStartReturnHome = true;
                startGPSLocation(); // 开始返航，启动定位器
                startFlick(ivReturnHome, 1000); // 开始返航按钮闪动
                try {
                    // A new Timer is made on every confirm without cancelling an earlier one still
                    // held in returnHomeTimer.
                    returnHomeTimer = new Timer();
                    returnHomeTimer.schedule(new ReturnHomeGPSTimeOutTask(), 6000); // GPS超时定时器
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 进入飞行模式
     */
    public void enterModeFright(int flightMode) {
        llLevel2.setVisibility(View.GONE);
        ivFunction.setImageResource(R.drawable.ic_exit_mode);
        llLevel3.setVisibility(View.VISIBLE);
        // Set before starting the sender thread, because the orbit loop exits at once if the mode
        // is not 2 when it first checks.
        currentFlightMode = flightMode;
        // 根据不同模式调整闪动图标并启动线程
        switch (flightMode) {
            case 1: // 关注飞行
                ivFuncFlick.setImageResource(R.drawable.ic_flick_follow);
                // 启动手机GPS定位
                startGPSLocation();
                // 启动跟随线程
                startFollowMeThread();
                break;
            case 2: // 环绕飞行
                // 启动发送线程
                ivFuncFlick.setImageResource(R.drawable.ic_flick_rotate);
                startSendingRotatePacketThread();
                break;
        }
        // Any mode other than 1 or 2, such as 3 from the orbit confirm dialog, only switches the
        // layers and starts the flick with no extra thread.
        startFlick(ivFuncFlick, 500); // 开始闪动
    }



    /**
     * 退出飞行模式
     */
    public void exitModeFright(int flightMode) {
        ivFunction.setImageResource(R.drawable.ic_function);
        // Reset before stopping threads so the orbit loop's condition turns false; the switch uses
        // the argument, not this field, to pick what to stop.
        currentFlightMode = 0; // 刷新标识
        // 根据当前不同模式停止线程
        switch (flightMode) {
            case 1: // 关注飞行
                stopGPSLocation(); // 停止GPS定位
                stopFollowMeThread(); // 停止跟随线程
                break;
            case 2: // 环绕飞行
                stopSendingRotatePacketThread(); // 停止发送线程
                // After the orbit sender stops, 20 stop frames at 20 ms spacing (about 400 ms) are
                // sent on a separate thread so the UI thread is not blocked; an interrupt ends the
                // burst early.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 这里发送20个停止状态作为标记
                        int i = 20;
                        while (i > 0) {
                            try {
                                sendUdpPacket(stopRotateUdpPacket);
                                Thread.sleep(20);
                                i--;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                }).start();
                break;
        }
        stopFlick(ivFuncFlick); // 停止闪动
        llLevel3.setVisibility(View.GONE);
    }

    /**
     * 启动环绕飞行控制发送线程
     */
    private void startSendingRotatePacketThread() {
        // Only one sender at a time; calling this again while a thread is held does nothing.
        if (sendingRotatePacketThread == null) {
            sendingRotatePacketThread = new SendingRotatePacketThread();
            sendingRotatePacketThread.start();
        }
    }

    /**
     * 停止环绕飞行控制发送线程
     */
    private void stopSendingRotatePacketThread() {
        if (sendingRotatePacketThread != null) {
            if (sendingRotatePacketThread.isAlive() && !sendingRotatePacketThread.isInterrupted()) {
                sendingRotatePacketThread.interrupt();
            }
            // The field is cleared even while the old thread may still be finishing its last
            // frame, so a quick restart can briefly run two senders.
            sendingRotatePacketThread = null;
        }
    }

    private SendingAttitudeSetPacketThread sendingAttitudeSetPacketThread;
    private boolean startAttitudeSet = false;
    private int receiveAttitudeSavedCount = 0;

    /**
     * Resends setAttitudePacket every 2000 ms until the flag is cleared or status reaches 2; an
     * interrupt only shortens the current wait.
     */
    private class SendingAttitudeSetPacketThread extends Thread {
        @Override
        public void run() {
            // 每2秒发送一次姿态设置数据，直到飞行器状态为2或停止设置
            do {
                try {
                    sendUdpPacket(setAttitudePacket);
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!(currentFlyStatus == 2 || !startAttitudeSet));
        }
    }

    private void startSendingAttitudeSetPacketThread() {
        // The flag and counter are reset before start so the new loop's first condition check sees
        // startAttitudeSet as true.
        if (sendingAttitudeSetPacketThread == null) {
            sendingAttitudeSetPacketThread = new SendingAttitudeSetPacketThread();
            startAttitudeSet = true;
            receiveAttitudeSavedCount = 0;
            sendingAttitudeSetPacketThread.start();
        }
    }

    private void stopSendingAttitudeSetPacketThread() {
        if (sendingAttitudeSetPacketThread != null) {
            // Clear the flag before interrupting so the woken loop sees it and exits instead of
            // sending again.
            startAttitudeSet = false;
            receiveAttitudeSavedCount = 0;
            if (sendingAttitudeSetPacketThread.isAlive() && !sendingAttitudeSetPacketThread.isInterrupted()) {
                sendingAttitudeSetPacketThread.interrupt();
            }
            sendingAttitudeSetPacketThread = null;
        }
    }

    /**
     * 计算Pop窗体位置，传入参数为控件和内容View
     * anchorView：依附的view
     * contentView：popupWindow的布局view
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's natural
        // size before it is attached to a window.
        contentView.measure(0, 0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // Both branches use the same x; e.g. screen width 1080 and popup width 400 give x =
            // 680.
            windowPos[0] = screenWidth - windowWidth; // 屏幕宽度-PopupWindow宽度
            windowPos[1] = anchorLoc[1] - windowHeight; // 锚点顶部-PopupWindow高度
        } else {
            windowPos[0] = screenWidth - windowWidth;// 屏幕宽度-PopupWindow宽度
            windowPos[1] = anchorLoc[1] + anchorHeight;// 锚点顶部+锚点高度
        }
        return windowPos;
    }


}
