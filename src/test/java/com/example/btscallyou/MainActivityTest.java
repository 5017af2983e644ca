/*
 * Checks the home screen under Robolectric: its toolbar, drawer and navigation, the permission
 * request it makes on start, the caller rows that start call screens, and the rate dialog that
 * back shows. Most tests build a fresh MainActivity with start(). The rate-button test uses
 * RecordingMainActivity to tell which finish a button called, and drains the main looper after
 * each click before it checks.
 */
package com.example.btscallyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.btscallyou.callactivity.Img1CallActivity;
import com.example.btscallyou.callactivity.Img2CallActivity;
import com.example.btscallyou.callactivity.Img3CallActivity;
import com.example.btscallyou.callactivity.Img4CallActivity;
import com.example.btscallyou.callactivity.Img5CallActivity;
import com.google.android.material.navigation.NavigationView;
import com.softertouch.btscallyou.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Permission names the home screen asks for; READ and WRITE are expected in that order.
     */
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** Records which finish the rate dialog's buttons call, which Robolectric does not tell apart. */
    public static class RecordingMainActivity extends MainActivity {
        /**
         * Null until a finish runs; the last one called wins.
         */
        String finishedBy;

        @Override
        public void finish() {
            finishedBy = "finish";
            super.finish();
        }

        @Override
        public void finishAffinity() {
            finishedBy = "finishAffinity";
            super.finishAffinity();
        }
    }

    /**
     * With all three granted, start() makes no request, as the permission test checks.
     */
    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ, WRITE);
    }

    /**
     * Each call builds and resumes a new home screen with its own shadow, so started intents and
     * permission requests do not carry over.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsOnHomeWithToolbarDrawerToggleAndHomeChecked() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull("drawer toggle", toolbar.getNavigationIcon());
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        assertTrue(navigationView.getMenu().findItem(R.id.nav_home).isChecked());
    }

    @Test
    public void asksForExactlyThePermissionsNotHeld() {
        // With only CAMERA held, the request must carry code 1001 and list the other two, in
        // order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(start()).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(new String[] {READ, WRITE}, request.requestedPermissions);

        grantAll();
        // A fresh screen with everything granted must make no request at all.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void homeItemClosesTheDrawer() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        // The home item closes the drawer with a slide; a second of looper time lets its posted
        // steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric draws no frames: take the closing slide's last step as a frame would.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void eachCallerOpensItsCallScreenWithItsPosition() {
        Class<?>[] callScreens = {Img1CallActivity.class, Img2CallActivity.class, Img3CallActivity.class, Img4CallActivity.class, Img5CallActivity.class};
        MainActivity activity = start();
        LinearLayout home = (LinearLayout) activity.findViewById(R.id.toolbar).getParent();
        for (int position = 0; position < 5; position++) {
            // performClick returns true only if the row has a click listener.
            assertTrue(home.getChildAt(position + 1).performClick());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(callScreens[position].getName(), intent.getComponent().getClassName());
            // A default of -1 tells a missing extra apart from position 0.
            assertEquals(position, intent.getIntExtra("position", -1));
        }
    }

    private static AlertDialog openRateDialog(MainActivity activity) {
        // Back on the home screen must show the dialog rather than leave.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backShowsTheRateDialogThatCancelsWithoutLeaving() {
        grantAll();
        MainActivity activity = start();
        AlertDialog dialog = openRateDialog(activity);
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Thank you for joining us."));
        assertEquals("No Thanks", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("Rate Us", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

        // Back and a touch outside must each cancel the dialog, and neither may finish the screen
        // or start anything.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        dialog = openRateDialog(activity);
        // The event lies at -10, -10, outside the dialog's window.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateDialogButtonsLeaveExitOrRate() {
        grantAll();
        RecordingMainActivity activity = Robolectric.buildActivity(RecordingMainActivity.class).setup().get();
        // Each button is tried on a fresh screen, since a button may finish the one before. Dialog
        // button clicks reach their listener through a handler message, so the looper is idled
        // before the check.
        openRateDialog(activity).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("finish", activity.finishedBy);

        activity = Robolectric.buildActivity(RecordingMainActivity.class).setup().get();
        openRateDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("finishAffinity", activity.finishedBy);

        activity = Robolectric.buildActivity(RecordingMainActivity.class).setup().get();
        openRateDialog(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The package name fills the id, so the URI names this app.
        assertEquals("market://details?id=com.softertouch.btscallyou", intent.getDataString());
        // Rating must not finish the screen.
        assertNull(activity.finishedBy);
    }
}
