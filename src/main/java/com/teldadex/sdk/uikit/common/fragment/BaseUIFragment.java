/*
 * Base fragment that inflates the data-binding layout named by getLayoutId in onCreateView and
 * keeps its binding. In onActivityCreated it stores the host activity and calls the subclass hooks
 * in a fixed order: prepareActivity, then initViews, initListeners and loadData. One RxJava
 * disposable is held at a time and disposed in onDestroy.
 */
package com.teldadex.sdk.uikit.common.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.Disposable;

public abstract class BaseUIFragment<VD extends ViewDataBinding> extends Fragment {
    private Disposable disposable;
    /**
     * Null until onCreateView runs, so getBinding returns null before that.
     */
    private VD binding;

    /**
     * Only the most recently set disposable is kept: the one it replaces is disposed if it is still
     * active, and onDestroy disposes the kept one if it is still active.
     */
    public void addDisposable(Disposable disposable) {
        if (null != this.disposable && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        this.disposable = disposable;
    }

    protected Activity activity;

    public VD getBinding() {
        return binding;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Stored before any hook runs, so every hook can use it.
        this.activity = getActivity();
        // Runs before super.onActivityCreated, unlike the three hooks that follow it.
        prepareActivity();
        super.onActivityCreated(savedInstanceState);
        // The views already exist here, since onCreateView ran earlier. Listeners are therefore
        // set up on initialised views, and loadData runs last.
        initViews();
        initListeners();
        loadData();
    }

    protected void prepareActivity() {
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Must name a data-binding layout whose generated binding class is VD.
     */
    protected abstract int getLayoutId();
    protected abstract void initViews();
    protected abstract void loadData();
    protected abstract void initListeners();
}
