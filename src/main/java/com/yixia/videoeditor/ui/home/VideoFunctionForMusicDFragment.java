/*
 * Shows a full-screen menu with three capture entries (music, camera, upload) and a plus icon,
 * each playing an entrance animation when the view is built. Tapping the plus logs a close event,
 * plays exit animations on the buttons and icon, and dismisses the dialog 500 ms later. Button
 * clicks come in through the static dispatchEntryClick and reach handleEntryClick. If the
 * font-scale and login checks pass, that method clears the first-run tips flag and starts the
 * recorder or import activity with the intent given to newInstance. The activity captured in
 * onAttach is shared by statistics, keyboard hiding and navigation, so those paths depend on
 * attach having run.
 */
package com.yixia.videoeditor.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.recorder.ui.ImportVideoFolderActivity;
import com.yixia.videoeditor.recorder.ui.VideoRecorderActivity;
import com.yixia.videoeditor.recorder.xkx.VideoRecorderActivityX;

import java.util.ArrayList;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;

/***************************************************************************
 * <p/>
 * 功能：视频拍摄、音乐拍摄及上传视频的入口弹窗
 **********************************************************************************/
@NBSInstrumented
public class VideoFunctionForMusicDFragment extends DialogFragment implements View.OnClickListener, TraceFieldInterface {
    /**
     * Set only in onAttach, and null before that; onCreate runs after onAttach, so its statistics
     * call sees the attached activity.
     */
    protected Activity activity;
    protected LayoutInflater inflater;
    protected View rootView;
    private LinearLayout musicButton;  //音乐
    private LinearLayout uploadButton;
    private LinearLayout cameraButton;

    // 创建列表
    private ArrayList<LinearLayout> buttons = new ArrayList<LinearLayout>();
    // 打开、关闭动画
    private Animation showAnimFirst, showAnimSecond, showAnimThird, plusShowAnim, plusHideAnim, hideAnimFirst, hideAnimSecond, hideAnimThird;
    /**
     * Exit animations in the order built in onCreateView; hideMenu indexes them from the last
     * button backwards.
     */
    private Animation[] hideAnims;
    private ImageView plusView;
    /**
     * Given by newInstance, or created empty on the first entry click; each entry click reuses it
     * and only replaces its target class, so extras from the caller reach every started activity.
     */
    private Intent intent;
    /**
     * In the shown code this is written only by setClosing and read only by isClosing.
     */
    private boolean closing;

    /**
     * Static bridge that lets code outside the class reach the private click handler for the three
     * entry buttons.
     */
    public static void dispatchEntryClick(VideoFunctionForMusicDFragment fragment, View view) {
        fragment.handleEntryClick(view);
    }

    public static boolean isClosing(VideoFunctionForMusicDFragment fragment) {
        return fragment.closing;
    }

    /**
     * Returns the value it stores, so a caller can set and test the flag in one expression.
     */
    public static boolean setClosing(VideoFunctionForMusicDFragment fragment, boolean closing) {
        fragment.closing = closing;
        return closing;
    }

    /**
     * The intent is kept in a field rather than in the fragment arguments.
     */
    public static VideoFunctionForMusicDFragment newInstance(Intent intent) {
        VideoFunctionForMusicDFragment fragment = new VideoFunctionForMusicDFragment();
        fragment.intent = intent;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageStatistics.onEvent(activity, "CaptureEntranceHits");
        // A black no-title theme with STYLE_NORMAL, rather than a dialog theme, is what gives the
        // dialog its full-screen look.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides any soft keyboard left open under the dialog's focused view.
        hideKeyboard();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hideKeyboard();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.activity_video_function_formusic, container, false);

        rootView.setOnClickListener(new ClickListener(this));

        rootView.setDrawingCacheEnabled(false);

        plusView = (ImageView) rootView.findViewById(R.id.imageview_video_function_plus);

        // 音乐拍摄
        musicButton = (LinearLayout) rootView.findViewById(R.id.music_button);
        uploadButton = (LinearLayout) rootView.findViewById(R.id.upload_video_button);
        cameraButton = (LinearLayout) rootView.findViewById(R.id.video_camera_button);
        // The add order (music, camera, upload) decides which show and hide animation each button
        // gets.
        buttons.add(musicButton);
        buttons.add(cameraButton);
        buttons.add(uploadButton);

        int screenWidth = ScreenUtils.getScreenWidth((Context) getActivity());
        // On screens narrower than 360 dp, each button is set to a third of the screen width. For
        // example, a 600 px screen at density 2.0 is below 720 px, so each button gets 200 px.
        // Wider screens keep the layout widths.
        if (screenWidth < DensityUtils.dp2px(getActivity(), 360.0F)) {
            screenWidth = screenWidth / 3;
            uploadButton.getLayoutParams().width = screenWidth;
            cameraButton.getLayoutParams().width = screenWidth;
            musicButton.getLayoutParams().width = screenWidth;
        }

        // touchListener is assigned in its field initializer, so it is already non-null when
        // onCreateView runs.
        uploadButton.setOnTouchListener(touchListener);
        cameraButton.setOnTouchListener(touchListener);
        musicButton.setOnTouchListener(touchListener);

