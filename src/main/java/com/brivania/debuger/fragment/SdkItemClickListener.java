/*
 * Handles taps on rows of the module list that FYDebuggerInfoFragment builds. It reads the name
 * and module text back from the tapped row's views, then opens a fresh FYDebuggerCombineFragement
 * with them, using the same arguments and transaction as the fragment's module buttons.
 */
package com.brivania.debuger.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;

class SdkItemClickListener implements AdapterView.OnItemClickListener{
    final FYDebuggerInfoFragment fragment;

    SdkItemClickListener(FYDebuggerInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView nameView = view.findViewById(FYResUtils.getId("fydebuger_sdk_name"));
        TextView modelView = view.findViewById(FYResUtils.getId("fydebuger_sdk_module"));
        // The row text is whatever the adapter bound from each map's "name" and "module" entries,
        // so the module key comes from the list data rather than from a fixed string.
        String name = nameView.getText().toString();
        String model = modelView.getText().toString();
        // A new page for every row, as the module buttons make.
        fragment.mCombineFragement = new FYDebuggerCombineFragement();
        Bundle bundle = new Bundle();
        bundle.putString("modelkeyString",model);
        bundle.putString("modelName",name);
        fragment.mCombineFragement.setArguments(bundle);
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .replace(FYResUtils.getId("content"),
                        fragment.mCombineFragement)
                .addToBackStack(FYAPP.getInstance().getApplication().getClass().getName())
                .commitAllowingStateLoss();
    }
}
