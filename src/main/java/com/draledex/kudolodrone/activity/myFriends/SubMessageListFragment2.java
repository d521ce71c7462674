/*
 * Shows one row per chat partner, taken from a local message store, and refreshes the store from
 * the server each time the fragment resumes. onCreateView sets up the list and fills it from the
 * store through fliterMsgID. onResume calls getMessageList, and a successful reply is saved to the
 * store before the list is rebuilt the same way. fliterMsgID keeps each distinct sender id in
 * first-seen order, skips the local user, and asks the store for the latest chat with each one.
 * Tapping a row marks that conversation read and opens ChatActivity for the other party.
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class SubMessageListFragment2 extends FragmentBase {

    @BindView(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;

    MessageEasyRecyclerAdapter mAdapter;
    /**
     * Created in onCreateView; the read-status update, the inserts and every query in fliterMsgID
     * depend on it.
     */
    MsgService service;

    public static SubMessageListFragment2 newInstance() {
        SubMessageListFragment2 fragment = new SubMessageListFragment2();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_friends_sub_messagelist, container, false);
        ButterKnife.bind(this, view);
        service = new MsgService(getActivity());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MessageEasyRecyclerAdapter(getActivity());
        mRecyclerView.setAdapterWithProgress(mAdapter);

        mAdapter.setError(R.layout.empty_error);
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
                String sendID = "" + mAdapter.getItem(position).userId;
                String toID = "" + mAdapter.getItem(position).toUserID;

                // mainApp comes from FragmentBase, and its UID is compared with the row's ids as
                // strings.
                String localUID = mainApp.getUID();
                // The friend is whoever is not the local user. For example, with local uid 7,
                // userId 7 and toUserID 12, friendID is 12; with userId 12, it is 12 as well.
                if (sendID.equals(localUID)) {
                    //自己发送的
                    service.updateMsgListReadStatusByFriendID(toID);
                    Intent mIntent = new Intent(getActivity(), ChatActivity.class);
                    mIntent.putExtra("friendID", toID);
                    startActivity(mIntent);
                } else {
                    //接收的消息
                    service.updateMsgListReadStatusByFriendID(sendID);
                    Intent mIntent = new Intent(getActivity(), ChatActivity.class);
                    mIntent.putExtra("friendID", sendID);
                    startActivity(mIntent);
                }
            }
        });

        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMessageList();
            }
        });
        mAdapter.clear();
        // Local rows appear at once; the server request is left to onResume, which runs after
        // onCreateView.
        mAdapter.addAll(fliterMsgID(getLocalData()));
        mAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SubMessageListFragment2.class.getSimpleName());
        // Requesting here means each return to the fragment refetches, including the first time it
        // is shown.
        getMessageList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SubMessageListFragment2.class.getSimpleName());
    }

    public void getMessageList() {

        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("消息--->" + new String(responseBody));
                    MessageListResponse response = new Gson().fromJson(ret, MessageListResponse.class);
                    if (response != null) {
                        // A missing res throws, and the catch below turns that into the generic
                        // failure toast.
                        if (response.res.isSuccess) {

                            insertIntoLocalDatabase(response.getMessageList());
                            mAdapter.clear();
                            // The list is rebuilt from the store after the insert, so it passes
                            // through the same per-partner filtering as the first display.
                            mAdapter.addAll(fliterMsgID(getLocalData()));
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String msg = "";
                            // Locale code 1 selects description, 2 selects descriptionEnglish and
                            // 3 selects descriptionJp; any other code falls back to English.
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
                            // A null or empty description falls back to the generic failure
                            // string.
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
                // Every transport failure is shown as a timeout, whatever the status code.
                showShortToast(R.string.social_msg_timeout);
            }
        });
        api.socialGetMessageList();
    }

    public void insertIntoLocalDatabase(List<MessageListResponse.MessageListEntity> data) {
        service.insertAllMsg(data);
    }

    public List<MessageListResponse.MessageListEntity> getLocalData() {
        // Returns every stored message, including ones the local user sent; fliterMsgID narrows
        // this down.
        return service.queryAll();
    }

    //过滤msg id
    public List<MessageListResponse.MessageListEntity> fliterMsgID(List<MessageListResponse.MessageListEntity> temp) {
        // The keys remove duplicate userIds while keeping the order in which they first appear;
        // the value only repeats the key. For example, userIds 5, 9, 5, 7 give the keys 5, 9, 7.
        LinkedHashMap<Integer, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < temp.size(); i++) {
            map.put(temp.get(i).userId, temp.get(i).userId);
        }

        List<MessageListResponse.MessageListEntity> listTemp = new ArrayList<>();


        String localUID = mainApp.getUID();

        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            LogUtils.d("key= " + String.valueOf(entry.getKey()) + " and value= " + String.valueOf(entry.getValue()));
            // The local user's own id is skipped. With local uid 9, the keys 5, 9, 7 lead to
            // queries for 5 and 7 only.
            if (!localUID.equals("" + String.valueOf(entry.getKey()))) {
                // The store supplies the row shown for this user. A null result is dropped, so the
                // output can be shorter than the number of distinct ids.
                MessageListResponse.MessageListEntity cur = service.queryRecentChat(entry.getKey());
                if (cur != null) {
                    listTemp.add(cur);
                }
            }
        }

        // Rows keep the order in which their senders first appear in the input list.
        return listTemp;
    }

}
