package sdk.oversea.internal.core.usercenter.bind;

import sdk.oversea.internal.core.base.mvp.BaseView;

import com.brivania.platform.oversea.bean.FYPOUserCenterInfo;

/**
 * The bind screen as its presenter sees it.
 */
public interface UserBindView extends BaseView {

    void onBindSuccess();

    void onBindError(String errorMsg);

    void onUserInfoUpdated(FYPOUserCenterInfo userInfo);
}
