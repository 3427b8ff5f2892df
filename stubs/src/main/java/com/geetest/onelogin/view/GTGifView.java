// Stand-in for a view class of the one-tap login SDK's auth page (com.geetest.onelogin.view.GTGifView); used only as a
// parameter type of the listener's view-init callback.
package com.geetest.onelogin.view;

import android.content.Context;

public class GTGifView extends android.widget.ImageView {
    public GTGifView(Context context) {
        super(context);
    }
}
