/*
 * Shows the init failure tip on the shared switch-account tip layout, relabelling its confirm and
 * cancel buttons as Retry and Exit; a tap closes the tip, then calls the listener's onRetry or
 * onExit.
 */
package com.brivania.platform.oversea.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
        // Not cancellable, so back and outside taps cannot close it without a choice.
        setCancelable(false);
        View view = FYSwitchAccountTip.inflateTip(inflater, container, getArguments(), this);
        ((Button) view.findViewById(FYResUtils.getId("fypo_tip_confirm"))).setText(FYResUtils.getStringRes("fypo_init_retry"));
        ((Button) view.findViewById(FYResUtils.getId("fypo_tip_cancel"))).setText(FYResUtils.getStringRes("fypo_init_exit"));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, and with state loss allowed, so it also closes after
        // the activity saved its state.
        dismissAllowingStateLoss();
        if (listener == null) {
            return;
        }
        // Any other view, which here is the cancel button, means Exit.
        if (v.getId() == FYResUtils.getId("fypo_tip_confirm")) {
            listener.onRetry();
        } else {
            listener.onExit();
        }
    }
}
