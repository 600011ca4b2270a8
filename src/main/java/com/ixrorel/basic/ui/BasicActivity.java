package com.ixrorel.basic.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Base screen of the module layer: holds the subscriptions of the page, which end with it, and the
 * hooks the pages fill in (beforeCreate, initView, initData, initListener).
 */
public abstract class BasicActivity extends AppCompatActivity implements View.OnClickListener {

    public final CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getLayoutId();

    /**
     * @return false to stop the page before its views are set up
     */
    public boolean beforeCreate() {
        return true;
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * @return true when initData, initListener and onDelayedInit run right after the views
     */
    public boolean isAutoInit() {
        return true;
    }

    public void onDelayedInit() {
    }

    public boolean isFullScreen() {
        return false;
    }

    public int getDefaultPageType() {
        return 0;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
