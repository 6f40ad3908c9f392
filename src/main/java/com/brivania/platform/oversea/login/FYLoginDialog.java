/*
 * A login dialog that hosts a FirstLoginFragment. In initView it registers itself as the
 * LoginCallbackHolder callback, passes its own arguments to a new child fragment, and places that
 * child in the view with id "content". createPresenter supplies a LoginPresenter, and onReady and
 * onClosed do nothing.
 */
package com.brivania.platform.oversea.login;

import sdk.oversea.internal.core.base.mvp.BaseView;
import fypo.internal.sdk.core.callback.LoginCallbackHolder;
import fypo.internal.sdk.core.login.LoginPresenter;

import android.os.Bundle;
import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.app.PlatDialog;
import com.brivania.platform.oversea.login.firstlogin.FirstLoginFragment;

public class FYLoginDialog extends PlatDialog<LoginPresenter> implements BaseView {
    public FirstLoginFragment firstLoginFragment;
    @Override
    public int getLayout() {
        return FYResUtils.getLayoutId("fypo_dialog_login");
    }

    public void onReady() {

    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        // The holder keeps a single callback, so each dialog that runs initView replaces the one
        // registered before it.
        LoginCallbackHolder.getInstance().callback = this;
        firstLoginFragment = new FirstLoginFragment();
        if (bundle != null) {
            // The same Bundle object is handed to the child, which sees exactly the arguments this
            // dialog was given.
            firstLoginFragment.setArguments(bundle);
        }
        // replace swaps out any fragment already in the container. commitAllowingStateLoss lets
        // the commit proceed even after the host's state is saved, instead of throwing.
        getChildFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), firstLoginFragment).commitAllowingStateLoss();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClosed() {

    }

}
