/*
 * Shows one category of background music as a pull-to-refresh list, and lets the user preview a
 * track's audio or start or resume a video project with it. The sort string from the arguments
 * picks the layout, the list view and the data source. The value "-3" reads previously used music
 * from the local database on each resume, and other values page through the server using a context
 * token that UpdateUIList stores after each response. Tapping a row or its buttons checks whether
 * the music and cover packages are unpacked under the app resource folder and downloads them if
 * not. It then either plays the preview through one AudioPlayer with a Timer-driven progress ring,
 * or opens MVVideoPreviewActivity. onActivityCreated must run InitVariable, InitUI and InitObject
 * in that order, because the adapter is built from the list and list view that the earlier steps
 * create.
 */
package com.lorleria.muse.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.solvebex.common.downloadlibrary.DownloadListener;
import com.solvebex.common.downloadlibrary.DownloadManager;
import com.solvebex.common.downloadlibrary.entity.DownloadParam;
import com.lorleria.muse.Interface.MusicListItemClickListener;
import com.lorleria.muse.R;
import com.lorleria.muse.activity.MVVideoPreviewActivity;
import com.lorleria.muse.activity.SelectMusicActivity;
import com.lorleria.muse.adpater.MusicListAdapter;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.common.TrackManager;
import com.lorleria.muse.data.DbMusicItem;
import com.lorleria.muse.data.MusicFileInfo;
import com.lorleria.muse.db.FileInfo;
import com.lorleria.muse.db.GreenDaoUtils;
import com.lorleria.muse.db.UsedMusicInfo;
import com.lorleria.muse.dialog.CommonProgressDialog;
import com.lorleria.muse.dialog.ProjectMusicDialog;
import com.lorleria.muse.net.RequestCallBack;
import com.lorleria.muse.net.RequestManager;
import com.lorleria.muse.net.data.MusicListItem;
import com.lorleria.muse.net.data.MusicListParam;
import com.lorleria.muse.net.data.MusicListRes;
import com.lorleria.muse.view.RoundProgressBar;
import com.lorleria.muse.view.widget.XListView;
import com.lorleria.mvpowerlibrary.media.AudioPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All three kinds of events land here: adapter button callbacks, XListView pull gestures and plain
 * row taps.
 */
public class MusicFragment extends Fragment implements MusicListItemClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener
{
    /**
     * The system uses this no-argument form when it recreates the fragment; onCreate then fills in
     * parentActivity.
     */
    public MusicFragment()
    {

    }

    /**
     * The activity is kept in a field. A fragment recreated by the system uses the no-argument
     * constructor, so onCreate takes parentActivity from getActivity() then.
     */
    @SuppressLint("ValidFragment")
    public MusicFragment(SelectMusicActivity parentActivity)
    {
        this.parentActivity = parentActivity;
    }


    /**
     * Interval in milliseconds of the progress Timer, and also the slack used in OnCompletion:
     * playback that ends within 100 ms of the duration counts as finished.
     */
    private final static int AUDIO_PLAYER_REFRESH_TIME = 100;
    /**
     * Delay in milliseconds between a pull-to-refresh gesture and the reload request.
     */
    private final static int LOADING_DELAY_TIME = 1000;

    /**
     * Builds a separate fragment carrying the sort under the key "sort", which onCreate reads
     * back; the instance it is called on is left unchanged.
     */
    public MusicFragment MusicFragment(String strsort, SelectMusicActivity parentActivity)
    {
        // Supply the music sort as an argument.
        Bundle args = new Bundle();
        args.putString("sort", strsort);
        MusicFragment fragment = new MusicFragment(parentActivity);
        fragment.setArguments(args);
        return fragment;
    }

    XListView listView;
    /**
     * Ring of the row that is currently previewing, as reported through OnProgress.
     */
    RoundProgressBar audioProgressbar;
    /**
     * A single player serves every row, so only one track previews at a time.
     */
    AudioPlayer audioPlayer;

