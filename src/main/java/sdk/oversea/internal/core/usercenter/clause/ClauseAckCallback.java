package sdk.oversea.internal.core.usercenter.clause;

import com.brivania.core.volley.FYVolley;

import java.util.Map;

/**
 * Answer of /user/clauseAck: whatever it says, the presenter is told the request is over.
 */
public class ClauseAckCallback implements FYVolley.FYVolleyResponse {

    public ClauseAckPresenter presenter;

    public ClauseAckCallback(ClauseAckPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
        presenter.onAckAnswered();
    }
}
