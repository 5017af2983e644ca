/*
 * Drives the call, camera and call-details screens under Robolectric the way a user reaches them:
 * every screen is opened from the intent the previous one started, so the tests follow whatever
 * class the code names. setUp registers the ringtone's length, a back and a front camera, and a
 * starting music volume. Helpers then open a caller from the home screen, read public fields by
 * type and drain the main looper before reading a started intent. The surface callbacks are called
 * by hand, since nothing here creates or changes a real surface.
 */
package com.example.btscallyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.btscallyou.callactivity.Img1CallActivity;
import com.example.btscallyou.callactivity.Img2CallActivity;
import com.example.btscallyou.callactivity.Img3CallActivity;
import com.example.btscallyou.callactivity.Img4CallActivity;
import com.example.btscallyou.callactivity.Img5CallActivity;
import com.example.btscallyou.calldetails.Img2CalldetailsActivity;
import com.example.btscallyou.calldetails.Img3CalldetailsActivity;
import com.example.btscallyou.calldetails.Img4CalldetailsActivity;
import com.example.btscallyou.calldetails.Img5CalldetailsActivity;
import com.example.btscallyou.cameraactivity.Img1CameraActivity;
import com.example.btscallyou.cameraactivity.Img2CameraActivity;
import com.example.btscallyou.cameraactivity.Img3CameraActivity;
import com.example.btscallyou.cameraactivity.Img4CameraActivity;
import com.example.btscallyou.cameraactivity.Img5CameraActivity;
import com.softertouch.btscallyou.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The call screens as the home screen opens them, and the camera and call-details screens that
 * they lead to. Img1/2CallActivity and Img3/4/5CallActivity are written apart, so each rule is
 * tried on one of each, and on the camera screen where it has the same rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallScreensTest.DevicePlayer.class)
