/*
 * Binds caller 3's drawable, name and number resource ids to the shared details screen; it adds no
 * behavior.
 */
package com.example.btscallyou.calldetails;

import com.softertouch.btscallyou.R;

/**
 * Call details of caller 3, opened by back on a call screen.
 */
public class Img3CalldetailsActivity extends CalldetailsActivity {
    public Img3CalldetailsActivity() {
        super(R.drawable.caller3, R.string.caller3_name, R.string.caller3_number);
    }
}
