/*
 * Shows a sliding panel of face materials from the SenseAR material service, with one FaceFragment
 * page per material group behind a tab strip. The constructor loads the groups: with a network it
 * fetches them through getGroup, and without one it holds only the local "Used" group. Pages are
 * built by populatePages on the first show once groups exist, and are rebuilt when a later fetch
 * result is applied on the activity's UI thread. pendingAutoSelect links these steps: before the
 * first show a fetch result is only stored, and the first show clicks the second tab. Selecting a
 * page pushes the current theme into that page's fragment and refreshes it.
 */
package com.yixia.videoeditor.recorder.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.sensetime.sensear.SenseArClient;
import com.sensetime.sensear.SenseArMaterialGroupId;
import com.sensetime.sensear.SenseArMaterialService;
import com.sensetime.sensear.SenseArShortVideoClient;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.ui.FaceFragment;
import com.yixia.videoeditor.recorder.ui.RecorderCallbacks;
import com.yixia.videoeditor.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

// 人脸素材选择面板
public class FaceView extends LinearLayout implements FaceFragment.OnFacePageListener,
        RecorderFaceSlidingTabStrip.PagerSlidingTabStripInterface {

    /**
     * Layout inflated into this view; initViews finds the tab strip and pager inside it.
     */
    private View rootView;

    private FacePagerAdapter adapter;

    private ViewPager viewPager;
    private RecorderFaceSlidingTabStrip tabStrip;

    private Animation enterAnimation, exitAnimation;

    private Context context;

    /**
     * Set by populatePages once fragments exist; show builds pages only while this is false, and
     * the fetch callback rebuilds pages only while it is true.
     */
    private boolean pagesLoaded;

    /**
     * Stays null until the offline path, a fetch success or a fetch failure fills it; its order
     * gives the tab positions, and getTitleSize and the adapter's getCount read its size, so pages
     * must be rebuilt whenever it is replaced.
     */
    private List<SenseArMaterialGroupId> groups;

    public String cancelTag = "cancle";

    /**
     * Filled by populatePages in the same order as groups, so the fragment at index i serves
     * groups.get(i) from the last build.
     */
    private ArrayList<FaceFragment> fragments;

    private FaceFragment.IChangeFaceListener changeFaceListener;

    private boolean pendingAutoSelect;//首次显示时自动选中

    /**
     * 主题相关
     */
    private POThemeSingle theme;
    FaceCountListener faceCountListener;
    private RecorderCallbacks.RecordListener themeListener;

    /**
     * The fetch success callback uses it to reach the UI thread once pendingAutoSelect is false,
     * so setActivity must be called before any such fetch returns.
     */
    private Activity activity;

    //商汤
    private String senseArGroupId = "4196c882848647658bfd905b29a9a27a";
    private String hiddenGroupId = "3472bcd969e6490f8acdca1d2ac154d1";  //ScreenUtils.getDeviceType() 不为 "10" 时从分组中移除

    /**
     * Shared instance from shareInstance; populatePages hands it to every page.
     */
    private SenseArMaterialService materialService;
    private SenseArShortVideoClient shortVideoClient;

    /**
     * The service and client are created before inflating because initViews may call getGroup,
     * which uses materialService at once.
     */
    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        materialService = SenseArMaterialService.shareInstance();
        shortVideoClient = new SenseArShortVideoClient();
        fragments = new ArrayList<FaceFragment>();

        this.context = context;

        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_recorder_face, this, true);
        initViews();
        // Set after initViews so that the first show performs the auto-click on the second tab.
        pendingAutoSelect = true;

        // Binds the short-video client to the service; the cache size on the next line is 100 *
        // 1024 * 1024 = 104,857,600 bytes.
        materialService.configureClientWithType(SenseArClient.Type.ShortVideo, shortVideoClient);
        materialService.setMaterialCacheSize(context, 100 * 1024 * 1024);//设置缓存大小
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tabStrip = (RecorderFaceSlidingTabStrip) rootView.findViewById(R.id.tab_catory_face);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_layout_face);
        // This network check picks the source of the first group list: the online fetch or the
        // local "Used" group alone.
        if (NetworkUtils.isNetworkAvailable(context)) {
            getGroup();//有网络时拉取在线分组
        } else {
            addUsedGroup();  //无网络时只加入“已使用”分组
        }

        enterAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.dialog_push_up_in);

        // When the enter animation ends it is cleared so the view stops holding it.
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
            }
        });

        exitAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.dialog_push_up_out);
        // When the exit animation ends the view is set to GONE and the animation is cleared.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FaceView.this.setVisibility(GONE);
                FaceView.this.clearAnimation();
            }
        });

    }

    @Override
    public boolean isCustomTabEnabled() {
        return false;
    }

    /**
     * The tab title is the mName of the group at the same index, so the tab strip and the groups
     * list must stay in step.
     */
    @Override
    public String getPageTitle(int position) {
        return groups.get(position).mName;
    }

    @Override
    public int getPageIcon(int position) {
        return 0;
    }

    /**
     * Selecting a page binds it, which pushes the theme into its fragment and refreshes it.
     */
    @Override
    public void onPageSelected(int position) {
        bindPage(position);
    }

    @Override
    public int getTitleSize() {
        return groups.size();
    }

    /**
     * 绑定页面
     */
    public void bindPage(int position) {
        // position must be below fragments.size(); indexes match groups as they were at the last
        // populatePages.
        fragments.get(position).setTheme(theme);
        fragments.get(position).refresh();
    }

    /**
     * 显示
     */
    public void show() {
        // Pages are built only once here; later group lists are rebuilt by the fetch callback
        // instead.
        if (groups != null && !pagesLoaded) {
            populatePages();// 加载各分类页面
        }
        this.setVisibility(View.VISIBLE);
        this.startAnimation(enterAnimation);

        // On the first show this clicks child 1 of the tab container. "Used" is always inserted at
        // index 0, so this is the first fetched group; the flag is cleared even when no such child
        // exists.
        if (pendingAutoSelect && tabStrip != null && tabStrip.tabsContainer != null) {
            View itemView = tabStrip.tabsContainer.getChildAt(1);
            if (itemView != null) {
                itemView.performClick();// 首次显示时模拟点击第二个标签
            }
            pendingAutoSelect = false;
        }
        // After the first show a fresh fetch starts when groups is null, empty, or holds exactly
        // one entry. For example, offline construction leaves groups as just ["Used"], which has
        // size 1, so a later show fetches again.
        if (!pendingAutoSelect &&
                (groups == null || (groups != null && groups.size() > 0 && groups.size() < 2)
                || (groups != null && groups.size() <= 0))) {
            getGroup(); //分组不完整时重新拉取
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(View.GONE);
        startAnimation(exitAnimation);
    }

    private void getGroup() {

        // The fetch is asynchronous; on success it prepends "Used", drops the hidden group on most
        // device types and applies the result, and on failure it makes sure "Used" leads the list.
        materialService.fetchAllGroups(new SenseArMaterialService.FetchGroupslListener() {
            @Override
            public void onSuccess(List<SenseArMaterialGroupId> materialGroupIdList) {
                //手动加入“已使用”分组
                SenseArMaterialGroupId senseArMaterialGroupId = new SenseArMaterialGroupId();
                // The "Used" id marks the local group; onFailure and addUsedGroup check for or
                // create the same id.
                senseArMaterialGroupId.mId = "Used";
                senseArMaterialGroupId.mName = context.getResources().getString(R.string.face_use);
                // It is inserted at index 0 so it is the first tab, which leaves index 1 for the
                // first online group.
                materialGroupIdList.add(0, senseArMaterialGroupId);
                //判断是否保留 hiddenGroupId 分组
                if (!"10".equals(ScreenUtils.getDeviceType())) {
                    // On any device type other than "10", entries whose mId equals hiddenGroupId
                    // are removed here.
                    for (int i = 0; i < materialGroupIdList.size(); i++) {
                        if (hiddenGroupId.equals(materialGroupIdList.get(i).mId)) {
                            materialGroupIdList.remove(i);
                        }
                    }
                }

                // Before the first show the list is only stored and no views are touched, because
                // show builds the pages later; after that the update runs on the UI thread, since
                // it rebuilds the pager and clicks a tab.
                if (pendingAutoSelect) {
                    groups = materialGroupIdList;
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            groups = materialGroupIdList;
                            // Pages are rebuilt only if they were already built; otherwise the
                            // next show builds them from this list.
                            if (groups != null && pagesLoaded) {
                                populatePages();//重建分页
                            }

                            if (tabStrip != null && tabStrip.tabsContainer != null) {
                                View itemView = tabStrip.tabsContainer.getChildAt(1);
                                if (itemView != null) {
                                    itemView.performClick();// 模拟点击第二个标签
                                    pendingAutoSelect = false;
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Failure leaves pages untouched and only makes sure groups is non-null with
                // "Used" first; the check looks only at index 0, so a "Used" entry elsewhere is
                // not detected.
                if (groups == null) {
                    groups = new ArrayList<SenseArMaterialGroupId>();
                }
                if (groups.size() > 0
                        && "Used".equals(groups.get(0).mId)) {
                } else {
                    SenseArMaterialGroupId senseArMaterialGroupId = new SenseArMaterialGroupId();
                    senseArMaterialGroupId.mId = "Used";
                    senseArMaterialGroupId.mName = context.getResources().getString(R.string.face_use);
                    groups.add(0, senseArMaterialGroupId);

                }
            }
        });
    }


    private void populatePages() {
        // An empty list builds nothing and leaves pagesLoaded false, so a later show tries again.
        if (groups.size() > 0) {
            pagesLoaded = true;
            fragments.clear();
            for (int i = 0; i < groups.size(); i++) {
                // Each page gets its group id under "EXTRA_ID" and its position under "INDEX",
                // plus the change-face listener, this view and the material service as they stand
                // at build time.
                FaceFragment page = new FaceFragment();
                Bundle args = new Bundle();
                args.putString(
                        "EXTRA_ID",
                        groups.get(i).mId);//分组 id
                args.putInt("INDEX", i);
                page.setArguments(args);
                fragments.add(page);
                page.setChangeFaceListener(changeFaceListener);//设置换脸监听
                page.setOnFacePageListener((FaceFragment.OnFacePageListener) this);
                page.setFaceView(this);
                page.setMaterialService(materialService);
            }

            // Each build uses a new adapter, since an old one keeps its cached fragments.
            // context must be a BaseActivity, or this cast throws ClassCastException.
            adapter = new FacePagerAdapter(((BaseActivity) context)
                    .getSupportFragmentManager());
            // setPagerSlidingTabStripInterface is called before setViewPager so the strip reads
            // titles and the tab count from this view when it lays out its tabs.
            viewPager.setAdapter(adapter);
            viewPager.setVisibility(View.VISIBLE);
            tabStrip.setPagerSlidingTabStripInterface(this);
            tabStrip.setViewPager(viewPager);
        }
    }

    public void setIChangeFaceListener(
            FaceFragment.IChangeFaceListener changeFaceListener) {
        // Only pages built after this call receive the listener, because populatePages hands it
        // out when it creates the fragments.
        this.changeFaceListener = changeFaceListener;
    }

    /** The older recorder's theme listener; these pages pick SenseAR materials, no faceU theme. */
    public void setIChangeFaceListener(RecorderCallbacks.RecordListener themeListener) {
        // Only stored here.
        this.themeListener = themeListener;
    }

    public void setFaceCountListener(FaceCountListener faceCountListener) {
        this.faceCountListener = faceCountListener;
    }

    public interface FaceCountListener {
        /** The older recorder's count of face themes (the built pages do not count them). */
        default void onFaceCountChanged(int count) {
        }
    }

    /**
     * Serves the prebuilt fragments by index. destroyItem is overridden with an empty body, so
     * pages scrolled away are not removed or state-saved by the base adapter.
     */
    public class FacePagerAdapter extends FragmentStatePagerAdapter {

        public FacePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Right after populatePages this equals fragments.size().
            return groups.size();
        }


    }

    /**
     * Offline path: it creates the list if needed and puts "Used" first, so offline the panel
     * shows a single tab.
     */
    private void addUsedGroup() {
        if (groups == null) {
            groups = new ArrayList<SenseArMaterialGroupId>();
        }
        SenseArMaterialGroupId usedGroup = new SenseArMaterialGroupId();
        usedGroup.mId = "Used";
        usedGroup.mName = context.getResources().getString(R.string.face_use);
        groups.add(0, usedGroup);

    }

    public void setActivity(Activity activity) {

        // getGroup's success callback reads this once pendingAutoSelect is false.
        this.activity = activity;
    }


}
