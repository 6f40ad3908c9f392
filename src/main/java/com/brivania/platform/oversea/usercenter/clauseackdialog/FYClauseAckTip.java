/*
 * Dialog that asks the user to accept the user agreement and privacy policy and reports the
 * acceptance to the server. initData fills the title, text and button from the fragment arguments,
 * takes the clause links from the server config or language-based fallbacks, and renders the
 * clause text through setHtmlWithLinks, which turns links into ClauseLinkSpans bound to this
 * dialog. Pressing confirm disables the button, closes the dialog and sends a signed GET to
 * /user/clauseAck whose result goes to a ClauseAckCallback wrapping the ClauseAckPresenter;
 * enableConfirm turns the button back on.
 */
package com.brivania.platform.oversea.usercenter.clauseackdialog;

import sdk.oversea.internal.core.base.mvp.BasePresenter;
import app.login.util.LoginHelper;
import app.net.api.ApiClient;
import app.server.ServerAddress;
import sdk.oversea.internal.core.usercenter.clause.ClauseAckCallback;
import sdk.oversea.internal.core.usercenter.clause.ClauseAckPresenter;
import sdk.oversea.internal.core.usercenter.clause.ClauseAckView;
import sdk.oversea.internal.core.usercenter.clause.ClauseLinkSpan;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.app.PlatDialog;
import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;

import java.util.Map;

@SuppressWarnings("deprecation")
public class FYClauseAckTip extends PlatDialog implements ClauseAckView, View.OnClickListener {

    public TextView titleView;
    public TextView contentView;
    public Button confirmButton;

    public final void setHtmlWithLinks(String content, TextView textView, int start, int end) {
        Spanned source;
        // FROM_HTML_MODE_LEGACY on Android 7.0 and later parses the same way as the one-argument
        // call used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            source = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            source = Html.fromHtml(content);
        }
        textView.setText(source);
        // This must come before the cast below: setting a movement method makes the TextView keep
        // its text as a Spannable, which getText then returns.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable span = (Spannable) textView.getText();
        // Only URLSpans overlapping start..end are collected; links outside that range end up as
        // plain text.
        URLSpan[] spans = span.getSpans(start, end, URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(source);
        // All spans are stripped from the copy, so the only spans left afterwards are the
        // ClauseLinkSpans added in the loop.
        style.clearSpans();
        for (URLSpan urlSpan : spans) {
            int flags = style.getSpanFlags(urlSpan);
            String url = urlSpan.getURL();
            ClauseLinkSpan clause = new ClauseLinkSpan(this, url);
            // Offsets come from the TextView's text, which holds the same characters as the copy,
            // so each ClauseLinkSpan covers exactly the old link text.
            style.setSpan(clause, span.getSpanStart(urlSpan), span.getSpanEnd(urlSpan), flags);
            style.removeSpan(urlSpan);
        }
        textView.setText(style);
    }

    @Override
    public int getLayout() {
        return FYResUtils.getLayoutId("fy_user_ack");
    }

    @Override
    public BasePresenter createPresenter() {
        return new ClauseAckPresenter();
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(FYResUtils.getId("tv_title"));
        contentView = view.findViewById(FYResUtils.getId("tv_content"));
        confirmButton = view.findViewById(FYResUtils.getId("zoom_sure"));
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String userAgreement = FYPOIntServerConfig.getInstance().getmServiceUrl();
        String privacyAgreement = FYPOIntServerConfig.getInstance().getmPrivacyUrl();
        String language = LoginHelper.getLanguageTag();
        // A missing or empty server URL falls back to a built-in page; "zh" picks the Chinese
        // page, any other language the English one.
        if (FYStringUtils.isEmpty(userAgreement)) {
            userAgreement = "zh".equals(language) ? "https://assets.clauses.example/clause/oversea/service_zh.html" : "https://assets.clauses.example/clause/oversea/service_en.html";
        }
        if (FYStringUtils.isEmpty(privacyAgreement)) {
            privacyAgreement = "zh".equals(language) ? "https://assets.clauses.example/clause/oversea/private_zh.html" : "https://assets.clauses.example/clause/oversea/private_en.html";
        }

        String title = getArguments().getString("title");
        if (title != null) {
            titleView.setText(title);
        }

        // A "content" argument set here is replaced shortly after, because both language branches
        // below rewrite contentView with the clause text.
        String content = getArguments().getString("content");
        if (content != null) {
            contentView.setText(content);
        }

        String btntitle = getArguments().getString("btntitle");
        // Unlike title, which is applied even when empty, an empty or missing btntitle keeps the
        // layout's button text.
        if (!FYStringUtils.isEmpty(btntitle)) {
            confirmButton.setText(btntitle);
        }

        if ("zh".equals(language)) {
            String htmlString = "我們非常重視您的個人信息和隱私，為了更好的保障您的權益，請您閱讀並同意我們的<a href='" + userAgreement + "'>《用戶協議》</a>和<a href='" + privacyAgreement + "'>《隱私條款》</a>.";
            // The bounds decide which links become clickable and are fixed per language; links
            // outside them stay plain, so they need checking whenever this text is edited.
            setHtmlWithLinks(htmlString, contentView, 40, 52);
        } else {
            String htmlString = "Please read our <a href='" + userAgreement + "'>\"User Agreement\"</a>and<a href='" + privacyAgreement + "'> \"Privacy Policy\"</a> and press OK to continue.";
            setHtmlWithLinks(htmlString, contentView, 17, 40);
        }
    }

    @Override
    public void enableConfirm() {
        confirmButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == FYResUtils.getId("zoom_sure")) {
            // Disabling first stops a second tap from sending another request until enableConfirm
            // turns the button back on.
            confirmButton.setEnabled(false);
            // dismissAllowingStateLoss closes the dialog without throwing if state has already
            // been saved; the request below is still sent.
            dismissAllowingStateLoss();
            // Report the user's acceptance of the clauses to the server
            ClauseAckPresenter clausePresenter = (ClauseAckPresenter) presenter;
            String token = FYPOLoginUserInfo.getInstance().getToken();
            ApiClient apiClient = ApiClient.getInstance();
            ClauseAckCallback callback = new ClauseAckCallback(clausePresenter);
            String url = ServerAddress.getInstance().getBaseUrl() + "/user/clauseAck";
            Map params = apiClient.buildCommonParams();
            params.put("token", token);
            params.put("union_id", FYPOLoginUserInfo.getInstance().getUnionId());
            // The signature covers the common params plus token and union_id, keyed with the app
            // key, and is computed before "sign" is added, so the sign field is not part of it.
            params.put("sign", FYSignUtils.sign(params, FYPOlatConfig.getInstance().getmAppKey()));
            // The GET method is set on the shared volley instance right before the request, since
            // it is held by that object rather than passed with the call.
            apiClient.volley.setHttpMethod(FYVolley.GET);
            apiClient.volley.request(url, params, callback);
        }
    }
}
