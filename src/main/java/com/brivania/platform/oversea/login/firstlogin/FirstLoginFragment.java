/*
 * Shows the first-login chooser, with the Facebook, Google and guest options each visible only
 * when its server config flag is on, and routes each tap to its login path. Facebook starts
 * FBLoginActivity with type "FBLogin", Google goes through LoginHelper, and guest login goes
 * through the presenter, which answers via onLoginSuccess, onLoginFailed or enableGuestLogin. The
 * guest option is disabled on tap and enabled again on failure or by enableGuestLogin, so only one
 * guest request runs at a time. Close reports LOGIN_CANCEL to the platform listener.
 */
package com.brivania.platform.oversea.login.firstlogin;

import platform.sdk.internal.core.account.LoginResultDispatcher;
import sdk.oversea.internal.core.base.mvp.BasePresenter;
import app.login.util.LoginHelper;
import platform.sdk.internal.core.login.first.BaseFirstLoginPresenter;
import platform.sdk.internal.core.login.first.FirstLoginPresenter;
import platform.sdk.internal.core.login.first.FirstLoginView;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.app.PlatFragment;
import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOResponse;
import com.brivania.platform.oversea.bean.FYSwtichLoginStatus;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.login.fblogin.FBLoginActivity;

public class FirstLoginFragment extends PlatFragment implements FirstLoginView, View.OnClickListener {

