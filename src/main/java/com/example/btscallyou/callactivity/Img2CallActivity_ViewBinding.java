/*
 * Binds the gifReject field of Img2CallActivity to its view when ButterKnife.bind runs. unbind
 * does nothing, so the field keeps that view.
 */
package com.example.btscallyou.callactivity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.softertouch.btscallyou.R;

public class Img2CallActivity_ViewBinding implements Unbinder {
    public Img2CallActivity_ViewBinding(Img2CallActivity img2CallActivity, View view) {
        img2CallActivity.gifReject = Utils.findRequiredViewAsType(view, R.id.gif_reject, "field 'gifReject'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
