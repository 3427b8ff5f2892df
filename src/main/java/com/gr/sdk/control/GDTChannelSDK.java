/*
 * Supplies the SDK's channel plugin with the channel value that VasDolly's ChannelReaderUtil reads
 * from the installed package.
 */
package com.gr.sdk.control;

import android.content.Context;
import android.util.Log;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRTTChannel;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

public class GDTChannelSDK implements GRTTChannel {



    @Override
    public String getChannel() {
        // The application context comes from GrSDK, so GrSDK's application must already be set.
        Context context = GrSDK.getInstance().getApplication().getApplicationContext();
        String channel = ChannelReaderUtil.getChannel(context);

        Log.d("GAO_RE", "gdt channel : " + channel);
        return channel;
    }

    @Override
    public boolean isSupported() {
        Log.d("GAO_RE", "gdt channel is true");
        // Always reports support; isSupportMethod accepts any name and getVersion returns an empty
        // string.
        return true;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public boolean isSupportMethod(String name) {
        return true;
    }
}
