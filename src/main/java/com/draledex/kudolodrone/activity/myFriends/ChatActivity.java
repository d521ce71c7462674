/*
 * Opens a chat with one friend. It reads the "friendID" string extra from the launching intent and
 * passes it to ChatActivityFragment.newInstance for display.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

@Deprecated
public class ChatActivity extends SwipeBackActivityBase {

    String targetFriendID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        targetFriendID = getIntent().getStringExtra("friendID");

        transFragment(ChatActivityFragment.newInstance(targetFriendID));

    }
}
