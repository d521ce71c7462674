/*
 * Second page of the upgrade pager: it waits for arguments from the previous page, then shows a
 * strip animation and downloads a firmware file over HTTP into external storage.
 * setFragmentArguments schedules the animation at 500 ms and the download at 1500 ms on uiHandler.
 * Download callbacks post percentages back to that handler, which moves the bar and enables the
 * button at 100. Success stores the local path in binFilePath, and failure sets needReload so the
 * button becomes a retry. Pressing the button either reruns the same schedule or hands
 * currentOperation and binFilePath to the connection page.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.base.PageFragment;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.widget.NoScrollViewPager;
import com.draledex.kudolodrone.widget.StripProgressBarAnimation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownloadFirmwareFragment extends PageFragment {

	public static final int OPT_REFRESH_PROCESS = 1;

	public static final int OPT_START_ANIMATION = 2;

	public static final int OPT_START_DOWNLOAD = 3;

	@BindView(R.id.tv_next)
	TextView tvNext;

	@BindView(R.id.spb_download)
	StripProgressBarAnimation spbDownload;

	private String seriesType = null;

	private int currentOperation = 0;

	private String remoteFirmwareName = null;

	private int currentProcess = 0;

	private String binFilePath = null;

	private boolean needReload = false;

	/**
	 * Every view change goes through this handler, so download callbacks only post messages and
	 * never touch views directly.
	 */
	Handler uiHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case OPT_REFRESH_PROCESS:
					if (msg.obj != null){
						int process = (Integer)msg.obj;
						// Repeated percentages are dropped, so the bar is redrawn only when the
						// value changes.
						if (process != currentProcess){
							currentProcess = process;
							// 配置进度条
							spbDownload.setProgress(currentProcess);
							if (process == 100){
								changeButtonStatus(true, false);
							}
						}
					}
					break;
				case OPT_START_ANIMATION:
					spbDownload.startDownload();
					break;
				case OPT_START_DOWNLOAD:
					doDownloadAction(currentOperation, remoteFirmwareName);
					break;
			}
		}
	};

	public static DownloadFirmwareFragment newInstance(String selectedType){
		DownloadFirmwareFragment fragment = new DownloadFirmwareFragment();
		Bundle args = new Bundle();
		args.putString(FirmwareUpgradeActivity.SERIES_TYPE_SELECTED_KEY, selectedType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void setFragmentArguments(Bundle bundle) {
		if (bundle != null){
			currentOperation = bundle.getInt(FirmwareUpgradeActivity.SELECT_OPERATION_KEY, 0);
			remoteFirmwareName = bundle.getString(FirmwareUpgradeActivity.REMOTE_FIRMWARE_NAME_KEY);
			// The series comes from the arguments set in newInstance, not from the incoming
			// bundle, and falls back to the first SERIES_LIST entry.
			seriesType = getArguments().getString(FirmwareUpgradeActivity.SERIES_TYPE_SELECTED_KEY, ApiUrlConstant.SERIES_LIST.get(0));
			// Greys out and disables the button with the next-step label while the download runs.
			changeButtonStatus(false, false);
			// An operation of 0 is the missing-value default, so both an operation and a file name
			// are required before anything is scheduled.
			if (currentOperation != 0 && remoteFirmwareName != null){
				// The delays order the steps: the animation starts at 500 ms and the download
				// follows at 1500 ms.
				uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_START_ANIMATION), 500);
				uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_START_DOWNLOAD), 1500);
			}else{
				showShortToast(getResources().getString(R.string.settings_upgrade_arg_error));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_download_firmware, container, false);
		ButterKnife.bind(this, view);
		tvNext.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// The retry path resets the animation and button, then repeats the same 500/1500
				// ms schedule used on first entry.
				if (needReload){ // 重新下载
					spbDownload.stopDownloading();
					changeButtonStatus(false, false);
					uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_START_ANIMATION), 500);
					uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_START_DOWNLOAD), 1500);
				}else{
					// PAGE_CONN is 3, and doForward subtracts one, so this targets pager index 2.
					doForward(FirmwareUpgradeActivity.PAGE_CONN);
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance across activity re-creation, so fields such as binFilePath and
		// currentOperation survive.
		this.setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		// Drops pending delayed messages so a scheduled OPT_START_DOWNLOAD cannot fire after the
		// fragment is destroyed.
		uiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 进入下一Fragment
	private void doForward(final int forwardPage){
		// Assumes the host is FirmwareUpgradeActivity; any other host throws ClassCastException.
		final FirmwareUpgradeActivity upgradeActivity = (FirmwareUpgradeActivity) getActivity();
		// Registers the step, and forSkip on the next line runs it at once with the activity's
		// pager.
		upgradeActivity.setFragmentForward(new FirmwareUpgradeActivity.FragmentToFragment() {
			@Override
			public void gotoFragment(NoScrollViewPager viewPager) {
				Bundle bundle = new Bundle();
				bundle.putInt(FirmwareUpgradeActivity.SELECT_OPERATION_KEY, currentOperation);
				bundle.putString(FirmwareUpgradeActivity.DOWNLOAD_FIRMWARE_PATH_KEY, binFilePath);
				// The target page gets its arguments before the pager switches to it. For
				// PAGE_CONN, 3 - 1 gives index 2.
				upgradeActivity.setFragmentArguments(forwardPage-1, bundle);
				viewPager.setCurrentItem(forwardPage-1);
			}
		});
		upgradeActivity.forSkip();
	}

	/**
	 * 执行下载操作
	 * @param operation 下载对象, 1 为飞控, 其他为相机
	 * @param remoteFirmwareName 远程服务器上面保存的固件文件
	 */
	public void doDownloadAction(int operation, String remoteFirmwareName){
		currentProcess = 0;
		uiHandler.sendMessage(uiHandler.obtainMessage(OPT_REFRESH_PROCESS, currentProcess));
		String remoteFirmwareObject; // 远程端目录路径
		File localFileDir; // 本地下载目录
		// Flight-control firmware is fetched from the flightControlBin folder with an _FV suffix;
		// any other operation uses cameraBoardImage with _CV. For example, series X gives
		// devFirmware/flightControlBin/X_FV/.
		if(operation == CheckUpdatesFragment.FLY_CONTROL_OPERATION){
			remoteFirmwareObject = "devFirmware/flightControlBin/"+seriesType+"_FV/";
			localFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/Kudrone/upgrade/fc");
		}else{
			remoteFirmwareObject = "devFirmware/cameraBoardImage/"+seriesType+"_CV/";
			localFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/Kudrone/upgrade/ca");
		}

		// Full URL is the address from MyApplication, then the series folder, then the file name.
		String remotePath = MyApplication.getInstance().address("http://firmware-store.example/") + remoteFirmwareObject + remoteFirmwareName; // 远程文件完整路径

		if (!localFileDir.exists()){
			localFileDir.mkdirs();
		}

		// The local file keeps the remote file name, e.g. <external>/Kudrone/upgrade/fc/<name> for
		// flight control.
		String savePath = localFileDir.getAbsolutePath() + File.separator + remoteFirmwareName;

		downloadRemoteFirmware(remotePath, savePath);

	}

	/**
	 * 下载远程固件
	 * @param remotePath 远程文件完整路径
	 * @param savePath 保存到本地文件完整路径
	 */
	public void downloadRemoteFirmware(String remotePath, final String savePath){
		File file = new File(savePath);
		// Any earlier copy at the same path is removed before downloading.
		if (file.exists()){
			file.delete();
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(remotePath, savePath, true, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// 跟新进度条显示
				LogUtils.d(total+"  "+current);
				// The percentage is current over total, scaled to 0–100 and truncated. For
				// example, 500 of 2000 bytes gives 25.
				uiHandler.sendMessage(uiHandler.obtainMessage(OPT_REFRESH_PROCESS, (int)(((float)current)/total*100)));
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File finalFile = responseInfo.result;
				// Only the path and flag are set here; the button was already enabled when
				// progress reached 100.
				if(finalFile!=null && finalFile.exists()){
					// 下载完成的本地 bin 文件绝对路径
					binFilePath = savePath;
					needReload = false;
					showShortToast(R.string.download_success);
				}
			}

			@Override
			public void onFailure(HttpException e, String errorMsg) {
				showShortToast(R.string.settings_upgrade_download_failed);
				// Enables the button with the re-download label, so the next click takes the retry
				// path.
				needReload = true;
				changeButtonStatus(true, needReload);
			}
		});
	}

	// 改变 [下一步] 按钮样式
	private void changeButtonStatus(boolean nextOrReDownload, boolean reDownload){
		// The first flag sets clickability and colour, and the second picks the label. Calls are
		// (false,false) while downloading, (true,false) at 100 %, and (true,true) after a failure.
		if(nextOrReDownload){
			tvNext.setTextColor(getResources().getColor(R.color.green_a100));
			tvNext.setClickable(true);
		}else{
			tvNext.setTextColor(getResources().getColor(R.color.stpi_default_circle_color));
			tvNext.setClickable(false);
		}
		if (reDownload){
			tvNext.setText(getResources().getString(R.string.settings_upgrade_re_download));
		}else{
			tvNext.setText(getResources().getString(R.string.settings_upgrade_next_step));
		}
	}
}
