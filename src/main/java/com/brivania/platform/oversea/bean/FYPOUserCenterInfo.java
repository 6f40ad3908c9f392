package com.brivania.platform.oversea.bean;

/**
 * 国际版-«用户中心信息类: whether the user's account is bound to Facebook and to Google ("1") or
 * not ("0"), as /user/detail last said.
 */
public class FYPOUserCenterInfo {
    public String isFBBind;
    public String isGPBind;

    public static FYPOUserCenterInfo instance;

    public static FYPOUserCenterInfo getInstance() {
        if (instance == null) {
            instance = new FYPOUserCenterInfo();
        }
        return instance;
    }

    public String getIsFBBind() {
        return isFBBind;
    }

    public void setIsFBBind(String isFBBind) {
        this.isFBBind = isFBBind;
    }

    public String getIsGPBind() {
        return isGPBind;
    }

    public void setIsGPBind(String isGPBind) {
        this.isGPBind = isGPBind;
    }
}
