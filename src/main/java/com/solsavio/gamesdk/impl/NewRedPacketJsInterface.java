package com.solsavio.gamesdk.impl;

/**
 * The red-packet page's JavaScript bridge. The page reaches only the implementing object's methods
 * marked @JavascriptInterface (NewRedPacketJsInterfaceImpl); nothing calls through this type.
 */
public interface NewRedPacketJsInterface {
}
