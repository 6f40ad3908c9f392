package com.brivania.platform.oversea.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.usercenter.switchaccounttip.FYSwitchAccountTip;

/**
 * The init error tip (arguments "title", "content") with Retry and Exit; it cannot be cancelled,
 * a click closes it and goes to {@link #listener}.
 */
public class FYOPInitTip extends DialogFragment implements View.OnClickListener {

    public FYSwitchAccountTip.SwitchAccountListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        View view = inflater.inflate(FYResUtils.getLayoutId("fypo_tip_dialog"), container, false);
        Bundle bundle = getArguments();
        String title = bundle == null ? "" : bundle.getString("title", "");
        String content = bundle == null ? "" : bundle.getString("content", "");
        TextView titleText = view.findViewById(FYResUtils.getId("fypo_tip_title"));
        titleText.setText(title);
        titleText.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(FYResUtils.getId("fypo_tip_content"))).setText(content);
        Button retry = view.findViewById(FYResUtils.getId("fypo_tip_confirm"));
        retry.setText(FYResUtils.getStringRes("fypo_init_retry"));
        retry.setOnClickListener(this);
        Button exit = view.findViewById(FYResUtils.getId("fypo_tip_cancel"));
        exit.setText(FYResUtils.getStringRes("fypo_init_exit"));
        exit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        if (listener == null) {
            return;
        }
        if (v.getId() == FYResUtils.getId("fypo_tip_confirm")) {
            listener.onRetry();
        } else {
            listener.onExit();
        }
    }
}
