/*
 * Shows one of seven overlay pictures on top of a live camera preview and lets the user save or
 * share the combined screen as a PNG. onCreate reads the "frame" extra into
 * AppConstant.SELECTED_FRAME, picks the overlay from it, opens the camera and places a CameraUtil
 * preview in camera_view. Both buttons render photolayout to a bitmap through viewToBitmap and
 * write it with SaveBitmap; share then hands the saved file to a chooser. The camera is opened in
 * onCreate, released in onPause, opened again in onResume behind a new preview, and released in
 * onDestroy if still held, with mCam set to null after each release.
 */
package app.adu.hologram.girl.prank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraPreviewActivity extends Activity
{
    /**
     * Null when Camera.open failed or after onPause released it; onResume and onDestroy test it to
     * know whether a camera is held.
     */
    private Camera mCam = null;
    /**
     * Set only once a camera has opened, and onResume reopens the camera only when this is set, so
     * a camera that failed to open in onCreate is not tried again there.
     */
    private CameraUtil mCamView = null;
    ImageView hologramImage;

    ImageView savebutton, sharebutton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.cam_preview);


        hologramImage = (ImageView) findViewById(R.id.imgkey);
        // A missing extras bundle or key ends in a NullPointerException, and a non-Integer value
        // in a ClassCastException; both fall back to KEYBOARD_BLUE, whose value 1 selects girl1
        // below. Started from ImageSwitching with frame 3, the overlay is girl3.
        try {
            AppConstant.SELECTED_FRAME = (Integer) getIntent().getExtras().get("frame");
        } catch (Exception e) {
            AppConstant.SELECTED_FRAME = AppConstant.KEYBOARD_BLUE;
        }

        savebutton = (ImageView) findViewById(R.id.clickimg);
        sharebutton = (ImageView) findViewById(R.id.shareimg);


        savebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RelativeLayout photolayout = (RelativeLayout) findViewById(R.id.photolayout);
                // Save and share each draw a fresh copy of photolayout at its current size, so the
                // picture matches the screen at the moment of the press.
                Bitmap bmp = viewToBitmap(photolayout);
                String path = SaveBitmap(CameraPreviewActivity.this, bmp);
                // Nothing is announced when saving failed.
                if (path != null)
                    Toast.makeText(CameraPreviewActivity.this, "saved photo :"+path, Toast.LENGTH_LONG).show();
            }
        });


        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RelativeLayout photolayout = (RelativeLayout) findViewById(R.id.photolayout);
                Bitmap bmp = viewToBitmap(photolayout);
                // Sharing writes a new file of its own, so each share press also leaves a PNG in
                // the save folder.
                String path = SaveBitmap(CameraPreviewActivity.this, bmp);
                if (path != null) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    Uri screenshotUri = Uri.fromFile(new File(path));

                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Share Image via "
                            + getResources().getString(R.string.app_name));
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    startActivity(Intent.createChooser(sharingIntent, "Share image using"));

                    // The toast shows as soon as the chooser is launched, before the user has
                    // picked a target.
                    Toast.makeText(CameraPreviewActivity.this, "File ready to share", Toast.LENGTH_LONG).show();
                }

            }
        });


        // Only values 1 to 7 set an image here; any other value leaves hologramImage as the layout
        // defines it.
        if (AppConstant.SELECTED_FRAME == 1)
            hologramImage.setImageResource(R.drawable.girl1);
        else if (AppConstant.SELECTED_FRAME == 2)
            hologramImage.setImageResource(R.drawable.girl2);
        else if (AppConstant.SELECTED_FRAME == 3)
            hologramImage.setImageResource(R.drawable.girl3);
        else if (AppConstant.SELECTED_FRAME == 4)
            hologramImage.setImageResource(R.drawable.girl4);
        else if (AppConstant.SELECTED_FRAME == 5)
            hologramImage.setImageResource(R.drawable.girl5);
        else if (AppConstant.SELECTED_FRAME == 6)
            hologramImage.setImageResource(R.drawable.girl6);
        else if (AppConstant.SELECTED_FRAME == 7)
            hologramImage.setImageResource(R.drawable.girl7);


        // Camera.open returns null on a device with no back-facing camera and throws when the
        // camera is busy or not permitted; either way mCam stays null.
        try {
            mCam = Camera.open();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Without a camera the overlay and both buttons still work; camera_view just gets no
        // preview.
        if(mCam != null)
        {
            // CameraUtil starts the preview itself once its surface is created, which happens only
            // after it is added to camera_view.
            mCamView = new CameraUtil(this, mCam);
            FrameLayout camera_view = (FrameLayout)findViewById(R.id.camera_view);
            camera_view.addView(mCamView);
        }
    }
    @Override
    protected void onResume() {
        // A camera released by onPause is opened again, behind a new preview.
        if (mCam == null && mCamView != null) {
            try {
                mCam = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mCam != null) {
                // A new preview is needed because the old one was removed in onPause and still
                // refers to the released camera.
                mCamView = new CameraUtil(this, mCam);
                ((FrameLayout) findViewById(R.id.camera_view)).addView(mCamView);
            }
        }
        // This screen passes false to showAds on both resume and pause, while ImageSwitching
        // passes true on resume; isBackground gets false here and true in onPause.
        Manage_Ad.getAdInstanceManage_Ad(this).showAds(false);
        Manage_Ad.getAdInstanceManage_Ad(this).isBackground(false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Manage_Ad.getAdInstanceManage_Ad(this).showAds(false);
        Manage_Ad.getAdInstanceManage_Ad(this).isBackground(true);
        // The preview goes first, so that its surfaceDestroyed stops a camera that is still open,
        // and the camera is then released for other apps while this screen is away.
        if (mCam != null) {
            ((FrameLayout) findViewById(R.id.camera_view)).removeView(mCamView);
            // Setting mCam to null after release lets onResume reopen it and keeps onDestroy from
            // releasing the same camera twice.
            mCam.release();
            mCam = null;
        }
        super.onPause();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // After a normal pause mCam is already null here, so this release only runs when onPause
        // left a camera held.
        if(mCam != null)
        {
            mCam.release();
            mCam = null;
        }
    }

    public Bitmap viewToBitmap(View view) {
        // createBitmap throws IllegalArgumentException when the view has zero width or height, as
        // before layout. ARGB_8888 takes 4 bytes a pixel, so a 1080 by 1920 view needs 1080 × 1920
        // × 4 = 8,294,400 bytes, about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints the view and its children into the bitmap as they currently stand.
        view.draw(canvas);
        return bitmap;
    }

    /*
    == Save the bitmap as a PNG under /BlondeHologram and return its path, or null on failure ==
     */
    public String SaveBitmap(Context con, Bitmap bitmap) {
        try {
            // The name below formats the hour with %k, which pads one-digit hours with a space: at
            // 09:05:07 the time part reads " 9_05_07".
            Time now = new Time(Time.getCurrentTimezone());
            now.setToNow();
            // Time.month is 0-based, so 1 is added: the sixth of January reads "6_1_". Names only go
            // down to the second, and a second save within the same second overwrites the first file.
            String fileTimeStamp = "Hologram" + now.monthDay + "_" + (now.month + 1) + "_" + now.year
                    + "_" + now.format("%k_%M_%S") + ".png";

            // mkdir makes only this last folder and its result is not checked; if the folder is
            // absent, opening the stream below throws FileNotFoundException and the method returns
            // null.
            File dir_new = new File(Environment.getExternalStorageDirectory() + "/BlondeHologram");
            if (!dir_new.exists()){
                dir_new.mkdir();
            }


            File tempfile = new File(Environment.getExternalStorageDirectory(), "/BlondeHologram/" + fileTimeStamp);


            if(!tempfile.exists())
                tempfile.createNewFile();


            FileOutputStream fo = new FileOutputStream(
                    tempfile.getAbsolutePath());


            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);

            fo.close();

            // From KitKat on, only the new file is scanned so it appears in galleries; earlier
            // versions broadcast MEDIA_MOUNTED for the whole external storage root instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(tempfile);
                mediaScanIntent.setData(contentUri);
                con.sendBroadcast(mediaScanIntent);

            } else {

                con.sendBroadcast(new Intent( Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            // Callers show this path in a toast or wrap it in a file URI for sharing.
            return tempfile.getAbsolutePath();

        } catch (FileNotFoundException e)

        {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null comes only from the two caught exceptions; runtime exceptions such as a
        // SecurityException reach the caller.
        return null;

    }

}
