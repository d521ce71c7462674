/*
 * Lets the user search other users by name and send them a friend request. Typing in the
 * action-bar field, pressing the search key or button, pulling to refresh, or tapping the error
 * view all reset page to 1 and call searchUserList. That method posts a search request and, on
 * success, fills mAdapter, replacing the old rows when isRefresh is true. showAddFriendDialog
 * collects a request message and hands it to addFriendAction. When that request succeeds, the
 * adapter row at dataPos is marked as a friend. Views come from ButterKnife and stay null until
 * onCreateView has bound them.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gcssloop.view.utils.DensityUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.UserSearchEasyRecyclerAdapter;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.request.SocialAddFriendRequest;
import com.draledex.kudolodrone.bean.request.SocialUserSearchRequest;
import com.draledex.kudolodrone.bean.response.BaseResponse;
import com.draledex.kudolodrone.bean.response.UserSearchListResponse;
import com.draledex.kudolodrone.utils.InputTools;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

/**
 * 好友添加页面Fragment
 *
 */

@Deprecated
public class AddFriendActivityFragment extends FragmentBase {

    @BindView(R.id.actionbar_search)
    TextView mActionbarSearch;
    @BindView(R.id.actionbar_search_input)
    EditText mActionbarSearchInput;
    @BindView(R.id.actionbar_search_clear)
    ImageView mActionbarSearchClear;
    @BindView(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;
    /**
     * Built in onCreateView with this fragment as an argument. It holds the search results and the
     * fixed footer row.
     */
    UserSearchEasyRecyclerAdapter mAdapter;

    /**
     * Page number sent with each search. Every place in this file that starts a search first sets
     * it back to 1.
     */
    int page = 1;
    /**
     * Sent as maxnum, so one search asks for at most 100 users.
     */
    final int PAGESIZE = 100;

    public AddFriendActivityFragment() {
    }

    public static AddFriendActivityFragment newInstance() {
        AddFriendActivityFragment fragment = new AddFriendActivityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_friend, container, false);
        // Must run before any of the @BindView fields below are used, or they are still null.
        ButterKnife.bind(this, view);

        // Clears focus when the keyboard closes. The focus listener only reopens the keyboard when
        // focus is gained, so without this a later focus change would not show it again.
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                LogUtils.d("当前输入法111状态---->" + isOpen);
                if (!isOpen) {
                    mActionbarSearchInput.clearFocus();
                }
            }
        });

        // The clear button starts hidden. The text watcher below shows it once the field holds at
        // least one character.
        mActionbarSearchClear.setVisibility(View.GONE);
        mActionbarSearchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputTools.ShowKeyboard(v);
                }
            }
        });
        mActionbarSearchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mActionbarSearchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The search key and Enter both hide the keyboard. A search runs only if the
                // trimmed text is not empty, so input of only spaces does nothing here. Returning
                // false leaves the key to the EditText's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    UIUtil.hideKeyboard(getActivity());
                    if (!TextUtils.isEmpty(mActionbarSearchInput.getText().toString().trim())) {
                        page = 1;
                        searchUserList(true, false);
                    }
                }
                return false;
            }
        });
        mActionbarSearchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("点击触发--->" + mActionbarSearchInput.isFocusable());
                // A tap on an already focused field fires no focus change, so the keyboard is
                // shown here directly.
                UIUtil.showKeyboard(getActivity(), mActionbarSearchInput);
            }
        });
        mActionbarSearchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is hidden whenever the text becomes empty, including after
                // onClearClick sets it to "".
                if (s.length() == 0) {
                    mActionbarSearchClear.setVisibility(View.GONE);
                } else {
                    mActionbarSearchClear.setVisibility(View.VISIBLE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Divider lines are 0.5dp thick with no side insets. They are also drawn below the last
        // item and around the header and footer, so the footer row is separated too.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#e5e5e5"), DensityUtils.dip2px(getActivity(), 0.5f), 0, 0);
        itemDecoration.setDrawLastItem(true);
        itemDecoration.setDrawHeaderFooter(true);
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new UserSearchEasyRecyclerAdapter(getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setError(R.layout.empty_error);
        // The error layout works as a retry button and restarts the search from page 1.
        mRecyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                searchUserList(true, false);
            }
        });

        // A fixed footer that opens NearbyActivity when tapped. It has no changing content, so
        // onBindView does nothing.
        mAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View bottomView = getActivity().getLayoutInflater().inflate(R.layout.listitem_friend_addfriend_bottom, null);
                bottomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(NearbyActivity.class);
                    }
                });
                return bottomView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

        // A row tap only logs the position and item; it starts no action.
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils.d("触发行点击--->" + position + "  " + mAdapter.getItem(position));
            }
        });

        // Pull-to-refresh repeats the current search from page 1 and replaces the list once the
        // response arrives.
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                searchUserList(true, false);
            }
        });
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the page's time is counted only while it is in the
        // foreground.
        MobclickAgent.onPageStart(AddFriendActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AddFriendActivityFragment.class.getSimpleName());
    }

    @OnClick(R.id.actionbar_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.actionbar_cancel)
    public void onCancelClick() {
        // Unlike onBackClick, cancel hides the keyboard before closing the activity.
        UIUtil.hideKeyboard(getActivity());
        finish();
    }

    @OnClick(R.id.actionbar_search_clear)
    public void onClearClick() {
        // Setting the text to "" also triggers the text watcher, which hides this clear button.
        // The list is emptied as well, but only when it has rows.
        mActionbarSearchInput.setText("");
        page = 1;
        LogUtils.d("清理当前数据集合--->" + mAdapter.getCount());
        if (mAdapter.getCount() > 0)
            mAdapter.clear();
    }

    @OnClick(R.id.actionbar_search)
    public void onSearchClick() {
        page = 1;
        searchUserList(true, false);
    }

    /**
     * Sends a search for the current field text at the current page. When isRefresh is true, a
     * successful response replaces the rows; otherwise it is appended to them.
     */
    public void searchUserList(boolean isRefresh, boolean isLoadMore) {
        SocialUserSearchRequest request = new SocialUserSearchRequest();
        String name = mActionbarSearchInput.getText().toString();
        // Only a completely empty field skips the request. The text is sent as typed, untrimmed.
        if (!TextUtils.isEmpty(name)) {
            request.name = name;
            request.page = page;
            request.maxnum = PAGESIZE;

            AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        LogUtils.d("搜索用户--->" + new String(bytes, "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The refresh spinner is stopped first, so it stops even when parsing
                        // below throws.
                        mRecyclerView.setRefreshing(false);
                        String ret = new String(bytes, "UTF-8");
                        LogUtils.d("搜索用户--->" + ret);
                        // Gson returns null for an empty body, which leads to the generic failure
                        // toast in the else branch.
                        UserSearchListResponse response = new Gson().fromJson(ret, UserSearchListResponse.class);
                        if (response != null) {
                            if (response.res.isSuccess) {
                                // Refresh clears before adding. For example, with 5 rows shown and
                                // a response of 3 users, a refresh leaves 3 rows, while a
                                // non-refresh call leaves 8.
                                if (isRefresh) {
                                    LogUtils.d("搜索用户刷新,数量--->" + mAdapter.getCount());
                                    if (mAdapter.getCount() > 0) {
                                        mAdapter.clear();
                                    }
                                }
                                mAdapter.addAll(response.getUserInfo());
                                mAdapter.notifyDataSetChanged();
                                // Dropping focus after results arrive lets the keyboard listener
                                // and focus listener start over on the next tap.
                                mActionbarSearchInput.clearFocus();
                            } else {
                                //搜索失败
                                String msg ;
                                // The server's error text is chosen by the int from LocaleUtils: 1
                                // uses description, 3 uses descriptionJp, and any other value uses
                                // descriptionEnglish.
                                switch (LocaleUtils.getSystemLocale(getActivity())){
                                    case 1:
                                        msg = response.res.description;
                                        break;
                                    case 3:
                                        msg = response.res.descriptionJp;
                                        break;
                                    default :
                                        msg = response.res.descriptionEnglish;
                                        break;
                                }

                                // If the chosen text is null or empty, the localized generic
                                // failure string is shown instead.
                                if (TextUtils.isEmpty(msg)) {
                                    showShortToast(R.string.social_search_failed);
                                } else {
                                    showShortToast("" + msg);
                                }
                            }
                        } else {
                            showShortToast(R.string.social_search_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.social_search_failed);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Every transport failure stops the spinner and is reported as a timeout,
                    // whatever the cause.
                    mRecyclerView.setRefreshing(false);
                    showShortToast(R.string.social_search_timeout);
                }
            });
            api.socialUserSearch(request);
        }

    }

    /**
     * 显示发送好友请求留言的浮动层
     */
    public void showAddFriendDialog(int dataPos, int friendid) {
        // dataPos and friendid are passed unchanged to addFriendAction. dataPos must be the
        // adapter position of the user with friendid, because the success handler updates that
        // row.
        final Dialog dialog = new Dialog(getActivity(),
                R.style.Dialog);
        View v = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_add_friend_request, null);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        final EditText messageET = (EditText) v.findViewById(R.id.msgET);
        final View ok = v.findViewById(R.id.ok);
        final View cancel = v.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = messageET.getText().toString().trim();
                // An empty or spaces-only message keeps the dialog open and shows a toast instead
                // of sending.
                if (TextUtils.isEmpty(msg)) {
                    showShortToast(R.string.social_addrequest_message_empty);
                } else {
                    // The dialog closes before the request is sent, and the message is sent
                    // trimmed.
                    dialog.dismiss();
                    addFriendAction(dataPos, friendid, msg);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        dialog.show();

    }

    /**
     * Posts a friend request carrying friendId and the message. On success it marks the adapter
     * item at dataPos with isFriend = 1 and redraws the list, and on failure it only shows a
     * toast.
     */
    public void addFriendAction(final int dataPos, int friendid, String msg) {
        SocialAddFriendRequest request = new SocialAddFriendRequest();
        request.friendId = friendid;
        request.message = msg;
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String ret = new String(bytes, "UTF-8");
                    LogUtils.d("添加好友--->" + ret);
                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response != null) {
                        if (response.res.isSuccess) {
                            showShortToast(R.string.social_addrequest_success);
                            //设置本地数据元素的状态
                            mAdapter.getItem(dataPos).isFriend = 1;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showShortToast(R.string.social_addrequest_failed);
                        }
                    } else {
                        showShortToast(R.string.social_addrequest_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.social_addrequest_failed);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any transport failure is reported with the timeout message, and the row keeps
                // its state.
                showShortToast(R.string.social_addrequest_timeout);
            }
        });
        api.socialAddFriends(request);
    }

}
