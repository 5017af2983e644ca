/*
 * Binds caller 5's drawable, name and number resource ids to the shared details screen; it adds no
 * behavior.
 */
package com.example.btscallyou.calldetails;

import com.softertouch.btscallyou.R;

/**
 * Call details of caller 5, opened by back on a call screen.
 */
public class Img5CalldetailsActivity extends CalldetailsActivity {
    public Img5CalldetailsActivity() {
        super(R.drawable.caller5, R.string.caller5_name, R.string.caller5_number);
    }
}
