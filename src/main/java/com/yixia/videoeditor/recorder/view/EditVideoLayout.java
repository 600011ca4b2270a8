/*
 * Hosts the video editor's bottom panels: it inflates a container holding filter, music, stick,
 * theme, voice change, volume and mv slots plus the meihua layout, fills each slot from a layout
 * id read from XML attributes, and shows one slot at a time with push-up animations whose ends are
 * reported through PanelCallback. The music panel is built by a background task that merges music
 * found in the theme directory with recommended tracks fetched through FillingApi, removes
 * duplicates by themeName, sorts them and hands them to MusicAdapter, whose taps select, download
 * or mute through the VideoEditActivity passed to setFragment. The sticker panel rebuilds its item
 * strip from lists cached in SharedPrefs each time a sticker type is tapped, and rebinds
 * in-progress download views through maps keyed by download URL or folder name. setFragment must
 * run before the music task or any music or volume tap, because those paths use editActivity
 * directly.
 */
package com.yixia.videoeditor.recorder.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.db.DatabaseHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.po.POMVandMusicTitle;
import com.yixia.videoeditor.po.POStick;
import com.yixia.videoeditor.po.POStickType;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.themedb.POThemeMusic;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.ui.VideoEditActivity;
import com.yixia.videoeditor.recorder.ui.VideoPreviewActivity2;
import com.yixia.videoeditor.service.AssertService;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.view.CircularProgressBar;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses lint's API-level checks for every member of the class.
 */
@SuppressLint("NewApi")
public class EditVideoLayout extends RelativeLayout implements ThemeGroupLayoutMV.OnChangeMvListener {
	/**
	 * Set by initContext at the very end of initViews; the one-argument constructor never calls
	 * initViews, so there it stays null along with every view field.
	 */
	private Context context;

	/**
	 * The seven FrameLayouts below are the panel slots; showPanel tells them apart by identity,
	 * and each one receives a child layout inflated from an XML attribute.
	 */
	private FrameLayout filterLayout;
	private FrameLayout stickLayout;
	private FrameLayout themeLayout;

	private HorizontalScrollView stickScroll;
	public LinearLayout stickNameLayout;
	public LinearLayout stickContainer;
	public LinearLayout themeTextLayout;
	// 魅化
	public RelativeLayout meihuaLayout;
	private FrameLayout musicLayout;
	private FrameLayout voiceChangeLayout;// 音效
	private FrameLayout volumeLayout;// 音量
	private FrameLayout mvLayout;

	public ThemeGroupLayout filterGroup;
	public ThemeGroupLayout voiceChangeGroup;
	/**
	 * Music panel controls, all looked up inside the inflated music layout.
	 */
	private LinearLayout moreButton;
	private TextView moreMusicSizeText;
	private LinearLayout musicVolumeLayout;// 背景音音量控制按钮
	private ImageView musicVolumeMinIcon;// 背景音静音/非静音
	private TextView musicVolumeMinText;// 文字是否为黄色
	private ImageView voiceMuteIcon;
	private RelativeLayout volumeBar;

	/**
	 * Left margin in pixels for each ThemeView, computed from 8dp in initContext.
	 */
	private int itemMargin;
	private ThemeGroupLayoutMV mvThemeGroup;

	/**
	 * Id of the sticker type view that was tapped last, written by stickTypeClickListener.
	 */
	public int selectedId;
	/**
	 * These two, and stickDownloadView, point at the views of the sticker item tapped last, so the
	 * handler behind maskSelectedListener can reach them.
	 */
	ImageView stickDownloadTips;
	ImageView stickDownloadCover;
	private ListView musicList;

	/**
	 * True while the original audio is muted; toggled by voiceMuteIcon's listener.
	 */
	public boolean voiceMuted = false;
	/**
	 * False while background music is muted by musicVolumeLayout's listener; a tap on any music
	 * row sets it back to true.
	 */
	public boolean musicVolumeOn = true;
	private File themeSource;

	/**
	 * Panel type codes passed to PanelCallback; the music and mv slots have no code of their own,
	 * so panelTypeOf gives NONE_PANEL for them.
	 */
	public static int NONE_PANEL = -1;
	public static int FILTER_PANEL = 0;
	public static int STICK_PANEL = 1;
	public static int THEME_PANEL = 2;
	public static int VOICE_PANEL = 3;
	public static int VOLUME_PANEL = 4;

	/**
	 * Read from attribute index 7, 300 ms if absent, and used as the delay of both handlers posted
	 * while opening a panel.
	 */
	private Integer animDuration;
	private PanelCallback callback;

	private View currentPanel;
	/**
	 * Read when showAnim or hideAnim ends. switchPanel writes it before showPanel starts the hide,
	 * so after a switch both callbacks receive the type of the panel being opened.
	 */
	private int currentPanelType = NONE_PANEL;

	// 区分冷却时间
	private Boolean panelCooldownFlag = false;
	/**
	 * Written by the two delayed handlers: the cooldown handler sets it false, the openPanel
	 * handler sets it true.
	 */
	private Boolean panelSwitchDone = false;
	// 动画
	private Animation showAnim;
	private Animation hideAnim;

	/**
	 * clearStickSelection deselects every layout in this list and resets the text colour of every
	 * view in the next one.
	 */
	private ArrayList<RelativeLayout> stickItemLayouts = new ArrayList<RelativeLayout>();
	private ArrayList<TextView> stickNameViews = new ArrayList<TextView>();

	private View.OnClickListener themeClickListener;
	/**
	 * createStickItem appends the frame of each sticker item it builds.
	 */
	private ArrayList<FrameLayout> stickFrames = new ArrayList<FrameLayout>();

	/**
	 * 所有贴纸下载
	 */
	private HashMap<String, HashMap<String, POThemeSingle>> pendingDownloads = new HashMap<String, HashMap<String, POThemeSingle>>();
	private HashMap<String, POThemeSingle> themeMap = new HashMap<String, POThemeSingle>();
	private VideoPreviewActivity2 previewActivity;
	/** 贴纸类型实体 */
	private HashMap<String, POStickType> stickTypeMap = new HashMap<String, POStickType>();
	private ArrayList<POThemeSingle> themeCache = new ArrayList<POThemeSingle>();
	/**
	 * This map and the next three are keyed by download URL (downloadBars is not read in this
	 * class); createStickItem swaps in the new views when a rebuilt strip contains a sticker that
	 * is still downloading.
	 */
	private HashMap<String, DownloadProgressView> stickProgressViews = new HashMap<String, DownloadProgressView>();
	private HashMap<String, ImageView> stickTipViews = new HashMap<String, ImageView>();
	private HashMap<String, ImageView> stickCoverViews = new HashMap<String, ImageView>();
	private HashMap<String, CircularProgressBar> downloadBars = new HashMap<String, CircularProgressBar>();
	// 贴纸按钮
	private HashMap<String, Button> stickButtons = new HashMap<String, Button>();
	private HashMap<String, Button> stickDownloadButtons = new HashMap<String, Button>();
	/** 下载进度Map */
	private HashMap<String, Integer> downloadProgressMap = new HashMap<String, Integer>();

	/**
	 * Inflates nothing, so no panel exists and every view field is null.
	 */
	public EditVideoLayout(Context context) {
		super(context);
	}

