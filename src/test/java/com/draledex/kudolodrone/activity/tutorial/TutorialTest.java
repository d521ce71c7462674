/*
 * Exercises the tutorial list and each tutorial card against the tutorial list that MyApplication
 * stores as JSON. Before every test, setUp signs in a fresh address built from System.nanoTime,
 * marks the drone Wi-Fi as not connected and stores the list with nothing finished. Tests then
 * rewrite the stored list with storeFinished, open a card at a position, and tap its finishMission
 * button. They check what started, which toast or dialog appeared, and what was written back.
 * Tutorials are counted from 1 by id, while cards, adapter positions and list indexes count from
 * 0, so position 2 is tutorial 3.
 */
package com.draledex.kudolodrone.activity.tutorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.flyControl.FlyControlActivity;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.draledex.kudolodrone.AppStartTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tutorial list and the tutorial cards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {

    /**
     * Cast from the Robolectric application in setUp. Every helper that reads or writes the stored
     * tutorial list goes through it.
     */
    private MyApplication app;

    @Before
    public void setUp() {
        AppStartTest.useStandIns();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The nanoTime suffix gives each test a distinct sign-in address.
        AppStartTest.signIn("tut" + System.nanoTime() + "@example.com", null);
        app.setWifiHasConnectedToDrone(false);
        // Every test starts with no tutorial finished, and tests that need progress overwrite this
        // with a higher count.
        storeFinished(0);
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    /** Stores the tutorial list with tutorials 1..n finished. */
    private void storeFinished(int n) {
        // The list is read back from its stored JSON and changed in place, so fields this helper
        // does not touch keep their stored values.
        LocalTutorialListEntity e = new Gson().fromJson(app.getTutorialListString(), LocalTutorialListEntity.class);
        // Compares by id, not by list index: with n = 2, ids 1 and 2 get 1 and every other id gets
        // 0.
        for (LocalTutorialListEntity.TutorialListEntity t : e.getTutorialList()) t.setIsFinished(t.getId() <= n ? 1 : 0);
        // finishCounts is set to n itself, which agrees with the flags only while ids run 1, 2, 3
        // and so on without gaps.
        e.setFinishCounts(n);
        app.setTutorialListString(new Gson().toJson(e));
    }

    private LocalTutorialListEntity stored() {
        return new Gson().fromJson(app.getTutorialListString(), LocalTutorialListEntity.class);
    }

    private Activity card(int position) {
        // position is zero-based, so card(3) opens the card for tutorial id 4.
        Intent i = new Intent(app, InteractiveTutorialRecyclerViewCardActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(InteractiveTutorialRecyclerViewCardActivity.class, i).setup().get();
    }

    private static InteractiveTutorialRecyclerViewCardActivityFragment cardFragment(Activity card) {
        // The fragment is looked up by the tag constant the activity declares. It is null if the
        // card has not added its fragment under that tag.
        return (InteractiveTutorialRecyclerViewCardActivityFragment)
                ((FragmentActivity) card).getSupportFragmentManager().findFragmentByTag(InteractiveTutorialRecyclerViewCardActivity.FRAGMENT_TUTORIAL_TAG);
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's listeners take the next tap only then). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickConfirm() {
        // Reads the latest dialog at the moment of the call, so this must come after the click
        // that opened the dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }

    private static RecyclerView list(Activity a) {
        RecyclerView r = a.findViewById(R.id.recyclerView);
        // Forces a 1080 by 1920 measure and layout so the RecyclerView binds its rows. Without it,
        // findViewHolderForAdapterPosition returns null. It is called again after a refresh so the
        // rows are bound afresh.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r;
    }

    /** The pull-to-refresh gesture's end: the layout calls its listener. */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        // mListener is a private field of SwipeRefreshLayout with no getter, so it is read by
        // reflection. If the library renames the field, getDeclaredField throws
        // NoSuchFieldException.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Puts the layout into the refreshing state first, as a real pull would, so the caller can
        // check afterwards that the listener switched it off again.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
    }

    @Test
    public void tutorialListFromTheMainScreen() throws Exception {
        storeFinished(1);
        Activity main = Robolectric.buildActivity(MainLomoActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the main screen opened itself
        click(main.findViewById(R.id.tutorialRoot));
        Activity tutorials = follow(main, 0);
        assertEquals(InteractiveTutorialActivity.class, tutorials.getClass());
        RecyclerView rows = list(tutorials);
        assertEquals(7, rows.getAdapter().getItemCount());
        AppStartTest.screenshot(tutorials, "tutorial-list.png");

        // tutorial 3 waits for tutorial 2
        click(rows.findViewHolderForAdapterPosition(2).itemView);
        // Only tutorial 1 is finished here, from storeFinished(1) above. The tap at position 2
        // must therefore give the toast and start nothing.
        assertEquals(tutorials.getString(R.string.mission_need_complete_pre), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tutorials).getNextStartedActivity());

        // pull to refresh reads the stored list again
        storeFinished(2);
        SwipeRefreshLayout refresh = tutorials.findViewById(R.id.refreshLayout);
        // storeFinished(2) only changes the stored JSON. The row at position 2 can open afterwards
        // only if the refresh listener reads the list again.
        pull(refresh);
        assertFalse(refresh.isRefreshing());
        rows = list(tutorials);
        click(rows.findViewHolderForAdapterPosition(2).itemView);
        Intent next = shadowOf(tutorials).getNextStartedActivity();
        assertEquals(InteractiveTutorialRecyclerViewCardActivity.class.getName(), next.getComponent().getClassName());
        // The card screen receives the adapter position, 2, under the "position" extra, the same
        // key card() uses.
        assertEquals(2, next.getIntExtra("position", -1));
    }

    @Test
    public void tutorialOneOpensTheFlyScreenWithItsOverlay() {
        // With nothing finished, card 0 (tutorial id 1) starts the fly screen for a result, so the
        // test can later hand the fly screen's answer back to the card.
        Activity card = card(0);
        click(card.findViewById(R.id.finishMission));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(FlyControlActivity.class.getName(), started.intent.getComponent().getClassName());
        // The intent must carry the first entry of TutorialLayoutResConstant.layoutRes as
        // maskLayoutID, along with the serialized entity of tutorial id 1.
        assertEquals(TutorialLayoutResConstant.layoutRes[0], started.intent.getIntExtra("maskLayoutID", 0));
        LocalTutorialListEntity.TutorialListEntity entity = (LocalTutorialListEntity.TutorialListEntity)
                started.intent.getSerializableExtra(FlyControlActivity.TUTORIAL_ENTITY_KEY);
        assertEquals(1, entity.getId());

        // the overlay's pages, tapped through, finish the tutorial; the fly screen answers
        Activity fly = Robolectric.buildActivity(FlyControlActivity.class, started.intent).setup().get();
        android.view.ViewGroup mask = fly.findViewById(R.id.maskContainer);
        // One tap is made per entry of layoutRes. The mask must be visible before each tap and
        // gone after the last one, so the number of entries sets the number of pages tapped.
        for (int page : TutorialLayoutResConstant.layoutRes) {
            // Idling before each check lets the page change posted by the previous tap run.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, mask.getVisibility());
            click(mask.getChildAt(0));
        }
        assertEquals(View.GONE, mask.getVisibility());
        // Confirms the dialog that follows the last page, and only then is tutorial 1 expected to
        // be marked finished in the stored list.
        clickConfirm();
        assertEquals(1, stored().getTutorialList().get(0).getIsFinished());
        // The card and the fly screen were built separately, so the fly screen's result code and
        // intent are passed to the card with receiveResult.
        shadowOf(card).receiveResult(started.intent, shadowOf(fly).getResultCode(), shadowOf(fly).getResultIntent());
        InteractiveTutorialRecyclerViewCardActivityFragment f = cardFragment(card);
        // The fragment's own list must now show tutorial 1 finished, and
        // checkTutorialLockStatus(2) must return false.
        assertEquals(1, f.list.get(0).getIsFinished());
        assertFalse(f.checkTutorialLockStatus(2));
    }

    @Test
    public void tutorialTwoCompletesInItsDialog() throws Exception {
        // With tutorial 1 finished, tutorial 2 completes through the card's own dialog, and
        // finishCounts goes from 1 to 2.
        storeFinished(1);
        Activity card = card(1);
        click(card.findViewById(R.id.finishMission));
        AppStartTest.screenshot(card, "tutorial-card.png");
        clickConfirm();
        assertEquals(1, stored().getTutorialList().get(1).getIsFinished());
        assertEquals(2, stored().getFinishCounts());
    }

    @Test
    public void tutorialThreeCompletesOnTheConnectedBroadcast() {
        // With two finished, tutorial 3 is open, but the Wi-Fi flag is still false from setUp. The
        // first confirm must therefore open the system Wi-Fi settings instead of finishing the
        // tutorial.
        storeFinished(2);
        Activity card = card(2);
        click(card.findViewById(R.id.finishMission));
        clickConfirm(); // "connect Wi-Fi" dialog: opens the system settings
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(card).getNextStartedActivity().getAction());

        // Sending WIFI_IS_CONNECTED_TO_DRONE as 2 is what finishes tutorial 3.
        // LocalBroadcastManager delivers through the main looper, so the idle below runs the
        // receiver before the stored list is read.
        LocalBroadcastManager.getInstance(card).sendBroadcast(new Intent(MainLomoActivity.LOCAL_BROADCAST)
                .putExtra(MainLomoActivity.WIFI_IS_CONNECTED_TO_DRONE, 2)); // as the main screen tells it
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored().getTutorialList().get(2).getIsFinished());
        assertEquals(3, stored().getFinishCounts());
        // A dialog must be showing after completion. The test closes it with iv_close rather than
        // tv_confirm.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // closed, not confirmed: tutorial 4 opens all the same
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        InteractiveTutorialRecyclerViewCardActivityFragment f = cardFragment(card);
        assertFalse(f.checkTutorialLockStatus(4));
    }

    @Test
    public void tutorialsFourToSevenOpenTheFlyScreenForAResult() {
        storeFinished(3);
        // With three finished and the Wi-Fi flag true, card 3 (tutorial id 4) must start the fly
        // screen for a result and pass the entity with id 4.
        app.setWifiHasConnectedToDrone(true);
        Activity card = card(3);
        click(card.findViewById(R.id.finishMission));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(FlyControlActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4, ((LocalTutorialListEntity.TutorialListEntity) started.intent
                .getSerializableExtra(FlyControlActivity.TUTORIAL_ENTITY_KEY)).getId());
    }

    @Test
    public void lockRules() {
        // Only tutorials 1 and 2 are finished, so card 3 (tutorial id 4) stays locked even with
        // the Wi-Fi flag true.
        storeFinished(2);
        Activity card = card(3);
        // tutorial 4 waits for tutorial 3: a toast, nothing opens
        app.setWifiHasConnectedToDrone(true);
        click(card.findViewById(R.id.finishMission));
        assertEquals(card.getString(R.string.mission_need_complete_pre), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivityForResult());
        // tutorial 3 open but not on the drone's Wi-Fi: the connect dialog, the tutorial stays unfinished
        storeFinished(3);
        app.setWifiHasConnectedToDrone(false);
        // A new card is built after storeFinished(3) so it starts from the updated stored list,
        // this time with the Wi-Fi flag false.
        card = card(3);
        click(card.findViewById(R.id.finishMission));
        assertNull(shadowOf(card).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Index 3 is tutorial id 4, which must still be unfinished after only the connect dialog
        // has appeared.
        assertEquals(0, stored().getTutorialList().get(3).getIsFinished());
    }
}
