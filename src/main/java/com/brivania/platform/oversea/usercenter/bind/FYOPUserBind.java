/*
 * Fragment that lets the user bind a Google or Facebook account to the current login. initView
 * wires four clickable views and hides each bind row that the server config disables. initData
 * shows a non-cancelable loading dialog and asks the UserBindPresenter to refresh, and the dialog
 * is dismissed on bind success or updated user info. Clicking a bind row starts the matching
 * LoginHelper flow only when FYPOUserCenterInfo reports that account unbound ("0"); otherwise a
 * toast and a BIND_FAILURE callback are sent. The back controls swap the "content" container back
 * to the portrait dialog.
 */
package com.brivania.platform.oversea.usercenter.bind;

import sdk.oversea.internal.core.base.mvp.BasePresenter;
import app.login.util.LoginHelper;
import sdk.oversea.internal.core.usercenter.bind.UserBindPresenter;
import sdk.oversea.internal.core.usercenter.bind.UserBindPresenterImpl;
import sdk.oversea.internal.core.usercenter.bind.UserBindView;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.app.PlatFragment;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOResponse;
import com.brivania.platform.oversea.bean.FYPOUserCenterInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.usercenter.main.FYOPUserPortraitDialog;

public class FYOPUserBind extends PlatFragment implements UserBindView, View.OnClickListener {

    public RelativeLayout backLayout;
    public ImageView backIcon;
    public RelativeLayout googleBindLayout;
    public RelativeLayout facebookBindLayout;
    public Dialog loadingDialog;
    public AnimationDrawable loadingAnimation;
    public FYOPUserPortraitDialog portraitDialog;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // A dialog still showing from an earlier call is dismissed and dropped first, so a fresh
        // one is built below.
        dismissLoadingDialog();
        if (loadingDialog == null) {
            try {
                // The dialog is attached to the top activity, not to this fragment's own context.
                loadingDialog = new Dialog(FYAPP.getInstance().getTopActivity());
                Window window = loadingDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }

                // requestWindowFeature has to run before setContentView; Android rejects it once
                // content is set.
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(FYResUtils.getLayoutId("fypo_init_loading_dialog"));
                ImageView loadingImageView = loadingDialog.findViewById(FYResUtils.getId("fyinitLoading1"));
                loadingImageView.setImageResource(FYResUtils.getDrawableId("fypo_init_sdk_ani"));
                // The cast relies on the fypo_init_sdk_ani drawable being an animation list.
                loadingAnimation = (AnimationDrawable) loadingImageView.getDrawable();
                loadingAnimation.start();
                loadingDialog.setCancelable(false);
            } catch (Exception e) {
            }
        }
        // Any failure while building is swallowed; this check keeps show() from running when the
        // Dialog itself could not be created.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ((UserBindPresenter) presenter).refresh();
    }

    public final void dismissLoadingDialog() {
        // The reference is cleared only when the dialog was showing; a built dialog that is not
        // showing is kept and reused by initData.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onBindSuccess() {
        dismissLoadingDialog();
    }

    @Override
    public void onBindError(String errorMsg) {

    }

    @Override
    public void onUserInfoUpdated(FYPOUserCenterInfo userInfo) {
        dismissLoadingDialog();
    }

    @Override
    public int getLayoutId() {
        // Only "0" picks fypo_userbind_layout; every other orientation value, null included, picks
        // fypo_userbind_po_layout.
        return "0".equals(FYPOlatConfig.getInstance().getmOrientation()) ? FYResUtils.getLayoutId("fypo_userbind_layout") : FYResUtils.getLayoutId("fypo_userbind_po_layout");
    }

    @Override
    public BasePresenter createPresenter() {
        return new UserBindPresenterImpl();
    }

    @Override
    public void initView(View contentView) {
        // Both layouts must contain all four IDs looked up here, or setting the click listeners
        // fails with a NullPointerException.
        backLayout = contentView.findViewById(FYResUtils.getId("iv_back_relayout"));
        backIcon = contentView.findViewById(FYResUtils.getId("iv_back"));
        googleBindLayout = contentView.findViewById(FYResUtils.getId("gpbind"));
        facebookBindLayout = contentView.findViewById(FYResUtils.getId("fbbind"));
        backLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        googleBindLayout.setOnClickListener(this);
        facebookBindLayout.setOnClickListener(this);
        if (FYPOIntServerConfig.getInstance().isEnableFackBookLogin()) {
            facebookBindLayout.setVisibility(View.VISIBLE);
        } else {
            facebookBindLayout.setVisibility(View.GONE);
        }
        if (FYPOIntServerConfig.getInstance().isEnableGoogleLogin()) {
            googleBindLayout.setVisibility(View.VISIBLE);
        } else {
            googleBindLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();
        if (vId == FYResUtils.getId("iv_back_relayout") || vId == FYResUtils.getId("iv_back")) {
            // The portrait fragment is created once and reused on later back clicks; any exception
            // from the transaction is ignored.
            if (portraitDialog == null) {
                portraitDialog = new FYOPUserPortraitDialog();
            }
            try {
                getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), portraitDialog).commitAllowingStateLoss();
            } catch (Exception e) {
            }
        } else if (vId == FYResUtils.getId("gpbind")) {
            // "0" means unbound; any other value, including the "1" that FYUserCenterActivity
            // writes after a Google bind, or null, leads to the toast and failure callback.
            if ("0".equals(FYPOUserCenterInfo.getInstance().getIsGPBind())) {
                // Signing out of Google first makes the bind flow start without a previously
                // signed-in account.
                LoginHelper.signOutGoogle(FYAPP.getInstance().getTopActivity());
                // A trial account ("1") takes the visitor bind flow; every other account takes the
                // normal one.
                if ("1".equals(FYPOLoginUserInfo.getInstance().getIsTrial())) {
                    LoginHelper.startGoogleVisBind();
                } else {
                    LoginHelper.startGoogleBind();
                }
            } else {
                FYBaseToast.show(FYResUtils.getStringRes("fypo_bind_google"));
                // The failure callback fires only when a listener is registered; the toast shows
                // either way.
                if (FYPOListenerHodler.getInstence().getListener() != null) {
                    FYPOBindCallbackInfo fyBindCallbackInfo = new FYPOBindCallbackInfo();
                    fyBindCallbackInfo.setStatus(FYPOResponse.BIND_FAILURE);
                    FYPOListenerHodler.getInstence().getListener().fypoBindCallback(fyBindCallbackInfo);
                }
            }
        } else if (vId == FYResUtils.getId("fbbind")) {
            if ("0".equals(FYPOUserCenterInfo.getInstance().getIsFBBind())) {
                // An existing Facebook session is logged out before the bind starts, so
                // LoginManager begins from a signed-out state.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
                LoginHelper.startFbBind();
            } else {
                FYBaseToast.show(FYResUtils.getStringRes("fypo_bind_fb"));
                if (FYPOListenerHodler.getInstence().getListener() != null) {
                    FYPOBindCallbackInfo fyBindCallbackInfo = new FYPOBindCallbackInfo();
                    fyBindCallbackInfo.setStatus(FYPOResponse.BIND_FAILURE);
                    FYPOListenerHodler.getInstence().getListener().fypoBindCallback(fyBindCallbackInfo);
                }
            }
        }
    }
}
