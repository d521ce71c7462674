package com.draledex.kudolodrone.activity.flyControl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draledex.kudolodrone.base.FragmentBase;
import com.umeng.analytics.MobclickAgent;

/**
 * Overlay page for one step of a task tutorial. Its layout is chosen by the caller through the
 * arguments bundle. A tap anywhere on the overlay reports onNext(), which the caller turns into a
 * real click on the control the step explains (take off/land, sensor, photo, record).
 */
public class TaskMaskFragment extends FragmentBase {

    /**
     * The id is kept in arguments so it survives recreation of the fragment.
     */
    public static TaskMaskFragment newInstance(int layoutID) {
        TaskMaskFragment f = new TaskMaskFragment();
        Bundle args = new Bundle();
        args.putInt("layoutID", layoutID);
        f.setArguments(args);
        return f;
    }

    public interface OnNextViewClickCallback {
        public void onNext();

        public void onFinish();
    }

    /**
     * May stay null if setCallback is never called.
     */
    OnNextViewClickCallback mCallback;

    public void setCallback(OnNextViewClickCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Stays 0 until onCreateView reads it back from the arguments.
     */
    int layoutID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Zero marks a missing id; the fragment then shows nothing. The caller never passes 0,
        // it hides the mask container itself instead.
        layoutID = getArguments() == null ? 0 : getArguments().getInt("layoutID", 0);
        if (layoutID == 0) {
            return null;
        }
        View view = inflater.inflate(layoutID, container, false);
        // The overlay takes every touch, so the controls under it cannot be used directly; the
        // step only goes on through the callback. The mask stays until the caller replaces or
        // hides it when the drone reports the step done.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // No id is passed, unlike MaskFragment: the caller decides which step follows
                    // and when the mask goes away.
                    mCallback.onNext();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the class name, so every task step is counted as the same page.
        MobclickAgent.onPageStart(TaskMaskFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TaskMaskFragment.class.getSimpleName());
    }

}
