/*
 * Hosts a single tutorial card fragment. It starts at the position passed in the "position" extra,
 * which defaults to 0, and swipe-back is disabled. The fragment is added under a fixed tag, so
 * results for request code 10 that reach this activity can be found by tag and forwarded to it.
 * The string constants are public keys and values for passing a tutorial result between screens.
 */
package com.draledex.kudolodrone.activity.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

public class InteractiveTutorialRecyclerViewCardActivity extends SwipeBackActivityBase {

    public static final String TUTORIAL_FINISH_ID = "tutorial_finish_return_id";
    public static final String TUTORIAL_RETURN = "fly_control_tutorial_return";
    public static final String TUTORIAL_RETURN_RESULT = "TRUE";
    /**
     * This is the request code that onActivityResult forwards to the card fragment.
     */
    public static final int TUTORIAL_RETURN_KEY = 10;
    public static final String FRAGMENT_TUTORIAL_TAG = "tutorial_recycler_view_card_fragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_tutorial_recycler_view_card);
        ButterKnife.bind(this);
        // Turns off SwipeBackHelper's swipe-to-close gesture for this page only.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        int currentPosition = getIntent().getIntExtra("position", 0);
        transFragmentWithId(InteractiveTutorialRecyclerViewCardActivityFragment.newInstance(currentPosition),
                R.id.container, FRAGMENT_TUTORIAL_TAG, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only TUTORIAL_RETURN_KEY is forwarded. It falls through into default, which just breaks,
        // so other codes are handled only by super.
        switch (requestCode) {
            case TUTORIAL_RETURN_KEY:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TUTORIAL_TAG);
                // If no fragment is registered under the tag, the result is dropped.
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            default:
                break;
        }
    }
}
