/*
 * Activity that hosts the upgrade and update fragment and downloads a new APK with xUtils
 * HttpUtils. The download callbacks drive one notification, always with id 0. onStart creates it
 * with a custom view, onLoading updates its percentage, and a successful result cancels it before
 * opening the package installer. initDownloadNotification must run before either update method,
 * because both use the manager and notif fields it sets.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.draledex.kudolodrone.utils.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class UpgradeAndUpdateActivity extends SwipeBackActivityBase {
    /**
     * Assigned only in initDownloadNotification.
     */
    NotificationManager manager;
    Notification notif;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_and_update);
        transFragment(UpgradeAndUpdateActivityFragment.newInstance());

    }

    /**
     * 下载并自动安装
     */
    public void downloadAPK(String downloadVersion, String downloadPath) {
        // The cache file name holds the version and the current time in milliseconds, so each
        // download gets its own file.
        HttpUtils httpUtils = new HttpUtils();
        final String tempAPKPath = MyApplication.getInstance().getDownloadCachePath() +
                File.separator + "Kudrone_" + downloadVersion + "_" + System.currentTimeMillis() + ".apk";
        httpUtils.download(MyApplication.getInstance().address(downloadPath), tempAPKPath, true, new RequestCallBack<File>() {//包下载工具开源--xutils。
            @Override
            public void onStart() {
                super.onStart();
                showShortToast(R.string.download_start);
                initDownloadNotification(new File(tempAPKPath));//ApK通知栏
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                LogUtils.d(total + "  " + current);
                // The ratio is computed in float and then truncated to an int; for example, 512 of
                // 2048 bytes gives 25.
                notifyDownloadNotification((int) (((float) current / total) * 100));//百分比
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File file = responseInfo.result;
                // The installer opens only when the downloaded file actually exists; failure only
                // shows a toast.
                if (file != null && file.exists()) {
                    notifyDownloadFinish();
                    showShortToast(R.string.download_success);
                    //安装
                    startInstallApk(file);
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                showShortToast(R.string.download_failed);

            }
        });
    }

    /**
     * 自动安装APK
     */
    public void startInstallApk(File apkfile) {
        // A VIEW intent with the APK MIME type hands the file to the package installer; NEW_TASK
        // lets it start as a separate task.
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction("android.intent.action.VIEW");
        install.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        startActivity(install);
    }

    /**
     * 初始化下载通知
     */
    public void initDownloadNotification(File apkFile) {

        // The same installer intent is wrapped in a PendingIntent, so tapping the notification
        // opens the installer for the target file.
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction("android.intent.action.VIEW");
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, install, 0);

        // 创建一个NotificationManager的引用
        manager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);//notification 实例

        // 创建一个Notification
        notif = new Notification();

        // 设置图标,文字
        notif.icon = R.drawable.app_icon_96;//app图标
        notif.tickerText = getString(R.string.download_app);

        notif.contentView = new RemoteViews(getPackageName(), R.layout.notification_download_view);//自定义notification view
        //设置下载完成后，点击通知栏，安装应用
        notif.contentIntent = pIntent;

        //发送通知请求
        manager.notify(0, notif);
    }

    /**
     * 通知栏
     */
    public void notifyDownloadNotification(int percent) {
        // Updates the percentage text and a determinate progress bar out of 100, then posts again
        // with id 0 so the existing notification is replaced.
        notif.contentView.setTextViewText(R.id.content_view_text1, getString(R.string.downloaded) + percent + "%");
        notif.contentView.setProgressBar(R.id.content_view_progress, 100, percent, false);
        //通知加载过程
        manager.notify(0, notif);
    }

    /**
     * 通知下载完成
     */
    public void notifyDownloadFinish() {
        // Removes the notification posted with id 0.
        manager.cancel(0);
    }
}
