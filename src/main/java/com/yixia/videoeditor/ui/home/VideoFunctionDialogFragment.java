/*
 * Shows a full-screen capture menu with three fixed entries (camera, video import, photo import)
 * and up to three more feature slots chosen by a preference string. onCreateView finds the views,
 * fills the feature slots and plays staggered entry animations. Every button goes through one
 * shared touch listener to onButtonClick, which routes feature slots on to onFunctionSelected.
 * Each launch reuses the Intent given to newInstance, so its extras reach the started activity.
 * The plus button plays the exit animations and dismisses the dialog after a delay; the back key
 * is swallowed.
 */
package com.yixia.videoeditor.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.recorder.ui.ImportVideoFolderActivity;
import com.yixia.videoeditor.recorder.ui.MyImportImageFoderActivity;
import com.yixia.videoeditor.recorder.ui.VideoRecorderActivity;
import com.yixia.videoeditor.recorder.ui.VideoRecorderPreFilterActivity;
import com.yixia.videoeditor.recorder.xkx.VideoRecorderActivityX;
import com.yixia.videoeditor.ui.reward.StartRewardActivity;

import java.util.ArrayList;
import java.util.List;

import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.home.IntentLauncher;
import com.yixia.videoeditor.ui.reward.view.ProblemWebDialog;
import com.yixia.videoeditor.ui.home.VideoFunctionAnimations;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;

@SuppressWarnings("ResourceType")
/**
 * 视频DIALOG， 以及所有的按钮事件
 */
@NBSInstrumented
public class VideoFunctionDialogFragment extends DialogFragment implements View.OnClickListener, ProblemWebDialog.OnDialogListener, TraceFieldInterface {
	/**
	 * Set in onAttach and used by most handlers; onButtonClick does nothing while it is null.
	 */
	protected Activity activity;
	private View rootView;
	private ImageView plusButton;
    private LinearLayout uploadVideoButton, cameraButton, uploadPhotoButton, funcButton1, funcButton2, funcButton3;
    private LinearLayout[] funcButtons;
	/**
	 * Guards against re-entry while onButtonClick runs synchronously inside the touch callback.
	 */
	private boolean busy;
	/**
	 * Buttons in on-screen order: camera, video import, photo import, then each bound feature
	 * slot. Enter animation i and the exit order in animateClose both index this list.
	 */
	private ArrayList<LinearLayout> visibleButtons = new ArrayList<LinearLayout>();
	private boolean enabled = true;
	/**
	 * Base Intent for every launched activity, so extras from newInstance (such as "reward" or
	 * "topic") are forwarded; onButtonClick creates an empty one when absent.
	 */
	private Intent intent;
	private IntentLauncher intentLauncher;
	private ProblemWebDialog rewardDialog;
	PORewardUpload rewardUpload;
	
