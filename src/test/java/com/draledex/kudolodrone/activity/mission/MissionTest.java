/*
 * Tests the mission list screen and the mission card pager against AppServer and the local
 * TaskService. Each test signs in a new account, off the drone's network, with the stored mission
 * list emptied. The list tests wait for the fragment's adapter to fill. The card tests build
 * MissionViewPagerActivity straight from an intent that carries a hand-made task list and a start
 * position. The screen that finishing a card starts depends on the task, the finished flags and
 * the drone connection.
 */
package com.draledex.kudolodrone.activity.mission;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.album.AlbumActivity;
import com.draledex.kudolodrone.activity.flyControl.FlyControlActivity;
import com.draledex.kudolodrone.activity.flySafety.FlySafetyActivity;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.bean.response.TaskListResponse;
import com.draledex.kudolodrone.db.TaskService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.draledex.kudolodrone.AppStartTest.follow;
import static com.draledex.kudolodrone.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The mission list and the mission cards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissionTest {

    private MyApplication app;
    private String email;

    @Before
    public void setUp() {
        AppStartTest.useStandIns();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // nanoTime makes the e-mail unique per test, so tasks finished for one test's account are
        // not finished for another's.
        email = "mis" + System.nanoTime() + "@example.com";
        AppStartTest.signIn(email, null);
        // Both values start cleared; tests that need the drone connection set it themselves.
        app.setWifiHasConnectedToDrone(false);
        app.setMissionList("");
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MissionListActivityFragment listFragment(Activity a) {
        // The list fragment is taken to be the activity's first fragment.
        return (MissionListActivityFragment) ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    private static RecyclerView rows(Activity a) {
        RecyclerView r = a.findViewById(R.id.recyclerView);
        // Measuring and laying out at 1080 by 20000 px gives every row a view holder, so
        // findViewHolderForAdapterPosition finds any task without scrolling.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 20000);
        return r;
    }

    private static int indexOf(List<TaskListResponse.TopicsListEntity> list, int taskId) {
        // Searches by taskId, not by position; -1 means the task is not in the list.
        for (int i = 0; i < list.size(); i++) if (list.get(i).taskId == taskId) return i;
        return -1;
    }

    /**
     * Builds the task ids 1, 2, 4, 8 to 12, 14, 15 and 16, marks those passed in finished as done,
     * and opens the cards at the index of task pos. For example, cards(10, 9) opens at index 5
     * with task 9 done.
     */
    private Activity cards(int pos, int... finished) {
        ArrayList<TaskListResponse.TopicsListEntity> list = new ArrayList<>();
        for (int id : new int[]{1, 2, 4, 8, 9, 10, 11, 12, 14, 15, 16}) {
            TaskListResponse.TopicsListEntity e = new TaskListResponse.TopicsListEntity();
            e.taskId = e.id = id;
            e.enname = "Task " + id;
            for (int f : finished) if (f == id) e.isFinished = 1;
            list.add(e);
        }
        Intent i = new Intent(app, MissionViewPagerActivity.class).putExtra("list", list).putExtra("pos", indexOf(list, pos));
        return Robolectric.buildActivity(MissionViewPagerActivity.class, i).setup().get();
    }

    private static String tapFinish(Activity cards) {
        click(cards.findViewById(R.id.finishMission));
        Intent next = shadowOf(cards).getNextStartedActivity();
        // null means the tap started no activity.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void missionListMergesServerAndLocalFlagsThenOpensTheCards() throws Exception {
        AppStartTest.server.finishTask(email, 1);
        // Task 1 is finished only on the server and task 2 only in the local database; both show
        // as finished, and task 4 as not.
        TaskService.getInstance(app).insertTask(2); // finished here, not yet reported
        Activity list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
        MissionListActivityFragment f = listFragment(list);
        waitFor("the task list", () -> f.mAdapter.getItemCount() > 0);
        List<TaskListResponse.TopicsListEntity> tasks = f.mAdapter.getData();
        assertEquals(-1, indexOf(tasks, 6)); // filtered out
        assertEquals(1, tasks.get(indexOf(tasks, 1)).isFinished);
        assertEquals(1, tasks.get(indexOf(tasks, 2)).isFinished);
        assertEquals(0, tasks.get(indexOf(tasks, 4)).isFinished);
        AppStartTest.screenshot(list, "mission-list.png");

        RecyclerView rows = rows(list);
        click(rows.findViewHolderForAdapterPosition(indexOf(tasks, 9)).itemView);
        // follow(list, 0) returns the activity that the row click started.
        Activity cards = follow(list, 0);
        assertEquals(MissionViewPagerActivity.class, cards.getClass());
        TextView count = cards.findViewById(R.id.actionbar_count);
        // The counter shows the task's 1-based position over the number of tasks.
        assertEquals((indexOf(tasks, 9) + 1) + "/" + tasks.size(), count.getText().toString());
        AppStartTest.screenshot(cards, "mission-cards.png");
        click(cards.findViewById(R.id.finishMission));
        Intent safety = shadowOf(cards).getNextStartedActivity();
        assertEquals(FlySafetyActivity.class.getName(), safety.getComponent().getClassName());
        // The finish button passes the card's task id, 9, on as taskID.
        assertEquals(9, safety.getIntExtra("taskID", -1));
    }

    @Test
    public void missionCardFinishActions() {
        app.setWifiHasConnectedToDrone(true);
        // On the drone's network, task 1 and task 10 (after 9) open flight control, the share task
        // 8 (after 4) and task 12 (after 11) open the album, and task 15 (after 14) goes back to
        // the main screen.
        assertEquals(FlyControlActivity.class.getName(), tapFinish(cards(1)));
        assertEquals(FlyControlActivity.class.getName(), tapFinish(cards(10, 9)));
        Activity share = cards(8, 4);
        click(share.findViewById(R.id.finishMission));
        Intent album = shadowOf(share).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(8, album.getIntExtra("taskID", 0)); // the share task
        assertEquals(AlbumActivity.class.getName(), tapFinish(cards(12, 11)));
        // task 13 is filtered out of the list, so task 14 opens once task 12 is done
        assertEquals(FlyControlActivity.class.getName(), tapFinish(cards(14, 12)));
        assertEquals(MainLomoActivity.class.getName(), tapFinish(cards(15, 14)));
        app.setWifiHasConnectedToDrone(false);
        Activity cards = cards(2, 1);
        // Off the drone's network, the card starts nothing and asks the user to reconnect.
        assertNull(tapFinish(cards));
        assertEquals(cards.getString(R.string.fly_control_need_reconnect_to_continue), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockRules() throws Exception {
        // the list: task 8 waits for task 4, task 14 for task 12 (13 is filtered out)
        Activity list = Robolectric.buildActivity(MissionListActivity.class).setup().get();
        MissionListActivityFragment f = listFragment(list);
        waitFor("the task list", () -> f.mAdapter.getItemCount() > 0);
        List<TaskListResponse.TopicsListEntity> tasks = f.mAdapter.getData();
        // Nothing is finished for this new account, so tapping each of these rows only shows the
        // mission_need_complete_pre toast and starts nothing.
        for (int locked : new int[]{2, 8, 14}) {
            click(rows(list).findViewHolderForAdapterPosition(indexOf(tasks, locked)).itemView);
            assertEquals(list.getString(R.string.mission_need_complete_pre), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(list).getNextStartedActivity());
        }
        // the cards: task 10 waits for 9, task 16 has no rule; both stay shut
        for (int locked : new int[]{10, 16}) {
            // Tasks 1, 2 and 4 are finished, yet both cards stay shut.
            Activity cards = cards(locked, 1, 2, 4);
            assertNull(tapFinish(cards));
            assertEquals(cards.getString(R.string.mission_need_complete_pre), ShadowToast.getTextOfLatestToast());
        }

        // on the drone's Wi-Fi, a pull-to-refresh asks nothing of the server
        app.setWifiHasConnectedToDrone(true);
        // The size of the request log is noted so the test can show that the refresh added no
        // request.
        int asked = AppStartTest.server.requests().size();
        SwipeRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // mListener has no getter, so it is read by reflection and onRefresh is called as a swipe
        // would call it.
        java.lang.reflect.Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
        l.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) l.get(refresh)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, AppStartTest.server.requests().size());
    }
}
