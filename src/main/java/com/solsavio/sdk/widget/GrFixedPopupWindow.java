package com.solsavio.sdk.widget;

import android.widget.PopupWindow;

/**
 * PopupWindow for the float ball and the age badge: not focusable (the game keeps its input) and
 * not clipped to the screen, so it can be parked partly off the edge.
 */
public class GrFixedPopupWindow extends PopupWindow {

    public GrFixedPopupWindow() {
        super();
        setFocusable(false);
        // Without this the window would be kept inside the screen and could not hang over the
        // edge.
        setClippingEnabled(false);
    }
}
