/*
 * Gives screens a data binding built from getLayoutId and a store for RxJava subscriptions that
 * ends with the activity. onCreate runs the three init hooks after the binding exists, so each
 * hook may use getBinding.
 */
package com.teldadex.sdk.uikit.common.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base screen that sets its data-binding layout from getLayoutId, then runs initView,
 * initListener and initData in that order.
 */
public abstract class BaseUIActivity<VB extends ViewDataBinding> extends AppCompatActivity {
    /**
     * Collects subscriptions started by subclasses so that onDestroy can end them in one call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private VB binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the hooks, which expect getBinding to return the inflated layout.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initListener();
        initData();
    }

    public VB getBinding() {
        return binding;
    }

    /**
     * Disposed in onDestroy if still running then.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes each stored subscription so that none outlives the screen's views.
        disposables.clear();
    }

    /**
     * Read once in onCreate, and it must name a layout whose root is a data-binding layout.
     */
    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void initListener();
    protected abstract void initData();
}
