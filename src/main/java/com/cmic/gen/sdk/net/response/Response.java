package com.cmic.gen.sdk.net.response;

/**
 * A successful answer, passed back up the interceptor chain.
 */
public class Response {
}
