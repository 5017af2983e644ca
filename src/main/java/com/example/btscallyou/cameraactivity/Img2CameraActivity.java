/*
 * Binds caller 2's drawable and name to the shared video-call screen; it adds no behavior of its
 * own.
 */
package com.example.btscallyou.cameraactivity;

import com.softertouch.btscallyou.R;

/**
 * The answered video call with caller 2, opened by Img2CallActivity's answer.
 */
public class Img2CameraActivity extends CameraActivity {
    public Img2CameraActivity() {
        super(R.drawable.caller2, R.string.caller2_name);
    }
}
