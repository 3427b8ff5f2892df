// Stand-in for a view class of the one-tap login SDK's auth page (com.geetest.onelogin.view.GTVideoView); used only as a
// parameter type of the listener's view-init callback.
package com.geetest.onelogin.view;

import android.content.Context;

public class GTVideoView extends android.widget.VideoView {
    public GTVideoView(Context context) {
        super(context);
    }
}
