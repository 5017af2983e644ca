/*
 * Any click starts a view intent for a market details link built from the held activity's own
 * package name, so the store opens this installed app's page; the activity is not finished.
 */
package app.dialog.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Rate Us" on the rate dialog: opens this app's page in the store.
 */
public class RateUsClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public RateUsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
