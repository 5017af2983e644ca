package com.example.btscallyou;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialog.listener.ExitClickListener;
import app.dialog.listener.NoThanksClickListener;
import app.dialog.listener.RateUsClickListener;

import com.google.android.material.navigation.NavigationView;
import com.softertouch.btscallyou.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen with a navigation drawer. On creation it opens the home item and asks for any of the
 * three permissions it does not yet hold.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    @Override
    public void onBackPressed() {
        // The dialog is cancelable, so back or an outside tap closes it without calling any
        // listener, and the activity stays open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Thank you for joining us. We will provide better as much as possible for all users. Please Rate us by click below button.");
        builder.setCancelable(true);
        builder.setNeutralButton("No Thanks", new NoThanksClickListener(this));
        builder.setPositiveButton("Exit", new ExitClickListener(this));
        builder.setNegativeButton("Rate Us", new RateUsClickListener(this));
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        int contentDescRes;
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registers the toggle as a drawer listener and syncs its indicator with the drawer state
        if (drawerLayout.mListeners == null) {
            // The listener list is created lazily, so it can still be null when the first listener
            // is added.
            drawerLayout.mListeners = new ArrayList();
        }
        drawerLayout.mListeners.add(toggle);
        DrawerLayout drawerLayout2 = toggle.mDrawerLayout;
        View drawerView = drawerLayout2.findDrawerWithGravity(8388611);
        // With no drawer at that gravity the toggle counts as closed. Position 0 shows the
        // hamburger icon and 1 shows the arrow.
        if (drawerView != null ? drawerLayout2.isDrawerOpen(drawerView) : false) {
            toggle.setPosition(1.0f);
        } else {
            toggle.setPosition(0.0f);
        }
        DrawerArrowDrawable slider = toggle.mSlider;
        DrawerLayout drawerLayout3 = toggle.mDrawerLayout;
        View drawerView2 = drawerLayout3.findDrawerWithGravity(8388611);
        // An open drawer gets the "close" description, because the button would close it, and a
        // closed drawer gets the "open" one.
        if (drawerView2 != null ? drawerLayout3.isDrawerOpen(drawerView2) : false) {
            contentDescRes = toggle.mCloseDrawerContentDescRes;
        } else {
            contentDescRes = toggle.mOpenDrawerContentDescRes;
        }
        // The flag limits this warning to one log line per toggle.
        if (!toggle.mWarnedForDisplayHomeAsUp && !toggle.mActivityImpl.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.mWarnedForDisplayHomeAsUp = true;
        }
        toggle.mActivityImpl.setActionBarUpIndicator(slider, contentDescRes);
        navigationView.setNavigationItemSelectedListener(this);
        // Runs the home item's action at startup, then marks it checked so the drawer highlights
        // home.
        navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        navigationView.setCheckedItem(R.id.nav_home);
        int cameraPermission = b.h.c.a.a(this, "android.permission.CAMERA");
        int readPermission = b.h.c.a.a(this, "android.permission.READ_EXTERNAL_STORAGE");
        int writePermission = b.h.c.a.a(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        ArrayList arrayList = new ArrayList();
        // Each non-zero check result adds that permission to the list. When all three return zero,
        // nothing is requested.
        if (readPermission != 0) {
            arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (cameraPermission != 0) {
            arrayList.add("android.permission.CAMERA");
        }
        if (writePermission != 0) {
            arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (!arrayList.isEmpty()) {
            // Requests the missing permissions
            String[] permissions = (String[]) arrayList.toArray(new String[arrayList.size()]);
            int compatValue = b.h.b.c_2.b;
            for (String permission : permissions) {
                // Any null or empty entry aborts with IllegalArgumentException before any request
                // is sent.
                if (TextUtils.isEmpty(permission)) {
                    StringBuilder message = new StringBuilder("Permission request for permissions ");
                    message.append(Arrays.toString(permissions));
                    message.append(" must not contain null or empty values");
                    throw new IllegalArgumentException(message.toString());
                }
            }
            // Both branches use request code 1001, so a result handler must match that value.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, 1001);
            } else {
                new Handler(Looper.getMainLooper()).post(new b.h.b.a(permissions, this, 1001));
            }
        }
    }
}
