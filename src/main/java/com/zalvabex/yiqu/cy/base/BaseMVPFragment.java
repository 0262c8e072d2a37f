/*
 * Adds a presenter to BaseFragment. During initData a fresh presenter is created and given this
 * fragment as its view, and the current presenter is detached in onDestroy.
 */
package com.zalvabex.yiqu.cy.base;

import android.os.Bundle;

public abstract class  BaseMVPFragment<T extends BaseContract.PresenterContract> extends BaseFragment {
    protected T presenter;
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Detaches the previous presenter when the view is created again, so only the new one
        // holds this fragment.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
    protected abstract T createPresenter();
    @Override
    protected void afterViews() {

    }
}
