/*
 * Covers the social screens with several accounts on AppServer: the friends hub and its three
 * tabs, the friend search and nearby list, chats, rank lists and paging. signIn switches the
 * current user by writing a token, user id and profile into MyApplication after deleting the local
 * database, so one test can act as one user and then another. Screens are reached through
 * fragments found by a class-name tag and through the EasyRecyclerView inside them. Most checks
 * poll with waitFor until a server answer has reached the adapter or a toast has appeared.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.bean.response.FriendListResponse;
import com.draledex.kudolodrone.bean.response.MessageListResponse;
import com.draledex.kudolodrone.db.DBHelper;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.AppServer;

import static com.draledex.kudolodrone.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends, messages, chat, ranks and nearby pilots against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest {

    /**
     * Static, so the counter survives the new instance JUnit makes for each test; each account
     * gets a number that no earlier account in the run used.
     */
    private static int next;
    private AppServer server;

    @Before
    public void standIns() {
        AppStartTest.useStandIns();
        server = AppStartTest.server;
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    /** A new account with the nickname name+number; returns its e-mail. */
    private String account(String name) {
        String email = name + (++next) + "@social.example";
        server.createAccount(email, "password1", name + next);
        return email;
    }

    /** Stores the account's session as the log-in does, on a phone of its own (empty message store). */
    private void signIn(String email) {
        MyApplication app = MyApplication.getInstance();
        // The database is deleted before the new session is stored, so the next account does not
        // see the previous one's stored messages.
        app.deleteDatabase(DBHelper.DB_NAME);
        app.setToken(server.login(email));
        app.setUID("" + server.userId(email));
        app.setMeInfo(new Gson().toJson(server.user(email)));
    }

    private int requests(String prefix) {
        int n = 0;
        // Counts the requests in AppServer's log that begin with the prefix, such as a method and
        // path.
        for (String r : server.requests()) if (r.startsWith(prefix)) n++;
        return n;
    }

    private static Fragment fragment(Activity a, Class<? extends Fragment> type) {
        // Each screen's fragment is found by a tag equal to the fragment class's simple name.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    private static Activity hub() {
        return Robolectric.buildActivity(MyFriendsListActivity.class).setup().get();
    }

    /** Taps the hub's tab and returns its page. */
    private static Fragment tab(Activity hub, int index) {
        Fragment f = fragment(hub, MyFriendsListActivityFragment.class);
        // Indexes 0, 1 and 2 pick the messages, friends and ranks tabs; the assertion checks that
        // the pager really moved.
        click(f.getView().findViewById(new int[]{R.id.tv_msg, R.id.tv_friend, R.id.tv_rank}[index]));
        ViewPager pager = f.getView().findViewById(R.id.viewPager);
        assertEquals(index, pager.getCurrentItem());
        // The page fragment is taken from the pager's adapter at that index.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    private static Activity chat(String friendId) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("friendID", friendId)).setup().get();
    }

    private static Fragment chatOf(Activity chat) {
        return fragment(chat, ChatActivityFragment.class);
    }

    private static RecyclerView list(Fragment f) {
        return ((EasyRecyclerView) f.getView().findViewById(R.id.recyclerView)).getRecyclerView();
    }

    private static RecyclerArrayAdapter<?> adapter(Fragment f) {
        return (RecyclerArrayAdapter<?>) list(f).getAdapter();
    }

    private static View row(Fragment f, int position) {
        RecyclerView rv = list(f);
        // Scrolls first and then waits, because a row has a view holder only once it has been laid
        // out.
        rv.scrollToPosition(position);
        waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the list's end (where the "more" row asks for the next page) until it holds count items. */
    private static void scrollUntil(Fragment f, int count) {
        RecyclerView rv = list(f);
        waitFor(count + " items", () -> {
            // Each poll scrolls to the last adapter position again, so every page that arrives
            // brings the next request into view. getItemCount also counts the extra row at the
            // end, while getCount counts only data items.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return adapter(f).getCount() == count;
        });
    }

    private static String last(Fragment chat) {
        RecyclerArrayAdapter<?> a = adapter(chat);
        // Returns the text of the last message, or null when the chat is empty.
        return a.getCount() == 0 ? null : ((MessageListResponse.MessageListEntity) a.getItem(a.getCount() - 1)).mesContent;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks and lets the main looper run (the bound click listeners let one click through per frame). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper a while, for answers that should not come. */
    private static void settle() {
        // Lets 300 ms of wall-clock time pass inside waitFor rather than in a sleep.
        long end = System.currentTimeMillis() + 300;
        waitFor("a while", () -> System.currentTimeMillis() > end);
    }

    private static void confirm() {
        // Presses the positive button of the latest AlertDialog, such as a delete confirmation.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void toast(String text) {
        // Waits until the latest toast has exactly this text; an earlier toast with other text
        // does not count.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity open(Activity from, Class<? extends Activity> expected) {
        // Takes the next started intent off the queue, checks its target and builds that activity
        // with the same intent, so extras such as friendID and taskID reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void hubShowsMessagesFriendsAndRanksAndOpensTheSearch() throws Exception {
        signIn(account("hub"));
        Activity hub = hub();
        assertTrue(tab(hub, 0) instanceof SubMessageListFragment2);
        assertTrue(tab(hub, 1) instanceof SubFriendsListFragment);
        Fragment ranks = tab(hub, 2);
        assertTrue(ranks instanceof SubRankListFragment);
        // The ranks page must have loaded its tasks before the screenshot.
        waitFor("tasks", () -> adapter(ranks).getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the pager's page scroll
        AppStartTest.screenshot(hub, "social-hub.png");
        // The action bar's add button opens the friend search.
        click(fragment(hub, MyFriendsListActivityFragment.class).getView().findViewById(R.id.actionbar_add));
        open(hub, AddFriendActivity.class);
    }

    /** The two-account run: A finds B and asks; B sees it among the messages, accepts it in the chat and answers. */
    @Test
    public void searchAddAcceptAndChat() throws Exception {
        String a = account("alice"), b = account("bob");
        // Read right after b's account is made, this is b's nickname, the text that is searched
        // for.
        String bNick = "bob" + next;
        signIn(a);
        Activity search = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        Fragment s = fragment(search, AddFriendActivityFragment.class);
        ((EditText) s.getView().findViewById(R.id.actionbar_search_input)).setText(bNick);
        click(s.getView().findViewById(R.id.actionbar_search));
        waitFor("search result", () -> adapter(s).getCount() == 1);
        assertEquals(bNick, text(row(s, 0), R.id.title));
        // The add button opens a dialog. Pressing ok with an empty message only shows a toast;
        // once a message is typed the request is sent, and the row shows its added mark.
        click(row(s, 0).findViewById(R.id.add));
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.ok));
        assertEquals(search.getString(R.string.social_addrequest_message_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.msgET)).setText("fly with me");
        click(ask.findViewById(R.id.ok));
        toast(search.getString(R.string.social_addrequest_success));
        assertEquals(View.VISIBLE, row(s, 0).findViewById(R.id.added).getVisibility());
        AppStartTest.screenshot(search, "social-search.png");

        // From here the test acts as b, with an empty local database.
        signIn(b);
        Activity hub = hub();
        Fragment messages = tab(hub, 0);
        waitFor("request among the messages", () -> adapter(messages).getCount() == 1);
        assertEquals("fly with me", text(row(messages, 0), R.id.content));
        // The request appears as one conversation row with its text and one unread message.
        assertEquals("1", text(row(messages, 0), R.id.unread));
        click(row(messages, 0));
        Activity chat = open(hub, ChatActivity.class);
        // The chat opens with a's user id as friendID.
        assertEquals("" + server.userId(a), chat.getIntent().getStringExtra("friendID"));
        Fragment c = chatOf(chat);
        // The chat's only row is the friend request; accepting it hides the request controls.
        waitFor("request row", () -> adapter(c).getCount() == 1);
        click(row(c, 0).findViewById(R.id.accept));
        toast(chat.getString(R.string.social_addaction_verify_success));
        assertEquals(View.GONE, row(c, 0).findViewById(R.id.ll_request).getVisibility());
        ((EditText) c.getView().findViewById(R.id.sendText)).setText("hello alice");
        click(c.getView().findViewById(R.id.send));
        toast(chat.getString(R.string.social_send_success));
        // After sending, the chat holds two rows: the request and the answer.
        waitFor("sent row", () -> adapter(c).getCount() == 2);
        AppStartTest.screenshot(chat, "social-chat.png");

        // the conversation's row now shows the latest message, the one stored locally when sent
        Activity again = hub();
        Fragment merged = tab(again, 0);
        waitFor("latest of the conversation", () -> adapter(merged).getCount() == 1
                && "hello alice".equals(text(row(merged, 0), R.id.content)));
        // read once the chat was opened from the row; my own answer never counts as unread
        assertEquals(View.GONE, row(merged, 0).findViewById(R.id.unread).getVisibility());
        Fragment friends = tab(again, 1);
        // Accepting made a one of b's friends, shown in the friends tab.
        waitFor("new friend", () -> adapter(friends).getCount() == 1);

        signIn(a);
        // Back as a, the chat with b shows b's answer. Received messages sit on the left in
        // content_left, and the user's own messages on the right.
        Fragment aChat = chatOf(chat("" + server.userId(b)));
        waitFor("answer", () -> adapter(aChat).getCount() == 1);
        assertEquals("hello alice", text(row(aChat, 0), R.id.content_left));
    }

    @Test
    public void friendsListPagesOpensAChatAndDeletesWithALongPress() throws Exception {
        String me = account("many");
        // Eleven friends against pages of ten: the first page shows 10, and scrolling to the end
        // loads the 11th.
        for (int i = 0; i < 11; i++) server.makeFriends(me, account("pal"));
        signIn(me);
        Activity hub = hub();
        Fragment friends = tab(hub, 1);
        waitFor("first page", () -> adapter(friends).getCount() == 10);
        scrollUntil(friends, 11);
        AppStartTest.screenshot(hub, "social-friends.png");

        FriendListResponse.FriendsEntity first = (FriendListResponse.FriendsEntity) adapter(friends).getItem(0);
        // Tapping a friend opens the chat with that friend's id.
        click(row(friends, 0));
        assertEquals("" + first.friendId, open(hub, ChatActivity.class).getIntent().getStringExtra("friendID"));

        // A long press asks for confirmation. After the delete the list again holds 10 friends,
        // with a different one first.
        row(friends, 0).performLongClick();
        confirm();
        toast(hub.getString(R.string.social_delete_success));
        waitFor("list without the deleted friend", () -> adapter(friends).getCount() == 10
                && ((FriendListResponse.FriendsEntity) adapter(friends).getItem(0)).friendId != first.friendId);
    }

    @Test
    public void ranksOpenTheFriendsOrderOfATaskAndAChat() throws Exception {
        String me = account("ranker"), pal = account("winner");
        server.makeFriends(me, pal);
        // Only the friend finishes task 16.
        server.finishTask(pal, 16);
        signIn(me);
        Activity hub = hub();
        Fragment ranks = tab(hub, 2);
        waitFor("ranking tasks", () -> adapter(ranks).getCount() == 3); // tasks of type 3 not dropped: 16, 17, 18
        click(row(ranks, 0));
        Activity order = open(hub, RankListByTaskIDActivity.class);
        assertEquals("16", order.getIntent().getStringExtra("taskID"));
        Fragment o = fragment(order, RankListByTaskIDActivityFragment.class);
        // The task's order lists two entries, with the friend who finished task 16 first.
        waitFor("friends' order", () -> adapter(o).getCount() == 2);
        assertEquals(server.userId(pal), ((FriendListResponse.FriendsEntity) adapter(o).getItem(0)).friendId);
        AppStartTest.screenshot(order, "social-rank-order.png");
        click(row(o, 0));
        assertEquals("" + server.userId(pal), open(order, ChatActivity.class).getIntent().getStringExtra("friendID"));
    }

    @Test
    public void rankDetailListMarksMyRank() throws Exception {
        // The stored flight info names the rank. The detail list marks the matching row, the third
        // of 17, whose level reads Lv.3.
        MyApplication.getInstance().setFlightInfo("{\"flyInfo\":{\"militaryInfo\":{\"rankName\":\"中士\"}}}");
        Activity detail = Robolectric.buildActivity(RankDetailListActivity.class).setup().get();
        ListView ranks = detail.findViewById(R.id.lv_rank);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17, ranks.getCount());
        assertEquals("Lv.3", text(ranks.getChildAt(2), R.id.tv_rank_level));
        assertEquals(View.VISIBLE, ranks.getChildAt(2).findViewById(R.id.iv_rank_current).getVisibility());
        assertEquals(View.INVISIBLE, ranks.getChildAt(1).findViewById(R.id.iv_rank_current).getVisibility());
        AppStartTest.screenshot(detail, "social-rank-detail.png");
        // The back button finishes the activity.
        click(detail.findViewById(R.id.actionbar_back));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void chatPagesSendsDeletesOneAndAllAndRefreshes() throws Exception {
        String me = account("talker"), pal = account("pal");
        server.makeFriends(me, pal);
        // 21 messages, m0 to m20, come from the friend.
        for (int i = 0; i <= 20; i++) server.sendMessage(pal, me, "m" + i);
        signIn(me);
        Activity chat = chat("" + server.userId(pal));
        Fragment c = chatOf(chat);
        // The first page holds 20 messages, so the list starts at m1; pulling down later adds m0
        // above.
        waitFor("conversation", () -> adapter(c).getCount() == 20);
        // The title is the friend's nickname, pal plus the counter, since pal was the last account
        // made.
        assertEquals("pal" + next, text(c.getView(), R.id.actionbar_title));
        assertEquals("m1", text(row(c, 0), R.id.content_left));

        // pulling down loads the older page above
        SwipeRefreshLayout pull = (SwipeRefreshLayout) ((EasyRecyclerView) c.getView().findViewById(R.id.recyclerView)).getChildAt(0);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) puts the layout in the state a swipe leaves it in, so the wait can
        // also check that the spinner is turned off when the page arrives.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor("older page", () -> adapter(c).getCount() == 21 && !pull.isRefreshing());
        assertEquals("m0", text(row(c, 0), R.id.content_left));

        ((EditText) c.getView().findViewById(R.id.sendText)).setText("hi pal");
        click(c.getView().findViewById(R.id.send));
        toast(chat.getString(R.string.social_send_success));
        waitFor("sent", () -> "hi pal".equals(last(c)));
        // The user's own message shows on the right, in content_right.
        assertEquals("hi pal", text(row(c, adapter(c).getCount() - 1), R.id.content_right));

        int shown = adapter(c).getCount();
        // Long-pressing a message and confirming deletes that one row.
        row(c, 0).performLongClick();
        confirm();
        toast(chat.getString(R.string.social_delete_success));
        waitFor("one deleted", () -> adapter(c).getCount() == shown - 1);

        server.sendMessage(pal, me, "three");
        // Tapping the title reloads the conversation.
        click(c.getView().findViewById(R.id.actionbar_title));
        waitFor("refreshed", () -> "three".equals(last(c)));

        // The action bar's delete button clears the whole chat after confirmation.
        click(c.getView().findViewById(R.id.actionbar_delete));
        confirm();
        toast(chat.getString(R.string.social_delete_success));
        waitFor("all deleted", () -> adapter(c).getCount() == 0);
        server.sendMessage(pal, me, "four");
        click(c.getView().findViewById(R.id.actionbar_title));
        // After the full delete, a refresh brings back only the new message; settle then shows
        // that no deleted message reappears later.
        waitFor("only the new one", () -> adapter(c).getCount() == 1);
        settle();
        assertEquals(1, adapter(c).getCount());
        assertEquals("four", text(row(c, 0), R.id.content_left));
    }

    @Test
    public void nearbyPilotsFromTheSearchFooterWithPaging() throws Exception {
        String me = account("here");
        server.setPosition(me, 48.10, 11.50);
        // Eleven pilots stand from 48.10 to 48.20 latitude, in 0.01 steps, near this account, and
        // one far away. Nearby pages hold 10 and the list ends at 11, so the far one is not
        // listed.
        for (int i = 0; i < 11; i++) server.setPosition(account("near"), 48.10 + i * 0.01, 11.50);
        server.setPosition(account("far"), 40.0, -3.7);
        signIn(me);
        Activity search = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        click(row(fragment(search, AddFriendActivityFragment.class), 0)); // the footer, under no results
        Activity nearby = open(search, NearbyActivity.class);
        Fragment n = fragment(nearby, NearbyActivityFragment.class);
        waitFor("first page", () -> adapter(n).getCount() == 10);
        scrollUntil(n, 11);
        AppStartTest.screenshot(nearby, "social-nearby.png");
    }

    // ---- rules ----

    @Test
    public void emptySearchSendsNothingAndASearchWithNoResultClearsTheList() throws Exception {
        account("zed");
        String zed = "zed" + next;
        signIn(account("seeker"));
        Activity search = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        Fragment s = fragment(search, AddFriendActivityFragment.class);
        EditText input = s.getView().findViewById(R.id.actionbar_search_input);
        // Request counts are compared with this starting value rather than with zero.
        int before = requests("POST api/sociality/userserch");
        click(s.getView().findViewById(R.id.actionbar_search));
        // An empty input sends no search request.
        settle();
        assertEquals(before, requests("POST api/sociality/userserch"));

        input.setText(zed);
        click(s.getView().findViewById(R.id.actionbar_search));
        waitFor("found", () -> adapter(s).getCount() == 1);
        input.setText("nobody-by-this-name");
        click(s.getView().findViewById(R.id.actionbar_search));
        // A search without results empties the list, and exactly two search requests were sent in
        // all.
        waitFor("no result", () -> adapter(s).getCount() == 0);
        assertEquals(before + 2, requests("POST api/sociality/userserch"));
        assertEquals(1, adapter(s).getItemCount()); // only the footer to the nearby pilots
    }

    @Test
    public void aRequestIsAnsweredOnce() throws Exception {
        String me = account("asked"), a = account("first"), c = account("second");
        // c asks before a, and both requests wait for this account.
        server.requestFriend(c, me, "from c");
        server.requestFriend(a, me, "from a");
        signIn(me);

        // rejected: accepting it afterwards is refused by the server
        Activity rejectChat = chat("" + server.userId(c));
        Fragment r = chatOf(rejectChat);
        waitFor("request of c", () -> adapter(r).getCount() == 1);
        // After rejecting c's request, accepting it from the same row brings the server's refusal
        // text as the toast.
        click(row(r, 0).findViewById(R.id.reject));
        toast(rejectChat.getString(R.string.social_addaction_reject_success));
        click(row(r, 0).findViewById(R.id.accept));
        toast("There is no friend request from this user.");

        // accepted twice (from a second, older screen): one friendship
        Fragment stale = chatOf(chat("" + server.userId(a)));
        Activity acceptChat = chat("" + server.userId(a));
        Fragment ok = chatOf(acceptChat);
        waitFor("request of a", () -> adapter(ok).getCount() == 1 && adapter(stale).getCount() == 1);
        click(row(ok, 0).findViewById(R.id.accept));
        toast(acceptChat.getString(R.string.social_addaction_verify_success));
        // The toast count is noted so the wait can spot a new toast even when its text is the
        // same.
        int shown = ShadowToast.shownToastCount();
        click(row(stale, 0).findViewById(R.id.accept));
        waitFor("second answer", () -> ShadowToast.shownToastCount() > shown);
        // The second accept shows the same success toast.
        assertEquals(acceptChat.getString(R.string.social_addaction_verify_success), ShadowToast.getTextOfLatestToast());

        Fragment friends = tab(hub(), 1);
        waitFor("friends", () -> adapter(friends).getCount() == 1);
        settle();
        // Even after settle there is still one friend: the double accept made a single friendship,
        // with a.
        assertEquals(1, adapter(friends).getCount());
        assertEquals(server.userId(a), ((FriendListResponse.FriendsEntity) adapter(friends).getItem(0)).friendId);
    }

    @Test
    public void pagingEndsAtTheFirstEmptyPage() throws Exception {
        String me = account("ten");
        // Exactly ten friends, one full page.
        for (int i = 0; i < 10; i++) server.makeFriends(me, account("mate"));
        signIn(me);
        Fragment friends = tab(hub(), 1);
        waitFor("full first page", () -> adapter(friends).getCount() == 10);
        RecyclerView rv = list(friends);
        // Scrolling to the end asks once for page 2 with 10 per page, which comes back empty. The
        // list stays at 10 items with no extra row.
        waitFor("empty second page", () -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return requests("GET api/sociality/getfriends/2/10") == 1 && adapter(friends).getItemCount() == 10;
        });
        // Scrolling away and back to the end must not ask again: no request for page 3, and only
        // one for page 2.
        rv.scrollToPosition(0);
        settle();
        rv.scrollToPosition(9);
        settle();
        assertEquals(10, adapter(friends).getCount());
        assertEquals(10, adapter(friends).getItemCount()); // no "more" row left
        assertEquals(0, requests("GET api/sociality/getfriends/3/"));
        assertFalse(requests("GET api/sociality/getfriends/2/10") > 1);
    }
}
