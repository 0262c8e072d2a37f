/*
 * Holds the attached view and the RxJava disposables a presenter creates; detaching drops the view
 * and disposes all of them.
 */
package com.zalvabex.yiqu.cy.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter <T extends BaseContract.ViewContract> implements BaseContract.PresenterContract<T> {

    protected T view;
    protected CompositeDisposable disposables;
    @Override
    public void detachView() {
        this.view = null;
        clearDisposables();
    }
    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }
    protected void clearDisposables() {
        // dispose(), unlike clear(), leaves the composite disposed, so anything added through
        // addDisposable afterwards is disposed at once.
        if (disposables != null) disposables.dispose();
    }
}
