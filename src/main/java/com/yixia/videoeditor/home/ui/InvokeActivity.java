/*
 * Handles a launch URI that carries type, action and an optional "width,height" dimension. After
 * validation it does one of two things. When this is the only tracked activity, it forwards the
 * values as extras to SplashActivity in a new task; otherwise it passes them straight to an
 * InvokeHelper. An invalid URI leads to SplashActivity only in that same only-activity case, and
 * the activity finishes itself 50 ms after onCreate whatever the outcome.
 */
package com.yixia.videoeditor.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.yixia.base.ui.BaseActivity;
import com.yixia.base.user.AppUtils;
import com.yixia.base.utils.CollectionUtils;
import com.yixia.utils.invoke.InvokeHelper;
import com.yixia.videoeditor.login.ui.SplashActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class InvokeActivity extends BaseActivity
{

    private InvokeHelper invoker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Exceptions from invokeAction are printed, and the finally block still schedules the
        // finish.
        try {
            invokeAction();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            mH.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    ActivityCompat.finishAfterTransition(InvokeActivity.this);
                }
            }, 50);

        }
    }

    private void invokeAction()
    {
        Uri uri = getIntent().getData();
        // Validation has already confirmed that type parses as an integer and action is non-empty,
        // so the parseInt below cannot fail.
        if (!isInvalidUri()) {
            String typeStr = uri.getQueryParameter("type");
            String action = uri.getQueryParameter("action");
            String dimension = uri.getQueryParameter("dimension");
            int type = Integer.parseInt(typeStr);
            // When this is the only activity AppUtils tracks, the request goes to SplashActivity
            // as extras instead of being invoked here.
            if (isInvokeActivityTop()) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("umeng", true);
                intent.putExtra("type", type);
                intent.putExtra("action", action);
                intent.putExtra("dimension", dimension);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else {
                invoker = new InvokeHelper(this);
                invoker.setFrom(0);
                // Example: dimension "720,1280" invokes with width 720 and height 1280; if either
                // part fails to parse, the call is made with no arguments instead.
                if (!TextUtils.isEmpty(dimension) && dimension.contains(",")) {
                    String[] dimens = dimension.split(",");
                    if (dimens.length == 2) {
                        try {
                            int width = Integer.parseInt(dimens[0]);
                            int height = Integer.parseInt(dimens[1]);
                            invoker.invoke(type, action, new Object[]{width, height});
                        } catch (Exception e) {
                            invoker.invoke(type, action, new Object[0]);
                        }
                    }
                } else {
                    invoker.invoke(type, action, new Object[0]);
                }
            }
        } else {
            if (isInvokeActivityTop()) {
                startActivity(new Intent(this, SplashActivity.class));
            }
        }
    }

    private boolean isInvalidUri()
    {
        Uri uri = getIntent().getData();
        if (uri == null) {
            return true;
        } else {
            String typeStr = uri.getQueryParameter("type");
            String action = uri.getQueryParameter("action");
            String dimension = uri.getQueryParameter("dimension");
            return isInvalidParams(typeStr, action, dimension);
        }
    }

    /**
     * Returns true when any of these holds: type is not an integer (null included, since parseInt
     * throws), action is empty, or a non-empty dimension lacks two integer comma-separated parts.
     * Example: type "2", action "open" and dimension "720" split into one part, so dimens[1]
     * throws and the params are invalid.
     */
    public boolean isInvalidParams(String type, String action, String dimension)
    {
        boolean isInvalid = false;
        try {
            int typeInt = Integer.parseInt(type);
        } catch (Exception e) {
            isInvalid = true;
        }
        if (TextUtils.isEmpty(action)) {
            isInvalid = true;
        }
        if (!TextUtils.isEmpty(dimension)) {
            try {
                String[] dimens = dimension.split(",");
                int width = Integer.parseInt(dimens[0]);
                int height = Integer.parseInt(dimens[1]);
            } catch (Exception e) {
                isInvalid = true;
            }
        }
        return isInvalid;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    private boolean isInvokeActivityTop()
    {
        // True only when exactly one activity is tracked, its reference is still live and its
        // class name contains "InvokeActivity"; two tracked activities always give false.
        boolean isTop = false;
        List<WeakReference<Activity>> activities = AppUtils.getInstance().getActivities();
        if (CollectionUtils.isNotEmpty(activities)) {
            if (activities.size() == 1) {
                Activity activity = activities.get(0).get();
                if (activity != null) {
                    String className = activity.getComponentName().getClassName();
                    if (className.contains("InvokeActivity")) {
                        isTop = true;
                    }
                }
            }
        }
        return isTop;
    }
}
