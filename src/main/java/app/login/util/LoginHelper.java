/*
 * Static helpers behind the login screens: a click debounce, a network check, delayed launches of
 * the login activity or an account switch, Google and Facebook sign-out, and launches of the
 * Facebook and Google login activities. The four activity-launching methods share lastClickTime
 * through isRepeatedClick, so one accepted click blocks all of them for 1500 ms, while each still
 * reports its trace event. Delayed actions wrap their work in a FinishCallback handed to a
 * TimedDelayTask, and the login launches set the FYSwtichLoginStatus flags before starting
 * FYLoginActivity. getLanguageTag picks the language value that ApiClient puts on every request it
 * builds.
 */
package app.login.util;

import app.timer.FinishCallback;
import app.timer.TimedDelayTask;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYPermissionUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.FYPOlatConfig;
import com.brivania.platform.oversea.bean.FYSwtichLoginStatus;
import com.brivania.platform.oversea.login.actvity.FYLoginActivity;
import com.brivania.platform.oversea.login.fblogin.FBLoginActivity;
import com.brivania.platform.oversea.login.googlelogin.GoogleLoginActivity;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 登录帮助类
 *
 */
public class LoginHelper {


    /**
     * Starts at 0, so the first check always passes; a rejected click never updates it.
     */
    public static long lastClickTime = 0; //用于防止快速点击弹出多个弹窗

