/*
 * Builds the SDK's web view behind the IWebView interface, and createWebView always returns a
 * SystemWebView that wraps android.webkit.WebView with JavaScript and DOM storage on.
 * SystemWebView tracks whether the current main-frame load failed. onPageFinished then reports
 * either handle(url) or fail() to the PageDoneListener. Callers place it with addTo, load a URL
 * and may bind the JS bridge under JS_NAME. They finish with dispose, after which the WebView is
 * destroyed and cannot be used again.
 */
package com.solsavio.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.interfaces.OnCallJsBack;
import com.solsavio.sdk.interfaces.PageDoneListener;

public class WebViewUtil {
    /** Name under which the page sees the object given to addJavascriptInterface. */
    public static final String JS_NAME = "solsavio";

    public static IWebView createWebView(Activity activity) {
        return new SystemWebView(activity);
    }

    /** IWebView on android.webkit.WebView. */
    private static class SystemWebView implements IWebView {
        private final WebView webView;
        private PageDoneListener pageDoneListener;
        /**
         * This flag is reset before each load and in onPageStarted, then set by a main-frame
         * error. That way onPageFinished judges only the current load.
         */
        private boolean loadFailed;
        private boolean show;
        /**
         * Holds the last URL given to load. The legacy error callback matches failingUrl against
         * it, and reloadUrl reloads it.
         */
        private String url;

        @SuppressLint("SetJavaScriptEnabled")
        SystemWebView(Activity activity) {
            webView = new WebView(activity);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            // Together with wide viewport, the page is laid out at its viewport meta width and
            // then zoomed out to fit the view.
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                    loadFailed = false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Errors for subresources such as images or scripts are ignored, so only a
                    // failing top-level document marks the load failed.
                    if (request.isForMainFrame()) {
                        loadFailed = true;
                    }
                }

                @Override
                @SuppressWarnings("deprecation")
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // This older callback carries no request, so the main frame is recognised by
                    // the failing URL equalling the one passed to load.
                    if (failingUrl != null && failingUrl.equals(url)) {
                        loadFailed = true;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String pageUrl) {
                    // The listener is copied to a local so the null check and the call use the
                    // same listener.
                    PageDoneListener listener = pageDoneListener;
                    if (listener == null) {
                        return;
                    }
                    // Exceptions from the listener are logged and swallowed rather than thrown out
                    // of the WebView callback.
                    try {
                        if (loadFailed) {
                            listener.fail();
                        } else {
                            listener.handle(pageUrl);
                        }
                    } catch (Exception e) {
                        LogUtil.e("page done handler: " + e);
                    }
                }
            });
        }

        @Override
        public void addTo(FrameLayout parent, FrameLayout.LayoutParams lp) {
            // A view can have only one parent, and addView throws IllegalStateException otherwise.
            // Detaching first lets addTo move the WebView between containers.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            parent.addView(webView, lp);
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void noScroll() {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming ACTION_MOVE stops drag scrolling, while down and up still reach
                    // the WebView so taps keep working.
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });
        }

        @Override
        public void setPageDoneHandler(PageDoneListener listener) {
            pageDoneListener = listener;
        }

        @Override
        public void setVisibility(int visibility) {
            webView.setVisibility(visibility);
        }

        /** Red-packet display flag (GrConnectSDK.isRpShow) of the page shown. */
        @Override
        public void setShow(boolean show) {
            this.show = show;
        }

        @Override
        @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
        public void addJavascriptInterface(Object jsObject) {
            // Removing the old binding first makes repeated calls replace the bridge object
            // instead of adding to it.
            webView.removeJavascriptInterface(JS_NAME);
            webView.addJavascriptInterface(jsObject, JS_NAME);
        }

        @Override
        public void load(String url) {
            this.url = url;
            // The flag is cleared here as well as in onPageStarted so a failure from the previous
            // page cannot colour this load's result.
            loadFailed = false;
            webView.loadUrl(url);
        }

        @Override
        public void reloadUrl() {
            loadFailed = false;
            // If nothing has gone through load yet, this falls back to WebView.reload of whatever
            // is showing.
            if (url != null) {
                webView.loadUrl(url);
            } else {
                webView.reload();
            }
        }

        @Override
        public boolean tryGoBack() {
            // It only reports whether history allows going back and does not navigate; goBack does
            // that.
            return webView.canGoBack();
        }

        @Override
        public void goBack() {
            webView.goBack();
        }

        /**
         * Asks the page to handle back (its jsReturn()); the page's answer goes to back. A page without
         * jsReturn answers null, and then the web view steps back itself.
         */
        @Override
        public void jsReturn(final OnCallJsBack back) {
            // The script yields jsReturn's result as a string, or null when the page defines no
            // jsReturn. evaluateJavascript passes back the JSON form, so a string arrives quoted.
            webView.evaluateJavascript("(typeof jsReturn === 'function') ? String(jsReturn()) : null",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // A JavaScript null arrives as the text null, and only the
                            // missing-function branch produces it. A jsReturn that returns null
                            // still comes back as the quoted "null" and goes to back.
                            if (value == null || "null".equals(value)) {
                                webView.goBack();
                            } else if (back != null) {
                                // back gets the JSON-quoted text; for example, a page answering 1
                                // delivers "1" with its quotes.
                                back.call(value);
                            }
                        }
                    });
        }

        @Override
        public void clearCache() {
            webView.clearCache(true);
        }

        @Override
        public void dispose() {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            // A plain WebViewClient is swapped in before destroy so late callbacks from the
            // stopped load no longer reach this object's pageDoneListener.
            webView.setWebViewClient(new WebViewClient());
            webView.destroy();
        }
    }
}
