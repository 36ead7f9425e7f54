package com.teldadex.sdk.uikit.common.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.teldadex.sdk.uikit.common.fragment.TFragment;
import com.teldadex.sdk.uikit.model.ToolbarOptions;

/**
 * 带标题栏的界面基类
 */
public abstract class UI extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Toolbar toolbar;

    /**
     * Makes the tool bar with the given id the screen's action bar, so setTitle and the options
     * menu show on it.
     */
    public void setToolBar(int toolBarId, ToolbarOptions options) {
        toolbar = findViewById(toolBarId);
        if (options.title != null) {
            toolbar.setTitle(options.title);
        }
        setSupportActionBar(toolbar);
        if (options.navigateId != 0) {
            toolbar.setNavigationIcon(options.navigateId);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * The tool bar set by setToolBar, or null before it.
     */
    public ViewGroup getToolbarContainer() {
        return toolbar;
    }

    /**
     * Shows the soft keyboard for the focused view, or hides it.
     */
    protected void showKeyboard(boolean isShow) {
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            imm.showSoftInput(focus, 0);
        } else {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and shows the keyboard for it a moment later, once the window has focus.
     */
    protected void showKeyboardDelayed(View focus) {
        focus.requestFocus();
        handler.postDelayed(() -> showKeyboard(true), 200);
    }

    /**
     * True once the screen is finishing or destroyed, when late events must not touch its views.
     */
    public boolean isActivityClosed() {
        return isFinishing() || isDestroyed();
    }

    protected final Handler getHandler() {
        return handler;
    }

    protected View findView(int resId) {
        return findViewById(resId);
    }

    /**
     * Puts the fragment into its container id. A TFragment already in that container is kept and
     * returned instead.
     */
    public TFragment addFragment(TFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment present = manager.findFragmentById(fragment.getContainerId());
        if (present instanceof TFragment) {
            return (TFragment) present;
        }
        manager.beginTransaction().add(fragment.getContainerId(), fragment).commitAllowingStateLoss();
        return fragment;
    }
}
