package com.teldadex.sdk.uikit.common.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 界面片段基类
 */
public class TFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int containerId;

    /**
     * The view id UI.addFragment puts this fragment into.
     */
    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    protected final Handler getHandler() {
        return handler;
    }

    protected View findView(int resId) {
        return getView().findViewById(resId);
    }
}
