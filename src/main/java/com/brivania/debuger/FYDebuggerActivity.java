package com.brivania.debuger;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.fragment.FYDebuggerInfoFragment;

/**
 * Hosts the debug menu inside its `content` frame, so a module's page replaces the menu there
 * and back returns to it.
 */
public class FYDebuggerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FYResUtils.getLayoutId("fydebuger_activity"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(FYResUtils.getId("content"), new FYDebuggerInfoFragment())
                    .commit();
        }
    }
}
