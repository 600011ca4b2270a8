/*
 * Drives the slide-up editing area of the video preview screen, with filter, music, sticker, theme
 * and voice-change panels in one animated frame that shows one panel at a time. An animating flag,
 * cleared by a Handler after animDuration, makes clicks during a slide in or out do nothing.
 * Filter and voice items become ThemeView children of ThemeGroupLayout groups. Sticker categories
 * show from the SharedPrefs cache first and are then refreshed from FillingApi in an AsyncTask.
 * Sticker downloads are tracked in shared maps keyed by download URL or folder name, which the
 * public progress and completion callbacks update. The music list is built lazily on first show by
 * merging bundled music with server recommendations.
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
import android.view.Gravity;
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
import com.yixia.videoeditor.utils.ToastUtils2;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POMVandMusicTitle;
import com.yixia.videoeditor.po.POStick;
import com.yixia.videoeditor.po.POStickType;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.themedb.POThemeMusic;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.ui.VideoPreviewActivity2;
import com.yixia.videoeditor.recorder.utils.StickFileCleaner;
import com.yixia.videoeditor.service.AssertService;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.view.CircularProgressBar;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Only the two- and three-argument constructors run initView, so the view works only when inflated
 * from XML with the styled attributes set.
 */
@SuppressLint("NewApi")
public class PreviewEditViewLayout extends RelativeLayout {
	/**
	 * Each container receives the layout named by one styled attribute; after showOnlyPanel at
	 * most one of them is VISIBLE.
	 */
	private FrameLayout filterContainer, musicContainer, stickContainer, themeContainer,voiceContainer;
	/**
	 * Inflated with no parent so it can later be added as the music ListView header; its click
	 * opens the activity's music picker.
	 */
	private View musicHeaderView;
	/**
	 * Shows musicTotalCount inside the header and is hidden when that count is zero.
	 */
	private TextView musicSizeText;
	public RelativeLayout beautyLayout;
	private RelativeLayout panelAboveLayout, collapseLayout,musicLoadingLayout;
	public RelativeLayout voiceIconLayout;
	public ThemeGroupLayout filterGroup;
	public ThemeGroupLayout voiceGroup;
	public LinearLayout stickList;
	public LinearLayout stickNameLayout;
	public LinearLayout filterIcon,stickIcon,musicIcon,themeTextLayout;
	private ImageView voiceChangeStar;


	private HorizontalScrollView stickScroll;
	/**
	 * A new list is built on each MusicLoadTask run: recommended items first, then bundled music
	 * sorted by status. The adapter is handed this same list object, so edits to it show after
	 * notifyDataSetChanged.
	 */
	public ArrayList<POThemeSingle> musicList;

	public MusicAdapter musicAdapter;
	private Animation pushUpInAnimation,pushUpOutAnimation;
	/**
	 * Set only when the inflating context is a VideoPreviewActivity2; the panel, sticker and music
	 * code call into it directly, so that host is a precondition.
	 */
	private VideoPreviewActivity2 previewActivity;
	/**
	 * Supplied by the host: themeClickListener through setAssetDirectory, the other two through
	 * their setters. The internal click listeners update their own views first and then forward to
	 * these.
	 */
	private View.OnClickListener themeClickListener,maskTypeListener,maskSelectedListener;

    /**
     * Root folder for bundled filters and MaskFilter stickers; nothing is loaded from it unless it
     * exists.
     */
    private File assetDir;
    /**
     * Set when filter loading starts and cleared only when that load returns nothing, so a
     * successful load is not repeated.
     */
    private boolean themeLoading;
    private Context context;
    /**
     * Left margin of each ThemeView, 8dp converted to pixels in setContext.
     */
    private int itemMargin;

    /**
     * Category whose stickers fill stickList, taken from the tag of the last clicked category
     * view.
     */
    private POStickType currentStickType;
    /**
     * Category views get their list index as id, so this is an index. Its default 0 selects the
     * MaskFilter entry, which is always inserted first, when the row is first built.
     */
    public int selectedStickId;
    /**
     * Progress ring of the download-all row last clicked; showStickTypeDownload files it under the
     * category's folder name in progressBars.
     */
    CircularProgressBar circleProgress;

    /**
     * These three are the views of the sticker item last clicked, captured by stickClickListener;
     * addThemeDownload draws on them, so a click must come first.
     */
    DownloadProgressView themeDownloadProgress;
    ImageView tipsImage;
    ImageView themeDownloadCover;

    /**
     * Panel codes handed to OnCallBackListener. The music container has no code of its own, so
     * stateOfView maps it to STATE_NONE.
     */
    public static int STATE_NONE = -1;
    public static int STATE_FILTER = 0;
    public static int STATE_STICK  = 1;
    public static int STATE_THEME  = 2;
    public static int STATE_VOICE  = 3;
    /**
     * Set when a panel is shown and passed to the callback when the show animation ends and again
     * when the hide animation ends.
     */
    private int currentState = STATE_NONE;


    /**
     * Read from styled attribute 5 with a default of 300 ms; it is both the delay that clears
     * animating and the wait before panelShown changes.
     */
    private Integer animDuration;
    private Boolean animating = false;
    /**
     * Changes only after animDuration has passed, not at the start of the animation.
     */
    private Boolean panelShown = false;

    /**
     * Category name rows and their labels, appended each time a category view is created, so
     * resetStickTypeSelection can unhighlight them.
     */
    private ArrayList<RelativeLayout> stickNameLayouts = new ArrayList<RelativeLayout>();
    private ArrayList<TextView> stickNameViews = new ArrayList<TextView>();
    /**
     * Inner stickLayout frame of each sticker item, used by clearMaskSelection.
     */
    private ArrayList<FrameLayout> maskLayouts = new ArrayList<FrameLayout>();

    /**
     * Folder name mapped to the stickers of that category still downloading in a batch, keyed by
     * download URL; when a category's map empties its batch is over.
     */
    private HashMap<String, HashMap<String, POThemeSingle>> categoryThemes = new HashMap<>();
    /**
     * Map of the batch started last; showStickTypeDownload replaces it and addThemeDownload adds
     * to it.
     */
    private HashMap<String, POThemeSingle> currentCategoryThemes = new HashMap<>();
    /**
     * Categories with a running batch download, keyed by folder name.
     */
    private HashMap<String, POStickType> categoryStickTypes = new HashMap<>();
    /**
     * Single-sticker downloads that belong to no running batch; starting a batch cancels these
     * first.
     */
    private ArrayList<POThemeSingle> pendingThemes = new ArrayList<>();

    /**
     * Item views per sticker download URL, updated as a download moves; createMaskView re-binds an
     * entry when it rebuilds that item.
     */
    private HashMap<String, DownloadProgressView> progressViews = new HashMap<>();
    private HashMap<String, ImageView> tipsViews = new HashMap<>();
    private HashMap<String, ImageView> coverViews = new HashMap<>();
    /**
     * Keyed by folder name, unlike the URL-keyed maps above.
     */
    private HashMap<String, CircularProgressBar> progressBars = new HashMap<>();
    private HashMap<String, Button> downloadTipButtons = new HashMap<>();
    /**
     * Badge of every category keyed by the category's download_url, so a click on the category can
     * hide it.
     */
    private HashMap<String, Button> stickTipButtons = new HashMap<>();

    /**
     * Last known percent, keyed by sticker URL from updateThemeProgress and by folder name from
     * updateStickTypeProgress, so rebuilt views can restore their progress.
     */
    private HashMap<String, Integer> downloadProgress = new HashMap<String, Integer>();
    /**
     * Gathers ThemeViews whose theme is online or downloading music, as built by addThemeView.
     */
    private ArrayList<ThemeView> onlineThemeViews = new ArrayList<ThemeView>();

    /**
     * Filled once by loadVoiceChangeThemes, which skips the rebuild while this holds items.
     */
    private ArrayList<POThemeSingle> voiceChangeThemes = new ArrayList<>();

    /**
     * 贴纸分类的点击事件
     */
    View.OnClickListener stickTypeClickListener = new View.OnClickListener() {
        private long lastClickTime = 0;
        @Override
        public void onClick(View v) {
            // The tag is the POStickType set in createStickTypeView and the id is its index in the
            // row.
            currentStickType = (POStickType) v.getTag();
            selectedStickId = v.getId();

            ArrayList<POStick> sticks = null;

            // The built-in MaskFilter category keeps no saved state; any other category is set to
            // status 1, persisted through updateStickTypeStatus, and has its badge hidden.
            if (!currentStickType.folderName.equals("MaskFilter")) {
                currentStickType.stickTypeStatus = 1;
                updateStickTypeStatus(currentStickType);
                if (stickTipButtons.containsKey(currentStickType.download_url)){
                    stickTipButtons.get(currentStickType.download_url).setVisibility(GONE);
                }
            }

            // The previous category's items are dropped before this category's items are added.
            if (stickList != null){
                stickList.removeAllViews();
            }

            // Clears all category highlights, then highlights only the clicked one with the title
            // color.
            resetStickTypeSelection();
            v.setSelected(true);
            ((TextView) v.findViewById(R.id.stickType_name)).setTextColor(getResources()
                    .getColor(R.color.title_txt_color));
            // MaskFilter lists the merged downloaded, recent and bundled stickers; other
            // categories use their cached list.
            if (currentStickType.folderName.equals("MaskFilter")) {
                sticks = loadAllSticks();
            } else {
                sticks = SharedPrefs.getStickList(currentStickType.folderName);
            }

            // With stickers left to download, a download-all row goes in first, which is why
            // showStickTypeDownload starts counting at child 1.
            if (!currentStickType.folderName.equals("MaskFilter") && currentStickType.unDownloadCount > 0) {
                addMaskDownloadView(currentStickType);
            }

            FrameLayout maskLayout;
            if (sticks != null) {
                for (int i = 0; i < sticks.size(); i++) {
                    maskLayout = createMaskView(sticks.get(i));
                    stickList.addView(maskLayout);
                }

                // Each new category starts scrolled back to its first item.
                stickScroll.smoothScrollTo(0, 0);
            }

            // 统计分类点击
            Analytics.onEventParam(context, "PasterPanel_EachSortHits", "name", currentStickType.folderName);
        }
    };

