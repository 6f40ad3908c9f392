package com.brivania.platform.oversea.bean;

/**
 * 国际版-«登录回调信息类: status 0 on success, else a code of FYPOResponse.
 */
public class FYPOLoginCallbackInfo {
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
