package com.solsavio.sdk;

/**
 * Shared screen settings: whether the account centre (GrHomeDialog) was opened with a way back.
 */
public class GrDialogConfig {
    private static GrDialogConfig instance;
    private boolean homeBack;

    private GrDialogConfig() {
    }

    /**
     * Created on first use without locking, so get it from one thread only.
     */
    public static GrDialogConfig getInstance() {
        if (instance == null) {
            instance = new GrDialogConfig();
        }
        return instance;
    }

    public void setHomeBack(boolean homeBack) {
        this.homeBack = homeBack;
    }
}
