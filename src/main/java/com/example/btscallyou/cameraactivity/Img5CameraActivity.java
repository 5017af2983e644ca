/*
 * Binds caller 5's drawable and name to the shared video-call screen; it adds no behavior of its
 * own.
 */
package com.example.btscallyou.cameraactivity;

import com.softertouch.btscallyou.R;

/**
 * The answered video call with caller 5, opened by Img5CallActivity's answer.
 */
public class Img5CameraActivity extends CameraActivity {
    public Img5CameraActivity() {
        super(R.drawable.caller5, R.string.caller5_name);
    }
}
