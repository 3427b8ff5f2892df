// Stand-in for the one-tap login SDK's result listener (com.geetest.onelogin.listener.AbstractOneLoginListener):
// the callbacks the app overrides, each a no-op here except onResult, which the app must give.
package com.geetest.onelogin.listener;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.onelogin.view.GTContainerWithLifecycle;
import com.geetest.onelogin.view.GTGifView;
import com.geetest.onelogin.view.GTVideoView;
import com.geetest.onelogin.view.LoadingImageView;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

    public abstract void onResult(JSONObject jsonObject);

    public void onPrivacyClick(String name, String url) {
    }

    public void onLoginButtonClick() {
    }

    public void onSwitchButtonClick() {
    }

    public void onBackButtonClick() {
    }

    public void onRequestTokenSecurityPhone(String phone) {
    }

    public void onLoginLoading() {
    }

    public void onAuthActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAuthWebActivityCreate(Activity activity) {
    }

    public void onAuthActivityCreate(Activity activity) {
    }

    public void onAuthActivityViewInit(TextView t1, TextView t2, TextView t3, TextView t4, TextView t5, TextView t6,
                                       CheckBox checkBox, RelativeLayout r1, RelativeLayout r2, RelativeLayout r3,
                                       RelativeLayout r4, LinearLayout l1, RelativeLayout r5, RelativeLayout r6,
                                       ImageView i1, ImageView i2, LoadingImageView loading, GTGifView gif,
                                       GTContainerWithLifecycle container, GTVideoView video, ImageView i3,
                                       FrameLayout frame) {
    }

    public void onPrivacyCheckBoxClick(boolean checked) {
    }
}
