/*
 * Fragment that shows a layout whose resource id is passed in as an argument, with a callback
 * interface for finish and next actions. newInstance stores the id under "layoutID". onCreateView
 * reads it back and, when it is 0 or missing, calls finish and returns no view. Page start and end
 * are reported to analytics.
 */
package com.draledex.kudolodrone.activity.flyControl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.draledex.kudolodrone.base.FragmentBase;
import com.umeng.analytics.MobclickAgent;

public class TaskMaskFragment_Direction extends FragmentBase {

    /**
     * Creating the fragment only through this factory ensures getArguments is non-null in
     * onCreateView.
     */
    public static TaskMaskFragment_Direction newInstance(int layoutID) {
        TaskMaskFragment_Direction f = new TaskMaskFragment_Direction();
        Bundle args = new Bundle();
        args.putInt("layoutID", layoutID);
        f.setArguments(args);
        return f;
    }

    public interface OnNextViewClickCallback {
        public void onFinish();

        public void onNext();
    }

    OnNextViewClickCallback mCallback;

    public void setCallback(OnNextViewClickCallback callback) {
        this.mCallback = callback;
    }

    int layoudID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // A default of 0 means the argument was not set, since 0 is never a valid layout id.
        layoudID = getArguments().getInt("layoutID", 0);
        if (layoudID == 0) {
            finish();
        } else {
            // Passing false leaves attaching the view to the container to the fragment manager.
            view = inflater.inflate(layoudID,
                    container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TaskMaskFragment_Direction.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TaskMaskFragment_Direction.class.getSimpleName());
    }

}
