/*
 * Binds caller 4's drawable, name and number resource ids to the shared details screen; it adds no
 * behavior.
 */
package com.example.btscallyou.calldetails;

import com.softertouch.btscallyou.R;

/**
 * Call details of caller 4, opened by back on a call screen.
 */
public class Img4CalldetailsActivity extends CalldetailsActivity {
    public Img4CalldetailsActivity() {
        super(R.drawable.caller4, R.string.caller4_name, R.string.caller4_number);
    }
}
