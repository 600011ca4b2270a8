package com.yixia.videoeditor.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.splash.SplashAdFragment;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

/**
 * The new layer's start page: it shows the opening ad (SplashAdFragment) and, when the ad is done,
 * skipped or absent, the home tabs.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new SplashAdFragment()).commit();
        }
    }

    /** Opens the home tabs in place of this page. */
    public void navigateToHome() {
        startActivity(new Intent(this, FragmentTabsActivity.class));
        finish();
    }
}
