package com.solsavio.sdk.interfaces;

/**
 * Reply of a network request. requestCode is the caller's tag, echoed back unchanged.
 * XUtilsManager calls both methods on the main thread.
 */
public interface HttpCallBack {
    void onResponse(int requestCode, Object result);

    /**
     * Gets failure text, not a status code; requestCode is still the caller's tag.
     */
    void onFailure(int requestCode, String message);
}
