/*
 * Overlays a caller's picture and name on a front-camera preview that runs wholly from the
 * surface's callbacks: onCreate registers the activity on surfaceView1's holder, surfaceCreated
 * opens the camera, surfaceChanged starts and turns the preview, and surfaceDestroyed stops and
 * releases it. The public fields carry the camera and its state from one callback to the next, so
 * each callback relies on what the one before it left.
 */
package com.example.btscallyou.cameraactivity;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.softertouch.btscallyou.R;

/**
 * The answered video call with one caller: the caller's picture and name over the front camera
 * preview. The camera is opened, previewed and released with the surface, as on the call screens.
 * Back returns to the call screen, which rings again.
 */
public abstract class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private final int callerImage;
    private final int callerName;
    /**
     * Public so a lookup that reads only public fields, as the tests' field helper does, can find
     * it; null while no camera is held.
     */
    public Camera camera;
    public int cameraId = 0;
    /**
     * Set only after a preview starts, so surfaceChanged stops an old preview before pointing the
     * camera at the holder again.
     */
    public boolean previewing;

    protected CameraActivity(int callerImage, int callerName) {
        this.callerImage = callerImage;
        this.callerName = callerName;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_camera);
        ((ImageView) findViewById(R.id.caller_image)).setImageResource(callerImage);
        ((TextView) findViewById(R.id.caller_name)).setText(callerName);
        ((SurfaceView) findViewById(R.id.surfaceView1)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the front camera; a camera that fails to open is logged and the scan moves on. Of
        // several front cameras the last one that opens is kept and the earlier ones released.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    Camera opened = Camera.open(id);
                    if (camera != null) {
                        camera.release();
                    }
                    camera = opened;
                    cameraId = id;
                } catch (RuntimeException e) {
                    Log.e("TAG", "Camera failed to open: " + e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        // Any failure here, including having no camera open, is logged rather than thrown, so the
        // screen stays up without a preview.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
            // Turns the preview to match the display, undoing the front camera's mirroring.
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Example: a front camera at 270 with the display at 90 degrees gives (360 - 360 %
                // 360) % 360 = 0; with no rotation it gives 90.
                camera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
            } else {
                // Adding 360 keeps the result non-negative, since Java's % keeps the dividend's
                // sign: a back camera at 0 with the display at 90 gives 270.
                camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
            }
        } catch (Exception e) {
            Log.e("TAG", "Camera preview failed: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        previewing = false;
    }
}
