/*
 * Four callbacks, one per SDK operation, each carrying an info object whose status is the result.
 * GoogleLoginActivity, for one, reports bind results here with 0 or FYPOResponse.BIND_FAILURE.
 */
package com.brivania.platform.oversea.listener;

import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;

/**
 * 国际版-«平台回调接口: the game implements it and passes it to doInit.
 */
public interface FYPlatformOverseaListener {

    void fypoInitCallback(FYPOInitCallbackInfo initCallbackInfo);

    void fypoLoginCallback(FYPOLoginCallbackInfo loginCallbackInfo);

    void fypoLogoutCallback(FYPOLogoutCallbackInfo logoutCallbackInfo);

    void fypoBindCallback(FYPOBindCallbackInfo bindCallbackInfo);
}
