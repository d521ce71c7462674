/*
 * Backs a page with two actions: checking for a newer app version, and starting the firmware
 * wizard for a chosen drone series. A tap on the app row sends the installed version
 * asynchronously. The reply either opens a dialog for the first newer app entry, whose download
 * button passes the version and URL to the host activity, or shows a toast saying the app is
 * current or that loading failed. The firmware row opens a series picker, and the chosen series
 * goes to FirmwareUpgradeActivity as an intent extra.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.SeriesRecycleListAdapter;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.request.SystemVersionRequest;
import com.draledex.kudolodrone.bean.response.VersionResponse;
import com.draledex.kudolodrone.utils.DeviceUtils;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 升级与更新
 * Two entries: the app update (api/system/versions, then UpgradeAndUpdateActivity.downloadAPK
 * downloads and installs the new apk) and the drone firmware wizard (FirmwareUpgradeActivity for
 * the series picked here).
 */
public class UpgradeAndUpdateActivityFragment extends FragmentBase {

    /**
     * verType of the app in api/system/versions (the sample reply lists the apk under type 1).
     */
    private static final int VER_TYPE_APP = 1;

    /**
     * Installed version, read when the view is created; it is both the version sent in the request
     * and the base that isNewer compares against.
     */
    private String appVersion;

    public UpgradeAndUpdateActivityFragment() {
    }

    public static UpgradeAndUpdateActivityFragment newInstance() {
        UpgradeAndUpdateActivityFragment fragment = new UpgradeAndUpdateActivityFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_and_update, container, false);

        appVersion = DeviceUtils.getAppVersion(getActivity());
        ((TextView) view.findViewById(R.id.tv_app_version)).setText("V" + appVersion);

        // One listener serves all three rows and dispatches on the id of the clicked view.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.actionbar_back:
                        finish();
                        break;
                    case R.id.rl_app_update:
                        checkAppVersion();
                        break;
                    case R.id.rl_firmware_upgrade:
                        chooseSeriesForFirmwareUpgrade();
                        break;
                }
            }
        };
        view.findViewById(R.id.actionbar_back).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_app_update).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_firmware_upgrade).setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UpgradeAndUpdateActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UpgradeAndUpdateActivityFragment.class.getSimpleName());
    }

    /**
     * Asks the server for the newest app version. The drone's Wi-Fi has no internet, so the check
     * is refused there.
     */
    private void checkAppVersion() {
        if (mainApp.isWifiHasConnectedToDrone()) {
            showShortToast(R.string.upgrade_need_internet);
            return;
        }
        // The request carries one entry only, the app type with the installed version, so the
        // reply is scanned for that type alone.
        SystemVersionRequest.VersionsEntity appEntity = new SystemVersionRequest.VersionsEntity();
        appEntity.verType = VER_TYPE_APP;
        appEntity.version = appVersion;
        SystemVersionRequest request = new SystemVersionRequest();
        request.versions = new ArrayList<>();
        request.versions.add(appEntity);

        // The progress dialog is closed in both onSuccess and onFailure, so every outcome of the
        // call dismisses it.
        initProgressDialog(getString(R.string.loading), true);
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                initCloseProgressDialog();
                try {
                    // A null body or bad JSON throws and lands in the catch below, which shows the
                    // load-failed toast.
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("版本信息--->" + ret);
                    VersionResponse response = new Gson().fromJson(ret, VersionResponse.class);
                    // A reply with no res block, or with isSuccess false, counts as a failed load
                    // rather than as "no update".
                    if (response == null || response.res == null || !response.res.isSuccess) {
                        showShortToast(R.string.data_load_failed);
                        return;
                    }
                    // The first app entry newer than the installed version opens the dialog and
                    // ends the scan, so at most one dialog appears.
                    for (VersionResponse.VersionsResponseEntity entity : response.getVersions()) {
                        if (entity.verType == VER_TYPE_APP && isNewer(entity.version)) {
                            showNewVersionDialog(entity);
                            return;
                        }
                    }
                    // Reached when no entry has the app type or none of them is newer.
                    showShortToast(R.string.upgrade_app_latest);
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.data_load_failed);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                initCloseProgressDialog();
                showShortToast(R.string.data_load_failed);
            }
        });
        api.getSystemVersions(request);
    }

    /**
     * True only when the server version compares above the installed one. An empty string, or a
     * version that compareVersion cannot parse as numbers, yields false, so no dialog is offered
     * for it.
     */
    private boolean isNewer(String remoteVersion) {
        if (TextUtils.isEmpty(remoteVersion)) {
            return false;
        }
        try {
            return DeviceUtils.compareVersion(remoteVersion, appVersion) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void showNewVersionDialog(final VersionResponse.VersionsResponseEntity entity) {
        // The Chinese note is used on a Chinese system locale, and also as a fallback when the
        // English note is empty; otherwise the English note is shown.
        String info = LocaleUtils.getSystemLocale(getActivity()) == LocaleUtils.LOCALE_CHINESE
                || TextUtils.isEmpty(entity.versionInfoEnglish) ? entity.versionInfo : entity.versionInfoEnglish;
        // Line breaks sent as a literal backslash and n become real ones: version 2.1 with the
        // note Fixes\nFaster gives V2.1, then Fixes and Faster on separate lines. An empty note
        // leaves only the version line.
        String message = "V" + entity.version + (TextUtils.isEmpty(info) ? "" : "\n" + info.replace("\\n", "\n"));
        showAlertDialog(getString(R.string.upgrade_app_new_version), message,
                getString(R.string.upgrade_app_download), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download lives on the host activity, so the button does nothing
                        // under any other host, or once the fragment is detached and getActivity
                        // returns null.
                        if (getActivity() instanceof UpgradeAndUpdateActivity) {
                            ((UpgradeAndUpdateActivity) getActivity()).downloadAPK(entity.version, entity.dlUrl);
                        }
                    }
                }, getString(R.string.cancel), null);
    }

    /**
     * The firmware wizard works per drone series; the connected drone's series is offered first.
     */
    private void chooseSeriesForFirmwareUpgrade() {
        // indexOf returns -1 when the current series is not in SERIES_LIST; Math.max then
        // preselects index 0, the first series.
        int current = ApiUrlConstant.SERIES_LIST.indexOf(mainApp.getCurrentSeriesType());
        final SeriesRecycleListAdapter adapter = new SeriesRecycleListAdapter(getActivity(),
                ApiUrlConstant.SERIES_LIST, Math.max(current, 0));
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.upgrade_choose_series)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), FirmwareUpgradeActivity.class);
                        // The tapped series item travels under the wizard's own extra key.
                        intent.putExtra(FirmwareUpgradeActivity.SERIES_TYPE_SELECTED_KEY, adapter.getItem(which));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
