package com.brivania.platform.oversea.app;

import sdk.oversea.internal.core.base.mvp.BasePresenter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK's activities: attaches the presenter, sets the layout (none when getLayoutId
 * is 0) and builds the views, then loads the data.
 */
public abstract class PlatActivity<P extends BasePresenter> extends FragmentActivity {

    public P presenter;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void initView(View contentView);

    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initView(findViewById(android.R.id.content));
        }
        initData();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
