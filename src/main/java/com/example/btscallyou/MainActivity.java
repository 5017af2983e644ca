/*
 * Home screen with a navigation drawer and a row of callers, each of which opens its own call
 * screen. onCreate sets up the toolbar and drawer toggle and selects the home item. It then asks,
 * in one request, for any of the camera, read-storage and write-storage permissions that are not
 * yet granted. openCaller turns the tapped view's tag into an index into five call screen classes.
 * Pressing back shows a three-button dialog instead of leaving at once.
 */
package com.example.btscallyou;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.dialog.listener.ExitClickListener;
import app.dialog.listener.NoThanksClickListener;
import app.dialog.listener.RateUsClickListener;

import com.example.btscallyou.callactivity.Img1CallActivity;
import com.example.btscallyou.callactivity.Img2CallActivity;
import com.example.btscallyou.callactivity.Img3CallActivity;
import com.example.btscallyou.callactivity.Img4CallActivity;
import com.example.btscallyou.callactivity.Img5CallActivity;
import com.google.android.material.navigation.NavigationView;
import com.softertouch.btscallyou.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    @Override
    public void onBackPressed() {
        // Each button's listener class receives this activity, so their actions run against it.
        // Because the dialog is cancelable, the back key dismisses it and leaves the user on this
        // screen.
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
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The toggle puts the drawer icon in the toolbar. The two strings describe the open and
        // closed states for accessibility.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registers the toggle as a drawer listener and syncs its indicator with the drawer state
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Running the home item's action goes through the menu's selection path to
        // onNavigationItemSelected. setCheckedItem then highlights the item in the drawer.
        navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        navigationView.setCheckedItem(R.id.nav_home);
        int cameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        // Only permissions not already granted are collected, in the order read, camera, write.
        // For example, with only the camera granted, the request holds read-storage and then
        // write-storage.
        ArrayList arrayList = new ArrayList();
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.CAMERA");
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        // When all three are granted, no request is made.
        if (!arrayList.isEmpty()) {
            // Requests the missing permissions
            String[] permissions = (String[]) arrayList.toArray(new String[arrayList.size()]);
            // The entries are fixed, non-empty names, so this check never throws here; it only
            // guards the array before it is handed to the request.
            for (String permission : permissions) {
                if (TextUtils.isEmpty(permission)) {
                    StringBuilder message = new StringBuilder("Permission request for permissions ");
                    message.append(Arrays.toString(permissions));
                    message.append(" must not contain null or empty values");
                    throw new IllegalArgumentException(message.toString());
                }
            }
            // Request code 1001 is what the permission result carries back to this activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 1001);
            } else {
                ActivityCompat.requestPermissions(this, permissions, 1001);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Home is the only item and its content is this screen's own, so choosing it shows the home
        // screen by closing the drawer over it.
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true shows the chosen item as selected in the drawer.
        return true;
    }

    /**
     * Opens the chosen caller's call screen. Each caller on the home screen is tagged with its
     * position, which the call screen reads from the "position" extra.
     */
    public void openCaller(View view) {
        // The tag must be the text "0" to "4". Other text throws NumberFormatException, and
        // numbers outside that range throw ArrayIndexOutOfBoundsException. For example, a tag of
        // "2" opens Img3CallActivity with position 2.
        int position = Integer.parseInt((String) view.getTag());
        Class[] callScreens = {Img1CallActivity.class, Img2CallActivity.class, Img3CallActivity.class, Img4CallActivity.class, Img5CallActivity.class};
        startActivity(new Intent(this, callScreens[position]).putExtra("position", position));
    }
}
