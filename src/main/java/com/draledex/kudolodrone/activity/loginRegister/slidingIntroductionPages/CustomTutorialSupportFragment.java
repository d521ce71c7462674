/*
 * Runs a paged onboarding tutorial through the sliding-tutorial library and then sends the user on
 * to login or the main screen. onCreate picks the page count from the system locale code and
 * registers this fragment as its own page listener. provideTutorialOptions hands the library that
 * count, the page provider, the indicator styling and the skip listener. The provider maps each
 * position to a page layout, and onPageChanged shows the skip button only on the last page.
 * Pressing skip records that the pages were seen, and decideWhichWayToGo uses the stored login
 * state to choose the next activity before it finishes the host.
 */
package com.draledex.kudolodrone.activity.loginRegister.slidingIntroductionPages;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cleveroad.slidingtutorial.Direction;
import com.cleveroad.slidingtutorial.IndicatorOptions;
import com.cleveroad.slidingtutorial.OnTutorialPageChangeListener;
import com.cleveroad.slidingtutorial.PageOptions;
import com.cleveroad.slidingtutorial.TransformItem;
import com.cleveroad.slidingtutorial.TutorialOptions;
import com.cleveroad.slidingtutorial.TutorialPageOptionsProvider;
import com.cleveroad.slidingtutorial.TutorialSupportFragment;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.loginRegister.IntroductionPagesActivity;
import com.draledex.kudolodrone.activity.loginRegister.LoginActivity;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.widget.renderer.DrawableRenderer;

public class CustomTutorialSupportFragment extends TutorialSupportFragment implements OnTutorialPageChangeListener {
    private static final String TAG = "CustomTutorialSFragment";
    private boolean isLocalesJA = false;

    /**
     * Page count read both by provideTutorialOptions and by onPageChanged's last-page check. The
     * provider has layouts only for positions 0 to 13, so a value above 14 makes it throw.
     */
    private int TOTAL_PAGES = 13;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Japanese locale shows one extra page
        int locales = LocaleUtils.getSystemLocale(getActivity());
        // Locale code 3 gives 14 pages, so positions 0 to 13 are requested and
        // fragment_guide_page_14 is shown. Every other code gives 13 pages, and the provider's
        // case 13 is never reached.
        if (locales == 3) {
            TOTAL_PAGES = 14;
            isLocalesJA = true;
        } else {
            TOTAL_PAGES = 13;
            isLocalesJA = false;
        }

