/*
 * Base fragment that inflates the layout a subclass names, binds its ButterKnife fields once the
 * view exists, and then runs the subclass hooks in a fixed order. It also collects RxJava
 * disposables created while the view is alive and releases them, together with the bindings, when
 * the view is destroyed. Screen size and status-bar helpers read the current display metrics.
 */
package com.zalvabex.yiqu.cy.base;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {
    private View rootView = null;
    private Unbinder unbinder;
    protected CompositeDisposable disposables;
    protected void addDisposable(Disposable disposable) {
        // The composite is created on the first add, so disposables stays null until something
        // subscribes.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public int getScreenHeight(){
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth(){
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; when the id is 0 the method
        // returns 0 instead of failing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than dispose() leaves the composite usable if the view is created again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding uses rootView from onCreateView, so the hooks below already see bound views;
        // they run in the order initData, initListeners, initView, afterViews.
        unbinder = ButterKnife.bind(this, rootView);
        initData(savedInstanceState);
        initListeners(savedInstanceState);
        initView();
        afterViews();
    }

    protected abstract int getLayoutId();

    protected void afterViews(){

    }
    protected void initView(){

    }
    protected void initData(Bundle savedInstanceState){
    }
    protected void initListeners(Bundle savedInstanceState){

    }
}
