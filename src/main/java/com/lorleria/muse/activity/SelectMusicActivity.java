/*
 * Builds a tabbed music picker: a row of TextView tabs in a horizontal scroll view above a
 * ViewPager with one MusicFragment per music group. Group data comes from a cached JSON string in
 * Constants when one exists, and otherwise from a network request. In both cases dynamicCreate
 * builds the tabs and fragments first, and InitObject then attaches the pager adapter and picks a
 * starting tab. When used-music records exist, a local group with id -3 is put in front of the
 * fetched groups. Changing pages stops audio in any fragment that is playing and restyles the
 * tabs.
 */
package com.lorleria.muse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorleria.muse.R;
import com.lorleria.muse.adpater.MusicViewPager;
import com.lorleria.muse.business.TraceUtils;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.common.NetworkUtils;
import com.lorleria.muse.db.GreenDaoUtils;
import com.lorleria.muse.db.UsedMusicInfo;
import com.lorleria.muse.dialog.LoadingProgressDialog;
import com.lorleria.muse.fragment.MusicFragment;
import com.lorleria.muse.net.RequestCallBack;
import com.lorleria.muse.net.RequestManager;
import com.lorleria.muse.net.data.MusicGroupData;
import com.lorleria.muse.net.data.MusicGrouplistParam;
import com.lorleria.muse.net.data.MusicGrouplistRes;
import com.lorleria.muse.view.ImageButtonView;
import com.lorleria.muse.view.ToastCommom;
import com.lorleria.mvpowerlibrary.common.DimenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: SelectMusicActivity
 * @描述 选择音乐activity
 */
