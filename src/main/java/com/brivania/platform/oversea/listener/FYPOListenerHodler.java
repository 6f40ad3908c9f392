/*
 * One lazily created holder with a public, replaceable listener field. getListener returns null
 * until setListener runs, so callers such as GoogleLoginActivity check for null before each
 * callback.
 */
package com.brivania.platform.oversea.listener;

/**
 * Keeps the game's listener given to doInit, for the later callbacks.
 */
public class FYPOListenerHodler {
    public static FYPOListenerHodler instance;

    public FYPlatformOverseaListener listener;

    public static FYPOListenerHodler getInstence() {
        if (instance == null) {
            instance = new FYPOListenerHodler();
        }
        return instance;
    }

    public FYPlatformOverseaListener getListener() {
        return listener;
    }

    public void setListener(FYPlatformOverseaListener listener) {
        this.listener = listener;
    }
}
