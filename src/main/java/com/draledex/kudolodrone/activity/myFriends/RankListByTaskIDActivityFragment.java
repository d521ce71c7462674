/*
 * Shows a paged list of friends ranked for one task ID, fetched 10 rows at a time. newInstance
 * stores the ID in the arguments, and onCreateView reads it back, sets up the list and its
 * handlers, then loads page 1. Pull-to-refresh and tapping the error view reset page to 1 and
 * replace the rows, while load-more advances page and appends. getFriendsList sends the request
 * and its handler fills the adapter or shows a toast, and revertLoadMore undoes the page step when
 * a load-more fails. Tapping a row opens a chat with that friend.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gcssloop.view.utils.DensityUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.FriendEasyRecyclerAdapter;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.response.FriendListResponse;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

@Deprecated
public class RankListByTaskIDActivityFragment extends FragmentBase {

    @BindView(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;
    FriendEasyRecyclerAdapter mAdapter;
    /**
     * 1-based number of the page being requested; shared by the listeners and the response
     * handler, set to 1 by refresh, retry and the first load, raised by load-more and lowered by
     * revertLoadMore.
     */
    int page = 1;
    /**
     * Rows per request, sent to the server as a string.
     */
    final int PAGESIZE = 10;

    String taskID;

    /**
     * The ID travels in the arguments bundle under "taskID" because onCreateView reads it from
     * there, not from a constructor.
     */
    public static RankListByTaskIDActivityFragment newInstance(String taskID) {
        RankListByTaskIDActivityFragment fragment = new RankListByTaskIDActivityFragment();
        Bundle b = new Bundle();
        b.putString("taskID", taskID);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_list_by_task_id, container, false);
        ButterKnife.bind(this, view);

        // Must be read before the first getFriendsList call below, which sends taskID with the
        // request.
        taskID = getArguments().getString("taskID");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The colour has zero alpha, so rows are separated by a 0.5 dp transparent strip rather
        // than a visible line.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#00000000"), DensityUtils.dip2px(getActivity(), 0.5f), 0, 0);
        itemDecoration.setDrawLastItem(true);
        itemDecoration.setDrawHeaderFooter(true);

        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new FriendEasyRecyclerAdapter(getActivity());
        mRecyclerView.setAdapterWithProgress(mAdapter);
        mAdapter.setMore(R.layout.list_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request is sent, so page always names the page
                // being fetched; a failed load-more steps it back.
                page++;
                getFriendsList(false, true);
            }
        });
        mAdapter.setError(R.layout.empty_error);
        // Retrying from the error view starts over at page 1 and replaces whatever rows were
        // shown.
        mRecyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                getFriendsList(true, false);
            }
        });
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils.d("触发行点击--->" + position + "  " + mAdapter.getItem(position));
                Intent mIntent = new Intent(getActivity(), ChatActivity.class);
                // Passed as a String, as ChatActivity reads it with getStringExtra.
                mIntent.putExtra("friendID", "" + mAdapter.getItem(position).friendId);
                startActivity(mIntent);
            }
        });
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getFriendsList(true, false);
            }
        });

        // The first load uses the refresh path, so the adapter starts from a cleared list.
        page = 1;
        getFriendsList(true, false);

        return view;
    }

    @OnClick(R.id.actionbar_back)
    public void onBackClick() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause, both keyed by
        // SubFriendsListFragment's simple name.
        MobclickAgent.onPageStart(SubFriendsListFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SubFriendsListFragment.class.getSimpleName());
    }

    /**
     * isRefresh clears the adapter before adding results; isLoadMore rolls the page back and
     * pauses load-more on failure.
     * Success and failure both stop the refresh spinner.
     */
    public void getFriendsList(final boolean isRefresh, final boolean isLoadMore) {
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The spinner is stopped before decoding, so it stops even if decoding or
                    // parsing throws below.
                    mRecyclerView.setRefreshing(false);
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("好友--->" + ret);
                    FriendListResponse response = new Gson().fromJson(ret, FriendListResponse.class);

                    if (response != null) {
                        // A null res makes this line throw, and the catch below handles that like
                        // any other failure.
                        if (response.res.isSuccess) {
                            // Refresh replaces the rows; load-more keeps the existing rows and
                            // appends the new page after them.
                            if (isRefresh) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(response.getFriends());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String msg = "";
                            // Locale code 1 takes description, 3 takes descriptionJp, and any
                            // other value falls to descriptionEnglish; for example, a code of 2
                            // shows descriptionEnglish.
                            switch (LocaleUtils.getSystemLocale(getActivity())) {
                                case 1:
                                    msg = response.res.description;
                                    break;
                                case 3:
                                    msg = response.res.descriptionJp;
                                    break;
                                default:
                                    msg = response.res.descriptionEnglish;
                                    break;
                            }
                            // A null or empty server message falls back to the generic failure
                            // string.
                            if (TextUtils.isEmpty(msg)) {
                                showShortToast(R.string.social_friend_failed);
                            } else {
                                showShortToast("" + msg);
                            }
                            revertLoadMore(isLoadMore);
                        }
                    } else {
                        showShortToast(R.string.social_friend_failed);
                        revertLoadMore(isLoadMore);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.social_friend_failed);
                    // Any exception in decoding, parsing or reading the response lands here and is
                    // treated as a failed load.
                    revertLoadMore(isLoadMore);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // If responseBody is null, the String constructor throws; the inner catch
                    // keeps the toast and rollback below running.
                    LogUtils.d("好友超时--->" + new String(responseBody, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showShortToast(R.string.social_friend_timeout);
                mRecyclerView.setRefreshing(false);
                revertLoadMore(isLoadMore);

            }
        });
        // For example, after two successful load-mores page is 3, so this sends "3" and "10".
        api.socialGetFriendOrderList(taskID, ""+page, ""+ PAGESIZE);
    }

    /**
     * Example: a load-more for page 3 fails, page returns to 2, and the next load-more asks for 3
     * again; pauseMore stops the footer from firing again on its own. A failed refresh leaves page
     * alone, since the refresh already set it to 1.
     */
    private void revertLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            page--;
            mAdapter.pauseMore();
        }
    }
}
