package com.draledex.kudolodrone.activity.flyControl;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.gcssloop.widget.RockerViewRight;
import com.google.gson.Gson;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.BackHandledFragment;
import com.draledex.kudolodrone.bean.local.LocalFlightData;
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;
import com.draledex.kudolodrone.communication.UdpConnection;
import com.draledex.kudolodrone.communication.messages.GenerateSendPacket;
import com.draledex.kudolodrone.communication.messages.UdpPacket;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.widget.MagicTextView;

import java.io.File;
import java.util.List;

public class FlyControlActivityFragment extends BackHandledFragment {

    // Butterknife Binding
    @BindView(R.id.ll_level2)
    LinearLayout llLevel2;
    @BindView(R.id.iv_function)
    ImageView ivFunction;
    @BindView(R.id.ll_level3)
    LinearLayout llLevel3;
    @BindView(R.id.iv_func_flick)
    ImageView ivFuncFlick;
    @BindView(R.id.iv_takeoff_land)
    ImageView ivTakeoffOrLand;
    @BindView(R.id.rockerview_root)
    View rockViewRoot;
    @BindView(R.id.rockerview_root_mask)
    View rockViewRootMask;
    @BindView(R.id.iv_sensorSwitch)
    ImageView ivSensorSwitch;
    @BindView(R.id.rocker_right)
    RockerViewRight rightRocker;
    @BindView(R.id.iv_takePhoto)
    ImageView ivTakePhoto;
    @BindView(R.id.iv_startRecord)
    ImageView ivStartRecord;
    @BindView(R.id.iv_stopRecord)
    ImageView ivStopRecord;
    @BindView(R.id.maskContainer)
    FrameLayout maskContainer;

    private UdpConnection udpConnection;

    private int maskLayoutID;
    private LocalTutorialListEntity.TutorialListEntity tutorialEntity;

    /**
     * Status 2 is the value both sender threads treat as their stop condition. It is the starting
     * value, so a loop started before status changes sends only once.
     */
    private int currentFlyStatus = 2;
    private LocalFlightData currentFlyingData = new LocalFlightData();

    private int currentFlightMode = 0;
    private double lngReturn = 0.0;
    private double latReturn = 0.0;
    private int tutorialId = 0;
    private int currentStep = 0;

    /**
     * These packets are built once and reused by the sender threads for every send.
     */
    private final UdpPacket startRotateUdpPacket = GenerateSendPacket.generateRotateModePacket(1);
    private final UdpPacket setAttitudePacket = GenerateSendPacket.generateAttitudeSetPacket(4, 0);

