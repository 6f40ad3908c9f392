/*
 * One lazily created shared instance holds five string settings behind plain getters and setters.
 * Nothing here checks or converts the values, so each field stays null until it is set.
 */
package com.brivania.platform.oversea.bean;

/**
 * The game's platform settings (app id, app key, channel id, Google web client id, orientation
 * "0" landscape / "1" portrait), filled by FYApplication from the manifest.
 */
public class FYPOlatConfig {
    public static FYPOlatConfig instance;

    public String mAppId;
    public String mAppKey;
    public String mChannelId;
    /**
     * GoogleLoginActivity passes this as the server client id when it requests a server auth code.
     */
    public String mGoogleWebClientId;
    public String mOrientation;

    /**
     * The instance is made on first use and kept in the public static field, which callers can
     * also replace directly.
     */
    public static FYPOlatConfig getInstance() {
        if (instance == null) {
            instance = new FYPOlatConfig();
        }
        return instance;
    }

    public String getmAppId() {
        return mAppId;
    }

    public void setmAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getmChannelId() {
        return mChannelId;
    }

    public void setmChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getmGoogleWebClientId() {
        return mGoogleWebClientId;
    }

    public void setmGoogleWebClientId(String mGoogleWebClientId) {
        this.mGoogleWebClientId = mGoogleWebClientId;
    }

    public String getmOrientation() {
        return mOrientation;
    }

    public void setmOrientation(String mOrientation) {
        this.mOrientation = mOrientation;
    }
}
