/*
 * Represents sessions started from a browser, and only inflates fragment_from_browser_session. Its
 * view setup, data loading, listener and prepareActivity hooks are all empty, so it does nothing
 * beyond showing that layout.
 */
package com.teldadex.shanghui.main.fragment;

import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.FragmentFromBrowserSessionBinding;

/**
 * 浏览器端发起的会话
 */
public class FromBrowserSessionFragment extends BaseUIFragment<FragmentFromBrowserSessionBinding> {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_from_browser_session;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void prepareActivity() {
    }
}
