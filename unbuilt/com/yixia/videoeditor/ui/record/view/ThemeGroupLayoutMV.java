/*
 * Builds a row of MV theme items and routes taps on them. Construction starts an AsyncTask that
 * fetches the online theme list off the main thread, puts a no-theme entry first, and reads the
 * locally downloaded MVs. Back on the main thread it rebuilds one ThemeView per theme. Taps go
 * through itemClickListener to onThemeClicked. A downloaded theme or the no-theme entry is
 * broadcast to the child views through the inherited observable and passed to changeMvListener,
 * and any other theme goes to ThemeDownloader. The loader replaces downloadedThemes, and
 * setLayoutDownMv appends to it.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ThemeApi;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.record.VideoEditActivity;
import com.yixia.videoeditor.ui.record.theme.ThemeDownloader;
import com.yixia.videoeditor.ui.record.theme.ThemeFileHelper;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ImageUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.DeviceUtils;
import com.yixia.videoeditor.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;

public class ThemeGroupLayoutMV extends ThemeGroupLayout implements LayoutToMvChangeTypeListener
{
    private Context context;
    private ArrayList<POThemeSingle> downloadedThemes = null;
    private File themeDir;
    private int itemMargin;
    private ThemeSelectListener changeMvListener;
    private VideoEditActivity activity;
    private LayoutToMvChangeTypeListener mvTypeListener;

    public ThemeGroupLayoutMV(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ThemeGroupLayoutMV(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Loading starts here, inside the constructor, so it runs before any of the setters below can
     * be called.
     */
    private void init()
    {
        initFields();
        loadThemes();
    }

    public void setFragment(VideoEditActivity activity)
    {
        this.activity = activity;
    }

    public void setChangeMvListener(ThemeSelectListener changeMvListener)
    {
        this.changeMvListener = changeMvListener;
    }
    
    public void setLayoutToMvChangeTypeListener(LayoutToMvChangeTypeListener listener){
    	this.mvTypeListener = listener;
    }

    private void initFields()
    {
        this.themeDir = VideoApplication.getThemeRoot();
        // Left margin applied to every theme item in addThemeView.
        this.itemMargin = DeviceUtils.dipToPx(this.context, 8.0F);

        if (this.downloadedThemes == null)
            this.downloadedThemes = new ArrayList<POThemeSingle>();
    }

    private void loadThemes()
    {
        startLoadingThemes();
    }

    private void onThemeClicked(POThemeSingle themeSingle)
    {
        if (themeSingle != null) {
            // The entry whose sthid is "cancle" is the no-theme entry built by createEmptyTheme,
            // so it is selected without a download. Selection also calls mvTypeListener, which
            // must be set by then.
            if ((isDownloaded(themeSingle)) || (themeSingle.sthid.equals("cancle"))) {
                selectTheme(themeSingle);
                mvTypeListener.onThemeCleared();
            } else {
                downloadMv(themeSingle);
            }
        }
    }

    private void downloadMv(POThemeSingle themeSingle)
    {
        // Only MV themes are downloaded; taps on other undownloaded themes do nothing. The theme
        // is marked as unbought, unlocked and free before it is handed to ThemeDownloader.
        if (themeSingle.isMV()) {
            themeSingle.isBuy = false;
            themeSingle.isLock = false;
            themeSingle.price = 0;
            if (NetworkUtils.isNetworkAvailable(context))
                ThemeDownloader.download(context, "recommend", themeSingle, this.themeDir, VideoApplication.getCurrentUser().token, this.activity, themeSingle.themeType);
            else
                ToastUtils.showToast(R.string.networkerror);
        }
    }

    private void selectTheme(POThemeSingle themeSingle)
    {
        String selectedThemeName = themeSingle.themeName;
        // Each child observer receives a two-element array of the theme name and "true" or "false"
        // from isMV().
        observable.notifyObservers(new String[] { selectedThemeName,String.valueOf(themeSingle.isMV()) });
        this.changeMvListener.onThemeSelected(themeSingle);
    }

    /**
     * Records a finished download, so later taps on that theme select it instead of downloading it
     * again.
     */
    public void setLayoutDownMv(POThemeSingle themeSingle){
    	downloadedThemes.add(themeSingle);
    }
    
    private boolean isDownloaded(POThemeSingle themeSingle)
    {

        boolean isDownDMV = false;
        // Themes are matched by sthid, and the loop stops at the first match; an empty list gives
        // false.
        for (int i = 0; i < downloadedThemes.size(); i++)
        {
        	isDownDMV = downloadedThemes.get(i).sthid.equals(themeSingle.sthid) ? true: false;
        	if (isDownDMV) break;
        }
        return isDownDMV;
    }
    
    private void startLoadingThemes()
    {
        new AsyncTask<Void, Void, Void>()
        {
            private ArrayList<POThemeSingle> loadedThemes;

            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            protected Void doInBackground(Void[] params)
            {
                POThemeSingle empty = createEmptyTheme();
                // The blocking network call runs in doInBackground so it stays off the main
                // thread.
                this.loadedThemes = ThemeApi.getThemeList(ThemeGroupLayoutMV.this.context, VideoApplication.getUserToken(), "50", 1, 20, 15);  
                if (activity != null)
                	activity.themeViews.clear();
         
                if (this.loadedThemes == null)
                    this.loadedThemes = new ArrayList<POThemeSingle>();
                // The no-theme entry is always at index 0, so the list holds at least one item
                // from here on.
                this.loadedThemes.add(0, empty);
                downloadedThemes = ThemeFileHelper.loadDownloadedThemes(ThemeGroupLayoutMV.this.context, new File(themeDir, "Downloads"), "MusicVideoDownloads", -1);
                // Only the empty entry is present: show the locally downloaded MVs instead
                if ((this.loadedThemes != null) && (this.loadedThemes.size() == 1) && (downloadedThemes != null))
                {
                    if (downloadedThemes.size() > 0){
                    	for (int i =0;i<downloadedThemes.size();i++) {
                    		 // Each downloaded theme is inserted at index 1, which reverses their
                    		 // order: downloaded [A, B, C] gives [empty, C, B, A].
                    		 this.loadedThemes.add(1,downloadedThemes.get(i));
                    	}
                    }  
                }
                
                return null;
            }

            protected void onPostExecute(Void v)
            {
                super.onPostExecute(v);
                // Because of the inserted no-theme entry, this check passes whenever
                // doInBackground completed.
                if ((this.loadedThemes != null) && (this.loadedThemes.size() > 0)) {
                    // The overridden removeAllViews also drops the old views as observers before
                    // the new ones are added.
                    ThemeGroupLayoutMV.this.removeAllViews();
                    if(activity != null)
                    	activity.themeViews.clear();
                    for(POThemeSingle themeSingle : loadedThemes)
                        addThemeView(themeSingle, -1);
                    // After a rebuild the children are told the no-theme entry is current, with
                    // "true" as its MV flag.
                    observable.notifyObservers(new String[] { context.getResources().getString(R.string.empty_theme_displayname),String.valueOf(true) });
                }
            }

            private POThemeSingle createEmptyTheme() {
                POThemeSingle singleTheme = new POThemeSingle();
                singleTheme.scid = "";
                singleTheme.sthid = "cancle";
                singleTheme.themeIcon = "";
                singleTheme.banner = "";
                singleTheme.channel_pic = "";
                singleTheme.previewVideoPath = "";
                singleTheme.themeDisplayName = context.getResources().getString(R.string.empty_theme_displayname);
                singleTheme.themeName = context.getResources().getString(R.string.empty_theme_displayname);
                singleTheme.desc = context.getResources().getString(R.string.empty_theme_displayname);
                singleTheme.themeDownloadUrl = "";
                singleTheme.update_time = "";
                singleTheme.themeType = 99;
                singleTheme.isMv = true;
                // When a folder path is found for the no-theme entry, it becomes the entry's
                // themeUrl and themeFolder and its status is set to 0; an empty path leaves those
                // fields unset.
                String emptyThemePath = ThemeFileHelper.getThemeFolder(ThemeGroupLayoutMV.this.context, VideoApplication.getThemeRoot(), singleTheme, "MusicVideoDownloads");
                if (!emptyThemePath.equals("")) {
                    singleTheme.status = 0;
                    singleTheme.themeUrl = emptyThemePath;
                    singleTheme.themeFolder = emptyThemePath;
                }
                return singleTheme;
            }
        }
        .execute(new Void[0]);
    }

    private ThemeView addThemeView(POThemeSingle themeSingle, int index)
    {
        ThemeView view = new ThemeView(this.context, themeSingle);
        if (themeSingle.themeIconResource > 0) {
            view.getIcon().setImageResource(themeSingle.themeIconResource);
        } else {
            view.getUse().setVisibility(8);
            if (StringUtils.isNotEmpty(themeSingle.themeIcon)) {
                view.getIcon().getHierarchy().setPlaceholderImage(R.drawable.theme_image_cycle);
                if ((themeSingle.themeIcon.startsWith("http://")) || (themeSingle.themeIcon.startsWith("https://")))
                {
                    ImageUtils.display(view.getIcon(), UriUtils.fromUrl(themeSingle.themeIcon));
                } else {
                    ImageUtils.display(view.getIcon(), UriUtils.fromPath(themeSingle.themeIcon));
                }
            } else {
                ImageUtils.display(view.getIcon(), UriUtils.fromResource(R.drawable.theme_image_cycle));
            }
        }
        // Online or downloading music themes are tracked in activity.themeViews, which needs
        // setFragment to have been called.
        if ((themeSingle.isOnlineMusic()) || (themeSingle.isDownloadingMusic()))
            this.activity.themeViews.add(view);
        view.refreshDownloadState();
        view.setOnClickListener(this.itemClickListener);
        view.setTag(themeSingle);
        // Both dimensions are WRAP_CONTENT (-2). An index of -1 appends the view, and either
        // addView path registers it as an observer.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.leftMargin = this.itemMargin;
        if (index == -1)
            addView(view, params);
        else
            addView(view, index, params);
        return view;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // The tag set in addThemeView carries the theme, so a click needs no lookup.
            POThemeSingle singleTheme = (POThemeSingle)v.getTag();
            onThemeClicked(singleTheme);
        }
    };
        
    public static abstract interface ThemeSelectListener
    {
        public abstract void onThemeSelected(POThemeSingle paramPOThemeSingle);
    }
	
	/**
	 * Sends the children a one-element array holding only the no-theme display name, unlike the
	 * two-element array sent by selectTheme.
	 */
	@Override
	public void onThemeCleared() {
		//change text
		observable.notifyObservers(new String[] { getContext().getString(R.string.empty_theme_displayname)});
	}
}
