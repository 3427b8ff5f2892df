// Stand-in for a view class of the one-tap login SDK's auth page (com.geetest.onelogin.view.LoadingImageView); used only as a
// parameter type of the listener's view-init callback.
package com.geetest.onelogin.view;

import android.content.Context;

public class LoadingImageView extends android.widget.ImageView {
    public LoadingImageView(Context context) {
        super(context);
    }
}
