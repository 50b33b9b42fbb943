/*
 * Tests the camera screen: which girl frame it overlays on the live preview, when it takes and
 * gives back the camera, and how the preview follows its surface. It also covers what the save and
 * share buttons write to the BlondeHologram folder on external storage, and what they then
 * broadcast, start and toast. Each test opens the screen through open() with its own extras and
 * inspects private state through ReflectionHelpers.
 */
package app.adu.hologram.girl.prank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /**
     * The intent is made explicit and the screen is set up and made visible, so the camera is open
     * and the preview view is in camera_view before a test looks.
     */
    private ActivityController<CameraPreviewActivity> open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), CameraPreviewActivity.class);
        return Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().visible();
    }

    /**
     * Reads back the drawable resource the overlay image was created from, which identifies the
     * frame shown.
     */
    private static int shownFrame(CameraPreviewActivity screen) {
        ImageView girl = (ImageView) screen.findViewById(R.id.imgkey);
        return shadowOf(girl.getDrawable()).getCreatedFromResId();
    }

    /**
     * The folder where save and share write their images.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "BlondeHologram");
    }

    @Test
    public void showsTheChosenGirlOverTheLivePreviewAndReleasesTheCamera() {
        // The "frame" extra picks the drawable directly: 3 shows girl3.
        ActivityController<CameraPreviewActivity> controller = open(new Intent().putExtra("frame", 3));
        CameraPreviewActivity screen = controller.get();
        assertEquals(R.drawable.girl3, shownFrame(screen));
        FrameLayout cameraView = (FrameLayout) screen.findViewById(R.id.camera_view);
        assertTrue(cameraView.getChildAt(0) instanceof CameraUtil);

        // mCam is private, so it is read by reflection; it holds the camera the screen currently
        // owns.
        Camera camera = ReflectionHelpers.getField(screen, "mCam");
        // Pausing releases the camera and removes the preview view, so the screen holds no camera
        // while in the background.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(0, cameraView.getChildCount());

        // Resume opens a new camera object, so the field is read again before checking it.
        controller.resume();
        camera = ReflectionHelpers.getField(screen, "mCam");
        assertFalse(shadowOf(camera).isReleased());
        assertTrue(cameraView.getChildAt(0) instanceof CameraUtil);
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void noExtrasOrANonNumberFrameGiveFrameOne() {
        assertEquals(R.drawable.girl1, shownFrame(open(new Intent()).get()));
        // A String "5" is not an int extra, so the screen falls back to frame 1 exactly as with no
        // extras.
        assertEquals(R.drawable.girl1, shownFrame(open(new Intent().putExtra("frame", "5")).get()));
    }

    @Test
    public void saveWritesADatedPngAndAnnouncesIt() {
        // A fixed time zone and clock make the date in the file name predictable: the name is
        // "Hologram", then day_month_year, an underscore and more text, ending in .png.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SystemClock.setCurrentTimeMillis(1797508800000L); // 17 December 2026, 12:00 UTC
        CameraPreviewActivity screen = open(new Intent().putExtra("frame", 2)).get();
        screen.findViewById(R.id.clickimg).performClick();

        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("Hologram17_12_2026_"));
        assertTrue(saved[0].getName().endsWith(".png"));
        // A positive decoded width shows the file is a real image, not an empty file.
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).getWidth() > 0);

        // After the write the screen asks the media scanner to index the file by its file URI,
        // then toasts the full path.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
        assertEquals(Uri.fromFile(saved[0]), broadcasts.get(0).getData());
        assertEquals("saved photo :" + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesThenOffersTheImage() throws Exception {
        CameraPreviewActivity screen = open(new Intent()).get();
        // Share saves first, so the file it offers is the one now in the folder.
        screen.findViewById(R.id.shareimg).performClick();

        File saved = folder().listFiles()[0];
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The offered stream is read through the content resolver and must match the saved file
        // byte for byte.
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
        assertEquals("Share Image via " + screen.getString(R.string.app_name),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("File ready to share", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsAnnouncedOrSharedWhenTheSaveFails() throws Exception {
        // A plain file where the folder should be makes the save fail.
        assertTrue(folder().createNewFile());
        // With the folder blocked, neither button starts a chooser or shows a toast.
        CameraPreviewActivity screen = open(new Intent()).get();
        screen.findViewById(R.id.clickimg).performClick();
        screen.findViewById(R.id.shareimg).performClick();

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewFollowsTheSurface() {
        CameraPreviewActivity screen = open(new Intent()).get();
        CameraUtil preview = (CameraUtil) ((FrameLayout) screen.findViewById(R.id.camera_view)).getChildAt(0);
        Camera camera = ReflectionHelpers.getField(screen, "mCam");
        // The camera is turned to a display orientation of 90 before any surface exists.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        SurfaceHolder holder = preview.getHolder();
        // Creating the surface points the camera at this holder and starts the preview.
        preview.surfaceCreated(holder);
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(holder, shadowOf(camera).getPreviewDisplay());

        // Robolectric's holder has no Surface; a change only restarts the preview on a real one.
        Surface surface = new Surface(new SurfaceTexture(0));
        // The proxy forwards every call to Robolectric's holder except getSurface, which returns a
        // real Surface. It is stored in the preview's surfaceHolder field, so surfaceChanged sees
        // a surface and restarts the preview on it.
        SurfaceHolder withSurface = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(holder, args));
        ReflectionHelpers.setField(preview, "surfaceHolder", withSurface);
        preview.surfaceChanged(withSurface, 0, 320, 480);
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(withSurface, shadowOf(camera).getPreviewDisplay());

        // Destroying the surface stops the preview.
        preview.surfaceDestroyed(withSurface);
        assertFalse(shadowOf(camera).isPreviewing());
    }
}
