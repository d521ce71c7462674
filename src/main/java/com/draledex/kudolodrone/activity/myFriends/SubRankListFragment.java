/*
 * Shows a pull-to-refresh list of tasks and opens a per-task ranking screen when a row is tapped.
 * onCreateView builds the list, its divider, the progress and error views, and three triggers that
 * all call getTaskList: first show, error-view tap and pull-to-refresh. getTaskList sends an
 * asynchronous request. Its handler decodes the UTF-8 JSON with Gson and drops the task IDs listed
 * in filterOutExtraTaskById. It saves that list to mainApp as JSON, then shows only the entries
 * that fliterData keeps. For example, tasks with ids 3, 8 and 9 and tasktypes 3, 3 and 1 are
 * stored as [8, 9] but displayed as [8].
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gcssloop.view.utils.DensityUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.TaskInSocialRecyclerAdapter;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.response.TaskListResponse;
import com.draledex.kudolodrone.bean.response.TaskListResponse.TopicsListEntity;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.utils.Utility;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SubRankListFragment extends FragmentBase {

	/**
	 * Assigned by ButterKnife.bind in onCreateView and set back to null by the binder's unbind.
	 */
	@BindView(R.id.recyclerView)
	EasyRecyclerView mRecyclerView;

	/**
	 * Created in onCreateView. The response handler in getTaskList writes into it, so getTaskList
	 * relies on onCreateView having run first.
	 */
	TaskInSocialRecyclerAdapter mAdapter;

	public SubRankListFragment() {

	}

	/**
	 * Passes an empty argument Bundle. The fragment reads no arguments.
	 */
	public static SubRankListFragment newInstance() {
		SubRankListFragment fragment = new SubRankListFragment();
		Bundle b = new Bundle();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_friends_sub_ranklist,
				container, false);
		// Must come before any use of mRecyclerView, which stays null until this call assigns it.
		ButterKnife.bind(this, view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The 0.5 dp divider height is converted to pixels for the current screen density, so it
		// stays a hairline on every display.
		DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#e5e5e5"), DensityUtils.dip2px(
				getActivity(), 0.5f), 0, 0);
		// Together with the next line, this draws the divider under the last row and around header
		// and footer views as well.
		itemDecoration.setDrawLastItem(true);
		itemDecoration.setDrawHeaderFooter(true);
		mRecyclerView.addItemDecoration(itemDecoration);
		mAdapter = new TaskInSocialRecyclerAdapter(getActivity());
		// Registers the adapter in progress mode, so a loading view is shown until data arrives.
		mRecyclerView.setAdapterWithProgress(mAdapter);
		mAdapter.setError(R.layout.empty_error);
		// The error view belongs to the recycler view. Tapping it reissues the same request as
		// refresh.
		mRecyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 失败了,重试
				getTaskList();
			}
		});
		mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				LogUtils.d("触发行点击--->" + position + "  " + mAdapter.getItem(position));

				Intent mIntent = new Intent(getActivity(), RankListByTaskIDActivity.class);
				// The id is passed as a String extra under "taskID". For example, taskId 8 becomes
				// "8".
				mIntent.putExtra("taskID", "" + mAdapter.getItem(position).taskId);
				startActivity(mIntent);
			}
		});

		mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getTaskList();
			}
		});
		// Loads the list every time the view is created, not only on first creation.
		getTaskList();
		return view;
	}
	
	@Override
	public void onResume() {
		// Starts the analytics page named by the class's simple name. The matching onPageEnd in
		// onPause uses the same key, so the two calls must stay paired.
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(SubRankListFragment.class.getSimpleName()); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(SubRankListFragment.class.getSimpleName());
	}

	// 过滤掉多余的任务ID
	public List<TopicsListEntity> filterOutExtraTaskById(List<TopicsListEntity> taskList) {
		// Returns a new list and leaves the input unchanged, keeping the original order. A null or
		// empty input yields an empty list. For example, ids [3, 8, 20, 9] become [8, 9].
		List<TopicsListEntity> partTaskList = new ArrayList<>();
		if (!Utility.isCollectionEmpty(taskList)) {
			for (TopicsListEntity task : taskList) {
				switch (task.taskId) {
					case 3:
					case 5:
					case 6:
					case 7:
					case 13:
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
						break;
					default:
						partTaskList.add(task);
						break;
				}
			}
		}
		return partTaskList;
	}

	/**
	 * The request runs asynchronously and its result is handled only in the callbacks below. Each
	 * call sends a new request, so repeated refreshes each replace the adapter's contents when
	 * they finish.
	 */
	public void getTaskList() {
		AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String ret = new String(responseBody, "UTF-8");
					LogUtils.d("getTaskList--->" + ret);

					TaskListResponse response = new Gson().fromJson(ret, TaskListResponse.class);
					// A null parse result or a response that reports failure shows the failure
					// toast and leaves the current rows in place.
					if (response != null && response.res.isSuccess) {
						List<TopicsListEntity> allTaskList = response.getTopicsList();
						List<TopicsListEntity> needTaskList = filterOutExtraTaskById(allTaskList);
						// The saved list is filtered by ID only, not by tasktype, so it can hold
						// more entries than the screen shows.
						mainApp.setMissionList(new Gson().toJson(needTaskList));
						// Clearing before addAll replaces the rows rather than appending, so a
						// refresh does not duplicate entries.
						mAdapter.clear();

						mAdapter.addAll(fliterData(needTaskList));
						mAdapter.notifyDataSetChanged();
					} else {
						showShortToast(R.string.mission_getlist_failed);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast(R.string.mission_getlist_failed);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Every transport failure shows the timeout message, whatever the status code.
				showShortToast(R.string.mission_getlist_timeout);
			}

		};

		AsyncApi api = new AsyncApi(getActivity(), mHandler);
		api.getTaskList(1);
	}

	/**
	 * 只保留排行榜类型(tasktype == 3)的任务
	 */
	public List<TopicsListEntity> fliterData(List<TopicsListEntity> data) {
		// data must not be null. getTaskList always passes the result of filterOutExtraTaskById,
		// which is never null.
		List<TopicsListEntity> temp = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			TopicsListEntity cur = data.get(i);
			if (cur.tasktype == 3) {
				temp.add(cur);
			}
		}
		return temp;
	}
}
