/*
 * Shows the interactive tutorial as horizontally scrolling cards, with a "current/total" counter,
 * and starts the selected tutorial. The tutorial list, with each entry's finished flag, lives as a
 * JSON string on the application object. It is parsed when the view is created, rewritten when a
 * tutorial finishes, and parsed again after each completion. A tutorial unlocks only when the
 * previous entry is finished. Depending on its id and the drone Wi-Fi state, a tutorial opens
 * FlyControlActivity for a result, shows a completion dialog, or asks the user to connect Wi-Fi.
 * Connectivity broadcasts drive the loading view and can complete tutorial 3.
 */
package com.draledex.kudolodrone.activity.tutorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.flyControl.FlyControlActivity;
import com.draledex.kudolodrone.activity.mission.MissionRecyclerViewCardActivityFragment;
import com.draledex.kudolodrone.adapter.TutorialRecycleViewCardAdapter;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.widget.CirclePointLoadingView;
import com.draledex.kudolodrone.widget.recyclerViewCards.CardScaleHelper;
import com.draledex.kudolodrone.widget.recyclerViewCards.SpeedRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class InteractiveTutorialRecyclerViewCardActivityFragment extends FragmentBase {
    /**
     * Message codes for uiHandler: 1 shows the all-complete dialog, and 2 scrolls the cards to the
     * position carried in msg.obj.
     */
    public static final int OPT_SHOW_ALL_COMPLETE_DIALOG = 1;

    public static final int OPT_SCROLL_TO_POSITION = 2;
    /**
     * Request code for FlyControlActivity launches; only results with this code are handled in
     * onActivityResult.
     */
    private static final int TUTORIAL_FINISH_RETURN = 10;
    @BindView(R.id.recyclerview)
    SpeedRecyclerView mRecyclerView;
    @BindView(R.id.actionbar_count)
    TextView mActionbarCount;
    @BindView(R.id.connectLoadingView)
    CirclePointLoadingView connectLoadingView;

    TutorialRecycleViewCardAdapter tutorialRecycleViewCardAdapter;
    /**
     * Kept in step with the adapter's list by reLoadData. Its entries are indexed by card
     * position, and checkTutorialLockStatus also indexes it by id.
     */
    List<LocalTutorialListEntity.TutorialListEntity> list;

    /**
     * Last connectivity status received. A broadcast carrying the same value is ignored, so an
     * initial status of 0 triggers nothing.
     */
    private int connectionStatus = 0;

    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter mFilter;

    private CardScaleHelper mCardScaleHelper = null;

    /**
     * Index of the card the counter shows and the start button acts on. It comes from the
     * arguments and then follows CardScaleHelper after scrolls.
     */
    int position = 0;

    /**
     * Created with the no-arg constructor, so it posts to the looper of the thread that builds the
     * fragment. onDestroy clears its pending messages so delayed dialogs or scrolls never run on a
     * destroyed fragment.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPT_SHOW_ALL_COMPLETE_DIALOG:
                    showAllTutorialCompleteDialog();
                    break;
                case OPT_SCROLL_TO_POSITION:
                    if (msg.obj != null) {
                        // msg.obj is the Integer boxed by obtainMessage(OPT_SCROLL_TO_POSITION,
                        // finishId) in reLoadData.
                        int currentPosition = (int) msg.obj;
                        mCardScaleHelper.setScrollToPosition(currentPosition);
                    }
                    break;
            }
        }
    };

    /**
     * The starting card index travels in the arguments Bundle, so it survives fragment recreation.
     * onCreateView reads it back with a default of 0.
     */
    public static InteractiveTutorialRecyclerViewCardActivityFragment newInstance(int currentPosition) {
        InteractiveTutorialRecyclerViewCardActivityFragment fragment = new InteractiveTutorialRecyclerViewCardActivityFragment();
        Bundle b = new Bundle();
        b.putInt("currentPosition", currentPosition);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interactive_tutorial_recycler_view_card, container, false);
        ButterKnife.bind(this, view);

        //设置数据
        position = getArguments().getInt("currentPosition", 0);
        // Each view creation parses the stored JSON afresh, so finished flags written by
        // interactiveTutorialFinish are reflected.
        LocalTutorialListEntity localTutorialListEntity = new Gson().fromJson(mainApp.getTutorialListString(), LocalTutorialListEntity.class);
        list = localTutorialListEntity.getTutorialList();

        // The counter is one-based; for example, position 2 in a 7-entry list shows "3/7".
        mActionbarCount.setText((position + 1) + "/" + list.size());

        tutorialRecycleViewCardAdapter = new TutorialRecycleViewCardAdapter(getActivity(), list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(tutorialRecycleViewCardAdapter);

        // The helper is given the starting index before it is attached, so the cards open on that
        // card rather than on the first.
        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.setCurrentItemPos(position);
        mCardScaleHelper.attachToRecyclerView(mRecyclerView);

        //滚动停止时更新页码
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This listener is added only after one second, so scroll-state changes before
                // then do not update the counter.
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // CardScaleHelper tracks which card is centred; the counter is rewritten
                        // only when that index actually changes.
                        int currentItemPos = mCardScaleHelper.getCurrentItemPos();
                        if (currentItemPos != position) {
                            position = currentItemPos;
                            mActionbarCount.setText((position + 1) + "/" + list.size());
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            }
        }, 1000);

        initLocalBroadcastReceiver();
        return view;
    }

    /**
     * Parses the stored JSON again, so the adapter and list pick up finished flags saved by
     * interactiveTutorialFinish. It then schedules a follow-up 500 ms later.
     */
    private void reLoadData(int finishId) {
        LocalTutorialListEntity localTutorialListEntity = new Gson().fromJson(mainApp.getTutorialListString(), LocalTutorialListEntity.class);
        List<LocalTutorialListEntity.TutorialListEntity> data = localTutorialListEntity.getTutorialList();
        tutorialRecycleViewCardAdapter.setEntityList(data);
        list = localTutorialListEntity.getTutorialList();

        // Id 7 is the highest id handled by the start-button switch, so finishing it shows the
        // all-complete dialog. Any other id is itself used as the scroll target: finishing id 3
        // scrolls to index 3.
        if(finishId == 7) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_SHOW_ALL_COMPLETE_DIALOG),500);
        }else {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_SCROLL_TO_POSITION,finishId),500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case TUTORIAL_FINISH_RETURN:
                if(resultCode == Activity.RESULT_OK){
                    // A missing extra defaults to 0, which leads reLoadData to scroll to the first
                    // card.
                    int finishId = data.getIntExtra("tutorial_finish_return_id",0);
                    reLoadData(finishId);
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a MobclickAgent page session here and ends it in onPause, so the two calls always
        // come in pairs over the visible period.
        MobclickAgent.onPageStart(MissionRecyclerViewCardActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MissionRecyclerViewCardActivityFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // The receiver is registered in onCreateView. It is unregistered and set to null so that a
        // second onDestroy cannot unregister it twice.
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick(R.id.actionbar_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.finishMission)
    public void onGotoFlyControlWithMissionClick() {
        // Acts on the card currently counted as centred, not on whichever card was last touched.
        int taskID = list.get(position).getId();

        boolean isLock = checkTutorialLockStatus(taskID);

        if (isLock) {
            showShortToast(getString(R.string.mission_need_complete_pre));
        } else {

            switch (taskID) {
                // Id 1 needs no drone connection. It opens flight control with the first tutorial
                // mask layout, and the result returns through TUTORIAL_FINISH_RETURN.
                case 1: {
                    Intent intent_familiar = new Intent(getActivity(), FlyControlActivity.class);
                    intent_familiar.putExtra("maskLayoutID", TutorialLayoutResConstant.layoutRes[0]);
                    intent_familiar.putExtra("fly_control_tutorial_entity", list.get(position));
                    startActivityForResult(intent_familiar,TUTORIAL_FINISH_RETURN);
                }
                break;
                // Id 2 completes without launching anything: the dialog's confirm button records
                // the finish.
                case 2:
                    showTutorialCompleteDialog(list.get(position));
                    break;
                case 3:
                    // When id 3 is not connected, the Wi-Fi dialog is shown. Completion then
                    // arrives through a status-2 broadcast handled in changeConnectButtonStatus.
                    if (MyApplication.getInstance().isWifiHasConnectedToDrone()) {
                        showTutorialCompleteDialog(list.get(position));
                    } else {
                        showConnectWifiConfirmDialog(list.get(position));
                    }
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    // Ids 4 to 7 open flight control only with the drone Wi-Fi connected.
                    // Otherwise the user is sent toward Wi-Fi settings.
                    if (MyApplication.getInstance().isWifiHasConnectedToDrone()) {
                        Intent mIntent = new Intent(getActivity(), FlyControlActivity.class);
                        mIntent.putExtra("fly_control_tutorial_entity", list.get(position));
                        startActivityForResult(mIntent,TUTORIAL_FINISH_RETURN);
                    } else {
                        showConnectWifiConfirmDialog(list.get(position));
                    }
                    break;
            }
        }
    }

    public void initLocalBroadcastReceiver() {

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mFilter = new IntentFilter();
        mFilter.addAction("com.draledex.flight.connectivity.change.LOCAL_BROADCAST");
        // mReceiver is a field initializer, so it already exists by the time onCreateView calls
        // this method.
        localBroadcastManager.registerReceiver(mReceiver, mFilter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.draledex.flight.connectivity.change.LOCAL_BROADCAST".equals(intent.getAction())) {
                // A missing extra reads as 3, which only stops the loading view.
                int receiveStatus = intent.getIntExtra("wifi_is_connected_to_drone", 3);
                if (connectionStatus != receiveStatus) {
                    connectionStatus = receiveStatus;
                    //改变UI状态
                    changeConnectButtonStatus(receiveStatus);
                }
            }
        }
    };

    /**
     * Status 1 starts the loading animation, and every other handled status stops it. Status 2
     * also completes tutorial 3 when that card is current.
     */
    private void changeConnectButtonStatus(int connectStatus) {
        switch (connectStatus) {
            case 0:
                connectLoadingView.stop();
                break;
            case 1:
                connectLoadingView.start();
                break;
            case 2:
                connectLoadingView.stop();

                LocalTutorialListEntity.TutorialListEntity tutorialEntity = list.get(position);
                if (tutorialEntity.getId() == 3) {
                    // The finish is saved only once. The in-memory entry is then marked too,
                    // because interactiveTutorialFinish updates only the stored JSON and not this
                    // list.
                    if (tutorialEntity.getIsFinished() != 1) {
                        interactiveTutorialFinish(tutorialEntity.getId());
                    }
                    showTutorialCompleteDialog(list.get(position));
                    tutorialEntity.setIsFinished(1);
                }

                break;
            case 3:
                connectLoadingView.stop();
                break;
            default:
                break;
        }
    }

    /**
     * Id 1 is never locked. Any other id is locked unless the entry at index id - 2 is finished;
     * for example, id 3 checks list.get(1).
     */
    public boolean checkTutorialLockStatus(int id) {
        if (id == 1) {
            return false;
        } else {
            if (list.get(id - 2).getIsFinished() == 1) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Works on a fresh parse of the stored JSON rather than on list, marks the first entry with
     * the matching id, and saves the result. If no id matches, the JSON is saved unchanged.
     */
    public void interactiveTutorialFinish(int id) {
        LocalTutorialListEntity localTutorialListEntity = new Gson().fromJson(mainApp.getTutorialListString(), LocalTutorialListEntity.class);

        List<LocalTutorialListEntity.TutorialListEntity> tutorialList = localTutorialListEntity.getTutorialList();

        for (LocalTutorialListEntity.TutorialListEntity tutorial : tutorialList) {

            if (tutorial.getId() == id) {
                tutorial.setIsFinished(1);
                // finishCounts only grows, to the largest id finished so far. Finishing 4 after 2
                // sets it to 4, and finishing 2 afterwards leaves it at 4.
                if (id > localTutorialListEntity.getFinishCounts()) {
                    localTutorialListEntity.setFinishCounts(id);
                }
                break;
            }

        }

        mainApp.setTutorialListString(new Gson().toJson(localTutorialListEntity, LocalTutorialListEntity.class));

    }

    public void showTutorialCompleteDialog(final LocalTutorialListEntity.TutorialListEntity tutorialEntity) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_mission_complete, null);

        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvTip = (TextView) v.findViewById(R.id.desc);
        View juniorRoot = v.findViewById(R.id.juniorRoot);
        View mediumRoot = v.findViewById(R.id.mediumRoot);
        View seniorRoot = v.findViewById(R.id.seniorRoot);
        View confirm = v.findViewById(R.id.tv_confirm);

        // Language code 1 selects the CN text, 3 the JP text, and anything else the EN text. The
        // other dialogs use the same mapping.
        int languageType = LocaleUtils.getSystemLocale(getActivity());

        // Id 2, and any tutorial not yet finished, shows its description. A finished tutorial
        // other than 2 shows a congratulation line built from its name.
        if(tutorialEntity.getId() == 2 || tutorialEntity.getIsFinished()!=1){
                switch (languageType) {
                    case 1:
                        tvTip.setText(tutorialEntity.getDescriptionCN());
                        break;
                    case 3:
                        tvTip.setText(tutorialEntity.getDescriptionJP());
                        break;
                    default:
                        tvTip.setText(tutorialEntity.getDescriptionEN());
                        break;
                }
        }else {
            switch (languageType) {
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
        }

        // The shared completion layout holds three sections that this dialog always hides.
        juniorRoot.setVisibility(View.GONE);
        mediumRoot.setVisibility(View.GONE);
        seniorRoot.setVisibility(View.GONE);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the finish only once, then reloads. The reload scrolls onward or, after id
                // 7, shows the all-complete dialog.
                if(tutorialEntity.getIsFinished()!=1){
                    interactiveTutorialFinish(tutorialEntity.getId());
                }
                dialog.dismiss();
                reLoadData(tutorialEntity.getId());
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Touching outside does not close the dialog, so it ends only through confirm or close.
        // Only confirm records the finish.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        dialog.show();
    }

    public void showAllTutorialCompleteDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_mission_complete, null);

        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvTip = (TextView) v.findViewById(R.id.desc);
        View juniorRoot = v.findViewById(R.id.juniorRoot);
        View mediumRoot = v.findViewById(R.id.mediumRoot);
        View seniorRoot = v.findViewById(R.id.seniorRoot);
        View confirm = v.findViewById(R.id.tv_confirm);


        tvTip.setText(getString(R.string.mission_complete_all));

        juniorRoot.setVisibility(View.GONE);
        mediumRoot.setVisibility(View.GONE);
        seniorRoot.setVisibility(View.GONE);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming the all-complete dialog also closes the tutorial screen; the close
                // icon only dismisses the dialog.
                finish();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        dialog.show();
    }

    public void showConnectWifiConfirmDialog(final LocalTutorialListEntity.TutorialListEntity tutorialEntity) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_2, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        TextView tvContent = (TextView) v.findViewById(R.id.content);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);

        // Tutorial 3's dialog shows that tutorial's own name and description. Every other tutorial
        // gets the generic connect-drone title and tips.
        if (tutorialEntity.getId() == 3) {

            int languageType = LocaleUtils.getSystemLocale(getActivity());
            switch (languageType) {
                case 1:
                    tvTitle.setText(tutorialEntity.getNameCN());
                    tvContent.setText(tutorialEntity.getDescriptionCN());
                    break;
                case 3:
                    tvTitle.setText(tutorialEntity.getNameJP());
                    tvContent.setText(tutorialEntity.getDescriptionJP());
                    break;
                default:
                    tvTitle.setText(tutorialEntity.getNameEN());
                    tvContent.setText(tutorialEntity.getDescriptionEN());
                    break;
            }
        } else {
            tvTitle.setText(getString(R.string.mission_connect_drone));
            tvContent.setText(getString(R.string.mission_connect_drone_tips));
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming hands off to the system Wi-Fi settings. The tutorial does not start
                // until the user taps the start button again with a connection.
                gotoWIFIConnection();
            }
        });

        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * 进入wifi连接界面
     */
    public void gotoWIFIConnection() {
        // Any exception from startActivity, such as no activity handling the settings action, is
        // printed and otherwise ignored, so the screen stays open.
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
