/*
 * A confirmation dialog fragment that shows a message with continue and cancel buttons.
 * onCreateView inflates a layout looked up by name, initView binds the views and wires both
 * buttons to onClick, and initData fills them from the argument bundle keys "title", "content" and
 * "btntitle". onClick tells the optional OnContinueCancelClick listener which button was pressed
 * and then dismisses. onCreateDialog removes the title bar and stops outside taps and the back key
 * from closing the dialog. Arguments must be set before the view is created, since initData reads
 * them without a null check.
 */
package com.brivania.debuger.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

public class FYDebugerSwtichAccountTip extends DialogFragment implements View.OnClickListener {
    private TextView mTvTitle, mTvContent;
    private Button mZoomCancel, mZoomSure;
    private OnContinueCancelClick continueCancelClick;

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through FYResUtils on every click; a view with any other id
        // falls through and nothing happens.
        if (v.getId() == FYResUtils.getId("zoom_sure")) {
            if (continueCancelClick != null) {
                continueCancelClick.onContinueClicked();
            }
            // dismissAllowingStateLoss lets the dismissal go through even after the host has saved
            // its state, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        } else if (v.getId() == FYResUtils.getId("zoom_cancel")) {
            if (continueCancelClick != null) {
                continueCancelClick.onCancelClicked();
            }
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fy_debuger_swtich"), container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the BACK key-down event keeps the back key from cancelling the dialog;
                // every other key returns false and gets default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    public void initView(View view) {
        mTvTitle = view.findViewById(FYResUtils.getId("tv_title"));
        // The title view is hidden at once, so a "title" argument is set on it in initData but
        // never shown.
        mTvTitle.setVisibility(View.GONE);
        mTvContent = view.findViewById(FYResUtils.getId("tv_content"));
        mZoomCancel = view.findViewById(FYResUtils.getId("zoom_cancel"));
        mZoomSure = view.findViewById(FYResUtils.getId("zoom_sure"));
        mZoomSure.setOnClickListener(this);
        mZoomCancel.setOnClickListener(this);
    }

    public void initData() {
        // getArguments() is used without a null check, so showing this fragment without an
        // argument bundle throws here.
        String title = getArguments().getString("title");
        if (title != null) {
            mTvTitle.setText(title);
        }
        String content = getArguments().getString("content");
        if (content != null) {
            mTvContent.setText(content);
        }
        String btntitle = getArguments().getString("btntitle");
        // An empty or missing btntitle keeps the layout's own label, while title and content are
        // applied whenever they are non-null, even when empty.
        if (!FYStringUtils.isEmpty(btntitle)) {
            mZoomSure.setText(btntitle);
        }
    }

    /**
     * May be left null, in which case either button only dismisses the dialog.
     */
    public void setOnContinueCancelClick(OnContinueCancelClick continueCancelClick) {
        this.continueCancelClick = continueCancelClick;
    }

    public interface OnContinueCancelClick {
        /**
         * 继续
         */
        void onContinueClicked();

        /**
         * 取消
         */
        void onCancelClicked();
    }

}
