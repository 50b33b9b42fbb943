/*
 * Tests the ad flow under Robolectric, from the frame picker's resume through Manage_Ad and
 * Splash's visit count to the ad page activity and what it does with links, presses and its close
 * button. The first test moves the picker, camera screen and ad page through their lifecycles in
 * the order Android would. The second calls Manage_Ad and Splash directly to check each condition
 * on its own. The rest open the ad page with chosen extras and check what it loads, what it starts
 * and when it finishes.
 */
package app.adu.hologram.girl.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String AD = "<a href=\"http://ad.example/\">ad</a>";

    /**
     * An ad started by Manage_Ad is an explicit intent for the ad page with no "url" extra, so a
     * press on that page falls back to its default click address.
     */
    private static void assertOpensAd(Intent started) {
        assertEquals(IntertitalWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("url"));
    }

    /**
     * A link or press must hand the address to another app as an ACTION_VIEW intent with exactly
     * that URI, and the ad page must be finishing afterwards.
     */
    private static void assertViews(String url, Activity page) {
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
        assertTrue(page.isFinishing());
    }

    /**
     * A single touch event at the origin with zero down and event times; only the action differs
     * between callers.
     */
    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(0, 0, action, 0, 0, 0);
    }

    /**
     * Setting the class makes the caller's intent explicit; setup() then takes the page through
     * create, start and resume, so its WebView is loaded before any assertion.
     */
    private static IntertitalWebViewActivity adPage(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), IntertitalWebViewActivity.class);
        return Robolectric.buildActivity(IntertitalWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void anAdFollowsTheCameraScreenButNotTheFirstVisitOrAnotherAd() {
        // The three picker resumes in this test expect no ad, an ad, then none, which matches
        // isAdTurn's even-count rule if each visit adds one (1, 2, 3).
        ActivityController<ImageSwitching> picker = Robolectric.buildActivity(ImageSwitching.class).setup();
        ShadowActivity pickerShadow = shadowOf(picker.get());
        assertNull(pickerShadow.getNextStartedActivity());

        picker.get().findViewById(R.id.ivnext).performClick();
        Intent toCamera = pickerShadow.getNextStartedActivity();
        // The picker pauses before the camera screen is built and resumes only after the camera
        // pauses, as Android orders a switch between two activities.
        picker.pause();
        ActivityController<CameraPreviewActivity> camera =
                Robolectric.buildActivity(CameraPreviewActivity.class, toCamera).setup();
        assertNull(shadowOf(camera.get()).getNextStartedActivity());

        camera.pause();
        picker.resume();
        Intent ad = pickerShadow.getNextStartedActivity();
        assertOpensAd(ad);
        assertEquals(picker.get().getString(R.string.default_ad), ad.getStringExtra("data"));

        // The camera screen is torn down and the picker paused again, because the ad page now
        // comes to the front.
        camera.stop().destroy();
        picker.pause();
        ActivityController<IntertitalWebViewActivity> page =
                Robolectric.buildActivity(IntertitalWebViewActivity.class, ad).setup();
        // Leaving the foreground is enough for the ad page to finish itself, so returning to the
        // picker drops it.
        page.pause();
        assertTrue(page.get().isFinishing());
        picker.resume();
        assertNull(pickerShadow.getNextStartedActivity());
    }

    @Test
    public void anAdNeedsItsTurnAScreenThatAllowsAdsAndTheForeground() {
        // Only create() runs, so the picker's resume does not touch the count or the flags; the
        // test drives them itself. Manage_Ad keeps this screen as its context, so anything it
        // starts is queued on this screen's shadow.
        Activity screen = Robolectric.buildActivity(ImageSwitching.class).create().get();
        Manage_Ad ads = Manage_Ad.getAdInstanceManage_Ad(screen);
        ads.showAds(true);
        ads.isBackground(false);
        // After this call the count is odd, so no ad starts even though both flags allow one.
        new Splash().Adcounter(screen);
        ads.showAdvertisementNow();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The count is now even, but first the background flag and then the disallowed flag each
        // block the ad; the single assertion below covers both calls.
        new Splash().Adcounter(screen);
        ads.isBackground(true);
        ads.showAdvertisementNow();
        ads.isBackground(false);
        ads.showAds(false);
        ads.showAdvertisementNow();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Only with an even count, ads allowed and the foreground together does the ad page start.
        ads.showAds(true);
        ads.showAdvertisementNow();
        assertOpensAd(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void adPageShowsTheHtmlWithJavaScriptAndCloses() {
        IntertitalWebViewActivity page = adPage(new Intent().putExtra("data", AD));
        WebView web = (WebView) page.findViewById(R.id.webView_intertital);
        // The HTML goes in through loadDataWithBaseURL with a text/html mime type, not through a
        // URL load.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals(AD, loaded.data);
        assertEquals("text/html", loaded.mimeType);
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The close button reacts to a bare ACTION_DOWN touch; a click is never performed.
        page.findViewById(R.id.closebutton).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLinkOrAPressOpensTheAdAddressAndFinishes() {
        IntertitalWebViewActivity page = adPage(new Intent().putExtra("data", AD));
        WebView web = (WebView) page.findViewById(R.id.webView_intertital);
        // Returning true keeps the WebView from following the link itself; the page passes it on
        // and finishes instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ad.example/"));
        assertViews("http://ad.example/", page);

        // A link that no app can open leaves the page as it is.
        page = adPage(new Intent().putExtra("data", AD));
        web = (WebView) page.findViewById(R.id.webView_intertital);
        // With activity checking on, Robolectric throws when no app resolves the intent; the
        // override still returns true and the page does not finish. Checking is turned off again
        // so later starts in this test do not throw.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nothing-opens:ad"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertFalse(page.isFinishing());

        page = adPage(new Intent().putExtra("data", AD).putExtra("url", "http://click.example/"));
        web = (WebView) page.findViewById(R.id.webView_intertital);
        // A move is consumed but opens nothing; only ACTION_DOWN opens the address from the "url"
        // extra.
        assertTrue(web.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE)));
        assertNull(shadowOf(page).getNextStartedActivity());
        web.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertViews("http://click.example/", page);

        page = adPage(new Intent().putExtra("data", AD));
        page.findViewById(R.id.webView_intertital).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Without a "url" extra, a press opens the page's own default click address.
        assertViews(page.defaultAd_ClickUrlString, page);
    }

    @Test
    public void withoutExtrasTheAdPageIsBare() {
        // With no "data" extra nothing is loaded into the WebView, and the close button leaves the
        // page open.
        IntertitalWebViewActivity page = adPage(new Intent());
        WebView web = (WebView) page.findViewById(R.id.webView_intertital);
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        page.findViewById(R.id.closebutton).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertFalse(page.isFinishing());
    }
}
