/*
 * A page with no presenter. initView finds four views by resource name, routes their clicks to
 * onClick and shows the stored username. onClick tells the views apart by id: bind swaps this page
 * for FYOPUserBind in the activity's "content" container, switch account finishes the activity and
 * then calls LoginHelper.switchAccountDelayed, and close only finishes the activity.
 */
package com.brivania.platform.oversea.usercenter.main;

import sdk.oversea.internal.core.base.mvp.BasePresenter;
import app.login.util.LoginHelper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.app.PlatFragment;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.usercenter.bind.FYOPUserBind;

/**
 * The user's page in the user center: the user's name, a row to the bind screen, a row to switch
 * account and a close that leaves the user center.
 */
public class FYOPUserPortraitDialog extends PlatFragment implements View.OnClickListener {

    public TextView userNameText;
    public RelativeLayout bindLayout;
    public RelativeLayout switchAccountLayout;
    public TextView closeButton;
    /**
     * Kept so that repeated bind clicks reuse one FYOPUserBind instead of building a new page each
     * time.
     */
    public FYOPUserBind userBind;

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fypo_user_portrait");
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View contentView) {
        userNameText = contentView.findViewById(FYResUtils.getId("fypo_user_name"));
        bindLayout = contentView.findViewById(FYResUtils.getId("fypo_user_bind"));
        switchAccountLayout = contentView.findViewById(FYResUtils.getId("fypo_user_switch"));
        closeButton = contentView.findViewById(FYResUtils.getId("fypo_user_close"));
        bindLayout.setOnClickListener(this);
        switchAccountLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The name is read only when the view is built, so a later change shows only after the
        // view is created again.
        userNameText.setText(FYPOLoginUserInfo.getInstance().getUsername());
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == FYResUtils.getId("fypo_user_bind")) {
            // Like FYOPUserBind's back row, the other page is made once and put into "content".
            if (userBind == null) {
                userBind = new FYOPUserBind();
            }
            // commitAllowingStateLoss lets the swap happen even after the activity's state is
            // saved, though the change is then lost if the activity is restored.
            getParentFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), userBind).commitAllowingStateLoss();
        } else if (vId == FYResUtils.getId("fypo_user_switch")) {
            // The activity is finished first, so the delayed switch runs while the user center is
            // already closing.
            getActivity().finish();
            LoginHelper.switchAccountDelayed();
        } else if (vId == FYResUtils.getId("fypo_user_close")) {
            getActivity().finish();
        }
    }
}
