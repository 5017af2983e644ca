/*
 * Binds caller 3's drawable and name to the shared video-call screen; it adds no behavior of its
 * own.
 */
package com.example.btscallyou.cameraactivity;

import com.softertouch.btscallyou.R;

/**
 * The answered video call with caller 3, opened by Img3CallActivity's answer.
 */
public class Img3CameraActivity extends CameraActivity {
    public Img3CameraActivity() {
        super(R.drawable.caller3, R.string.caller3_name);
    }
}
