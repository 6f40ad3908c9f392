package sdk.oversea.internal.core.usercenter.clause;

import sdk.oversea.internal.core.base.mvp.BasePresenter;

/**
 * Turns the confirm button back on when the server has answered the clause acknowledgement. The
 * dialog closes on confirm, so usually no view is attached any more and nothing happens.
 */
public class ClauseAckPresenter extends BasePresenter<ClauseAckView> {

    public void onAckAnswered() {
        if (view != null) {
            view.enableConfirm();
        }
    }
}