public class SelectMusicActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButtonView btnColse, btnSearch;
    /**
     * Holds the pager's fragments. Entry i belongs to tab textTab[i].
     */
    ArrayList<Fragment> listView;
    ViewPager pagerSortMusic;
    MusicViewPager pagerAdapter;
    /**
     * Filled by dynamicCreate and read by InitObject, so InitObject must run after dynamicCreate.
     */
    List<UsedMusicInfo> locallistMusic;
    LinearLayout layoutMusicsort;
    RelativeLayout layoutTop;
    HorizontalScrollView scrollViewSort;
    LinearLayout layoutnonetwork;
    Button reloadingbtn;

    /**
     * Sized in dynamicCreate to match the group count, including the local group when one is
     * added.
     */
    TextView[] textTab;

    LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // From API 19 the status bar is translucent, so content draws beneath it. From API 21 the
        // layout is also laid out fullscreen with a transparent navigation bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

         setContentView(R.layout.activity_selectmusic_copy);

        //初始化UI
        InitUI();

        // When offline the pager is hidden and the no-network layout shows; its reload button
        // retries through onClick.
        if (NetworkUtils.isNetworkConnect(this)) {
            //初始化网络请求
            NetRequestInit();
        } else {
            pagerSortMusic.setVisibility(View.INVISIBLE);
            layoutnonetwork.setVisibility(View.VISIBLE);
        }

        // Takes the status bar height from the system dimen resource and falls back to 30dp when
        // that resource is not found. The top padding is added only on API 19+, the same versions
        // where the status bar was made translucent.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = DimenUtils.dip2px(this, 30);
        }

        if (Build.VERSION.SDK_INT >= 19){

            layoutTop.setPadding(0, statusBarHeight, 0, 0);
        }


    }

    /**
     * This must run before NetRequestInit, which shows the loading dialog built here.
     */
    private void InitUI() {

        loadingProgressDialog = new LoadingProgressDialog(this, R.style.dialogstyleDimEnabled);

        btnColse = (ImageButtonView) findViewById(R.id.activity_select_music_close_btn);
        btnSearch = (ImageButtonView) findViewById(R.id.activity_search_music_btn);
        pagerSortMusic = (ViewPager) findViewById(R.id.activity_selectmusic_musicbiewpager);
        layoutTop = (RelativeLayout) findViewById(R.id.activity_selectmusic_toplayout);
        layoutMusicsort = (LinearLayout) findViewById(R.id.activity_selectmusic_musicsort_layout);
        scrollViewSort = (HorizontalScrollView) findViewById(R.id.activity_selectmusic_musicsort_scrollview_layout);
        layoutnonetwork = (LinearLayout) findViewById(R.id.selectmusic_nonetwork_layout);
        reloadingbtn = (Button) findViewById(R.id.select_music_reloading);


        // The pager keeps one page on each side of the current one alive.
        pagerSortMusic.setOffscreenPageLimit(1);

        btnColse.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        reloadingbtn.setOnClickListener(this);


        // Clears any tabs in the layout so that the only tabs are the ones dynamicCreate adds.
        layoutMusicsort.removeAllViews();

        listView = new ArrayList<Fragment>();
    }

    /**
     * Creates a new adapter over the fragment list. It then starts on the first fetched group:
     * index 1 when the local group sits at index 0, and index 0 otherwise.
     */
    private void InitObject() {

        pagerAdapter = new MusicViewPager(getSupportFragmentManager());
        pagerAdapter.setFragments(listView);
        pagerSortMusic.setAdapter(pagerAdapter);

            if (locallistMusic.size() > 0){

                // callOnClick runs the tab's own listener, which both restyles the tabs and moves
                // the pager.
                textTab[1].callOnClick();

            }else {

                textTab[0].callOnClick();

            }

        pagerSortMusic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

                // Each page is a MusicFragment, since dynamicCreate adds no other type. Any
                // fragment still playing is stopped, so audio from the page just left does not
                // keep going.
                for (int j = 0; j < listView.size(); j++) {

                    if (((MusicFragment) listView.get(j)).getAudioPlayer() != null && ((MusicFragment) listView.get(j)).getAudioPlayer().isPlaying()) {

                        ((MusicFragment) listView.get(j)).getAudioStop();

                    }
                }

                setChangeTextStyle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The cached JSON is used first, and the network is asked only when the cache string is empty.
     * On the cached path, nothing is built when the parsed data is null.
     */
    private void NetRequestInit() {

        loadingProgressDialog.show();
        loadingProgressDialog.setCommontext(getString(R.string.iconloadingtitle));

        String strTabSort = Constants.getStrTabSortjson();

        if (!strTabSort.isEmpty()){

            Gson gson = new Gson();
            MusicGrouplistRes reslocal = gson.fromJson(strTabSort,MusicGrouplistRes.class);

            if (reslocal.getData() != null){
                pagerSortMusic.setVisibility(View.VISIBLE);
                layoutnonetwork.setVisibility(View.GONE);
                dynamicCreate(reslocal);
                InitObject();
            }

        }else {

            MusicGrouplistParam param = new MusicGrouplistParam(getApplicationContext());
            // Dismisses the loading dialog on any result, then posts the view changes to the main
            // thread with runOnUiThread.
            RequestManager.getInstance().musicGroupList(param, new RequestCallBack(this, loadingProgressDialog) {
                @Override
                protected void onRequest(int result, int requestCode, int requestId, Object obj) {

                    loadingProgressDialog.dismiss();

                    final MusicGrouplistRes res = (MusicGrouplistRes) obj;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null response is treated like being offline: the pager is hidden
                            // and the reload layout shows.
                            if (res == null) {

                                pagerSortMusic.setVisibility(View.INVISIBLE);
                                layoutnonetwork.setVisibility(View.VISIBLE);
                            } else {
                                pagerSortMusic.setVisibility(View.VISIBLE);
                                layoutnonetwork.setVisibility(View.GONE);

                                // A response with null data shows the pager but builds no tabs or
                                // pages.
                                if (res.getData() != null) {

                                    dynamicCreate(res);
                                    InitObject();

                                }
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Inserts into the response's own data list at index 0. For example, groups Pop (id 5) and
     * Rock (id 7) plus two used-music records give tabs [local (-3), Pop, Rock] and fragments for
     * group ids "-3", "5" and "7".
     */
    private void dynamicCreate(MusicGrouplistRes res) {

        List<MusicGroupData> tabsort = res.getData();

       locallistMusic = GreenDaoUtils.getSingleTon().queryMusicAllTable();

        if (locallistMusic.size() > 0) {

            MusicGroupData additem = new MusicGroupData();
            additem.setMusicgroupid(-3);
            additem.setIsrec(0);
            additem.setName(getString(R.string.videoedmusicsort));
            tabsort.add(0, additem);

        }

        int isize = tabsort.size();

        // Sized after the local group is inserted, so the array covers every tab.
        textTab = new TextView[isize];

        for (int i = 0; i < isize; i++) {

            MusicGroupData item = tabsort.get(i);

            // The fragment is given its group id as a string, in the same order as its tab.
            listView.add(new MusicFragment().MusicFragment(String.valueOf(item.getMusicgroupid()), this));

            //模仿tablayout,textview当做itab
            textTab[i] = new TextView(this);

            textTab[i].setText(item.getName());
            //这里用musicgroupid作为自己的Id
            textTab[i].setId(item.getMusicgroupid());
            textTab[i].setClickable(true);

            textTab[i].setTextSize(14);
            textTab[i].setTextColor(getResources().getColor(R.color.white_50));
            //设置tab左右间距
            textTab[i].setPaddingRelative(DimenUtils.dip2px(this, 20), 0, DimenUtils.dip2px(this, 14), 0);

            layoutMusicsort.addView(textTab[i]);

            // The index is copied into a final local so the anonymous listener can capture it.
            final int finalI = i;
            //为textview绑定点击事件
            textTab[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setChangeTextStyle(finalI);
                    // When this changes the page, the pager's listener also runs, stopping playing
                    // audio and restyling the tabs again.
                    pagerSortMusic.setCurrentItem(finalI);
                }
            });

        }

    }

    /**
     * Exposes this activity's loading dialog to other classes.
     */
    public LoadingProgressDialog getLoadingProgressDialog() {
        return loadingProgressDialog;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.activity_select_music_close_btn:
                finish();
                break;

            case R.id.activity_search_music_btn:
                startActivity(new Intent(this, MusicSearchActivity.class));
                overridePendingTransition(R.anim.slide_top_in, R.anim.slide_immobility);
                break;

            case R.id.select_music_reloading:

                // The reload button only re-requests when a network is connected; otherwise it
                // shows a network-error toast.
                if (NetworkUtils.isNetworkConnect(this)) {
                    NetRequestInit();
                } else {
                    ToastCommom.createToastConfig().ToastShowNetWork(this, null, getString(R.string.networkerror));
                }

                break;
        }
    }

    //设置tab的选中
    private void setChangeTextStyle(int i) {

        // Every tab is reset to dim, normal text, and then only tab i is made white and bold.
        int isize = textTab.length;

        for (int j = 0; j < isize; j++) {

            textTab[j].setTextColor(getResources().getColor(R.color.white_50));
            //这里设置字体
            textTab[j].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        textTab[i].setTextColor(getResources().getColor(R.color.white));
        textTab[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        //滚动tab栏,让选中的tab保持可见
        if (i > 3) {
            scrollViewSort.scrollTo(textTab[i - 3].getLeft() + DimenUtils.dip2px(this, 20), 0);
        } else if (i < 3) {
            scrollViewSort.scrollTo(0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

    }


    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Flushes TraceUtils' pending trace data when the picker is destroyed.
        TraceUtils.getInstance().traceflush();

    }
}
