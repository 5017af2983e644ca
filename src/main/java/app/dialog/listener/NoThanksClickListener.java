/*
 * Any click, whatever the button or dialog, finishes only the held activity; screens beneath it
 * stay, and nothing is started or rated.
 */
package app.dialog.listener;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "No Thanks" on the rate dialog: leaves the screen without rating.
 */
public class NoThanksClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public NoThanksClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
