package com.brivania.debuger;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The game's entry to the debug menu: a small button on top of an activity that opens
 * FYDebuggerActivity. Leaving debug mode hides it again.
 */
public class FYDebugger {
    public static FYDebugger instance;

    public Button debugButton;

    public static FYDebugger getInstance() {
        if (instance == null) {
            instance = new FYDebugger();
        }
        return instance;
    }

    /** Shows the debug button at the top right of the activity's content, replacing any earlier one. */
    public void showDebugButton(final Activity activity) {
        hideDebugButton();
        debugButton = new Button(activity);
        debugButton.setText("Debug");
        debugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, FYDebuggerActivity.class));
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(debugButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void hideDebugButton() {
        if (debugButton != null && debugButton.getParent() != null) {
            ((ViewGroup) debugButton.getParent()).removeView(debugButton);
        }
        debugButton = null;
    }
}