    MusicListAdapter listAdapter;
    /**
     * Stays true until a page returns fewer than 20 items; while it is false, onLoadMore only
     * stops the footer spinner.
     */
    boolean bLoadMore;

    /**
     * Backing list handed to MusicListAdapter; it is cleared and refilled in place, so the adapter
     * sees each change after notifyDataSetChanged.
     */
    ArrayList<MusicListItem> listMusic;

    String musicSort;
    /**
     * Periodic progress updater; null means no updates are scheduled, and every path that replaces
     * it cancels the previous Timer first.
     */
    Timer timer;

    ProjectMusicDialog videodialog;

    /**
     * Position of the row last started for preview; -1 means none yet, so the first tap always
     * takes the switch-tracks branch of MusicAudioProgress.
     */
    int iOldpostion = -1;
    /**
     * Play button of that row, or the one OnProgress last reported; its icon goes back to the
     * pause image when playback stops or moves to another row.
     */
    View mOldView;
    /**
     * Progress ring last reported by OnProgress, kept so it can be zeroed when another row's ring
     * takes over.
     */
    View mOldViewprogress;
    SelectMusicActivity parentActivity;

    /**
     * Paging token sent with each request and replaced by the context the server returns; "0" asks
     * for the first page.
     */
    String musicContext = "0";

    /**
     * Records which button started the pending action: 0 for the preview switch, 1 for the video
     * button or a row tap. Download callbacks read it when they finish, not when they start.
     */
    int iflaginput = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Covers recreation through the no-argument constructor, where the field was never set.
        if (parentActivity == null && getActivity() instanceof SelectMusicActivity)
            parentActivity = (SelectMusicActivity) getActivity();
        Bundle bundle = getArguments();
        bLoadMore = true;
        if(bundle != null)
        {
            // The arguments must hold "sort"; later methods call equals on musicSort without a
            // null check.
            musicSort = bundle.get("sort").toString();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout choice depends on musicSort, so onCreate must already have read it.
        View view = inflater.inflate(switchLayout(), null);
        musicContext = "0";
        bLoadMore = true;
        // Resetting the token and the list makes a recreated view start again from the first page.
        if(listMusic!=null)
            listMusic.clear();
        // Only network sorts show the loading dialog; the callback in netRequestMusicList
        // dismisses it.
        if(!musicSort.equals("-3") && parentActivity.getLoadingProgressDialog()!=null)
            parentActivity.getLoadingProgressDialog().show();
        return view;
    }

    public int switchLayout()
    {

        int iLayout;
        // Each sort has its own layout, and each layout holds an XListView with a matching id that
        // switchListUI looks up.
        switch (musicSort)
        {
            case "1":
                iLayout = R.layout.viewpager_layout;
                break;
            case "2":
                iLayout = R.layout.viewpagergril_layout;
                break;
            case "3":
                iLayout = R.layout.viewpagerlove_layout;
                break;
            case "4":
                iLayout = R.layout.viewpagersad_layout;
                break;
            case "5":
                iLayout = R.layout.viewpagertravel_layout;
                break;
            case "6":
                iLayout = R.layout.viewpagervigorous_layout;
                break;
            case "7":
                iLayout = R.layout.viewpageramerica_layout;
                break;
            case "8":
                iLayout = R.layout.viewpagerjapan_layout;
                break;
            case "9":
                iLayout = R.layout.viewpagerpartysu_layout;
                break;

            case "-3":
                iLayout = R.layout.viewpagervideomusic_layout;
                break;
            // Unknown sorts fall back to the local-music layout.
            default:
            {
                iLayout = R.layout.viewpagervideomusic_layout;
            }
            break;

        }
        return iLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The order matters: InitUI finds listView, and InitObject then builds the adapter over
        // listMusic and listView.
        InitVariable();
        InitUI();
        InitObject();
        // setNestedScrollingEnabled is only available from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            listView.setNestedScrollingEnabled(true);
        }

