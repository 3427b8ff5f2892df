package com.solsavio.sdk.pluginInterface;

/**
 * Holder of the token callback type given to GrSDK.setTokenCallBack / setSDKTokenCallBack.
 */
public interface GRAddNewCallBack {
    /**
     * Receives the token data as text. The outer interface only holds this type.
     */
    interface GetTokenData {
        void onGetTokenData(String data);
    }
}
