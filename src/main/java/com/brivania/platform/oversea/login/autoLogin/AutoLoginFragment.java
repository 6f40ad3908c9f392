/*
 * A dialog that runs automatic login. initView starts the presenter's auto-login and reports trace
 * 41003, and the AutoLoginView callbacks then handle the outcome. On success it reports trace
 * 41015 with extra "0", shows a success toast, finishes the host activity and passes the user info
 * to LoginResultDispatcher. On failure it reports 41015 with "1," plus the message. Both failure
 * and cancel finish the activity and call LoginHelper.signOutGoogleAndSwitchDelayed.
 */
package com.brivania.platform.oversea.login.autoLogin;

import sdk.oversea.internal.core.base.mvp.BasePresenter;
import platform.sdk.internal.core.account.LoginResultDispatcher;
import app.login.util.LoginHelper;
import fypo.internal.sdk.core.login.auto.AutoLoginPresenter;
import fypo.internal.sdk.core.login.auto.AutoLoginPresenterBase;
import fypo.internal.sdk.core.login.auto.AutoLoginView;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.app.PlatDialog;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

public class AutoLoginFragment extends PlatDialog
        implements AutoLoginView, View.OnClickListener {

    @Override
    public int getLayout() {
        return FYResUtils.getLayoutId("fypo_auto_login");
    }

    @Override
    public BasePresenter createPresenter() {
        return new AutoLoginPresenter();
    }

    @Override
    public void initView(View view) {
        ((AutoLoginPresenterBase) presenter).startAutoLogin();
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41003");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        traceInfo.setDesc("auto_login");
        traceInfo.setLevel("1");
        FYLogTrace.getInstance().report(traceInfo);
    }

    @Override
    public void onLoginSuccess(FYPOLoginUserInfo fypoLoginUserInfo) {
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41015");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        traceInfo.setDesc("login_result");
        traceInfo.setLevel("1");
        // Extra "0" marks success, while onLoginFailed sends "1," plus the message, so a message
        // "timeout" becomes "1,timeout".
        traceInfo.setExtra("0");
        FYLogTrace.getInstance().report(traceInfo);
        FYBaseToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_success_info")));
        // The activity is finished before dispatching, and the dispatch still runs when the
        // fragment has no activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
        LoginResultDispatcher.getInstance().dispatch(fypoLoginUserInfo);
    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onLoginFailed(String msg) {
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41015");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        traceInfo.setDesc("login_result");
        traceInfo.setLevel("1");
        // String concatenation turns a null msg into "1,null" rather than throwing.
        traceInfo.setExtra("1,"+msg);
        FYLogTrace.getInstance().report(traceInfo);
        if (getActivity() != null) {
            getActivity().finish();
        }
        LoginHelper.signOutGoogleAndSwitchDelayed();
    }

    @Override
    public void onLoginCancel() {
        // Cancel reports no trace; apart from that it ends the same way as a failure.
        if (getActivity() != null) {
            getActivity().finish();
        }
        LoginHelper.signOutGoogleAndSwitchDelayed();
    }

    /**
     * Clicks are accepted but trigger nothing.
     */
    @Override
    public void onClick(View v) {


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
