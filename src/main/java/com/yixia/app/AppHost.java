package com.yixia.app;

import android.app.Application;
import android.content.Context;

import com.yixia.base.db.DbCallback;

/**
 * What the application offers the modules: its context, itself, and a place to add the
 * callbacks that create and migrate their database tables.
 */
public interface AppHost {

    Context getAppContext();

    Application getApplication();

    void addInitializer(DbCallback... callbacks);
}
