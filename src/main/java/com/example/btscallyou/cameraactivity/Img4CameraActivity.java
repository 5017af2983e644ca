/*
 * Binds caller 4's drawable and name to the shared video-call screen; it adds no behavior of its
 * own.
 */
package com.example.btscallyou.cameraactivity;

import com.softertouch.btscallyou.R;

/**
 * The answered video call with caller 4, opened by Img4CallActivity's answer.
 */
public class Img4CameraActivity extends CameraActivity {
    public Img4CameraActivity() {
        super(R.drawable.caller4, R.string.caller4_name);
    }
}
