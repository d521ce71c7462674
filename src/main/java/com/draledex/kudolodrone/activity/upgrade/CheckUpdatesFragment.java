/*
 * Lets the user pick a firmware file for either the flight controller or the camera board, and
 * hands the chosen name to a later page of the upgrade activity. Tab clicks go through
 * changeSelectOperation, which restyles the two tabs and shows the matching list panel. Unless the
 * app reports Wi-Fi connected to the drone, it also lists a series-specific folder of the "drone"
 * bucket on a worker thread through the OSS client. Results come back on the UI thread, replace
 * that tab's list, and enable next only for the tab still shown. Skip and next pass the current
 * tab, plus the selected name when its list is non-empty, through a callback that moves the
 * activity's view pager.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.FirmwareRecycleListAdapter;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.base.PageFragment;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.utils.Utility;
import com.draledex.kudolodrone.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 固件升级检查升级页面
 */

public class CheckUpdatesFragment extends PageFragment {

    public static final String TAG = "FirmwareUpgrade";

    /**
     * These codes also travel to the next page as the "select_operation" int, so their values are
     * part of the contract with that page.
     */
    public static final int FLY_CONTROL_OPERATION = 1;
    public static final int CAMERA_MODEL_OPERATION = 2;

    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_download_notice)
    TextView tvDownloadNotice;
    @BindView(R.id.tv_fly_control_select)
    TextView tvFlyControlSelect;
    @BindView(R.id.tv_camera_model_select)
    TextView tvCameraModelSelect;
    @BindView(R.id.rl_switch)
    RelativeLayout rlSwitch;
    @BindView(R.id.lv_fc_list)
    ListView lvFcList;
    @BindView(R.id.rl_fc_bin)
    RelativeLayout rlFcBin;
    @BindView(R.id.lv_ca_list)
    ListView lvCaList;
    @BindView(R.id.rl_cm_image)
    RelativeLayout rlCmImage;
    @BindView(R.id.ll_action_bar)
    LinearLayout llActionBar;
    @BindView(R.id.pb_load_list)
    ProgressBar pbLoadList;

    /**
     * Read from the arguments in onCreateView and spliced into the remote folder path, so it
     * decides which series' firmware is listed.
     */
    private String seriesType = null;
    /**
     * Replaced wholesale by each finished listing; doForward reads whichever list is current when
     * the page changes.
     */
    private List<String> remoteFcList = new ArrayList<>();
    private List<String> remoteCaList = new ArrayList<>();
    private FirmwareRecycleListAdapter remoteFcListAdapter;
    private FirmwareRecycleListAdapter remoteCaListAdapter;

    /**
     * Besides choosing the visible tab, this lets a late listing result tell whether it may still
     * touch the progress bar and next.
     */
    private int currentSelectOperation = FLY_CONTROL_OPERATION;
    /**
     * Defaults to 0, so with a non-empty list and no tap the first name is sent forward.
     */
    private int fcSelectPosition = 0;
    private int caSelectPosition = 0;

    public CheckUpdatesFragment() {
    }

    /**
     * The series string is stored under the same key onCreateView reads it back from.
     */
    public static CheckUpdatesFragment newInstance(String seriesTypeSelected) {
        CheckUpdatesFragment fragment = new CheckUpdatesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("series_type_selected", seriesTypeSelected);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setFragmentArguments(Bundle bundle) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_updates, container, false);
        ButterKnife.bind(this, view);

        // When the key is absent, the first entry of SERIES_LIST is used as the series.
        seriesType = getArguments().getString("series_type_selected", ApiUrlConstant.SERIES_LIST.get(0));

        //飞控软件批次与摄像头板软件批次切换
        tvFlyControlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps a tap on the tab already shown from starting another remote
                // listing.
                if (currentSelectOperation != FLY_CONTROL_OPERATION) {
                    changeSelectOperation(FLY_CONTROL_OPERATION);
                }
            }
        });
        tvCameraModelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSelectOperation != CAMERA_MODEL_OPERATION) {
                    changeSelectOperation(CAMERA_MODEL_OPERATION);
                }
            }
        });

        //跳过
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip and next differ only in the page index passed to doForward.
                doForward(FirmwareUpgradeActivity.PAGE_CONN);
            }
        });

        //进入下一步
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doForward(FirmwareUpgradeActivity.PAGE_DOWNLOAD);
            }
        });

        //设置飞控升级列表
        remoteFcListAdapter = new FirmwareRecycleListAdapter(getActivity(), remoteFcList);
        lvFcList.setAdapter(remoteFcListAdapter);
        lvFcList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept here as well as in the adapter so doForward and the next refresh use the
                // same index.
                fcSelectPosition = position;
                remoteFcListAdapter.setSelectPosition(position);
            }
        });

        //设置摄像头板升级列表
        remoteCaListAdapter = new FirmwareRecycleListAdapter(getActivity(), remoteCaList);
        lvCaList.setAdapter(remoteCaListAdapter);
        lvCaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                caSelectPosition = position;
                remoteCaListAdapter.setSelectPosition(position);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps the lists, positions and tab across configuration changes;
        // initData runs after onCreateView has bound the widgets it styles.
        setRetainInstance(true);

        initData();
    }

    private void doForward(final int forwardPageIndex) {
        // The host must be a FirmwareUpgradeActivity; any other host makes this cast throw.
        final FirmwareUpgradeActivity upgradeActivity = (FirmwareUpgradeActivity) getActivity();
        // The callback reads currentSelectOperation and the lists when it runs, not when the
        // button was tapped; forSkip is called right after it is registered.
        upgradeActivity.setFragmentForward(new FirmwareUpgradeActivity.FragmentToFragment() {
            @Override
            public void gotoFragment(NoScrollViewPager viewPager) {
                Bundle bundle = new Bundle();
                bundle.putInt("select_operation", currentSelectOperation);
                if (currentSelectOperation == FLY_CONTROL_OPERATION) {
                    // With an empty list the bundle carries only the operation, with no
                    // "remote_firmware_name" key.
                    if (!Utility.isCollectionEmpty(remoteFcList)) {
                        bundle.putString("remote_firmware_name", remoteFcList.get(fcSelectPosition));
                    }
                } else {
                    if (!Utility.isCollectionEmpty(remoteCaList)) {
                        bundle.putString("remote_firmware_name", remoteCaList.get(caSelectPosition));
                    }
                }
                // The page constants are one above the pager item index, and the same shifted
                // index selects both the arguments slot and the pager item.
                upgradeActivity.setFragmentArguments(forwardPageIndex - 1, bundle);
                viewPager.setCurrentItem(forwardPageIndex - 1);
            }
        });
        upgradeActivity.forSkip();
    }

    private void initData() {
        // The page always opens on the flight control tab, which also starts its first listing.
        changeSelectOperation(FLY_CONTROL_OPERATION);
    }

    private void changeSelectOperation(int newOperation) {
        switch (newOperation) {
            case FLY_CONTROL_OPERATION:
                currentSelectOperation = FLY_CONTROL_OPERATION;
                tvFlyControlSelect.setBackgroundResource(R.drawable.textview_left_table_select);
                tvFlyControlSelect.setTextColor(getResources().getColor(R.color.white));
                tvCameraModelSelect.setBackgroundResource(R.drawable.textview_right_table_normal);
                tvCameraModelSelect.setTextColor(getResources().getColor(R.color.actionsheet_gray));
                rlCmImage.setVisibility(View.GONE);
                rlFcBin.setVisibility(View.VISIBLE);
                break;
            case CAMERA_MODEL_OPERATION:
                currentSelectOperation = CAMERA_MODEL_OPERATION;
                tvFlyControlSelect.setBackgroundResource(R.drawable.textview_left_table_normal);
                tvFlyControlSelect.setTextColor(getResources().getColor(R.color.actionsheet_gray));
                tvCameraModelSelect.setBackgroundResource(R.drawable.textview_right_table_select);
                tvCameraModelSelect.setTextColor(getResources().getColor(R.color.white));
                rlFcBin.setVisibility(View.GONE);
                rlCmImage.setVisibility(View.VISIBLE);
                break;
        }
        // Next is disabled on every switch; when Wi-Fi is connected to the drone no listing runs,
        // so next stays disabled with the progress bar hidden.
        changeNextButtonStatus(false);
        if (!mainApp.isWifiHasConnectedToDrone()) {
            setDataInListView(newOperation);
        } else {
            pbLoadList.setVisibility(View.GONE);
        }
    }

    /**
     * The request waits for its result, so it runs off the UI thread. The list is filled on the UI
     * thread while the page is shown, and the progress bar and next follow the tab still shown.
     * Next is enabled only when the list has at least one name.
     */
    private void setDataInListView(final int operation) {
        // The progress bar is shown before the thread starts, and only the result for the tab
        // still shown hides it again.
        pbLoadList.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> remoteList = asyncRemoteFirmwareObjectList(operation);
                // Posting through a view runs the block on the UI thread, where widgets and
                // adapters may be touched.
                pbLoadList.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null view means the fragment's view is gone, so the result is dropped
                        // without touching any widget.
                        if (getView() == null) {
                            return;
                        }
                        boolean firmwareListNotEmpty = false;
                        switch (operation) {
                            case FLY_CONTROL_OPERATION:
                                remoteFcList.clear();
                                // The adapter is given the new list and the old selection index
                                // again, so a tab shown again keeps its highlight.
                                remoteFcList = remoteList;
                                remoteFcListAdapter.setFirmwareList(remoteFcList);
                                remoteFcListAdapter.setSelectPosition(fcSelectPosition);
                                if (!Utility.isCollectionEmpty(remoteFcList)) {
                                    firmwareListNotEmpty = true;
                                }
                                LogUtils.d(TAG, "Remote flight control firmware list size = " + remoteFcList.size());
                                break;
                            case CAMERA_MODEL_OPERATION:
                                remoteCaList.clear();
                                remoteCaList = remoteList;
                                remoteCaListAdapter.setFirmwareList(remoteCaList);
                                remoteCaListAdapter.setSelectPosition(caSelectPosition);
                                if (!Utility.isCollectionEmpty(remoteCaList)) {
                                    firmwareListNotEmpty = true;
                                }
                                break;
                        }
                        // For example, tapping camera while the flight list loads: the flight
                        // result still fills remoteFcList, but returns here, leaving the progress
                        // bar and next to the camera listing.
                        if (operation != currentSelectOperation) {
                            return;
                        }
                        pbLoadList.setVisibility(View.GONE);
                        if (firmwareListNotEmpty) {
                            changeNextButtonStatus(true);
                        } else {
                            changeNextButtonStatus(false);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Clickable false stops taps from reaching next's click listener, and the color shows the
     * state.
     */
    private void changeNextButtonStatus(boolean enable) {
        if (enable) {
            tvNext.setTextColor(getResources().getColor(R.color.green_a100));
            tvNext.setClickable(true);
        } else {
            tvNext.setTextColor(getResources().getColor(R.color.stpi_default_circle_color));
            tvNext.setClickable(false);
        }
    }

    /**
     * 获取远程固件列表
     */
    private List<String> getRemoteFirmwareObjectList(int operation) {
        List<String> remoteFirmwareList = new ArrayList<>();

        ListObjectsRequest listObjectsRequest = new ListObjectsRequest("drone");
        listObjectsRequest.setDelimiter("/");
        String remoteFirmwareObject;
        if (operation == FLY_CONTROL_OPERATION) {
            remoteFirmwareObject = "flightControlFirmware/";
        } else {
            remoteFirmwareObject = "cameraBoardImage/";
        }
        listObjectsRequest.setPrefix(remoteFirmwareObject);

        ListObjectsResult listing = null;
        try {
            listing = mainApp.getOss().listObjects(listObjectsRequest);
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }

        if (listing != null && !Utility.isCollectionEmpty(listing.getObjectSummaries())) {
            for (OSSObjectSummary objectSummary : listing.getObjectSummaries()) {
                String objectItem = objectSummary.getKey();
                if (!objectItem.equals(remoteFirmwareObject)) {
                    String itemName = generateFileNameWithExtension(objectItem);
                    if (itemName != null && itemName.length() > 0) {
                        LogUtils.d(TAG, "Upgrade Debug Print: " + objectItem + ", bin name = " + itemName);
                        remoteFirmwareList.add(itemName);
                    }
                }
            }
        }

        return remoteFirmwareList;
    }

    /**
     * Called on the worker thread: it starts an async OSS listing and blocks in waitUntilFinished,
     * so the callback has filled the list before it is returned. A missing folder, a failure or a
     * folder with no files all give an empty list.
     */
    private List<String> asyncRemoteFirmwareObjectList(int operation) {
        final List<String> remoteFirmwareList = new ArrayList<>();

        // This call makes its own blocking existence check, so each listing costs two requests.
        final String remoteFirmwareObject = generateRemoteFirmwareObject(operation);
        if (remoteFirmwareObject != null && remoteFirmwareObject.length() > 0) {
            ListObjectsRequest listObjectsRequest = new ListObjectsRequest("drone");
            // With "/" as delimiter and the folder as prefix, only direct children come back as
            // summaries; files in deeper folders are grouped under common prefixes and not listed.
            listObjectsRequest.setDelimiter("/");
            listObjectsRequest.setPrefix(remoteFirmwareObject);

            OSSAsyncTask<ListObjectsResult> task = mainApp.getOss().asyncListObjects(listObjectsRequest, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
                @Override
                public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                    if (!Utility.isCollectionEmpty(result.getObjectSummaries())) {
                        for (OSSObjectSummary objectSummary : result.getObjectSummaries()) {
                            String objectItem = objectSummary.getKey();
                            // The folder's own marker key is skipped; a key ending in "/" would
                            // give an empty name, which the length check drops.
                            if (!objectItem.equals(remoteFirmwareObject)) {
                                String itemName = generateFileNameWithExtension(objectItem);
                                if (itemName != null && itemName.length() > 0) {
                                    LogUtils.d("获取到固件路径: " + objectItem + ", 目标固件名 = " + itemName);
                                    remoteFirmwareList.add(itemName);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Failures are only logged, so the tab shows an empty list and next stays
                    // disabled.
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        LogUtils.e("ErrorCode: " + serviceException.getErrorCode());
                        LogUtils.e("RequestId: " + serviceException.getRequestId());
                        LogUtils.e("HostId: " + serviceException.getHostId());
                        LogUtils.e("RawMessage: " + serviceException.getRawMessage());
                    }
                }
            });
            task.waitUntilFinished();
        }
        return remoteFirmwareList;
    }

    /**
     * Both client and service errors leave the result false, so a failed check reads the same as a
     * missing object.
     */
    private boolean checkRemoteObjectExist(String remoteObject) {
        boolean objectExist = false;
        try {
            boolean exist = mainApp.getOss().doesObjectExist("drone", remoteObject);
            if (exist) {
                objectExist = true;
            }
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            LogUtils.e("ErrorCode: " + e.getErrorCode());
            LogUtils.e("RequestId: " + e.getRequestId());
            LogUtils.e("HostId: " + e.getHostId());
            LogUtils.e("RawMessage: " + e.getRawMessage());
        }
        return objectExist;
    }

    private String generateRemoteFirmwareObject(int operation) {
        String remoteFirmwareObject;
        if (operation == FLY_CONTROL_OPERATION) {
            // For example, seriesType "A" gives "devFirmware/flightControlBin/A_FV/" for flight
            // control and "devFirmware/cameraBoardImage/A_CV/" for the camera board.
            remoteFirmwareObject = "devFirmware/flightControlBin/" + seriesType + "_FV/";
        } else {
            remoteFirmwareObject = "devFirmware/cameraBoardImage/" + seriesType + "_CV/";
        }
        // Null tells asyncRemoteFirmwareObjectList to skip the listing and return an empty list.
        if (!checkRemoteObjectExist(remoteFirmwareObject)) {
            remoteFirmwareObject = null;
        }
        return remoteFirmwareObject;
    }

    private String generateFileNameWithExtension(String namePath) {
        String fileName = null;
        if (namePath != null && namePath.length() > 0) {
            // With no slash lastIndexOf gives -1, so substring(0) returns the whole string;
            // "a/b/c.bin" gives "c.bin", and a trailing slash gives "".
            int startNameIndex = namePath.lastIndexOf("/");
            fileName = namePath.substring(startNameIndex + 1);
        }
        return fileName;
    }

}
