package com.cmic.gen.sdk.net.response;

/**
 * Outcome of a request.
 */
public interface ResultCallback {
    void onSuccess(Response response);

    /**
     * Failures come only as an ErrorResult code, such as 102508 when the switch to mobile data
     * fails.
     */
    void onFailure(ErrorResult error);
}
