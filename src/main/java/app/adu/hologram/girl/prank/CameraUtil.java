package app.adu.hologram.girl.prank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Preview surface for a camera the activity opens and releases; this class never releases it.
 */
public class CameraUtil extends SurfaceView implements SurfaceHolder.Callback
{
    private SurfaceHolder h;
    private Camera cam;

    @SuppressLint("NewApi")
    public CameraUtil(Context context, Camera camera)
    {
        super(context);
        cam = camera;

        // Fixed 90-degree rotation, not derived from device or sensor orientation.
        cam.setDisplayOrientation(90);

        h = getHolder();
        h.addCallback(this);
        h.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        cam.stopPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3)
    {
        if (h.getSurface() == null)
            return;

        try
        {
            // The preview may not be running yet, so a failed stop is ignored.
            cam.stopPreview();
        }
        catch (Exception e) {}

        try
        {
            cam.setPreviewDisplay(h);
            cam.startPreview();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0)
    {
        try
        {
            cam.setPreviewDisplay(arg0);
            cam.startPreview();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
