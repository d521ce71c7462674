package com.draledex.kudolodrone.activity.flyControl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draledex.kudolodrone.activity.tutorial.TutorialLayoutResConstant;
import com.draledex.kudolodrone.base.FragmentBase;
import com.umeng.analytics.MobclickAgent;

/**
 * One page of the guided tour (tutorial 1). The pages are the layouts of
 * TutorialLayoutResConstant.layoutRes, shown in that order; the first one is what the tutorial
 * list passes as "maskLayoutID". A tap anywhere on the page reports the layout id of the next
 * page through onNext(int), or 0 after the last page, which the caller takes as the end of the
 * tutorial.
 */
public class MaskFragment extends FragmentBase {

    /**
     * The id is kept in arguments so it survives recreation of the fragment.
     */
    public static MaskFragment newInstance(int layoutID) {
        MaskFragment f = new MaskFragment();
        Bundle args = new Bundle();
        args.putInt("layoutID", layoutID);
        f.setArguments(args);
        return f;
    }

    public interface OnNextViewClickCallback {
        /**
         * @param nextID layout id of the next page, 0 when this was the last one
         */
        public void onNext(int nextID);
    }

    /**
     * May stay null if setCallback is never called.
     */
    OnNextViewClickCallback mCallback;

    public void setCallback(OnNextViewClickCallback callback) {
        this.mCallback = callback;
    }

    int layoutID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Zero marks a missing id; the fragment then shows nothing. The caller never passes 0,
        // it ends the tour itself instead.
        layoutID = getArguments() == null ? 0 : getArguments().getInt("layoutID", 0);
        if (layoutID == 0) {
            return null;
        }
        View view = inflater.inflate(layoutID, container, false);
        // The page takes every touch, so the controls under it cannot be used during the tour.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // The next id is looked up at tap time in the static table, so reordering
                    // layoutRes changes the tour without touching this class.
                    mCallback.onNext(nextLayoutID(layoutID));
                }
            }
        });
        return view;
    }

    /**
     * The page after layoutID in TutorialLayoutResConstant.layoutRes, or 0 when layoutID is the
     * last page or not a page of the tour.
     */
    private static int nextLayoutID(int layoutID) {
        int[] pages = TutorialLayoutResConstant.layoutRes;
        // The loop stops one short of the end so pages[i + 1] always exists. With the ten pages,
        // view_mask_emergency at index 9 is never matched here and falls through to 0.
        for (int i = 0; i < pages.length - 1; i++) {
            if (pages[i] == layoutID) {
                return pages[i + 1];
            }
        }
        // An id missing from the table also gives 0, so an unknown page ends the tour instead of
        // looping.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the class name, so every tour page counts as one page in the analytics.
        MobclickAgent.onPageStart(MaskFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MaskFragment.class.getSimpleName());
    }

}
