/*
 * Sends each trace to the platform server. report logs the trace, starts from ApiClient's common
 * params, adds the six trace fields, signs the whole map with the app key from FYPOlatConfig and
 * POSTs it to the base URL plus "/trace/report". The answer is only logged, so the caller learns
 * nothing about whether sending worked.
 */
package com.brivania.core.trace;

import app.net.api.ApiClient;
import app.server.ServerAddress;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.bean.FYPOlatConfig;

import java.util.Map;

/**
 * Logs each trace and sends it to the platform server's trace path, signed like every request.
 */
public class FYLogTrace {
    public static FYLogTrace instance;

    /**
     * One POST client, shared by every report made through the singleton.
     */
    public FYVolley volley = new FYVolley(FYVolley.POST);

    public static FYLogTrace getInstance() {
        if (instance == null) {
            instance = new FYLogTrace();
        }
        return instance;
    }

    public void report(FYLogTraceInfo info) {
        FYLog.d("trace: " + info);
        String url = ServerAddress.getInstance().getBaseUrl() + "/trace/report";
        Map<String, String> params = ApiClient.getInstance().buildCommonParams();
        // Trace fields go in after the common params, so any common param with the same key is
        // overwritten; clearNull sends a null field as "".
        params.put("id", FYStringUtils.clearNull(info.getId()));
        params.put("project", FYStringUtils.clearNull(info.getProject()));
        params.put("project_version", FYStringUtils.clearNull(info.getProjectVersion()));
        params.put("desc", FYStringUtils.clearNull(info.getDesc()));
        params.put("level", FYStringUtils.clearNull(info.getLevel()));
        params.put("extra", FYStringUtils.clearNull(info.getExtra()));
        // Signed last because FYSignUtils covers every param except "sign"; a param added after
        // this line would not be covered by the sign.
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String body, Map httpInfo) {
                FYLog.d("trace " + info.getId() + " sent: " + isSuccess + " " + body);
            }
        });
    }
}
