/*
 * Shows a live preview from a Camera it is handed but does not own, turning the display a quarter
 * turn. It registers itself as the callback of its own surface holder and starts, restarts or
 * stops the preview as that surface is created, changed or destroyed. Opening and releasing the
 * camera are left to the caller.
 */
package app.adu.hologram.girl.prank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraUtil extends SurfaceView implements SurfaceHolder.Callback
{
    private SurfaceHolder surfaceHolder;
    private Camera cam;

    @SuppressLint("NewApi")
    public CameraUtil(Context context, Camera camera)
    {
        super(context);
        cam = camera;

        // 90 degrees clockwise, set once here for the life of this view.
        cam.setDisplayOrientation(90);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here; the caller still holds and releases the camera.
        cam.stopPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        if (surfaceHolder.getSurface() == null)
            return;

        try
        {
            // The preview may not be running yet, so any failure to stop it is ignored before the
            // surface is attached again.
            cam.stopPreview();
        }
        catch (Exception e) {}

        try
        {
            cam.setPreviewDisplay(surfaceHolder);
            cam.startPreview();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        try
        {
            cam.setPreviewDisplay(holder);
            cam.startPreview();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
