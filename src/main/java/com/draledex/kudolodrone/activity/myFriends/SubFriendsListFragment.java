/*
 * Shows the user's own friend list in pages of 10, opens a chat when a row is tapped, and deletes
 * a friend after a long press and a confirmation dialog. onCreateView configures the list and its
 * handlers, then loads page 1. Refresh, retry from the error view and a successful deletion reset
 * page to 1 and replace the rows, while load-more advances page and appends. getFriendsList and
 * deleteFriend each send one request through AsyncApi and react in their handlers, and both they
 * and the listeners change the shared page field. On a network failure, a load-more rolls page
 * back and pauses the footer, and any other load shows the error view.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.content.DialogInterface;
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

import com.gcssloop.view.utils.DensityUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.FriendEasyRecyclerAdapter;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.request.SocialDeleteFriendRequest;
import com.draledex.kudolodrone.bean.response.BaseResponse;
import com.draledex.kudolodrone.bean.response.FriendListResponse;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

@Deprecated
public class SubFriendsListFragment extends FragmentBase {

    @BindView(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;
    FriendEasyRecyclerAdapter mAdapter;
    /**
     * 1-based number of the page being requested; reset to 1 before every full reload and raised
     * by load-more.
     */
    int page = 1;
    final int PAGESIZE = 10;

    /**
     * The bundle is empty and nothing is read back from it; the list is not scoped by any ID.
     */
    public static SubFriendsListFragment newInstance() {
        SubFriendsListFragment fragment = new SubFriendsListFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_friends_sub_friendslist, container, false);
        ButterKnife.bind(this, view);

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
                // page advances before the request is sent; only the network-failure path in
                // getFriendsList steps it back.
                page++;
                getFriendsList(false, true);
            }
        });
        mAdapter.setError(R.layout.empty_error);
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
                // Passed as a String built from friendId; the chat screen receives it under
                // "friendID".
                mIntent.putExtra("friendID", "" + mAdapter.getItem(position).friendId);
                startActivity(mIntent);
            }
        });
        mAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                LogUtils.d("当前长按--->" + mAdapter.getItem(position));
                // The dialog's OK button deletes the friend and Cancel only dismisses it; nothing
                // changes until OK is pressed.
                showAlertDialog(getString(R.string.social_deletefriend_alert),
                        getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The item is looked up again by the captured position when OK is
                                // pressed, and its id field is sent, not the friendId used for
                                // chat.
                                deleteFriend(mAdapter.getItem(position).id);
                            }
                        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                // Returning true consumes the long press.
                return true;
            }
        });
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getFriendsList(true, false);
            }
        });

        page = 1;
        // The first load uses the refresh path, so the adapter starts from a cleared list.
        getFriendsList(true, false);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under this class's simple name.
        MobclickAgent.onPageStart(SubFriendsListFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SubFriendsListFragment.class.getSimpleName());
    }

    /**
     * isRefresh clears the adapter before adding results; isLoadMore is read on failure. Both the
     * success and failure paths stop the refresh spinner.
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
                        // A null res makes this line throw, and the catch below shows the generic
                        // failure toast.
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
                            // other value falls to descriptionEnglish.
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
                        }
                    } else {
                        // A null parse result, as with a failure reported by the server, leaves
                        // page and the load-more footer unchanged; only the toast is shown.
                        showShortToast(R.string.social_friend_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.social_friend_failed);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // This handler runs when the request itself fails, not when the server answers
                // with an error.
                showShortToast(R.string.social_friend_timeout);
                mRecyclerView.setRefreshing(false);
                // Example: a load-more for page 2 times out, page returns to 1 and the footer
                // pauses; a refresh or first-load failure instead shows the error view, whose
                // click retries page 1.
                if (isLoadMore) {
                    page--;
                    mAdapter.pauseMore();
                } else {
                    mRecyclerView.showError();
                }
            }
        });
        // page and PAGESIZE go as decimal strings, for example "1" and "10" on the first load; no
        // task ID is sent.
        api.socialGetFriendList("" + page, "" + PAGESIZE);
    }

    /**
     * 删除好友
     */
    public void deleteFriend(int fid) {
        SocialDeleteFriendRequest request = new SocialDeleteFriendRequest();
        // fid is the row's id field taken from the long-pressed item.
        request.id = fid;

        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    // Logs the body decoded with the platform default charset, while parsing uses
                    // the UTF-8 string built above.
                    LogUtils.d("删除动作--->" + new String(responseBody));
                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);

                    if (response != null) {
                        // On success the whole list is reloaded from page 1 rather than removing
                        // the row locally, so the adapter matches the server after the delete.
                        if (response.res.isSuccess) {
                            showShortToast(R.string.social_delete_success);
                            page = 1;
                            getFriendsList(true, false);
                        } else {
                            String msg = "";
                            // Same locale choice as the list load: code 1 takes description, 3
                            // takes descriptionJp, and any other value falls to
                            // descriptionEnglish.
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
                            // A null or empty server message falls back to the generic
                            // delete-failure string.
                            if (TextUtils.isEmpty(msg)) {
                                showShortToast(R.string.social_delete_failed);
                            } else {
                                showShortToast("" + msg);
                            }
                        }
                    } else {
                        showShortToast(R.string.social_delete_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A decoding error, a null res or any other exception while handling the reply
                    // ends here, and the list is not reloaded.
                    showShortToast(R.string.social_delete_failed);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure only shows a toast; the list and page stay as they were.
                showShortToast(R.string.social_delete_timeout);
            }
        });
        api.socialDeleteFriend(request);
    }
}
