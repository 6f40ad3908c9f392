/*
 * The shared record of the current login, reached through a singleton created on first use. It
 * holds the open id, token, union id, username, trial flag and trial type as strings. Getters pass
 * each field through FYStringUtils.clearNull, and setters store values as given. isLogin judges
 * the login state from unionId alone, and clearUserInfo blanks the account fields with empty
 * strings.
 */
package com.brivania.platform.oversea.bean;

import com.brivania.core.utils.FYStringUtils;

/**
 * 国际版-«用户信息类
 */
public class FYPOLoginUserInfo {
    /**
     * These are key names matching the field names; this class itself does not read or write any
     * of them.
     */
    public static final String TOKEN = "token";
    public static final String USERNAME = "username";
    public static final String UNIONID = "unionId";
    public static final String OPENID = "openId";
    public static final String ISTRIAL = "isTrial";
    public String openId;
    public String token;
    public String unionId;
    public String username;
    public String isTrial;
    public String trialType;
    public static FYPOLoginUserInfo instance;

    public static FYPOLoginUserInfo getInstance() {
        if (instance == null) {
            instance = new FYPOLoginUserInfo();
        }
        return instance;
    }

    /**
     * Five fields are reset to "", but trialType keeps its value. Because unionId becomes "",
     * isLogin returns false right after this call.
     */
    public void clearUserInfo() {
        setUsername("");
        setUnionId("");
        setToken("");
        setOpenId("");
        setIsTrial("");
    }


    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return FYStringUtils.clearNull(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnionId() {
        return FYStringUtils.clearNull(unionId);
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUsername() {
        return FYStringUtils.clearNull(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public String getIsTrial() {
        return FYStringUtils.clearNull(isTrial);
    }


    public String getTrialType() {
        return FYStringUtils.clearNull(trialType);
    }

    public void setIsTrial(String isTrial) {
        this.isTrial = isTrial;
    }

    public void setTrialType(String trialType) {
        this.trialType = trialType;
    }

    public boolean isLogin() {
        // Only unionId decides the result. For example, unionId "" gives false, while "abc" gives
        // true even when token is empty.
        if ("".equals(FYStringUtils.clearNull(unionId))) {
            return false;
        }
        return true;
    }
}
