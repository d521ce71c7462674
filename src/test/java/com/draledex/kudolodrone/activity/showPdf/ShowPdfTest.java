/*
 * Drives the PDF viewer screen through Robolectric and checks which asset file name it picks, how
 * it tracks pages, its back button and its error toast. The screen is reached in two ways: from
 * the main screen's side menu, or from an intent built directly with an asset type. Every test
 * runs after AppStartTest.useStandIns. The main looper is drained after each test so posted work
 * cannot spill into the next one, and stopStandIns runs once after the whole class.
 */
package com.draledex.kudolodrone.activity.showPdf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.aboutUs.AboutUsActivity;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About us and the bundled PDF viewer, from the main screen's side menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPdfTest {

    @Before
    public void standIns() {
        AppStartTest.useStandIns();
    }

    @After
    public void idle() {
        // Runs whatever the test left queued on the main thread, so no posted callback fires
        // during a later test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    private static Activity fromMenu(int entry) {
        // The main screen may start activities of its own during setup, and the empty while loop
        // below discards them all. That way the next started activity is the one the menu click
        // causes.
        FragmentActivity main = Robolectric.buildActivity(MainLomoActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The entry is looked up inside the fragment held by menu_frame, and getView() is
        // dereferenced directly, so that fragment must already have a view.
        main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView().findViewById(entry).performClick();
        return AppStartTest.follow(main, 0);
    }

    private static ShowPdfActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPdfActivity.class)
                .putExtra(ShowPdfActivity.ASSET_PDF_KEY, type);
        ShowPdfActivity pdf = Robolectric.buildActivity(ShowPdfActivity.class, intent).setup().get();
        // Lets 10 ms of main-looper time pass, so work the viewer posts during setup has run
        // before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        return pdf;
    }

    @Test
    public void guideFromTheSideMenuOpensAndFollowsPages() throws Exception {
        ShowPdfActivity pdf = (ShowPdfActivity) fromMenu(R.id.guide);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GuideEN.pdf", pdf.pdfFileName);
        // The page starts at 0. onPageChanged(2, 5) must store its first argument, 2, and not the
        // second, 5.
        assertEquals(Integer.valueOf(0), pdf.pageNumber);
        pdf.onPageChanged(2, 5);
        assertEquals(Integer.valueOf(2), pdf.pageNumber);
        AppStartTest.screenshot(pdf, "pdf-guide.png");
        pdf.findViewById(R.id.iv_back).performClick();
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void aboutUsOpensContactAndPrivacyPdfs() throws Exception {
        AboutUsActivity about = (AboutUsActivity) fromMenu(R.id.aboutUs);
        AppStartTest.screenshot(about, "about-us.png");
        about.findViewById(R.id.rl_contact_us).performClick();
        assertEquals("ContactUsEN.pdf", ((ShowPdfActivity) AppStartTest.follow(about, 0)).pdfFileName);
        about.findViewById(R.id.rl_privacy_policy).performClick();
        assertEquals("PrivacyPolicyEN.pdf", ((ShowPdfActivity) AppStartTest.follow(about, 0)).pdfFileName);
        about.findViewById(R.id.actionbar_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void theLocalePicksTheAssetOfItsLanguage() throws Exception {
        // one type for each branch: Chinese, Japanese, and English for any other language
        String[][] localeAsset = {{"zh", "FlySafetyCN.pdf"}, {"ja", "FlySafetyJA.pdf"}, {"fr", "FlySafetyEN.pdf"}};
        // Each pair is a locale qualifier followed by the expected asset. The locale is the assert
        // message, so a failure names the language that picked wrongly.
        for (String[] pair : localeAsset) {
            RuntimeEnvironment.setQualifiers(pair[0]);
            assertEquals(pair[0], pair[1], open(ShowPdfActivity.TYPE_SHOW_SAFETY).pdfFileName);
            // Opening the chosen asset proves the file really exists in the app's assets. A
            // missing file throws and fails the test.
            RuntimeEnvironment.getApplication().getAssets().open(pair[1]).close();
        }
    }

    @Test
    public void anUnknownTypeShowsTheErrorToast() {
        // TYPE_SHOW_INIT is used here as a type with no asset: pdfFileName must stay null and the
        // latest toast must carry the error text instead.
        ShowPdfActivity pdf = open(ShowPdfActivity.TYPE_SHOW_INIT);
        assertNull(pdf.pdfFileName);
        assertEquals("Data Error!", ShadowToast.getTextOfLatestToast());
    }
}
