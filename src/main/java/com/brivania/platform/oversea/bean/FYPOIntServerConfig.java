/*
 * Holds the protocol configuration in one shared instance that is created on first use: the
 * privacy and service URLs and four flags that enable Facebook, Google, quick and trial login. The
 * fields are public, so they can be written directly as well as through the setters. Each flag
 * stays false until it is set. The URL getters pass the stored value through
 * FYStringUtils.clearNull, while the raw fields can still hold null.
 */
package com.brivania.platform.oversea.bean;

import com.brivania.core.utils.FYStringUtils;

/**
 * 国际版-« 协议配置表
 */
public class FYPOIntServerConfig {
    public static FYPOIntServerConfig instance;
    public static FYPOIntServerConfig getInstance() {
        if (instance == null) {
            instance = new FYPOIntServerConfig();
        }
        return instance;
    }

    public String mPrivacyUrl;
    public String mServiceUrl;
    /**
     * Like the other three login flags, this is a plain boolean that defaults to false, so the
     * login method counts as disabled until it is set.
     */
    public boolean enableFackBookLogin;
    public boolean enableGoogleLogin;
    public boolean enableQuickLogin;
    public boolean enableTrialLogin;

    public boolean isEnableFackBookLogin() {
        return enableFackBookLogin;
    }

    public boolean isEnableGoogleLogin() {
        return enableGoogleLogin;
    }

    public boolean isEnableQuickLogin() {
        return enableQuickLogin;
    }

    public boolean isEnableTrialLogin() {
        return enableTrialLogin;
    }

    public void setEnableFackBookLogin(boolean enableFackBookLogin) {
        this.enableFackBookLogin = enableFackBookLogin;
    }

    public void setEnableGoogleLogin(boolean enableGoogleLogin) {
        this.enableGoogleLogin = enableGoogleLogin;
    }

    public void setEnableQuickLogin(boolean enableQuickLogin) {
        this.enableQuickLogin = enableQuickLogin;
    }

    public void setEnableTrialLogin(boolean enableTrialLogin) {
        this.enableTrialLogin = enableTrialLogin;
    }



    /**
     * Callers should use this getter rather than the public field, since only the getter routes
     * the value through clearNull.
     */
    public String getmPrivacyUrl() {
        return FYStringUtils.clearNull(mPrivacyUrl);
    }

    public void setmPrivacyUrl(String mPrivacyUrl) {
        this.mPrivacyUrl = mPrivacyUrl;
    }

    public String getmServiceUrl() {
        return FYStringUtils.clearNull(mServiceUrl);
    }

    public void setmServiceUrl(String mServiceUrl) {
        this.mServiceUrl = mServiceUrl;
    }
}
