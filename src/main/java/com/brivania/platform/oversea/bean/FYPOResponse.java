/*
 * Integer result codes for callback messages, grouped by operation: init 3101xx, login 3102xx,
 * logout 3103xx and bind 3104xx.
 */
package com.brivania.platform.oversea.bean;

/**
 * 国际版-«回调接口消息类
 */
public class FYPOResponse {
    public static final int INIT_FAILURE = 310101; //初始化失败
    
    public static final int LOGIN_FAILURE = 310201;//登录失败
    public static final int LOGIN_CANCEL = 310202;//登录取消

    public static final int LOGOUT_FAILURE = 310301;//注销失败

    public static final int BIND_FAILURE = 310401;//账号绑定失败

}
