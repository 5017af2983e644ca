/*
 * ButterKnife.bind uses this to fill the activity's gifReject field. The lookup throws if
 * gif_reject is absent or not an ImageView, and unbind does nothing.
 */
package com.example.btscallyou.callactivity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.softertouch.btscallyou.R;

public class Img5CallActivity_ViewBinding implements Unbinder {
    public Img5CallActivity_ViewBinding(Img5CallActivity target, View source) {
        target.gifReject = Utils.findRequiredViewAsType(source, R.id.gif_reject, "field 'gifReject'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
