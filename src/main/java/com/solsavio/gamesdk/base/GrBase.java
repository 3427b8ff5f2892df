package com.solsavio.gamesdk.base;

/**
 * What the SDK asks of the platform's red-packet side: the init-time guide and the float ball
 * (plain or red-packet, by the red-packet switch). GrBaseUtil is the implementation.
 */
public abstract class GrBase {

    /** Called when a step the caller waits for (the guide's count-down) is over. */
    public interface OnCallBack {
        void onCall();
    }

    /**
     * The constructor is protected, so only subclasses such as GrBaseUtil are ever created.
     */
    protected GrBase() {
    }

    /** Shows the init-time red-packet guide; onCallBack runs when it finishes or is closed. */
    public abstract void showGuide2Dialog(OnCallBack onCallBack);

    /** Shows the float ball after login. */
    public abstract void startFloatView();

    /** Removes the float ball. */
    public abstract void onDestroyFloatView();
}
