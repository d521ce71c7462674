/*
 * Builds the album's photo and video lists from two sources that load independently. One is a
 * background scan of the camera and screenshot folders, handed back through albumHandler. The
 * other is the drone's file list, requested through RPToolUtil and replayed onto the same handler.
 * When either source finishes, rebuildLists puts the drone files not yet present locally above the
 * local day groups and refills both adapters. Downloads, deletes and selection all change fields
 * on the AlbumFile objects held by those adapters, so these fields are the state the grids, the
 * bottom bar and the preview share. currentTab and isChooseMode decide which adapter the selection
 * and action methods read.
 */
package com.draledex.kudolodrone.activity.album;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.AlbumRecycleListAdapter;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.local.AlbumFile;
import com.draledex.kudolodrone.communication.mediaDownload.HttpDownloadFile;
import com.draledex.kudolodrone.communication.mediaDownload.HttpMediaDownloader;
import com.draledex.kudolodrone.constant.DirectoryConstant;
import com.draledex.kudolodrone.utils.LogUtils;
import com.rp.rptool.model.IOCtrlMessage;
import com.rp.rptool.model.IOCtrlReturnMsg;
import com.rp.rptool.util.RPIOCtrlDefs;
import com.rp.rptool.util.RPToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 相册
 * Photos and videos on two tabs. Each tab lists the files still on the drone's SD card (only
 * while the phone is on the drone's Wi-Fi; IOCtrl 40997) in one group on top, then the files
 * already downloaded to KUDRONE CAMERA and fly control's screenshots grouped by day, newest first. In choose mode the user can
 * select files, download the ones on the drone (HttpMediaDownloader) and delete files (41004 on
 * the drone, the file itself locally). A tap opens MediaPreviewActivity, which hands back a sync
 * or delete request for the file shown.
 * AlbumFile types as the album adapters use them: 1 on the drone only, 2 local video, 3 local
 * photo.
 */
public class AlbumActivityFragment extends FragmentBase {

    /**
     * Tab indexes stored in currentTab. currentAdapter maps TAB_PHOTO to photoAdapter and any
     * other value to videoAdapter.
     */
    private static final int TAB_PHOTO = 0;
    private static final int TAB_VIDEO = 1;

    /**
     * onActivityResult ignores any result that comes back under a different request code.
     */
    private static final int REQUEST_CODE_PREVIEW = 1;

    /**
     * Download messages use HttpMediaDownloader's codes: 0x01 progress (videos only), 0x02 done,
     * 4 failed, 0x06 not on the drone. The others are this fragment's own.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 0x01;
    private static final int MSG_DOWNLOAD_DONE = 0x02;
    private static final int MSG_DOWNLOAD_FAILED = 4;
    private static final int MSG_DOWNLOAD_NOT_FOUND = 0x06;
    /**
     * Codes used only inside this fragment. They are kept apart from the downloader's codes above
     * because both kinds arrive on albumHandler and are told apart by what.
     */
    private static final int MSG_LOCAL_LOADED = 100;
    private static final int MSG_RPTOOL_CALLBACK = 101;

    /** IOCtrl commands and replies of the camera board. */
    private static final int IOCTRL_GET_FILE_LIST = 40997;
    /**
     * Replies to the two commands above. onRPToolCallback handles only these two types.
     */
    private static final int IOCTRL_GET_FILE_LIST_RESP = 40998;
    private static final int IOCTRL_DELETE_FILE = 41004;
    private static final int IOCTRL_DELETE_FILE_RESP = 41005;

    private RecyclerView rvAlbum;
    private SwipeRefreshLayout srlAlbum;
    private TextView tvTabPhoto;
    private TextView tvTabVideo;
    private TextView tvSelect;
    private TextView tvEmpty;
    private View llBottomBar;
    private TextView tvSelectCount;
    private TextView tvSelectAll;
    private TextView tvDownload;
    private TextView tvDelete;

    /**
     * Both adapters live as long as the view. Only one is attached to rvAlbum at a time, but
     * rebuildLists always fills both.
     */
    private AlbumRecycleListAdapter photoAdapter;
    private AlbumRecycleListAdapter videoAdapter;
    private int currentTab = TAB_PHOTO;
    private boolean isChooseMode = false;

