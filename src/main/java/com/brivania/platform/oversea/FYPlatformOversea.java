/*
 * A facade for the platform actions. Every PlatformAction method forwards to mAction, which starts
 * as a FYAction. doInit, switchAccount and showUserCenter also report a trace record tagged "fypo"
 * with the SDK version once the delegated call returns, whatever its result. getInstance creates
 * one shared object on first use.
 */
package com.brivania.platform.oversea;

import fypo.internal.sdk.core.action.PlatformAction;

import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.manager.FYAction;

/**
 * 所有平台接口实现类
 */
public class FYPlatformOversea implements PlatformAction {
    /**
     * Sent as the project version in every trace this SDK reports, and as every request's
     * sdk_version.
     */
    public static final String FYPlatformOverseaVersion = "3.3.21";//平台版本
    public static final String INTERNAL_VERSION = "10011";
    /**
     * Public and reassignable, so every forwarded call goes to whatever action this field holds at
     * the time.
     */
    public PlatformAction mAction = new FYAction();
    public static FYPlatformOversea instance;

    public static FYPlatformOversea getInstance() {
        // The instance is created on the first call; the check and the creation are not
        // synchronized.
        if (instance == null) {
            instance = new FYPlatformOversea();
        }
        return instance;
    }

    @Override
    public void bindAccount() {
        mAction.bindAccount();
    }

    @Override
    public void login() {
        mAction.login();
    }

    @Override
    public void switchAccount() {
        mAction.switchAccount();
        // Trace id 41006 with desc "switch" is sent after mAction.switchAccount() returns.
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41006");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOverseaVersion);
        traceInfo.setDesc("switch");
        traceInfo.setLevel("1");
        FYLogTrace.getInstance().report(traceInfo);

    }

    @Override
    public void doInit(FYPOInitInfo initInfo,
                       FYPlatformOverseaListener listener) {
        // A null initInfo or listener returns quietly, with no delegation, no listener callback
        // and no trace.
        if (initInfo == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        mAction.doInit(initInfo, listener);
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41001");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOverseaVersion);
        traceInfo.setDesc("init");
        traceInfo.setLevel("1");
        FYLogTrace.getInstance().report(traceInfo);
    }

    @Override
    public boolean isBind() {
        return mAction.isBind();
    }

    @Override
    public void logout() {
        mAction.logout();
    }

    @Override
    public void showUserCenter() {
        mAction.showUserCenter();
        // Trace id 41005 with desc "usercenter" follows the delegated call, matching the pattern
        // used for init (41001) and switch (41006).
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41005");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOverseaVersion);
        traceInfo.setDesc("usercenter");
        traceInfo.setLevel("1");
        FYLogTrace.getInstance().report(traceInfo);
    }
}
