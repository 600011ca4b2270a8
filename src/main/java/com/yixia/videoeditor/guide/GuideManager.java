package com.yixia.videoeditor.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.Version;

import java.lang.ref.WeakReference;

/**
 * The one-time hints: the swipe hint over a video list (shown until the user has seen it once)
 * and the new-version notice (shown once per version number).
 */
public class GuideManager {
    private static final String PREFS = "guide";
    private static final String KEY_LIST_GUIDE = "video_list_guide_shown";
    private static final String KEY_VERSION = "new_version_guide_";

    private static boolean listGuideShown;
    private static WeakReference<View> guideView;

    /** Reads which hints were already seen; called once the main tabs are up. */
    public static void prepare(Context context) {
        listGuideShown = PreferenceUtils.getBoolean(context, PREFS, KEY_LIST_GUIDE, false);
    }

    /** Shows the swipe hint over the activity, unless it was seen before. */
    public static void showGuide(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View shown = guideView == null ? null : guideView.get();
        if (shown != null && shown.getContext() == activity) {
            shown.setVisibility(View.VISIBLE);
            return;
        }
        prepare(activity);
        if (listGuideShown) {
            return;
        }
        final TextView tip = new TextView(activity);
        tip.setText(R.string.guide_video_list_swipe);
        tip.setBackgroundResource(R.color.guide_mask);
        tip.setTextColor(0xFFFFFFFF);
        tip.setGravity(android.view.Gravity.CENTER);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissGuide();
            }
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        guideView = new WeakReference<View>(tip);
        listGuideShown = true;
        PreferenceUtils.putBoolean(activity, PREFS, KEY_LIST_GUIDE, true);
    }

    /** Hides the hint for now; showGuide brings it back on the same screen. */
    public static void hideGuide() {
        View view = guideView == null ? null : guideView.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Removes the hint from its screen. */
    public static void dismissGuide() {
        View view = guideView == null ? null : guideView.get();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        guideView = null;
    }

    public static void attach(Activity activity) {
        showGuide(activity);
    }

    public static void detach() {
        dismissGuide();
    }

    /**
     * Tells about a new version once per version number; the positive button opens the download
     * address when the version carries one.
     */
    public static void showNewVersionGuide(final Activity activity, final Version version) {
        if (activity == null || activity.isFinishing() || version == null) {
            return;
        }
        String key = KEY_VERSION + version.ver;
        if (!version.force && PreferenceUtils.getBoolean(activity, PREFS, key, false)) {
            return;
        }
        PreferenceUtils.putBoolean(activity, PREFS, key, true);
        String message = StringUtils.isNotEmpty(version.text) ? version.text : version.desc;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.new_version)
                .setMessage(message)
                .setCancelable(!version.force)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (StringUtils.isNotEmpty(version.location)) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.location)));
                            } catch (Exception e) {
                            }
                        }
                    }
                });
        if (!version.force) {
            builder.setNegativeButton(R.string.dialog_no, null);
        }
        builder.show();
    }
}