    /**
     * Both are set in onCreateView under external storage. cameraDir receives finished downloads,
     * and thumbnailDir caches the video thumbnails.
     */
    private File cameraDir;
    private File thumbnailDir;

    /** Result of the last scan of KUDRONE CAMERA, newest first. */
    private List<AlbumFile> localPhotos = new ArrayList<>();
    /**
     * Each finished scan replaces both lists whole; they are never edited in place.
     */
    private List<AlbumFile> localVideos = new ArrayList<>();

    /**
     * Files in the drone's last list, by remote path, in the drone's order. The same objects are
     * kept across lists so that a running download keeps its state.
     */
    private LinkedHashMap<String, AlbumFile> remoteFiles = new LinkedHashMap<>();
    /** The list comes in chunks; they are joined here until the last one arrives. */
    private StringBuilder remoteListBuffer = new StringBuilder();

    /**
     * Posts its progress and result messages to albumHandler. downloadingFiles maps each queued
     * request back to the AlbumFile the grid shows. An entry is removed once a done or failure
     * message for it arrives.
     */
    private HttpMediaDownloader downloader;
    private Map<HttpDownloadFile, AlbumFile> downloadingFiles = new HashMap<>();

    /** The list last sent to MediaPreviewActivity; its result names a position in it. */
    private ArrayList<AlbumFile> previewList;

