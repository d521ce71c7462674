package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.bean.local.AlbumFile;

import java.io.File;
import java.util.ArrayList;

/**
 * 媒体预览
 * One page per album file: a photo or screenshot is shown with Glide, a video as its first frame
 * (or its thumbnail) with a play button that hands the file to the system player. A file still
 * on the drone (type 1) shows its thumbnail, if any.
 */
public class MediaPreviewAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<AlbumFile> albumList;
    private LayoutInflater inflater;

    public MediaPreviewAdapter(Context context, ArrayList<AlbumFile> albumList) {
        this.mContext = context;
        // A null list is replaced by an empty one, so getCount() and get() never meet null.
        this.albumList = albumList != null ? albumList : new ArrayList<AlbumFile>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so the page itself comes back; it is added to the container once,
        // further down.
        View page = inflater.inflate(R.layout.item_media_preview, container, false);
        ImageView ivImage = (ImageView) page.findViewById(R.id.iv_preview_image);
        ImageView ivPlay = (ImageView) page.findViewById(R.id.iv_play_icon);

        final AlbumFile model = albumList.get(position);
        String showPath;
        // 1 on the drone (thumbnail only), 2 local video, 3 local photo, 4 fly-control screenshot
        switch (model.fileType) {
            case 2:
                // Glide decodes a frame of a local video file; the thumbnail is the fallback.
                showPath = !TextUtils.isEmpty(model.localVideoPath) ? model.localVideoPath : model.localThumbPath;
                break;
            case 3:
                showPath = model.localPhotoPath;
                break;
            case 4:
                showPath = model.localScreenshotPath;
                break;
            default:
                showPath = model.localThumbPath;
                break;
        }

        // A null path is passed as an empty string; loading and failure show the same square
        // drawable.
        Glide.with(mContext)
                .load(showPath != null ? showPath : "")
                .placeholder(R.drawable.img_loading_for_square)
                .error(R.drawable.img_loading_for_square)
                .fitCenter()
                .into(ivImage);

        // The play button needs the video file itself; a video shown only by its thumbnail gets no
        // button.
        if (model.fileType == 2 && !TextUtils.isEmpty(model.localVideoPath)) {
            ivPlay.setVisibility(View.VISIBLE);
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(model.localVideoPath);
                }
            });
        } else {
            ivPlay.setVisibility(View.GONE);
        }

        // The pager expects the page in the container while it is alive; destroyItem removes it
        // again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Opens the video in whatever player the system offers; nothing happens if there is none.
     */
    private void playVideo(String videoPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/*");
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
