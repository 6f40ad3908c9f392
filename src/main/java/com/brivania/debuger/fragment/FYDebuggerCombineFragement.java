/*
 * Builds a fixed page from its two arguments and looks up the module's version once in
 * FYDRegisteMoudleManager. Nothing refreshes the page afterwards.
 */
package com.brivania.debuger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;

/**
 * A module's page in the debug menu: its name (argument "modelName") and what
 * FYDRegisteMoudleManager holds for its key (argument "modelkeyString").
 */
public class FYDebuggerCombineFragement extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(FYResUtils.getLayoutId("fydebuger_combine_layout"), container, false);
        // Both arguments must be set before the fragment is shown. An unregistered key shows
        // "version: null", because the map returns null and string concatenation prints it.
        String key = getArguments().getString("modelkeyString");
        TextView name = view.findViewById(FYResUtils.getId("fydebuger_combine_name"));
        name.setText(getArguments().getString("modelName"));
        TextView info = view.findViewById(FYResUtils.getId("fydebuger_combine_info"));
        info.setText("key: " + key + "\nversion: " + FYDRegisteMoudleManager.getInstance().version(key));
        return view;
    }
}
