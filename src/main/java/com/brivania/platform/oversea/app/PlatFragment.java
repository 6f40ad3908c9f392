/*
 * Follows the same order as PlatDialog without the dialog parts. The presenter is tied to the
 * view: a new one is made each time the view is created and detached in onDestroyView.
 */
package com.brivania.platform.oversea.app;

import sdk.oversea.internal.core.base.mvp.BasePresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's fragments: inflates the layout, attaches the presenter, builds the views, then
 * loads the data.
 */
public abstract class PlatFragment<P extends BasePresenter> extends Fragment {

    public P presenter;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void initView(View contentView);

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // A null presenter is allowed, and then attach and detach are skipped.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
