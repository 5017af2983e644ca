/*
 * Binds caller 1's drawable and name to the shared video-call screen; it adds no behavior of its
 * own.
 */
package com.example.btscallyou.cameraactivity;

import com.softertouch.btscallyou.R;

/**
 * The answered video call with caller 1, opened by Img1CallActivity's answer.
 */
public class Img1CameraActivity extends CameraActivity {
    public Img1CameraActivity() {
        super(R.drawable.caller1, R.string.caller1_name);
    }
}