	public EditVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public EditVideoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	/**
	 * Inflates the container, wires the seven slots from attributes, sets up animations and the
	 * mute toggles, hides every slot and finally stores the context; the order matters because the
	 * attribute ids are needed before the slots can be filled.
	 */
	private void initViews(Context context, AttributeSet attrs) {
		// previewActivity is set only when hosted directly by that activity; otherwise it stays
		// null.
		if (context instanceof VideoPreviewActivity2) {
			previewActivity = (VideoPreviewActivity2) context;

		}

		// video edit layout
		LayoutInflater.from(context).inflate(R.layout.edit_view_layout, this);

		filterLayout = (FrameLayout) findViewById(R.id.filter);
		// 魅化
		meihuaLayout = (RelativeLayout) findViewById(R.id.meihua);
		musicLayout = (FrameLayout) findViewById(R.id.music);
		stickLayout = (FrameLayout) findViewById(R.id.stick);
		themeLayout = (FrameLayout) findViewById(R.id.theme);
		voiceChangeLayout = (FrameLayout) findViewById(R.id.voice_change);
		volumeLayout = (FrameLayout) findViewById(R.id.volume);
		mvLayout = (FrameLayout) findViewById(R.id.mv);

		this.themeTextLayout = (LinearLayout) findViewById(R.id.textview_theme);

		// The attribute values are read by position: 0 filter, 1 music, 2 stick, 3 theme, 4 voice
		// change, 5 volume, 6 mv, 7 animation duration.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EditVideoLayout);
		int filterLayoutId = attributes.getResourceId(0, -1);
		int musicLayoutId = attributes.getResourceId(1, -1);
		int stickLayoutId = attributes.getResourceId(2, -1);
		int themeLayoutId = attributes.getResourceId(3, -1);
		int voiceChangeLayoutId = attributes.getResourceId(4, -1);
		int volumeLayoutId = attributes.getResourceId(5, -1);
		int mvLayoutId = attributes.getResourceId(6, -1);

		// Only five ids are required here, but the theme (3) and mv (6) ids are inflated below as
		// well, so layouts using this view need to give all seven.
		if (filterLayoutId == -1 || stickLayoutId == -1 || musicLayoutId == -1 || voiceChangeLayoutId == -1 || volumeLayoutId == -1) {
			throw new IllegalArgumentException("给三个控件布局啊");
		}

		// In the layout editor the method stops here, so no slot content, animations or listeners
		// are set up.
		if (isInEditMode()) {
			return;
		}

		// Both animations are shared by every panel; their end listeners are the only place
		// PanelCallback is called.
		showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_push_up_in);
		showAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (callback != null) {
					callback.onPanelShown(currentPanelType);
				}
			}
		});
		hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_push_up_out);
		hideAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (callback != null) {
					callback.onPanelHidden(currentPanelType);
				}
			}
		});

		animDuration = attributes.getInt(7, 300);

		// Inflating with a null root drops the XML root's layout params, so each view gets
		// explicit params; only the music view wraps its content, the others fill their slot.
		View filterView = View.inflate(context, filterLayoutId, null);
		filterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		View musicView = View.inflate(context, musicLayoutId, null);
		musicView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View stickView = View.inflate(context, stickLayoutId, null);
		stickView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		View themeView = View.inflate(context, themeLayoutId, null);
		themeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		View voiceChangeView = View.inflate(context, voiceChangeLayoutId, null);
		voiceChangeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		View volumeView = View.inflate(context, volumeLayoutId, null);
		volumeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		View mvView = View.inflate(context, mvLayoutId, null);
		mvView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		filterLayout.addView(filterView);
		musicLayout.addView(musicView);
		stickLayout.addView(stickView);
		themeLayout.addView(themeView);
		voiceChangeLayout.addView(voiceChangeView);
		volumeLayout.addView(volumeView);
		mvLayout.addView(mvView);

		// 滤镜选择Layout
		filterGroup = (ThemeGroupLayout) filterLayout.findViewById(R.id.filters);
		// The voice change group and, below, the mv group use the same id changevoice; they are
		// told apart by searching different slot subtrees.
		voiceChangeGroup = (ThemeGroupLayout) voiceChangeLayout.findViewById(R.id.changevoice);
		// 音乐展示区域控制器
		musicLoading = (RelativeLayout) musicLayout.findViewById(R.id.loading);
		musicList = (ListView) musicLayout.findViewById(android.R.id.list);
		moreButton = (LinearLayout) musicLayout.findViewById(R.id.more);
		musicVolumeLayout = (LinearLayout) musicLayout.findViewById(R.id.ll_music_volume);
		moreMusicSizeText = (TextView) musicLayout.findViewById(R.id.more_music_size);
		musicVolumeMinIcon = (ImageView) musicLayout.findViewById(R.id.iv_music_volume_min);
		musicVolumeMinText = (TextView) musicLayout.findViewById(R.id.tv_music_volume_min);
		mvThemeGroup = (ThemeGroupLayoutMV) mvLayout.findViewById(R.id.changevoice);
		// This view receives onChangeMv from the mv group.
		mvThemeGroup.setChangeMvListener(this);

		// Toggles background music. Muting saves the current music name, clears it on the activity
		// and calls applyMusic with true and empty values; unmuting restores the saved track if
		// one was saved, otherwise it calls applyMusic muted again.
		musicVolumeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (musicVolumeOn) {
					musicVolumeOn = false;
					// Saving the name first is what lets the else branch restore the same track on
					// the next tap.
					selectedMusicName = editActivity.musicName;
					musicVolumeMinIcon.setSelected(true);// 静音
					musicVolumeMinText.setTextColor(getResources().getColor(R.color.yellow));
					editActivity.musicName = "";
					editActivity.applyMusic(true, "", "", "");
					// Redrawing the list moves or clears the animated check, since getView
					// compares each row with editActivity.musicName.
					if (musicAdapter != null) {
						musicAdapter.notifyDataSetChanged();
					}
				} else {
					musicVolumeOn = true;
					if(!"".equals(selectedMusicName)){
						editActivity.musicName = selectedMusicName;
						editActivity.applyMusic(false, selectedMusicPath, selectedMusicName, selectedMusicDisplayName);
					}else{
						editActivity.applyMusic(true, "", "", "");
					}
					
					musicVolumeMinIcon.setSelected(false);// 开
					musicVolumeMinText.setTextColor(getResources().getColor(R.color.white));
					if (musicAdapter != null) {
						musicAdapter.notifyDataSetChanged();
					}
					// Scrolls the list back to the selected row after the music is restored.
					setIndex(musicSelectedIndex);
				}
			}
		});

		voiceMuteIcon = (ImageView) volumeLayout.findViewById(R.id.img_yuanyin);
		volumeBar = (RelativeLayout) volumeLayout.findViewById(R.id.ll_volume);
		// An empty listener makes the bar clickable, so it consumes taps instead of letting them
		// reach views behind it.
		volumeBar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		voiceMuteIcon.setSelected(false);
		// Flips voiceMuted and the icon's selected state together, then calls setOriginalVolume
		// with true to turn the original audio back on or false to turn it off.
		voiceMuteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (voiceMuted) {
					voiceMuted = false;
					voiceMuteIcon.setSelected(false);
					editActivity.setOriginalVolume(true);// 开启原音
				} else {
					voiceMuted = true;
					voiceMuteIcon.setSelected(true);
					editActivity.setOriginalVolume(false);// 关闭原音
				}
			}
		});

		// 贴纸
		stickContainer = (LinearLayout) stickLayout.findViewById(R.id.sticks);
		this.stickScroll = (HorizontalScrollView) stickLayout.findViewById(R.id.stick_scroll);
		this.stickNameLayout = (LinearLayout) this.stickLayout.findViewById(R.id.stickitem_namelayout);

		// Every slot starts hidden, so the first showPanel call for any of them passes its isShown
		// check and plays showAnim.
		filterLayout.setVisibility(View.GONE);
		musicLayout.setVisibility(View.GONE);
		stickLayout.setVisibility(View.GONE);
		themeLayout.setVisibility(View.GONE);
		voiceChangeLayout.setVisibility(View.GONE);
		volumeLayout.setVisibility(View.GONE);
		mvLayout.setVisibility(View.GONE);

		// Recycled only after every attribute read, including the duration at index 7.
		attributes.recycle();

		// 获取context
		initContext(context);
	}

	/**
	 * The type is stored before showPanel so that the animation end callbacks, which read
	 * currentPanelType, see the new panel.
	 */
	private void switchPanel(View panel) {
		currentPanelType = panelTypeOf(panel);
		startPanelCooldown();
		showPanel(panel);
	}

	/**
	 * Hides the previously open panel with hideAnim, forces the other six slots GONE by identity,
	 * then shows the requested one with showAnim if it is not already on screen.
	 */
	private void showPanel(View panel) {
		// isShown also checks ancestors, so if this layout itself is hidden the old panel is not
		// animated out.
		if (this.currentPanel != null && this.currentPanel.isShown()) {
			this.currentPanel.setVisibility(View.GONE);
			this.currentPanel.startAnimation(hideAnim);
		}

		this.currentPanel = panel;

		if (panel == filterLayout) {
			this.stickLayout.setVisibility(View.GONE);
			this.themeLayout.setVisibility(View.GONE);
			this.musicLayout.setVisibility(View.GONE);
			this.voiceChangeLayout.setVisibility(View.GONE);
			this.volumeLayout.setVisibility(View.GONE);
			this.mvLayout.setVisibility(View.GONE);
		} else if (panel == stickLayout) {
			this.filterLayout.setVisibility(View.GONE);
			this.themeLayout.setVisibility(View.GONE);
			this.musicLayout.setVisibility(View.GONE);
			this.voiceChangeLayout.setVisibility(View.GONE);
			this.volumeLayout.setVisibility(View.GONE);
			this.mvLayout.setVisibility(View.GONE);
		} else if (panel == themeLayout) {
			this.filterLayout.setVisibility(View.GONE);
			this.stickLayout.setVisibility(View.GONE);
			this.musicLayout.setVisibility(View.GONE);
			this.voiceChangeLayout.setVisibility(View.GONE);
			this.volumeLayout.setVisibility(View.GONE);
			this.mvLayout.setVisibility(View.GONE);
		} else if (panel == musicLayout) {
			this.themeLayout.setVisibility(View.GONE);
			this.filterLayout.setVisibility(View.GONE);
			this.stickLayout.setVisibility(View.GONE);
			this.voiceChangeLayout.setVisibility(View.GONE);
			this.volumeLayout.setVisibility(View.GONE);
			this.mvLayout.setVisibility(View.GONE);
		} else if (panel == voiceChangeLayout) {
			this.themeLayout.setVisibility(View.GONE);
			this.filterLayout.setVisibility(View.GONE);
			this.stickLayout.setVisibility(View.GONE);
			this.musicLayout.setVisibility(View.GONE);
			this.volumeLayout.setVisibility(View.GONE);
			this.mvLayout.setVisibility(View.GONE);
		} else if (panel == volumeLayout) {
			this.themeLayout.setVisibility(View.GONE);
			this.filterLayout.setVisibility(View.GONE);
			this.stickLayout.setVisibility(View.GONE);
			this.musicLayout.setVisibility(View.GONE);
			this.voiceChangeLayout.setVisibility(View.GONE);
			this.mvLayout.setVisibility(View.GONE);
		} else if (panel == mvLayout) {
			this.themeLayout.setVisibility(View.GONE);
			this.filterLayout.setVisibility(View.GONE);
			this.stickLayout.setVisibility(View.GONE);
			this.musicLayout.setVisibility(View.GONE);
			this.voiceChangeLayout.setVisibility(View.GONE);
			this.volumeLayout.setVisibility(View.GONE);
		}

		// Opening the panel that is already open first hides it in the block above, so this check
		// passes and showAnim replays on the same panel.
		if (!panel.isShown()) {
			panel.setVisibility(View.VISIBLE);
			panel.startAnimation(showAnim);
		}
	}

	/** Hides the open panel, as opening another one does. */
	public void hidePanels() {
		// currentPanel is left set, so the hidden callback reports the type of the panel that was
		// last opened.
		if (this.currentPanel != null && this.currentPanel.isShown()) {
			this.currentPanel.setVisibility(View.GONE);
			this.currentPanel.startAnimation(hideAnim);
		}
	}

	/**
	 * Maps a slot to its type code by identity; music and mv fall through to NONE_PANEL.
	 */
	private int panelTypeOf(View panel) {
		int panelType = NONE_PANEL;
		if (panel == this.filterLayout) {
			panelType = FILTER_PANEL;
		} else if (panel == this.stickLayout) {
			panelType = STICK_PANEL;
		} else if (panel == this.themeLayout) {
			panelType = THEME_PANEL;
		} else if (panel == this.voiceChangeLayout) {
			panelType = VOICE_PANEL;
		} else if (panel == this.volumeLayout) {
			panelType = VOLUME_PANEL;
		}
		return panelType;
	}

	/**
	 * The music list is loaded only on the first call; later calls just reopen the panel with the
	 * adapter built then.
	 */
	public void showMusicPanel() {
		if (!this.initialized) {
			initMusicThemes();
			this.initialized = true;
		}

		openPanel(musicLayout);
	}

	public void showVoiceChangePanel() {
		openPanel(voiceChangeLayout);
	}

	public void showMvPanel() {
		openPanel(mvLayout);
	}

	public void showVolumePanel() {
		openPanel(volumeLayout);
	}

	private VideoEditActivity editActivity;

	/**
	 * Also passes the activity to the mv group, so initViews must have run first or mvThemeGroup
	 * is null.
	 */
	public void setFragment(VideoEditActivity editActivity) {
		this.editActivity = editActivity;
		mvThemeGroup.setFragment(this.editActivity);
	}

	/**
	 * 打开一个面板
	 */
	public void openPanel(final View panel) {
		// switchPanel posts the cooldown reset before the handler below is posted; with the same
		// delay the reset runs first, so the end state is panelSwitchDone true and
		// panelCooldownFlag false.
		switchPanel(panel);
		// new Handler() binds to the calling thread's looper, so openPanel has to be called on a
		// thread that has one, normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				panelSwitchDone = true;
				panelCooldownFlag = false;
				if (panel == musicLayout) {
				}
			}
		}, animDuration);
	}

	/**
	 * 面板冷却动画cd
	 */
	public void startPanelCooldown() {
		// While a reset is pending further calls return at once, so quick repeated opens post only
		// one reset.
		if (this.panelCooldownFlag) {
			return;
		}
		panelCooldownFlag = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				panelSwitchDone = false;
				panelCooldownFlag = false;
			}
		}, animDuration);
	}

	public void setOnCallBackListener(PanelCallback callback) {
		this.callback = callback;
	}

	/**
	 * 语音变声隐藏第一次提示
	 */
	public void setVoiceStarGone() {
		if (SharedPrefs.getBoolean("isFirstClickVoice", true)) {
			SharedPrefs.putBoolean("isFirstClickVoice", false);
		}
	}

	/**
	 * Implemented by the host; both methods receive one of the panel type codes above, or
	 * NONE_PANEL for music and mv.
	 */
	public static interface PanelCallback {
		public void onPanelShown(int panelType);

		public void onPanelHidden(int panelType);
	}

	/** 音乐列表的数据 */
	public ArrayList<POThemeSingle> musicThemes;
	/**
	 * Fetched once, on the first task run, and reused on later runs.
	 */
	ArrayList<POThemeSingle> recommendThemes;
	/**
	 * The circular bar of the download-all item tapped last, set by downloadAllClickListener.
	 */
	CircularProgressBar maskDownloadBar;

	public MusicAdapter musicAdapter;
	private RelativeLayout musicLoading;

	public String selectedMusicName;
	public String selectedMusicPath;
	public String selectedMusicDisplayName;
	/**
	 * Title rows: first filled from the database by getMusicTitleTypes, then replaced by
	 * FillingApi's result.
	 */
	private ArrayList<POMVandMusicTitle> mvTitles;
	/**
	 * Sum of cnt over every title except the first, added up in loadThemes and shown on the more
	 * button.
	 */
	private int musicCountTotal;
	private POStickType currentStickType;

	/**
	 * themeSource is read by loadMaskFilterSticks; themeClickListener is attached to every
	 * ThemeView that addThemeView builds.
	 */
	public void setThemeSource(File themeSource, View.OnClickListener themeClickListener) {
		this.themeSource = themeSource;
		this.themeClickListener = themeClickListener;
	}

	private void initContext(Context context) {
		this.context = context;
		this.itemMargin = DensityUtils.dp2px(getContext(), 8.0F);
	}

	/**
	 * Builds a ThemeView for one theme and inserts it into the group. The icon comes from
	 * themeIconResource if positive, else from themeIcon as a URL or a file path, else from a
	 * placeholder drawable.
	 */
	private ThemeView addThemeView(ThemeGroupLayout group, POThemeSingle theme, int index) {
		ThemeView item = new ThemeView(getContext(), theme);
		item.setTextCorlor(R.color.white);
		if (theme.themeIconResource > 0) {
			item.getIcon().setImageResource(theme.themeIconResource);
		} else if (StringUtils.isNotEmpty(theme.themeIcon)) {
			item.getIcon().getHierarchy().setPlaceholderImage(R.drawable.theme_image_cycle);
			// Only an http or https prefix counts as remote; any other non-empty value is loaded
			// as a local file.
			if (theme.themeIcon.startsWith("http://") || theme.themeIcon.startsWith("https://")) {
				ImageLoader.display(item.getIcon(), ImageLoader.getUri(theme.themeIcon));
			} else {
				ImageLoader.display(item.getIcon(), ImageLoader.getFileUri(theme.themeIcon));
			}
		} else {
			ImageLoader.display(item.getIcon(), ImageLoader.getResourceUri(R.drawable.theme_image_cycle));
		}
		// Items whose music is online or downloading are also recorded in onlineMusicViews.
		if (theme.isOnlineMusic() || theme.isDownloadingMusic()) {
			onlineMusicViews.add(item);
		}

		item.updateState();
		item.setOnClickListener(themeClickListener);
		item.setTag(theme);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.leftMargin = this.itemMargin;
		try {
			// An index of -1 appends. Otherwise the view is inserted only if the group already has
			// at least index children; for example index 5 with 3 children adds nothing but still
			// returns the view.
			if (index == -1) {// 末端自加
				group.addView(item, ll);
			} else {
				if (group.getChildCount() >= index) {// 子视图如果小于此index先屏蔽
					group.addView(item, index, ll);
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return item;
	}

	private ArrayList<ThemeView> onlineMusicViews = new ArrayList<ThemeView>();
	/**
	 * 选中BGM的动画， musicList设置该跳到的子项索引
	 */
	public int musicSelectedIndex = -1;

	private int editIndex;

	public void setEditIndex(int editIndex) {
		this.editIndex = editIndex;
	}

	public int getEditIndex() {
		return this.editIndex;
	}

	public void setVoiceChangeClickListener() {

	}

	private ArrayList<POThemeSingle> voiceChangeThemes = new ArrayList<POThemeSingle>();

	/**
	 * Runs only while the list is empty, so the five built-in voice themes and their views are
	 * created once.
	 */
	public void loadVoiceChangeThemes() {
		if (voiceChangeThemes.size() == 0) {
			/** 本地的声音变换数据 */
			POThemeSingle normal = createVoiceChangeTheme(context.getString(R.string.empty_theme_displayname), R.drawable.theme_image_cycle, true);
			POThemeSingle back = createVoiceChangeTheme(context.getString(R.string.voicechange_men), R.drawable.voicechange_men, false);
			POThemeSingle baby = createVoiceChangeTheme(context.getString(R.string.voicechange_loli), R.drawable.voicechange_loli, false);
			POThemeSingle cow = createVoiceChangeTheme(context.getString(R.string.voicechange_goddess), R.drawable.voicechange_goddess, false);
			POThemeSingle robot = createVoiceChangeTheme(context.getString(R.string.voicechange_monster), R.drawable.voicechange_monster, false);
			if (voiceChangeThemes != null) {
				voiceChangeThemes.clear();
			}
			voiceChangeThemes = new ArrayList<POThemeSingle>();
			// List order is display order: normal, cow, baby, back, robot. Each is inserted at its
			// index after removeAllViews, and since index never exceeds the child count each one
			// is appended.
			voiceChangeThemes.add(normal);
			voiceChangeThemes.add(cow);
			voiceChangeThemes.add(baby);
			voiceChangeThemes.add(back);
			voiceChangeThemes.add(robot);
			voiceChangeGroup.removeAllViews();
			int index = 0;
			for (POThemeSingle item : voiceChangeThemes) {
				addThemeView(voiceChangeGroup, item, index);
				index++;
			}
		}
	}

	/**
	 * The name serves as both display and theme name; flag is a drawable id stored as
	 * themeIconResource, so addThemeView uses it directly as the icon.
	 */
	private POThemeSingle createVoiceChangeTheme(String name, int flag, boolean isEmpty) {
		POThemeSingle theme = new POThemeSingle();
		theme.isVoiceChange = true;
		theme.isEmpty = isEmpty;
		theme.themeDisplayName = name;
		theme.themeName = name;
		theme.themeIconResource = flag;
		return theme;
	}

	/**
	 * Caches the server's recommended stickers, replacing any entry whose download_url and
	 * update_at both match a downloaded sticker with that downloaded copy. For example, server [A
	 * url1 t5, B url2 t3] with downloaded [A' url1 t5] saves [A', B]; had A' carried t4, A would
	 * be kept. A null or empty list saves nothing.
	 */
	public void setRecommendStickList(ArrayList<POStick> list) {
		if (list != null && list.size() > 0) {
			ArrayList<POStick> stickList = SharedPrefs.getDownloadedSticks();
			if (stickList != null && stickList.size() > 0) {
				ArrayList<POStick> stickList4Cache = new ArrayList<POStick>();
				for (POStick stick : list) {
					for (POStick item : stickList) {
						if (stick.download_url.equals(item.download_url)) {
							// update_at is compared with ==, so it is a primitive here; a newer
							// server version keeps the server entry.
							if (stick.update_at == item.update_at) {
								stick = item;
								break;
							}
						}
					}
					stickList4Cache.add(stick);
				}
				SharedPrefs.saveRecommendSticks(stickList4Cache);
			} else {
				SharedPrefs.saveRecommendSticks(list);
			}
		}
	}

	private ArrayList<POStickType> getStickListFromCache() {
		return SharedPrefs.getStickTypes();
	}

	/**
	 * 清空所有贴纸类型的选中状态
	 */
	public void clearStickSelection() {
		for (int i = 0; i < stickItemLayouts.size(); i++) {
			stickItemLayouts.get(i).setSelected(false);
		}

		for (int i = 0; i < stickNameViews.size(); i++) {
			stickNameViews.get(i).setTextColor(getResources().getColor(R.color.second_text_color));
		}
	}

	/**
	 * Returns the MaskFilter stickers bundled under themeSource, or an empty list if that file
	 * does not exist.
	 */
	private ArrayList<POStick> loadMaskFilterSticks() {
		ArrayList<POStick> maskFilterSticks = new ArrayList<POStick>();
		if (FileUtils.exists(themeSource)) {
			// Sleeps the calling thread in 500 ms steps until AssertService reports it has
			// stopped, so the assets are read only after it finishes.
			while (AssertService.isRunning()) {
				SystemClock.sleep(500);
			}
			maskFilterSticks = ThemeAssetLoader.loadSticks(getContext(), themeSource, "MaskFilter", R.array.theme_stick_order);
		}
		return maskFilterSticks;
	}

	/**
	 * Builds the MaskFilter list: each downloaded sticker is inserted at the front, then come the
	 * cached mask stickers, then the bundled ones. For downloaded [D1, D2], cache [C1] and bundled
	 * [L1] the result is [D2, D1, C1, L1].
	 */
	private ArrayList<POStick> getMaskFilterList() {
		ArrayList<POStick> maskFilterList = new ArrayList<POStick>();
		ArrayList<POStick> maskCache = SharedPrefs.getCachedMaskSticks();
		ArrayList<POStick> localStick = loadMaskFilterSticks();
		ArrayList<POStick> download_local_stick = SharedPrefs.getDownloadedSticks();
		if (maskCache == null) {
			maskCache = new ArrayList<POStick>();
		}
		for (POStick stick : localStick) {
			maskCache.add(stick);
		}
		if (download_local_stick != null) {
			for (POStick stick : download_local_stick) {
				maskCache.add(0, stick);
			}
		}

		return maskCache;
	}

	/**
	 * Stores the type's update_at under "update_key" plus its folder name, copies stickTypeStatus
	 * into the matching cached type and saves the type list, then saves the type's sticker list
	 * under its folder name. With no cached types only the update stamp and sticker list are
	 * written.
	 */
	private void saveStickTypeStatus(POStickType stickType) {
		SharedPrefs.putInt("update_key" + stickType.folderName, stickType.update_at);
		ArrayList<POStickType> stickTypes = getStickListFromCache();
		ArrayList<POStickType> stickTypeList = new ArrayList<POStickType>();
		if (stickTypes != null) {
			for (POStickType type : stickTypes) {
				if (type.folderName.equals(stickType.folderName)) {
					type.stickTypeStatus = stickType.stickTypeStatus;
				}
				stickTypeList.add(type);
			}
			SharedPrefs.saveStickTypes(stickTypeList);
		}
		SharedPrefs.saveStickList(stickType.folderName, stickType.stick_list);
	}

	/**
	 * Inflates one sticker item from mask_layout and tags it with the sticker. Downloaded stickers
	 * hide the progress, cover and tips views; others show the cover and tips.
	 */
	private FrameLayout createStickItem(POStick stick) {
		FrameLayout stickItem = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.mask_layout, null);
		stickItem.setTag(stick);
		SimpleDraweeView stickIcon = (SimpleDraweeView) stickItem.findViewById(R.id.stick_icon);
		FrameLayout stickFrame = (FrameLayout) stickItem.findViewById(R.id.stickLayout);
		stickFrames.add(stickFrame);
		DownloadProgressView progressView = (DownloadProgressView) stickItem.findViewById(android.R.id.progress);
		ImageView coverView = (ImageView) stickItem.findViewById(R.id.stick_download_cover);
		ImageView tipsView = (ImageView) stickItem.findViewById(R.id.download_tips);
		if (stick.isDownload) {
			progressView.setVisibility(View.GONE);
			coverView.setVisibility(View.GONE);
			tipsView.setVisibility(View.GONE);
		} else {
			coverView.setVisibility(View.VISIBLE);
			tipsView.setVisibility(View.VISIBLE);
		}
		// 正在下载的贴纸恢复进度显示
		if (stickProgressViews.containsKey(stick.download_url)) {
			stickProgressViews.put(stick.download_url, progressView);
			progressView.setVisibility(View.VISIBLE);
			stickTipViews.put(stick.download_url, tipsView);
			tipsView.setVisibility(View.GONE);
			stickCoverViews.put(stick.download_url, coverView);
			coverView.setVisibility(View.VISIBLE);
			if (downloadProgressMap.containsKey(stick.download_url)) {
				progressView.setProgress(downloadProgressMap.get(stick.download_url).intValue());
			}
		}
		stickIcon.setTag(stick);
		stickIcon.setOnClickListener(stickClickListener);
		// A downloaded sticker's icon_url is loaded as a local file, any other as a network URI; a
		// null icon_url loads nothing.
		if (stick.icon_url != null) {
			if (stick.isDownload) {
				ImageLoader.display(stickIcon, ImageLoader.getFileUri(stick.icon_url));
			} else {
				ImageLoader.display(stickIcon, ImageLoader.getUri(stick.icon_url));
			}
		}
		return stickItem;
	}

	/**
	 * Adds the download-all item at the start of the strip, tagged with the sticker type. The
	 * progress is shown only while the type has pending downloads and a folderName entry in
	 * downloadProgressMap.
	 */
	private void addDownloadAllItem(POStickType stickType) {
		RelativeLayout downloadLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mask_download_layout, null);
		RelativeLayout downloadItem = (RelativeLayout) downloadLayout.findViewById(R.id.download_item);
		downloadItem.setTag(stickType);
		downloadItem.setOnClickListener(downloadAllClickListener);
		ImageView down_icon = (ImageView) downloadLayout.findViewById(R.id.download_allmask);
		CircularProgressBar downloadBar = (CircularProgressBar) downloadLayout.findViewById(R.id.circle_progress);
		downloadBar.setPrimaryColor(getResources().getColor(R.color.white));
		TextView down_text = (TextView) downloadLayout.findViewById(R.id.download_text);
		if (pendingDownloads.containsKey(stickType.folderName)) {
			int remaining = pendingDownloads.get(stickType.folderName).size();
			if (remaining > 0) {
				down_icon.setVisibility(View.GONE);
				downloadBar.setVisibility(View.VISIBLE);
				down_text.setText(R.string.theme_status_downloading);
				if (downloadProgressMap.containsKey(stickType.folderName)) {
					int total = stickType.stick_list.size();
					// Percent done from counts: 10 stickers with 4 remaining gives (10 - 4) * 100
					// / 10 = 60.
					downloadBar.setProgress((total - remaining) * 100 / total);
				}
			} else {
				down_icon.setVisibility(View.VISIBLE);
				downloadBar.setVisibility(View.GONE);
				down_text.setText(R.string.theme_onekey_download);
			}
		} else {
			down_icon.setVisibility(View.VISIBLE);
			downloadBar.setVisibility(View.GONE);
			down_text.setText(R.string.theme_onekey_download);
		}
		stickContainer.addView(downloadLayout);
	}

	/**
	 * Receives each sticker tap from stickClickListener; must be set before any sticker is tapped.
	 */
	public void setMaskSelectedListener(View.OnClickListener maskSelectedListener) {
		this.maskSelectedListener = maskSelectedListener;
	}

	/**
	 * Receives download-all taps that pass the network check; must be set before the strip is
	 * used.
	 */
	public void setMaskTypeListener(View.OnClickListener maskTypeListener) {
		this.maskTypeListener = maskTypeListener;
	}

	/**
	 * Handles a tap on a sticker type: marks it seen and persists that for any type other than
	 * MaskFilter, clears the strip and the old selection, highlights the tapped type, then refills
	 * the strip from the matching list and scrolls it to the start.
	 */
	View.OnClickListener stickTypeClickListener = new View.OnClickListener() {
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			currentStickType = (POStickType) v.getTag();
			selectedId = v.getId();
			if (!currentStickType.folderName.equals("MaskFilter")) {
				// Status 1 is saved through saveStickTypeStatus and the type's download button,
				// looked up by its download_url, is hidden.
				currentStickType.stickTypeStatus = 1;
				saveStickTypeStatus(currentStickType);
				if (stickDownloadButtons.containsKey(currentStickType.download_url)) {
					stickDownloadButtons.get(currentStickType.download_url).setVisibility(View.GONE);
				}
			}
			if (stickContainer != null) {
				stickContainer.removeAllViews();
			}
			clearStickSelection();
			v.setSelected(true);
			TextView name = (TextView) v.findViewById(R.id.stickType_name);
			name.setTextColor(getResources().getColor(R.color.title_txt_color));

			ArrayList<POStick> stickList = null;

			if (currentStickType.folderName.equals("MaskFilter")) {
				stickList = getMaskFilterList();
			} else {
				stickList = SharedPrefs.getStickList(currentStickType.folderName);
			}
			// The download-all item is added first, so it appears before the stickers, and only
			// for types with undownloaded stickers.
			if (!currentStickType.folderName.equals("MaskFilter") && currentStickType.unDownloadCount > 0) {
				addDownloadAllItem(currentStickType);
			}

			// A null list leaves the strip empty apart from a possible download-all item, and no
			// scroll happens.
			if (stickList != null) {
				for (int i = 0; i < stickList.size(); i++) {
					FrameLayout stickItem = createStickItem(stickList.get(i));
					stickContainer.addView(stickItem);
				}
				stickScroll.smoothScrollTo(0, 0);
			}
			Analytics.onEventParam(context, "PasterPanel_EachSortHits", "name", currentStickType.folderName);
		}
	};

	/**
	 * Without a network it only shows an alert. Otherwise it switches the item to its downloading
	 * look and forwards the same view, tagged with the POStickType, to maskTypeListener.
	 */
	View.OnClickListener downloadAllClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!NetworkUtils2.isNetworkAvailable(context)) {
				AlertUtils.showNoNetwork();
			} else {
				// Icon and bar are found in the tapped item's parent and the text in its
				// grandparent; these casts fix the nesting mask_download_layout needs to keep.
				ImageView down_icon = (ImageView) ((RelativeLayout) v.getParent()).findViewById(R.id.download_allmask);
				down_icon.setVisibility(View.GONE);
				maskDownloadBar = (CircularProgressBar) ((RelativeLayout) v.getParent()).findViewById(R.id.circle_progress);
				maskDownloadBar.setVisibility(View.VISIBLE);
				TextView down_text = (TextView) ((LinearLayout) v.getParent().getParent()).findViewById(R.id.download_text);
				down_text.setText(R.string.theme_status_downloading);
				maskTypeListener.onClick(v);
				Analytics.onEvent(context, "PasterPanel_Download");
			}

		}
	};

	private View.OnClickListener maskTypeListener;

	/**
	 * Records the progress and cover views from the tapped icon's parent and the tips view from
	 * its grandparent, then forwards the tap to maskSelectedListener with the icon, whose tag is
	 * the POStick.
	 */
	View.OnClickListener stickClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			POStick stick = (POStick) v.getTag();
			stickDownloadView = (DownloadProgressView) ((FrameLayout) v.getParent()).findViewById(android.R.id.progress);
			stickDownloadCover = (ImageView) ((FrameLayout) v.getParent()).findViewById(R.id.stick_download_cover);
			stickDownloadTips = (ImageView) ((FrameLayout) v.getParent().getParent()).findViewById(R.id.download_tips);
			maskSelectedListener.onClick(v);
			Analytics.onEventParam(context, "PasterPanel_EachHits", "name", stick.name);
			Analytics.onEvent(context, "PasterPanel_TotalHits");
		}
	};

	DownloadProgressView stickDownloadView;
	/**
	 * Maps themeName to each local music theme; rebuilt on every load and used both to remove
	 * duplicate local entries and to skip recommended tracks that exist locally.
	 */
	public HashMap<String, POThemeSingle> loadedThemeMap = new HashMap<String, POThemeSingle>();
	/**
	 * Set by showMusicPanel after the first call to initMusicThemes.
	 */
	boolean initialized = false;
	/** 已经加载过本地和远端的编辑音乐啦 */
	private boolean recommendLoaded = false;
	/**
	 * Holds the themeName of each recommended track not found locally; its size is the index right
	 * after the recommended block at the top of musicThemes.
	 */
	public HashMap<String, Boolean> recommendFlags = new HashMap<String, Boolean>();

	private View.OnClickListener maskSelectedListener;

	/**
	 * On first use seeds the title table; the preference is set only if seeding succeeds, so a
	 * SQLException leads to another try next time. Then starts LoadMusicTask, which must be
	 * started from the UI thread.
	 */
	public void initMusicThemes() {
		if (!PreferenceUtils.getBoolean(context, "musicandmv", "isInitMusic", false)) {
			try {
				initDefaultMvTitles();
				PreferenceUtils.putBoolean(context, "musicandmv", "isInitMusic", true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		new LoadMusicTask().execute(new POThemeSingle[0]);
	}

	/**
	 * Inserts nine fixed title rows; a failing create stops the rest and throws SQLException to
	 * initMusicThemes.
	 */
	void initDefaultMvTitles() throws SQLException {
		DatabaseHelper db = new DatabaseHelper();
		db.create(new POMVandMusicTitle("36", 0, "0", true));
		db.create(new POMVandMusicTitle("37", 0, "0", true));
		db.create(new POMVandMusicTitle("38", 0, "0", true));
		db.create(new POMVandMusicTitle("39", 0, "0", true));
		db.create(new POMVandMusicTitle("40", 0, "0", true));
		db.create(new POMVandMusicTitle("41", 0, "0", true));
		db.create(new POMVandMusicTitle("42", 0, "0", true));
		db.create(new POMVandMusicTitle("43", 0, "0", true));
		db.create(new POMVandMusicTitle("44", 0, "0", true));
	}

	/**
	 * 刷新音乐显示
	 */
	public void updateMusicItemState(final POThemeSingle theme) {
		if (musicList != null) {
			int index = musicList.getFirstVisiblePosition();
			View view = musicList.getChildAt(theme.position + musicList.getHeaderViewsCount() - index);
			if (view != null) {

				POThemeSingle themeAtPosition = musicAdapter.getTheme(theme.position);
				// The row is touched only if the adapter still has a theme at that position, so a
				// stale position after the list changed is ignored.
				if (themeAtPosition != null && musicList.getAdapter().getCount() > theme.position) {
					MusicItemHolder holder = (MusicItemHolder) view.getTag();
					// These branches set the same state as getView's non-nest branches: progress
					// bar while downloading, category text when downloaded, download icon
					// otherwise.
					if (themeAtPosition.isDownloadingMusic()) {
						holder.progressIcon.setEnabled(true);
						holder.progressIcon.setVisibility(View.VISIBLE);
						holder.progressIcon.setVisibility(View.GONE);
						holder.pressBar.setVisibility(View.VISIBLE);
						holder.typeText.setVisibility(View.GONE);
						holder.pressBar.setProgress(themeAtPosition.percent);
					} else if (themeAtPosition.isDownloadedMusic()) {
						holder.progressIcon.setEnabled(false);
						holder.pressBar.setVisibility(View.GONE);
						holder.pressBar.setProgress(100);
						holder.progressIcon.setVisibility(View.GONE);
						holder.typeText.setText(themeAtPosition.category);
						holder.typeText.setVisibility(View.VISIBLE);
						holder.roundImg.setVisibility(View.VISIBLE);
					} else if (themeAtPosition.isOnlineMusic()) {
						holder.progressIcon.setEnabled(true);
						holder.pressBar.setVisibility(View.GONE);
						holder.typeText.setVisibility(View.GONE);
						holder.progressIcon.setVisibility(View.VISIBLE);
						holder.progressIcon.setBackgroundResource(R.drawable.download_music_selector);
					} else {
						holder.progressIcon.setEnabled(true);
						holder.pressBar.setVisibility(View.GONE);
						holder.typeText.setVisibility(View.GONE);
						holder.progressIcon.setVisibility(View.VISIBLE);
						holder.progressIcon.setBackgroundResource(R.drawable.download_music_selector);
					}
				}
			}
		}
	}

	/**
	 * 更新排序
	 */
	public void insertMusicTheme(POThemeSingle theme) {
		if (musicThemes != null) {
			if (recommendFlags.containsKey(theme.themeName)) {
				if (musicThemes != null) {
					for (int i = 0; i < musicThemes.size(); i++) {
						if (musicThemes.get(i).themeName.equals(theme.themeName)) {
							recommendFlags.remove(theme.themeName);
							musicThemes.remove(i);
							musicThemes.add(recommendFlags.size(), theme);
						}
					}
				}
			} else {
				if (musicThemes != null) {
					musicThemes.add(recommendFlags.size(), theme);
				}
			}
		}
	}

	/**
	 * Same move as insertMusicTheme for a theme already in the list, followed by a redraw.
	 */
	public void reorderMusicTheme(POThemeSingle theme) {
		if (musicThemes != null) {
			for (int i = 0; i < musicThemes.size(); i++) {
				if (musicThemes.get(i).themeName.equals(theme.themeName)) {
					recommendFlags.remove(theme.themeName);
					musicThemes.remove(i);
					musicThemes.add(recommendFlags.size(), theme);
					if (musicAdapter != null) {
						musicAdapter.notifyDataSetChanged();
					}
				}
			}
		}

	}

	/**
	 * 选中一个音乐— 更新音乐全称
	 * 
	 * @param theme
	 *            对应主题
	 * @param index
	 *            所在列表
	 */
	private void selectMusicTheme(POThemeSingle theme, int index) {
		// Only downloaded or nest music can be applied; any other theme, or null, leaves every
		// field unchanged.
		if (theme != null && (theme.isDownloadedMusic() || theme.isNestMusic())) {
			editActivity.musicName = theme.themeName;
			this.selectedMusicName = theme.themeName;
			selectedMusicPath = theme.themeUrl;

			if (!selectedMusicPath.toUpperCase().endsWith("")) {
				StringBuffer mp3 = new StringBuffer();
				mp3.append(theme.themeUrl).append(File.separator);
				mp3.append(theme.themeName).append("");
				selectedMusicPath = mp3.toString();
				if (!new File(selectedMusicPath).exists()) {
					return;
				}
			}

			// Marks a downloaded track as used, both in memory and in the POThemeMusic row with
			// the same display name, which hides its round marker in getView.
			if (theme.isDownloadedMusic() && !theme.isUseed) {
				theme.isUseed = true;
				DatabaseHelper db = new DatabaseHelper();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("isUseed", true);
				db.update(POThemeMusic.class, map, "themeDisplayName", theme.themeDisplayName);
			}

			selectedMusicName = theme.themeName;
			selectedMusicDisplayName = theme.themeDisplayName;
			// false here means the music is on, with path, name and display name passed to the
			// activity.
			editActivity.applyMusic(false, selectedMusicPath, selectedMusicName, selectedMusicDisplayName);

			if (editActivity != null && this.editActivity.recorderStatistics != null) {
				this.editActivity.recorderStatistics.yy_special_effect = theme.themeName;
			}
			// Stored for setIndex, and the redraw moves the animated check to the new row.
			musicSelectedIndex = index;
			musicAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 选中音乐跳转索引
	 */
	public void setIndex(int index) {
		// The argument only gates the call: -1 does nothing, any other value scrolls to
		// musicSelectedIndex. Exceptions from setSelection are swallowed.
		if (index != -1 && musicList != null) {
			try {
				musicList.setSelection(musicSelectedIndex);
			} catch (Exception e) {
			}
		}
	}

	public void setMvTypeListener(ThemeChangeListener listener) {
		mvThemeGroup.setLayoutToMvChangeTypeListener(listener);
	}

	public void setDownMv(POThemeSingle t) {
		mvThemeGroup.setLayoutDownMv(t);
	}

	/**
	 * doInBackground runs loadThemes on a worker thread; onPostExecute runs applyThemes on the UI
	 * thread with the result.
	 */
	private class LoadMusicTask extends AsyncTask<POThemeSingle, Void, ArrayList<POThemeSingle>> {

		@Override
		protected ArrayList<POThemeSingle> doInBackground(POThemeSingle... params) {
			return loadThemes(params);
		}

		@Override
		protected void onPostExecute(ArrayList<POThemeSingle> loadedThemes) {
			applyThemes(loadedThemes);
		}

		protected ArrayList<POThemeSingle> loadThemes(POThemeSingle... selectedThemes) {
			musicThemes = new ArrayList<POThemeSingle>();
			loadedThemeMap.clear();
			/**
			 * 获取本地音乐列表
			 */
			ArrayList<POThemeSingle> loadMusic = ThemeAssetLoader.loadMusic(context, VideoApplication.getInstance().getThemeDir());
			// 拉取数据库的MV和本地音乐专辑
			mvTitles = FillingApi.getMusicTitles(context, VideoApplication.getToken(), getMusicTitleTypes());
			if (!recommendLoaded) {
				recommendThemes = FillingApi.getMusicList(context, true, VideoApplication.getToken(), 1, 2, "");
				recommendLoaded = true;
			}
			if (mvTitles != null) {
				for (int i = 0; i < mvTitles.size(); i++) {
					POMVandMusicTitle t = mvTitles.get(i);
					// The first title is left out of the total.
					if (i != 0) {
						musicCountTotal += t.cnt;
					}
				}
			}

			// The first local theme with a given themeName wins; later ones with the same name are
			// dropped.
			for (POThemeSingle theme : loadMusic) {// 去重
				if (!loadedThemeMap.containsKey(theme.themeName)) {
					loadedThemeMap.put(theme.themeName, theme);
					musicThemes.add(theme);// 本地的
				}
			}

			// Orders by status from high to low; Collections.sort is stable, so themes with equal
			// status keep their load order.
			Collections.sort(musicThemes, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					POThemeSingle a = (POThemeSingle) lhs;
					POThemeSingle b = (POThemeSingle) rhs;
					// 按状态从大到小排序
					return a.status > b.status ? -1 : a.status == b.status ? 0 : 1;
				}
			});

			if (recommendThemes != null && recommendThemes.size() > 0) {// 添加推荐的音乐
				// Walking backwards and inserting each at 0 keeps the server order at the top:
				// [R1, R2, R3] is inserted as R3, R2, R1 and ends as [R1, R2, R3, ...]. A
				// recommended track that exists locally is still marked isRecommend but is not
				// added or flagged.
				for (int j = recommendThemes.size() - 1; j >= 0; j--) {
					POThemeSingle theme = recommendThemes.get(j);
					theme.isRecommend = true;
					if (!loadedThemeMap.containsKey(recommendThemes.get(j).themeName)) {
						recommendFlags.put(recommendThemes.get(j).themeName, false);
						musicThemes.add(0, recommendThemes.get(j));
					}
				}
			}

			// Finds the row of the track already in use; if none matches, musicSelectedIndex keeps
			// its earlier value.
			if (StringUtils.isNotEmpty(editActivity.musicName)) {
				int length = musicThemes.size();
				for (int i = 0; i < length; i++) {
					if (StringUtils.equals(musicThemes.get(i).themeName, editActivity.musicName)) {
						musicSelectedIndex = i;
						break;
					}
				}
			}

			return musicThemes;
		}

		/**
		 * Creates the adapter or gives it the new list, swaps the loading view for the list, wires
		 * the more button, shows musicCountTotal when positive and scrolls to the selected row.
		 */
		protected void applyThemes(ArrayList<POThemeSingle> loadedThemes) {
			if (musicThemes != null) {
				if (musicAdapter == null) {
					musicAdapter = new MusicAdapter(musicThemes);
				} else {
					musicAdapter.setThemes(musicThemes);
				}
				musicLoading.setVisibility(View.GONE);
				musicList.setVisibility(View.VISIBLE);

				moreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editActivity.openMusicPicker();
					}
				});
				musicList.setAdapter(musicAdapter);

				if (musicCountTotal > 0) {
					moreMusicSizeText.setVisibility(VISIBLE);
					moreMusicSizeText.setText(musicCountTotal + "");
				} else {
					moreMusicSizeText.setVisibility(GONE);
				}
				setIndex(musicSelectedIndex);
			}
			super.onPostExecute(musicThemes);
		}

		/**
		 * 拼接已保存音乐分类的类型和更新时间，37、38两类除外
		 */
		private String getMusicTitleTypes() {
			String usedMusicTypeIds = "";
			DatabaseHelper db = new DatabaseHelper();
			mvTitles = (ArrayList<POMVandMusicTitle>) db.queryForAll(POMVandMusicTitle.class, "isMusic", Boolean.valueOf(true));
			if (mvTitles != null && mvTitles.size() > 0) {
				StringBuffer typeBuffer = new StringBuffer();
				for (int i = 0; i < mvTitles.size(); i++) {
					POMVandMusicTitle title = mvTitles.get(i);
					if ("37".equals(title.type)) {
					} else if ("38".equals(title.type)) {
					} else {
						typeBuffer.append(title.type).append(",").append(title.update_at).append("|");
					}
				}
				typeBuffer.deleteCharAt(typeBuffer.length() - 1);
				usedMusicTypeIds = typeBuffer.toString();
			}
			return usedMusicTypeIds;
		}
	}

	/**
	 * Caches the child views of one item_edit_music row; stored as the row's tag and read back by
	 * getView and updateMusicItemState.
	 */
	private class MusicItemHolder {

		private LinearLayout itemLayout;
		private TextView tvIndex;
		private ImageView roundImg;
		private TextView nameText;
		private TextView typeText;
		private ImageView checkIcon;
		private ImageView progressIcon;
		private CircularProgressBar pressBar;

		MusicItemHolder(View convertView) {
			tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
			roundImg = (ImageView) convertView.findViewById(R.id.round_img);
			nameText = (TextView) convertView.findViewById(R.id.name);
			typeText = (TextView) convertView.findViewById(R.id.type);
			checkIcon = (ImageView) convertView.findViewById(R.id.item_check);
			progressIcon = (ImageView) convertView.findViewById(R.id.imgProgress);
			pressBar = (CircularProgressBar) convertView.findViewById(R.id.pressBar);
			itemLayout = (LinearLayout) convertView.findViewById(R.id.layout);
		}

	}

	/**
	 * Renders musicThemes as numbered rows showing state and category, animates the row of the
	 * track in use, and handles row taps.
	 */
	public class MusicAdapter extends BaseAdapter {

		private List<POThemeSingle> themes;

		@Override
		public Object getItem(int position) {
			return getTheme(position);
		}

		public MusicAdapter(List<POThemeSingle> themes) {
			// Holds the given list itself, so changes made to musicThemes show after
			// notifyDataSetChanged.
			this.themes = themes;
		}

		public void setThemes(List<POThemeSingle> themes) {
			this.themes = themes;
		}

		@Override
		public int getCount() {
			return themes == null || themes.size() == 0 ? 0 : themes.size();
		}

		public POThemeSingle getTheme(int position) {
			// Returns null for any position outside the list.
			return themes != null && position >= 0 && position < themes.size() ? themes.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView and its holder when given, then sets name, state and selection for
		 * the row.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MusicItemHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_music, null);
				holder = new MusicItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (MusicItemHolder) convertView.getTag();
			}

			final POThemeSingle theme = getTheme(position);

			holder.nameText.setText(theme.themeDisplayName);
			holder.typeText.setText(theme.category);
			// Records the row position on the theme so updateMusicItemState can find its row
			// later.
			theme.position = position;
			// The round marker shows on tracks not yet used.
			if (!theme.isUseed) {
				holder.roundImg.setVisibility(View.VISIBLE);
			} else {
				holder.roundImg.setVisibility(View.GONE);
				if (theme.isDownloadedMusic() && !theme.isUseed) {
					theme.isUseed = true;
				}
			}

			// Nest music shows only its category, with no download controls.
			if (theme.isNestMusic()) {
				holder.pressBar.setVisibility(View.GONE);
				holder.progressIcon.setVisibility(View.GONE);
				holder.typeText.setText(theme.category);
				holder.typeText.setVisibility(View.VISIBLE);
			} else {
				if (theme.isDownloadingMusic()) {
					holder.progressIcon.setEnabled(true);
					holder.progressIcon.setVisibility(View.VISIBLE);
					holder.progressIcon.setVisibility(View.GONE);
					holder.pressBar.setVisibility(View.VISIBLE);
					holder.typeText.setVisibility(View.GONE);
					holder.pressBar.setProgress(theme.percent);
				} else if (theme.isDownloadedMusic()) {
					holder.progressIcon.setEnabled(false);
					holder.pressBar.setVisibility(View.GONE);
					holder.pressBar.setProgress(100);
					holder.progressIcon.setVisibility(View.GONE);
					holder.typeText.setText(theme.category);
					holder.typeText.setVisibility(View.VISIBLE);
				} else if (theme.isOnlineMusic()) {
					holder.progressIcon.setEnabled(true);
					holder.pressBar.setVisibility(View.GONE);
					holder.typeText.setVisibility(View.GONE);
					holder.progressIcon.setVisibility(View.VISIBLE);
					holder.progressIcon.setBackgroundResource(R.drawable.download_music_selector);
				} else {
					holder.progressIcon.setEnabled(true);
					holder.pressBar.setVisibility(View.GONE);
					holder.typeText.setVisibility(View.GONE);
					holder.progressIcon.setVisibility(View.VISIBLE);
					holder.progressIcon.setBackgroundResource(R.drawable.download_music_selector);
				}
			}

			// 当前使用的音乐显示选中动画，其余显示序号
			if (editActivity.musicName != null && editActivity.musicName.equals(theme.themeName)) {
				musicSelectedIndex = position;
				theme.isUseed = true;
				holder.checkIcon.setVisibility(View.VISIBLE);
				holder.roundImg.setVisibility(View.GONE);
				holder.tvIndex.setVisibility(View.GONE);
				AnimationDrawable animationDrawable = (AnimationDrawable) holder.checkIcon.getBackground();
				animationDrawable.start();
			} else {
				holder.checkIcon.setSelected(false);
				holder.checkIcon.setVisibility(View.GONE);
				holder.tvIndex.setVisibility(View.VISIBLE);
				String index = null;
				// Row numbers are 1-based and padded to two digits below 10: position 0 shows
				// "01", 8 shows "09", 9 shows "10".
				if (position < 9) {
					index = "0" + (position + 1);
					SpannableString s = new SpannableString(index);
					s.setSpan(new StyleSpan(Typeface.ITALIC), 0, index.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvIndex.setText(s);
				} else {
					index = "" + (position + 1);
					SpannableString s = new SpannableString(index);
					s.setSpan(new StyleSpan(Typeface.ITALIC), 0, index.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvIndex.setText(s);
				}
			}

			// A tap turns background music back on, then applies nest or downloaded music, or
			// starts downloading online music and shows its progress at 0; taps on tracks already
			// downloading only change the volume state.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Analytics.onEvent(context, "MusicPanel_TotalHits");
					Analytics.onEventParam(context, "MusicPanel_EachHits", "name", theme.themeDisplayName);
					musicVolumeOn = true;
					musicVolumeMinIcon.setSelected(false);// 开启背景音
					musicVolumeMinText.setTextColor(context.getResources().getColor(R.color.white));
					if (theme.isNestMusic()) {
						selectMusicTheme(theme, position);
					} else if (theme.isDownloadedMusic()) {
						selectMusicTheme(theme, position);
					} else if (!theme.isDownloadingMusic() && theme.isOnlineMusic()) {
						if (!NetworkUtils2.isNetworkAvailable(context)) {
							AlertUtils.showNoNetwork();
						} else {
							editActivity.downloadMusicTheme(theme);
							holder.progressIcon.setEnabled(true);
							holder.progressIcon.setVisibility(View.VISIBLE);
							holder.progressIcon.setVisibility(View.GONE);
							holder.pressBar.setVisibility(View.VISIBLE);
							holder.typeText.setVisibility(View.GONE);
							holder.pressBar.setProgress(0);
						}
					}

				}
			});

			return convertView;
		}
	}

	/**
	 * Resolves the bling folder under the theme directory's Common/source and passes its absolute
	 * path to the activity's preview.
	 */
	@Override
	public void onChangeMv(POThemeSingle theme) {
		File mv3DSource = new File(new File(VideoApplication.getInstance().getThemeDir(), "Common/source").getAbsolutePath() + File.separator + "bling");
		this.editActivity.updatePreviewTheme(mv3DSource.getAbsolutePath());
	}
}
