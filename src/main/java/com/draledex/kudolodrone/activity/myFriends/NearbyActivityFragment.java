/*
 * Shows nearby users in a paged, pull-to-refresh EasyRecyclerView. page is the 1-based page number
 * sent to the server. A refresh, the initial load or a tap on the error view resets page to 1 and
 * reloads it. A load-more first increments page and then requests it. getFriendsList sends one
 * request and, on success, replaces the adapter's items (refresh) or appends to them (load more).
 * On a failed load-more, revertLoadMore lowers page again so the same page is asked for next time.
 */
package com.draledex.kudolodrone.activity.myFriends;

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
import com.draledex.kudolodrone.adapter.NearbyUserEasyRecyclerAdapter;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.response.UserSearchListResponse;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

@Deprecated
public class NearbyActivityFragment extends FragmentBase {

    NearbyUserEasyRecyclerAdapter mAdapter;
    @BindView(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;

    /**
     * Starts at 1 and is changed only by the listeners and by revertLoadMore, so it always names
     * the page most recently requested.
     */
    int page = 1;
    final int PAGESIZE = 10;

    public static NearbyActivityFragment newInstance() {
        NearbyActivityFragment fragment = new NearbyActivityFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);
        ButterKnife.bind(this, view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is fully transparent and 0.5dp tall, so it adds spacing between rows rather
        // than a visible line.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#00000000"), DensityUtils.dip2px(getActivity(), 0.5F),0,0);
        itemDecoration.setDrawLastItem(true);
        itemDecoration.setDrawHeaderFooter(true);
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new NearbyUserEasyRecyclerAdapter(getActivity());
        mRecyclerView.setAdapterWithProgress(mAdapter);

        // page is incremented before the request, so the request asks for the next page. A failure
        // undoes the increment through revertLoadMore.
        mAdapter.setMore(R.layout.list_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getFriendsList(false, true);
            }
        });

        mAdapter.setError(R.layout.empty_error);

        // Tapping the error view reloads from page 1 as a refresh, so the adapter's items are
        // replaced.
        mRecyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                getFriendsList(true, false);
            }
        });

        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils.d("触发行点击--->" + position + "  " + mAdapter.getItem(position));
            }
        });

        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getFriendsList(true, false);
            }
        });

        // The first load runs as a refresh of page 1, so the adapter is cleared before the results
        // are added.
        page = 1;
        getFriendsList(true, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SubFriendsListFragment.class.getSimpleName());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SubFriendsListFragment.class.getSimpleName());
    }

    /**
     * isRefresh 是否下拉刷新
     * isLoadMore 是否当点击加载更多
     */
    public void getFriendsList(final boolean isRefresh, final boolean isLoadMore) {
        // Sends the request with the current page and PAGESIZE, and handles the reply in the
        // callbacks. Both flags are passed on: isRefresh decides whether old rows are cleared, and
        // isLoadMore decides whether page is rolled back on any failure.
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The refresh spinner is stopped before parsing, so it also stops when parsing
                    // throws.
                    mRecyclerView.setRefreshing(false);
                    String ret = new String(responseBody,"UTF-8");
                    LogUtils.d("好友--->" + ret);

                    UserSearchListResponse response = new Gson().fromJson(ret, UserSearchListResponse.class);
                    if (response != null) {
                        if (response.res.isSuccess) {
                            // Items from a refresh replace the old list, while a load-more page is
                            // appended after the rows already shown.
                            if (isRefresh) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(response.getUserInfo());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String msg = "";
                            // Picks the error text that matches the system locale, using
                            // descriptionEnglish for every code other than 1 and 3.
                            int locale = LocaleUtils.getSystemLocale(getActivity());
                            switch (locale) {
                                case 1: //中文环境
                                    msg = response.res.description;
                                    break;
                                case 3: //日文环境
                                    msg = response.res.descriptionJp;
                                    break;
                                default://英文环境
                                    msg = response.res.descriptionEnglish;
                                    break;
                            }
                            // Falls back to the generic failure string when the server gives no
                            // text for this locale.
                            if(TextUtils.isEmpty(msg)){
                                showShortToast(R.string.social_friend_failed);
                            }else{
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
                    revertLoadMore(isLoadMore);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // Only the log line is guarded, so an unreadable or missing body still lets
                    // the toast, the spinner reset and the rollback run below.
                    LogUtils.d("好友超时--->"  + new String(responseBody,"UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showShortToast(R.string.social_friend_timeout);
                mRecyclerView.setRefreshing(false);
                revertLoadMore(isLoadMore);
            }
        });
        // Both values are sent as strings; for example, the second load-more sends "3" and "10".
        api.socialGetNearUser("" + page, "" + PAGESIZE);
    }


    /**
     * Only load-more requests changed page, so only they are undone. For example, if a load-more
     * from page 2 to 3 fails, page goes back to 2 and the adapter pauses its footer instead of
     * loading again.
     */
    private void revertLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            page--;
            mAdapter.pauseMore();
        }
    }

    @OnClick(R.id.actionbar_back)
    public void onBackClick() {
        finish();
    }

}
