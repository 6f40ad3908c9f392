/*
 * Keeps the saved accounts under one FYStorageUtils key as a JSON object from username to its
 * username, token, ids and trial fields; save re-reads, updates and writes back the whole object,
 * and readers such as AutoLoginPresenter take its last entry.
 */
package platform.sdk.internal.core.account;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved accounts, kept in storage as one JSON object {username: {username, token, ...}}; the
 * newest account is last.
 */
public class UserInfoStore {
    public static final String KEY = "FYPO_SAVED_ACCOUNTS";

    public static UserInfoStore instance;

    public static UserInfoStore getInstance() {
        if (instance == null) {
            instance = new UserInfoStore();
        }
        return instance;
    }

    public void save(FYPOLoginUserInfo userInfo) {
        JSONObject accounts = FYJSONUtils.jsonToJSONObject(getSavedAccounts());
        if (accounts == null) {
            accounts = new JSONObject();
        }
        try {
            JSONObject account = new JSONObject();
            account.put("username", userInfo.getUsername());
            account.put("token", userInfo.getToken());
            account.put("union_id", userInfo.getUnionId());
            account.put("open_id", userInfo.getOpenId());
            account.put("is_trial", userInfo.getIsTrial());
            account.put("trial_type", userInfo.getTrialType());
            // Removing before putting moves an existing username to the end, so a repeat login
            // makes it the newest; put alone would keep its old place.
            accounts.remove(userInfo.getUsername());
            accounts.put(userInfo.getUsername(), account);
        } catch (JSONException e) {
            // On a JSON error nothing is written and the stored accounts stay as they were.
            return;
        }
        new FYStorageUtils().setString(KEY, accounts.toString());
    }

    /**
     * @return the JSON object of the saved accounts, or "" when none
     */
    public String getSavedAccounts() {
        JSONObject accounts = FYJSONUtils.jsonToJSONObject(new FYStorageUtils().getString(KEY));
        // Missing, unparsable and empty stored JSON all give "".
        if (accounts == null || accounts.length() == 0) {
            return "";
        }
        return accounts.toString();
    }

    public void clear() {
        new FYStorageUtils().removeValue(KEY);
    }
}
