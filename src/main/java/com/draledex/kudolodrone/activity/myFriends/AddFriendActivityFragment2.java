/*
 * Searches other users by name and sends friend requests to them. onCreateView binds the views and
 * hides the clear icon until the input has text. It also sets up the result list with a divider
 * and an adapter that is given this fragment. The search button resets the page to 1 and calls
 * searchUserList, which sends the name, page and page size asynchronously and then replaces the
 * list rows with the results. showAddFriendDialog collects a non-empty message and passes it to
 * addFriendAction, which sends the request and reports the outcome in a toast.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gcssloop.view.utils.DensityUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.BaseRecyclerAdapter;
import com.draledex.kudolodrone.adapter.UserSearchRecyclerAdapter;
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

import java.util.ArrayList;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

@Deprecated
public class AddFriendActivityFragment2 extends FragmentBase {

    @BindView(R.id.actionbar_search)
    TextView mActionbarSearch; // 搜索

    @BindView(R.id.actionbar_search_input)
    EditText mActionbarSearchInput; // 搜索框

    @BindView(R.id.actionbar_search_clear)
    ImageView mActionbarSearchClear; // 输入内容清空

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    UserSearchRecyclerAdapter mAdapter;

    /**
     * The page number sent with each search. Both the search button and the clear icon reset it to
     * 1.
     */
    int page = 1;

    /**
     * Sent as maxnum, the largest number of users that one search asks the server to return.
     */
    final int PAGESIZE = 100;

    /**
     * Attaches an empty Bundle as the arguments, so getArguments() is non-null even though nothing
     * is read from it here.
     */
    public static AddFriendActivityFragment2 newInstance() {
        AddFriendActivityFragment2 fragment = new AddFriendActivityFragment2();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_friend_2, container, false);
        // Fills the @BindView fields. Every use of mActionbarSearchInput, mActionbarSearchClear
        // and mRecyclerView below depends on this running first.
        ButterKnife.bind(this, view);

        // This listener is tied to the hosting activity and only logs whether the keyboard is
        // open. It does not affect the search.
        KeyboardVisibilityEvent.setEventListener(
                getActivity(),
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        LogUtils.i("当前输入法状态---->" + isOpen);
                    }
                });

        // The input starts empty, so the clear icon starts hidden. The text watcher below shows
        // and hides it from then on.
        mActionbarSearchClear.setVisibility(View.GONE);

        mActionbarSearchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputTools.ShowKeyboard(v);
                }
            }
        });

        mActionbarSearchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("点击触发--->"+mActionbarSearchInput.isFocusable());
                UIUtil.showKeyboard(getActivity(), mActionbarSearchInput);
            }
        });

        mActionbarSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "a" makes the length 1 and shows the icon. Deleting back to an empty
                // string hides it again, and so does setText("") from onClearClick.
                if (s.length() == 0) {
                    mActionbarSearchClear.setVisibility(View.GONE);
                } else {
                    mActionbarSearchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is colour #e5e5e5 and 0.5dp thick, converted to pixels for the current
        // screen density. It has no left or right padding.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#e5e5e5"), DensityUtils.dip2px(getActivity(), 0.5f), 0, 0);
        itemDecoration.setDrawLastItem(true);
        itemDecoration.setDrawHeaderFooter(true);
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter is given this fragment as its second argument, along with the activity.
        mAdapter = new UserSearchRecyclerAdapter(getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                LogUtils.i("触发行点击--->" + position + "  " + mAdapter.getItem(position));
            }
        });
        // The list starts with an empty data set and stays empty until the first successful
        // search.
        mAdapter.addDatas(new ArrayList());
        mAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same class name as the page key, so
        // the analytics tool can pair the two calls.
        MobclickAgent.onPageStart(AddFriendActivityFragment2.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AddFriendActivityFragment2.class.getSimpleName());
    }

    @OnClick(R.id.actionbar_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.actionbar_search_clear)
    public void onClearClick() {
        // Clearing the text also fires the text watcher, which hides the clear icon.
        mActionbarSearchInput.setText("");
        page = 1;
        // The adapter is cleared and redrawn only when it holds rows. An empty list is left as it
        // is.
        if (mAdapter.size() > 0) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.actionbar_search)
    public void onSearchClick() {
        // Each press of the search button starts again from the first page and refreshes the list,
        // so earlier results are replaced rather than appended.
        page = 1;
        searchUserList(true, false);
    }

    /**
     * When isRefresh is true, a successful response clears the existing rows before the new users
     * are added. When it is false, the new users are appended.
     */
    public void searchUserList(boolean isRefresh, boolean isLoadMore) {
        SocialUserSearchRequest request = new SocialUserSearchRequest();
        String name = mActionbarSearchInput.getText().toString();
        // An empty input sends no request and shows no message, so pressing search with no text
        // does nothing.
        if (!TextUtils.isEmpty(name)) {
            request.name = name;
            request.page = page;
            request.maxnum = PAGESIZE;

            AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        LogUtils.i("搜索用户--->" + new String(responseBody, "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.i("搜索用户--->" + ret);
                        // A null parse result goes to the generic failure toast. Any exception
                        // thrown while decoding or parsing is caught below and shows the same
                        // toast.
                        UserSearchListResponse response = new Gson().fromJson(ret, UserSearchListResponse.class);
                        if (response != null) {
                            if (response.res.isSuccess) {
                                // For example, with 5 rows shown and a refresh that returns 3
                                // users, the list ends with those 3; without a refresh it would
                                // hold 8.
                                if (isRefresh) {
                                    mAdapter.clear();
                                }
                                mAdapter.addDatas(response.getUserInfo());
                                mAdapter.notifyDataSetChanged();

                            } else {
                                int language = LocaleUtils.getSystemLocale(getActivity());
                                String msg;
                                // 1: Chinese description, 3: Japanese description, otherwise English
                                switch (language) {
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
                                // If the server gives no text for the chosen language, the local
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Every transport-level failure, whatever its status code, is reported to the
                    // user with the timeout message.
                    showShortToast(R.string.social_search_timeout);
                }
            });
            api.socialUserSearch(request);
        }
    }

    /**
     * friendid is captured by the OK handler and passed unchanged to addFriendAction. Closing or
     * cancelling the dialog sends nothing.
     */
    public void showAddFriendDialog(final int friendid) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        // The dialog layout is inflated with no parent because the Dialog supplies its own window
        // through setContentView.
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_friend_request, null);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        final EditText messageET = (EditText) v.findViewById(R.id.msgET);
        View       ok = v.findViewById(R.id.ok);
        View       cancel = v.findViewById(R.id.cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is trimmed, so input made only of spaces counts as empty. In that
                // case a toast is shown and the dialog stays open.
                String msg = messageET.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    showShortToast(R.string.social_addrequest_message_empty);
                } else {
                    // The dialog is dismissed before the request is sent, so the result toast
                    // appears after the dialog has closed.
                    dialog.dismiss();
                    addFriendAction(friendid, msg);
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
     * Sends the friend request asynchronously. The user sees the success string only when the
     * response parses and its res.isSuccess flag is true; otherwise a failed or timeout toast is
     * shown.
     */
    public void addFriendAction(final int friendid, String msg) {
        SocialAddFriendRequest request = new SocialAddFriendRequest();
        request.friendId = friendid;
        request.message = msg;
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.i("添加好友--->" + ret);
                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response != null) {
                        if (response.res.isSuccess) {
                            showShortToast(R.string.social_addrequest_success);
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(R.string.social_addrequest_timeout);
            }
        });
        api.socialAddFriends(request);
    }

}
