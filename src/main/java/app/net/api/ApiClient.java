/*
 * Builds and sends the platform's signed HTTP requests for config, trial login, fast login and
 * user detail. Each request method starts from buildCommonParams, adds its own fields, signs the
 * whole map with the app key, and only then adds the sign, so every field except sign is covered
 * by the signature. All four share one FYVolley, whose HTTP method each call sets just before
 * requesting. buildCommonParams also creates AdIdHolder when absent and, when no ad ID is in
 * memory or storage, starts GpAdIdTask to fetch one.
 */
package app.net.api;

import app.server.ServerAddress;

import app.advertising.AdIdHolder;
import app.advertising.GpAdIdTask;
import app.login.util.LoginHelper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {
    public static ApiClient instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static ApiClient getInstance(){
        if(instance == null){
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Because this one instance is shared, every method sets GET or POST right before request();
     * skipping that would reuse whatever the previous call left.
     */
    public FYVolley volley = new FYVolley(FYVolley.POST);

    /**
     * 获取配置
     * @param response 请求回调
     */
    public void fetchConfig(FYVolley.FYVolleyResponse response) {
        String url = ServerAddress.getInstance().getBaseUrl() + "/config/get";
        Map<String, String> params = buildCommonParams();
        // Any parameter put after this line would go out unsigned.
        String sign = FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey());
        params.put("sign", sign);
        volley.setHttpMethod(FYVolley.GET);
        volley.request(url, params, response);
    }


    /**
     * 游客登录
     * @param type 登录类型
     * @param response 请求回调
     */
    public void trialLogin(String type, FYVolley.FYVolleyResponse response) {
        String url = ServerAddress.getInstance().getBaseUrl() + "/trial/login";
        Map<String, String> params = buildCommonParams();
        params.put("type", type);

        String sign = FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey());
        params.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, params, response);
    }

    /**
     * 快速登录
     * @param username 用户名
     * @param token token
     * @param response 请求回调
     */
    public void fastLogin(String username, String token, FYVolley.FYVolleyResponse response) {
        String url = ServerAddress.getInstance().getBaseUrl() + "/fast/login";
        Map<String, String> params = buildCommonParams();
        params.put("username", username);
        params.put("token", token);
        String sign = FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey());
        params.put("sign", sign);
        volley.setHttpMethod(FYVolley.POST);
        volley.request(url, params, response);
    }

    /**
     * 获取用户详情
     * @param token token
     * @param response 请求回调
     */
    public void fetchUserDetail(String token, FYVolley.FYVolleyResponse response) {
        String url = ServerAddress.getInstance().getBaseUrl() + "/user/detail";
        Map<String, String> params = buildCommonParams();
        params.put("token", token);
        // This replaces the empty union_id from buildCommonParams with the value from
        // FYPOLoginUserInfo before signing.
        params.put("union_id", FYPOLoginUserInfo.getInstance().getUnionId());
        String sign = FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey());
        params.put("sign", sign);
        volley.setHttpMethod(FYVolley.GET);
        volley.request(url, params, response);
    }

    public String deviceId = "";

    /**
     * A new map is built on every call, with a fresh nonce and timestamp; deviceId is updated as a
     * side effect.
     */
    public Map buildCommonParams() {
        Map<String, String> params;

        deviceId = FYDeviceInfo.getDeviceUUID();
        // Device IDs over 32 characters are replaced by their MD5, so a 36-character dashed UUID
        // is hashed while a 32-character ID is sent unchanged.
        if (deviceId.length() > 32) {
            deviceId = FYMD5Utils.md5(deviceId);
        }

        String stamp = FYServerConfigManager.getInstance().getServerTime();
        // The nonce is the first 8 characters of a new random UUID, taken afresh on each call.
        String nonce = FYStringUtils.getRandomUUID().substring(0, 8);
        params = new HashMap<>();
        params.put("app_id", FYPOlatConfig.getInstance().getmAppId());
        params.put("channel_id", FYPOlatConfig.getInstance().getmChannelId());
        params.put("device_id", deviceId);
        params.put("os", "1");
        params.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        params.put("idfa", "");
        if (AdIdHolder.instance == null) {
            AdIdHolder.instance = new AdIdHolder();
        }
        AdIdHolder holder = AdIdHolder.instance;
        String aid;
        // 先取内存中的广告ID，再取持久化的，都没有时异步获取
        if (!FYStringUtils.isEmpty(holder.adId)) {
            FYLog.d("从内存获取>>谷歌广告ID:" + holder.adId);
            aid = FYStringUtils.clearNull(holder.adId);
        } else {
            FYStorageUtils storage = new FYStorageUtils();
            String storedAdId = storage.getString("FYOP3_GPADVERRT_STORAGE_KEY");
            FYLog.d("从持久化获取>>谷歌广告ID:" + storedAdId);
            if (!FYStringUtils.isEmpty(storedAdId)) {
                holder.adId = storedAdId;
                aid = FYStringUtils.clearNull(storedAdId);
            } else {
                // execute() returns without waiting, so this request still sends whatever
                // holder.adId holds now, normally the same empty value, and the fetched ID only
                // reaches later requests. Every call that finds both sources empty starts another
                // task.
                new GpAdIdTask(holder, storage).execute();
                aid = FYStringUtils.clearNull(holder.adId);
            }
        }
        params.put("aaid", aid);
        params.put("imei", FYStringUtils.clearNull(FYDeviceInfo.getIMEI()));
        params.put("network_mode", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        params.put("device_type", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        params.put("os_version", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        params.put("sdk_version", FYPlatformOversea.FYPlatformOverseaVersion);
        params.put("timestamp", stamp);
        params.put("sign_type", "md5");
        params.put("sign_nonce", nonce);
        params.put("sign_version", "1.0");
        params.put("source", "feiyu");
        params.put("language", LoginHelper.getLanguageTag());
        // Empty by default; fetchUserDetail overwrites it before signing.
        params.put("union_id", "");
        params.put("api_version", "1.1");
        return params;
    }

}
