/*
 * Shows an incoming-call screen over a live front-camera preview while a ringtone plays at full
 * music volume. It uses the img2 layout and answers into Img2CameraActivity. onStart calls
 * playRingtone, which saves the music-stream volume, raises it to the maximum and starts the ring1
 * sound. The completion listener and onStop both restore that volume. The inner surface callback
 * opens the camera when the preview surface appears, starts and orients the preview when it
 * changes, and releases the camera when it goes away. It shares the camera, cameraId and
 * previewing fields with the activity. Reject and end return home, and back opens a call-details
 * screen.
 */
package com.example.btscallyou.callactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.btscallyou.MainActivity;
import com.example.btscallyou.calldetails.Img2CalldetailsActivity;
import com.example.btscallyou.cameraactivity.Img2CameraActivity;
import com.softertouch.btscallyou.R;

public class Img2CallActivity extends AppCompatActivity {
    public static final int DEFAULT_CAMERA_ID;
    public ImageView answerGif;
    public AudioManager audioManager;
    public ImageView callerImage;
    public TextView callerNameView;
    public TextView callerNumberView;
    public RelativeLayout callingLayout;
    /**
     * Index of the camera opened in surfaceCreated. surfaceChanged reads that camera's info to
     * orient the preview. It stays 0 when no front camera opens.
     */
    public int cameraId = 0;
    /**
     * Null until surfaceCreated opens a front camera, and null again once surfaceDestroyed
     * releases it.
     */
    public Camera camera;
    /**
     * Assigned by ButterKnife.bind through the binding class, before onCreate calls bringToFront
     * on it.
     */
    @BindView(R.id.gif_reject)
    public ImageView gifReject;
    public ProgressDialog loadingDialog;
    public MediaPlayer ringtonePlayer;
    /**
     * Music-stream volume read before playRingtone raises it. It is restored on playback
     * completion and in onStop.
     */
    public int savedVolume;
    /**
     * True while a preview runs, so surfaceChanged stops it before restarting on the changed
     * surface.
     */
    public boolean previewing;
    public SurfaceHolder previewHolder;
    public SurfaceView previewSurface;

