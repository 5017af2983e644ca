/*
 * Any click, whatever the button or dialog, finishes the held activity and the activities beneath
 * it in its task that share its affinity.
 */
package app.dialog.listener;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Exit" on the rate dialog: closes every screen of the app.
 */
public class ExitClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