        // 主键点击事件
        plusView.setOnClickListener(this);

        // 显示时的动画
        showAnimFirst = AnimationFactory.createShowAnimation(50L);
        showAnimSecond = AnimationFactory.createShowAnimation(80L);
        showAnimThird = AnimationFactory.createShowAnimation(110L);
        Animation[] showAnims = {showAnimFirst, showAnimSecond, showAnimThird};
        plusShowAnim = AnimationFactory.createPlusShowAnimation();


        // 隐藏时的动画
        hideAnimFirst = AnimationFactory.createHideAnimation(50L);
        hideAnimSecond = AnimationFactory.createHideAnimation(80L);
        hideAnimThird = AnimationFactory.createHideAnimation(110L);
        hideAnims = new Animation[]{hideAnimFirst, hideAnimSecond, hideAnimThird};
        plusHideAnim = AnimationFactory.createPlusHideAnimation();

        // showAnims has three entries, so this loop expects buttons to hold exactly three views.
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).startAnimation(showAnims[i]);
        }

        plusView.startAnimation(plusShowAnim);
        return rootView;
    }


    public void hideMenu() {
        // i is the button count mod 3, or 3 when it divides evenly, and j starts at 3 - i. With
        // three buttons, i is 3 and j starts at 0. Then upload gets hideAnims[0], camera
        // hideAnims[1] and music hideAnims[2], and the loop stops when j reaches 3.
        int i = buttons.size() % 3 > 0 ? buttons.size() % 3 : 3;
        for (int j = 3 - i, idx = buttons.size() - 1; idx >= 0; idx--) {
            buttons.get(idx).startAnimation(hideAnims[j]);
            j++;
            if (j >= hideAnims.length) {
                break;
            }
        }
        plusView.startAnimation(plusHideAnim);
        // Dismissal waits 500 ms so the exit animations can play before the window closes.
        new Handler().postDelayed(new DismissRunnable(this), 500);
    }

    private void handleEntryClick(View v) {
        // activity is only set in onAttach(Activity); clicks that arrive before that are ignored.
        if (activity == null) return;

        if (intent == null) {
            intent = new Intent();
        }

        boolean isFirst;
        // Every case starts something only when both computeFontScale() and checkLogin() return
        // true, and then sets record_tips_first to false if it was still true.
        switch (v.getId()) {
            case R.id.video_camera_button: {
                if (VideoApplication.computeFontScale() && LoginChecker.checkLogin(activity)) {
                    isFirst = PreferenceUtils.getBoolean("record_tips_first", true);
                    if (isFirst) {
                        PreferenceUtils.putBoolean("record_tips_first", false);
                    }
                    intent.setClass(activity, VideoRecorderActivity.class);
                    activity.startActivity(intent);
                    // The camera and music entries switch with no transition animation; the upload
                    // entry keeps the default one.
                    activity.overridePendingTransition(0, 0);
                    PageStatistics.onEvent(activity, "CaptureEntrance", "clickType", "Camera");
                }
            }
            break;
            case R.id.upload_video_button: {
                if (VideoApplication.computeFontScale() && LoginChecker.checkLogin(activity)) {
                    isFirst = PreferenceUtils.getBoolean("record_tips_first", true);
                    if (isFirst) {
                        PreferenceUtils.putBoolean("record_tips_first", false);
                    }
                    intent.setClass(activity, ImportVideoFolderActivity.class);
                    activity.startActivity(intent);
                    PageStatistics.onEvent(activity, "CaptureEntrance", "clickType", "Upload");
                }
            }
            break;
            case R.id.music_button: {
                if (VideoApplication.computeFontScale() && LoginChecker.checkLogin(activity)) {
                    isFirst = PreferenceUtils.getBoolean("record_tips_first", true);
                    if (isFirst) {
                        PreferenceUtils.putBoolean("record_tips_first", false);
                    }
                    intent.setClass(activity, VideoRecorderActivityX.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                    PageStatistics.onEvent(activity, "CaptureEntrance", "clickType", "MusicCamera");
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.imageview_video_function_plus:
                // The close event is logged before hideMenu starts the exit animations and the
                // delayed dismiss.
                PageStatistics.onEvent(activity, "CaptureEntrance", "clickType", "Close");
                hideMenu();
                break;
            default:
                break;
        }
    }

    private View.OnTouchListener touchListener = new TouchListener(this);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back-key listener is set on the dialog itself, because key events reach the dialog
        // window rather than the host activity.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // 点击后退键
        dialog.setOnKeyListener(new BackKeyListener(this));

        return dialog;
    }

    protected void hideKeyboard() {
        // activity must be set before this runs; it is called from onResume and from
        // setUserVisibleHint(true).
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Focus is read from the window of getDialog() only when the input method reports itself active
        // and getDialog() is non-null.
        if (imm.isActive() && this.getDialog() != null) {
            View view = this.getDialog().getCurrentFocus();
            if (view != null && imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Start and stop are reported to the monitor under the class's simple name, so the dialog
        // is tracked as if it were an activity.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();

        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
    }
}