    /**
     * Swaps the download-all arrow for a progress ring and the label for the downloading text,
     * then hands the click to maskTypeListener; with no network only a toast is shown and nothing
     * changes.
     */
    View.OnClickListener maskDownloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils2.showNoNetwork();
            } else {
                ImageView downloadAllView = (ImageView) ((RelativeLayout)v.getParent()).findViewById(R.id.download_allmask);
                downloadAllView.setVisibility(View.GONE);
                // Kept in the field so that showStickTypeDownload can register it as this
                // category's progress ring.
                circleProgress = (CircularProgressBar) ((RelativeLayout)v.getParent()).findViewById(R.id.circle_progress);
                circleProgress.setVisibility(View.VISIBLE);
                TextView downText = (TextView) ((LinearLayout)v.getParent().getParent()).findViewById(R.id.download_text);
                downText.setText(R.string.theme_status_downloading);
                // v is the row whose tag is the POStickType, set in addMaskDownloadView.
                maskTypeListener.onClick(v);

                // 统计全部贴纸下载
                Analytics.onEvent(context, "PasterPanel_Download");
            }

        }
    };

    View.OnClickListener stickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the POStick set in createMaskView.
            POStick stick = (POStick) v.getTag();
            // The progress and cover views sit beside the icon in its parent frame.
            themeDownloadProgress = (DownloadProgressView) ((FrameLayout)v.getParent()).findViewById(android.R.id.progress);
            themeDownloadCover = (ImageView)((FrameLayout)v.getParent()).findViewById(R.id.stick_download_cover);
            // The tips image sits one level higher, in the item's outer frame.
            tipsImage = (ImageView)((FrameLayout)v.getParent().getParent()).findViewById(R.id.download_tips);
            // Views are captured before forwarding so that addThemeDownload, if called next,
            // updates this item.
            maskSelectedListener.onClick(v);

            // 统计单个贴纸点击
            Analytics.onEventParam(context, "PasterPanel_EachHits", "name", stick.name);
            Analytics.onEvent(context, "PasterPanel_TotalHits");
        }
    };




    /**
     * No panels are inflated here, so all view fields stay null; only the attribute constructors
     * call initView.
     */
    public PreviewEditViewLayout(Context ctx) {
        super(ctx);
    }

    public PreviewEditViewLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // Panels are inflated here from the styled attributes of the layout.
        initView(ctx, attrs);
    }

    public PreviewEditViewLayout(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        initView(ctx, attrs);
    }

    /**
     * Inflates the frame, then the five panel layouts from styled attributes 0 to 4, loads the
     * slide animations and wires the collapse button. In the layout editor only the frame and the
     * first lookups run.
     */
    private void initView(Context ctx, AttributeSet attrs) {
        // Local only; the field of the same name is set by setContext at the end.
        Context context = ctx;

        if (context instanceof VideoPreviewActivity2) {
            previewActivity = (VideoPreviewActivity2) context;
        }

        // Inflates straight into this layout, so view and this share the same children.
        final View view = View.inflate(ctx, R.layout.preview_edit_view_layout, this);
        filterContainer = (FrameLayout) view.findViewById(R.id.filter);
        // Inflated with no parent so the music ListView can take it as a header later.
        musicHeaderView= View.inflate(ctx, R.layout.music_headview,null);
        musicSizeText = (TextView) musicHeaderView.findViewById(R.id.more_music_size);
        beautyLayout = (RelativeLayout) view.findViewById(R.id.meihua);
        musicContainer = (FrameLayout) view.findViewById(R.id.music);
        stickContainer = (FrameLayout) view.findViewById(R.id.stick);
        themeContainer = (FrameLayout) view.findViewById(R.id.theme);
        voiceContainer=(FrameLayout)view.findViewById(R.id.voice_change);
        panelAboveLayout = (RelativeLayout) view.findViewById(R.id.aboveFrame);
        collapseLayout = (RelativeLayout) view.findViewById(R.id.collapse);
        filterIcon = (LinearLayout) view.findViewById(R.id.img_filter);
        stickIcon=(LinearLayout)view.findViewById(R.id.img_stick);
        musicIcon = (LinearLayout) view.findViewById(R.id.img_music);
        voiceIconLayout=(RelativeLayout)view.findViewById(R.id.img_changevoice);
        voiceChangeStar=(ImageView)view.findViewById(R.id.changevoice_bgstar);
        themeTextLayout = (LinearLayout)view.findViewById(R.id.textview_theme);

        // The star marks voice change as new until setVoiceStarGone stores the flag as false.
        if(SharedPrefs.getBoolean("isFirstClickVoice", true)){
            voiceChangeStar.setVisibility(VISIBLE);
        }

        // Indexes follow R.styleable.PreviewEditViewLayout: 0 filter, 1 music, 2 sticker, 3 theme,
        // 4 voice, and 5 the animation duration.
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.PreviewEditViewLayout);
        int filterResources = a.getResourceId(0, -1);   // 滤镜layout
        int musicResources = a.getResourceId(1, -1);   // 音乐layout
        int stickResources = a.getResourceId(2, -1);  // 贴纸layout
        int themeResources = a.getResourceId(3,-1);
        int voiceResources = a.getResourceId(4,-1);

        // Filter, music, sticker and voice layouts are required; a missing one throws at
        // construction.
        if (filterResources == -1 || stickResources == -1 || musicResources == -1||voiceResources==-1) {
            throw new IllegalArgumentException("给三个控件布局啊");
        }

        // Panels, animations and listeners are skipped in the layout editor.
        if (!isInEditMode()) {
            pushUpInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_push_up_in);
            pushUpInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the finished animation so the panel stays at its laid-out place.
                    panelAboveLayout.clearAnimation();
                    if (panelCallback != null) {
                        panelCallback.onPanelShown(currentState);
                    }
                }
            });
            pushUpOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_push_up_out);
            pushUpOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The frame is hidden only after the slide-out ends, so the animation can be
                    // seen.
                    panelAboveLayout.setVisibility(View.GONE);
                    panelAboveLayout.clearAnimation();
                    if (panelCallback != null) {
                        panelCallback.onPanelHidden(currentState);
                    }
                }
            });

            // 加载动画时间
            animDuration = a.getInt(5, 300);

            // Music keeps wrap_content while the other panels fill their container.
            View filterView = View.inflate(ctx, filterResources, null);
            filterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View musicView = View.inflate(ctx, musicResources, null);
            musicView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View stickView = View.inflate(ctx, stickResources, null);
            stickView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View themeView=View.inflate(ctx,themeResources,null);
            themeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View voiceView=View.inflate(ctx,voiceResources,null);
            voiceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            filterContainer.addView(filterView);
            musicContainer.addView(musicView);
            stickContainer.addView(stickView);
            themeContainer.addView(themeView);
            voiceContainer.addView(voiceView);
            

            // These ids must exist inside the supplied layouts; each lookup is scoped to its own
            // container.
            filterGroup = (ThemeGroupLayout) filterContainer.findViewById(R.id.filters);
            voiceGroup=(ThemeGroupLayout) voiceContainer.findViewById(R.id.changevoice);
            musicLoadingLayout = (RelativeLayout) musicContainer.findViewById(R.id.loading);
            musicListView = (ListView) musicContainer.findViewById(android.R.id.list);
            stickList = (LinearLayout) stickContainer.findViewById(R.id.sticks);
            stickScroll = (HorizontalScrollView) stickContainer.findViewById(R.id.stick_scroll);
            stickNameLayout = (LinearLayout) stickContainer.findViewById(R.id.stickitem_namelayout);


            // All panels start hidden; showOnlyPanel reveals one.
            filterContainer.setVisibility(GONE);
            musicContainer.setVisibility(GONE);
            stickContainer.setVisibility(GONE);
            themeContainer.setVisibility(GONE);
            voiceContainer.setVisibility(GONE);

            collapseLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks during an animation are ignored; hidePanel starts its own timer too,
                    // and both clear the flag after animDuration.
                    if (!animating) {
                        hidePanel();
                        animating = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animating = false;
                            }
                        }, animDuration);
                    }
                }
            });
            a.recycle();
            // Stores the context and computes itemMargin; this runs only outside the layout
            // editor.
            setContext(ctx);
        }
    }

    public void setVoiceChangeClickListener(){
    }
    /**
     * push up panel
     */
    private void showPanelAnimated(View view) {
        // The state is set before the animation starts so its end listener reports the right
        // panel.
        currentState = stateOfView(view);
        showOnlyPanel(view);
        panelAboveLayout.setVisibility(View.VISIBLE);
        panelAboveLayout.startAnimation(pushUpInAnimation);
    }

    /**
     * show one panel only
     */
    private void showOnlyPanel(View view) {
        // Hides the other four containers; a view that is none of them is just made visible.
        if (view == filterContainer) {
            stickContainer.setVisibility(GONE);
            themeContainer.setVisibility(GONE);
            musicContainer.setVisibility(GONE);
            voiceContainer.setVisibility(GONE);

        } else if (view == stickContainer) {
            filterContainer.setVisibility(GONE);
            themeContainer.setVisibility(GONE);
            musicContainer.setVisibility(GONE);
            voiceContainer.setVisibility(GONE);

        } else if (view == themeContainer) {
            filterContainer.setVisibility(GONE);
            stickContainer.setVisibility(GONE);
            musicContainer.setVisibility(GONE);
            voiceContainer.setVisibility(GONE);

        }else if(view == musicContainer){
            themeContainer.setVisibility(GONE);
            filterContainer.setVisibility(GONE);
            stickContainer.setVisibility(GONE);
            voiceContainer.setVisibility(GONE);

        }else if(view==voiceContainer){
            themeContainer.setVisibility(GONE);
            filterContainer.setVisibility(GONE);
            stickContainer.setVisibility(GONE);
            musicContainer.setVisibility(GONE);
        }
        view.setVisibility(VISIBLE);
    }


    /**
     * Any view but filter, sticker, theme or voice, including musicContainer, yields STATE_NONE.
     */
    private int stateOfView(View view) {
       int st = STATE_NONE;

        if (view == filterContainer) {
            st = STATE_FILTER;

        } else if (view == stickContainer) {
            st = STATE_STICK;

        } else if (view == themeContainer) {
            st = STATE_THEME;
        }else if(view==voiceContainer){
            st = STATE_VOICE;
        }
        return st;
    }

    /**
     * Visibility becomes GONE in the animation's end listener, not here.
     */
    private void startHideAnimation() {
        panelAboveLayout.startAnimation(pushUpOutAnimation);
    }

    /**
     * Reflects the state after the animation delay, not while it runs.
     */
    public Boolean isPanelShown() {
        return panelShown;
    }

    /**
     * 显示贴纸面板
     */
    public void showStickPanel() {
        // Goes through showPanelFor, so nothing happens while a panel is shown or animating.
        showPanelFor(stickContainer);
    }

    /**
     * 显示音乐面板
     */
    public void showMusicPanel() {
        // The music list loads on first show only; later shows reuse what is loaded.
        if (!musicInited) {
            initMusicList();
            musicInited = true;
        }
        showPanelFor(musicContainer);
    }

    /**
     * 显示滤镜面板
     */
    public void showFilterPanel() {
        showPanelFor(filterContainer);
    }

    /**
     * 显示变声面板
     */
    public void showVoicePanel(){
        showPanelFor(voiceContainer);
    }

    /**
     * Ignored while a panel is shown or an animation runs, so switching panels needs hidePanel
     * first. After animDuration panelShown turns true and, for music, the activity's selection
     * layout appears.
     */
    public void showPanelFor(final View view) {
        if (panelShown == false && !animating) {
            showPanelAnimated(view);
            animating = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    panelShown = true;
                    animating = false;

                    if (view == musicContainer) {
                        previewActivity.musicSelectLayout.setVisibility(VISIBLE);
                    }
                }
            }, animDuration);
        }
    }

    /**
     * Does not check panelShown, only animating. After animDuration it marks the panel hidden and
     * hides the activity's music selection layout if it is visible.
     */
    public void hidePanel() {
        if (!animating) {
            startHideAnimation();
            animating = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    panelShown = false;
                    animating = false;

                    if (previewActivity.musicSelectLayout.getVisibility() == VISIBLE) {
                        previewActivity.musicSelectLayout.setVisibility(GONE);
                    }
                }
            }, animDuration);
        }
    }

    /**
     * type is one of the STATE_ codes, the value of currentState when the animation ends.
     */
    public interface OnCallBackListener {
        public void onPanelShown(int type);

        public void onPanelHidden(int type);
    }

    private OnCallBackListener panelCallback;

    public void setOnCallBackListener(OnCallBackListener callback) {
        panelCallback = callback;
    }

    /**
     * Acts once: after the flag is stored as false, later calls do nothing.
     */
    public void setVoiceStarGone(){
        if(SharedPrefs.getBoolean("isFirstClickVoice", true)){
            voiceChangeStar.setVisibility(GONE);
            SharedPrefs.putBoolean("isFirstClickVoice",false);
        }
    }

    /**
     * Sends the pair "Filter","false" to the group's observers.
     */
    public void refreshFilterGroup() {
        if (filterGroup != null) {
            filterGroup.changeNotifier.notifyObservers(new String[]{"Filter","false"});
        }
    }

    /**
     * Must come before loadThemeFilters, loadStickTypes or any sticker lookup; the listener
     * reaches only ThemeViews built after this call.
     */
    public void setAssetDirectory(File dir, View.OnClickListener listener) {
        assetDir = dir;
        themeClickListener = listener;
    }


    /**
     * The 8dp margin becomes about 16 px on a 2.0 density screen.
     */
    private void setContext(Context context) {
        this.context = context;
        itemMargin = DensityUtils.dp2px(getContext(), 8.0F);
    }



    /**
     * A second call while loading, or after a successful load, returns at once. Work runs in an
     * AsyncTask and the result replaces the filter group's children on the UI thread.
     */
    public void loadThemeFilters() {
        if (themeLoading) {
            return;
        }
        if (FileUtils.exists(assetDir)) {
            themeLoading = true;
            new AsyncTask<Void, ArrayList<POThemeSingle>, ArrayList<POThemeSingle>>() {
                @Override
                protected ArrayList<POThemeSingle> doInBackground(Void... voids) {
                    // Polls every 500 ms until AssertService stops; only the AsyncTask thread
                    // waits, not the UI.
                    while (AssertService.isRunning()) {
                        SystemClock.sleep(500);
                    }
                    // Filters come from the FilterAssets folder, ordered by theme_filter_order.
                    return ThemeAssetLoader.loadThemes(context, assetDir,
                            "FilterAssets", R.array.theme_filter_order);
                }

                @Override
                protected void onPostExecute(ArrayList<POThemeSingle> themes) {
                    super.onPostExecute(themes);
                    // An empty or null result clears themeLoading so a later call can retry.
                    if (themes == null || themes.size() == 0) {
                        themeLoading = false;
                        return;
                    }
                    // Old filter views are removed only once a non-empty result arrives.
                    filterGroup.removeAllViews();
                    int index = 0;
                    for (POThemeSingle theme : themes) {
                        // Indexes count up from 0 in an emptied group, so each view lands at the
                        // end.
                        addThemeView(filterGroup, theme,index);
                        index ++;
                    }
                }
            }.execute();
        }
    }

    /**
     * Icon source in order: a resource id, then an http or https URL, then a file path, then the
     * placeholder resource. index -1 appends; an index above the child count skips the add, yet
     * the view is still returned.
     */
    private ThemeView addThemeView(ThemeGroupLayout group_, POThemeSingle theme_,int index) {
        ThemeView themeView = new ThemeView(getContext(), theme_);
        if (theme_.themeIconResource > 0) {
            themeView.getIcon().setImageResource(theme_.themeIconResource);
        } else if (StringUtils.isNotEmpty(theme_.themeIcon)) {
            themeView.getIcon().getHierarchy().setPlaceholderImage(R.drawable.theme_image_cycle);
            if (theme_.themeIcon.startsWith("http://") || theme_.themeIcon.startsWith("https://")) {
                ImageLoader.display(themeView.getIcon(), ImageLoader.getUri(theme_.themeIcon));
            } else {
                ImageLoader.display(themeView.getIcon(), ImageLoader.getFileUri(theme_.themeIcon));
            }
        } else {
            ImageLoader.display(themeView.getIcon(), ImageLoader.getResourceUri(R.drawable.theme_image_cycle));
        }

        // Only online or downloading music themes join onlineThemeViews.
        if (theme_.isOnlineMusic() || theme_.isDownloadingMusic()) {
            onlineThemeViews.add(themeView);
        }

        themeView.updateState();
        // The listener is read now, so setAssetDirectory must have run for the view to respond to
        // clicks.
        themeView.setOnClickListener(themeClickListener);
        themeView.setTag(theme_);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = itemMargin;
        // Example: with 3 children, index 3 appends, index 5 adds nothing; failures from addView
        // are logged, not thrown.
        try {
            if(index==-1){
                group_.addView(themeView, params);
            }else if(group_.getChildCount()>=index){
                group_.addView(themeView,index,params);
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return themeView;
    }

    private int editIndex;
    public void setEditIndex(int index) {
        editIndex = index;
    }

    public int getEditIndex() {
        return editIndex;
    }

    /**
     * Builds the five fixed voice themes once and adds them to voiceGroup; later calls do nothing
     * while the list holds items.
     */
    public void loadVoiceChangeThemes(){
        if (voiceChangeThemes.size() == 0) {

            POThemeSingle empty = createVoiceTheme(context.getString(R.string.empty_theme_displayname), R.drawable.theme_image_cycle, true);
            POThemeSingle laomen= createVoiceTheme(context.getString(R.string.voicechange_men),R.drawable.voicechange_men,false);
            POThemeSingle tuoli = createVoiceTheme(context.getString(R.string.voicechange_loli),R.drawable.voicechange_loli,false);
            POThemeSingle nvshen = createVoiceTheme(context.getString(R.string.voicechange_goddess),R.drawable.voicechange_goddess,false);
            POThemeSingle guaishou= createVoiceTheme(context.getString(R.string.voicechange_monster),R.drawable.voicechange_monster,false);

            if (voiceChangeThemes != null) {
                voiceChangeThemes.clear();
            }
            // Display order is empty first, then the goddess, loli, men and monster entries, which
            // differs from the order they are created in.
            voiceChangeThemes =new ArrayList<>();
            voiceChangeThemes.add(empty);
            voiceChangeThemes.add(nvshen);
            voiceChangeThemes.add(tuoli);
            voiceChangeThemes.add(laomen);
            voiceChangeThemes.add(guaishou);

            // The group is emptied first so its children match the list exactly.
            voiceGroup.removeAllViews();
            int dex = 0;
            for (POThemeSingle theme : voiceChangeThemes) {
                addThemeView(voiceGroup, theme,dex);
                dex++;
            }
        }
    }

    /**
     * The display name also becomes themeName, so voice themes are matched by their localized
     * label.
     */
    private POThemeSingle createVoiceTheme(String displaname,int iconres,boolean isempty){
        POThemeSingle single=new POThemeSingle();
        single.isVoiceChange=true;
        single.isEmpty=isempty;
        single.themeDisplayName=displaname;
        single.themeName=displaname;
        single.themeIconResource=iconres;
        return single;
    }

    /**
     * 设置推荐列表
     */
    public void setRecommendStickList(ArrayList<POStick> recommendList) {
        // A null or empty list leaves the cache untouched. Otherwise each recommended sticker is
        // swapped for the downloaded copy whose download_url and update_at both match, and the
        // result is saved.
        if (recommendList != null && recommendList.size() > 0) {
            // 去重,缓存中已有且未更新的贴纸使用缓存中的数据
            ArrayList<POStick> sticks = SharedPrefs.getDownloadedSticks();
            ArrayList<POStick> _list;
            if (sticks != null && sticks.size() > 0) {
                _list = new ArrayList<>();
                for (POStick recommendStick : recommendList) {
                    POStick _stick = recommendStick;
                    for (POStick stick : sticks) {
                        // Example: a recommendation with update_at 5 takes the downloaded copy
                        // with update_at 5, but keeps the server object if the copy has 4.
                        if (recommendStick.download_url.equals(stick.download_url)
                                && recommendStick.update_at == stick.update_at) {
                            _stick = stick;
                            break;
                        }
                    }
                    _list.add(_stick);
                }
            } else {
                _list = recommendList;
            }

            // 将推荐的贴纸加载缓存中
            SharedPrefs.saveRecommendSticks(_list);
        }
    }

    /**
     * 加载贴纸分类列表
     */
    public void loadStickTypes() {
        // Shows cached categories at once with MaskFilter first, then fetches page 1 with 20
        // categories in the background and rebuilds the row; a failed request keeps the cached
        // row.
        final POStickType maskStickType = createMaskStickType();
        ArrayList<POStickType> _list = getStickListFromCache();
        if (_list == null) {
            _list = new ArrayList<>();
        }
        _list.add(0, maskStickType);
        showStickTypes(_list);

        new AsyncTask<Void, ArrayList<POStickType>, ArrayList<POStickType>>() {
            @Override
            protected ArrayList<POStickType> doInBackground(Void... voids) {
                return loadStickTypesInBackground(voids);
            }

            @Override
            protected void onPostExecute(ArrayList<POStickType> _list) {
                onStickTypesLoaded(_list);
            }

            /**
             * 获取贴纸分类
             */
            protected ArrayList<POStickType> loadStickTypesInBackground(Void... voids) {
                // Network call on the AsyncTask thread; null means the request failed.
                return FillingApi.getStickTypes(VideoApplication.getToken(), 1, 20);
            }

            /**
             * 贴纸分类信息获取回调
             */
            protected void onStickTypesLoaded(ArrayList<POStickType> _list) {
                // A null result leaves the cached categories on screen.
                if (_list != null) {
                    // Saved before MaskFilter is inserted, so the cache holds only server
                    // categories.
                    SharedPrefs.saveStickTypes(_list);

                    if (_list != null) {
                        _list.add(0, maskStickType);
                    }
                    showStickTypes(_list);
                }
            }
        }.execute();
    }

    /**
     * 获取贴纸分类列表
     */
    private ArrayList<POStickType> getStickListFromCache() {
        // May return null when nothing is cached; callers replace that with an empty list.
        return SharedPrefs.getStickTypes();
    }

    /**
     * 显示贴纸分类
     */
    private void showStickTypes(ArrayList<POStickType> _list) {
        // The row is cleared before adding so repeated loads do not duplicate categories.
        FrameLayout stickLayout;
        // 避免暴力添加时贴纸分类重复;
        if (stickNameLayout != null && stickNameLayout.getChildCount() > 0) {
            stickNameLayout.removeAllViews();
        }

        for (int i = 0; i < _list.size(); i++) {
            stickLayout = createStickTypeView(_list.get(i), i);
            // Each category view's id is its index i, which selectedStickId matches against.
            stickNameLayout.addView(stickLayout);
        }
    }

    /**
     * 创建贴纸分类对应view
     */
    private FrameLayout createStickTypeView(POStickType stickType, int index) {
        // Uses 6dp side margins. When index equals selectedStickId the click listener runs at once
        // and fills stickList, before this view is added to the row or to stickNameLayouts.
        int margin = DensityUtils.dp2px(context, 6.0F);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayoutParams.setMargins(margin,0, margin,0);
        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.stickname_layout,null);
        layout.setLayoutParams(mLayoutParams);
        TextView name = (TextView) layout.findViewById(R.id.stickType_name);
        name.setGravity(Gravity.CENTER);
        name.setText(stickType.displayName);
        RelativeLayout layout_name = (RelativeLayout) layout.findViewById(R.id.stickType_name_layout);
        layout_name.setOnClickListener(stickTypeClickListener);
        layout_name.setTag(stickType);
        layout_name.setId(index);

        if (index == selectedStickId) {
            layout_name.performClick();
        }

        stickNameLayouts.add(layout_name);
        stickNameViews.add(name);

        Button tipsTxt = (Button)layout.findViewById(R.id.stickType_tips);
        CircularProgressBar circleProgressBar = (CircularProgressBar) layout.findViewById(R.id.circle_progress);
        // A badge shows only while stickers remain undownloaded: status 3 hides it, and remembers
        // the button when a batch ring exists for the folder; status 2 shows update_count; other
        // statuses keep the layout's defaults.
        if (stickType.unDownloadCount > 0) {
            if (stickType.stickTypeStatus == 3) {
                if (progressBars.containsKey(stickType.folderName)) {
                    circleProgressBar.setVisibility(View.GONE);
                    tipsTxt.setVisibility(View.GONE);
                    if (downloadProgress.containsKey(stickType.download_url)) {
                        circleProgressBar.setProgress(downloadProgress.get(stickType.download_url));
                    }
                    downloadTipButtons.put(stickType.download_url, tipsTxt);
                }else {
                    circleProgressBar.setVisibility(View.GONE);
                    tipsTxt.setVisibility(View.GONE);
                    tipsTxt.setBackgroundResource(R.drawable.sticktype_tips_selected);
                    tipsTxt.setText("");
                }
            } else if (stickType.stickTypeStatus == 2) {
                circleProgressBar.setVisibility(View.GONE);
                tipsTxt.setVisibility(View.VISIBLE);
                tipsTxt.setBackgroundResource(R.drawable.tips_bg);
                // Example: update_count 4 shows "4" on the tips background.
                tipsTxt.setText(String.valueOf(stickType.update_count));
            }
        } else {
            circleProgressBar.setVisibility(View.GONE);
            tipsTxt.setVisibility(GONE);
        }

        // Every category registers its badge so a click on it can hide the badge.
        stickTipButtons.put(stickType.download_url, tipsTxt);

        return layout;
    }

    /**
     * 重置贴纸分类选择项
     */
    public void resetStickTypeSelection() {
        // Unhighlights every recorded category row and resets its label to the secondary text
        // color.
        for (int i = 0; i < stickNameLayouts.size(); i++) {
            stickNameLayouts.get(i).setSelected(false);
        }

        for (int i = 0; i < stickNameViews.size(); i++) {
            stickNameViews.get(i).setTextColor(getResources().getColor(R.color.second_text_color));
        }
    }

    /**
     * 创建默认补偿贴纸分类对象
     */
    private POStickType createMaskStickType() {
        // Built fresh each call; stick_list comes from loadAllSticks, so this reads prefs and may
        // wait on AssertService.
        POStickType maskStickType = new POStickType();
        maskStickType.displayName = context.getString(R.string.theme_name_common);
        maskStickType.folder = "MaskFilter";
        maskStickType.folderName = "MaskFilter";
        maskStickType.stick_list = loadAllSticks();
        return maskStickType;
    }

    /**
     * 加载应用自带补偿贴纸数据
     */
    private ArrayList<POStick> loadMaskSticks() {
        // Returns an empty list when assetDir is missing; otherwise waits for AssertService, then
        // loads MaskFilter stickers in theme_stick_order.
        ArrayList<POStick> maskSticks = new ArrayList<POStick>();
        if (FileUtils.exists(assetDir)){
            while (AssertService.isRunning()) {
                SystemClock.sleep(500);
            }
            maskSticks = ThemeAssetLoader.loadSticks(getContext(), assetDir, "MaskFilter", R.array.theme_stick_order);
        }
        return maskSticks;
    }

    /**
     * 获取所有贴纸列表,包括默认贴纸和下载到本地的贴纸和最近使用的贴纸
     */
    private ArrayList<POStick> loadAllSticks() {
        // Order is downloaded stickers reversed, then recent, then bundled. Example: downloaded
        // [D1, D2], recent [R1], bundled [M1] give [D2, D1, R1, M1].
        ArrayList<POStick> _list = new ArrayList<>();
        ArrayList<POStick> maskSticks = null;
        ArrayList<POStick> stickList = SharedPrefs.getRecentSticks();  // 最近使用的贴纸
        ArrayList<POStick> downloadedStickList = null;   // 下载到本地的贴纸
        maskSticks = loadMaskSticks();
        downloadedStickList = SharedPrefs.getDownloadedSticks();
        if (stickList == null) {
            stickList = new ArrayList<>();
        }

        for (POStick s : maskSticks) {
            stickList.add(s);
        }

        if (downloadedStickList != null) {
            for (POStick s : downloadedStickList) {
                // Inserting each downloaded sticker at index 0 reverses their saved order.
                stickList.add(0, s);
            }
        }
        return stickList;
    }

    /**
     * 清除子贴纸的选择状态
     */
    private void clearMaskSelection() {
        // Unselects every recorded sticker frame before a new one is highlighted.
        for (int i = 0; i < maskLayouts.size(); i++) {
            maskLayouts.get(i).setSelected(false);
        }
    }

    /**
     * 下载更新贴纸分类后刷新显示
     */
    public void refreshStickTypes() {
        // Rebuilds the category row from the cache with no network call; the selectedStickId
        // category is clicked again, which refills stickList.
        ArrayList<POStickType> _list = getStickListFromCache();
        if (_list == null) {
            _list = new ArrayList<>();
        }
        POStickType maskStickType = createMaskStickType();
        _list.add(0, maskStickType);
        // 构建所有贴纸列表数据,包括最近使用,下载到本地的和自带的贴纸
        showStickTypes(_list);
    }

    /**
     * 更新贴纸分类更新状态
     */
    private void updateStickTypeStatus(POStickType st) {
        // Stores update_at under "update_key" plus folderName and copies the status into the
        // matching cached category. The stick list is saved under the folder name even when no
        // categories are cached.
        SharedPrefs.putInt("update_key" + st.folderName, st.update_at);

        ArrayList<POStickType> _list = SharedPrefs.getStickTypes();
        ArrayList<POStickType> _newList = new ArrayList<>();

        if (_list != null) {
            for (POStickType _st : _list) {
                if (_st.folderName.equals(st.folderName)) {
                    _st.stickTypeStatus = st.stickTypeStatus;
                }
                _newList.add(_st);
            }
            SharedPrefs.saveStickTypes(_newList);
        }
        SharedPrefs.saveStickList(st.folderName, st.stick_list);
    }


    private HashMap<String,POThemeSingle> themeNames = new HashMap<>();// 已加载的音乐, 按名字索引

    /**
     * Batch-downloads every undownloaded sticker in stickList, skipping child 0, the download-all
     * row. It needs at least one sticker item after that row and cancels pending single downloads
     * first.
     */
    public void showStickTypeDownload(POStickType stickType) {
        int downloadedSize = 0;
        if (stickList != null && stickList.getChildCount() > 1) {
            // A fresh map for this batch; categoryThemes keeps earlier batch maps by folder name.
            currentCategoryThemes = new HashMap<>();
            // circleProgress must already be set by the download-all click.
            progressBars.put(stickType.folderName, circleProgress);
            categoryStickTypes.put(stickType.folderName, stickType);
            if (pendingThemes.size() > 0) {
                for (POThemeSingle theme: pendingThemes){
                    previewActivity.cancelStickDownload(theme.themeDownloadUrl);
                }
            }

            for (int i = 1; i < stickList.getChildCount(); i++) {
                POStick stick;
                FrameLayout layout = (FrameLayout) stickList.getChildAt(i);
                stick = (POStick) layout.getTag();
                // 添加下载任务
                if (!stick.isDownload) {
                    SimpleDraweeView stickView = (SimpleDraweeView) layout.findViewById(R.id.stick_icon);
                    ImageView tipsTxt = (ImageView) layout.findViewById(R.id.download_tips);
                    tipsTxt.setVisibility(View.GONE);

                    DownloadProgressView downloadProgress = (DownloadProgressView) layout.findViewById(android.R.id.progress);
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadProgress.setProgress(0);
                    ImageView dowloadCover = (ImageView) layout.findViewById(R.id.stick_download_cover);
                    dowloadCover.setVisibility(View.VISIBLE);
                    // Existing entries for a URL are kept, but the cover is always replaced.
                    if (!progressViews.containsKey(stick.download_url)) {
                        progressViews.put(stick.download_url, downloadProgress);
                    }
                    if (!tipsViews.containsKey(stick.download_url)) {
                        tipsViews.put(stick.download_url, tipsTxt);
                    }
                    if (coverViews != null) {
                        coverViews.put(stick.download_url, dowloadCover);
                    }

                    // Only stickers whose category has a running batch are counted in that batch's
                    // map.
                    if (categoryStickTypes.containsKey(stick.category)) {
                        currentCategoryThemes.put(stick.download_url, new POThemeSingle(stick));
                        categoryThemes.put(stickType.folderName, currentCategoryThemes);
                    }
                    previewActivity.downloadStick(stick);
                }else{
                    downloadedSize++;
                }
            }
            // Counts the already downloaded share; example: 2 of 5 items give 200/5 = 40, and 3 of
            // 7 give 300/7 = 42 by integer division.
            int progress = downloadedSize*100/(stickList.getChildCount()-1);
            updateStickTypeProgress(stickType.folderName, progress);
        }
    }


    public void updateStickTypeProgress(String type, int progress) {
        // Locks on the context object, the same lock as onStickTypeDownloaded and
        // onThemeDownloaded.
        synchronized (context) {
            if (progressBars.containsKey(type)) {
                progressBars.get(type).setVisibility(View.VISIBLE);
                progressBars.get(type).setProgress(progress);
            }
            // Stored under the folder name, which addMaskDownloadView checks when it rebuilds the
            // row.
            downloadProgress.put(type,progress);
            // At 100 or more the batch is finished through onStickTypeDownloaded with the
            // category's batch entry.
            if (progress >= 100) {
                onStickTypeDownloaded(categoryStickTypes.get(type));
            }
        }
    }

    /**
     * 下载失败或者暂停
     */
    public void onStickTypeRemoved(POStickType stickType) {
        // Undoes a category's batch state: ring, badge, stored percent, batch entry and theme map,
        // then rebuilds the row from the cache. A null type is ignored.
        if (stickType != null) {
            if (progressBars != null && progressBars.containsKey(stickType.folderName)) {
                progressBars.get(stickType.folderName).setVisibility(View.GONE);
                progressBars.remove(stickType.folderName);
            }

            if (downloadTipButtons.containsKey(stickType.download_url)) {
                downloadTipButtons.get(stickType.download_url).setVisibility(View.GONE);
                downloadTipButtons.remove(stickType.download_url);
            }

            if (downloadProgress.containsKey(stickType.download_url)) {
                downloadProgress.remove(stickType.download_url);
            }

            if (categoryStickTypes.containsKey(stickType.folderName)) {
                categoryStickTypes.remove(stickType.folderName);
            }

            Iterator<String> iterator = categoryStickTypes.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                if (key.equals(stickType.folderName)) {
                    iterator.remove();
                    categoryStickTypes.remove(key);
                }
            }
            // Unlike onStickTypeDownloaded, this also drops the category's remaining theme map.
            categoryThemes.remove(stickType.folderName);
            refreshStickTypes();
        }
    }

    /**
     * 贴纸分类下载完成
     */
    public void onStickTypeDownloaded(POStickType stickType) {
        // Same cleanup as onStickTypeRemoved except categoryThemes is kept; then
        // StickFileCleaner.clean runs on the type and the row is rebuilt.
        synchronized (context) {
            if (progressBars != null && progressBars.containsKey(stickType.folderName)) {
                progressBars.get(stickType.folderName).setVisibility(View.GONE);
                progressBars.remove(stickType.folderName);
            }

            if (downloadTipButtons.containsKey(stickType.download_url)) {
                downloadTipButtons.get(stickType.download_url).setVisibility(View.GONE);
                downloadTipButtons.remove(stickType.download_url);
            }

            if (downloadProgress.containsKey(stickType.download_url)) {
                downloadProgress.remove(stickType.download_url);
            }

            if (categoryStickTypes.containsKey(stickType.folderName)) {
                categoryStickTypes.remove(stickType.folderName);
            }

            Iterator<String> iterator = categoryStickTypes.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                if (key.equals(stickType.folderName)) {
                    iterator.remove();
                    categoryStickTypes.remove(key);
                }
            }

            StickFileCleaner.clean(stickType);
            refreshStickTypes();

        }
    }

    public void onMaskSelected(View view) {
        // All frames are cleared first, so exactly one stays selected.
        clearMaskSelection();

        FrameLayout layout = (FrameLayout) view.getParent();
        layout.setSelected(true);
    }

    /**
     * 创建MaskFilter 贴纸 item view
     */
    private FrameLayout createMaskView(POStick stick) {
        // Tags the item and its icon with the POStick and hides progress, cover and tips for
        // downloaded stickers. When the sticker's URL is still in progressViews, the new views
        // replace the old ones so later progress reaches the rebuilt item.
        FrameLayout maskLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.mask_layout, null);
        maskLayout.setTag(stick);

        SimpleDraweeView stickView = (SimpleDraweeView) maskLayout.findViewById(R.id.stick_icon);
        FrameLayout stickLayout = (FrameLayout) maskLayout.findViewById(R.id.stickLayout);
        maskLayouts.add(stickLayout);
        DownloadProgressView progressView = (DownloadProgressView) maskLayout.findViewById(android.R.id.progress);
        ImageView dowloadCover = (ImageView) maskLayout.findViewById(R.id.stick_download_cover);
        ImageView tipsTxt = (ImageView) maskLayout.findViewById(R.id.download_tips);
        if (stick.isDownload) {
            progressView.setVisibility(View.GONE);
            dowloadCover.setVisibility(View.GONE);
            tipsTxt.setVisibility(View.GONE);
        }else {
            dowloadCover.setVisibility(View.VISIBLE);
            tipsTxt.setVisibility(View.VISIBLE);
        }
        if (progressViews.containsKey(stick.download_url)) {
            progressViews.put(stick.download_url, progressView);
            progressView.setVisibility(View.VISIBLE);

            tipsViews.put(stick.download_url, tipsTxt);
            tipsTxt.setVisibility(View.GONE);

            coverViews.put(stick.download_url, dowloadCover);
            dowloadCover.setVisibility(View.VISIBLE);

            // Restores the last percent stored by updateThemeProgress.
            if (downloadProgress.containsKey(stick.download_url)) {
                progressView.setProgress(downloadProgress.get(stick.download_url));
            }
        }

        stickView.setTag(stick);
        stickView.setOnClickListener(stickClickListener);

        // Downloaded stickers load the icon as a local file path, others as a URL, decoded at 100
        // by 100.
        if (stick.icon_url != null){
            if (stick.isDownload){
                ImageLoader.display(stickView, ImageLoader.getFileUri(stick.icon_url), 100, 100);
            }else{
                ImageLoader.display(stickView, ImageLoader.getUri(stick.icon_url), 100, 100);
            }
        }

        return maskLayout;
    }


    private void addMaskDownloadView(POStickType stickType ) {
        // Shows downloading when the folder's batch map still holds stickers, otherwise the
        // download-all prompt, and appends the row to stickList as its first child.
        RelativeLayout maskDownloadLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mask_download_layout,null);
        RelativeLayout downloadLayout = (RelativeLayout) maskDownloadLayout.findViewById(R.id.download_item);
        downloadLayout.setTag(stickType);
        downloadLayout.setOnClickListener(maskDownloadClickListener);

        ImageView downloadImage = (ImageView)  maskDownloadLayout.findViewById(R.id.download_allmask);
        CircularProgressBar circleProgressBar = (CircularProgressBar) maskDownloadLayout.findViewById(R.id.circle_progress);
        circleProgressBar.setPrimaryColor(getResources().getColor(R.color.white));
        TextView downloadText = (TextView) maskDownloadLayout.findViewById(R.id.download_text);
        if (categoryThemes.containsKey(stickType.folderName)) {
            int leaveSize = categoryThemes.get(stickType.folderName).size();
            if (leaveSize > 0) {
                downloadImage.setVisibility(View.GONE);
                circleProgressBar.setVisibility(View.VISIBLE);
                downloadText.setText(R.string.theme_status_downloading);
                if (downloadProgress.containsKey(stickType.folderName)) {
                    int totalSize = stickType.stick_list.size();
                    // 显示进度
                    int progress = 100*(totalSize - leaveSize)/totalSize;
                    circleProgressBar.setProgress(progress);

                }
            } else {
                downloadImage.setVisibility(View.VISIBLE);
                circleProgressBar.setVisibility(View.GONE);
                downloadText.setText(R.string.theme_onekey_download);
            }
        } else {
            downloadImage.setVisibility(View.VISIBLE);
            circleProgressBar.setVisibility(View.GONE);
            downloadText.setText(R.string.theme_onekey_download);
        }

        stickList.addView(maskDownloadLayout);
	}

    public boolean fileExists(String fileName) {
        // A directory at the path also counts as existing.
        File file = new File(fileName);
        return file.exists();
    }

    public void addThemeDownload(POThemeSingle theme) {
        // Uses the item views captured by the last stickClickListener call. A theme whose category
        // has a running batch joins currentCategoryThemes; any other theme becomes a single
        // download in pendingThemes.
        themeDownloadProgress.setVisibility(View.VISIBLE);
        themeDownloadProgress.setProgress(0);
        tipsImage.setVisibility(View.GONE);
        themeDownloadCover.setVisibility(View.VISIBLE);
        // Existing entries keep their old progress and tips views, while the cover is always
        // replaced.
        if (!progressViews.containsKey(theme.themeDownloadUrl)) {
            progressViews.put(theme.themeDownloadUrl, themeDownloadProgress);
        }
        if (!tipsViews.containsKey(theme.themeDownloadUrl)) {
            tipsViews.put(theme.themeDownloadUrl, tipsImage);
        }
        if (coverViews != null ) {
            coverViews.put(theme.themeDownloadUrl, themeDownloadCover);
        }
        if (categoryStickTypes.containsKey(theme.category)) {
            currentCategoryThemes.put(theme.themeDownloadUrl, theme);
            categoryThemes.put(theme.category, currentCategoryThemes);
        }else {
            pendingThemes.add(theme);
        }

    }

    public void updateThemeProgress(POThemeSingle theme, int progress) {
        // The percent is stored even when no view is registered, so a rebuilt item can show it.
        if (progressViews.containsKey(theme.themeDownloadUrl)) {
            progressViews.get(theme.themeDownloadUrl).setVisibility(View.VISIBLE);
            progressViews.get(theme.themeDownloadUrl).setProgress(progress);
        }
        downloadProgress.put(theme.themeDownloadUrl,progress);
    }

    public void onThemeDownloaded(POThemeSingle theme) {
        // Hides progress and shows tips and cover for the URL, then drops its view entries and
        // stored percent. Within a batch the theme leaves its category map; when that map empties,
        // onStickTypeRemoved clears the category's batch state.
        synchronized (context) {
            if (progressViews.containsKey(theme.themeDownloadUrl)) {
                progressViews.get(theme.themeDownloadUrl).setVisibility(View.GONE);
                progressViews.remove(theme.themeDownloadUrl);
            }
            if (tipsViews.containsKey(theme.themeDownloadUrl)) {
                tipsViews.get(theme.themeDownloadUrl).setVisibility(View.VISIBLE);
                tipsViews.remove(theme.themeDownloadUrl);
            }
            if (coverViews.containsKey(theme.themeDownloadUrl)) {
                coverViews.get(theme.themeDownloadUrl).setVisibility(View.VISIBLE);
                coverViews.remove(theme.themeDownloadUrl);
            }

            if (downloadProgress.containsKey(theme.themeDownloadUrl)) {
                downloadProgress.remove(theme.themeDownloadUrl);
            }
            // An absent or empty batch map takes the pendingThemes branch instead.
            if (categoryThemes.containsKey(theme.category) && categoryThemes.get(theme.category) != null && categoryThemes.get(theme.category).size() > 0) {
                HashMap<String, POThemeSingle> leaveThemes = categoryThemes.get(theme.category);
                if (leaveThemes.containsKey(theme.themeDownloadUrl)) {
                    leaveThemes.remove(theme.themeDownloadUrl);
                }
                categoryThemes.put(theme.category, leaveThemes);
                if (leaveThemes.size() == 0) {
                    onStickTypeRemoved(categoryStickTypes.get(theme.category));
                }
            }else{
                pendingThemes.remove(theme);
            }
        }
    }

    public void onThemeRemoved(POThemeSingle theme) {
        // Hides and drops every view entry for the URL. Within a batch the remaining count drives
        // the ring, and when none are left the category is finished through onStickTypeDownloaded.
        if (progressViews.containsKey(theme.themeDownloadUrl)) {
            progressViews.get(theme.themeDownloadUrl).setVisibility(View.GONE);
            progressViews.remove(theme.themeDownloadUrl);
        }
        if (downloadProgress.containsKey(theme.themeDownloadUrl)) {
            downloadProgress.remove(theme.themeDownloadUrl);
        }
        if (tipsViews.containsKey(theme.themeDownloadUrl)) {
            tipsViews.get(theme.themeDownloadUrl).setVisibility(View.GONE);
            tipsViews.remove(theme.themeDownloadUrl);
        }
        if (coverViews.containsKey(theme.themeDownloadUrl)) {
            coverViews.get(theme.themeDownloadUrl).setVisibility(View.GONE);
            coverViews.remove(theme.themeDownloadUrl);
        }
        if (categoryThemes.containsKey(theme.category) && categoryThemes.get(theme.category) != null && categoryThemes.get(theme.category).size() > 0) {
            HashMap<String, POThemeSingle> leaveThemes = categoryThemes.get(theme.category);
            if (leaveThemes.containsKey(theme.themeDownloadUrl)) {
                leaveThemes.remove(theme.themeDownloadUrl);
            }
            categoryThemes.put(theme.category, leaveThemes);
            if (leaveThemes.size() == 0) {
                onStickTypeDownloaded(categoryStickTypes.get(theme.category));
            } else {
                // The batch category's stick_list size is the denominator; example: 8 stickers
                // with 2 left give 100*6/8 = 75.
                int totalCount = categoryStickTypes.get(theme.category).stick_list.size();
                int leaveCount = leaveThemes.size();
                int progress = 100*(totalCount -leaveCount)/totalCount;
                updateStickTypeProgress(theme.category, progress);
            }

        }else{
            // Outside a batch the theme leaves pendingThemes and the category row is rebuilt.
            pendingThemes.remove(theme);
            refreshStickTypes();
        }
    }

    /**
     * 保存贴纸历史记录
     */
    public void saveRecentStick(POStick stick) {
        // Only stickers that are neither bundled nor downloaded are recorded; a recommended
        // sticker counts as downloaded, so it is never recorded.
        if (!containsLocalStick(stick) && !isDownloadedStick(stick)) {
            ArrayList<POStick> _list = SharedPrefs.getRecentSticks();
            if (_list == null) {
                _list = new ArrayList<>();
            }

            // An older entry with the same folder_path is removed so the sticker appears once, at
            // the front.
            for (Iterator<POStick> iterator = _list.iterator(); iterator.hasNext(); ) {
                POStick old_stick = iterator.next();
                if (old_stick.folder_path.equals(stick.folder_path)) {
                    iterator.remove();
                }
            }

            // 保留显示20个
            int stickSize = _list.size();
            // Capped at 20: a full list drops its last entry before the new one goes first, so it
            // stays at 20.
            if (stickSize < 20) {
                _list.add(0, stick);
            } else {
                _list.remove(_list.size() - 1);
                _list.add(0, stick);
            }
            SharedPrefs.saveRecentSticks(_list);
        }
    }


    /**
     * 是否有内置补偿贴纸
     */
    private boolean containsLocalStick(POStick stick) {
        // Compares folder_path against the bundled MaskFilter stickers, so it may wait on
        // AssertService; the scan continues after a match.
        boolean isHas = false;
        ArrayList<POStick> maskStickList = loadMaskSticks();
        for (POStick _s : maskStickList) {
            if (_s.folder_path.equals(stick.folder_path)) {
                isHas = true;
            }
        }
        return isHas;
    }

    /**
     * 是否是下载的贴纸
     */
    private boolean isDownloadedStick(POStick stick) {
        // The RecommendStick category counts as downloaded without any lookup; other stickers
        // match by download_url in the downloaded list.
        if (!stick.category.equals("RecommendStick")) {
            boolean isHas = false;
            ArrayList<POStick> downloadedStickList = SharedPrefs.getDownloadedSticks();
            if (downloadedStickList != null) {
                for (POStick _s : downloadedStickList) {
                    if (_s.download_url.equals(stick.download_url)) {
                        isHas = true;
                    }
                }
            }
            return isHas;
        } else {
            return true;
        }
    }

    public void setMaskSelectedListener(View.OnClickListener listener) {
        maskSelectedListener = listener;
    }

    public void setMaskTypeListener(View.OnClickListener listener) {
        maskTypeListener = listener;
    }


    /**
     * 音乐列表item 里的数据对象
     *
     */
    private class MusicViewHolder {
        /**
         * Caches the row views of list_view_music; the holder is stored as the row's tag and read
         * back by getView and refreshMusicItem.
         */
        private TextView indexText;
        private ImageView coverImage;
        private TextView nameText;
        private TextView typeText;
        private ImageView checkImage;
        private ImageView playButton;
        private CircularProgressBar progressBar;
        private LinearLayout itemLayout;

        MusicViewHolder(View convertView) {
            indexText = (TextView) convertView.findViewById(R.id.tv_index);
            coverImage = (ImageView) convertView.findViewById(R.id.round_img);
            nameText = (TextView) convertView.findViewById(R.id.name);
            typeText = (TextView) convertView.findViewById(R.id.type);
            checkImage = (ImageView) convertView.findViewById(R.id.item_check);
            playButton = (ImageView) convertView.findViewById(R.id.imgProgress);
            progressBar = (CircularProgressBar) convertView.findViewById(R.id.pressBar);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.layout);

        }
    }

    /**
     * 音乐列表适配器
     *
     */

    public class MusicAdapter extends BaseAdapter {
        /**
         * After a load this is musicList itself, so changes made to musicList show after
         * notifyDataSetChanged.
         */
        private List<POThemeSingle> themes;
        public MusicAdapter(List<POThemeSingle> themes) {
            this.themes = themes;
        }

        public void setThemes(List<POThemeSingle> themes_) {
            themes = themes_;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return  themes == null || themes.size() == 0 ? 0 : themes.size();

        }

        @Override
        public Object getItem(int i) {
            return getThemeAt(i);
        }

        public POThemeSingle getThemeAt(int i) {
            // Returns null outside 0 to size-1 instead of throwing.
            if (themes != null && i >= 0 && i < themes.size()) {
                return themes.get(i);
            }
            return null;
        }


        @Override
        public long getItemId(int i) {
            // Every id is 0, so the list does not rely on item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            MusicViewHolder holder;
            // Rows are reused; a new holder is made only for a freshly inflated row.
            if(convertView == null ) {
                convertView= LayoutInflater.from(context).inflate(R.layout.list_view_music, null);
                holder = new MusicViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MusicViewHolder)convertView.getTag();
            }
            final POThemeSingle single = getThemeAt(position);
            final MusicViewHolder clickHolder = holder;

            // 歌名
			holder.nameText.setText(single.themeDisplayName);

            // 歌曲分类
            holder.typeText.setText(single.category);
            // Stores the row index on the theme; refreshMusicItem uses it to find the row.
            single.position = position;

            // Unused items show the cover image; used ones hide it.
            if(!single.isUseed){
                holder.coverImage.setVisibility(View.VISIBLE);
            }else{
                holder.coverImage.setVisibility(View.GONE);

                if(single.isDownloadedMusic()&& !single.isUseed){
                    single.isUseed = true;
                }
            }

            // States are checked in order: bundled, downloading, downloaded, online, then any
            // other.
            if(single.isNestMusic()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);
                holder.typeText.setText(single.category);
                holder.typeText.setVisibility(View.VISIBLE);
            }
			else if (single.isDownloadingMusic()){
				holder.playButton.setEnabled(true);
				holder.playButton.setVisibility(View.VISIBLE);
				holder.playButton.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.typeText.setVisibility(View.GONE);
				// The ring shows the percent held on the theme.
				holder.progressBar.setProgress(single.percent);
			}
			else if (single.isDownloadedMusic()){
				holder.playButton.setEnabled(false);
				holder.progressBar.setVisibility(View.GONE);
				holder.progressBar.setProgress(100);
				holder.playButton.setVisibility(View.GONE);



                holder.typeText.setText(single.category);
                holder.typeText.setVisibility(View.VISIBLE);



			}
			else if(single.isOnlineMusic()){
				holder.playButton.setEnabled(true);
				holder.progressBar.setVisibility(View.GONE);
				holder.typeText.setVisibility(View.GONE);
				holder.playButton.setVisibility(View.VISIBLE);
				holder.playButton.setBackgroundResource(R.drawable.download_music_selector);
			}
			else{
				holder.playButton.setEnabled(true);
				holder.progressBar.setVisibility(View.GONE);
				holder.typeText.setVisibility(View.GONE);
				holder.playButton.setVisibility(View.VISIBLE);
				holder.playButton.setBackgroundResource(R.drawable.download_music_selector);
			}
			// Matched by themeName against the activity's current music; that row becomes
			// musicSelectedIndex and shows the animated check in place of cover and number. The
			// check image's background must be an AnimationDrawable.
			if(previewActivity.musicName !=null && previewActivity.musicName.equals(single.themeName)){

				musicSelectedIndex = position;
                single.isUseed = true;
				holder.checkImage.setVisibility(View.VISIBLE);
                holder.coverImage.setVisibility(View.GONE);
                holder.indexText.setVisibility(View.GONE);
				AnimationDrawable drawable = (AnimationDrawable)  holder.checkImage.getBackground();
				drawable.start();
			}else{


                // Non-selected rows show their 1-based number in italics.
                holder.checkImage.setSelected(false);
				holder.checkImage.setVisibility(View.GONE);
                holder.indexText.setVisibility(View.VISIBLE);

                // Padded to two digits: position 8 shows "09", position 9 shows "10".
                if (position < 9){
                    String number = "0" + (position+1);
                    SpannableString spannableString = new SpannableString(number);
                    StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
                    spannableString.setSpan(styleSpan, 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.indexText.setText(spannableString);
                }else{
                    String number = (position+1)+"";
                    SpannableString spannableString = new SpannableString(number);
                    StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
                    spannableString.setSpan(styleSpan, 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.indexText.setText(spannableString);
                }
			}

            // Bundled or downloaded music is selected; online music with a network starts a
            // download through the activity and turns the row into a 0% ring. A click while
            // downloading, or in any other state, does nothing beyond the analytics events.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 音乐点击数统计
                    Analytics.onEvent(context, "MusicPanel_TotalHits");
                    Analytics.onEventParam(context, "MusicPanel_EachHits", "name", single.themeDisplayName);

                    if (single.isNestMusic()) {
                        selectMusic(single, position);
                    } else if (single.isDownloadedMusic()) {
                        selectMusic(single, position);
                    } else if (!single.isDownloadingMusic()) {
                        if (single.isOnlineMusic()) {
                            // With no network only a toast is shown and the row stays as it is.
                            if (!NetworkUtils.isNetworkAvailable(previewActivity)) {
                                ToastUtils2.showNoNetwork();
                                return;
                            }

							previewActivity.downloadMusic(single);
							clickHolder.playButton.setEnabled(true);
							clickHolder.playButton.setVisibility(View.VISIBLE);
							clickHolder.playButton.setVisibility(View.GONE);
							clickHolder.progressBar.setVisibility(View.VISIBLE);
							clickHolder.typeText.setVisibility(View.GONE);
							clickHolder.progressBar.setProgress(0);
						}
					}
					
				}
			});
            return convertView;
        }
    }

    /**
     * Set by showMusicPanel after the first initMusicList call.
     */
    boolean musicInited = false;
    private ArrayList<POMVandMusicTitle> mvMusicTitles;
    /**
     * -1 means no selection; set by the load task, getView and selectMusic.
     */
    public int musicSelectedIndex = -1;
    private ListView musicListView;



    /**
     * Seeds default music title rows in the database once, guarded by the isInitMusic flag in the
     * "musicandmv" prefs, then starts MusicLoadTask. A failed insert leaves the flag false, so
     * seeding is tried again on the next call.
     */
    public void initMusicList() {

        if(!SharedPrefs.getBoolean(context, "musicandmv", "isInitMusic", false)){
            try{
                initDefaultMusicTitles();
                SharedPrefs.putBoolean(context, "musicandmv", "isInitMusic", true);
            }catch (SQLException e){
                e.printStackTrace();
            }
        }

        // 加载本地缓存数据和网络数据
        new MusicLoadTask().execute();
    }

    /**
     * 插入默认的音乐标题
     */
    void initDefaultMusicTitles() throws SQLException {

        // Inserts nine rows of types "36" to "44" with the same remaining values; the first
        // failing insert throws and stops the rest.
        DbHelper dbHelper = new DbHelper();
        dbHelper.create(new POMVandMusicTitle("36", 0, "0", true));
        dbHelper.create(new POMVandMusicTitle("37", 0, "0", true));
        dbHelper.create(new POMVandMusicTitle("38", 0, "0", true));
        dbHelper.create(new POMVandMusicTitle("39", 0, "0", true));
        dbHelper.create(new POMVandMusicTitle("40", 0, "0", true));
        dbHelper.create(new POMVandMusicTitle("41", 0, "0", true));
        dbHelper.create(new POMVandMusicTitle("42", 0, "0", true));
        dbHelper.create(new POMVandMusicTitle("43", 0, "0", true));
        dbHelper.create(new POMVandMusicTitle("44", 0, "0", true));
    }


    /***********************
     * 音乐列表精选数据加载
     *
     ***********************/
    ArrayList<POThemeSingle> recommendMusicList;
    /**
     * Recommended themes that are not bundled, each mapped to false; its size is the number of
     * leading slots, the index where updateMusicOrder and notifyMusicChanged insert.
     */
    public HashMap<String, Boolean> recommendFlags = new HashMap<>();  // 记住服务器推荐数据;
    /**
     * Recommendations are fetched once per view; later loads reuse recommendMusicList.
     */
    private boolean recommendLoaded = false;

    /**
     * doInBackground builds musicList and the selection index; onPostExecute attaches them to the
     * ListView on the UI thread.
     */
    private class MusicLoadTask  extends AsyncTask<POThemeSingle,  ArrayList<POThemeSingle>, ArrayList<POThemeSingle>> {
        @Override
        protected ArrayList<POThemeSingle> doInBackground(POThemeSingle... themes_) {
            musicList = new ArrayList<POThemeSingle>();
            // themeNames holds only bundled music, so recommendations are checked against bundled
            // names alone.
            themeNames.clear();    // 重新初始化

            // 从assert 加载默认音乐
            ArrayList<POThemeSingle> assertMusicList = ThemeAssetLoader.loadMusic(context, VideoApplication.getInstance().getThemeDir());

            // buildMusicTitleKey assigns mvMusicTitles from the database first; this call then
            // replaces it with the server result.
            mvMusicTitles = FillingApi.getMusicTitles(context, VideoApplication.getToken(), buildMusicTitleKey());


            // 请求服务器推荐数据
            if (!recommendLoaded) {
                recommendMusicList = FillingApi.getMusicList(context, true, VideoApplication.getToken(), 1, 2, "36");
                recommendLoaded = true;
            }

            // Sums cnt over every title but the first; example: counts 5, 3 and 4 give 7.
            if(mvMusicTitles!=null) {
                for (int i = 0; i < mvMusicTitles.size(); i++) {
                    if (i != 0) {
                        musicTotalCount += mvMusicTitles.get(i).cnt;
                    }
                }
            }

            // Bundled music is deduplicated by themeName, first one wins.
            for (POThemeSingle theme : assertMusicList) {
                if(!themeNames.containsKey(theme.themeName)) {
                    themeNames.put(theme.themeName, theme);
                    musicList.add(theme);
                }
            }

            // Higher status first; Collections.sort is stable, so equal statuses keep the loader's
            // order.
            Collections.sort(musicList,new Comparator(){

				@Override
				public int compare(Object arg0, Object arg1) {
					int ret=0;
					 POThemeSingle first=(POThemeSingle)arg0;
					 POThemeSingle second=(POThemeSingle)arg1;
					 if(first.status>second.status){
						 ret= -1;
					 }
					 else if(first.status==second.status){
						 ret=0;
					 }
					 else{
						 ret=1;
					 }
					 return ret;
				}
            	
            });
            
            // 如果有推荐音乐，则推荐音乐放在前面
            if(recommendMusicList!=null&&recommendMusicList.size()>0) {
                // Walking backwards while inserting at 0 keeps server order: [A, B] ends as A, B
                // at the head. Every item is marked isRecommend, but only those not bundled are
                // added and flagged.
                for(int i=recommendMusicList.size()-1;i>=0;i--) {
                    recommendMusicList.get(i).isRecommend = true;
                    if(!themeNames.containsKey(recommendMusicList.get(i).themeName)) {
                        recommendFlags.put(recommendMusicList.get(i).themeName, false);
                        musicList.add(0, recommendMusicList.get(i));
                    }
                }
            }


            // The first themeName match sets musicSelectedIndex; with no match the index keeps its
            // earlier value.
            if(StringUtils.isNotEmpty(previewActivity.musicName)){
                for(int i=0,len=musicList.size();i<len;i++){
                    if(StringUtils.equals(musicList.get(i).themeName, previewActivity.musicName)){
                        musicSelectedIndex = i;
                        break;
                    }
                }
            }
            return musicList;
        }
        @Override
        protected void onPostExecute(ArrayList<POThemeSingle> themes_) {
            // The adapter is created once and later only pointed at the new list.
            if (musicList != null) {
                if (musicAdapter == null) {
                    musicAdapter = new MusicAdapter(musicList);
                } else {
                    musicAdapter.setThemes(musicList);
                }
                musicLoadingLayout.setVisibility(View.GONE);
                musicListView.setVisibility(View.VISIBLE);


                // The header is added before setAdapter, which older Android versions require.
                musicListView.addHeaderView(musicHeaderView);

                musicHeaderView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         previewActivity.openMusicPicker();
                    }
                });

                musicListView.setAdapter(musicAdapter);

                if (musicTotalCount > 0) {
                    musicSizeText.setVisibility(View.VISIBLE);
                    musicSizeText.setText("" + musicTotalCount);
                } else {
                    musicSizeText.setVisibility(View.GONE);
                }

                // Scrolls to the selected row, if any.
                setIndex(musicSelectedIndex);
            }
            super.onPostExecute(musicList);
        }


        /**
         * Joins type and update_at of the music title rows with "|", skipping types "37" and "38",
         * and drops the final "|". Example: type 36 at t1 and type 39 at t2 give "36,t1|39,t2". No
         * rows give "".
         */
        private String buildMusicTitleKey() {
            DbHelper dbHelper = new DbHelper();
            StringBuffer buffer;
            String key;

            mvMusicTitles = (ArrayList<POMVandMusicTitle>) dbHelper.queryForAll(POMVandMusicTitle.class, "isMusic", true);

            if (mvMusicTitles != null && mvMusicTitles.size() > 0) {
                buffer = new StringBuffer();
                for (int i = 0; i < mvMusicTitles.size(); i++) {
                    POMVandMusicTitle mvMusicTitle = mvMusicTitles.get(i);
                    // 过滤掉前两个精选和猜
                     if(!"37".equals(mvMusicTitle.type) &&
                            !"38".equals(mvMusicTitle.type)) {
                        buffer.append(mvMusicTitle.type).append(",").append(mvMusicTitle.update_at).append("|");
                    }
                }
                buffer.deleteCharAt(buffer.length() -1);
                // 类型标题前面的要过滤掉 "37","38".
                key = buffer.toString();
            } else {
                key = "";
            }

            return key;
        }

    }

    /**
     * Total shown in the header; MusicLoadTask adds to it.
     */
    private int musicTotalCount = 0;

    /**
     * 刷新单个音乐条目
     */
    public void refreshMusicItem(POThemeSingle theme) {
        // Maps the theme's adapter index to a visible child: add the header count and subtract the
        // first visible position. Example: position 5, one header, first visible 3 gives child 3.
        // Rows off screen are left for getView.
        if (musicListView != null) {
            int firstVisiblePosition = musicListView.getFirstVisiblePosition();
            int position = theme.position + musicListView.getHeaderViewsCount() - firstVisiblePosition;
            View itemView = musicListView.getChildAt(position);
            if (itemView!=null) {
                // State is read from the adapter's item at that index, not from the theme passed
                // in.
                POThemeSingle single = musicAdapter.getThemeAt(theme.position);
                if (single!=null&&musicListView.getAdapter().getCount() > theme.position) {
                    MusicViewHolder holder = (MusicViewHolder) itemView.getTag();
                    if (single.isDownloadingMusic()) {
                        holder.playButton.setEnabled(true);
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.playButton.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.typeText.setVisibility(View.GONE);
                        holder.progressBar.setProgress(single.percent);
                    } else if (single.isDownloadedMusic()) {
                        holder.playButton.setEnabled(false);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.progressBar.setProgress(100);
                        holder.playButton.setVisibility(View.GONE);
                        holder.typeText.setText(single.category);
                        holder.typeText.setVisibility(View.VISIBLE);
                        holder.coverImage.setVisibility(View.VISIBLE);
                    } else if (single.isOnlineMusic()) {
                        holder.playButton.setEnabled(true);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.typeText.setVisibility(View.GONE);
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.playButton.setBackgroundResource(R.drawable.download_music_selector);
                    } else {
                        holder.playButton.setEnabled(true);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.typeText.setVisibility(View.GONE);
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.playButton.setBackgroundResource(R.drawable.download_music_selector);
                    }
                }
            }
        }
    }
    /**
     * 更新音乐顺序,将精品放到最前面
     */
    public void updateMusicOrder(POThemeSingle theme) {
        // A recommended theme is unflagged and moved to the index equal to the remaining flag
        // count; any other theme is inserted at that index without removing an existing copy.
        // Example: 3 flags, flagged theme moves to index 2.
        if (musicList != null) {
            if(recommendFlags.containsKey(theme.themeName)){
                if (musicList != null) {

                    for(int i=0;i<musicList.size();i++) {
                        if(musicList.get(i).themeName.equals(theme.themeName)){
                            recommendFlags.remove(theme.themeName);
                            musicList.remove(i);
                            musicList.add(recommendFlags.size(),theme);
                        }
                    }

                }

            }else{
                if (musicList != null) {
                    musicList.add(recommendFlags.size(),theme);
                }
            }
        }
    }

    /**
     * Moves each entry with the same themeName to index recommendFlags.size() after unflagging it
     * and redraws the list; the adapter is refreshed only if it exists.
     */
    public void notifyMusicChanged(POThemeSingle theme) {
        if (musicList != null) {
            for(int i=0;i<musicList.size();i++) {
                if(musicList.get(i).themeName.equals(theme.themeName)){
                    recommendFlags.remove(theme.themeName);
                    musicList.remove(i);
                    musicList.add(recommendFlags.size(),theme);
                    if(musicAdapter!=null)
                    musicAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * 选中音乐
     */
    private void selectMusic(POThemeSingle theme,int dex) {
        // Only downloaded or bundled music is handled; other themes change nothing.
        if(theme != null && (theme.isDownloadedMusic() || theme.isNestMusic())){
            final  VideoPreviewActivity2 recorder = previewActivity;
            // Assigned before the file check, so the activity's musicName changes even when the
            // method returns early.
            currentVoiceName = recorder.musicName = theme.themeName;
            currentMusicPath = theme.themeUrl;

            // A path without an .mp3 suffix, in any case, is taken as a folder holding
            // themeName.mp3; example: folder "/m/song" with name "Tune" gives "/m/song/Tune.mp3".
            // If that file is missing the method stops.
            if(!currentMusicPath.toUpperCase().endsWith(".MP3")){
                StringBuffer buffer = new StringBuffer();
                buffer.append(theme.themeUrl).append(File.separator);
                buffer.append(theme.themeName).append(".mp3");
                currentMusicPath = buffer.toString();
                if(!new File(currentMusicPath).exists()){
                    return;
                }
            }
            // The first use of downloaded music is saved to the database, matched by display name.
            if(theme.isDownloadedMusic()&& !theme.isUseed){
                theme.isUseed = true;
                DbHelper dbHelper = new DbHelper<POThemeSingle>();
                HashMap<String, Object> values = new HashMap<>();
                values.put("isUseed", true);
                dbHelper.update(POThemeMusic.class, values, "themeDisplayName", theme.themeDisplayName);
            }
            currentVoiceName = theme.themeName;
            currentMusicName = theme.themeDisplayName;
            // Hands the path, themeName and display name to the activity.
            recorder.setMusic(false, currentMusicPath, currentVoiceName, currentMusicName);

            if(previewActivity != null && previewActivity.statistics != null){
                previewActivity.statistics.yy_special_effect = theme.themeName;
            }
            // The list redraws so the check moves to the new row.
            musicSelectedIndex = dex;
            musicAdapter.notifyDataSetChanged();

        }


    }
    /**
     * Set by selectMusic: currentVoiceName holds the themeName, currentMusicName the display name,
     * currentMusicPath the resolved mp3 path.
     */
    public String currentVoiceName,currentMusicPath,currentMusicName;
    /**
     * dex only decides whether to scroll, with -1 meaning none; the scroll target is
     * musicSelectedIndex, and errors from setSelection are ignored.
     */
    public void setIndex(int dex){
        if(dex!=-1 && musicListView !=null){
            try{
                musicListView.setSelection(musicSelectedIndex);
            }catch (Exception ex){

            }
        }

    }
}