    /**
     * Restores the saved volume as soon as the ringtone finishes, even if the screen stays open.
     */
    public class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {
        public RingtoneCompletionListener() {
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Img2CallActivity.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Img2CallActivity.this.savedVolume, 0);
        }
    }

    public final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
        private PreviewSurfaceCallback() {
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Img2CallActivity activity = Img2CallActivity.this;
            // Opens the front-facing camera, if there is one
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera frontCamera = null;
            // A failed open is logged and later cameras are still tried. If several front cameras
            // open, the last one is kept along with its index, and the earlier ones are released.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        Camera opened = Camera.open(i);
                        if (frontCamera != null) {
                            frontCamera.release();
                        }
                        frontCamera = opened;
                        activity.cameraId = i;
                    } catch (RuntimeException e) {
                        StringBuilder message = new StringBuilder("Camera failed to open: ");
                        message.append(e.getLocalizedMessage());
                        Log.e("TAG", message.toString());
                    }
                }
            }
            // Null when there is no front camera or every open failed. surfaceChanged's calls on
            // it then throw, and the exception is logged there.
            activity.camera = frontCamera;
            if (frontCamera == null) {
                return;
            }
            Img2CallActivity.this.camera.getParameters().getSupportedFocusModes().contains("auto");
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // A running preview is stopped first so it can be restarted on the changed surface.
            if (Img2CallActivity.this.previewing) {
                Img2CallActivity.this.camera.stopPreview();
                Img2CallActivity.this.previewing = false;
            }
            // Exceptions from starting or orienting the preview are logged.
            try {
                Img2CallActivity.this.camera.setPreviewDisplay(surfaceHolder);
                Img2CallActivity.this.camera.startPreview();
                Img2CallActivity.this.previewing = true;
                int cameraId = Img2CallActivity.this.cameraId;
                Camera previewCamera = Img2CallActivity.this.camera;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                // Display rotation is mapped to degrees; ROTATION_0 keeps 0.
                int rotation = Img2CallActivity.this.getWindowManager().getDefaultDisplay().getRotation();
                int degrees = 0;
                if (rotation != Surface.ROTATION_0) {
                    if (rotation == Surface.ROTATION_90) {
                        degrees = 90;
                    } else if (rotation == Surface.ROTATION_180) {
                        degrees = 180;
                    } else if (rotation == Surface.ROTATION_270) {
                        degrees = 270;
                    }
                }
                // The front camera's image is mirrored, so the angles are added and then inverted.
                // For example, orientation 270 at rotation 90 gives (360 - 0) % 360 = 0. A back
                // camera with orientation 90 at rotation 0 gives 90.
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    degrees = (360 - ((cameraInfo.orientation + degrees) % 360)) % 360;
                } else {
                    degrees = ((cameraInfo.orientation - degrees) + 360) % 360;
                }
                previewCamera.setDisplayOrientation(degrees);
            } catch (Exception e) {
                Log.e("TAG", "Camera preview failed: " + e.getLocalizedMessage());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Nothing to release when no camera opened or it was already released.
            if (Img2CallActivity.this.camera == null) {
                return;
            }
            Img2CallActivity.this.camera.stopPreview();
            Img2CallActivity.this.camera.release();
            // Clearing the field stops a second surfaceDestroyed from releasing the camera again.
            Img2CallActivity.this.camera = null;
            Img2CallActivity.this.previewing = false;
        }
    }

    static {
        DEFAULT_CAMERA_ID = 0;
    }

    @Override
    public void onStart() {
        // The ringtone starts each time the screen becomes visible. Failures are printed, not
        // thrown.
        super.onStart();
        try {
            playRingtone();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This screen stays on the back stack, so its onStop silences the ringtone and restores the
     * volume when the camera screen covers it.
     */
    public void reciveCall(View view) {
        startActivity(new Intent(this, Img2CameraActivity.class));
    }

    public void endCall(View view) {
        // The ringtone is stopped and released in onStop as this screen finishes.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        this.ringtonePlayer.stop();
        startActivity(new Intent(this, Img2CalldetailsActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // These flags let the call screen show over the lock screen, wake the display, keep it on
        // and dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.img2activity_call);
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage("Loading.....");
        this.loadingDialog.setCancelable(false);
        // Binding must follow setContentView because the binding looks up gif_reject in the
        // content view, and it throws if that view is missing.
        ButterKnife.bind(this);
        int position = getIntent().getIntExtra("position", 0);
        this.callingLayout = (RelativeLayout) findViewById(R.id.calling);
        this.callerImage = (ImageView) findViewById(R.id.caller_image);
        this.callerNameView = (TextView) findViewById(R.id.caller_name);
        this.callerNumberView = (TextView) findViewById(R.id.caller_number);
        this.answerGif = (ImageView) findViewById(R.id.gif_answer);
        this.previewSurface = (SurfaceView) findViewById(R.id.surfaceView1);
        this.previewHolder = this.previewSurface.getHolder();
        this.previewHolder.addCallback(new PreviewSurfaceCallback());
        // setType is ignored on newer platforms, which choose the buffer type themselves.
        this.previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.previewSurface.setZOrderOnTop(false);
        this.previewSurface.setVisibility(View.VISIBLE);
        // Each view is raised within its own parent. The calling layout comes last, so it ends up
        // above its siblings.
        this.callerImage.bringToFront();
        this.callerNameView.bringToFront();
        this.callerNumberView.bringToFront();
        this.answerGif.bringToFront();
        this.gifReject.bringToFront();
        this.callingLayout.bringToFront();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing here silences the call whichever way the user leaves. onStart makes a fresh
        // player on return.
        MediaPlayer mediaPlayer = this.ringtonePlayer;
        if (mediaPlayer != null) {
            try {
                // Stops a player that is still playing, then releases it.
                if (mediaPlayer.isPlaying()) {
                    this.ringtonePlayer.stop();
                }
                this.ringtonePlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Fetched again, so the restore works without relying on playRingtone having assigned the
        // field.
        this.audioManager = (AudioManager) getSystemService("audio");
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
    }

    public void rejectCall(View view) {
        startActivity(new Intent(this, MainActivity.class));
        // The ringtone stops at once; onStop later releases the player.
        this.ringtonePlayer.stop();
        finish();
    }

    public void playRingtone() {
        this.ringtonePlayer = new MediaPlayer();
        try {
            this.audioManager = (AudioManager) getSystemService("audio");
            // Saving the volume first allows the restore. For example, 8 out of a maximum of 15 is
            // raised to 15 and later set back to 8. Flag 0 shows no volume panel.
            this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            this.ringtonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.ringtonePlayer.release();
            // create returns an already prepared player, so start can be called right after.
            this.ringtonePlayer = MediaPlayer.create(this, R.raw.ring1);
            this.ringtonePlayer.start();
            this.ringtonePlayer.start();
            this.ringtonePlayer.setOnCompletionListener(new RingtoneCompletionListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
