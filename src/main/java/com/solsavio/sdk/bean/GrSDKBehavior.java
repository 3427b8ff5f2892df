package com.solsavio.sdk.bean;

/**
 * One SDK behaviour record (action id, device id, extra JSON) for the behaviour upload.
 */
public class GrSDKBehavior {
    private int sdkActionId;
    private String did;
    private String ext;

    /**
     * The sdkActionId and did setters return this, so a record builds in one chained expression.
     * ext uses a plain setter.
     */
    public GrSDKBehavior sdkActionId(int sdkActionId) {
        this.sdkActionId = sdkActionId;
        return this;
    }

    public GrSDKBehavior did(String did) {
        this.did = did;
        return this;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getSdkActionId() {
        return sdkActionId;
    }

    public String getDid() {
        return did;
    }

    public String getExt() {
        return ext;
    }
}
