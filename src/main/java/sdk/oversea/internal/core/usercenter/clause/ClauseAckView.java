package sdk.oversea.internal.core.usercenter.clause;

import sdk.oversea.internal.core.base.mvp.BaseView;

/**
 * The clause dialog as its presenter sees it.
 */
public interface ClauseAckView extends BaseView {

    void enableConfirm();
}
