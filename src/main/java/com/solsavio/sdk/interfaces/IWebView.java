/*
 * Wraps a web view that is attached to a FrameLayout, loads URLs and exposes a JavaScript bridge
 * object. It reports page completion through PageDoneListener and script answers through
 * OnCallJsBack.
 */
package com.solsavio.sdk.interfaces;

import android.widget.FrameLayout;

/** Web view wrapper made by WebViewUtil.createWebView(Activity). */
public interface IWebView {
    void addTo(FrameLayout parent, FrameLayout.LayoutParams lp);

    void noScroll();

    void setPageDoneHandler(PageDoneListener listener);

    void setVisibility(int visibility);

    void setShow(boolean show);

    void addJavascriptInterface(Object jsObject);

    void load(String url);

    void reloadUrl();

    boolean tryGoBack();

    void goBack();

    void jsReturn(OnCallJsBack back);

    void clearCache();

    void dispose();
}
