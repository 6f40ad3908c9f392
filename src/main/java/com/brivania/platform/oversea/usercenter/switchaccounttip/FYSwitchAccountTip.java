package com.brivania.platform.oversea.usercenter.switchaccounttip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivania.core.utils.FYResUtils;

/**
 * A tip with a title, a text (arguments "title", "content") and confirm/cancel buttons; a click
 * closes it and goes to {@link #listener}.
 */
public class FYSwitchAccountTip extends DialogFragment implements View.OnClickListener {

    public OnTipClickListener listener;

    /**
     * The two buttons of the tip.
     */
    public interface OnTipClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * The two buttons of the init error tip (FYOPInitTip).
     */
    public interface SwitchAccountListener {
        void onRetry();

        void onExit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateTip(inflater, container, getArguments(), this);
    }

    /**
     * The tip's view (also FYOPInitTip's): title (hidden when empty) and content from the
     * arguments, both buttons' clicks to clicks.
     */
    public static View inflateTip(LayoutInflater inflater, ViewGroup container, Bundle bundle, View.OnClickListener clicks) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fypo_tip_dialog"), container, false);
        String title = bundle == null ? "" : bundle.getString("title", "");
        String content = bundle == null ? "" : bundle.getString("content", "");
        TextView titleText = view.findViewById(FYResUtils.getId("fypo_tip_title"));
        titleText.setText(title);
        titleText.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(FYResUtils.getId("fypo_tip_content"))).setText(content);
        view.findViewById(FYResUtils.getId("fypo_tip_confirm")).setOnClickListener(clicks);
        view.findViewById(FYResUtils.getId("fypo_tip_cancel")).setOnClickListener(clicks);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        if (listener == null) {
            return;
        }
        if (v.getId() == FYResUtils.getId("fypo_tip_confirm")) {
            listener.onConfirmClick();
        } else {
            listener.onCancelClick();
        }
    }
}
