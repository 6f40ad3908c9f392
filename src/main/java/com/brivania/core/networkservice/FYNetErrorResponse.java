/*
 * Turns the HTTP info map from a network callback into a status code and user-facing error
 * strings. The constructor looks up a net-error message and a timeout message by resource name,
 * choosing one of two name sets by isGlobal. getDataValue and getNetCode both read "status_code"
 * from the nested "response_info" map and fall back to fixed codes when it is missing or has an
 * unexpected type. getNetErrorDataValue only appends NET_ERROR_CODE to the net-error message.
 */
package com.brivania.core.networkservice;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYNetErrorResponse{
    public static final int REQUEST_TIME_OUT = -1001;//timeout: -1001
    public static final int NET_ERROR_CODE = 1001;
    private Map dataMap;
    private int netErrorStringId;
    private int netRequestTimeoutStringId;
    private String message;
    private String mNetErrorMessage;
    private String mNetRequestTimeoutMessage;

    public FYNetErrorResponse(Map dataMap,boolean isGlobal) {
        // A null map is replaced by an empty one so the getters can call get without a null check.
        this.dataMap = (dataMap == null)?new HashMap():dataMap;
        // isGlobal only selects which pair of resource names is looked up; the two branches
        // otherwise do the same work.
        if (isGlobal) {
            netErrorStringId = FYResUtils.getStringId("fybase_net_error");
            netRequestTimeoutStringId = FYResUtils.getStringId("fybase_network_timeout");
            mNetErrorMessage = FYResUtils.getStringRes(netErrorStringId);
            mNetRequestTimeoutMessage = FYResUtils.getStringRes(netRequestTimeoutStringId);
            FYLog.d("mNetErrorMessage:"+mNetErrorMessage);
            FYLog.d("mNetRequestTimeoutMessage:"+mNetRequestTimeoutMessage);
        } else {
            netErrorStringId = FYResUtils.getStringId("fybase_net_error_cn");
            netRequestTimeoutStringId = FYResUtils.getStringId("fybase_network_timeout_cn");
            mNetErrorMessage = FYResUtils.getStringRes(netErrorStringId);
            mNetRequestTimeoutMessage = FYResUtils.getStringRes(netRequestTimeoutStringId);
            FYLog.d("mNetErrorMessage:"+mNetErrorMessage);
            FYLog.d("mNetRequestTimeoutMessage:"+mNetRequestTimeoutMessage);
        }
    }


    /**
     * The result always starts with the timeout message; only the bracketed number varies. For
     * example, status 200 gives the timeout text plus "(-1001)", while 503 gives the timeout text
     * plus "(503)". Missing info, a missing status or a non-Integer status also gives "(-1001)".
     */
    public String getDataValue() {
        if(dataMap.get("response_info") == null){
            return FYStringUtils.clearNull(mNetRequestTimeoutMessage)+"(" + REQUEST_TIME_OUT+ ")";
        }
        Map map = new HashMap();
        try {
            // If the value is not a Map, the cast throws and the empty map is kept, so the next
            // check returns the timeout text.
            map = (Map) dataMap.get("response_info");
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        if (map.get("status_code") == null) {
            return FYStringUtils.clearNull(mNetRequestTimeoutMessage)+"(" + REQUEST_TIME_OUT+ ")";
        }
        int statusCode = 0;
        try {
            statusCode = (Integer) map.get("status_code");
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        if (statusCode < 400) {
            return mNetRequestTimeoutMessage + "(" + REQUEST_TIME_OUT+ ")";
        } else {
            message = mNetRequestTimeoutMessage + "(" + statusCode + ")";
            return FYStringUtils.clearNull(message);
        }
    }

    public String getNetErrorDataValue() {
        return mNetErrorMessage +"(" + NET_ERROR_CODE+ ")";
    }

    /**
     * Returns the raw status_code with no 400 threshold, so 200 returns 200. It returns
     * NET_ERROR_CODE (1001) when response_info or status_code is missing or has the wrong type.
     */
    public int getNetCode() {
        if(dataMap.get("response_info") == null){
            return NET_ERROR_CODE;
        }
        Map map = new HashMap();
        try {
            map = (Map) dataMap.get("response_info");
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        if (map.get("status_code") == null) {
            return NET_ERROR_CODE;
        }
        // Starting at NET_ERROR_CODE means a failed Integer cast yields 1001 rather than 0.
        int statusCode = NET_ERROR_CODE;
        try {
            statusCode = (Integer) map.get("status_code");
        } catch (Exception e) {
            FYLog.d(e.toString());
        }
        return statusCode;
    }
}
