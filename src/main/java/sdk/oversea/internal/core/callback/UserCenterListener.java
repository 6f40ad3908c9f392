package sdk.oversea.internal.core.callback;

import android.os.Bundle;

/**
 * Receives bind results ("bindType": fbbind, gpbind, fblogout, gplogut) while the user center is
 * open.
 */
public interface UserCenterListener {

    void handleBindResult(Bundle bindResult);
}
