/*
 * Shows a full-screen incoming-call screen over a live front-camera preview and plays a ringtone
 * with the music stream raised to its maximum. Answer, reject and Back each move to another
 * screen. onCreate wires the views and registers CameraPreviewCallback, whose surface callbacks
 * open the camera, start and orient the preview, and release it. onStart calls startRingtone,
 * which saves the music volume in savedVolume before raising it; onStop and RestoreVolumeListener
 * write that value back.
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
import com.example.btscallyou.calldetails.Img3CalldetailsActivity;
import com.example.btscallyou.cameraactivity.Img3CameraActivity;
import com.softertouch.btscallyou.R;

public class Img3CallActivity extends AppCompatActivity {
    public static final int DEFAULT_CAMERA_ID;

    @BindView(R.id.gif_reject)
    public ImageView gifReject;
    public ProgressDialog loadingDialog;
    public AudioManager audioManager;
    public ImageView callerImage;
    public ImageView answerGif;
    public TextView callerNameView;
    public TextView callerNumberView;
    public RelativeLayout callingLayout;
    public MediaPlayer ringtonePlayer;
    /**
     * Music-stream level read by startRingtone just before it raises the stream to maximum; onStop
     * and RestoreVolumeListener set the stream back to it.
     */
    public int savedVolume;
    public SurfaceView surfaceView;
    /**
     * True from a successful startPreview until the preview is stopped, so surfaceChanged knows to
     * stop a running preview before attaching the new surface.
     */
    public boolean previewing;
    public Camera camera;
    public SurfaceHolder surfaceHolder;
    /**
     * Id of the front camera kept by surfaceCreated; surfaceChanged reads its CameraInfo for the
     * orientation math.
     */
    public int cameraId = 0;

    public Img3CallActivity() {
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the activity becomes visible again, so returning from
        // Img3CameraActivity starts a fresh ringtone. Because onStop restored the volume first,
        // the new savedVolume is the user's level, not the maximum.
        try {
            this.startRingtone();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens Img3CameraActivity without finishing, so this screen stays beneath it; its onStop then
     * stops the ringtone and restores the volume.
     */
    public void reciveCall(View view) {
        Intent intent = new Intent(this, Img3CameraActivity.class);
        this.startActivity(intent);
    }

    /**
     * The ringtone is left to onStop, which stops and releases it and restores the volume.
     */
    public void endCall(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * super is not called, so Back does not just close this screen; it stops the ringtone and
     * replaces this activity with Img3CalldetailsActivity.
     */
    @Override
    public void onBackPressed() {
        this.ringtonePlayer.stop();
        Intent intent = new Intent(this, Img3CalldetailsActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags keep the screen on and let this window wake the device and show over, and
        // dismiss, the lock screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.setContentView(R.layout.img3activity_call);
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage("Loading.....");
        this.loadingDialog.setCancelable(false);
        // bind needs the layout set above to find gif_reject, and must run before
        // gifReject.bringToFront below.
        ButterKnife.bind(this);
        Intent intent = this.getIntent();
        int position = intent.getIntExtra("position", 0);
        this.callingLayout = (RelativeLayout) this.findViewById(R.id.calling);
        this.callerImage = (ImageView) this.findViewById(R.id.caller_image);
        this.callerNameView = (TextView) this.findViewById(R.id.caller_name);
        this.callerNumberView = (TextView) this.findViewById(R.id.caller_number);
        this.answerGif = (ImageView) this.findViewById(R.id.gif_answer);
        this.surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(new Img3CallActivity.CameraPreviewCallback());
        // Older platform versions require the push-buffer type for a camera preview surface; newer
        // ones ignore it.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Keeping the surface below the window lets the overlay views draw over the preview.
        this.surfaceView.setZOrderOnTop(false);
        this.surfaceView.setVisibility(View.VISIBLE);
        // Each bringToFront moves the view to the end of its parent's children; callingLayout is
        // raised last, so it draws over the others that share its parent.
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
        // The player is stopped only while playing, then released. An IllegalStateException is
        // printed, so the volume restore below still runs.
        if (this.ringtonePlayer != null) {
            try {
                if (this.ringtonePlayer.isPlaying()) {
                    this.ringtonePlayer.stop();
                }
                this.ringtonePlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // The restore runs whether or not a player existed; the service is fetched again here.
        this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
    }

    /**
     * Unlike endCall, this stops the ringtone itself before finishing; onStop still releases it
     * and restores the volume.
     */
    public void rejectCall(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.ringtonePlayer.stop();
        this.finish();
    }

    public void startRingtone() {
        this.ringtonePlayer = new MediaPlayer();

        try {
            // The current level is saved before the stream is set to its maximum; flags 0 changes
            // it without showing the volume UI.
            this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
            this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            this.ringtonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The one made above is released and replaced by the player from create; the listener
            // below is set on this replacement.
            this.ringtonePlayer.release();
            // create returns a prepared player, so start can follow directly. If it returns null,
            // start throws and the catch prints it, leaving ringtonePlayer null, which onStop
            // checks for.
            this.ringtonePlayer = MediaPlayer.create(this, R.raw.ring1);
            this.ringtonePlayer.start();
            this.ringtonePlayer.start();
            // When the clip ends, the listener sets the music stream back to savedVolume.
            this.ringtonePlayer.setOnCompletionListener(new Img3CallActivity.RestoreVolumeListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static {
        DEFAULT_CAMERA_ID = 0;
    }

    /**
     * Keeps the camera's state in the outer activity's camera, cameraId and previewing fields so
     * all three callbacks share it.
     */
    public final class CameraPreviewCallback implements SurfaceHolder.Callback {
        private CameraPreviewCallback() {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // info is reused for each id, and the loop checks every camera rather than stopping at
            // the first front one.
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera frontCamera = null;
            for (int id = 0; id < numberOfCameras; id++) {
                Camera.getCameraInfo(id, info);
                // Only cameras reporting facing 1 are opened; the last one that opens is kept, with
                // its id in cameraId for the orientation math.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        Camera opened = Camera.open(id);
                        // Releasing the earlier camera keeps only one open. For example, with
                        // front cameras at ids 1 and 2, id 1 opens, is released when id 2 opens,
                        // and cameraId ends as 2.
                        if (frontCamera != null) {
                            frontCamera.release();
                        }
                        frontCamera = opened;
                        Img3CallActivity.this.cameraId = id;
                    } catch (RuntimeException e) {
                        Log.e("TAG", "Camera failed to open: " + e.getLocalizedMessage());
                    }
                }
            }
            Img3CallActivity.this.camera = frontCamera;
            // With no front camera, or none that opened, camera stays null and the method returns
            // early.
            if (frontCamera == null) {
                return;
            }
            Camera.Parameters params = Img3CallActivity.this.camera.getParameters();
            if (params.getSupportedFocusModes().contains("auto")) {
            }

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // A surface change can arrive while a preview runs, so it is stopped before the new
            // holder is attached.
            if (Img3CallActivity.this.previewing) {
                Img3CallActivity.this.camera.stopPreview();
                Img3CallActivity.this.previewing = false;
            }

            try {
                // If surfaceCreated left camera null, this call throws and the catch logs it, so
                // no preview starts.
                Img3CallActivity.this.camera.setPreviewDisplay(holder);
                Img3CallActivity.this.camera.startPreview();
                Img3CallActivity.this.previewing = true;
                // turn the preview to match the display rotation and the camera's facing
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(Img3CallActivity.this.cameraId, info);
                int rotation = Img3CallActivity.this.getWindowManager().getDefaultDisplay().getRotation();
                // degrees holds the display rotation; ROTATION_0 keeps 0.
                int degrees = 0;
                switch (rotation) {
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }
                int result;
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // The front formula negates the sum to account for mirroring. Orientation 270
                    // at rotation 0 gives (360 - 270) % 360 = 90; at rotation 90 it gives (360 -
                    // 0) % 360 = 0.
                    result = (360 - (info.orientation + degrees) % 360) % 360;
                } else {
                    // Otherwise the display rotation is subtracted: orientation 90 at rotation 90
                    // gives (90 - 90 + 360) % 360 = 0.
                    result = (info.orientation - degrees + 360) % 360;
                }
                Img3CallActivity.this.camera.setDisplayOrientation(result);
            } catch (Exception e) {
                Log.e("TAG", "Camera preview failed: " + e.getLocalizedMessage());
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // surfaceCreated leaves camera null when no front camera opened, so there is nothing
            // to release.
            if (Img3CallActivity.this.camera == null) {
                return;
            }
            Img3CallActivity.this.camera.stopPreview();
            Img3CallActivity.this.camera.release();
            // Clearing these lets the next surfaceCreated open a fresh camera and surfaceChanged
            // skip stopPreview.
            Img3CallActivity.this.camera = null;
            Img3CallActivity.this.previewing = false;
        }
    }

    /**
     * Reads audioManager and savedVolume, which startRingtone assigns before attaching this
     * listener.
     */
    public class RestoreVolumeListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Img3CallActivity.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Img3CallActivity.this.savedVolume, 0);
        }
    }
}
