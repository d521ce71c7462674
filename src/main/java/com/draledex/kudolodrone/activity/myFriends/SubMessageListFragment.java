/*
 * Shows a swipe-to-refresh list of messages kept in a local store and refreshes it from the
 * server. onCreateView binds the layout, creates the MsgService and adapter, fills the list from
 * the store, then calls getMessageList. A successful reply is written into the store, and the list
 * is rebuilt from the store rather than from the reply itself. Pull-to-refresh and taps on the
 * error view rerun the same request, and tapping a row opens ChatActivity for that row's userId.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.MessageEasyRecyclerAdapter;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.response.MessageListResponse;
import com.draledex.kudolodrone.db.MsgService;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.List;

@Deprecated
public class SubMessageListFragment extends FragmentBase {

    @BindView(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;

    MessageEasyRecyclerAdapter mAdapter;
    /**
     * Set in onCreateView; insertIntoLocalDatabase and getLocalData both go through it, so it must
     * exist before either runs.
     */
    MsgService service;

    public static SubMessageListFragment newInstance() {
        SubMessageListFragment fragment = new SubMessageListFragment();
        // An empty Bundle is attached so getArguments returns a non-null object.
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_friends_sub_messagelist, container, false);
        ButterKnife.bind(this, view);
        // Created before the first getLocalData and getMessageList calls below, which both need
        // it.
        service = new MsgService(getActivity());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MessageEasyRecyclerAdapter(getActivity());
        mRecyclerView.setAdapterWithProgress(mAdapter);

        mAdapter.setError(R.layout.empty_error);
        // Tapping the error layout retries the network request.
        mRecyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMessageList();
            }
        });
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils.d("触发行点击--->" + position + "  " + String.valueOf(mAdapter.getItem(position)));
                Intent mIntent = new Intent(getActivity(), ChatActivity.class);
                // The int userId is turned into a String by concatenating it onto an empty string,
                // because the extra is sent as text under friendID.
                mIntent.putExtra("friendID", "" + mAdapter.getItem(position).userId);
                startActivity(mIntent);
            }
        });

        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMessageList();
            }
        });
        // Local rows are shown first, so the list has content before the server reply arrives.
        mAdapter.clear();
        mAdapter.addAll(getLocalData());
        mAdapter.notifyDataSetChanged();

        getMessageList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch is reported as one page view.
        MobclickAgent.onPageStart(SubMessageListFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SubMessageListFragment.class.getSimpleName());
    }

    /**
     * Asynchronous: nothing is returned here, and the list is updated only inside the handler
     * callbacks.
     */
    public void getMessageList() {

        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("消息--->" + new String(responseBody));
                    MessageListResponse response = new Gson().fromJson(ret, MessageListResponse.class);
                    if (response != null) {
                        // If res is missing, the NullPointerException is caught below and shown as
                        // the generic failure toast.
                        if (response.res.isSuccess) {
                            insertIntoLocalDatabase(response.getMessageList());
                            mAdapter.clear();
                            // The list shows what queryAllExceptMeSend returns after the insert,
                            // not the raw server list.
                            mAdapter.addAll(getLocalData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String msg = "";
                            // Picks the server's description by locale code. For example, code 3
                            // shows descriptionJp, and any code other than 1 to 3 falls back to
                            // descriptionEnglish.
                            switch (LocaleUtils.getSystemLocale(getActivity())) {
                                case 1:
                                    //中文
                                    msg = response.res.description;
                                    break;
                                case 2:
                                    //英文
                                    msg = response.res.descriptionEnglish;
                                    break;
                                case 3:
                                    //日语
                                    msg = response.res.descriptionJp;
                                    break;
                                default:
                                    msg = response.res.descriptionEnglish;
                                    break;
                            }
                            // A null or empty description in the chosen language falls back to the
                            // generic failure string.
                            if (TextUtils.isEmpty(msg)) {
                                showShortToast(R.string.social_msg_failed);
                            } else {
                                showShortToast("" + msg);
                            }
                        }
                    } else {
                        showShortToast(R.string.social_msg_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.social_msg_failed);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every transport failure is reported as a timeout, whatever the status code.
                showShortToast(R.string.social_msg_timeout);
            }
        });
        api.socialGetMessageList();
    }

    public void insertIntoLocalDatabase(List<MessageListResponse.MessageListEntity> data) {
        service.insertAllMsg(data);
    }

    /**
     * Both the first display and each successful refresh read through this method.
     */
    public List<MessageListResponse.MessageListEntity> getLocalData() {
        return service.queryAllExceptMeSend();
    }

}