        if(!musicSort.equals("-3"))
        {
            netRequestMusicList();
        } else
            getLocalDbVideoMusic();
    }

    private void getLocalDbVideoMusic()
    {
        // Rebuilds from scratch, so each resume shows the current table contents without
        // duplicates.
        listMusic.clear();
        //数据库查询上次使用的音乐
        List<UsedMusicInfo> locallistMusic = GreenDaoUtils.getSingleTon().queryMusicAllTable();
        for (UsedMusicInfo item : locallistMusic)
        {
            // Each row stores the music item as JSON; DbMusicItem turns the id and JSON back into
            // a MusicListItem.
            DbMusicItem dbitem = new DbMusicItem(item.getMusicid(), item.getMusicjson());
            MusicListItem musicitem = dbitem.getMusicitem();
            listMusic.add(musicitem);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 网络获取音乐列表
     */
    public void netRequestMusicList()
    {
        MusicListParam param = new MusicListParam(getActivity());
        // The sort string is sent as the server's music group id, so it must parse as an integer
        // here.
        param.setMusicgroupid(Integer.valueOf(musicSort));
        // A page size of 20 matches the threshold UpdateUIList uses to decide that the last page
        // has arrived.
        param.setPagesize(20);
        param.setMusicListContext(musicContext);
        param.setIserc(0);
        RequestManager.getInstance().musicListTab(param, new RequestCallBack(getActivity(),parentActivity.getLoadingProgressDialog())
        {
            @Override
            protected void onRequest(int result, int requestCode, int requestId, Object obj)
            {
                // The callback may run off the UI thread, so all list and dialog work is posted to
                // it; a null result only closes the dialog and leaves the list as it was.
                final MusicListRes res = (MusicListRes) obj;
                if(parentActivity!=null)
                    parentActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (res == null)
                            {
                                if(parentActivity!=null && parentActivity.getLoadingProgressDialog()!=null && parentActivity.getLoadingProgressDialog().isShowing())
                                {
                                    parentActivity.getLoadingProgressDialog().dismiss();
                                }
                            }
                            else{
                                if(parentActivity!=null && parentActivity.getLoadingProgressDialog()!=null && parentActivity.getLoadingProgressDialog().isShowing())
                                {
                                    parentActivity.getLoadingProgressDialog().dismiss();
                                }
                                // Stops the pull header and footer spinners before the new rows
                                // are shown.
                                onLoad();
                                UpdateUIList(res);
                            }
                        }
                    });
            }
        });
    }

    /**
     * 刷新list
     */
    private void UpdateUIList(MusicListRes res)
    {
        if (res.getData() != null)
        {
            int isize = res.getData().size();
            // A short page ends paging. For example, 12 items set bLoadMore to false and show the
            // footer text, while exactly 20 items keep loading enabled.
            if (isize < 20)
            {
                bLoadMore = false;
                listView.getFooterView().setTextViewVisibility(View.VISIBLE);
            } else
                listView.getFooterView().setTextViewVisibility(View.GONE);
            //非空时 同时返回值等于上次上传值 是下拉处理
            if(res.getContext().equals(musicContext))
            {
                listMusic.clear();
            }
            //空值时 是刷新处理
            if(musicContext.equals("0"))
            {
                listMusic.clear();
            }

            // The returned token is stored only after both clear checks, so each check compares
            // against the token that was sent. Example: the first request sends "0", the list is
            // cleared, 20 items are added and the token becomes the server's value. The next
            // load-more sends that token and appends, unless the server echoes it back unchanged.
            musicContext = res.getContext();

            // New items are appended after any rows that were kept.
            for (int i = 0; i < isize; i++)
            {
                MusicListItem item = new MusicListItem();
                item = res.getData().get(i);
                listMusic.add(item);
            }
            listAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Looks up the list view belonging to the current music sort.
     */
    public void switchListUI()
    {
        // The lookup goes through the activity's whole view tree; the per-sort ids keep fragments
        // for different sorts from finding each other's list.
        switch (musicSort)
        {
            case "1":
                listView = (XListView) getActivity().findViewById(R.id.activity_viewpager_listview);
                break;
            case "2":
                listView = (XListView) getActivity().findViewById(R.id.activity_viewpagergril_listview);

                break;
            case "3":
                listView = (XListView) getActivity().findViewById(R.id.activity_viewpagerlove_listview);

                break;
            case "4":
                listView = (XListView) getActivity().findViewById(R.id.activity_viewpagersad_listview);

                break;
            case "5":
                listView = (XListView) getActivity().findViewById(R.id.activity_viewpagertravel_listview);

                break;
            case "6":
                listView = (XListView) getActivity().findViewById(R.id.activity_viewpagervigorous_listview);

                break;
            case "7":
                listView = (XListView) getActivity().findViewById(R.id.activity_viewpageramerica_listview);

                break;
            case "8":
                listView = (XListView) getActivity().findViewById(R.id.activity_viewpagerjapan_listview);
                break;
            case "9":
                listView = (XListView) getActivity().findViewById(R.id.activity_viewpagerpartysu_listview);
                break;
            case "-3":
                listView = (XListView) getActivity().findViewById(R.id.activity_viewpagervideomusic_listview);
                break;

            default:
            {
                listView = (XListView) getActivity().findViewById(R.id.activity_viewpagervideomusic_listview);
            }
            break;
        }
    }

    /**
     * initial ui
     */
    private void InitUI()
    {
        switchListUI();
        // The local list is a single unpaged set, so both pull gestures are turned off for it.
        if (musicSort.equals("-3")) {
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
        }
        else {
            listView.setPullLoadEnable(true);
            listView.setPullRefreshEnable(true);
        }
        // Pull events go to onRefresh and onLoadMore, and row taps go to onItemClick.
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    private void InitVariable()
    {
        listMusic = new ArrayList<MusicListItem>();
    }


    private void InitObject()
    {
        audioPlayer = new AudioPlayer(getActivity());
        audioPlayer.Init(new AudioPlayer.OnVideoPlayListener() {
            @Override
            public void OnCompletion(MediaPlayer mp) {
                int iDuration = mp.getDuration();
                int iCurrent = mp.getCurrentPosition();
                // Playback counts as finished only within 100 ms of the end. For example, a
                // duration of 30000 and a position of 29950 leave 50, so the timer stops, the
                // adapter's click state resets, the ring returns to 0 and the button shows the
                // pause image.
                if (iDuration - iCurrent < AUDIO_PLAYER_REFRESH_TIME) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    listAdapter.setClick();
                    audioProgressbar.setProgress(0);
                    ((ImageButton) mOldView).setImageResource(R.drawable.music_pause_btn);
                }
            }
            @Override
            public void OnErrorListener() {
            }

        });
        // The adapter holds listMusic and listView from the earlier init steps, and reports button
        // taps and row views back through OnViewClick and OnProgress.
        listAdapter = new MusicListAdapter(getActivity(), listMusic, listView,0);
        listView.setAdapter(listAdapter);
        listAdapter.SetOnItemClickListener(this);
    }

    @Override
    public void OnViewClick(View view, MusicListAdapter.MusicItemView itemView)
    {
        //主路径
        String strpath = Constants.FILEPATH_APPRES + "bgmusic/";
        String strcover = Constants.FILEPATH_APPRES + "cover/";
        File file;
        // itemView.postion indexes listMusic directly; unlike onItemClick, there is no header
        // offset.
        MusicListItem item = listMusic.get(itemView.postion);
        //封面检测
        if (item.getCoverurl() != null && !item.getCoverurl().isEmpty())
        {
            strcover += item.getCovermd5();
            file = new File(strcover);
            // A cover counts as present when its md5-named directory exists. Otherwise a
            // background download starts, and this tap carries on without waiting for it.
            if (!file.isDirectory())
                downLoadCoverPackage(item);
        }
        //封面结束

        strpath += item.getPackagemd5();
        // The flag is set before the package check, because the download callback reads it on
        // completion.
        switch (view.getId()) {
            case R.id.music_item_musicswitch_btn:
                iflaginput = 0;
                break;
            case R.id.music_item_videomusic_btn:
                iflaginput = 1;
                break;
            default:
                break;
        }
        file = new File(strpath);
        // An existing package directory means the zip was already fetched and unpacked; the
        // preview plays music.aac inside it.
        if (file.isDirectory())
        {
            switch (view.getId())
            {
                case R.id.music_item_musicswitch_btn:
                    MusicAudioProgress(view, itemView.postion, strpath + "/music.aac");

                    // Stored after playing, so the next tap on the same row toggles playback
                    // instead of restarting it.
                    iOldpostion = itemView.postion;
                    mOldView = view;
                    break;
                case R.id.music_item_videomusic_btn:
                    judgeUnfinishiedVideo(itemView.postion);
                    break;

                default:
                    break;
            }

        } else
        {
            // Only the video button starts a download here; a preview tap on a missing package
            // does nothing.
            if (iflaginput == 1)
                downLoadMusicPackage(item, itemView.postion, view, strpath + "/music.aac");
        }
    }

    private void audioPreviewStatistics(int postion){
        // Reports the sort, row position and music id to TrackManager each time a preview starts.
        TrackManager.traceMusicClipPreview(getActivity(), musicSort, String.valueOf(postion),
                String.valueOf(listMusic.get(postion).getMusicid()));
    }

    private void videoPreviewStatistics(int postion){
        // Reports the sort and music id each time a row leads on to the project check.
        TrackManager.traceMusicClipRecord(getActivity(), musicSort, String.valueOf(listMusic.get(postion).getMusicid()));
    }

    /**
     * 下载音乐
     * @param item
     * @param postion
     * @param viewitem
     * @param strpathaudio
     */
    private void downLoadMusicPackage(MusicListItem item, final int postion, final View viewitem, final String strpathaudio)
    {

        final CommonProgressDialog progressDialog = new CommonProgressDialog(getActivity(), R.style.dialogstyle);
        // The unzip flag is set on the shared manager before the task is queued.
        DownloadManager.getInstance().setUnzipflag(true);
        progressDialog.show();
        progressDialog.setTitle(getString(R.string.loadingtitle));
        progressDialog.setContentText(getString(R.string.upbracket) + item.getMusicname() + getString(R.string.downbracket) + getString(R.string.loadingcontent));
        progressDialog.setBtnText(getString(R.string.dialogcancel), true);
        // The package is saved as its md5 plus ".zip"; the returned DownloadParam is the handle
        // that the cancel button passes back to CancleTask.
        final DownloadParam downloadParam = DownloadManager.getInstance().AddTask(item.getPackageurl(), item.getPackagemd5(), item.getPackagemd5()+".zip", new DownloadListener()
        {
            @Override
            public void OnSuccess(String filePath, String fileName)
            {
                progressDialog.dismiss();
                // The flag is read when the download ends, so the action follows the last button
                // pressed; UI work is posted to the main thread.
                if (iflaginput == 0)
                {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MusicAudioProgress(viewitem, postion, strpathaudio);
                            iOldpostion = postion;
                            mOldView = viewitem;
                        }
                    });
                }
                else if(iflaginput == 1) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            judgeUnfinishiedVideo(postion);
                        }
                    });
                }
            }

            @Override
            public void OnFailed(String reason)
            {
                progressDialog.dismiss();
            }

            @Override
            public void OnProgressSize(long current, long total, String strUrl)
            {
                // The maximum and progress are both reset on every callback, so the bar follows
                // whatever total the manager reports.
                progressDialog.getProgressBar().setMax((int)total);
                progressDialog.getProgressBar().setProgress((int)current);
            }
        });
        progressDialog.setBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The cancel button hands the task handle back to the manager and closes the
                // dialog.
                DownloadManager.getInstance().CancleTask(downloadParam);
                progressDialog.dismiss();
            }
        });
    }

    /**
     *  下载封面
     * @param item
     */
    private void downLoadCoverPackage(MusicListItem item)
    {
        // The callbacks are empty, so the result is only noticed on a later tap, when the cover
        // directory check finds the folder.
        DownloadManager.getInstance().setUnzipflag(true);
        DownloadManager.getInstance().AddTask(item.getCoverurl(), item.getCovermd5(),
                Constants.FILEPATH_APPRES + "cover/", item.getCovermd5()+".zip", new DownloadListener()
                {
                    @Override
                    public void OnSuccess(String filePath, String fileName)
                    {
                    }

                    @Override
                    public void OnFailed(String reason)
                    {

                    }

                    @Override
                    public void OnProgressSize(long current, long total, String strUrl)
                    {

                    }
                });
    }

    /**
     * 判断项目是否需要新建
     * @param postion
     */
    private void judgeUnfinishiedVideo(final int postion)
    {
        if (listMusic.size() == 0)
            return;

        // Each opened music is written to the used-music table, which is the source of the "-3"
        // tab's list; that tab reloads it in onResume.
        UsedMusicInfo info = new UsedMusicInfo();
        info.setMusicid(String.valueOf(listMusic.get(postion).getMusicid()));
        info.setMusicjson(new Gson().toJson(listMusic.get(postion)));
        // 将音乐文件保存到数据库
        GreenDaoUtils.getSingleTon().insertMusicNewData(info);

        videoPreviewStatistics(postion);

        String strMusicid = String.valueOf(listMusic.get(postion).getMusicid());
        //查询相同音乐id集合
        List<FileInfo> unfinishlist = GreenDaoUtils.getSingleTon().getUnfinishedvideo(strMusicid);
        // With no unfinished project for this music id, a new one starts straight away. Otherwise
        // a dialog lets the user choose between the first unfinished project and a new one.
        if (unfinishlist.size() == 0)
        {
            startNewVideo(postion);
        } else
        {
            final FileInfo fileinfo = unfinishlist.get(0);
            // Copies the database record into a MusicFileInfo, the type MVVideoPreviewActivity
            // receives under "fileinfoparam".
            final MusicFileInfo musicFileInfo = new MusicFileInfo();
            musicFileInfo.setId(fileinfo.getId());
            musicFileInfo.setMusicjson(fileinfo.getMusicjson());
            musicFileInfo.setBComposition(fileinfo.getBComposition());
            musicFileInfo.setMusicid(fileinfo.getMusicid());
            musicFileInfo.setFilename(fileinfo.getFilename());
            musicFileInfo.setProjectName(fileinfo.getProjectName());
            //查询项目名字需要加的list
            unfinishlist = GreenDaoUtils.getSingleTon().getProjectNamelist(fileinfo.getProjectName());
            final MusicListItem musiciteminfo = listMusic.get(postion);
            String strname = musiciteminfo.getMusicname();

            videodialog = new ProjectMusicDialog(getActivity(), R.style.dialogstyle, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    switch (view.getId())
                    {
                        case R.id.dialg_close_project_btn:
                            videodialog.dismiss();
                            break;
                        case R.id.music_project_dialog_continue_btn:
                        {
                            videodialog.dismiss();
                            Intent intent = new Intent(getActivity(), MVVideoPreviewActivity.class);
                            // The music JSON is rebuilt from the current list item, so the resumed
                            // project carries that item rather than the JSON stored with the
                            // project.
                            String musicjson = new Gson().toJson(musiciteminfo);
                            musicFileInfo.setMusicjson(musicjson);
                            intent.putExtra("fileinfoparam", musicFileInfo);
                            startActivity(intent);
                        }
                        break;
                        case R.id.music_project_dialog_new_btn:
                            videodialog.dismiss();
                            startNewVideo(postion);
                            break;
                        default:
                            break;
                    }
                }
            }, fileinfo.getStrframeimg(), strname, unfinishlist.size());
            videodialog.show();
        }
    }

    /***
     * 启动拍摄
     * @param postion
     */
    public void startNewVideo(int postion)
    {

        final MusicListItem musiciteminfo = listMusic.get(postion);
        String strMusicName = String.valueOf(listMusic.get(postion).getMusicname());
        // The project name is the music name, an underscore and the current time in milliseconds,
        // so starts in different milliseconds get distinct names.
        String strProjectName = strMusicName + "_" + System.currentTimeMillis();
        MusicFileInfo fileinfo = new MusicFileInfo();
        fileinfo.setProjectName(strProjectName);
        String musicjson = new Gson().toJson(musiciteminfo);
        fileinfo.setMusicjson(musicjson);
        Intent intent = new Intent(getActivity(), MVVideoPreviewActivity.class);
        intent.putExtra("fileinfoparam", fileinfo);
        startActivity(intent);
    }

    @Override
    public void OnProgress(View view, View btnview)
    {
        // The adapter calls this with the row's progress ring and button; either may be null, and
        // only the non-null ones replace the stored views.
        if (view != null)
        {
            // A ring from a different row is zeroed, so only the current row shows progress.
            if(mOldViewprogress!=null && view!=mOldViewprogress){
                ((RoundProgressBar) mOldViewprogress).setProgress(0);
            }
            audioProgressbar = (RoundProgressBar) view;
            mOldViewprogress = audioProgressbar;
        }
        if (btnview != null)
        {
            mOldView = btnview;
        }
    }

    /**
     * 音乐播放处理
     * @param view
     * @param postion
     * @param straudio
     */
    private void MusicAudioProgress(View view, int postion, String straudio)
    {

        // Returns without playing while the fragment is not visible.
        if(!isVisible()){
            return;
        }
        audioPreviewStatistics(postion);
        Log.e("MusicAudioProgress", straudio);
        // A tap on the same row toggles playback. While playing, it stops the player and the
        // timer; while stopped, it restarts the track from the given path and resumes timer
        // updates.
        if (iOldpostion == postion)
        {
            if (audioPlayer.isPlaying())
            {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                audioPlayer.stopPlayer();
                ((ImageButton) view).setImageResource(R.drawable.music_pause_btn);
            } else
            {
                if (timer == null)
                {
                    timer = new Timer();
                    timer.schedule(new MyTimerTask(), AUDIO_PLAYER_REFRESH_TIME, AUDIO_PLAYER_REFRESH_TIME);
                }
                audioPlayer.startPlayer(straudio);
                audioProgressbar.setMax(audioPlayer.getDuration());
                audioProgressbar.setCricleProgressColor(getActivity().getResources().getColor(R.color.musiccolorbgstart));
                ((ImageButton) view).setImageResource(R.drawable.music_paly_btn);
            }

        } else
        {
            // A tap on a different row resets the previous button to the pause image and replaces
            // any running timer. The player is then stopped before the new file starts with the
            // ring at 0.
            if (mOldView != null)
                ((ImageButton) mOldView).setImageResource(R.drawable.music_pause_btn);
            if (timer == null)
            {
                timer = new Timer();
                timer.schedule(new MyTimerTask(), AUDIO_PLAYER_REFRESH_TIME, AUDIO_PLAYER_REFRESH_TIME);
            } else
            {
                timer.cancel();
                timer = new Timer();
                timer.schedule(new MyTimerTask(), AUDIO_PLAYER_REFRESH_TIME, AUDIO_PLAYER_REFRESH_TIME);
            }
            audioPlayer.stopPlayer();
            audioPlayer.startPlayer(straudio);
            // The ring maximum is set from the player's duration right after start; MyTimerTask
            // sets it again on each tick that reports a valid duration.
            audioProgressbar.setMax(audioPlayer.getDuration());
            Log.e("MusicAudioProgress321", String.valueOf(audioPlayer.getDuration()));
            audioProgressbar.setProgress(0);
            audioProgressbar.setCricleProgressColor(getActivity().getResources().getColor(R.color.musiccolorbgstart));
            ((ImageButton) view).setImageResource(R.drawable.music_paly_btn);
        }
    }

    /**
     * Runs on the Timer's own thread and hops to the UI thread to touch views; it returns quietly
     * once the fragment has no activity.
     */
    private class MyTimerTask extends TimerTask
    {

        @Override
        public void run() {
            FragmentActivity activity = getActivity();
            if (activity == null)
                return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (audioProgressbar != null) {
                        Log.e("123456789", String.valueOf(audioPlayer.getDuration()));
                        // Durations of 0 or -1 are skipped, which leaves the ring unchanged for
                        // that tick.
                        if(audioPlayer.getDuration()!=0 && audioPlayer.getDuration()!=-1)
                        {
                            audioProgressbar.setMax(audioPlayer.getDuration());
                            Log.e("123456789", String.valueOf(audioPlayer.getCurrentPosition()));
                            audioProgressbar.setProgress(audioPlayer.getCurrentPosition());
                        }
                    }
                }
            });
        }

    }

    /**
     * Ends both pull indicators; it is called after every non-null response and when load-more
     * finds no further pages.
     */
    private void onLoad()
    {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 刷新数据在线列表
     */
    @Override
    public void onRefresh()
    {
        if(!musicSort.equals("-3"))
        {
            // After a 1000 ms delay the token and the load-more flag reset, so the request fetches
            // page one and UpdateUIList clears the list.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    musicContext = "0";
                    bLoadMore = true;
                    netRequestMusicList();

                }
            }, LOADING_DELAY_TIME);
        }
    }

    @Override
    public void onLoadMore()
    {
        if(!musicSort.equals("-3")) {
            // When paging has ended, the footer spinner still has to be stopped, which is why
            // onLoad is called.
            if (bLoadMore)
                netRequestMusicList();
            else
                onLoad();
        }
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the screen stops the preview and resets the ring and the last button's icon.
        if(audioProgressbar!=null)
        {
            audioProgressbar.setProgress(0);
        }

        if(mOldView!=null){
            audioPlayer.stopPlayer();
            ((ImageButton) mOldView).setImageResource(R.drawable.music_pause_btn);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The local tab reloads on each resume, so music used in the video screen shows up on
        // return.
        if(musicSort.equals("-3"))
        {
            getLocalDbVideoMusic();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        int postion;
        String strpath = Constants.FILEPATH_APPRES + "bgmusic/";
        String strcover = Constants.FILEPATH_APPRES + "cover/";
        File file;
        // The list has a header row, so shift the position by one
        postion = i - 1;
        MusicListItem item;
        // Position -1 is the header row itself and is ignored.
        if (postion != -1)
        {
            item = listMusic.get(postion);
            strpath = strpath + item.getPackagemd5();
            //封面检测
            if (item.getCoverurl() != null && !item.getCoverurl().isEmpty())
            {
                strcover += item.getCovermd5();
                file = new File(strcover);
                if (!file.isDirectory())
                    downLoadCoverPackage(item);
            }
            //结束封面检测
            file = new File(strpath);
            // A present package goes straight to the project check. Otherwise the flag is set to
            // 1, so a successful download then runs the project check.
            if (file.isDirectory())
                judgeUnfinishiedVideo(postion);
            else
            {
                iflaginput = 1;
                //封面检测
                if (item.getCoverurl() != null && !item.getCoverurl().isEmpty())
                {
                    downLoadCoverPackage(item);
                }
                //结束封面检测
                downLoadMusicPackage(item, postion, view, strpath);
            }
        }
    }

    /**
     * 获取当前音乐播放器对象
     * @return
     */
    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    /**
     * Stops playback and its progress timer; it does nothing before InitObject has created the
     * player.
     */
    public void getAudioStop()
    {
        if (audioPlayer != null )
        {
            if (timer != null)
            {
                timer.cancel();
                timer = null;
            }
            audioPlayer.stopPlayer();
        }
    }
}