    public static AlbumActivityFragment newInstance() {
        AlbumActivityFragment fragment = new AlbumActivityFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private Handler albumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages from the scan thread, the SDK or the downloader can arrive after the
            // fragment is detached. They are dropped here so they never touch views or call
            // getString.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_LOCAL_LOADED:
                    onLocalFilesLoaded((LocalFiles) msg.obj);
                    break;
                case MSG_RPTOOL_CALLBACK:
                    onRPToolCallback((IOCtrlReturnMsg) msg.obj);
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                case MSG_DOWNLOAD_DONE:
                case MSG_DOWNLOAD_FAILED:
                case MSG_DOWNLOAD_NOT_FOUND:
                    onDownloadMessage(msg.what, (HttpDownloadFile) msg.obj);
                    break;
            }
        }
    };

    /**
     * The SDK may call back on its own thread, so replies are handled on the main thread.
     */
    private RPToolUtil.RPToolCallbackListener rpToolCallbackListener = new RPToolUtil.RPToolCallbackListener() {
        @Override
        public void handleRPToolCallback(IOCtrlReturnMsg rtnMsg) {
            // Only forwards the reply; all parsing happens in onRPToolCallback.
            albumHandler.obtainMessage(MSG_RPTOOL_CALLBACK, rtnMsg).sendToTarget();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);

        cameraDir = new File(Environment.getExternalStorageDirectory(), DirectoryConstant.CAMERA_DIR);
        thumbnailDir = new File(Environment.getExternalStorageDirectory(), DirectoryConstant.THUMBNAIL_DIR);
        // Created with this view's handler, so its messages reach this fragment.
        downloader = new HttpMediaDownloader(albumHandler);

        rvAlbum = (RecyclerView) view.findViewById(R.id.rv_album);
        srlAlbum = (SwipeRefreshLayout) view.findViewById(R.id.srl_album);
        tvTabPhoto = (TextView) view.findViewById(R.id.tv_tab_photo);
        tvTabVideo = (TextView) view.findViewById(R.id.tv_tab_video);
        tvSelect = (TextView) view.findViewById(R.id.actionbar_select);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        llBottomBar = view.findViewById(R.id.ll_bottom_bar);
        tvSelectCount = (TextView) view.findViewById(R.id.tv_select_count);
        tvSelectAll = (TextView) view.findViewById(R.id.tv_select_all);
        tvDownload = (TextView) view.findViewById(R.id.tv_download);
        tvDelete = (TextView) view.findViewById(R.id.tv_delete);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        };
        view.findViewById(R.id.actionbar_back).setOnClickListener(clickListener);
        tvSelect.setOnClickListener(clickListener);
        tvTabPhoto.setOnClickListener(clickListener);
        tvTabVideo.setOnClickListener(clickListener);
        tvSelectAll.setOnClickListener(clickListener);
        tvDownload.setOnClickListener(clickListener);
        tvDelete.setOnClickListener(clickListener);

        srlAlbum.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        rvAlbum.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapters get the local photo type 3 and the local video type 2 respectively.
        photoAdapter = new AlbumRecycleListAdapter(getActivity(), this, 3);
        videoAdapter = new AlbumRecycleListAdapter(getActivity(), this, 2);
        // This call must come after both adapters exist, because showTab calls exitChooseMode,
        // which uses photoAdapter and videoAdapter.
        showTab(TAB_PHOTO);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AlbumActivityFragment.class.getSimpleName());
        // Every resume rescans, so files added or removed while the preview or another screen was
        // in front are picked up.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AlbumActivityFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Pending scan results, SDK replies and download messages are removed, so none is handled
        // after the fragment is destroyed.
        albumHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                // In choose mode, back only leaves choose mode and keeps the screen open.
                if (isChooseMode) {
                    exitChooseMode();
                } else {
                    finish();
                }
                break;
            case R.id.actionbar_select:
                if (isChooseMode) {
                    exitChooseMode();
                } else {
                    enterChooseMode();
                }
                break;
            case R.id.tv_tab_photo:
                showTab(TAB_PHOTO);
                break;
            case R.id.tv_tab_video:
                showTab(TAB_VIDEO);
                break;
            case R.id.tv_select_all:
                // The button toggles: if everything is already selected it clears the tab. The bar
                // is then recounted with null as the model.
                if (isAllSelected()) {
                    currentAdapter().cancelAll();
                } else {
                    currentAdapter().checkAll();
                }
                callbackModifyCheckCount(null);
                break;
            case R.id.tv_download:
                // downloadFiles queues only the drone files and skips the rest. Choose mode ends
                // at once, and progress then shows in the grid.
                downloadFiles(getSelectedFiles());
                exitChooseMode();
                break;
            case R.id.tv_delete:
                // Delete leaves choose mode only after the dialog is confirmed, inside
                // deleteFiles. Cancelling keeps the selection.
                confirmDelete(getSelectedFiles());
                break;
        }
    }

    /**
     * Reads the local folder again and, on the drone's Wi-Fi, asks the drone for its list.
     */
    private void refresh() {
        loadLocalFiles();
        // The listener is set on every refresh, before the request, so both the list reply and
        // later delete replies reach this fragment.
        if (mainApp.isWifiHasConnectedToDrone()) {
            RPToolUtil.getInstance().setCallbackListener(rpToolCallbackListener);
            requestRemoteList();
        } else if (!remoteFiles.isEmpty()) {
            remoteFiles.clear();
            rebuildLists();
        }
    }

    // ---------------------------------- adapter callbacks ----------------------------------

    /**
     * Called by the grids whenever the selection changes; model is the file just selected, or
     * null. The bottom bar is recounted from the whole tab either way.
     */
    public void callbackModifyCheckCount(AlbumFile model) {
        // Selection is read from the current tab only, because exitChooseMode clears both tabs on
        // every switch.
        List<AlbumFile> selected = getSelectedFiles();
        boolean anyOnDrone = false;
        for (AlbumFile file : selected) {
            if (file.fileType == 1) {
                anyOnDrone = true;
                break;
            }
        }
        tvSelectCount.setText(String.format(getString(R.string.gallery_selected_count), selected.size()));
        // isAllSelected is true for an empty tab, so this empty check keeps the button on "select
        // all" when nothing is listed.
        if (isAllSelected() && !selected.isEmpty()) {
            tvSelectAll.setText(R.string.gallery_cancel_all);
        } else {
            tvSelectAll.setText(R.string.gallery_select_all);
        }
        // Download is enabled only if at least one selected file is still on the drone. Delete is
        // enabled for any selection.
        tvDownload.setEnabled(anyOnDrone);
        tvDelete.setEnabled(!selected.isEmpty());
    }

    /**
     * Opens the preview on the tapped file, paging through every file of the current tab.
     */
    public void findRealPicPositionAndStartPreviewActivity(AlbumFile model) {
        // Flattens the groups in display order and compares by identity, so position is that of
        // the exact object tapped, or 0 if it is not found. Example: groups [a, b] and [c] with c
        // tapped give the list [a, b, c] and position 2.
        previewList = new ArrayList<>();
        int position = 0;
        for (List<AlbumFile> group : currentAdapter().getData()) {
            for (AlbumFile file : group) {
                if (file == model) {
                    position = previewList.size();
                }
                previewList.add(file);
            }
        }
        // An empty tab opens nothing.
        if (previewList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getActivity(), MediaPreviewActivity.class);
        intent.putExtra(MediaPreviewActivity.PREVIEW_ALBUM_LIST, previewList);
        intent.putExtra(MediaPreviewActivity.PREVIEW_CURRENT_POSITION, position);
        // previewList is kept because the result carries only a position in it and an action.
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /**
     * A long press on a file (already marked selected by the grid) starts choose mode.
     */
    public void changeSelectFlagWithLongClick() {
        // If choose mode is already on, the grid is only redrawn to show the newly marked file.
        if (!isChooseMode) {
            enterChooseMode();
        } else {
            currentAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Everything except an OK result from the preview, with data and a list to look in, is
        // ignored.
        if (requestCode != REQUEST_CODE_PREVIEW || resultCode != Activity.RESULT_OK
                || data == null || previewList == null) {
            return;
        }
        // The default of -1 and the bounds check drop any position outside the list that was sent.
        int position = data.getIntExtra(MediaPreviewActivity.PREVIEW_CURRENT_POSITION, -1);
        if (position < 0 || position >= previewList.size()) {
            return;
        }
        AlbumFile file = previewList.get(position);
        // Sync and delete run the same paths as the bottom bar, on a one-file list. Any other
        // action value does nothing.
        switch (data.getIntExtra(MediaPreviewActivity.PREVIEW_ALBUM_ACTION, 0)) {
            case MediaPreviewActivity.ACTION_SYNC:
                downloadFiles(Collections.singletonList(file));
                break;
            case MediaPreviewActivity.ACTION_DELETE:
                confirmDelete(Collections.singletonList(file));
                break;
        }
    }

    // ---------------------------------- tabs and choose mode ----------------------------------

    private AlbumRecycleListAdapter currentAdapter() {
        return currentTab == TAB_PHOTO ? photoAdapter : videoAdapter;
    }

    private void showTab(int tab) {
        // Leaving choose mode first clears the selection on both tabs, so a selection never spans
        // tabs.
        exitChooseMode();
        currentTab = tab;
        tvTabPhoto.setSelected(tab == TAB_PHOTO);
        tvTabVideo.setSelected(tab == TAB_VIDEO);
        rvAlbum.setAdapter(currentAdapter());
        updateEmptyView();
    }

    private void enterChooseMode() {
        isChooseMode = true;
        currentAdapter().setShowChoose(true);
        tvSelect.setText(R.string.cancel);
        llBottomBar.setVisibility(View.VISIBLE);
        // Sets the bar's count and buttons straight away. After a long press this count includes
        // the file the grid already marked.
        callbackModifyCheckCount(null);
    }

    private void exitChooseMode() {
        // Both adapters are cleared, whichever tab is current.
        isChooseMode = false;
        photoAdapter.cancelAll();
        photoAdapter.setShowChoose(false);
        videoAdapter.cancelAll();
        videoAdapter.setShowChoose(false);
        tvSelect.setText(R.string.gallery_select);
        llBottomBar.setVisibility(View.GONE);
    }

    private List<AlbumFile> getSelectedFiles() {
        List<AlbumFile> selected = new ArrayList<>();
        for (List<AlbumFile> group : currentAdapter().getData()) {
            for (AlbumFile file : group) {
                if (file.isSelect) {
                    selected.add(file);
                }
            }
        }
        return selected;
    }

    /**
     * Returns true when no file is unselected, which includes a tab with no files.
     */
    private boolean isAllSelected() {
        for (List<AlbumFile> group : currentAdapter().getData()) {
            for (AlbumFile file : group) {
                if (!file.isSelect) {
                    return false;
                }
            }
        }
        return true;
    }

    private void updateEmptyView() {
        // Counts the attached adapter only, so it runs again after every tab switch and every
        // rebuild.
        tvEmpty.setVisibility(currentAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void notifyAdapters() {
        photoAdapter.notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();
    }

    // ---------------------------------- building the lists ----------------------------------

    /**
     * Fills both tabs: the files still on the drone first (newest first, as one group), then the
     * local files by day. A drone file already downloaded is shown only as the local one.
     */
    private void rebuildLists() {
        List<AlbumFile> remotePhotos = new ArrayList<>();
        List<AlbumFile> remoteVideos = new ArrayList<>();
        // The map is in the drone's order and add(0, …) reverses it. For drone order A, B, C the
        // group shows C, B, A.
        for (Map.Entry<String, AlbumFile> entry : remoteFiles.entrySet()) {
            // A drone file whose name already exists in cameraDir counts as downloaded. For a
            // remote path ending in clip.mp4 the check is cameraDir/clip.mp4. Only the local entry
            // is shown, although the drone entry stays in remoteFiles.
            if (new File(cameraDir, nameOf(entry.getKey())).exists()) {
                continue;
            }
            if (isVideoPath(entry.getKey())) {
                remoteVideos.add(0, entry.getValue());
            } else {
                remotePhotos.add(0, entry.getValue());
            }
        }
        fillAdapter(photoAdapter, remotePhotos, localPhotos);
        fillAdapter(videoAdapter, remoteVideos, localVideos);
        updateEmptyView();
        // A rebuild can drop selected files, so the bar is recounted.
        if (isChooseMode) {
            callbackModifyCheckCount(null);
        }
    }

    private void fillAdapter(AlbumRecycleListAdapter adapter, List<AlbumFile> remote, List<AlbumFile> local) {
        List<String> titles = new ArrayList<>();
        List<List<AlbumFile>> groups = new ArrayList<>();
        // The drone group becomes the first title and group only when it has files. titles and
        // groups always stay index-aligned.
        if (!remote.isEmpty()) {
            titles.add(getString(R.string.gallery_on_drone));
            groups.add(remote);
        }
        // local is sorted newest first, so the files of one day are next to each other
        String currentDay = null;
        List<AlbumFile> currentGroup = null;
        for (AlbumFile file : local) {
            // A new group starts whenever the day string changes. Days X, X, Y give groups X with
            // two files and Y with one. The day is compared with equals, so every local file needs
            // createAt, which scanLocalFiles sets.
            if (currentGroup == null || !file.createAt.equals(currentDay)) {
                currentDay = file.createAt;
                currentGroup = new ArrayList<>();
                titles.add(currentDay);
                groups.add(currentGroup);
            }
            currentGroup.add(file);
        }
        // The titles must be in place before the rows are bound.
        adapter.clear();
        adapter.refreshParentData(titles);
        adapter.addDatas(groups);
    }

    // ---------------------------------- local files ----------------------------------

    static class LocalFiles {
        List<AlbumFile> photos = new ArrayList<>();
        List<AlbumFile> videos = new ArrayList<>();
    }

    /**
     * Scans on a worker thread, because a new video needs its thumbnail made first.
     */
    private void loadLocalFiles() {
        // Each call starts a new thread. Each result is posted to albumHandler and applied as it
        // arrives, so when scans overlap the last one to finish wins.
        new Thread(new Runnable() {
            @Override
            public void run() {
                albumHandler.obtainMessage(MSG_LOCAL_LOADED, scanLocalFiles()).sendToTarget();
            }
        }).start();
    }

    private void onLocalFilesLoaded(LocalFiles result) {
        // This also ends the pull-to-refresh spinner, since every refresh starts a local scan.
        srlAlbum.setRefreshing(false);
        localPhotos = result.photos;
        localVideos = result.videos;
        rebuildLists();
    }

    private LocalFiles scanLocalFiles() {
        LocalFiles result = new LocalFiles();
        // the downloaded files and the screenshots fly control keeps of its last flight
        List<File> found = new ArrayList<>();
        // Both folders are read. listFiles returns null for a missing or unreadable folder, and
        // that folder is skipped.
        for (File dir : new File[]{cameraDir, new File(Environment.getExternalStorageDirectory(), DirectoryConstant.SCREENSHOT_DIR)}) {
            File[] list = dir.listFiles();
            if (list != null) {
                found.addAll(Arrays.asList(list));
            }
        }
        File[] files = found.toArray(new File[0]);
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Sorts newest first by modification time. Long.compareTo avoids the overflow that
                // subtracting and casting to int could cause.
                return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
            }
        });
        // The day key uses the default locale and time zone. It serves as both the group title and
        // the grouping key.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (File file : files) {
            // Subfolders are skipped here. Below, any file that is neither .jpg/.jpeg nor .mp4 is
            // skipped.
            if (!file.isFile()) {
                continue;
            }
            String path = file.getAbsolutePath();
            AlbumFile albumFile;
            // Photos become type 3 with only a local path. Videos become type 2 and also get a
            // thumbnail path, which may be null.
            if (isPhotoPath(path)) {
                albumFile = new AlbumFile(3, null, path);
                result.photos.add(albumFile);
            } else if (isVideoPath(path)) {
                albumFile = new AlbumFile(2, null, path);
                albumFile.localThumbPath = videoThumbnailOf(file);
                result.videos.add(albumFile);
            } else {
                continue;
            }
            albumFile.fileSize = file.length();
            // Size and day are set only for files that were kept, after the type branch.
            albumFile.createAt = dayFormat.format(new Date(file.lastModified()));
        }
        return result;
    }

    /**
     * The thumbnail of a local video, kept as THUMBNAIL_DIR/<video name>.jpg and made the first
     * time; null if the video cannot be decoded.
     */
    private String videoThumbnailOf(File video) {
        // The cache key is the video's name, so a thumbnail is made once and read from disk
        // afterwards.
        File thumb = new File(thumbnailDir, video.getName() + ".jpg");
        if (!thumb.exists()) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(),
                    MediaStore.Images.Thumbnails.MINI_KIND);
            // If decoding fails nothing is written, so the next scan tries again.
            if (bitmap == null) {
                return null;
            }
            // The folder may not exist when the first thumbnail is written.
            thumbnailDir.mkdirs();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(thumb);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return thumb.getAbsolutePath();
    }

    // ---------------------------------- files on the drone ----------------------------------

    private void requestRemoteList() {
        // The request has no payload. The reply arrives as one or more 40998 chunks through
        // rpToolCallbackListener.
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                IOCTRL_GET_FILE_LIST, null, 0);
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    private void onRPToolCallback(IOCtrlReturnMsg rtnMsg) {
        switch (rtnMsg.getIOCTRLType()) {
            case IOCTRL_GET_FILE_LIST_RESP:
                RPIOCtrlDefs.AW_cdr_get_file_list list = new RPIOCtrlDefs.AW_cdr_get_file_list(rtnMsg.getData());
                // Chunk 0 starts a new list, so leftovers from an earlier, unfinished list are
                // dropped.
                if (list.currentIndex == 0) {
                    remoteListBuffer.setLength(0);
                }
                try {
                    // trim strips the padding around each chunk's text, because String.trim
                    // removes every char up to the space, NUL included. Chunks are joined without
                    // a separator.
                    remoteListBuffer.append(new String(list.filelist, "UTF-8").trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is applied at the last chunk. With totalCnt 3 that is after index 2,
                // since 2 + 1 >= 3. With totalCnt 0 or 1 it is the first chunk.
                if (list.currentIndex + 1 >= list.totalCnt) {
                    applyRemoteList(remoteListBuffer.toString());
                }
                break;
            case IOCTRL_DELETE_FILE_RESP:
                RPIOCtrlDefs.AW_cdr_cmd_resp resp = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
                LogUtils.d("------ 删除文件, ret=" + resp.value);
                // Only a nonzero value is reported to the user. deleteFiles re-requests the list;
                // this reply does not.
                if (resp.value != 0) {
                    showShortToast(R.string.gallery_delete_failed);
                }
                break;
        }
    }

    /**
     * The list is "path:size;path:size;..."; only .jpg and .mp4 files are shown. The size is used
     * when it is a number.
     */
    private void applyRemoteList(String fullList) {
        LinkedHashMap<String, AlbumFile> fresh = new LinkedHashMap<>();
        // Example: "a.jpg:2048;b.mp4:x;c.txt:5" gives a.jpg with size 2048 and b.mp4 with size 0,
        // and c.txt is skipped.
        for (String entry : fullList.split(";")) {
            String[] parts = entry.trim().split(":");
            String path = parts[0].trim();
            if (path.length() == 0 || !(isPhotoPath(path) || isVideoPath(path))) {
                continue;
            }
            // A file that is already known keeps its object, and with it its size and download
            // status. Sizes are parsed only for new files.
            AlbumFile file = remoteFiles.get(path);
            if (file == null) {
                file = newRemoteFile(path);
                if (parts.length > 1) {
                    try {
                        file.fileSize = Long.parseLong(parts[1].trim());
                    } catch (NumberFormatException e) {
                        // not a size; left at 0
                    }
                }
            }
            // A path listed twice keeps its first position in the map.
            fresh.put(path, file);
        }
        // Replacing the whole map drops files that are no longer on the drone.
        remoteFiles = fresh;
        rebuildLists();
    }

    /**
     * A photo on the drone shows the photo itself (from the drone's web server) as thumbnail; a
     * video shows the placeholder until it is downloaded.
     */
    private AlbumFile newRemoteFile(String remotePath) {
        // Type 1 has no local paths. Which remote field is set is what later tells a video from a
        // photo.
        AlbumFile file = new AlbumFile(1, null, null);
        if (isVideoPath(remotePath)) {
            file.remoteVideoPath = remotePath;
        } else {
            file.remotePhotoPath = remotePath;
            // The thumbnail address is HttpMediaDownloader.URL_HEADER plus the remote path, passed
            // through mainApp.address.
            file.localThumbPath = mainApp.address(HttpMediaDownloader.URL_HEADER + remotePath);
        }
        return file;
    }

    private static String remotePathOf(AlbumFile file) {
        // If both fields are set, the video path wins.
        return file.remoteVideoPath != null ? file.remoteVideoPath : file.remotePhotoPath;
    }

    // ---------------------------------- download ----------------------------------

    /**
     * Queues the files still on the drone. Each goes to the download cache first and is moved
     * into KUDRONE CAMERA when complete, so a broken download never shows up as a local file.
     */
    private void downloadFiles(List<AlbumFile> files) {
        // Without the drone's Wi-Fi nothing is queued and every status stays as it was.
        if (!mainApp.isWifiHasConnectedToDrone()) {
            showShortToast(R.string.main_connect_to_download);
            return;
        }
        // Skips local files and drone files that are already downloading (1) or waiting (5), so a
        // repeated request never queues a file twice.
        for (AlbumFile file : files) {
            // 1 downloading, 5 waiting
            if (file.fileType != 1 || file.downloadStatus == 1 || file.downloadStatus == 5) {
                continue;
            }
            String remotePath = remotePathOf(file);
            int downloadType = file.remoteVideoPath != null
                    ? HttpMediaDownloader.FILE_TYPE_VIDEO : HttpMediaDownloader.FILE_TYPE_PHOTO;
            // The cache file takes the remote file's name, and keeps that name when it is moved
            // into cameraDir.
            String cachePath = new File(mainApp.getDownloadCachePath(), nameOf(remotePath)).getAbsolutePath();
            HttpDownloadFile downloadFile = new HttpDownloadFile(downloadType, remotePath, cachePath);
            // The file is marked waiting with 0 progress before queuing. Progress messages later
            // turn it to 1.
            file.downloadStatus = 5;
            file.downloadProcess = 0;
            // The request is registered before downloadMedia, so a message posted right away still
            // finds its file.
            downloadingFiles.put(downloadFile, file);
            try {
                downloader.downloadMedia(downloadFile);
            } catch (IOException e) {
                e.printStackTrace();
                // If queuing throws, the file is marked 4 and the request is forgotten.
                downloadingFiles.remove(downloadFile);
                file.downloadStatus = 4;
            }
        }
        notifyAdapters();
    }

    private void onDownloadMessage(int what, HttpDownloadFile downloadFile) {
        // Messages for requests that are not in the map, for example already finished ones, are
        // ignored.
        AlbumFile file = downloadingFiles.get(downloadFile);
        if (file == null) {
            return;
        }
        switch (what) {
            case MSG_DOWNLOAD_PROGRESS:
                file.downloadStatus = 1;
                file.downloadProcess = downloadFile.downloadProcess;
                notifyAdapters();
                break;
            case MSG_DOWNLOAD_DONE:
                downloadingFiles.remove(downloadFile);
                // The cached file is moved into cameraDir under the same name. A false result from
                // renameTo counts as a failure.
                File cached = new File(downloadFile.localFilePath);
                cameraDir.mkdirs();
                if (cached.renameTo(new File(cameraDir, cached.getName()))) {
                    // the rescan shows it as a local file from now on
                    file.downloadStatus = 0;
                    // After the rescan, rebuildLists finds the name in cameraDir and shows only
                    // the local file.
                    loadLocalFiles();
                } else {
                    file.downloadStatus = 4;
                    notifyAdapters();
                }
                break;
            default:
                // Handles codes 4 and 0x06. The partial cache file is removed and the file is
                // marked 4, which lets it be queued again.
                downloadingFiles.remove(downloadFile);
                new File(downloadFile.localFilePath).delete();
                file.downloadStatus = 4;
                showShortToast(R.string.gallery_download_failed);
                notifyAdapters();
                break;
        }
    }

    // ---------------------------------- delete ----------------------------------

    private void confirmDelete(final List<AlbumFile> files) {
        // An empty selection opens no dialog.
        if (files.isEmpty()) {
            return;
        }
        showAlertDialog(getString(R.string.gallery_delete_confirm), getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // files is the list captured when the dialog was opened.
                        deleteFiles(files);
                    }
                }, getString(R.string.cancel), null);
    }

    /**
     * A file on the drone is deleted on the drone; a local file only on the phone (its copy on
     * the drone, if any, shows up again in the drone group).
     */
    private void deleteFiles(List<AlbumFile> files) {
        boolean deletedOnDrone = false;
        for (AlbumFile file : files) {
            switch (file.fileType) {
                case 1:
                    String remotePath = remotePathOf(file);
                    // The path is encoded in the platform's default charset.
                    byte[] name = remotePath.getBytes();
                    IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                            IOCTRL_DELETE_FILE,
                            RPIOCtrlDefs.AW_cdr_handle_file.combindContent(name),
                            RPIOCtrlDefs.AW_cdr_handle_file.getTotalSize());
                    RPToolUtil.getInstance().sendIOCtrlMsg(msg);
                    // The entry is removed at once, so the rebuild after the local scan hides it.
                    // The re-requested list then shows what the drone really kept.
                    remoteFiles.remove(remotePath);
                    deletedOnDrone = true;
                    break;
                case 2:
                    // A local video also loses its cached thumbnail. The results of the deletes
                    // are not checked.
                    new File(file.localVideoPath).delete();
                    if (file.localThumbPath != null) {
                        new File(file.localThumbPath).delete();
                    }
                    break;
                case 3:
                    new File(file.localPhotoPath).delete();
                    break;
            }
        }
        // Clears the selection on both tabs before the scan rebuilds the lists.
        exitChooseMode();
        loadLocalFiles();
        // The drone's list is requested again only when something was sent to it.
        if (deletedOnDrone) {
            requestRemoteList();
        }
    }

    // ---------------------------------- helpers ----------------------------------

    private static String nameOf(String path) {
        // Returns the text after the last '/', or the whole path when there is none.
        // "dir/clip.mp4" gives "clip.mp4".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static boolean isPhotoPath(String path) {
        // Compared case-insensitively with Locale.US, so .JPG and .jpeg both count as photos.
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg");
    }

    private static boolean isVideoPath(String path) {
        // Only .mp4 counts as a video, in any letter case.
        return path.toLowerCase(Locale.US).endsWith(".mp4");
    }
}
