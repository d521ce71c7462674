/*
 * Shows a chat with one friend, whose ID arrives in the "friendID" argument. The local message
 * store is where the list is drawn from: every server fetch is first written into it, then a page
 * of PAGESIZE rows for fID and page is read back, reversed and inserted at the top of the adapter.
 * onCreateView binds the views, loads the friend's name, shows stored messages, fetches page 1 and
 * starts a poll that repeats every 60000 ms. Sending, deleting and friend-request replies go
 * through AsyncApi callbacks that parse JSON with Gson and pick a localized error text on failure.
 * The page field is shared by all loads: pull-down raises it, and refresh paths reset it to 1.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.draledex.kudolodrone.adapter.MessageChatEasyRecyclerAdapter;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.request.SociaSendMessageRequest;
import com.draledex.kudolodrone.bean.request.SocialDeleteMessageRequest;
import com.draledex.kudolodrone.bean.request.SocialRejectFriendRequest;
import com.draledex.kudolodrone.bean.request.SocialVerifyFriendRequest;
import com.draledex.kudolodrone.bean.request.UserInfoRequest;
import com.draledex.kudolodrone.bean.response.BaseResponse;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.bean.response.MessageListResponse;
import com.draledex.kudolodrone.bean.response.UserInfoResponse;
import com.draledex.kudolodrone.db.MsgService;
import com.draledex.kudolodrone.utils.DateUtils;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Collections;
import java.util.List;

/**
 * Build instances through newInstance, because onCreateView reads the friendID argument
 * unconditionally and getArguments() would otherwise return null.
 */
