package com.brivania.core.manager;

/**
 * The time sent as a request's timestamp.
 */
public class FYServerConfigManager {
    public static FYServerConfigManager instance;

    public static FYServerConfigManager getInstance() {
        if (instance == null) {
            instance = new FYServerConfigManager();
        }
        return instance;
    }

    /**
     * Seconds since the epoch, as a String.
     */
    public String getServerTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
