package com.cmic.gen.sdk;

/**
 * The interceptor chain a request runs through; handed on unchanged from one interceptor to the
 * next.
 */
public class Chain {
}
