/*
 * Shows a swipeable preview of the album files passed in by Intent and lets the user act on the
 * item on screen. Sync and delete do no work here: they finish with a result Intent that names the
 * action, the file type and the position, and the caller acts on it. Sharing a type 2 or 3 file
 * hands its URI to the system chooser. When the chooser returns, the share is reported to the
 * server unless myApplication.isWifiHasConnectedToDrone() is true. The platform share path uploads
 * each file in turn to object storage and collects their URLs in mediaList. Through mHandler it
 * then asks the server for a share link and opens the chosen platform with that link.
 */
package com.draledex.kudolodrone.activity.album;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.adorkable.iosdialog.ActionSheetDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.MediaPreviewAdapter;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.draledex.kudolodrone.bean.local.AlbumFile;
import com.draledex.kudolodrone.bean.request.ShareMediaRequest;
import com.draledex.kudolodrone.bean.request.ShareReportRequest;
import com.draledex.kudolodrone.bean.response.ShareAlbumListResponse;
import com.draledex.kudolodrone.bean.response.ShareNumberResponse;
import com.draledex.kudolodrone.constant.Constant;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.utils.ShareUtils;
import com.draledex.kudolodrone.widget.HackyViewPager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediaPreviewActivity extends SwipeBackActivityBase {
    private static final String TAG = MediaPreviewActivity.class.getSimpleName();

    /**
     * onCreate reads the first two keys from the launching Intent. The result Intent written by
     * syncAction and deleteAction carries PREVIEW_ALBUM_ACTION, PREVIEW_FILE_TYPE and
     * PREVIEW_CURRENT_POSITION.
     */
    public static final String PREVIEW_ALBUM_LIST = "preview_album_list";
    public static final String PREVIEW_CURRENT_POSITION = "preview_current_position";
    public static final String PREVIEW_ALBUM_ACTION = "preview_album_action";
    public static final String PREVIEW_FILE_TYPE = "preview_file_type";

    /**
     * These are the values stored under PREVIEW_ALBUM_ACTION in the result, which tell the caller
     * which action to perform.
     */
    public static final int ACTION_SYNC = 1;
    public static final int ACTION_DELETE = 2;
    /**
     * Request code for the chooser that shareMultipleVideosBySystem starts. onActivityResult
     * matches on this value.
     */
    public static final int REQUEST_CODE_PREVIEW_SHARE_RETURN = 3;

    /**
     * Built on the first showSharePopupWindow call and reused afterwards.
     */
    PopupWindow sharePopWindow;
    private List<AlbumFile> shareSelectedList;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.hvp_image_view)
    HackyViewPager imageViewPager;
    @BindView(R.id.tv_pager)
    TextView tvPager;

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_sync)
    ImageView ivSync;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.rootView)
    View mRootView;

    private MediaPreviewAdapter mediaPreviewAdapter;
    private ArrayList<AlbumFile> albumList;
    /**
     * Index of the page on screen. The page listener keeps it current, and the share, sync, delete
     * and result paths all read it.
     */
    private int currentItem;

    MyApplication myApplication;

    /**
     * Filled by each successful upload and sent whole by shareAction. It is cleared when a new
     * upload starts, so each share carries only its own media.
     */
    public List<ShareMediaRequest.MediaListEntity> mediaList = new ArrayList<>();
    /**
     * The platform buttons set this before an upload starts, and shareAction reads it when the
     * share link arrives. It must therefore be set before uploadImages runs.
     */
    public String sharePlatfrom = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview);
        // Must run after setContentView so the ids can be found, and before initView, which uses
        // the bound views.
        ButterKnife.bind(this);
        // Turns off the swipe-back gesture on this page, leaving horizontal drags to the image
        // pager.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        Intent intent = getIntent();
        // The launching Intent must carry the list. currentItem defaults to 0 and must be a valid
        // index into albumList, because initView calls albumList.get(currentItem) straight away.
        albumList = (ArrayList<AlbumFile>) intent.getSerializableExtra(PREVIEW_ALBUM_LIST);
        currentItem = intent.getIntExtra(PREVIEW_CURRENT_POSITION, 0);
        myApplication = (MyApplication)getApplication();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored.
        switch (requestCode){
            case REQUEST_CODE_PREVIEW_SHARE_RETURN:
                //如果非wifi直接上报分享成功
                if (!myApplication.isWifiHasConnectedToDrone()) {
                    // A fileType of 3 is reported as share type 1 and every other type as 2.
                    // currentItem still points at the page that was on screen when the chooser
                    // opened.
                    if( albumList.get(currentItem).fileType == 3){
                        shareReport(1);
                    }else{
                        shareReport(2);
                    }
                }
                break;
        }
    }

    private void initView() {
        mediaPreviewAdapter = new MediaPreviewAdapter(this, albumList);
        imageViewPager.setAdapter(mediaPreviewAdapter);
        // Keeps only the pages beside the shown one alive, so a large album does not hold all of
        // its pictures in memory.
        imageViewPager.setOffscreenPageLimit(1);
        // The current item is set before the listener is added, so this jump does not call
        // onPageSelected. The direct call after addOnPageChangeListener fills in the counter and
        // the buttons instead.
        imageViewPager.setCurrentItem(currentItem);
        ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                // The counter is one-based. For example, page 0 of a five-item list passes "1" and
                // "5" to pager_format.
                tvPager.setText(String.format(getString(R.string.pager_format), String.valueOf(currentItem + 1),
                        String.valueOf(albumList.size())));

                AlbumFile model = albumList.get(position);
                // Type 1 can be synced but not shared, and every other type can be shared but not
                // synced. initView also runs this once for the first page.
                if (model.fileType == 1) {
                    ivShare.setVisibility(View.GONE);
                    ivSync.setVisibility(View.VISIBLE);
                } else {
                    ivShare.setVisibility(View.VISIBLE);
                    ivSync.setVisibility(View.GONE);
                }
            }
        };
        imageViewPager.addOnPageChangeListener(pageListener);
        pageListener.onPageSelected(currentItem);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 3 and 2 both open the system chooser. Any other type does nothing here,
                // and for type 1 this button is hidden anyway.
                int selectFileType = albumList.get(currentItem).fileType;
                if (selectFileType == 3) {
                    shareMultipleVideosBySystem(albumList.get(currentItem));
                } else if (selectFileType == 2) {
                    shareMultipleVideosBySystem(albumList.get(currentItem));
                }
            }
        });

        ivSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncAction();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAction();
            }
        });

    }

    /**
     * 退出
     */
    public void exit() {
        // Finishing without setResult gives the caller RESULT_CANCELED, so the caller takes no
        // action.
        finish();
    }

    /**
     * 复制回调
     */
    public void syncAction() {
        // The caller performs the sync. This activity only returns the chosen position and type
        // with RESULT_OK, then closes.
        int currentFileType = albumList.get(currentItem).fileType;

        Intent intent = new Intent();
        intent.putExtra(PREVIEW_ALBUM_ACTION, ACTION_SYNC);
        intent.putExtra(PREVIEW_FILE_TYPE, currentFileType);
        intent.putExtra(PREVIEW_CURRENT_POSITION, currentItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 删除回调
     */
    public void deleteAction() {
        // The result has the same shape as in syncAction and differs only in the action value. The
        // caller performs the deletion.
        int currentFileType = albumList.get(currentItem).fileType;

        Intent intent = new Intent();
        intent.putExtra(PREVIEW_ALBUM_ACTION, ACTION_DELETE);
        intent.putExtra(PREVIEW_FILE_TYPE, currentFileType);
        intent.putExtra(PREVIEW_CURRENT_POSITION, currentItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session covers the time this screen is shown.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The popup is built once and reused. Its click handlers read shareSelectedList, which each
     * call sets to the item passed in.
     */
    public void showSharePopupWindow(AlbumFile selectedItem) {
        //存放本地图片地址
        final List<AlbumFile> selectedList = new ArrayList<AlbumFile>();
        selectedList.add(selectedItem);
        shareSelectedList = selectedList;

        // The popup size is read from mRootView only when the popup is first built, so the root
        // view must already be laid out. Later size changes are not applied to the reused popup.
        if (sharePopWindow == null) {
            View localView = getLayoutInflater().inflate(R.layout.view_share, null);
            View qq = localView.findViewById(R.id.share_qq);
            View wechat = localView.findViewById(R.id.share_wechat);
            View fb = localView.findViewById(R.id.share_fb);
            View twitter = localView.findViewById(R.id.share_twitter);

            //qq
            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopWindow.dismiss();
                    // QQ, Facebook and Twitter set the platform and start the upload at once.
                    // WeChat first asks whether to share to friends or to moments.
                    sharePlatfrom = QQ.NAME;
                    uploadImages(shareSelectedList,0);
                }
            });
            //wechat
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopWindow.dismiss();
                    showShareDialog_OnlyWechat(shareSelectedList);
                }
            });
            //facebook
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopWindow.dismiss();
                    sharePlatfrom = Facebook.NAME;
                    uploadImages(shareSelectedList,0);

                }
            });
            //twitter
            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopWindow.dismiss();
                    sharePlatfrom = Twitter.NAME;
                    uploadImages(shareSelectedList,0);

                }
            });

            View shadowView = localView.findViewById(R.id.shadow_root);
            // Tapping the shaded area around the buttons closes the popup.
            shadowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != sharePopWindow && sharePopWindow.isShowing()) {
                        sharePopWindow.dismiss();
                    }
                }
            });

            sharePopWindow = new PopupWindow(MediaPreviewActivity.this);
            sharePopWindow.setContentView(localView);
            sharePopWindow.setWidth(mRootView.getWidth());

            ColorDrawable dw = new ColorDrawable(0x70000000);
            sharePopWindow.setBackgroundDrawable(dw);
            int height = mRootView.getHeight();
            LogUtils.d("height--->" + height);
            sharePopWindow.setHeight(height);
            sharePopWindow.setFocusable(true);
            sharePopWindow.setTouchable(true);
            sharePopWindow.setOutsideTouchable(true);
            sharePopWindow.setAnimationStyle(R.style.dialog_anin_rise_style);
        }
        sharePopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    //通过系统分享选中的图片或视频
    public void shareMultipleVideosBySystem(AlbumFile selectedItem){
        List<AlbumFile> selectedList = new ArrayList<AlbumFile>();
        selectedList.add(selectedItem);
        //判断分享的类型
        ArrayList<Uri> uris = new ArrayList<Uri>();
        String mimeType = "*/*";
        for (int i = 0; i < selectedList.size(); i++) {
            File file = null;
            if(selectedList.get(i).fileType == 3){
                file = new File(selectedList.get(i).localPhotoPath);
            }else if(selectedList.get(i).fileType == 2){
                file = new File(selectedList.get(i).localVideoPath);
            }else{
                continue;
            }

            // mimeType ends up as the type of the last file added. With one file, that is the
            // file's own type.
            mimeType = getMimeType(file.getAbsolutePath());

            Uri u = Uri.fromFile(file);
            uris.add(u);
        }


        if (uris.size() >= 1) {
            final boolean multiple = uris.size() > 1;
            final Intent intent   = new Intent(multiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);

            if (multiple) {
                intent.setType("*/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            } else {
                intent.setType(mimeType);
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            }
            // Started for a result so that onActivityResult can report the share when the chooser
            // returns.
            startActivityForResult(Intent.createChooser(intent, "Share"), REQUEST_CODE_PREVIEW_SHARE_RETURN);
        }
    }

    /**
     * 获取文件的mime Type
     * @param fileUrl 文件路径
     * @return mime Type
     */
    public String getMimeType(String fileUrl) {
        String type = null;
        try {
            final FileNameMap fileNameMap = URLConnection.getFileNameMap();
            type = fileNameMap.getContentTypeFor(fileUrl);

        } catch (Exception e) {
            e.printStackTrace();
            type = "*/*";
        }
        return type;
    }

    /**
     * Messages are handled on the looper of the thread that built the activity. The upload
     * callbacks therefore reach the progress dialog and shareAction through this handler instead
     * of calling them directly. Message 1 opens the dialog, 2 closes it and 3 starts shareAction.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initProgressDialog(getString(R.string.gallery_prepare_upload), true);
            }
            if (msg.what == 2) {
                initCloseProgressDialog();
            }
            if (msg.what == 3) {
                shareAction();
            }
        }
    };

    //采用递归方式多张图片完成之后上传一次; 同步的上传单张图片
    //上传图片
    public void uploadImages(final List<AlbumFile> mPicLocalPaths, final int curPos) {

        // Only the first call of a run clears mediaList, so the recursive calls for later items
        // add to the same list.
        if (curPos == 0) {
            mediaList.clear();
        }
        // curPos must be lower than the list size, because get throws otherwise. An empty list
        // therefore fails here.
        final String oPath = mPicLocalPaths.get(curPos).localPhotoPath;
        final File storePathFile = new File(oPath);
        // Public URL and object key both come from the file name behind a random prefix, so two
        // files with the same name stay apart in "album/".
        final String objectKey = "album/" + UUID.randomUUID() + "_" + storePathFile.getName();
        // A file such as /sdcard/DCIM/a.jpg gets a key like album/<uuid>_a.jpg, and realPath is
        // that key placed after the fixed host.
        final String realPath = "http://media-store.example/" + objectKey;
        LogUtils.d("真实路径--->" + realPath);

        // The local path is the upload source. The bucket name and objectKey decide where the file
        // is stored.
        PutObjectRequest put = new PutObjectRequest("drone",
                objectKey, oPath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
            }
        });

        if (mPicLocalPaths.size() > 0) {
            //显示进度条
            mHandler.sendEmptyMessage(1);
        }
        // This call returns at once. The next item is uploaded only from inside this callback, so
        // files go up one at a time in list order.
        MyApplication.getInstance().getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d("PutObject" + ":UploadSuccess");

                LogUtils.d("ETag:" + result.getETag());
                LogUtils.d("ReturnBody:" + result.getServerCallbackReturnBody());
                LogUtils.d( "RequestId:" + result.getRequestId());
                // On the last item the progress dialog is closed before the share request is
                // posted.
                if (curPos == mPicLocalPaths.size() - 1) {
                    mHandler.sendEmptyMessage(2);
                }

                // Each uploaded item is recorded with type 1 and the public URL that was built
                // before the upload.
                ShareMediaRequest.MediaListEntity curMedia = new ShareMediaRequest.MediaListEntity();
                curMedia.type = 1;
                curMedia.url = realPath;
                mediaList.add(curMedia);
                // With three files, the calls for positions 0 and 1 recurse, and position 2 posts
                // message 3 so that shareAction sends all three entries.
                if (curPos == mPicLocalPaths.size() - 1) {
                    LogUtils.d( "进入分享页面-->" + curPos);
                    mHandler.sendEmptyMessage(3);
                } else {
                    uploadImages(mPicLocalPaths, curPos + 1);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.d( "ErrorCode:" + serviceException.getErrorCode());
                    LogUtils.d( "RequestId:" + serviceException.getRequestId());
                    LogUtils.d( "HostId:" + serviceException.getHostId());
                    LogUtils.d( "RawMessage:" + serviceException.getRawMessage());
                }

                // A failed item is skipped, not retried. On the last item the share request is
                // posted through mHandler like the success path.
                if (curPos == mPicLocalPaths.size() - 1) {
                    mHandler.sendEmptyMessage(2);
                    mHandler.sendEmptyMessage(3);
                }else{
                    uploadImages(mPicLocalPaths, curPos + 1);
                }
            }
        });

    }

    /**
     * 分享跳转请求
     */
    public void shareAction() {
        // Sends everything uploadImages collected in mediaList. On a successful reply, the
        // returned URL is shared to sharePlatfrom.
        ShareMediaRequest request = new ShareMediaRequest();
        request.text = "ShareAlbum";
        request.mediaList = mediaList;
        AsyncApi api = new AsyncApi(MediaPreviewActivity.this, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d( "分享返回--->" + ret);

                    Gson gson = new Gson();
                    ShareAlbumListResponse response = gson.fromJson(ret,
                            ShareAlbumListResponse.class);
                    // A null parse result or a non-success reply shows nothing. Parse and encoding
                    // errors are caught and only printed.
                    if (response != null) {
                        if (response.res.isSuccess) {
                            String url = response.url;
                            shareURLByPlatform(sharePlatfrom, url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody && responseBody.length > 0) {
                    LogUtils.d( "分享返回失败--->" + new String(responseBody));
                }
            }
        });

        api.shareMedia(request);
    }

    /**
     * Both choices set sharePlatfrom before uploading, just as the popup buttons do.
     */
    public void showShareDialog_OnlyWechat(final List<AlbumFile> selectedList){
        new ActionSheetDialog(this)
                .builder()
                .setTitle(getString(R.string.main_share))
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.main_sharetype_wechat), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                sharePlatfrom = Wechat.NAME;
                                uploadImages(selectedList,0);
                            }
                        })
                .addSheetItem(getString(R.string.main_sharetype_moment), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                sharePlatfrom = WechatMoments.NAME;
                                uploadImages(selectedList,0);

                            }
                        })
                .show();
    }

    public void shareURLByPlatform(String platformName, String url){
        // Locale code 1 gets the Chinese title and text. Every other code, 3 included, gets the
        // English pair.
        switch (LocaleUtils.getSystemLocale(MediaPreviewActivity.this)) {
            case 1:
                ShareUtils.showShare(MediaPreviewActivity.this, platformName, "航拍社区", "我在航拍社区分享了一些照片视频", url);

                break;
            case 3:
                ShareUtils.showShare(MediaPreviewActivity.this, platformName, "SkyView Club", "I share some photos and videos in SkyView Club!!", url);
                break;
            default:
                ShareUtils.showShare(MediaPreviewActivity.this, platformName, "SkyView Club", "I share some photos and videos in SkyView Club!!", url);
                break;
        }
    }

    /**
     * type is the share type sent to the server. onActivityResult passes 1 or 2.
     */
    public void shareReport(int type){
        AsyncApi api = new AsyncApi(MediaPreviewActivity.this, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d( "分享上报-->" + ret);

                    Gson gson = new Gson();
                    ShareNumberResponse shareResponse = gson.fromJson(ret,
                            ShareNumberResponse.class);
                    if (shareResponse != null && shareResponse.res.isSuccess) {//上报成功之后将现实主页刷新
                        myApplication.setMainLoadDataType(Constant.LOAD_REMOTE_FLIGHT);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure without a body has nothing to log, so it returns early.
                if (responseBody == null) {
                    return;
                }
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d( "分享上报失败-->" + ret);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        ShareReportRequest reportRequest = new ShareReportRequest();
        reportRequest.shareType = type;
        api.shareReport(reportRequest);
    }
}
