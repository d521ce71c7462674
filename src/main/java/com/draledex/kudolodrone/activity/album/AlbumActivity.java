package com.draledex.kudolodrone.activity.album;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 相册
 * The mission cards add an int extra "taskID" (the share task); the album has nothing to do with
 * it, since a share is reported to the server by MediaPreviewActivity itself.
 */
public class AlbumActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // All the album logic lives in AlbumActivityFragment; the activity only hosts it and
        // reports its own resume and pause to analytics.
        transFragment(AlbumActivityFragment.newInstance());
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
