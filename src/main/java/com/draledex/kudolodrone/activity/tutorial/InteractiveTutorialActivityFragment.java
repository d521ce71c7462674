/*
 * Shows the list of tutorials. onCreateView binds the views and sets up the recycler view, its
 * adapter, the item click handler and pull-to-refresh. Each resume and each refresh re-parses the
 * tutorial list JSON from mainApp into the adapter, which picks up finish states changed
 * elsewhere. Tapping an item either shows a toast saying a prerequisite must be completed, or
 * opens the card activity at the tapped position.
 */
package com.draledex.kudolodrone.activity.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.mission.MissionListActivityFragment;
import com.draledex.kudolodrone.adapter.BaseRecyclerAdapter;
import com.draledex.kudolodrone.adapter.TutorialListRecyclerAdapter;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class InteractiveTutorialActivityFragment extends FragmentBase {

    TutorialListRecyclerAdapter mAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * The arguments Bundle is empty. It is attached only so that later code can read arguments
     * without a null check.
     */
    public static InteractiveTutorialActivityFragment newInstance() {
        InteractiveTutorialActivityFragment fragment = new InteractiveTutorialActivityFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interactive_tutorial, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new TutorialListRecyclerAdapter(getActivity());
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The lock check uses the entity's id, but the card activity is opened with the
                // adapter position.
                if (checkTutorialLockStatus(((LocalTutorialListEntity.TutorialListEntity) data).getId())) {
                    showShortToast(getString(R.string.mission_need_complete_pre));
                } else {
                    Intent mIntent = new Intent(getActivity(), InteractiveTutorialRecyclerViewCardActivity.class);
                    // The card activity reads "position" with a default of 0.
                    mIntent.putExtra("position", position);
                    startActivity(mIntent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getLocalTutorialEntity clears this indicator again once the reload finishes.
                mRefreshLayout.setRefreshing(true);
                getLocalTutorialEntity();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps the fragment object across configuration changes, but
        // onCreateView still runs again and rebuilds the views and adapter.
        setRetainInstance(true);
    }

    /**
     * A tutorial is locked unless the entry before it is finished. Ids are taken as 1-based and in
     * list order. For example, id 1 is never locked, while id 3 checks list.get(1) and is locked
     * unless that entry's isFinished is exactly 1. Ids below 2, other than 1, or above the list
     * size plus one throw IndexOutOfBoundsException.
     */
    public boolean checkTutorialLockStatus(int id) {
        List<LocalTutorialListEntity.TutorialListEntity> list = mAdapter.getData();
        if (id == 1) {
            return false;
        } else {
            return list.get(id - 2).getIsFinished() != 1;
        }
    }

    public void getLocalTutorialEntity() {
        // The list is rebuilt from the stored JSON string on every call, not updated in place.
        LocalTutorialListEntity localTutorialListEntity = new Gson().fromJson(
                mainApp.getTutorialListString(), LocalTutorialListEntity.class);
        mAdapter.clear();
        mAdapter.addDatas(localTutorialListEntity.getTutorialList());
        mAdapter.notifyDataSetChanged();
        // The indicator is turned off only when it is showing, which covers the pull-to-refresh
        // path.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls are paired across onResume and onPause for page-level
        // analytics.
        MobclickAgent.onPageStart(MissionListActivityFragment.class.getSimpleName());
        getLocalTutorialEntity();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MissionListActivityFragment.class.getSimpleName());
    }

    @OnClick(R.id.actionbar_back)
    public void onBackClick() {
        finish();
    }
}
