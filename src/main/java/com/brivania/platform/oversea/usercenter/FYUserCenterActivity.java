/*
 * Hosts the overseas user center: on creation the activity registers itself in UserCenterHolder
 * and fixes its screen orientation, and initData places an FYOPUserPortraitDialog into the
 * "content" container. Bind results come in through handleBindResult, which marks a Facebook or
 * Google bind in FYPOUserCenterInfo and asks the UserCenterPresenter to reload, or finishes the
 * activity and logs out on a logout result. onDestroy clears the holder's reference again.
 */
package com.brivania.platform.oversea.usercenter;

import sdk.oversea.internal.core.base.mvp.BasePresenter;
import sdk.oversea.internal.core.base.mvp.BaseView;
import sdk.oversea.internal.core.callback.UserCenterHolder;
import sdk.oversea.internal.core.callback.UserCenterListener;
import sdk.oversea.internal.core.usercenter.UserCenterPresenter;
import sdk.oversea.internal.core.usercenter.UserCenterPresenterImpl;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.app.PlatActivity;
import com.brivania.platform.oversea.bean.FYPOUserCenterInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;
import com.brivania.platform.oversea.usercenter.main.FYOPUserPortraitDialog;

public class FYUserCenterActivity extends PlatActivity
        implements BaseView, View.OnClickListener, UserCenterListener {

    public FYOPUserPortraitDialog portraitDialog;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fypo_activity_user_center");
    }

    @Override
    public BasePresenter createPresenter() {
        return new UserCenterPresenterImpl();
    }

    @Override
    public void initView(View contentView) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets code that reads UserCenterHolder reach this activity; onDestroy
        // undoes it.
        UserCenterHolder.getInstance().activity = this;
        //设置方向
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            // "1" selects sensor portrait; any other value, null included, falls to landscape.
            if ("1".equals(FYPOlatConfig.getInstance().getmOrientation())){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }


    @Override
    public void onDestroy() {
        // A closed user center no longer takes bind results.
        if (UserCenterHolder.getInstance().activity == this) {
            UserCenterHolder.getInstance().activity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for a back press consumes it, so back cannot close the user center; other
        // keys return false without calling super, so the event passes on.
        int act = event.getAction();
        // Swallow the back key; no other key is handled here
        return keyCode == KeyEvent.KEYCODE_BACK && act == KeyEvent.ACTION_DOWN;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleBindResult(Bundle bindResult) {
        // String.valueOf turns a missing bindType into the text "null", which is logged and
        // matches no branch, so nothing else happens.
        String bindType = String.valueOf(bindResult.getString("bindType"));
        FYLog.d(bindType);
        if ("fbbind".equals(bindType)) {
            // The local bind flag is set to "1" before the presenter is asked to reload the user
            // info.
            FYPOUserCenterInfo.getInstance().setIsFBBind("1");
            ((UserCenterPresenter) presenter).reloadUserInfo();
        } else if ("gpbind".equals(bindType)) {
            FYPOUserCenterInfo.getInstance().setIsGPBind("1");
            ((UserCenterPresenter) presenter).reloadUserInfo();
        }else if("fblogout".equals(bindType)){
            // The activity is finished before the platform logout runs; both logout types take
            // this same path.
            finish();
            FYPlatformOversea.getInstance().logout();
        }else if("gplogut".equals(bindType)){
            finish();
            FYPlatformOversea.getInstance().logout();
        }
    }


    @Override
    public void initData() {
        portraitDialog = new FYOPUserPortraitDialog();
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // at the cost of losing the transaction if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), portraitDialog).commitAllowingStateLoss();
    }
}