	// 抬起时处理按钮事件，处理中忽略其它触摸
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the finger lift acts. Returning true below consumes every event, so the views
			// never run their own click handling.
			if (event.getAction() == MotionEvent.ACTION_UP && !busy) {
				busy = true;
				onButtonClick(v);
				busy = false;
			}
			return true;
		}
	};

    /**
     * 功能列表项
     */
    enum FunctionType {
        /**
         * typeId values are the numbers written in the "videoFunctionMainTypes" preference that
         * loadFunctionTypes matches. iconRes and titleRes fill a slot's child views in
         * bindFunctionButtons.
         */
        XKX(R.drawable.xiaokaxiu_button, R.string.videoFunctionTypeXkx, 1),    // 新功能：小咖秀
        LIVE(R.drawable.miaopai_live_main, R.string.videoFunctionTypeLive, 2),  // 直播
        REWARD(R.drawable.publish_reward, R.string.videoFunctionTypeReward, 3),      // 悬赏
        XBN(R.drawable.newyear_image, R.string.videoFunctionTypeXbn, 4),          // 新版拍照好处
        FASTUPLOAD(R.drawable.fastupload_button, R.string.videoFunctionTypeFU, 5),
        MUSICCAMERA(R.drawable.musiccamera_button, R.string.music_camera, 6);

        /**
         * 功能图标资源ID
         */
        int iconRes;
        /**
         * 功能标题资源ID
         */
        int titleRes;
        /**
         * 功能ID， 用于配置
         */
        int typeId;

        FunctionType(int iconRes, int titleRes, int typeId) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.typeId = typeId;
        }
    }

	public static VideoFunctionDialogFragment newInstance() {
		return newInstance(null);
	}

	/**
	 * The Intent is kept in a field rather than in fragment arguments, and later becomes the
	 * template for every launch.
	 */
	public static VideoFunctionDialogFragment newInstance(Intent i){
		VideoFunctionDialogFragment fragment = new VideoFunctionDialogFragment();
		fragment.intent = i;
		return fragment;
	}

	public VideoFunctionDialogFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on onAttach having already set activity, which the fragment lifecycle runs before
		// onCreate.
		Analytics.onEvent(activity, "CaptureEntranceHits");
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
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
		hideKeyboard();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			hideKeyboard();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.activity_video_function, container, false);
		intentLauncher = new IntentLauncher(getContext());
		// The empty listener makes the root clickable, so taps on the background are consumed and
		// do nothing.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		rootView.setDrawingCacheEnabled(false);
		plusButton = (ImageView) rootView.findViewById(R.id.imageview_video_function_plus);
		uploadVideoButton = (LinearLayout) rootView.findViewById(R.id.upload_video_button);
		cameraButton = (LinearLayout) rootView.findViewById(R.id.video_camera_button);
		uploadPhotoButton = (LinearLayout) rootView.findViewById(R.id.upload_photo_button);

        // 功能
        funcButton1 = (LinearLayout) rootView.findViewById(R.id.uncertainBtn1);
        funcButton2 = (LinearLayout) rootView.findViewById(R.id.uncertainBtn2);
        funcButton3 = (LinearLayout) rootView.findViewById(R.id.uncertainBtn3);

		// The fixed buttons go in first, so feature slots added by bindFunctionButtons take
		// indices 3 to 5.
		visibleButtons.add(cameraButton);
		visibleButtons.add(uploadVideoButton);
		visibleButtons.add(uploadPhotoButton);

        // A "reward" extra hides all three feature slots (INVISIBLE, keeping their space) and
        // leaves funcButtons null.
        rewardUpload = intent != null ? (PORewardUpload) intent.getSerializableExtra("reward"):null;

        /**
         * 处理视频DIALOG功能按钮
         */
        if (rewardUpload != null) {
            funcButton1.setVisibility(View.INVISIBLE);
            funcButton2.setVisibility(View.INVISIBLE);
            funcButton3.setVisibility(View.INVISIBLE);
        } else {
            funcButtons = new LinearLayout[]{funcButton1, funcButton2, funcButton3};
            bindFunctionButtons();
        }

        // 按钮宽度：屏幕不够时三等分
        int width = ScreenUtils.getScreenWidth(getContext());
        // Example: 480 px wide at density 1.5 gives 360 dp = 540 px, so each of the six buttons is
        // set to 480 / 3 = 160 px. A 720 px screen at density 2 equals 360 dp exactly and keeps
        // the layout widths.
        if(width < DensityUtils.dp2px(getContext(), 360.0F)){
            width /= 3;
            uploadVideoButton.getLayoutParams().width =
                    cameraButton.getLayoutParams().width = uploadPhotoButton.getLayoutParams().width =
                            funcButton1.getLayoutParams().width = funcButton2.getLayoutParams().width = funcButton3.getLayoutParams().width = width;
        }

        uploadVideoButton.setOnTouchListener(touchListener);
		cameraButton.setOnTouchListener(touchListener);
		uploadPhotoButton.setOnTouchListener(touchListener);

        funcButton1.setOnTouchListener(touchListener);
        funcButton2.setOnTouchListener(touchListener);
        funcButton3.setOnTouchListener(touchListener);

		plusButton.setOnClickListener(this);

		enterAnim1 = VideoFunctionAnimations.enterAnimation(50);
		enterAnim2 = VideoFunctionAnimations.enterAnimation(80);
		enterAnim3 = VideoFunctionAnimations.enterAnimation(110);
		enterAnim4 = VideoFunctionAnimations.enterAnimation(110);
		enterAnim5 = VideoFunctionAnimations.enterAnimation(140);
		enterAnim6 = VideoFunctionAnimations.enterAnimation(170);
		// At most six buttons can be visible (three fixed plus three slots), so enterAnims[i]
		// below never runs past the array.
		Animation []enterAnims = {enterAnim1, enterAnim2, enterAnim3, enterAnim4, enterAnim5, enterAnim6};
		enterPlusAnim = VideoFunctionAnimations.plusEnterAnimation();

		exitAnim1 = VideoFunctionAnimations.exitAnimation(50);
		exitAnim2 = VideoFunctionAnimations.exitAnimation(80);
		exitAnim3 = VideoFunctionAnimations.exitAnimation(110);
		exitAnim4 = VideoFunctionAnimations.exitAnimation(110);
		exitAnim5 = VideoFunctionAnimations.exitAnimation(140);
		exitAnim6 = VideoFunctionAnimations.exitAnimation(170);
		exitAnims = new Animation[6];
		exitAnims[0] = exitAnim1;
		exitAnims[1] = exitAnim2;
		exitAnims[2] = exitAnim3;
		exitAnims[3] = exitAnim4;
		exitAnims[4] = exitAnim5;
		exitAnims[5] = exitAnim6;
		exitPlusAnim = VideoFunctionAnimations.plusExitAnimation();

		rotateInAnim = VideoFunctionAnimations.rotateInAnimation();
		rotateOutAnim = VideoFunctionAnimations.rotateOutAnimation();

		// The stagger follows list order: the camera button uses the first animation and the last
		// feature slot the sixth.
		for (int i = 0; i < visibleButtons.size(); i++) {
			visibleButtons.get(i).startAnimation(enterAnims[i]);
		}

		plusButton.startAnimation(enterPlusAnim);

		return rootView;
	}

    /**
     * 绑定视频DIALOG功能按钮
     */
    private void bindFunctionButtons() {
        // Three outcomes: no configuration hides every slot but keeps its space; fewer types than
        // slots removes the extra slots with GONE; extra types beyond three are ignored.
        List<FunctionType> visibleTypes = loadFunctionTypes();
        if (visibleTypes == null || visibleTypes.size() <= 0) {
            for (LinearLayout btn : funcButtons) {
                btn.setVisibility(View.INVISIBLE);
            }
            return;
        }
        for (int i = 0; i < funcButtons.length; i++) {
            LinearLayout btn = funcButtons[i];
            if (i >= visibleTypes.size()) {
                btn.setVisibility(View.GONE);
                continue;
            }
            FunctionType type = visibleTypes.get(i);

            // Added only when bound, so animateClose and the entry loop cover just the slots
            // actually shown.
            visibleButtons.add(btn);
            btn.setVisibility(View.VISIBLE);

            // Assumes each slot layout has an ImageView as child 0 and a TextView as child 1.
            ImageView icon = (ImageView) btn.getChildAt(0);
            TextView title = (TextView) btn.getChildAt(1);

            icon.setImageResource(type.iconRes);
            title.setText(type.titleRes);

            // The tag carries the type to onButtonClick, which passes it to onFunctionSelected.
            btn.setTag(type);
        }
    }

    /**
     * 读取配置的显示的功能按钮
     * @return 功能列表
     */
    private List<FunctionType> loadFunctionTypes(){
        // The value is a "|"-separated list of typeIds. Example: "3|1" gives [REWARD, XKX] in that
        // order. Unknown ids add nothing and a repeated id adds the type twice.
        String typesText = PreferenceUtils.getString("videoFunctionMainTypes", "");
        List<FunctionType> visibleTypes = new ArrayList<FunctionType>();
        FunctionType []types = FunctionType.values();
        // An empty or missing value returns null rather than an empty list; bindFunctionButtons
        // treats both the same way.
        if(StringUtils.isEmpty(typesText)){
            return null;
        }
        String []typeIds = typesText.split("\\|");
        for (String idText : typeIds) {
            for (FunctionType type : types) {
                try {
                    // A token that is not a number throws here. The catch breaks out of the inner
                    // loop, so only that token is skipped.
                    int typeId = Integer.parseInt(idText);
                    if (typeId == type.typeId) {
                        visibleTypes.add(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        return visibleTypes;
    }

	private Animation enterAnim1, enterAnim2, enterAnim3, enterAnim4, enterAnim5, enterAnim6;
	private Animation exitAnim1, exitAnim2, exitAnim3, exitAnim4, exitAnim5, exitAnim6;
	private Animation enterPlusAnim, exitPlusAnim;
	private Animation rotateInAnim, rotateOutAnim;
	private Animation[] exitAnims;
	public void animateClose(){
		// Pairs buttons from last to first with exit animations so the final row's offset matches
		// a full row. With 4 buttons: 4 % 3 = 1, so j starts at 2. The buttons at indices 3, 2, 1,
		// 0 get exitAnims[2] to exitAnims[5], then j reaches 6 and the loop stops. With 6 buttons,
		// j starts at 0 and index 5 gets exitAnims[0].
		int novisible = visibleButtons.size() % 3 > 0 ? visibleButtons.size() % 3 : 3;
		int j = 3 - novisible;
		for (int i = visibleButtons.size() - 1; i >= 0; i--) {
			visibleButtons.get(i).startAnimation(exitAnims[j]);
			j++;
			if(j >= exitAnims.length)	break;
		}

		plusButton.startAnimation(exitPlusAnim);

		// Waits 500 ms so the exit animations can play. isAdded skips dismissal if the fragment
		// was already removed, and AllowingStateLoss permits dismissal after state was saved.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				if (isAdded()) {
					dismissAllowingStateLoss();
				}
			}
		}, 500);
	}

	protected LayoutInflater inflater;
    /**
     * 视频DIALOG内的按钮点击事件
     * @param v 按钮View
     */
	private void onButtonClick(View v) {
		if (activity != null) {
			if (intent == null) {
				// Created lazily so the cases below and onFunctionSelected always have an Intent
				// to fill. Because it is shared, each case sets its own target class and any flag
				// extras.
				intent = new Intent();
			}
			switch (v.getId()) {
                case R.id.uncertainBtn1:
                case R.id.uncertainBtn2:
                case R.id.uncertainBtn3:
                    onFunctionSelected((FunctionType) v.getTag());
                    break;
				case R.id.upload_video_button:
					if(VideoApplication.computeFontScale()){
						if(LoginGuard.checkLogin(activity)){
							// Writes false only while the "record_tips_first" flag is still true.
							// Each capture path below repeats this before launching.
							if (PreferenceUtils.getBoolean("record_tips_first", true)){
								PreferenceUtils.putBoolean("record_tips_first", false);
							}
							intent.setClass(activity, ImportVideoFolderActivity.class);
							// Set explicitly to false because the same Intent may still carry true
							// from a fast-upload launch.
							intent.putExtra("fastUpload", false);
							activity.startActivity(intent);
                            Analytics.onEventParam(activity, "CaptureEntrance", "clickType", "Upload");
						}
					}
					break;
				case R.id.video_camera_button:
					// Both checks must pass. Because of short-circuit evaluation, the login check
					// runs only after computeFontScale returns true.
					if(VideoApplication.computeFontScale() && LoginGuard.checkLogin(activity)){
						if (PreferenceUtils.getBoolean("record_tips_first", true)){
							PreferenceUtils.putBoolean("record_tips_first", false);
						}
						intent.setClass(activity, VideoRecorderActivity.class);
						activity.startActivity(intent);
						activity.overridePendingTransition(0, 0);
                        Analytics.onEventParam(activity, "CaptureEntrance", "clickType", "Camera");
					}
					break;
				case R.id.upload_photo_button:
					if(VideoApplication.computeFontScale()){
						if(LoginGuard.checkLogin(activity)){
							if (PreferenceUtils.getBoolean("record_tips_first", true)){
								PreferenceUtils.putBoolean("record_tips_first", false);
							}
							intent.setClass(activity, MyImportImageFoderActivity.class);
							activity.startActivity(intent);
                            Analytics.onEventParam(activity, "CaptureEntrance", "clickType", "Photo");
						}
					}
					break;
				default:
					break;
			}
		}

	}

    /**
     * 视频DIALOG功能按钮点击
     * @param type 功能类型
     */
    private void onFunctionSelected(FunctionType type) {
        // A null tag, meaning a slot that was never bound, is ignored.
        if (type == null) {
            return;
        }
        switch (type) {
            case XKX:
                if(VideoApplication.computeFontScale() && LoginGuard.checkLogin(activity)){
                    // The stored topic is overwritten on every XKX launch, with an empty string
                    // when none was passed, so a stale topic never survives. The statistics event
                    // below is logged even when the guards fail.
                    String topic = intent.getStringExtra("topic");
                    if (StringUtils.isNotEmpty(topic)) {
                        PreferenceUtils.putString(getContext(), "record", "preJumpXKXtopic", topic);
                    } else {
                        PreferenceUtils.putString(getContext(), "record", "preJumpXKXtopic", "");
                    }

                    if (intentLauncher == null) {
                        intentLauncher = new IntentLauncher(activity);
                    }
                    // Uses IntentLauncher, created in onCreateView with a fallback here, rather
                    // than startActivity directly.
                    intentLauncher.launch(new Intent("android.intent.action.VIEW", Uri.parse("xkx://public/start?type=7&showType=0&from=miaopai")));
                }
                Analytics.onEventParam(activity, "CaptureEntrance", "clickType", "XKX");
                break;

            case LIVE:
                if (activity != null) {
                    // This local shadows the field. It holds the launch intent of an installed
                    // package, and stays null when the package is missing.
                    Intent intent = null;
                    PackageManager packageManager = activity.getPackageManager();
                    if (packageManager != null) {
                        intent = packageManager.getLaunchIntentForPackage("tv.garvoza.live");
                    }
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        // When the package is not installed, a web page is opened with ACTION_VIEW
                        // instead.
                        Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
                        downloadIntent.setData(Uri.parse("http://m.liveapp.example/download/app.php"));
                        startActivity(downloadIntent);
                    }
                }
                Analytics.onEventParam(activity, "CaptureEntrance", "clickType", "LIVE");
                break;

            case REWARD:
                if (LoginGuard.checkLogin(activity)) {
                    boolean agreed = PreferenceUtils.isRewardAgreed(VideoApplication.getSuid());
                    // Until the reward agreement is accepted, the agreement dialog is shown and
                    // the statistics event is skipped. onConfirm then records consent and
                    // starts StartRewardActivity.
                    if (!agreed) {
                        String url = getResources().getString(R.string.login_text_register_agree_url);
                        rewardDialog = new ProblemWebDialog(activity, this, url);
                        rewardDialog.show(11);
                        break;
                    } else {
                        intent.setClass(activity, StartRewardActivity.class);
                        activity.startActivity(intent);
                    }
                }
                Analytics.onEventParam(activity, "CaptureEntrance", "clickType", "REWARD");
                break;

            case XBN: //新版拍照好处
                // No login or font-scale check on this path. Launches through the fragment's
                // startActivity.
                intent.setClass(activity, VideoRecorderPreFilterActivity.class);
                startActivity(intent);
                Analytics.onEventParam(activity, "CaptureEntrance", "clickType", "XBN");
                break;
            case FASTUPLOAD:
                if (VideoApplication.computeFontScale() && LoginGuard.checkLogin(activity)) {
                    if (PreferenceUtils.getBoolean("record_tips_first", true)) {
                        PreferenceUtils.putBoolean("record_tips_first", false);
                    }
                    intent.setClass(activity, ImportVideoFolderActivity.class);
                    // Pairs with the false set in the upload-button case. This path logs the same
                    // "Upload" statistic.
                    intent.putExtra("fastUpload", true);
                    startActivity(intent);
                    Analytics.onEventParam(activity, "CaptureEntrance", "clickType", "Upload");
                }
                break;


            case MUSICCAMERA:
                if (VideoApplication.computeFontScale()) {
                    if (LoginGuard.checkLogin(activity)) {
                        if (PreferenceUtils.getBoolean("record_tips_first", true)) {
                            PreferenceUtils.putBoolean("record_tips_first", false);
                        }
                        // Same guards and transition as the camera button, but it opens the
                        // alternate recorder.
                        intent.setClass(activity, VideoRecorderActivityX.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(0, 0);
                        Analytics.onEventParam(activity, "CaptureEntrance", "clickType", "MusicCamera");
                    }
                }
                break;
        }
    }

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.imageview_video_function_plus :
				// The close event is logged before the exit animation starts; dismissal follows
				// from animateClose.
				Analytics.onEventParam(activity, "CaptureEntrance", "clickType", "Close");
				animateClose();

				break;

			default :
				break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog =super.onCreateDialog(savedInstanceState);
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The first press and release of back both have repeat count 0 and are consumed,
				// so back never closes the dialog; only the plus button does. Long-press repeats
				// fall through.
				if((keyCode==KeyEvent.KEYCODE_BACK)&& event.getRepeatCount()==0){
					return true;
				}else{
					return false; //默认返回 false
				}
			}
		});
		return dialog;
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard() {
		// Uses the activity from onAttach. It runs from onResume and when the fragment is hidden,
		// hiding the keyboard from whichever view in the dialog has focus.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive() && getDialog() != null){
			View currentFLFocus = getDialog().getCurrentFocus();
			if(currentFLFocus != null && imm != null)
				imm.hideSoftInputFromWindow(currentFLFocus.getWindowToken(), 0);
		}
	}

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // Records consent under the current user id, so later REWARD taps skip the dialog and go
        // straight to StartRewardActivity. The field Intent was already created by onButtonClick
        // before the dialog was shown.
        PreferenceUtils.setRewardAgreed(VideoApplication.getSuid());
        intent.setClass(activity, StartRewardActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the fragment's start and stop to the monitoring agent, using the class's simple
        // name as the screen key.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
    }
}
