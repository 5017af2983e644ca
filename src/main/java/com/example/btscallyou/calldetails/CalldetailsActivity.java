/*
 * Shows one caller's details from three resource ids fixed at construction: a drawable for the
 * picture and strings for the name and number. Each caller gets a subclass whose no-argument
 * constructor passes its ids, since Android builds activities through that constructor.
 */
package com.example.btscallyou.calldetails;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.softertouch.btscallyou.R;

/**
 * Call details of one caller: the picture, name and number that the caller's call screen shows.
 */
public abstract class CalldetailsActivity extends AppCompatActivity {
    private final int callerImage;
    private final int callerName;
    private final int callerNumber;

    protected CalldetailsActivity(int callerImage, int callerName, int callerNumber) {
        this.callerImage = callerImage;
        this.callerName = callerName;
        this.callerNumber = callerNumber;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the views are looked up, or findViewById finds nothing to
        // fill.
        setContentView(R.layout.activity_calldetails);
        ((ImageView) findViewById(R.id.caller_image)).setImageResource(callerImage);
        ((TextView) findViewById(R.id.caller_name)).setText(callerName);
        ((TextView) findViewById(R.id.caller_number)).setText(callerNumber);
    }
}
