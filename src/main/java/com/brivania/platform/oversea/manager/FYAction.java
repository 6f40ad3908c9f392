/*
 * Runs the startup and account flows of an Android SDK: at startup it fetches a server config, and
 * login, logout, account switching, the user center and binding act on the shared login
 * singletons. doInit stores the caller's listener and requests the config. Any failure feeds a
 * retry loop in getServerConfig and getNetConfig, paced by a failure counter, a 5-second delay and
 * a 60-second timer whose tick count ends the loop with an error dialog. The config's quick-login
 * flag, set during init, decides in login whether a device with no saved accounts gets a trial
 * login or the login screen. Login replies fill FYPOLoginUserInfo and go out through
 * LoginResultDispatcher, while failures retry through LoginHelper.
 */
package com.brivania.platform.oversea.manager;

import fypo.internal.sdk.core.action.PlatformAction;
import app.server.ServerAddress;
import app.login.util.LoginHelper;
import app.net.api.ApiClient;
import platform.sdk.internal.core.account.LoginResultDispatcher;
import platform.sdk.internal.core.account.UserInfoStore;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.brivania.core.base.FYAPP;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimer;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.FYPOInitCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;
import com.brivania.platform.oversea.bean.FYSwtichLoginStatus;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.login.actvity.FYLoginActivity;
import com.brivania.platform.oversea.usercenter.FYUserCenterActivity;
import com.brivania.platform.oversea.usercenter.switchaccounttip.FYSwitchAccountTip;
import com.brivania.platform.oversea.widget.FYOPInitTip;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FYAction implements PlatformAction {

    /**
     * Loading dialog shown while config retries run. init() creates it lazily, and it is set back
     * to null on dismissal so the next one is built on the then-top activity.
     */
    public Dialog sDialog;
    /**
     * Number of immediate config retries in the current cycle; once it passes 4, further retries
     * wait 5 seconds. doInit resets it, and so does the end of a timed cycle.
     */
    public int failureCount;
    /**
     * Timer ticks counted since the retry timer started; getServerConfig ends the retry cycle when
     * it reads 1.
     */
    public int reportCount;
    /**
     * Retry timer, non-null only while a retry cycle is being timed.
     */
    public FYTimer timer;
    /**
     * Tick interval in seconds passed to setIntervalSecond, so a retry cycle is cut off on the
     * first retry after 60 seconds.
     */
    public static final int TIMER_DELAY = 60;
    /**
     * Network availability as last sampled by doInit or getNetConfig; on a failed request it
     * decides between retrying and showing the error dialog at once.
     */
    public boolean isNetConnect;
    /**
     * Frame animation of the loading image, started when the dialog is built.
     */
    public AnimationDrawable animationDrawable;

    /**
     * With no saved accounts, quick login is tried only when the server config allows it and the
     * device yields an Android ID or a DMID; otherwise the login screen opens. Saved accounts go
     * straight to token login. Example: quick login enabled, Android ID empty and DMID present
     * leads to quickLogin().
     */
    @Override
    public void login() {
        FYLog.d("login");
        if (FYStringUtils.isEmpty(UserInfoStore.getInstance().getSavedAccounts())) {
            // Set from enable_quick_login when a config request succeeds; it is read from the
            // FYPOIntServerConfig singleton as it stands when login is called.
            if (FYPOIntServerConfig.getInstance().isEnableQuickLogin()) {
                String androidId = FYDeviceInfo.getAndroidID();
                String dmId = FYDeviceInfo.getDMID();

                if (FYStringUtils.isEmpty(androidId) && FYStringUtils.isEmpty(dmId)) {
                    // Both status flags are set before the activity starts, so the login screen
                    // reads them when it opens.
                    FYSwtichLoginStatus.getInstance().setQuickLoginCode(true);
                    FYSwtichLoginStatus.getInstance().setCodeSucess(false);
                    Intent activity = new Intent(FYAPP.getInstance().getTopActivity(), FYLoginActivity.class);
                    FYAPP.getInstance().getTopActivity().startActivity(activity);
                } else {
                    quickLogin();

                }
            } else {
                // Same flags and screen as the empty-ID case above, chosen here because quick
                // login is turned off in the config.
                FYSwtichLoginStatus.getInstance().setQuickLoginCode(true);
                FYSwtichLoginStatus.getInstance().setCodeSucess(false);

                Intent activity = new Intent(FYAPP.getInstance().getTopActivity(), FYLoginActivity.class);
                FYAPP.getInstance().getTopActivity().startActivity(activity);
            }


        } else {
            tokenLogin();
        }
    }

    /**
     * Signs out of Facebook, sends a signed logout request without waiting for its reply, then
     * clears local session state and calls the listener with status 0.
     */
    @Override
    public void logout() {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }

        ApiClient apiClient = ApiClient.getInstance();
        // Read before the local user info is cleared below, so the request still carries the
        // current token and union id.
        String token = FYPOLoginUserInfo.getInstance().getToken();
        FYVolley.FYVolleyResponse logoutResponse = new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
                // the logout result is ignored
            }
        };
        String url = ServerAddress.getInstance().getBaseUrl() + "/user/logout";
        // The signature covers token and union_id, so "sign" must be put last, after every other
        // parameter.
        Map params = apiClient.buildCommonParams();
        params.put("token", token);
        params.put("union_id", FYPOLoginUserInfo.getInstance().getUnionId());
        params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
        apiClient.volley.setHttpMethod(FYVolley.POST);
        apiClient.volley.request(url, params, logoutResponse);


        // The local account store and user info are cleared only inside this branch, so with no
        // listener registered they stay in place and no callback fires.
        if (FYPOListenerHodler.getInstence().getListener() != null) {
            FYPOLogoutCallbackInfo fyLogoutCallBackInfo = new FYPOLogoutCallbackInfo();
            fyLogoutCallBackInfo.setStatus(0);
            UserInfoStore.getInstance().clear();
            FYPOLoginUserInfo.getInstance().clearUserInfo();
            FYPOListenerHodler.getInstence().getListener().fypoLogoutCallback(fyLogoutCallBackInfo);
        }

    }

    /**
     * Signs out of Google, then opens the login screen with both status flags true; login opens
     * the same screen with the code-success flag false instead.
     */
    @Override
    public void switchAccount() {
        FYLog.d("switchAccount");

        LoginHelper.signOutGoogle(FYAPP.getInstance().getTopActivity());
        FYSwtichLoginStatus.getInstance().setCodeSucess(true);
        FYSwtichLoginStatus.getInstance().setQuickLoginCode(true);

        Intent activity = new Intent(FYAPP.getInstance().getTopActivity(), FYLoginActivity.class);
        FYAPP.getInstance().getTopActivity().startActivity(activity);
    }

    /**
     * A user who is not logged in according to FYPOLoginUserInfo goes to the login screen through
     * switchAccount, which also signs them out of Google.
     */
    @Override
    public void showUserCenter() {
        FYLog.d("showUserCenter");

        if (FYPOLoginUserInfo.getInstance().isLogin()) {
            Intent activity = new Intent(FYAPP.getInstance().getTopActivity(), FYUserCenterActivity.class);
            FYAPP.getInstance().getTopActivity().startActivity(activity);
        } else {
            switchAccount();
        }

    }

    /**
     * Shows the bind prompt toast and opens the user center, or the login screen when logged out.
     * It then reports trace event 41017 "show_bind" with level 1 and extra "0".
     */
    @Override
    public void bindAccount() {
        FYBaseToast.show(FYResUtils.getStringRes("fypo_btn_pay_bind"));
        showUserCenter();

        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41017");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        traceInfo.setDesc("show_bind");
        traceInfo.setLevel("1");
        traceInfo.setExtra("0");

        FYLogTrace.getInstance().report(traceInfo);

    }

    /**
     * Sends at most one fastLogin request, built from the saved accounts JSON: an object whose
     * keyed values hold a username and a token. The result is known only in the async reply.
     * Success fills the user info singleton and dispatches it; every other outcome schedules
     * LoginHelper.startLoginDelayed.
     */
    private void tokenLogin() {
        JSONObject json = new JSONObject();
        String accounts = UserInfoStore.getInstance().getSavedAccounts();
        if (!FYStringUtils.isEmpty(accounts)) {
            json = FYJSONUtils.jsonToJSONObject(accounts);
        } else {
            // Not reached from login, which only calls here when saved accounts exist.
            return;
        }
        try {
            // A fastLogin request is sent for the newest saved account only, the last one. Its
            // response handles success, dispatch and re-login.
            Iterator<String> itName = json.keys();
            while (itName.hasNext()) {
                String name = itName.next();
                // Skipping while another key follows leaves only the final key to be handled; an
                // empty object sends no request at all.
                if (itName.hasNext()) {
                    continue;
                }
                JSONObject account = json.getJSONObject(name);
                String username = account.optString("username");
                String token = account.optString("token");
                ApiClient apiClient = ApiClient.getInstance();

                apiClient.fastLogin(username, token, new FYVolley.FYVolleyResponse() {

                    @Override
                    public void onResponse(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
                        // Built up front so each branch can show its message text.
                        FYNetErrorResponse errorResponse = new FYNetErrorResponse(rawResponseHeaders, true);
                        if (isSuccess) { // 请求是否成功

                            if (FYStringUtils.isEmpty(networkResponse)) {
                                FYBaseToast.show(errorResponse.getDataValue());
                                LoginHelper.startLoginDelayed();
                                return;
                            }

                            JSONObject rootJsonData = FYJSONUtils.jsonToJSONObject(networkResponse);
                            if (rootJsonData == null) {
                                LoginHelper.startLoginDelayed();

                                return;
                            }
                            String errorMessage = rootJsonData.optString("message");
                            // data is checked before status, so a reply with an error status but
                            // no data object takes this branch and leaves the saved accounts in
                            // place.
                            JSONObject dataJsonData = rootJsonData.optJSONObject("data");
                            if (dataJsonData == null) {
                                if (FYStringUtils.isEmpty(errorMessage)) {
                                    FYBaseToast.show(errorResponse.getDataValue());
                                } else {
                                    FYBaseToast.show(errorMessage);
                                }

                                LoginHelper.startLoginDelayed();
                                return;
                            }

                            // optInt reads a missing status as 0, so a reply that has a data
                            // object but no status is handled as a success.
                            String status = String.valueOf(rootJsonData.optInt("status"));
                            if ("0".equals(status)) {
                                // login success

                                FYPOLoginUserInfo fyLoginUserInfo = FYPOLoginUserInfo.getInstance();
                                fyLoginUserInfo.setUnionId(dataJsonData.optString("union_id"));
                                // is_trial is stored as its integer text, "0" when absent; isBind
                                // later compares it with "1".
                                fyLoginUserInfo.setIsTrial(String.valueOf(dataJsonData.optInt("is_trial")));
                                fyLoginUserInfo.setOpenId(dataJsonData.optString("open_id"));
                                fyLoginUserInfo.setToken(dataJsonData.optString("token"));
                                fyLoginUserInfo.setUsername(dataJsonData.optString("username"));
                                fyLoginUserInfo.setTrialType(dataJsonData.optString("trial_type"));
                                // login callback（回调登录信息）
                                LoginResultDispatcher.getInstance().dispatch(fyLoginUserInfo);

                            } else if ("3110604".equals(status)) {
                                // These two statuses also wipe the saved accounts and the current
                                // user info before login is rescheduled, so the next login() call
                                // will not try token login again.
                                UserInfoStore.getInstance().clear();
                                FYPOLoginUserInfo.getInstance().clearUserInfo();
                                FYBaseToast.show(errorMessage);
                                LoginHelper.startLoginDelayed();
                            } else if ("3110617".equals(status)) {
                                UserInfoStore.getInstance().clear();
                                FYPOLoginUserInfo.getInstance().clearUserInfo();
                                FYBaseToast.show(errorMessage);
                                LoginHelper.startLoginDelayed();
                            } else if ("3110609".equals(status)) {
                                // Shows the server message and reschedules login, but keeps the
                                // saved accounts.
                                FYBaseToast.show(errorMessage);
                                LoginHelper.startLoginDelayed();

                            } else if ("3110907".equals(status)) {
                                // Reschedules login without a toast.
                                LoginHelper.startLoginDelayed();
                            } else {
                                // login fail
                                LoginHelper.startLoginDelayed();
                                FYBaseToast.show(errorMessage);
                            }

                        } else {
                            // Network state is checked when the reply arrives, so the toast tells
                            // an offline device apart from a server error.
                            if (!LoginHelper.isNetworkAvailable(FYAPP.getInstance().getApplication())) {
                                FYBaseToast.show(errorResponse.getNetErrorDataValue());
                            } else {
                                FYBaseToast.show(errorResponse.getDataValue());
                            }
                            LoginHelper.startLoginDelayed();
                        }
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a trial login with the argument "1". The reply handling mirrors tokenLogin, but
     * every failure retries through startQuickLoginDelayed and no status clears stored data.
     */
    private void quickLogin() {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.trialLogin("1", new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
                FYNetErrorResponse errorResponse = new FYNetErrorResponse(rawResponseHeaders, true);
                if (isSuccess) { // 请求是否成功

                    if (FYStringUtils.isEmpty(networkResponse)) {
                        FYBaseToast.show(errorResponse.getDataValue());
                        LoginHelper.startQuickLoginDelayed();
                        return;
                    }

                    JSONObject rootJsonData = FYJSONUtils.jsonToJSONObject(networkResponse);
                    // Unlike tokenLogin, an unparsable reply here also shows a toast before the
                    // retry is scheduled.
                    if (rootJsonData == null) {
                        FYBaseToast.show(errorResponse.getDataValue());
                        LoginHelper.startQuickLoginDelayed();
                        return;
                    }
                    String errorMessage = rootJsonData.optString("message");
                    JSONObject dataJsonData = rootJsonData.optJSONObject("data");
                    if (dataJsonData == null) {


                        if (FYStringUtils.isEmpty(errorMessage)) {
                            FYBaseToast.show(errorResponse.getDataValue());
                        } else {
                            FYBaseToast.show(errorMessage);
                        }
                        LoginHelper.startQuickLoginDelayed();
                        return;
                    }

                    // As in tokenLogin, a missing status reads as 0 and counts as success.
                    String status = String.valueOf(rootJsonData.optInt("status"));
                    if ("0".equals(status)) {
                        // login success

                        FYPOLoginUserInfo fyLoginUserInfo = FYPOLoginUserInfo.getInstance();
                        fyLoginUserInfo.setUnionId(dataJsonData.optString("union_id"));
                        fyLoginUserInfo.setIsTrial(String.valueOf(dataJsonData.optInt("is_trial")));
                        fyLoginUserInfo.setOpenId(dataJsonData.optString("open_id"));
                        fyLoginUserInfo.setToken(dataJsonData.optString("token"));
                        fyLoginUserInfo.setUsername(dataJsonData.optString("username"));
                        fyLoginUserInfo.setTrialType(dataJsonData.optString("trial_type"));
                        // login callback（回调登录信息）
                        LoginResultDispatcher.getInstance().dispatch(fyLoginUserInfo);
                    } else {

                        LoginHelper.startQuickLoginDelayed();
                        FYBaseToast.show(errorMessage);
                    }

                } else {
                    LoginHelper.startQuickLoginDelayed();
                    if (!LoginHelper.isNetworkAvailable(FYAPP.getInstance().getApplication())) {
                        FYBaseToast.show(errorResponse.getNetErrorDataValue());
                    } else {
                        FYBaseToast.show(errorResponse.getDataValue());
                    }

                }
            }
        });
    }


    /**
     * Resets the retry counters, samples the network, registers the listener and makes the first
     * config request. On success it stores the login flags and URLs, calls fypoInitCallback with
     * status 0 and reports "0," plus the raw reply. An empty, unparsable or non-zero reply reports
     * "1," plus the reply and enters the retry loop. A failed request reports "1" and retries only
     * if the network was up at the start; otherwise it shows the error dialog.
     */
    @Override
    public void doInit(FYPOInitInfo initInfo, FYPlatformOverseaListener listener) {
        FYLog.d("init");

        reportCount = 0;
        failureCount = 0;
        isNetConnect = LoginHelper.isNetworkAvailable(FYAPP.getInstance().getApplication());

        FYPOInitCallbackInfo initCallbackInfo = new FYPOInitCallbackInfo();
        initCallbackInfo.setStatus(0);
        // Registered before the request goes out; logout reads this same holder to clear state and
        // send its callback.
        FYPOListenerHodler.getInstence().setListener(listener);
        ApiClient.getInstance().fetchConfig(new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
                FYNetErrorResponse errorResponse = new FYNetErrorResponse(rawResponseHeaders, true);
                if (isSuccess) { // 请求是否成功
                    if (FYStringUtils.isEmpty(networkResponse)) {
                        getServerConfig(listener);
                        reportInitResult("1," + networkResponse);
                        return;
                    }

                    JSONObject rootJsonData = FYJSONUtils.jsonToJSONObject(networkResponse);
                    if (rootJsonData == null) {
                        getServerConfig(listener);
                        reportInitResult("1," + networkResponse);
                        return;
                    }
                    JSONObject dataJsonData = rootJsonData.optJSONObject("data");
                    String status = String.valueOf(rootJsonData.optInt("status"));
                    if (dataJsonData == null) {
                        getServerConfig(listener);
                        reportInitResult("1," + networkResponse);
                        return;
                    }

                    if ("0".equals(status)) {

                        String enableGoogleLogin = String.valueOf(dataJsonData.optInt("enable_google_login"));
                        String enableFacebookLogin = String.valueOf(dataJsonData.optInt("enable_facebook_login"));
                        // The defaults differ: a missing trial-login key counts as 1 and a missing
                        // quick-login key as 0, while the Google and Facebook keys fall back to
                        // optInt's 0.
                        String enableTrialLogin = String.valueOf(dataJsonData.optInt("enable_trial_login", 1));
                        String enableQuickLogin = String.valueOf(dataJsonData.optInt("enable_quick_login", 0));

                        String serviceUrl = dataJsonData.optString("service_url", "");
                        String privacyUrl = dataJsonData.optString("privacy_url", "");
                        // Closes a loading dialog if a retry cycle opened one; after a
                        // first-attempt success none exists and nothing happens.
                        dismissProgress();
                        FYPOIntServerConfig.getInstance().setEnableGoogleLogin(FYStringUtils.isEnable(enableGoogleLogin));
                        FYPOIntServerConfig.getInstance().setEnableFackBookLogin(FYStringUtils.isEnable(enableFacebookLogin));
                        FYPOIntServerConfig.getInstance().setEnableTrialLogin(FYStringUtils.isEnable(enableTrialLogin));
                        FYPOIntServerConfig.getInstance().setEnableQuickLogin(FYStringUtils.isEnable(enableQuickLogin));
                        FYPOIntServerConfig.getInstance().setmPrivacyUrl(privacyUrl);
                        FYPOIntServerConfig.getInstance().setmServiceUrl(serviceUrl);

                        listener.fypoInitCallback(initCallbackInfo);

                        reportInitResult("0," + networkResponse);
                    } else {
                        reportInitResult("1," + networkResponse);
                        getServerConfig(listener);
                    }

                } else {
                    FYLog.d("isNetConnect:" + isNetConnect);
                    // Uses the value sampled at the start of doInit, not the network state when
                    // the reply arrives.
                    if (isNetConnect) {
                        reportInitResult("1");
                        getServerConfig(listener);
                    } else {
                        initError(listener);
                    }

                }
            }
        });
    }

    /**
     * Entry point for each config retry. Once reportCount is 1 the cycle is over: it stops the
     * timer, zeroes both counters, shows the error dialog and closes the loading dialog. Otherwise
     * it keeps the loading dialog up and starts the timer if none is running. It then retries
     * either at once or after 5 seconds.
     */
    private void getServerConfig(FYPlatformOverseaListener listener) {
        if (reportCount == 1) {
            stopTimer();
            failureCount = 0;
            reportCount = 0;
            initError(listener);//网络初始化失败
            dismissProgress();
            return;
        }
        showProgress();
        startTimer();
        final FYPOInitCallbackInfo initCallbackInfo = new FYPOInitCallbackInfo();
        initCallbackInfo.setStatus(0);
        // Worked pacing: failureCount values 0 to 4 give five immediate requests and leave it at
        // 5. From then on each retry waits 5000 ms with no further increment, until the first
        // 60-second tick sets reportCount to 1 and the next call here ends the cycle.
        if (failureCount > 4) {
            if (isNetConnect) {
                // The 60-second limit is checked only on entry to this method, so a reply that
                // arrives after the tick is still handled, and a success then stores the config as
                // usual.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getNetConfig(initCallbackInfo, listener);
                    }
                }, 5000);
            } else {
                //显示网络不好
                initError(listener);
            }

        } else {
            getNetConfig(initCallbackInfo, listener);
            failureCount++;
        }
    }

    /**
     * Re-samples network availability before the request, so the failure branch acts on the
     * current state. The reply handling matches doInit's except that failures are not reported to
     * the trace. Each failure goes back to getServerConfig, which applies the pacing and the
     * cut-off, and only a success reports "0,".
     */
    private void getNetConfig(final FYPOInitCallbackInfo initCallbackInfo, final FYPlatformOverseaListener listener) {
        isNetConnect = LoginHelper.isNetworkAvailable(FYAPP.getInstance().getApplication());
        ApiClient.getInstance().fetchConfig(new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String networkResponse, Map rawResponseHeaders) {
                FYNetErrorResponse errorResponse = new FYNetErrorResponse(rawResponseHeaders, true);
                if (isSuccess) { // 请求是否成功
                    if (FYStringUtils.isEmpty(networkResponse)) {
                        getServerConfig(listener);
                        return;
                    }

                    JSONObject rootJsonData = FYJSONUtils.jsonToJSONObject(networkResponse);
                    if (rootJsonData == null) {
                        getServerConfig(listener);
                        return;
                    }
                    JSONObject dataJsonData = rootJsonData.optJSONObject("data");
                    String status = String.valueOf(rootJsonData.optInt("status"));
                    if (dataJsonData == null) {
                        getServerConfig(listener);
                        return;
                    }

                    if ("0".equals(status)) {

                        String enableGoogleLogin = String.valueOf(dataJsonData.optInt("enable_google_login"));
                        String enableFacebookLogin = String.valueOf(dataJsonData.optInt("enable_facebook_login"));
                        String enableTrialLogin = String.valueOf(dataJsonData.optInt("enable_trial_login", 1));
                        String enableQuickLogin = String.valueOf(dataJsonData.optInt("enable_quick_login", 0));

                        String serviceUrl = dataJsonData.optString("service_url", "");
                        String privacyUrl = dataJsonData.optString("privacy_url", "");
                        dismissProgress();
                        FYPOIntServerConfig.getInstance().setEnableGoogleLogin(FYStringUtils.isEnable(enableGoogleLogin));
                        FYPOIntServerConfig.getInstance().setEnableFackBookLogin(FYStringUtils.isEnable(enableFacebookLogin));
                        FYPOIntServerConfig.getInstance().setEnableTrialLogin(FYStringUtils.isEnable(enableTrialLogin));
                        FYPOIntServerConfig.getInstance().setEnableQuickLogin(FYStringUtils.isEnable(enableQuickLogin));
                        FYPOIntServerConfig.getInstance().setmPrivacyUrl(privacyUrl);
                        FYPOIntServerConfig.getInstance().setmServiceUrl(serviceUrl);
                        listener.fypoInitCallback(initCallbackInfo);

                        reportInitResult("0," + networkResponse);

                    } else {
                        getServerConfig(listener);
                    }

                } else {
                    FYLog.d("isNetConnect:" + isNetConnect);
                    if (isNetConnect) {
                        getServerConfig(listener);//尝试再请求
                    } else {
                        //显示网络不好
                        initError(listener);
                    }

                }
            }
        });


    }

    /**
     * Sends trace event 41004 "init_result" at level 1. The result holds "0," or "1," followed by
     * the raw config reply, or just "1" when the request itself failed.
     */
    private void reportInitResult(String result) {
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41004");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        traceInfo.setDesc("init_result");
        traceInfo.setExtra(result);
        traceInfo.setLevel("1");

        FYLogTrace.getInstance().report(traceInfo);
    }


    /**
     * True only when the stored is_trial text is "1" and trial_type is "0"; a missing is_trial was
     * stored as "0", so it yields false.
     */
    @Override
    public boolean isBind() {
        return "1".equals(FYPOLoginUserInfo.getInstance().getIsTrial()) && "0".equals(FYPOLoginUserInfo.getInstance().getTrialType());
    }

    /**
     * Builds the dialog on first use. init() swallows its exceptions and leaves sDialog null if
     * the Dialog cannot be created, so the field is checked again before showing.
     */
    private void showProgress() {

        if (sDialog == null) {
            init();
        }
        if (sDialog != null) {
            if (!sDialog.isShowing()) {
                sDialog.show();
            }
        }
    }

    /**
     * A dialog that exists but is not showing is kept and reused by showProgress; only a showing
     * one is dropped after dismissal.
     */
    private void dismissProgress() {

        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    /**
     * Builds the non-cancelable loading dialog on the current top activity, with a transparent
     * window and a running frame animation. Any exception is swallowed, leaving sDialog set up
     * only as far as it got.
     */
    private void init() {
        try {
            sDialog = new Dialog(FYAPP.getInstance().getTopActivity());
            Window window = sDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            // The Android Window API requires features to be requested before setContentView adds
            // content.
            sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            sDialog.setContentView(FYResUtils.getLayoutId("fypo_init_loading_dialog"));
            ImageView imageView = sDialog.findViewById(FYResUtils.getId("fyinitLoading1"));
            imageView.setImageResource(FYResUtils.getDrawableId("fypo_init_sdk_ani"));
            // A drawable of another type would throw here and be caught below, leaving the dialog
            // without its animation.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();

            // The back key cannot close it, so only dismissProgress removes it.
            sDialog.setCancelable(false);

        } catch (Exception e) {

        }
    }

    /**
     * Counts ticks for getServerConfig. With a 60-second interval, the first tick, and so the end
     * of a retry cycle, comes 60 seconds after the timer starts. onFinish does nothing.
     */
    public FYTimer.FYTimerListener timerListener = new FYTimer.FYTimerListener() {
        @Override
        public void onTick() {
            reportCount += 1;
        }

        @Override
        public void onFinish() {
        }

    };

    /**
     * 激活定时器
     */
    private void startTimer() {
        // Repeated calls during one retry cycle keep the first timer, so the 60 seconds count from
        // the first retry rather than the latest.
        if (timer == null) {

            timer = new FYTimer();
            timer.setIntervalSecond(TIMER_DELAY);
            timer.setListener(timerListener);
            timer.start();
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Nulling the field lets the next startTimer create a fresh timer for a new cycle.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /**
     * Shows the init error tip with an empty title. Retry calls getServerConfig again with the
     * same listener, which starts a fresh cycle when the counters were reset. Exit finishes the
     * top activity and ends the process with System.exit(0).
     */
    private void initError(FYPlatformOverseaListener listener) {
        String message = FYResUtils.getStringRes(FYResUtils.getStringId("fypo_error_init"));
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("content", message);

        final FYOPInitTip mInitTipDialog = new FYOPInitTip();
        mInitTipDialog.setArguments(bundle);
        mInitTipDialog.listener = new FYSwitchAccountTip.SwitchAccountListener() {
            @Override
            public void onRetry() {
                getServerConfig(listener);
            }

            @Override
            public void onExit() {
                FYAPP.getInstance().getTopActivity().finish();
                System.exit(0);
            }

        };

        // Showing a fragment after the activity has saved its state throws IllegalStateException;
        // it is caught, and the dialog is then not shown. The isAdded check keeps this instance
        // from being added twice.
        try {
            if (!mInitTipDialog.isAdded()) {
                mInitTipDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
            }
        } catch (IllegalStateException e) {

        }
    }
}