public class CallScreensTest {
    /** A created player refuses, as on a device, a call that its state does not allow. */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        /**
         * Replaces MediaPlayer.create for every test in the class: the ordinary shadow create
         * runs, then each new player is switched to emulate a device's invalid-state handling,
         * which Robolectric's default lets pass silently.
         */
        @Implementation
        protected static MediaPlayer create(Context context, int resid) {
            MediaPlayer player = ShadowMediaPlayer.create(context, resid);
            ((ShadowMediaPlayer) Shadow.extract(player)).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
            return player;
        }
    }

    /**
     * Indexed by home-screen position 0 to 4, like the two arrays of resource ids below.
     */
    private static final Class<?>[] CALLS = {Img1CallActivity.class, Img2CallActivity.class, Img3CallActivity.class, Img4CallActivity.class, Img5CallActivity.class};
    private static final Class<?>[] CAMERAS = {Img1CameraActivity.class, Img2CameraActivity.class, Img3CameraActivity.class, Img4CameraActivity.class, Img5CameraActivity.class};
    /**
     * Position 0 also expects Img2CalldetailsActivity, because the test checks that caller 1's
     * back opens caller 2's details.
     */
    private static final Class<?>[] DETAILS = {Img2CalldetailsActivity.class, Img2CalldetailsActivity.class, Img3CalldetailsActivity.class, Img4CalldetailsActivity.class, Img5CalldetailsActivity.class};
    private static final int[] NAMES = {R.string.caller1_name, R.string.caller2_name, R.string.caller3_name, R.string.caller4_name, R.string.caller5_name};
    private static final int[] NUMBERS = {R.string.caller1_number, R.string.caller2_number, R.string.caller3_number, R.string.caller4_number, R.string.caller5_number};
    /**
     * Length given to the ring1 player; idling the looper past it lets the player complete.
     */
    private static final int RINGTONE_MS = 1500;
    /**
     * Music-stream volume set before each test; ringing must raise it to the maximum and then put
     * it back.
     */
    private static final int USER_LEVEL = 4;

    private AudioManager audioManager;

    @Before
    public void setUp() {
        // The key must equal the resource URI that the shadow player is created from. The info
        // gives 1500 ms of length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.ring1), new ShadowMediaPlayer.MediaInfo(RINGTONE_MS, 0));
        // Camera 0 faces back and camera 1 faces front, so the front scan opens id 1.
        ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService("audio");
        // Stream 3 is the music stream; flag 0 shows no volume UI.
        audioManager.setStreamVolume(3, USER_LEVEL, 0);
    }

    private static Camera.CameraInfo cameraInfo(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    /** Opens a screen from the intent that started it, as Android would. */
    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so a screen that starts a different class
        // is caught by the class asserts.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the screen through create, start and resume, as a launch would.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Chooses caller N on the home screen and opens the call screen that it starts. */
    private static ActivityController<? extends Activity> call(int position) throws ClassNotFoundException {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.toolbar).getParent()).getChildAt(position + 1).performClick();
        // getNextStartedActivity takes the intent off the queue, so each later read gets a new
        // one.
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static <T> T field(Activity activity, Class<T> type) throws IllegalAccessException {
        // getFields lists public fields only, inherited ones included; the first field of the
        // asked type wins.
        for (Field field : activity.getClass().getFields()) {
            if (field.getType() == type) {
                return type.cast(field.get(activity));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity) {
        // Clicks and starts posted to the main looper run here, before the started intent is read;
        // the result is null if nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachCallScreenShowsItsCallerAndLeadsToItsOwnScreens() throws Exception {
        for (int n = 0; n < 5; n++) {
            // Each caller gets a fresh home screen, so intents from earlier rounds cannot be read.
            Activity call = call(n).get();
            assertEquals(CALLS[n], call.getClass());
            assertEquals(call.getString(NAMES[n]), text(call, R.id.caller_name));
            assertEquals(call.getString(NUMBERS[n]), text(call, R.id.caller_number));

            // Answering leaves the call screen alive, so back can still be pressed on it
            // afterwards.
            call.findViewById(R.id.gif_answer).performClick();
            Activity camera = open(started(call)).get();
            assertEquals(CAMERAS[n], camera.getClass());
            assertEquals(call.getString(NAMES[n]), text(camera, R.id.caller_name));

            call.onBackPressed();
            Activity details = open(started(call)).get();
            assertEquals(DETAILS[n], details.getClass());
            // Maps position 0 to 1, since caller 1's back is expected to show caller 2's name and
            // number; other positions map to themselves.
            int shown = Math.max(n, 1);
            assertEquals(call.getString(NAMES[shown]), text(details, R.id.caller_name));
            assertEquals(call.getString(NUMBERS[shown]), text(details, R.id.caller_number));
        }
    }

    @Test
    public void ringsAtFullVolumeAndPutsTheLevelBackOnCompletionAndOnStop() throws Exception {
        int max = audioManager.getStreamMaxVolume(3);
        List<MediaPlayer> made = new ArrayList<>();
        // Collects every player created from here on, across both rounds, so the END check also
        // covers players from the earlier round.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        // Positions 0 and 2 try one call screen of each kind.
        for (int n : new int[] {0, 2}) {
            ActivityController<? extends Activity> call = call(n);
            assertTrue(field(call.get(), MediaPlayer.class).isPlaying());
            assertEquals(max, audioManager.getStreamVolume(3));
            // Idling 100 ms past the ringtone's length fires completion, which must restore the
            // user's level.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RINGTONE_MS + 100));
            assertEquals(USER_LEVEL, audioManager.getStreamVolume(3));

            // Stopping and restarting the screen must ring again at full volume.
            call.stop().restart();
            assertEquals(max, audioManager.getStreamVolume(3));
            // After pause and stop, every player made so far must be released, which
            // ShadowMediaPlayer reports as END.
            call.pause().stop();
            for (MediaPlayer player : made) {
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            }
            assertEquals(USER_LEVEL, audioManager.getStreamVolume(3));
        }
    }

    /** Runs the surface's callbacks as Android does when the surface comes, changes and goes. */
    private static SurfaceHolder.Callback surface(Activity activity) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder();
        // Exactly one callback must be registered: the screen itself, as added in onCreate.
        assertEquals(1, holder.getCallbacks().size());
        return holder.getCallbacks().iterator().next();
    }

    private static Activity[] previewScreens() throws Exception {
        // Two call screens, one of each kind, and a camera screen, which all share the surface
        // rule.
        return new Activity[] {call(0).get(), call(2).get(), Robolectric.setupActivity(Img1CameraActivity.class)};
    }

    /** Gives camera 1 a facing and orientation, turns the display and lets the surface change. */
    private static int previewOrientation(Activity screen, int facing, int orientation, int rotation) throws Exception {
        // Robolectric's camera takes the display orientation set last as its own: set it anew.
        ShadowCamera.addCameraInfo(1, cameraInfo(facing, orientation));
        // The rotation is set before the surface change, which reads it to choose the turn.
        shadowOf(screen.getWindowManager().getDefaultDisplay()).setRotation(rotation);
        surface(screen).surfaceChanged(((SurfaceView) screen.findViewById(R.id.surfaceView1)).getHolder(), 0, 320, 470);
        // Returns what the screen last passed to setDisplayOrientation on the camera its public
        // field holds.
        return shadowOf(field(screen, Camera.class)).getDisplayOrientation();
    }

    @Test
    public void surfaceOpensTheFrontCameraPreviewsAndReleasesIt() throws Exception {
        for (Activity screen : previewScreens()) {
            SurfaceHolder holder = ((SurfaceView) screen.findViewById(R.id.surfaceView1)).getHolder();
            surface(screen).surfaceCreated(holder);
            // Id 1 is the only front camera that was set up.
            assertEquals(1, ShadowCamera.getLastOpenedCameraId());
            Camera camera = field(screen, Camera.class);
            // A front camera at 270 with no rotation must be turned to 90.
            assertEquals(90, previewOrientation(screen, Camera.CameraInfo.CAMERA_FACING_FRONT, 270, Surface.ROTATION_0));
            assertTrue(shadowOf(camera).isPreviewing());
            assertEquals(holder, shadowOf(camera).getPreviewDisplay());

            // Destroying the surface must release the camera and null the field.
            surface(screen).surfaceDestroyed(holder);
            assertTrue(shadowOf(camera).isReleased());
            assertNull(field(screen, Camera.class));
        }
    }

    @Test
    public void withoutAFrontCameraTheScreensStayUpWithNoPreview() throws Exception {
        // Camera 1 is made back-facing, so no front camera is left to open.
        ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        for (Activity screen : previewScreens()) {
            SurfaceHolder holder = ((SurfaceView) screen.findViewById(R.id.surfaceView1)).getHolder();
            surface(screen).surfaceCreated(holder);
            surface(screen).surfaceChanged(holder, 0, 320, 470);
            surface(screen).surfaceDestroyed(holder);
            assertNull(field(screen, Camera.class));
            // The logged failures must leave each screen open.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void previewIsTurnedForEachRotationAndFacing() throws Exception {
        // Expected turns for rotations 0 to 3. A front camera at 270 gives (360 - (270 + 90r) %
        // 360) % 360, and a back camera at 0 gives (0 - 90r + 360) % 360; for r = 2 these are 270
        // and 180.
        int[] front = {90, 0, 270, 180};
        int[] back = {0, 270, 180, 90};
        for (Activity screen : previewScreens()) {
            surface(screen).surfaceCreated(((SurfaceView) screen.findViewById(R.id.surfaceView1)).getHolder());
            // Rotation constants run 0 to 3, so the loop counter also indexes both arrays.
            for (int rotation = Surface.ROTATION_0; rotation <= Surface.ROTATION_270; rotation++) {
                assertEquals(back[rotation], previewOrientation(screen, Camera.CameraInfo.CAMERA_FACING_BACK, 0, rotation));
                assertEquals(front[rotation], previewOrientation(screen, Camera.CameraInfo.CAMERA_FACING_FRONT, 270, rotation));
            }
        }
    }

    @Test
    public void answerOpensTheCameraScreenAndBackFromItRingsAgain() throws Exception {
        ActivityController<? extends Activity> call = call(0);
        call.get().findViewById(R.id.gif_answer).performClick();
        assertEquals(Img1CameraActivity.class.getName(), started(call.get()).getComponent().getClassName());
        // Leaving the call screen for the camera screen must put the level back without finishing
        // the call screen.
        call.pause().stop();
        assertEquals(USER_LEVEL, audioManager.getStreamVolume(3));
        assertFalse(call.get().isFinishing());

        // Coming back must start ringing again at full volume.
        call.restart().resume();
        assertTrue(field(call.get(), MediaPlayer.class).isPlaying());
        assertEquals(audioManager.getStreamMaxVolume(3), audioManager.getStreamVolume(3));
    }

    @Test
    public void rejectStopsRingingAndEndCallGoHome() throws Exception {
        // Each button is tried on a fresh screen for caller 3.
        for (int button : new int[] {R.id.gif_reject, R.id.calling}) {
            Activity call = call(2).get();
            MediaPlayer player = field(call, MediaPlayer.class);
            assertTrue(call.findViewById(button).performClick());
            assertEquals(MainActivity.class.getName(), started(call).getComponent().getClassName());
            assertTrue(call.isFinishing());
            // Both buttons must go home and finish; only gif_reject is expected to have stopped
            // the player by the time the click returns.
            assertEquals(button == R.id.gif_reject, !player.isPlaying());
        }
    }

    @Test
    public void backStopsRingingAndOpensCallDetails() throws Exception {
        Activity call = call(4).get();
        // Back on caller 5 must stop ringing, finish and open caller 5's own details.
        call.onBackPressed();
        assertFalse(field(call, MediaPlayer.class).isPlaying());
        assertTrue(call.isFinishing());
        assertEquals(Img5CalldetailsActivity.class.getName(), started(call).getComponent().getClassName());
    }
}
