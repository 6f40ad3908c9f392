/*
 * Fetches the Google advertising ID off the main thread and caches it in two places.
 * doInBackground asks AdvertisingIdClient for the ID using the application context, and AsyncTask
 * then passes its result to onPostExecute on the main thread. onPostExecute copies any non-null
 * result into the shared AdIdHolder and into FYStorageUtils, under the key that
 * ApiClient.buildCommonParams reads back when the in-memory ID is empty.
 */
package app.advertising;

import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import java.io.IOException;

public class GpAdIdTask extends AsyncTask {

    public final AdIdHolder holder;
    public final FYStorageUtils storage;

    public GpAdIdTask(AdIdHolder holder, FYStorageUtils storage) {
        this.holder = holder;
        this.storage = storage;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        String gpAdId = null;
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(FYAPP.getInstance().getApplication());
            // The empty string returned here is not null, so onPostExecute still writes it,
            // replacing any cached or stored ID with an empty one.
            if (adInfo.isLimitAdTrackingEnabled()) {
                FYLog.d("用户拒绝公开谷歌广告ID");
                return "";
            }
            gpAdId = adInfo.getId();
            gpAdId = FYStringUtils.clearNull(gpAdId);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        // Any of the caught failures yields null, which leaves the cached ID as it was.
        return gpAdId;
    }

    @Override
    public void onPostExecute(Object o) {
        String adId = (String) o;
        FYLog.d("获取谷歌广告ID>>" + adId);
        if (adId == null) {
            return;
        }
        holder.adId = adId;
        storage.setString("FYOP3_GPADVERRT_STORAGE_KEY", adId);
    }
}