        // Registered during creation so that onPageChanged hears every page switch, including the
        // library's empty position.
        addOnTutorialPageChangeListener(this);
    }

    @Override
    protected TutorialOptions provideTutorialOptions() {
        // With infinite scroll off, positions run from 0 to TOTAL_PAGES - 1 without wrapping.
        // onPageChanged relies on that when it treats TOTAL_PAGES - 1 as the final page.
        TutorialOptions tutorialOptions = newTutorialOptionsBuilder(getContext())
                .setUseInfiniteScroll(false)
                .setPagesCount(TOTAL_PAGES)
                .setTutorialPageProvider(mTutorialPageOptionsProvider)
                .setIndicatorOptions(
                        IndicatorOptions.newBuilder(getContext())
                                .setElementSizeRes(R.dimen.indicator_size)
                                .setElementSpacingRes(R.dimen.indicator_spacing)
                                .setElementColorRes(android.R.color.darker_gray)
                                .setSelectedElementColor(Color.LTGRAY)
                                .setRenderer(DrawableRenderer.create(getActivity()))
                                .build())
                .setOnSkipClickListener(mOnSkipClickListener)
                .build();
        return tutorialOptions;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.custom_tutorial_layout;
    }

    private final TutorialPageOptionsProvider mTutorialPageOptionsProvider = new TutorialPageOptionsProvider() {
        @Override
        @NonNull
        public PageOptions provide(int position) {
            // A fresh one-element array is built on each call. Every page gets the same parallax
            // item: the view with id ivFirstImage moves right to left with factor 0.1f as the page
            // scrolls.
            final TransformItem[] tutorialItems = new TransformItem[1];
            tutorialItems[0] = TransformItem.create(R.id.ivFirstImage, Direction.RIGHT_TO_LEFT, 0.1f);
            // Positions are zero-based, so position n loads fragment_guide_page_(n+1). For
            // example, position 12 loads fragment_guide_page_13.
            switch (position) {
                case 0:
                    return PageOptions.create(R.layout.fragment_guide_page_1, position, tutorialItems);
                case 1:
                    return PageOptions.create(R.layout.fragment_guide_page_2, position, tutorialItems);
                case 2:
                    return PageOptions.create(R.layout.fragment_guide_page_3, position, tutorialItems);
                case 3:
                    return PageOptions.create(R.layout.fragment_guide_page_4, position, tutorialItems);
                case 4:
                    return PageOptions.create(R.layout.fragment_guide_page_5, position, tutorialItems);
                case 5:
                    return PageOptions.create(R.layout.fragment_guide_page_6, position, tutorialItems);
                case 6:
                    return PageOptions.create(R.layout.fragment_guide_page_7, position, tutorialItems);
                case 7:
                    return PageOptions.create(R.layout.fragment_guide_page_8, position, tutorialItems);
                case 8:
                    return PageOptions.create(R.layout.fragment_guide_page_9, position, tutorialItems);
                case 9:
                    return PageOptions.create(R.layout.fragment_guide_page_10, position, tutorialItems);
                case 10:
                    return PageOptions.create(R.layout.fragment_guide_page_11, position, tutorialItems);
                case 11:
                    return PageOptions.create(R.layout.fragment_guide_page_12, position, tutorialItems);
                case 12:
                    return PageOptions.create(R.layout.fragment_guide_page_13, position, tutorialItems);
                case 13:
                    return PageOptions.create(R.layout.fragment_guide_page_14, position, tutorialItems);
                default:
                    // Raising TOTAL_PAGES beyond 14 needs a matching case and layout here, or this
                    // exception is thrown when that page is built.
                    throw new IllegalArgumentException("Unknown position: " + position);
            }
        }
    };

    private final View.OnClickListener mOnSkipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is stored before navigating, because decideWhichWayToGo finishes the host
            // activity right afterwards.
            MyApplication.getInstance().setHaveSeenIntroductionPages(true);
            decideWhichWayToGo();
        }
    };

    @Override
    public void onPageChanged(int position) {
        Log.i(TAG, "onPageChanged: position = " + position);
        // EMPTY_FRAGMENT_POSITION comes from the base fragment, and this branch only logs.
        if (position == EMPTY_FRAGMENT_POSITION) {
            Log.i(TAG, "onPageChanged: Empty fragment is visible");
        }
        // With 13 pages, only position 12 shows the skip button. Positions 0 to 11 set it to GONE,
        // so it takes no layout space.
        if (position == TOTAL_PAGES - 1) {
            getSkipButton().setVisibility(View.VISIBLE);
        } else {
            getSkipButton().setVisibility(View.GONE);
        }
    }

    /**
     * Routes by stored login state. An empty login type goes to login. "email" goes to login when
     * the temporary-logout flag is set, and to main otherwise. The four social types go to login
     * if the UID or the token is empty, and otherwise follow the same temporary-logout rule as
     * email.
     */
    public void decideWhichWayToGo() {
        String loginType = MyApplication.getInstance().getLoginType();
        boolean tempLogout = MyApplication.getInstance().getTempLogout();
        // Not logged in yet: go to LoginActivity
        if (TextUtils.isEmpty(loginType)) {
            // The next activity is started before the host finishes, while getActivity() still
            // supplies the Intent's context.
            gotoLoginActivity();
            getActivityFinish();
        } else if ("email".equals(loginType)) {
            if (tempLogout) {
                gotoLoginActivity();
            } else {
                gotoMainActivity();
            }
            getActivityFinish();
        } else if ("qq".equals(loginType) || "wechat".equals(loginType)
                || "facebook".equals(loginType) || "twitter".equals(loginType)) {
            String uid = MyApplication.getInstance().getUID();
            String token = MyApplication.getInstance().getToken();

            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                // Third-party credentials missing: log in again
                if (tempLogout) {
                    // The temporary-logout flag is reset only on this path. The user is sent to
                    // login whatever its value was.
                    MyApplication.getInstance().setTempLogout(false);
                }
                gotoLoginActivity();
            } else {
                if (tempLogout) {
                    gotoLoginActivity();
                } else {
                    gotoMainActivity();
                }
            }
            getActivityFinish();
        }
    }

    public void gotoLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        this.startActivity(intent);
    }

    public void gotoMainActivity() {
        Intent intent = new Intent(getActivity(), MainLomoActivity.class);
        this.startActivity(intent);
    }

    public void getActivityFinish() {
        // The cast requires the host to be IntroductionPagesActivity. Any other host throws
        // ClassCastException here.
        IntroductionPagesActivity introductionPagesActivity = (IntroductionPagesActivity) getActivity();
        introductionPagesActivity.finish();
    }

}
