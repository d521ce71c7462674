/*
 * Full-screen swipe viewer for album files handed over by intent, opening at a chosen index, with
 * a page counter and a back button. onCreate binds the views, reads the list and start position
 * from extras, then initView connects the adapter, page listener and back button. currentItem is
 * first taken from the intent and then kept current by the page listener. The analytics session is
 * started in onResume and paused in onPause.
 */
package com.draledex.kudolodrone.activity.flyControl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.MediaPreviewAdapter;
import com.draledex.kudolodrone.base.FragmentActivityBaseSimple;
import com.draledex.kudolodrone.bean.local.AlbumFile;
import com.draledex.kudolodrone.widget.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MediaPreviewInFlyControlActivity extends FragmentActivityBaseSimple {
    private static final String TAG = MediaPreviewInFlyControlActivity.class.getSimpleName();

    public static final String PREVIEW_ALBUM_ACTION = "preview_album_action";
    /**
     * Key for the serializable ArrayList of AlbumFile read in onCreate.
     */
    public static final String PREVIEW_ALBUM_LIST = "preview_album_list";
    /**
     * Key for the zero-based start index read in onCreate.
     */
    public static final String PREVIEW_CURRENT_POSITION = "preview_current_position";
    public static final String PREVIEW_FILE_TYPE = "preview_file_type";

    @BindView(R.id.hvp_image_view)
    HackyViewPager imageViewPager;
    @BindView(R.id.tv_pager)
    TextView tvPager;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private ArrayList<AlbumFile> albumList;
    private int currentItem;

    //与Adapter联系起来
    private MediaPreviewAdapter mediaPreviewAdapter;
    public static final int ACTION_SYNC = 1;
    public static final int ACTION_DELETE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview_in_fly_control);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The list must be present: initView passes it to the adapter and reads its size, so a
        // missing extra fails there.
        albumList = (ArrayList<AlbumFile>) intent.getSerializableExtra(PREVIEW_ALBUM_LIST);
        // Without the extra the viewer opens on the first item.
        currentItem = intent.getIntExtra(PREVIEW_CURRENT_POSITION, 0);
        initView();
    }

    private void initView() {
        mediaPreviewAdapter = new MediaPreviewAdapter(this, albumList);
        imageViewPager.setAdapter(mediaPreviewAdapter);
        // A limit equal to the list size keeps every page alive, e.g. 6 files keep up to 6 pages
        // retained on each side.
        imageViewPager.setOffscreenPageLimit(albumList.size());
        // The start page is set before the listener is added, so onPageSelected is not called for
        // it; the counter text for that page is set below.
        imageViewPager.setCurrentItem(currentItem);
        imageViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                // The counter is one-based: position 2 of 6 files fills pager_format with "3" and
                // "6".
                tvPager.setText(String.format(getString(R.string.pager_format), String.valueOf(currentItem + 1), String.valueOf(albumList.size())));
            }
        });
        tvPager.setText(String.format(getString(R.string.pager_format), String.valueOf(currentItem + 1), String.valueOf(albumList.size())));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    public void exit() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
