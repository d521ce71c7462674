/*
 * A test screen that drives a networked camera device: buttons start and stop a live video view
 * and send numbered IO control messages through the RPToolUtil singleton. Device replies return to
 * the registered callback listener, which updates fields and widgets according to the reply type.
 * Capture and record-toggle share one pending-command flag with a five-second Timer fallback, so
 * neither can be sent while the other awaits a reply. The media file list reply fills the photo
 * and video path lists that later drive delete, thumbnail requests and downloads. Images are shown
 * through ImageLoader and saved under RPTool/photo on external storage, while the newest video is
 * streamed on a background thread into RPTool/video.
 */
package com.draledex.kudolodrone.aidewin.rptool;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.CameraHttpAPI;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.rptool.model.IOCtrlMessage;
import com.rp.rptool.model.IOCtrlReturnMsg;
import com.rp.rptool.util.RPIOCtrlDefs;
import com.rp.rptool.util.RPToolUtil;
import com.rp.rptool.util.RPVideoViewHelper;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class ShowVideoActivity extends Activity implements View.OnClickListener{
	private final String TAG = "ShowVideoActivity";
	
	/**
	 * Prefix put in front of device file paths to build image and video URLs; the joined string is
	 * then passed through MyApplication's address method before use.
	 */
	public final static String HTTP_URL_HEADER = "http://192.168.100.1";
	/**
	 * Message codes that the video view listener posts to handler, which turns each one into a
	 * Toast.
	 */
	public static final int VIDEO_BEGIN_SHOW = 100;
	public static final int VIDEO_END_SHOW = 101;
	
	/**
	 * The video container and its two size rules, computed once in onCreate and swapped by
	 * onConfigurationChanged; both rules keep a 16:9 box.
	 */
	private RelativeLayout parentView;
	private RelativeLayout.LayoutParams landscapeParams;
	private RelativeLayout.LayoutParams portraitParams;
	
	private RPVideoViewHelper videoHelper;
	private MyUNVideoViewListener videoViewListener;
	private Button btnShow, btnClose, btnStartSerial, btnStopSerial,
	btnCapture, btnRecording, btnUpgrade, btnSdCardStatus, btnSdCardFormat, 
	btnSetTime, btnGetMediaFile, btnDeleteMediaFile, btnGetThumbnail;
	
	private ImageView ivPhoto, ivThumb;
	
	/**
	 * Used only by downloadPhotoFile to fetch a picture by its device path.
	 */
	private CameraHttpAPI httpAPI = new CameraHttpAPI();
	/**
	 * Pending five-second timeout for a capture or record command; set in onClick, then cancelled
	 * and nulled by the matching reply or by TimeOutTask.
	 */
	Timer timer;
	
	/**
	 * Device recording state as last confirmed by a record-toggle reply; it flips only when that
	 * reply's value is 0, and it decides whether the next toggle sends payload 0 or 1.
	 */
	private boolean recordingOn = false;
	
	/**
	 * Filled from file list replies by extension; a batch with currentIndex 0 clears the photo and
	 * video lists first, and later batches append.
	 */
	private List<String> photoPathList = new ArrayList<String>();
	private List<String> videoPathList = new ArrayList<String>();
	/**
	 * Paths from thumbnail replies; cleared before each round of requests so its size can be
	 * compared with videoPathList to detect the last reply.
	 */
	private List<String> thumbPathList = new ArrayList<String>();
	
    private TextView tvPhotoList;
    private TextView tvVideoList;
    private TextView tvThumbList;
    
    /**
     * Path of the last entry in the most recent file list batch, whatever its extension;
     * bt_remove_file sends it and then sets it back to null, so a second delete needs a fresh file
     * list.
     */
    private String lastMediaFileName = null;
    
    /**
     * True while a capture or record command awaits its reply; blocks both buttons until the reply
     * handler or TimeOutTask resets it.
     */
    private boolean isCaptureRecordRunning = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rptool_activity_show_video);
        
        // Every button routes to onClick, which dispatches on the view id.
        btnShow = (Button) findViewById(R.id.show);
        btnShow.setOnClickListener(this);
        btnClose = (Button) findViewById(R.id.close);
        btnClose.setOnClickListener(this);
        btnStartSerial = (Button) findViewById(R.id.bt_start_serial);
        btnStartSerial.setOnClickListener(this);
        btnStopSerial = (Button) findViewById(R.id.bt_stop_serial);
        btnStopSerial.setOnClickListener(this);
        btnCapture = (Button) findViewById(R.id.bt_capture);
        btnCapture.setOnClickListener(this);
        btnRecording = (Button) findViewById(R.id.bt_record_on_off);
        btnRecording.setOnClickListener(this);
        // Initial label matches recordingOn starting as false.
        btnRecording.setText("开始录像");
        btnUpgrade = (Button) findViewById(R.id.bt_upgrade);
        btnUpgrade.setOnClickListener(this);
        btnSdCardStatus = (Button) findViewById(R.id.bt_sd_status);
        btnSdCardStatus.setOnClickListener(this);
        btnSdCardFormat = (Button) findViewById(R.id.bt_sd_format);
        btnSdCardFormat.setOnClickListener(this);
        btnSetTime = (Button) findViewById(R.id.bt_set_time);
        btnSetTime.setOnClickListener(this);
        btnGetMediaFile = (Button) findViewById(R.id.bt_get_file);
        btnGetMediaFile.setOnClickListener(this);
        btnDeleteMediaFile = (Button) findViewById(R.id.bt_remove_file);
        btnDeleteMediaFile.setOnClickListener(this);
        btnGetThumbnail = (Button) findViewById(R.id.bt_get_thumbnail);
        btnGetThumbnail.setOnClickListener(this);
        
        tvPhotoList = (TextView) findViewById(R.id.tv_photo_list);
        tvVideoList = (TextView) findViewById(R.id.tv_video_list);
        tvThumbList = (TextView) findViewById(R.id.tv_thumb_list);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        ivThumb = (ImageView) findViewById(R.id.iv_thumb);
        
        // Screen metrics are read once, in whatever orientation the activity starts in.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        
        parentView = (RelativeLayout) findViewById(R.id.parentview);
        // The landscape box uses the creation-time height as its width: started in portrait on a
        // 1080x1920 screen, it is 1920 wide and 1920*9/16 = 1080 tall.
        landscapeParams = new RelativeLayout.LayoutParams(height, height * 9/16);
        landscapeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Integer math truncates: a width of 1080 gives 1080*9/16 = 607 rather than 607.5.
        portraitParams = new RelativeLayout.LayoutParams(width, width * 9/16);
        portraitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        portraitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        portraitParams.setMargins(0, 15, 0, 0);
        // Portrait sizing is applied at start regardless of the current orientation.
        parentView.setLayoutParams(portraitParams);
        
        videoHelper = new RPVideoViewHelper(this, parentView, false, 320, 240);
        videoViewListener = new MyUNVideoViewListener();
        videoHelper.setVideoViewListener(videoViewListener);
        
        // Registers the reply listener on the shared RPToolUtil instance; every device response
        // handled by this screen arrives through it.
        RPToolUtil.getInstance().setCallbackListener(listenter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Created while the activity is being constructed, so the no-argument Handler binds to the
	 * main thread's looper; the video listener posts codes here so the Toasts run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 显示
				case VIDEO_BEGIN_SHOW:
					Toast.makeText(ShowVideoActivity.this, "Video appears", Toast.LENGTH_SHORT).show();
					break;
				// 结束
				case VIDEO_END_SHOW:
					Toast.makeText(ShowVideoActivity.this, "Video end totally", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		};
	};

    /**
     * Landscape sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and uses the wide box; portrait
     * clears both flags and restores the top-aligned box; any other orientation value changes
     * nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "横屏", Toast.LENGTH_SHORT).show();
            parentView.setLayoutParams(landscapeParams);
            // The flag is edited on the attributes object, and setAttributes is what pushes the
            // change to the window.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(this, "竖屏", Toast.LENGTH_SHORT).show();
            parentView.setLayoutParams(portraitParams);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    
    @Override
    public void onClick(View v) {
    	// Each case sends at most one command, except bt_get_thumbnail, which sends one per known
    	// video path.
    	switch (v.getId()) {
    	case R.id.show:
    		// Start and stop run on new threads so the click handler returns at once.
    		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				RPToolUtil.getInstance().sendStartVideo(videoHelper);
    			}
    		}).start();
    		break;
    	case R.id.close:
    		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				RPToolUtil.getInstance().sendStopVideo();
    			}
    		}).start();
    		break;
    	case R.id.bt_capture:
    		// 必须是没有录像的时候才能拍照
    		if(!recordingOn && !isCaptureRecordRunning) {
    			isCaptureRecordRunning = true;
    			// Capture carries no payload: null data and size 0.
    			IOCtrlMessage msg = new IOCtrlMessage(
    					RPToolUtil.getInstance().getDeviceSid(), 
    					41016, 
    					null, 0);
    			RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    			
    			// If no reply cancels it within 5000 ms, TimeOutTask resets isCaptureRecordRunning
    			// so both buttons work again.
    			timer = new Timer();
    			try {
    				timer.schedule(new TimeOutTask(), 5000);
    			} catch ( Exception e) {
    				e.printStackTrace();
    			}
    		}
    		break;
    	case R.id.bt_record_on_off:
    		if(!isCaptureRecordRunning) {
    			isCaptureRecordRunning = true;
    			// Payload 0 is sent while recording is on and 1 while it is off; recordingOn
    			// itself changes only when the reply reports success.
    			if(recordingOn) {
    				IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(), 
    						41018, 
    						RPIOCtrlDefs.AW_cdr_set_cmd.combindContent(0), 
    						RPIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
    				RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    			} else {
    				IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(), 
    						41018, 
    						RPIOCtrlDefs.AW_cdr_set_cmd.combindContent(1), 
    						RPIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
    				RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    			}
    			timer = new Timer();
    			try {
    				timer.schedule(new TimeOutTask(), 5000);
    			} catch ( Exception e) {
    				e.printStackTrace();
    			}
    		}
    		break;
    	case R.id.bt_sd_status:
    		// msg is declared here and reused by the cases below; a Java switch keeps this
    		// declaration in scope for later cases, so moving or removing this case breaks them.
    		IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(), 
    				41002, null, 0);
    			RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    		break;
    	case R.id.bt_sd_format:
    		msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(), 
    				40991, null, 0);
    			RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    		break;
    	case R.id.bt_set_time:
    		// 获取当前时间
    		long currentMilliSecond = System.currentTimeMillis();
            Date date = new Date(currentMilliSecond); 
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS"); 
            System.out.print("当前系统时间为:" + sdf.format(date) + "\n");
            
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy"); 
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM"); 
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd"); 
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH"); 
            SimpleDateFormat minuteFormat = new SimpleDateFormat("mm"); 
            SimpleDateFormat secondFormat = new SimpleDateFormat("ss"); 
            
            msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(), 
    				40977, 
    				RPIOCtrlDefs.AW_cdr_set_time.combindContent(
    						Integer.parseInt(yearFormat.format(date)), 
    						Integer.parseInt(monthFormat.format(date)), 
    						Integer.parseInt(dayFormat.format(date)), 
    						Integer.parseInt(hourFormat.format(date)), 
    						Integer.parseInt(minuteFormat.format(date)), 
    						Integer.parseInt(secondFormat.format(date))), 
    				RPIOCtrlDefs.AW_cdr_set_time.getTotalSize());
    			RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    		break;
    	case R.id.bt_get_file:
    		msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(), 
    				40997, null, 0);
    			RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    		break;
    	case R.id.bt_remove_file:
    		// Requires a prior file list reply; the name is sent as its default-charset bytes
    		// inside the handle-file payload.
    		if (lastMediaFileName != null && lastMediaFileName.length() > 0) {
    			System.err.println("------ 删除最后一个文件："+lastMediaFileName);
    			byte[] temp = lastMediaFileName.getBytes();
    			msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(), 
        				41004, 
        				RPIOCtrlDefs.AW_cdr_handle_file.combindContent(temp), 
        				RPIOCtrlDefs.AW_cdr_handle_file.getTotalSize());
        			RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    			lastMediaFileName = null; // 清空
    		}
    		break;
    	case R.id.bt_get_thumbnail:
    		// Replies arrive one at a time through the 41033 case, which compares thumbPathList
    		// with videoPathList to find the last one.
    		if(videoPathList != null && videoPathList.size() > 0) {
    			thumbPathList.clear(); // 先清空
    			tvThumbList.setText("");
    			for(String filePath : videoPathList) {
    				byte[] temp = filePath.getBytes();
    				msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(), 
    						41032, 
    						RPIOCtrlDefs.AW_cdr_get_thumbnail.combindContent(temp), 
    						RPIOCtrlDefs.AW_cdr_get_thumbnail.getTotalSize());
	    			RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    			}
    		}
    		break;
		default:
			break;
    	}
    }
    
    /**
     * Each reply is decoded with the RPIOCtrlDefs structure that matches its type; types without a
     * case are ignored.
     */
    RPToolUtil.RPToolCallbackListener listenter = new RPToolUtil.RPToolCallbackListener() {
		@Override
		public void handleRPToolCallback(final IOCtrlReturnMsg rtnMsg) {
            System.err.println("------ rtnMsg = " + rtnMsg);
            switch(rtnMsg.getIOCTRLType()){
            	// 录像开关的响应
            	case 41019: 
            		{
            			// The pending timer is cancelled before the flag is cleared, so a
            			// scheduled TimeOutTask is dropped for this command.
            			try {
	       					if (timer != null) {
	    	        			timer.cancel();
	    	        			timer = null;
	    	        		}
            			} catch ( Exception e) {
            				e.printStackTrace();
            			}
            			isCaptureRecordRunning = false;
            			
            			RPIOCtrlDefs.AW_cdr_cmd_resp returnValue = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
            			// Value 0 counts as success and flips recordingOn and the button label;
            			// any other value leaves the state unchanged, so the next toggle resends
            			// the same request.
            			if (returnValue.value == 0) {
            				if (recordingOn) {
	            				recordingOn = false;
	            				btnRecording.setText("开始录像");
	            				System.err.println("------ 停止录像命令成功, ret=" + returnValue.value);
            				} else {
	            				recordingOn = true;
	            				btnRecording.setText("停止录像");
	            				System.err.println("------ 开始录像命令成功, ret=" + returnValue.value);
            				}
        				} else {
        					if (recordingOn) {
	        					System.err.println("------ 停止录像命令失败, ret=" + returnValue.value);
        					} else {
	        					System.err.println("------ 开始录像命令失败, ret=" + returnValue.value);
        					}
        				}
            		}
        			break;
        			
            	// 拍照的响应
            	case 41017:
            		{
	       				try {
	       					if (timer != null) {
	    	        			timer.cancel();
	    	        			timer = null;
	    	        		}
            			} catch ( Exception e) {
            				e.printStackTrace();
            			}
            			isCaptureRecordRunning = false;
            			
            			// The reply value is logged as a success message whatever it is.
            			RPIOCtrlDefs.AW_cdr_cmd_resp returnValue = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
            			System.err.println("------ 拍照成功, ret=" + returnValue.value);
            		}
        			break;
        			
            	// 格式化SD卡的响应
            	case 40992:
            		{
            			RPIOCtrlDefs.AW_cdr_cmd_resp returnValue = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
            			System.err.println("------ 格式化SD卡成功, ret=" + returnValue.value);
            		}
        			break;
        			
            	// SD卡状态的响应
            	case 41003:
            		{
            			// Total and remain are only logged; no widget shows them.
            			RPIOCtrlDefs.AW_cdr_tf_capacity returnValue = new RPIOCtrlDefs.AW_cdr_tf_capacity(rtnMsg.getData());
            			System.err.println("------ 获取SD卡状态成功, ret: total=" + returnValue.total + ", remain=" + returnValue.remain);
            		}
        			break;
        		
            	// 设置时间的响应
            	case 40978:
            		{
	            		RPIOCtrlDefs.AW_cdr_cmd_resp returnValue = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
            			System.err.println("------ 设置时间成功, ret=" + returnValue.value);
            		}
        			break;
        			
            	// 媒体文件列表的响应
            	case 40998:
		        	{
		        		RPIOCtrlDefs.AW_cdr_get_file_list returnValue = new RPIOCtrlDefs.AW_cdr_get_file_list(rtnMsg.getData());
		        		System.err.println("------ 获取媒体文件成功, ret=" + returnValue.toString());
		        		
	        			try {
	        				// The trimmed UTF-8 text holds entries separated by ';', and the part
	        				// after ':' in each entry is dropped. For example,
	        				// "/m/a.jpg:1;/m/b.mp4:2" puts /m/a.jpg in photos and /m/b.mp4 in
	        				// videos, and makes /m/b.mp4 lastMediaFileName.
	        				String listString = new String(returnValue.filelist, "UTF-8").trim();
	        				
	        				if (listString != null && listString.length() > 0) {
	        					// split drops trailing empty strings, so a closing ';' leaves no
	        					// empty last element.
	        					String[] listArray = listString.split(";");
	        					if (listArray.length >= 1) {
	        						// 第一批数据时先清空列表
	        						if(returnValue.currentIndex == 0) {
	        							photoPathList.clear();
	        							videoPathList.clear();
	        						}
	        						// 按文件的扩展名不同归入不同的列表
	        						for(String name : listArray) {
	        							if(name != null && name.length() > 0) {
	        								String fileName = name.split(":")[0];
	        								// With no dot, position is -1 and the whole lowercased
	        								// name is compared as the extension; otherwise the
	        								// comparison is case-insensitive, so IMG.JPG counts as
	        								// a photo.
	        								int position = fileName.lastIndexOf(".");
	        								String fileExtNameLowCase = "." + fileName.substring(position + 1).toLowerCase();
	        								if(fileExtNameLowCase.equals(".jpg")) {
	        									photoPathList.add(fileName);
	        								} else if(fileExtNameLowCase.equals(".mp4")) {
	        									videoPathList.add(fileName);
	        								}
	        							}
	        						}
	        						
	        						// 获取最后一个文件名，用于删除
	        						String lastFileFullName = listArray[listArray.length-1];
	        						if(lastFileFullName != null && lastFileFullName.length() > 0) {
	        							String[] array = lastFileFullName.split(":");
	        							lastMediaFileName = array[0];
	        							System.err.println("------图片:" + photoPathList.size() + "个，视频:" + videoPathList.size() + "个。最后一个文件名为：" + lastMediaFileName);
	        						}
	        						
	        						// The text views are rebuilt from the full lists, so after
	        						// later batches they show every path collected so far.
	        						StringBuffer sb = new StringBuffer();
	        						for(String filePath : photoPathList) {
	        							sb.append(filePath + "\n");
	        						}
	        						tvPhotoList.setText(sb.toString());
	        						
	        						// Only the newest photo, last in list order, is shown and
	        						// downloaded.
	        						if (!photoPathList.isEmpty()) {
	        							// 显示最后一张图片
	        							displayRemoteImageView(ivPhoto, photoPathList.get(photoPathList.size() - 1));
	        							// 下载图片
	        							downloadPhotoFile(photoPathList.get(photoPathList.size() - 1));
	        						}
	        						
	        						sb = new StringBuffer();
	        						for(String filePath : videoPathList) {
	        							sb.append(filePath + "\n");
	        						}
	        						tvVideoList.setText(sb.toString());
	        						
	        						// HttpURLConnection I/O is refused on Android's main thread,
	        						// so the video is fetched on its own thread.
	        						if (!videoPathList.isEmpty()) {
	        							// 开线程下载最后一个视频文件
	        							startThreadDownloadVideo(videoPathList.get(videoPathList.size() - 1));
	        						}
	        					}
	        				}
	        			} catch (UnsupportedEncodingException e) {
	        				e.printStackTrace();
						}
		        	}
        			break;
        		
            	// 删除文件的响应
            	case 41005:
            		{
            			RPIOCtrlDefs.AW_cdr_cmd_resp returnValue = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
            			System.err.println("------ 删除成功, ret=" + returnValue.value);
            		}
        			break;
        		
            	// 缩略图的响应
            	case 41033:
            		{
	            		RPIOCtrlDefs.AW_cdr_get_thumbnail returnValue = new RPIOCtrlDefs.AW_cdr_get_thumbnail(rtnMsg.getData());
	            		
	            		String pathName = null;
	    				try {
	    					// Each reply adds one path and one line of text; when the count
	    					// reaches videoPathList's size, this path is displayed and downloaded.
	    					// With three videos, the third reply triggers it.
	    					pathName = new String(returnValue.path, "UTF-8").trim();
	    					
	    					// 先添加一个新的数据
	    					thumbPathList.add(pathName);
	    					tvThumbList.append(pathName + "\n");
	    					
	    					// 在获取完最后一个视频文件的缩略图后，显示缩略图和下载缩略图
	    					if(thumbPathList.size() == videoPathList.size()) {
	    						displayRemoteImageView(ivThumb, pathName);
	    						downloadPhotoFile(pathName);
	    					}
	    					
	            			System.err.println("------ 获取缩略图成功, ret=" + pathName);
	    				} catch (UnsupportedEncodingException e) {
	    					e.printStackTrace();
	    				}
	            		
            		}
        			break;
        		
            	default:
            		break;
            }
		}
	};
	
    // 显示网络图片
    public void displayRemoteImageView(ImageView imageView, String pathName) {
		// 定义显示的图片地址
		String imageUrl = MyApplication.getInstance().address(HTTP_URL_HEADER + pathName);
		
		// 显示图片的配置选项。
		DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.img_loading_for_square) // 设置图片在下载期间显示的图片
						.showImageOnFail(R.drawable.img_loading_for_square) // 设置图片加载/解码过程中错误时候显示的图片
						.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
						.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
		// ImageLoader fetches, caches in memory and on disk, and displays the image; RGB_565 uses
		// 2 bytes per pixel instead of the 4 used by ARGB_8888.
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }
    
    /**
     * 直接按地址下载图片的文件
     * @param picPathName	文件名称和路径
     */
    public void downloadPhotoFile(final String picPathName) {
    	// The binary handler accepts only these content types; a response of any other type is
    	// routed to onFailure.
    	final String[] allowedContentTypes = new String[] { "image/png", "image/jpeg", "image/bmp" };
		httpAPI.getCameraPicFile(picPathName,
			new BinaryHttpResponseHandler(allowedContentTypes) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] binaryData) {
					// Saved under RPTool/photo on external storage and named by the last path
					// segment, so a photo with the same name replaces the previous copy.
					File picDir = new File(Environment
							.getExternalStorageDirectory(),
							"/RPTool/photo");
					if (!picDir.exists())
						picDir.mkdirs();
					String savePhotoFilePath = picDir.getAbsolutePath()
							+ "/" + generateFileNameWithExtension(picPathName);
					if (saveImage(binaryData, savePhotoFilePath))
						System.err.println("+++下载保存图片成功+++");
					else
						System.err.println("+++下载保存图片失败+++");
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] binaryData, Throwable error) {
					System.err.println("---下载图片失败---");
				}
			});
    }
    
    /**
     * 
     * @param imageDate 图片的字节
     * @param fileName	图片保存路径
     * @return 保存结果
     */
	private boolean saveImage(byte[] imageDate, String fileName) {
		boolean result = false;
		// The bytes are decoded and re-encoded as JPEG at quality 100, so a PNG or BMP download is
		// stored as JPEG data under its original name.
		Bitmap bmp = BitmapFactory.decodeByteArray(imageDate, 0,
				imageDate.length);
		File file = new File(fileName);
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = null;
		try {
			// The existing file is removed first so createNewFile can succeed; if it still returns
			// false, the method returns false without writing.
			if (file.exists()) {
				file.delete();
			}
			if (file.createNewFile()) {
				stream = new FileOutputStream(file);
			} else {
				return result;
			}
			bmp.compress(format, quality, stream);
			// Closed and nulled on success so finally does not close it twice; after an
			// IOException, finally closes it instead.
			stream.close();
			stream = null;
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
    
    /**
     * 从路径中取出最后一个"/"之后的文件名
     */
	private String generateFileNameWithExtension(String namePath) {
		// E.g. "/DCIM/a.jpg" gives "a.jpg"; with no '/', lastIndexOf is -1 and the whole string is
		// kept; null or empty input returns null.
		String name = null;
		if (namePath != null && namePath.length() > 0) {
			int startNameIndex = namePath.lastIndexOf("/");
			name = namePath.substring(startNameIndex + 1);
		}
		return name;
	}
	
	private void startThreadDownloadVideo(final String videoPathName) {
		// One new thread per call; nothing keeps a reference to it or stops it.
		new Thread(new Runnable() {
			@Override
			public void run() {
		        downloadVideoFile(videoPathName);
			}
		}).start();
	}
	
	/**
	 * 下载视频文件
	 * @param videoPathName
	 */
	public void downloadVideoFile(String videoPathName) {
		// Builds the URL the same way as displayRemoteImageView; the local file is deleted and
		// recreated, then the response body is copied in.
		String fileUrl = MyApplication.getInstance().address(HTTP_URL_HEADER + videoPathName);
		FileOutputStream fileOutputStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL ht = new URL(fileUrl);
			urlConnection = (HttpURLConnection) ht.openConnection();
			File videoDir = new File(Environment
					.getExternalStorageDirectory(),
					"/RPTool/video");
			if (!videoDir.exists())
				videoDir.mkdirs();
			String savePhotoFilePath = videoDir.getAbsolutePath()
					+ "/" + generateFileNameWithExtension(videoPathName);
			File file = new File(savePhotoFilePath);
			
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fileOutputStream = new FileOutputStream(file);
			// The body is copied in 4 KB chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[4 * 1024];

			urlConnection.connect();

			InputStream inputstream = urlConnection.getInputStream();
			int length;
			while ((length = inputstream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, length);
			}
			fileOutputStream.flush();
			inputstream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
				System.err.println("+++下载保存视频成功+++");
			} catch (IOException e) {
				System.err.println("+++下载保存视频失败+++");
				e.printStackTrace();
			}
		}
	}
    
	/**
	 * 定义播放状态监听
	 */
	class MyUNVideoViewListener implements RPVideoViewHelper.UNVideoViewListener {
		@Override
		public void videoViewShow() {
			// The Toast is not shown directly here; posting to handler runs it on the main thread,
			// whatever thread the helper calls from.
			handler.sendEmptyMessage(VIDEO_BEGIN_SHOW); // 开始显示
		}
		
		@Override
		public void videoViewShotCutEnd() {
		}
		
		@Override
		public void videoViewShowing() {
		}
		
		@Override
		public void videoViewEnd() {
			handler.sendEmptyMessage(VIDEO_END_SHOW); // 视频显示完毕
		}
	}
	
	/**
	 * 5秒内没有响应的话就复位命令执行标志
	 */
    class TimeOutTask extends TimerTask {
        @Override
        public void run() {
        	// Timer runs its tasks on its own background thread, so the reset is posted to the UI
        	// thread, where onClick reads the flag.
        	runOnUiThread(new Runnable() {
        		@Override
    			public void run() {
	    			// Cancelling also ends the Timer's thread; nulling it lets the next command
	    			// create a fresh Timer.
	    			if (timer != null) {
	        			timer.cancel();
	        			timer = null;
	        		}
        			isCaptureRecordRunning = false;
    			}
    		});
        }
    }
}
