/*
 * Has no layout and no presenter. getLayoutId returns 0, so PlatActivity skips setContentView and
 * initView, and initData only chooses and shows one of two dialog fragments.
 */
package com.brivania.platform.oversea.login.actvity;

import platform.sdk.internal.core.account.UserInfoStore;
import sdk.oversea.internal.core.base.mvp.BasePresenter;

import android.view.View;

import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.app.PlatActivity;
import com.brivania.platform.oversea.bean.FYSwtichLoginStatus;
import com.brivania.platform.oversea.login.FYLoginDialog;
import com.brivania.platform.oversea.login.autoLogin.AutoLoginFragment;

/**
 * The login screen: auto login when an account is saved and the user is not switching accounts,
 * else the login dialog. Both close themselves by finishing this activity.
 */
public class FYLoginActivity extends PlatActivity<BasePresenter> {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View contentView) {
    }

    @Override
    public void initData() {
        // Auto login needs both a non-empty saved-accounts string and isCodeSucess false. If
        // either check fails, the login dialog is shown instead.
        if (!FYStringUtils.isEmpty(UserInfoStore.getInstance().getSavedAccounts())
                && !FYSwtichLoginStatus.getInstance().isCodeSucess()) {
            AutoLoginFragment autoLoginFragment = new AutoLoginFragment();
            // Not cancelable, so back or an outside touch cannot leave this activity open and
            // empty; the fragment has to end it.
            autoLoginFragment.setCancelable(false);
            autoLoginFragment.show(getSupportFragmentManager(), "autoLogin");
        } else {
            FYLoginDialog loginDialog = new FYLoginDialog();
            loginDialog.setCancelable(false);
            loginDialog.show(getSupportFragmentManager(), "login");
        }
    }
}
