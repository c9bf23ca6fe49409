/*
 * Links an MVP presenter to the activity lifecycle: after the base data setup the activity
 * attaches itself as the view, and after destruction it detaches; a null presenter skips both
 * steps.
 */
package com.unionpay.hkapp.activity;

import mvp.presenter.MvpPresenter;

/**
 * 绑定presenter的基类
 */
public abstract class BaseMvpActivity extends BaseActivity {

    @Override
    protected void initData() {
        super.initData();
        MvpPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    protected abstract MvpPresenter getPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
    }
}