    /**
     * 检查登录按钮点击状态，防止出现多个重复fragment
     *
     * @return 1500毫秒内重复点击时返回true
     */
    public static boolean isRepeatedClick() {
        long currentTime = System.currentTimeMillis();
        long timeDelta = currentTime - lastClickTime;
        // Only a positive gap under 1500 ms counts as repeated, and a rejected click leaves
        // lastClickTime alone, so the window runs from the last accepted click: accepted at 10000,
        // a click at 11000 (gap 1000) is rejected and one at 12000 (gap 2000) is accepted. A zero
        // or negative gap, from the same millisecond or a clock set back, is accepted.
        if (timeDelta > 0 && timeDelta < 1500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 检查某个app的网络是否可用
     *
     * @param context
     */
    public static boolean isNetworkAvailable(Context context) {
        // Without ACCESS_NETWORK_STATE the connectivity calls would throw a SecurityException, so
        // no network is reported instead.
        if (!FYPermissionUtils.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return false;
        } else {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return isNetworkConnected(connectivityManager);
            } catch (Exception e) {
                // Any failure while getting the service or querying it also counts as no network.
                return false;
            }
        }
    }

    public static boolean isNetworkConnected(ConnectivityManager connectivityManager) {
        boolean connected = false;
        if (connectivityManager != null) {
            // API 23 and later use the active Network and its capabilities; older versions fall
            // back to NetworkInfo.isConnected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // android 6.0 特性进行检查
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (capabilities != null) {
                        // Any one listed transport is enough even without
                        // NET_CAPABILITY_VALIDATED, and a validated network counts even on an
                        // unlisted transport such as Bluetooth.
                        connected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || capabilities.hasTransport(7) // 7 为 TRANSPORT_TEST
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                                || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                    }
                }
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    connected = true;
                }
            }
        }
        return connected;
    }

    /**
     * 延迟用FYLoginActivity展示登录界面（非快速登录）
     */
    public static void startLoginDelayed() {
        FinishCallback finishCallback = new FinishCallback() {
            @Override
            public void onFinish() {
                // The quick-login flag is false here and true in startQuickLoginDelayed; otherwise
                // the two methods do the same thing.
                FYSwtichLoginStatus.getInstance().setQuickLoginCode(false);
                FYSwtichLoginStatus.getInstance().setCodeSucess(false);
                // The top activity serves as the launching context, so no new-task flag is needed
                // here, unlike the launches from the application context further down.
                Intent intent = new Intent(FYAPP.getInstance().getTopActivity(), FYLoginActivity.class);
                FYAPP.getInstance().getTopActivity().startActivity(intent);
            }
        };

        TimedDelayTask delayTask = new TimedDelayTask(800, 1800);
        delayTask.tickCallback = null;
        delayTask.callback = finishCallback;
        // The finish callback is assigned before start() so it is set by the time the task
        // finishes; each delayed method below repeats this order.
        delayTask.start();
    }

    /**
     * 延迟切换账号
     */
    public static void switchAccountDelayed() {
        FinishCallback finishCallback = new FinishCallback() {
            @Override
            public void onFinish() {
                // Only the account switch runs here; no Facebook or Google session is ended first,
                // unlike the two variants below.
                FYPlatformOversea.getInstance().switchAccount();
            }
        };

        TimedDelayTask delayTask = new TimedDelayTask(800, 1800);
        delayTask.tickCallback = null;
        delayTask.callback = finishCallback;
        delayTask.start();
    }



    /**
     * 延迟登出fb并切换账号
     */
    public static void logOutAndSwitchDelayed() {

        FinishCallback finishCallback = new FinishCallback() {
            @Override
            public void onFinish() {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // Facebook logout happens only when a current token exists, while the account
                // switch runs either way.
                if (accessToken != null) {
                    LoginManager.getInstance().logOut();
                }
                FYPlatformOversea.getInstance().switchAccount();
            }
        };

        TimedDelayTask delayTask = new TimedDelayTask(800, 1800);
        delayTask.tickCallback = null;
        delayTask.callback = finishCallback;
        delayTask.start();

    }

    //延迟登出google并切换账号
    public static void signOutGoogleAndSwitchDelayed() {

        FinishCallback finishCallback = new FinishCallback() {
            @Override
            public void onFinish() {
                // The top activity is fetched when the delay ends, not when the method is called.
                Activity activity = FYAPP.getInstance().getTopActivity();
                //退出google登录
                signOutGoogle(activity);
                FYPlatformOversea.getInstance().switchAccount();
            }
        };

        // This variant passes 300 and 1300 where the other delayed methods pass 800 and 1800.
        TimedDelayTask delayTask = new TimedDelayTask(300, 1300);
        delayTask.tickCallback = null;
        delayTask.callback = finishCallback;
        delayTask.start();

    }

    public static void signOutGoogle(Activity activity) {
        String webClientId = FYPOlatConfig.getInstance().getmGoogleWebClientId();
        // Sign-out is attempted only when a Google web client ID is configured; otherwise nothing
        // is signed out.
        if(!FYStringUtils.isEmpty(webClientId)){
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode(webClientId)
                    .requestEmail()
                    .build();
            GoogleSignInClient gsc = GoogleSignIn.getClient(activity, gso);
            // signOut returns a Task that is not waited on, so callers such as
            // signOutGoogleAndSwitchDelayed continue without waiting for sign-out to complete.
            gsc.signOut();
        }
        
    }

    /**
     * 快速登录
     */
    public static void startQuickLoginDelayed() {

        FinishCallback finishCallback = new FinishCallback() {
            @Override
            public void onFinish() {
                FYSwtichLoginStatus.getInstance().setQuickLoginCode(true);
                FYSwtichLoginStatus.getInstance().setCodeSucess(false);
                Intent intent = new Intent(FYAPP.getInstance().getTopActivity(), FYLoginActivity.class);
                FYAPP.getInstance().getTopActivity().startActivity(intent);
            }
        };

        TimedDelayTask delayTask = new TimedDelayTask(800, 1800);
        delayTask.tickCallback = null;
        delayTask.callback = finishCallback;
        delayTask.start();
    }

    /**
     * 检查链接地址是否合法
     *
     * @param linkUrl 链接地址
     * @return 是否是合法的链接地址
     */
    public static boolean isUrl(CharSequence linkUrl) {
        if (linkUrl == null || linkUrl.length() <= 0) {
            return false;
        }
        return Pattern.matches("[a-zA-Z]+://[^\\s]*", linkUrl);
    }

    /**
     * 启动fb绑定
     */
    public static void startFbBind() {

        // FLAG_ACTIVITY_NEW_TASK is required because this start comes from the application context
        // rather than an activity.
        if(!isRepeatedClick()){
            Intent intent = new Intent();
            intent.putExtra("type","FBBind");
            intent.setClass(FYAPP.getInstance().getApplication(), FBLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FYAPP.getInstance().getApplication().startActivity(intent);
        }

        // The trace event is reported on every call, including clicks rejected by isRepeatedClick.
        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41014");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        traceInfo.setDesc("facebook_bind");
        traceInfo.setLevel("1");
        FYLogTrace.getInstance().report(traceInfo);
    }

    /**
     * 执行谷歌登录
     *
     */
    public static void startGoogleLogin() {
        if(!isRepeatedClick()){
            Intent intent = new Intent();
            // startGoogleLogin, startGoogleBind and startGoogleVisBind start the same
            // GoogleLoginActivity and differ only in this type extra and their trace fields.
            intent.putExtra("type","googleLogin");
            intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FYAPP.getInstance().getApplication().startActivity(intent);
        }

        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41009");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        traceInfo.setDesc("google_login");
        traceInfo.setLevel("1");
        FYLogTrace.getInstance().report(traceInfo);
    }

    /**
     * 执行谷歌绑定
     */
    public static void startGoogleBind() {
        if(!isRepeatedClick()){
            Intent intent = new Intent();
            intent.putExtra("type","googleBind");
            intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FYAPP.getInstance().getApplication().startActivity(intent);
        }

        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        traceInfo.setId("41013");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        traceInfo.setDesc("google_bind");
        traceInfo.setLevel("1");
        FYLogTrace.getInstance().report(traceInfo);
    }

    /**
     * 获取当前语言
     */
    public static String getLanguageTag() {
        String languageTag = "en";
        Locale lang;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and later take the first of the configured locales; older versions read the
            // single deprecated locale field.
            lang = FYAPP.getInstance().getApplication().getResources().getConfiguration().getLocales().get(0);
        } else {
            lang = FYAPP.getInstance().getApplication().getResources().getConfiguration().locale;
        }
        String countryCode = lang.getCountry();

        // Only the country code decides: CN gives "zh_CN", HK, TW and MO give "zh", and every
        // other country, or an empty one, keeps "en". So a Chinese-language locale for Singapore
        // still yields "en", while an English locale for Taiwan yields "zh".
        if ("CN".equals(countryCode)) {
            languageTag = "zh_CN";
        } else if ("HK".equals(countryCode) || "TW".equals(countryCode) || "MO".equals(countryCode)) {
            languageTag = "zh";
        }

        return languageTag;
    }

    /**
     * 执行谷歌VIS绑定
     *
     *
     */
    public static void startGoogleVisBind() {
        if (!isRepeatedClick()) {
            Intent intent = new Intent();
            intent.putExtra("type", "GPVisBind");
            intent.setClass(FYAPP.getInstance().getApplication(), GoogleLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FYAPP.getInstance().getApplication().startActivity(intent);
        }

        FYLogTraceInfo traceInfo = new FYLogTraceInfo();
        // This reuses startGoogleBind's trace ID and description, so the two binds cannot be told
        // apart in the trace.
        traceInfo.setId("41013");
        traceInfo.setProject("fypo");
        traceInfo.setProjectVersion(FYPlatformOversea.FYPlatformOverseaVersion);
        traceInfo.setDesc("google_bind");
        traceInfo.setLevel("1");
        FYLogTrace.getInstance().report(traceInfo);
    }
}
