/*
 * Subclasses supply the layout, presenter and view setup. onCreateView runs them as inflate,
 * create and attach the presenter, initView, then initData, so initData can use both the views and
 * the presenter. The presenter is detached when the view is destroyed, and onClosed follows every
 * dismiss.
 */
package com.brivania.platform.oversea.app;

import sdk.oversea.internal.core.base.mvp.BasePresenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the SDK's dialogs: inflates the layout, attaches the presenter, builds the views, then
 * loads the data. onClosed runs when the dialog goes away.
 */
public abstract class PlatDialog<P extends BasePresenter> extends DialogFragment {

    public P presenter;

    public abstract int getLayout();

    public abstract P createPresenter();

    public abstract void initView(View view);

    public void initData() {
    }

    public void onClosed() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature is removed before the dialog's content is set, which
        // Window.requestFeature requires.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        // createPresenter may return null, and then attach and detach are skipped.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismiss handling, so the dialog is already going away when onClosed
        // runs.
        onClosed();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
