/*
 * Binds caller 2's drawable, name and number resource ids to the shared details screen; it adds no
 * behavior.
 */
package com.example.btscallyou.calldetails;

import com.softertouch.btscallyou.R;

/**
 * Call details of caller 2, opened by back on a call screen.
 */
public class Img2CalldetailsActivity extends CalldetailsActivity {
    public Img2CalldetailsActivity() {
        super(R.drawable.caller2, R.string.caller2_name, R.string.caller2_number);
    }
}