    public ImageView closeButton;
    /**
     * Assigned in initView from the inflated root; onClick and the presenter callbacks use them
     * afterwards.
     */
    public RelativeLayout gpLoginLayout,fbLoginLayout,guestLoginLayout;
    public TextView infoText;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fypo_frist_login");
    }

    @Override
    public BasePresenter createPresenter() {
        return new FirstLoginPresenter();
    }

    @Override
    public void initView(View mRoot) {
        closeButton = mRoot.findViewById(FYResUtils.getId("fyfristclose"));
        gpLoginLayout = mRoot.findViewById(FYResUtils.getId("gplogin"));
        fbLoginLayout = mRoot.findViewById(FYResUtils.getId("fblogin"));
        guestLoginLayout = mRoot.findViewById(FYResUtils.getId("guestlogin"));
        infoText = mRoot.findViewById(FYResUtils.getId("fypo_info"));
        // Each login option's visibility follows its own server config flag, so a hidden option
        // cannot be tapped.
        if(FYPOIntServerConfig.getInstance().isEnableFackBookLogin()){
            fbLoginLayout.setVisibility(View.VISIBLE);
        }else {
            fbLoginLayout.setVisibility(View.GONE);
        }
        if(FYPOIntServerConfig.getInstance().isEnableGoogleLogin()){
            gpLoginLayout.setVisibility(View.VISIBLE);
        }else{
            gpLoginLayout.setVisibility(View.GONE);
        }
        if(FYPOIntServerConfig.getInstance().isEnableTrialLogin()){
            guestLoginLayout.setVisibility(View.VISIBLE);
        }else{
            guestLoginLayout.setVisibility(View.GONE);
        }
        // The info text is hidden when the quick-login-code flag is set and shown otherwise.
        if(FYSwtichLoginStatus.getInstance().isQuickLoginCode()){
            infoText.setVisibility(View.GONE);
        }else{
            infoText.setVisibility(View.VISIBLE);
        }
        // Only these four views are registered with this listener.
        closeButton.setOnClickListener(this);
        gpLoginLayout.setOnClickListener(this);
        fbLoginLayout.setOnClickListener(this);
        guestLoginLayout.setOnClickListener(this);
        // Event 41002 "show_login" is reported each time the view is set up, with no extra.
        FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
        fyLogTraceInfo.setId("41002");
        fyLogTraceInfo.setProject("fypo");
        fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        fyLogTraceInfo.setDesc("show_login");
        fyLogTraceInfo.setLevel("1");
        FYLogTrace.getInstance().report(fyLogTraceInfo);
    }

    @Override
    public void onClick(View v) {
        // Resource ids are looked up by name on every click and compared with the clicked view's
        // id.
        if (v.getId() == FYResUtils.getId("fyfristclose")) {
            // Closing finishes the top activity, notifies a registered listener with LOGIN_CANCEL,
            // and reports event 41015 with extra "2" and level "2".
            FYAPP.getInstance().getTopActivity().finish();
            if(FYPOListenerHodler.getInstence().getListener() != null) {
                FYPOLoginCallbackInfo callbackInfo = new FYPOLoginCallbackInfo();
                callbackInfo.setStatus(FYPOResponse.LOGIN_CANCEL);
                FYPOListenerHodler.getInstence().getListener().fypoLoginCallback(callbackInfo);
            }
            FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
            fyLogTraceInfo.setId("41015");
            fyLogTraceInfo.setProject("fypo");
            fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
            fyLogTraceInfo.setDesc("login_result");
            fyLogTraceInfo.setExtra("2");
            fyLogTraceInfo.setLevel("2");
            FYLogTrace.getInstance().report(fyLogTraceInfo);

        } else if(v.getId() == FYResUtils.getId("guest1")){
            ((BaseFirstLoginPresenter) presenter).guestLogin();
        } else if (v.getId() == FYResUtils.getId("gplogin")) {
            // getActivity can be null once the fragment is detached, so the host is
            // finished only when present.
            if(getActivity() != null){
                // The chooser is closed before Google login starts.
                getActivity().finish();
            }
            LoginHelper.startGoogleLogin();
        } else if (v.getId() == FYResUtils.getId("fblogin")) {
            if(getActivity() != null){
                getActivity().finish();
            }
            // A repeated tap does not launch a second FBLoginActivity, but the 41010
            // "facebook_login" trace below is still reported.
            if(!LoginHelper.isRepeatedClick()) {
                Intent intent = new Intent();
                intent.putExtra("type", "FBLogin");
                intent.setClass(FYAPP.getInstance().getApplication(), FBLoginActivity.class);
                // The intent is started from the application context rather than an activity,
                // which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FYAPP.getInstance().getApplication().startActivity(intent);
            }
            FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
            fyLogTraceInfo.setId("41010");
            fyLogTraceInfo.setProject("fypo");
            fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
            fyLogTraceInfo.setDesc("facebook_login");
            fyLogTraceInfo.setLevel("1");
            FYLogTrace.getInstance().report(fyLogTraceInfo);
        }else if (v.getId() == FYResUtils.getId("google2")) {
            LoginHelper.startGoogleLogin();
        } else if (v.getId() == FYResUtils.getId("guestlogin")) {
            // Disabled until the presenter reports failure or calls enableGuestLogin, which blocks
            // a second request while one is pending.
            guestLoginLayout.setEnabled(false);
            ((BaseFirstLoginPresenter) presenter).guestLogin();
        }
    }


    @Override
    public void enableGuestLogin() {
        guestLoginLayout.setEnabled(true);
    }

    @Override
    public void onLoginSuccess(FYPOLoginUserInfo loginResult) {
        FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
        fyLogTraceInfo.setId("41015");
        fyLogTraceInfo.setProject("fypo");
        fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        fyLogTraceInfo.setDesc("login_result");
        fyLogTraceInfo.setLevel("1");
        fyLogTraceInfo.setExtra("0");
        FYLogTrace.getInstance().report(fyLogTraceInfo);
        FYBaseToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_success_info")));
        // The host is finished only if the fragment is still attached; the result is dispatched
        // either way.
        if(getActivity() != null) {
            getActivity().finish();
        }
        LoginResultDispatcher.getInstance().dispatch(loginResult);
    }

    @Override
    public void onLoginFailed(String errorMsg) {
        FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
        fyLogTraceInfo.setId("41015");
        fyLogTraceInfo.setProject("fypo");
        fyLogTraceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        fyLogTraceInfo.setDesc("login_result");
        fyLogTraceInfo.setLevel("1");
        fyLogTraceInfo.setExtra("1," + errorMsg);
        FYLog.d(errorMsg);
        FYLogTrace.getInstance().report(fyLogTraceInfo);
        // Re-enabled so the user can retry guest login after a failure.
        guestLoginLayout.setEnabled(true);
    }

    @Override
    public void onLogout() {

    }

}
