/*
 * Shows the splash layout for 1.5 seconds, then opens MainActivity and closes itself so pressing
 * back does not return here.
 */
package com.teldadex.shanghui.main.activity;

import android.content.Intent;

import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.ActivitySplashBinding;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * <p>Description: 启动页<p>
 */

public class SplashActivity extends BaseUIActivity<ActivitySplashBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The emitted 1500 is unused. delay fires on a background scheduler, so observeOn moves
        // the navigation to the main thread, and addDisposable hands the subscription to the base
        // class.
        addDisposable(Observable.just(1500).delay(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }));
    }
}
