/*
 * Checks that the advertising id becomes the aaid param of requests built after it is known.
 */
package com.brivania.core.device;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.advertising.AdIdHolder;
import app.net.api.ApiClient;
import testsupport.SdkTest;

public class GpAdIdTaskTest extends SdkTest {

    @Test
    public void theNextRequestCarriesTheAdvertisingId() throws Exception {
        // These params are discarded; the test waits until AdIdHolder holds an id before building
        // the ones it checks.
        ApiClient.getInstance().buildCommonParams();
        await(() -> AdIdHolder.instance.adId != null);

        Map params = ApiClient.getInstance().buildCommonParams();
        String deviceAdId = AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).getId();
        // aaid must equal the id the Play services client reports for the app.
        assertEquals(deviceAdId, params.get("aaid"));
    }
}
