/*
 * Tests the frame picker that the manifest names as the launcher: its ViewPager and Gallery each
 * offer the same seven frames and follow each other's selection. Only the settled page is drawn at
 * full size. Either the next button or a tap on a page opens the camera screen with a 1-based
 * frame number.
 */
package app.adu.hologram.girl.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FramePickerTest {
    private ImageSwitching picker;
    private ViewPager pager;
    private Gallery gallery;

    /** Starts the activity that the manifest names as the launcher, as Android would. */
    @Before
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // Every test below relies on the launcher being the picker.
        assertSame(ImageSwitching.class, launcher);
        picker = Robolectric.buildActivity(ImageSwitching.class, launch).setup().visible().get();
        pager = (ViewPager) picker.findViewById(R.id.viewpager);
        gallery = (Gallery) picker.findViewById(R.id.gallery1);
    }

    private Intent nextStarted() {
        return shadowOf(picker).getNextStartedActivity();
    }

    /**
     * getIntExtra defaults to 0, so a missing "frame" extra fails against any frame from 1 up.
     */
    private void assertOpensFrame(int frame) {
        Intent started = nextStarted();
        assertEquals(CameraPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(frame, started.getIntExtra("frame", 0));
    }

    /**
     * Finds a pager page by an id equal to its position, which these tests rely on the pages
     * carrying.
     */
    private View page(int position) {
        return pager.findViewById(position);
    }

    @Test
    public void startShowsSevenFramesInPagerAndGallery() {
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, gallery.getAdapter().getCount());
        assertNull(nextStarted());
    }

    @Test
    public void pagerAndGalleryFollowEachOtherAndOnlyTheSettledPageIsFullSize() {
        pager.setCurrentItem(3);
        assertEquals(3, gallery.getSelectedItemPosition());

        // Clicking gallery item 5 moves the pager to 5, just as moving the pager moved the
        // gallery.
        gallery.performItemClick(gallery.getChildAt(0), 5, 5);
        assertEquals(5, pager.getCurrentItem());

        // Jumping without a smooth scroll and then running the main looper lets the pager settle.
        // Page 2 is then at scale 1, and its neighbours 1 and 3 are at 0.8.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, page(2).getScaleX(), 0f);
        assertEquals(1f, page(2).getScaleY(), 0f);
        assertEquals(0.8f, page(1).getScaleX(), 0f);
        assertEquals(0.8f, page(3).getScaleY(), 0f);
    }

    @Test
    public void nextOpensTheCameraWithTheSelectedFrame() {
        picker.findViewById(R.id.ivnext).performClick();
        // With nothing moved, position 0 is selected and opens frame 1; position 6 opens frame 7,
        // so the frame is position plus one.
        assertOpensFrame(1);

        pager.setCurrentItem(6);
        picker.findViewById(R.id.ivnext).performClick();
        assertOpensFrame(7);
    }

    @Test
    public void tappingAPageOpensTheCameraWithThatFrame() {
        // The tapped page's own position counts, not the current item: page 2 opens frame 3 while
        // item 1 is current.
        pager.setCurrentItem(1, false);
        page(2).performClick();
        assertOpensFrame(3);
    }

    @Test
    public void makeViewIsABlackFitCentredFullSizeImage() {
        ImageView view = (ImageView) picker.makeView();
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        assertEquals(Color.BLACK, ((ColorDrawable) view.getBackground()).getColor());
    }
}