    private void doSendReturnHomePacket() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The coordinates are narrowed from double to float, so they lose precision
                    // before they are packed. They are read when the thread runs, not when it is
                    // started.
                    UdpPacket returnHomePacket = GenerateSendPacket.generateReturnHomePacket((float) lngReturn, (float) latReturn);
                    // The same return-home packet is sent 10 times, 20 ms apart, so the whole
                    // burst takes about 200 ms. It runs on its own thread so the caller is never
                    // blocked. Repeating the packet gives the drone several chances to receive it
                    // over UDP.
                    int i = 10;
                    while (i > 0) {
                        sendUdpPacket(returnHomePacket);
                        Thread.sleep(20);
                        i--;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void doSendEmergencyStopPacket() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is the same 10 × 20 ms burst used for return home, built from the basic
                    // control packet with these fixed arguments.
                    UdpPacket emergencyPacket = GenerateSendPacket.generateBasicControlPacket(0, 1, 0, 0, 0);
                    int i = 10;
                    while (i > 0) {
                        sendUdpPacket(emergencyPacket);
                        Thread.sleep(20);
                        i--;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void addFlightDataToSharePreference() {
        if (currentFlyingData != null) {
            long startTimeMillis = currentFlyingData.startTimeMillis;
            // The stop time is taken at the moment of saving, so this should run once when the
            // flight ends. Calling it again moves the stop time and recomputes the totals.
            long stopTimeMillis = System.currentTimeMillis();
            currentFlyingData.stopTimeMillis = stopTimeMillis;
            // The elapsed milliseconds are divided down to whole minutes, so any part of a minute
            // is dropped. For example, 150000 ms gives 2, and a flight under 60 s records 0.
            int flightTimeMinute = (int) (stopTimeMillis - startTimeMillis) / 1000 / 60;
            currentFlyingData.flightTime = flightTimeMinute;
            // Distance is not measured here. It is derived from flight time at 30 per minute, so a
            // 2-minute flight stores 60.
            currentFlyingData.flightDistance = flightTimeMinute * 30;

            // The record is added to the stored list whenever this runs. Each call therefore
            // appends one more entry.
            mainApp.addFlightDataToSharePreferenceList(currentFlyingData);
        }
    }

    private String buildNewScreenshotFileDirectory() {
        // Every call empties this directory. Existing files directly inside it are deleted, so
        // only the newest screenshots survive. Subdirectories that are not empty are not removed.
        File localFileDir = new File(Environment.getExternalStorageDirectory(), "/Kudrone/KUDRONE CAMERA/.screenshot");
        if (!localFileDir.exists()) {
            localFileDir.mkdirs();
        } else {
            File[] allFiles = localFileDir.listFiles();
            // listFiles can return null, for example on an I/O error. In that case nothing is
            // deleted.
            if (allFiles != null && allFiles.length > 0) {
                for (File entry : allFiles) {
                    entry.delete();
                }
            }
        }
        return localFileDir.getAbsolutePath();
    }

    public void transTaskMaskFragment(int layoutID, TaskMaskFragment.OnNextViewClickCallback callback) {
        // A layout ID of 0 means there is no further mask. The container is hidden, and the
        // previous child fragment stays attached but cannot be seen.
        if (layoutID == 0) {
            maskContainer.setVisibility(View.GONE);

        } else {
            maskContainer.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            TaskMaskFragment fragment = TaskMaskFragment.newInstance(layoutID);
            fragment.setCallback(callback);
            transaction.replace(R.id.maskContainer, fragment);
            // commitAllowingStateLoss lets this run after the state has been saved. The cost is
            // that the transaction may be lost if the fragment is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public void transTaskMaskFragmentDirection(int layoutID, TaskMaskFragment_Direction.OnNextViewClickCallback callback){
        if (layoutID == 0) {
            maskContainer.setVisibility(View.GONE);

        } else {
            maskContainer.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            TaskMaskFragment_Direction fragment = TaskMaskFragment_Direction.newInstance(layoutID);
            fragment.setCallback(callback);
            transaction.replace(R.id.maskContainer, fragment);
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Each step replaces the mask with the next layout, and its callback calls this method again.
     * A nextID of 0 completes the tutorial. A layoutID of 0 restores the rockers and hides the
     * mask.
     */
    public void transTutorialMaskRecursively(int layoutID) {
        if (layoutID == 0) {
            rockViewRoot.setVisibility(View.VISIBLE);
            rockViewRootMask.setVisibility(View.GONE);
            maskContainer.setVisibility(View.GONE);
        } else {
            rockViewRoot.setVisibility(View.GONE);
            rockViewRootMask.setVisibility(View.VISIBLE);

            maskContainer.setVisibility(View.VISIBLE);
            // The mask is brought to the front so it draws above the rocker views in the same
            // parent.
            maskContainer.bringToFront();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            MaskFragment fragment = MaskFragment.newInstance(layoutID);
            fragment.setCallback(new MaskFragment.OnNextViewClickCallback() {
                @Override
                public void onNext(int nextID) {
                    if (nextID == 0) {
                        interactiveTutorialComplete(tutorialEntity);
                    } else {
                        // These branches copy onto the real controls what the next mask step
                        // shows, such as the sensor icon or the function levels. This keeps the
                        // screen behind the mask consistent with the step being explained.
                        if (nextID == R.layout.view_mask_sensor_on) {
                            ivSensorSwitch.setImageResource(R.drawable.ic_sensor_on);
                            rightRocker.setVisibility(View.INVISIBLE);
                        } else if (nextID == R.layout.view_mask_sensor_off) {
                            ivSensorSwitch.setImageResource(R.drawable.ic_sensor_off);
                            rightRocker.setVisibility(View.VISIBLE);
                        } else if (nextID == R.layout.view_mask_auto_follow) {
                            llLevel2.setVisibility(View.VISIBLE);
                            ivFunction.setImageResource(R.drawable.ic_exit_mode);
                            llLevel3.setVisibility(View.VISIBLE);
                            ivFuncFlick.setImageResource(R.drawable.ic_flick_follow);
                            startFlick(ivFuncFlick, 500);
                        } else if (nextID == R.layout.view_mask_rotate) {
                            ivFuncFlick.setImageResource(R.drawable.ic_flick_rotate);
                        } else if (nextID == R.layout.view_mask_emergency) {
                            // The emergency step undoes what the auto-follow step set up. It stops
                            // the flicking icon and collapses the function levels.
                            llLevel2.setVisibility(View.GONE);
                            ivFunction.setImageResource(R.drawable.ic_function);
                            stopFlick(ivFuncFlick);
                            llLevel3.setVisibility(View.GONE);
                        }
                        transTutorialMaskRecursively(nextID);
                    }
                }
            });
            transaction.replace(R.id.maskContainer, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Setting currentStep to 1 starts the step machine that updateTutorialActionStatus advances.
     * Tutorial 1 runs the mask chain from maskLayoutID. Tutorials 4 to 7 all begin with the
     * takeoff mask. Any other ID sets the state but shows nothing.
     */
    private void startExecuteTutorial(LocalTutorialListEntity.TutorialListEntity tutorialEntity) {
        if (tutorialEntity != null) {

            tutorialId = tutorialEntity.getId();
            currentStep = 1;
            switch (tutorialId) {
                case 1:
                    transTutorialMaskRecursively(maskLayoutID);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    transTaskMaskFragment(R.layout.view_mask_8_takeoff, new TaskMaskFragment.OnNextViewClickCallback() {
                        @Override
                        public void onNext() {
                            // The mask's next button performs a real click on the takeoff/land
                            // control, so the tutorial drives the actual flight command.
                            ivTakeoffOrLand.performClick();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This advances the tutorial by one step per call, but only when a tutorial is active, the
     * Wi-Fi is connected to the drone and a UDP connection exists. Otherwise the step does not
     * change.
     */
    private void updateTutorialActionStatus() {
        if (tutorialId != 0 && mainApp.isWifiHasConnectedToDrone() && udpConnection != null) {
            switch (tutorialId) {
                case 4:
                    // Tutorial 4 is take off, then land, then complete. Step 0 means finished, and
                    // later calls do nothing.
                    if (currentStep == 1) {
                        currentStep = 2;
                        transTaskMaskFragment(R.layout.view_mask_8_land, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivTakeoffOrLand.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 2) {
                        currentStep = 0;
                        interactiveTutorialComplete(tutorialEntity);
                    }
                    break;
                case 5:
                    // Tutorial 5 step codes run in the order 1, 11, 13, 14, 15, 16, 17, 18, 12, 2.
                    // The codes are labels, not an ordered count, and the layouts shown do not
                    // follow their numeric names.
                    if (currentStep == 1) {
                        currentStep = 11;
                        // Direction masks have empty callbacks. The step only moves on when this
                        // method is called again.
                        transTaskMaskFragmentDirection(R.layout.view_mask_15_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 11) {
                        currentStep = 13;
                        transTaskMaskFragmentDirection(R.layout.view_mask_18_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 13) {
                        currentStep = 14;
                        transTaskMaskFragmentDirection(R.layout.view_mask_17_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 14) {
                        currentStep = 15;
                        transTaskMaskFragmentDirection(R.layout.view_mask_11_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 15) {
                        currentStep = 16;
                        transTaskMaskFragmentDirection(R.layout.view_mask_12_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 16) {
                        currentStep = 17;
                        transTaskMaskFragmentDirection(R.layout.view_mask_14_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 17) {
                        currentStep = 18;
                        transTaskMaskFragmentDirection(R.layout.view_mask_13_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 18) {
                        currentStep = 12;
                        transTaskMaskFragmentDirection(R.layout.view_mask_16_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 12) {
                        currentStep = 2;
                        transTaskMaskFragment(R.layout.view_mask_8_land, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivTakeoffOrLand.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep==2){
                        currentStep = 0;
                        interactiveTutorialComplete(tutorialEntity);
                    }
                    break;
                case 6:
                    // Tutorial 6 turns the sensor off (21), then back on (22), then lands (2).
                    if (currentStep == 1) {
                        currentStep = 21;
                        transTaskMaskFragment(R.layout.view_mask_sensor_off, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivSensorSwitch.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 21) {
                        currentStep = 22;
                        transTaskMaskFragment(R.layout.view_mask_sensor_on, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivSensorSwitch.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 22) {
                        currentStep = 2;
                        transTaskMaskFragment(R.layout.view_mask_8_land, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivTakeoffOrLand.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }else if (currentStep==2){
                        currentStep = 0;
                        interactiveTutorialComplete(tutorialEntity);
                    }
                    break;
                case 7:
                    // Tutorial 7 takes a photo (31), starts recording (32), stops recording (33),
                    // then lands (2). Steps 32 and 33 reuse the same record mask layout.
                    if (currentStep == 1) {
                        currentStep = 31;
                        transTaskMaskFragment(R.layout.view_mask_capture, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivTakePhoto.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 31) {
                        currentStep = 32;
                        transTaskMaskFragment(R.layout.view_mask_record, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivStartRecord.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 32) {
                        currentStep = 33;
                        transTaskMaskFragment(R.layout.view_mask_record, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivStopRecord.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == 33) {
                        currentStep = 2;
                        transTaskMaskFragment(R.layout.view_mask_8_land, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivTakeoffOrLand.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }else if (currentStep==2){
                        currentStep = 0;
                        interactiveTutorialComplete(tutorialEntity);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The entity passed in must not be null. A tutorial is only marked finished the first time.
     * The completion dialog is shown every time.
     */
    public void interactiveTutorialComplete(LocalTutorialListEntity.TutorialListEntity tutorialEntity) {
        maskContainer.setVisibility(View.GONE);
        if (tutorialEntity.getIsFinished() != 1) {
            interactiveTutorialFinish(tutorialEntity.getId());
        }
        showTutorialCompleteDialog(tutorialEntity);
    }

    public void interactiveTutorialFinish(int id) {
        Gson gson = new Gson();
        // The whole tutorial list is read from its stored JSON, updated, and written back as a
        // whole. If the ID is not in the list, it is written back unchanged.
        LocalTutorialListEntity localTutorialListEntity = gson.fromJson(mainApp.getTutorialListString(), LocalTutorialListEntity.class);
        List<LocalTutorialListEntity.TutorialListEntity> list = localTutorialListEntity.getTutorialList();
        for (LocalTutorialListEntity.TutorialListEntity entity : list) {
            if (entity.getId() == id) {
                entity.setIsFinished(1);
                // finishCounts holds the highest finished tutorial ID, not a count. For example,
                // finishing 5 after 3 sets it to 5, while finishing 2 afterwards leaves it at 5.
                if (id > localTutorialListEntity.getFinishCounts()) {
                    localTutorialListEntity.setFinishCounts(id);
                }
                break;
            }
        }
        mainApp.setTutorialListString(gson.toJson(localTutorialListEntity, LocalTutorialListEntity.class));
    }

    public void showTutorialCompleteDialog(LocalTutorialListEntity.TutorialListEntity tutorialEntity) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);

        // Definitions
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_mission_complete, null);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvTip = (TextView) v.findViewById(R.id.desc);
        View juniorRoot = v.findViewById(R.id.juniorRoot);
        View mediumRoot = v.findViewById(R.id.mediumRoot);
        View seniorRoot = v.findViewById(R.id.seniorRoot);
        MagicTextView juniorScore = (MagicTextView) juniorRoot.findViewById(R.id.juniorScore);
        MagicTextView mediumScore = (MagicTextView) mediumRoot.findViewById(R.id.mediumScore);
        MagicTextView seniorScore = (MagicTextView) seniorRoot.findViewById(R.id.seniorScore);


        View confirm = v.findViewById(R.id.tv_confirm);


        // Locale 1 selects the Chinese name, 3 selects the Japanese name, and any other value
        // falls back to English.
        int systemLocale = LocaleUtils.getSystemLocale(getActivity());

        switch (systemLocale) {
            case 1:
                tvTip.setText("恭喜完成了" + tutorialEntity.getNameCN() + "任务");
                break;
            case 3:
                tvTip.setText("おめでとうございます。「" + tutorialEntity.getNameJP() + "」ミッションを完成しました");
                break;
            default:
                tvTip.setText("Congratulation on accomplishing this mission - " + tutorialEntity.getNameEN());
                break;
        }

        // The level shown depends on the ID. IDs below 3 are junior, 3 and 4 are medium, and 5 and
        // above are senior.
        if (tutorialEntity.getId() < 3) {
            juniorRoot.setVisibility(View.VISIBLE);
            mediumRoot.setVisibility(View.GONE);
            seniorRoot.setVisibility(View.GONE);
        } else if (tutorialEntity.getId() < 5) {
            juniorRoot.setVisibility(View.GONE);
            mediumRoot.setVisibility(View.VISIBLE);
            seniorRoot.setVisibility(View.GONE);
        } else {
            juniorRoot.setVisibility(View.GONE);
            mediumRoot.setVisibility(View.GONE);
            seniorRoot.setVisibility(View.VISIBLE);
        }
        // Scores are always hidden in this dialog, whatever the level.
        juniorScore.setVisibility(View.GONE);
        mediumScore.setVisibility(View.GONE);
        seniorScore.setVisibility(View.GONE);


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
                // Confirm closes the dialog and then leaves the screen, passing the tutorial ID to
                // the activity. The close icon only dismisses the dialog.
                tutorialExit(tutorialEntity.getId());
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });

        // Show Dialog
        setCurrentShowDialog(dialog, 8);
        // Outside taps are ignored, so the dialog can only be closed with its own buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        dialog.show();
    }


    public void tutorialExit(int finishId) {
        ((FlyControlActivity) getActivity()).setExit(finishId);
        doExit();
    }

    private class SendingRotatePacketThread extends Thread {
        @Override
        public void run() {
            // This is a do-while, so at least one rotate packet always goes out. After that,
            // packets repeat every 20 ms while the drone is not in status 2 and the flight mode
            // stays 2. Changing either field ends the loop.
            do {
                try {
                    sendUdpPacket(startRotateUdpPacket);
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } while (currentFlyStatus != 2 && currentFlightMode == 2);
        }
    }

    /**
     * This flag is read by the attitude sender thread on every pass. Clearing it ends that thread
     * after its current sleep.
     */
    private boolean startAttitudeSet = false;

    private class SendingAttitudeSetPacketThread extends Thread {
        @Override
        public void run() {
            // This also sends at least one packet. It then repeats every 2 s until
            // startAttitudeSet is cleared or the status becomes 2.
            do {
                try {
                    sendUdpPacket(setAttitudePacket);
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } while (currentFlyStatus != 2 && startAttitudeSet);
        }
    }

}