@Deprecated
public class ChatActivityFragment extends FragmentBase {
    @BindView(R.id.sendText)
    EditText mSendText;
    @BindView(R.id.actionbar_title)
    TextView mActionbarTitle;
    @BindView(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;

    /**
     * Holds the visible rows; the delete and modify methods address it by position, so positions
     * must match its current order.
     */
    MessageChatEasyRecyclerAdapter mAdapter;

    /**
     * Friend ID kept as text from the arguments; it is passed to the server and the store as a
     * string and parsed to int where a request needs a number.
     */
    String fID;

    MsgService mMsgService;

    /**
     * Shared page counter: pull-to-refresh increments it and refresh paths reset it to 1.
     * getMessageList reads it when sending the request and again, through getLocalData, when the
     * reply arrives.
     */
    int page = 1;

    /**
     * Rows per page for both the server request and the local query; with page 3 the server is
     * asked for page "3" with size "20".
     */
    final int PAGESIZE = 20;

    /**
     * Starts as an empty bean so sendMessageAction has something to store before getUserInfoByID
     * answers; that method replaces it on success.
     */
    LoginResponse.UserInfoBean mFriendUserInfoBean = new LoginResponse.UserInfoBean();



    /**
     * Stores the ID under the "friendID" key that onCreateView reads back.
     */
    public static ChatActivityFragment newInstance(String friendID) {
        ChatActivityFragment fragment = new ChatActivityFragment();
        Bundle b = new Bundle();
        b.putString("friendID", friendID);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        // Binding must come before any use of mSendText, mActionbarTitle or mRecyclerView below.
        ButterKnife.bind(this, view);

        mMsgService = new MsgService(getActivity());
        // fID must be set before getUserInfoByID and getLocalData, which both read it.
        fID = getArguments().getString("friendID");

        getUserInfoByID();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fully transparent 0.5 dp divider, giving spacing between rows without a visible line.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#00000000"), DensityUtils.dip2px(getActivity(), 0.5f), 0,0);
        itemDecoration.setDrawLastItem(true);
        itemDecoration.setDrawHeaderFooter(true);
        mRecyclerView.addItemDecoration(itemDecoration);


        mAdapter = new MessageChatEasyRecyclerAdapter(getActivity(),this);
        mRecyclerView.setAdapterWithProgress(mAdapter);
        mAdapter.setError(R.layout.empty_error);
        // Tapping the error layout retries from page 1 with a full refresh.
        mRecyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                getMessageList(true, false);
            }
        });

        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                LogUtils.d("触发行点击--->" +position+"  "+mAdapter.getItem(position));

            }

        });

        // Long-press asks for confirmation and then decides by sender. The row's userId is
        // compared with the logged-in UID: the user's own messages are only removed from the store
        // and the list, while other messages are deleted on the server first and removed locally
        // only if that succeeds.
        mAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                LogUtils.d("当前长按--->" +mAdapter.getItem(position));
                showAlertDialog(getString(R.string.social_delete_alert), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Prefixing "" turns the numeric userId into a string so equals can
                        // compare it with the UID string.
                        String sendID = "" + mAdapter.getItem(position).userId;
                        String localUID = mainApp.getUID();
                        if(sendID.equals(localUID)){
                            LogUtils.d("自己发的,删除本地即可");
                            // Passes both the row's server id and its local msgid; the local
                            // delete is keyed by msgid.
                            deleteLocalOneMsg(position,mAdapter.getItem(position).id,mAdapter.getItem(position).msgid);
                        }else{
                            LogUtils.d("远端的,删除远端后删除本地");
                            deleteRemoteOneMsg(position,mAdapter.getItem(position).id,mAdapter.getItem(position).msgid);
                        }
                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                return false;
            }

        });

        // Pull-down loads the next older page. For example, page goes from 1 to 2, and
        // getMessageList(false, true) keeps the existing rows and inserts that page's 20 rows at
        // position 0.
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.d("下拉需要去加载本地之前的");
                page++;
                getMessageList(false, true);
            }
        });

        // Shows stored messages at once, before any network reply, in the same reversed order
        // getMessageList uses; the page-1 refresh that follows rebuilds this list when the server
        // answers.
        mAdapter.clear();
        List<MessageListResponse.MessageListEntity> tempList = getLocalData();
        Collections.reverse(tempList);
        mAdapter.addAll(tempList);
        mAdapter.notifyDataSetChanged();
        page = 1;
        getMessageList(true, false);

        // The first poll runs 60000 ms after the view is created; mRunnable reposts itself after
        // each run.
        mHandler.postDelayed(mRunnable, 60000);


        return view;
    }

    public void getUserInfo(){
    }

    // 是否有新消息
    public boolean checkHasNewMsg(){
        // True only when the store holds at least one unread message from this friend.
        int unreadCount = mMsgService.queryAllUnReadCountByFriendID(fID);
        if(unreadCount > 0){
            return true;
        }
        return false;
    }

    /**
     * Writes a server page into the store; the list is then rebuilt from the store, not from the
     * response.
     */
    public void insertIntoLocalDatabase(List<MessageListResponse.MessageListEntity> data){
        mMsgService.insertAllMsg(data);
    }

    /**
     * Reads the current page of rows for fID. With page 2 and PAGESIZE 20, this asks the store for
     * the second block of 20. Callers reverse the result before showing it.
     */
    public List<MessageListResponse.MessageListEntity> getLocalData(){
        return mMsgService.queryAllMsgByFriendID(fID+"",page,PAGESIZE);
    }

    /**
     * Logs the index, id, content and formatted sendTime of each row, for tracing in
     * getMessageList.
     */
    public void printData(List<MessageListResponse.MessageListEntity> data){
        for (int i = 0; i < data.size(); i++) {
            LogUtils.d(i+"   " +data.get(i).id+"  " +data.get(i).mesContent
                    +"    "+ DateUtils.getDate(data.get(i).sendTime));
        }
    }

    // Polls the server for new messages once a minute
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Fetches and stores new messages, then posts itself again 60000 ms later, which keeps
            // the poll running.
            getFirstPageMessageList();
            LogUtils.d("runable触发动作~~~~~~");
            mHandler.postDelayed(mRunnable, 60000);
        }
    };

    /**
     * Asks for page "1" with size "50", whatever page and PAGESIZE hold, and stores the result.
     * Only when the store then reports unread messages from this friend does it reset page to 1
     * and rebuild the list. Errors and failures are dropped without a toast, so the poll simply
     * tries again on its next run.
     */
    public void getFirstPageMessageList(){
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // A null body throws here, and the catch only logs it.
                    String ret = new String(responseBody, "UTF-8");
                    if (null != responseBody && responseBody.length > 0) {
                        LogUtils.d("消息--->" + new String(responseBody));
                    }

                    MessageListResponse response = new Gson().fromJson(ret, MessageListResponse.class);
                    // If res is missing, the exception lands in the catch below.
                    if (response != null && response.res.isSuccess) {
                        insertIntoLocalDatabase(response.getMessageList());

                        if(checkHasNewMsg()){
                            page = 1;
                            LogUtils.d("页面Runnable内刷新");
                            getMessageList(true,false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

        api.socialGetMessageTogether(""+fID,"1","50");
    }

    /**
     * Fetches the current page from the server, merges it into the store and redraws from the
     * store. With isRefresh, the adapter is cleared first and then scrolled to its last row,
     * giving a fresh view of page 1. Without it, the page is inserted above the existing rows,
     * which is what pull-to-refresh needs.
     */
    public void getMessageList(final boolean isRefresh, final boolean isGetMore) {
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // A null body throws here, and the catch turns that into the failed toast.
                    String ret = new String(responseBody, "UTF-8");
                    if (null != responseBody && responseBody.length > 0) {
                        LogUtils.d("消息--->" + new String(responseBody));
                    }

                    MessageListResponse response = new Gson().fromJson(ret, MessageListResponse.class);
                    if (response != null) {
                        if (response.res.isSuccess) {
                            insertIntoLocalDatabase(response.getMessageList());
                            // Clearing only after a successful reply keeps the old rows visible
                            // when the request fails.
                            if(isRefresh){
                                mAdapter.clear();
                            }
                            List<MessageListResponse.MessageListEntity> tempList = getLocalData();
                            printData(tempList);
                            LogUtils.d("返回后");
                            // Reversing and then inserting at position 0 places the page as one
                            // block above the rows already shown; for example, store rows [c,b,a]
                            // become [a,b,c] at the top.
                            Collections.reverse(tempList);
                            printData(tempList);
                            mAdapter.insertAll(tempList,0);
                            mAdapter.notifyDataSetChanged();
                            if(isRefresh){
                                int size = mAdapter.getCount();
                                // The size check avoids scrolling to -1 when the list is empty.
                                if(size >0){
                                    mRecyclerView.getRecyclerView().smoothScrollToPosition(mAdapter.getCount()-1);
                                }
                            }
                        } else {
                            // Picks the server's error text by locale code: 1 uses description, 3
                            // uses descriptionJp and any other code uses descriptionEnglish. An
                            // empty pick falls back to the generic failed string.
                            String msg = "";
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
                // Any network failure shows the timeout text.
                showShortToast(R.string.social_msg_timeout);

            }
        });

        api.socialGetMessageTogether(""+fID,""+page,""+PAGESIZE);
    }

    /**
     * Accepts friendID's request. On success, the matching message becomes a normal one both in
     * the store (by msgID) and in the adapter at itemPos. Errors use the same locale choice as
     * getMessageList.
     */
    public void verifyAddAction(final int itemPos, final String msgID, final int friendID){
        SocialVerifyFriendRequest request = new SocialVerifyFriendRequest();
        request.friendId = friendID;

        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String ret = new String(responseBody, "UTF-8");
                    if (null != responseBody && responseBody.length > 0) {
                        LogUtils.d("拒绝动作--->" + new String(responseBody));
                    }

                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response != null) {
                        if (response.res.isSuccess) {
                            showShortToast(R.string.social_addaction_verify_success);
                            modifyAddMessageToMormal(itemPos,msgID);
                        } else {
                            String msg = "";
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
                            if (TextUtils.isEmpty(msg)) {
                                showShortToast(R.string.social_addaction_verify_failed);
                            } else {
                                showShortToast("" + msg);
                            }
                        }
                    } else {
                        showShortToast(R.string.social_addaction_verify_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.social_addaction_verify_failed);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(R.string.social_addaction_verify_timeout);

            }
        });

        api.socialVerifyFriendRequest(request);
    }

    /**
     * Sets mesType to 0 in the store by msgID and on the adapter row at pos; pos must still point
     * to the same message, or a different row is changed.
     */
    public void modifyAddMessageToMormal(int pos,String msgID){
        mMsgService.modifyAddMsgTypeToNormal(msgID);
        mAdapter.getItem(pos).mesType = 0;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rejects friendID's request with a fixed message text; unlike verifyAddAction, it changes
     * neither the store nor the list and only shows a toast.
     */
    public void rejectAddAction(int friendID){
        SocialRejectFriendRequest request = new SocialRejectFriendRequest();
        request.friendId = friendID;
        request.message = "I reject you";

        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String ret = new String(responseBody, "UTF-8");
                    if (null != responseBody && responseBody.length > 0) {
                        LogUtils.d("拒绝动作--->" + new String(responseBody));
                    }

                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response != null) {
                        if (response.res.isSuccess) {
                            showShortToast(R.string.social_addaction_reject_success);
                        } else {
                            String msg = "";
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
                            if (TextUtils.isEmpty(msg)) {
                                showShortToast(R.string.social_addaction_reject_failed);
                            } else {
                                showShortToast("" + msg);
                            }
                        }
                    } else {
                        showShortToast(R.string.social_addaction_reject_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.social_addaction_reject_failed);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(R.string.social_addaction_reject_timeout);

            }
        });

        api.socialRejectFriendRequest(request);
    }

    /**
     * Loads the friend's profile to set the title: the nickname when non-empty, otherwise fID. A
     * non-numeric fID is only logged, and the request still goes out without an assigned userId.
     * Failures leave the title and mFriendUserInfoBean as they were.
     */
    public void getUserInfoByID() {
        UserInfoRequest request = new UserInfoRequest();
        try {
            request.userId = Integer.valueOf(fID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String ret = new String(responseBody, "UTF-8");
                    if (null != responseBody && responseBody.length > 0) {
                        LogUtils.d("getUserInfoByID--->" + new String(responseBody));
                    }

                    UserInfoResponse response = new Gson().fromJson(ret, UserInfoResponse.class);
                    if (response != null) {
                        if (response.res.isSuccess) {
                            // Replacing the bean here also feeds sendMessageAction, which stores
                            // it with each sent message.
                            mFriendUserInfoBean = response.getUserInfo();
                            String nickName = mFriendUserInfoBean.nickname;
                            if(!TextUtils.isEmpty(nickName)){
                                mActionbarTitle.setText(nickName);
                            }else{
                                mActionbarTitle.setText(""+fID);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

        api.getUserInfo(request);
    }

    /**
     * Sends the trimmed input to fID. Empty or whitespace-only input shows a prompt and sends
     * nothing. Otherwise the message is written to the store as sent by the current user before
     * the request goes out, so it stays stored even if the server call fails. On success the input
     * is cleared and page 1 is reloaded, which redraws the list from the store.
     */
    public void sendMessageAction() {
        SociaSendMessageRequest request = new SociaSendMessageRequest();
        // fID must parse as an int; otherwise Integer.valueOf throws here, before the input is
        // checked.
        request.friendId = Integer.valueOf(fID);
        String text = mSendText.getText().toString().trim();
        if(TextUtils.isEmpty(text)){
            showShortToast(R.string.friend_chat_inputwhatuwantsay);
            return;
        }else{
            request.message = text;
            // The id is set from fID so the stored message names this friend as receiver even
            // before getUserInfoByID has answered.
            mFriendUserInfoBean.id = Integer.valueOf(fID);
            mMsgService.insertMsgMeToUser(request.message,mainApp.getMeInfoBean(),mFriendUserInfoBean);
        }

        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String ret = new String(responseBody, "UTF-8");
                    if (null != responseBody && responseBody.length > 0) {
                        LogUtils.d("发送动作--->" + new String(responseBody));
                    }

                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response != null) {
                        if (response.res.isSuccess) {
                            mSendText.setText("");
                            showShortToast(R.string.social_send_success);
                            page = 1;
                            getMessageList(true, false);
                        } else {
                            String msg = "";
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
                            if (TextUtils.isEmpty(msg)) {
                                showShortToast(R.string.social_send_failed);
                            } else {
                                showShortToast("" + msg);
                            }
                        }
                    } else {
                        showShortToast(R.string.social_send_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(R.string.social_send_failed);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(R.string.social_send_timeout);

            }
        });

        api.socialSendMessage(request);
    }

    /**
     * Deletes one message on the server by its remote id. Only on success is it removed from the
     * store by localMsgID and from the list at pos; on failure the row stays.
     */
    public void deleteRemoteOneMsg(final int pos, final int remoteMsgID, final String localMsgID){
        SocialDeleteMessageRequest request = new SocialDeleteMessageRequest();
        request.messageId = remoteMsgID;

        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String ret = new String(responseBody, "UTF-8");
                    if (null != responseBody && responseBody.length > 0) {
                        LogUtils.d("删除动作--->" + new String(responseBody));
                    }

                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response != null) {
                        if (response.res.isSuccess) {
                            showShortToast(R.string.social_delete_success);
                            deleteLocalOneMsg(pos,remoteMsgID,localMsgID);
                        } else {
                            String msg = "";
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
                    showShortToast(R.string.social_delete_failed);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(R.string.social_delete_timeout);

            }
        });

        api.socialDeleteMessage(request);
    }

    public void deleteLocalOneMsg(int pos, int remoteMsgID, String localMsgID) {
        // The row leaves the list only when the store confirms the delete, which keeps list and
        // store in step.
        boolean ret = mMsgService.deleteMsgByID(localMsgID+"");
        if (ret) {
            mAdapter.remove(pos);
            mAdapter.notifyItemRemoved(pos);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Asks the server to delete messages; on success deleteLocalAllMsg clears this friend's rows
     * from the store and the list.
     */
    public void deleteRemoteAllMsg(){
        AsyncApi api = new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String ret = new String(responseBody, "UTF-8");
                    if (null != responseBody && responseBody.length > 0) {
                        LogUtils.d("删除动作--->" + new String(responseBody));
                    }

                    BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                    if (response != null) {
                        if (response.res.isSuccess) {
                            showShortToast(R.string.social_delete_success);
                            deleteLocalAllMsg();
                        } else {
                            String msg = "";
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
                    showShortToast(R.string.social_delete_failed);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(R.string.social_delete_timeout);

            }
        });

        api.socialDeleteAllMessage();
    }

    public void deleteLocalAllMsg() {
        // The adapter is cleared only when the store reports that the delete worked.
        boolean ret = mMsgService.deleteAllMsgByFriendID(fID+"");
        if (ret) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.actionbar_back, R.id.actionbar_delete, R.id.send})
    public void onClick(View view) {
        // Handles the three ids bound to this method: back calls finish, delete asks for
        // confirmation before deleteRemoteAllMsg, and send calls sendMessageAction.
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_delete:
                showAlertDialog(getString(R.string.social_deleteall_alert), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRemoteAllMsg();
                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.send:
                sendMessageAction();
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the title forces a full reload of page 1 and scrolls to the last row.
     */
    @OnClick(R.id.actionbar_title)
    public void onRefreshListClick() {
        page = 1;
        getMessageList(true, false);
    }
}
