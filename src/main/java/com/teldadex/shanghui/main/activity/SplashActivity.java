package com.teldadex.shanghui.main.activity;

import android.content.Intent;

import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.databinding.ActivitySplashBinding;

import io.reactivex.l;
import io.reactivex.s.b.a_2;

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
        addDisposable(l.a(1500).a(1500, TimeUnit.MILLISECONDS).a(a_2.a()).a(aLong -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }));
    }
}
