/*
 * Runs a music search screen: a text box with hot words (fetched over the network) and the last
 * few searched words (kept as a JSON list in SharedPreferences), and a results list filled from
 * the search response. Searching hides the main layout and shows results, or shows a related list
 * when the search finds nothing. Tapping a result or its score button checks local folders named
 * by the package md5, downloads the package when missing, then offers to resume an unfinished
 * project or opens a new one in the video preview screen. The play button previews the track's
 * music.aac, and a shared Timer mirrors player progress onto the tapped row's round progress bar
 * every 500 ms.
 */
package com.lorleria.muse.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvebex.common.downloadlibrary.DownloadListener;
import com.solvebex.common.downloadlibrary.DownloadManager;
import com.lorleria.muse.Interface.MusicListItemClickListener;
import com.lorleria.muse.R;
import com.lorleria.muse.adpater.MusicListAdapter;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.common.TrackManager;
import com.lorleria.muse.data.MusicFileInfo;
import com.lorleria.muse.db.FileInfo;
import com.lorleria.muse.db.GreenDaoUtils;
import com.lorleria.muse.db.UsedMusicInfo;
import com.lorleria.muse.dialog.CommonProgressDialog;
import com.lorleria.muse.dialog.LoadingProgressDialog;
import com.lorleria.muse.dialog.ProjectMusicDialog;
import com.lorleria.muse.net.GsonUtil;
import com.lorleria.muse.net.RequestCallBack;
import com.lorleria.muse.net.RequestManager;
import com.lorleria.muse.net.data.HotWordListItem;
import com.lorleria.muse.net.data.HotWordListParam;
import com.lorleria.muse.net.data.HotWordListRes;
import com.lorleria.muse.net.data.MusicListItem;
import com.lorleria.muse.net.data.SearchParam;
import com.lorleria.muse.net.data.SearchRes;
import com.lorleria.muse.view.ImageButtonView;
import com.lorleria.muse.view.NoScrollGridView;
import com.lorleria.muse.view.RoundProgressBar;
import com.lorleria.muse.view.StatusBarUtils;
import com.lorleria.muse.view.ToastCommom;
import com.lorleria.mvpowerlibrary.media.AudioPlayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for clicks, IME actions, the three list views, the adapter's row
 * buttons and text edits, so each callback first works out which view fired.
 */
public class MusicSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        AdapterView.OnItemClickListener, MusicListItemClickListener, TextWatcher {
    private EditText editSearch; //搜索框
    private TextView textSearchCancel; //取消搜索
    private NoScrollGridView hotSearchGrid; //热门搜索词
    private ListView historySearchList; //搜索历史
    private LinearLayout layoutSearchresult; //搜素结果布局
    private RelativeLayout layoutTopSearch; //搜索顶部布局
    private LinearLayout layoutMainSearch; //搜索主布局
    private ImageButtonView clearEditSearch; //清空输入框
    private TextView searchnoresulttitle; //没有搜索结果描述标题
    private TextView searchnoresultcontent; //没有搜索结果描述内容
    private TextView searchhistorytitle; //历史搜索标题
    private ListView resultlist; //搜索列表
    private TextView searchresulttext; //搜索结果
    
    /**
     * Position of the row last given to the player; -1 means none yet, so the first tap always
     * takes the "different row" path in MusicAudioProgress.
     */
    int iOldpostion = -1;
    /**
     * One Timer shared by every preview; it is cancelled and set to null whenever playback stops,
     * and replaced rather than reused because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    Timer timer;
    AudioPlayer audioPlayer; //播放器
    View mOldView; //播放器状态按钮
    View mOldViewprogress; //播放器进度条
    RoundProgressBar audioProgressbar; //播放器进度条
    /**
     * Held so onItemClick can map a tapped grid position back to the hot word's name.
     */
    List<HotWordListItem> hotlist;
    /**
     * Newest-first copy of the saved history; its order matches the history list view rows, so
     * positions from onItemClick index into it directly.
     */
    List<String> historylist;
    LoadingProgressDialog loadingProgressDialog;

    /**
     * Passed to TrackManager as the list type whenever the shown rows are real search hits.
     */
    private final static String MUSIC_SEARCH_RESULT = "-1"; //搜索结果标识
    private final static String MUSIC_SEARCH_RECOMMEND = "-2"; //搜索为空标识
    /**
     * Set on the UI thread by each search response and read by both statistics methods, so it
     * names the list that the row positions come from.
     */
    String strListType; //音乐列表统计类型 -1：搜索结果，-2推荐音乐
    /**
     * The same list object is handed to searchAdapter, so results are refreshed with clear(),
     * add() and notifyDataSetChanged(); assigning a new list here would leave the adapter showing
     * the old rows.
     */
    List<MusicListItem> searchresultlist;
    MusicListAdapter searchAdapter;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    ProjectMusicDialog videodialog;
    /**
     * Written before every download or project step; only the value 1 makes a finished package
     * download continue to judgeUnfinishiedVideo.
     */
    int iflaginput; //1：视频配乐  0：播放声音

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_search_layout);
        StatusBarUtils.setWindowStatusBar(this);
        loadingProgressDialog = new LoadingProgressDialog(this, R.style.dialogstyleDimEnabled);
        hotlist = new ArrayList<>();
        historylist = new ArrayList<>();
        layoutTopSearch = (RelativeLayout) findViewById(R.id.music_search_top_layout);
        layoutMainSearch = (LinearLayout) findViewById(R.id.music_search_main_layout);
        textSearchCancel = (TextView) findViewById(R.id.music_item_search_cancel_text);
        editSearch = (EditText) findViewById(R.id.music_item_search_edit);
        layoutSearchresult = (LinearLayout) findViewById(R.id.activity_search_result_layout);
        hotSearchGrid = (NoScrollGridView) findViewById(R.id.activity_selectmusic_hotsearch_gridview);
        historySearchList = (ListView) findViewById(R.id.activity_selectmusic_historydearch_listview);
        resultlist = (ListView) findViewById(R.id.activity_selectmusic_searchresult_list);
        searchresulttext = (TextView) findViewById(R.id.activity_search_result_title);
        searchnoresulttitle = (TextView) findViewById(R.id.activity_search_music_no_musiclist_text);
        searchnoresultcontent = (TextView) findViewById(R.id.activity_search_music_no_musiclist_content_text);
        searchhistorytitle = (TextView) findViewById(R.id.activity_search_searchhistory_title);
        clearEditSearch = (ImageButtonView) findViewById(R.id.music_item_edit_clear_btn);

        textSearchCancel.setOnClickListener(this);
        editSearch.addTextChangedListener(this);
        editSearch.setOnEditorActionListener(this);
        resultlist.setOnItemClickListener(this);
        historySearchList.setOnItemClickListener(this);
        hotSearchGrid.setOnItemClickListener(this);
        clearEditSearch.setOnClickListener(this);
        searchresultlist = new ArrayList<>();
        // The adapter also gets the ListView and the mode flag 1; searchresultlist is shared with
        // it by reference (see the field).
        searchAdapter = new MusicListAdapter(MusicSearchActivity.this, (ArrayList) searchresultlist,
                resultlist, 1);
        resultlist.setAdapter(searchAdapter);
        // Both lists load right away: the hot words over the network and the history from local
        // storage.
        getHotwordList();
        getHistroywordList();
        searchAdapter.SetOnItemClickListener(this);
        // One player serves every row; switching rows goes through stopPlayer before startPlayer
        // in MusicAudioProgress.
        audioPlayer = new AudioPlayer(this);
        audioPlayer.Init(new AudioPlayer.OnVideoPlayListener() {
            @Override
            public void OnErrorListener() {

            }

            @Override
            public void OnCompletion(MediaPlayer mp) {
                // A completion event counts as the true end only when the duration is known (not 0
                // or -1) and the position is within 500 ms of it; for example duration 30000 and
                // position 29800 gives 200 and resets the row, while position 10000 gives 20000
                // and is ignored.
                int duration = mp.getDuration();
                int progress = mp.getCurrentPosition();
                if (duration != 0 && duration != -1 && Math.abs(duration - progress) < 500) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = null;
                    // Uses the bar and button last stored by OnProgress and OnViewClick, which
                    // belong to the row that was playing.
                    audioProgressbar.setProgress(0);
                    ((ImageButton) mOldView).setImageResource(R.drawable.music_pause_btn);
                }
            }
        });
        // The no-result texts and the clear button start hidden; afterTextChanged and the search
        // callbacks toggle them after that.
        searchnoresulttitle.setVisibility(View.GONE);
        searchnoresultcontent.setVisibility(View.GONE);
        clearEditSearch.setVisibility(View.GONE);
    }

    //热门搜索列表
    private void getHotwordList() {
        // The callback may arrive off the main thread, so the view work is posted with
        // runOnUiThread; a null response leaves the grid unchanged.
        RequestManager.getInstance().hotwordList(new HotWordListParam(MusicSearchActivity.this),
                new RequestCallBack(MusicSearchActivity.this, loadingProgressDialog) {
                    @Override
                    protected void onRequest(int result, int requestCode, int requestId,
                                             final Object obj) {
                        final HotWordListRes res = (HotWordListRes) obj;
                        if (res != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Replaces hotlist with the response data before the adapter
                                    // is built, so grid positions and hotlist indexes stay in
                                    // step.
                                    hotlist = res.getData();
                                    // Each hot word becomes a one-key map whose "text" value
                                    // SimpleAdapter binds to R.id.hot_search_text.
                                    ArrayList<HashMap<String, Object>> hotsearchlist = new ArrayList<HashMap<String, Object>>();
                                    for (int i = 0; i < res.getData().size(); i++) {
                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        map.put("text", res.getData().get(i).getName());
                                        hotsearchlist.add(map);
                                    }
                                    SimpleAdapter simpleAdapter = new SimpleAdapter(MusicSearchActivity.this,
                                            hotsearchlist,R.layout.hot_search_item_layout,
                                            new String[] { "text" },
                                            new int[]{R.id.hot_search_text}
                                            );
                                    hotSearchGrid.setAdapter(simpleAdapter);
                                }
                            });
                        }
                    }
                }
        );
    }

    //历史搜索列表
    private void getHistroywordList() {
        // History is stored under key "historylist" in the "localfile" preferences as a JSON
        // array, oldest first, as written by onEditorAction.
        SharedPreferences setting = getSharedPreferences("localfile", Context.MODE_PRIVATE);
        String strjson = setting.getString("historylist", "");
        historylist.clear();
        if(!strjson.isEmpty()){
            Type listType = new TypeToken<List<String>>(){}.getType();
            List<String> list= GsonUtil.createGson().fromJson(strjson, listType);
            // Reversing puts the newest search at the top; for stored ["a","b","c"] the list shows
            // c, b, a, and historylist matches that order for click lookups.
            Collections.reverse(list);
            historylist = list;
            // Every row gets the same history icon plus the word, bound by key to the image and
            // text views of history_search_item_layout.
            ArrayList<HashMap<String, Object>> imagelist = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("image", R.drawable.music_history_icon);
                map.put("text", list.get(i));
                imagelist.add(map);
            }
            SimpleAdapter simpleAdapter2 = new SimpleAdapter(MusicSearchActivity.this, imagelist, R.layout.history_search_item_layout,
                    new String[]{"image", "text"},
                    new int[]{R.id.history_search_item_imageview, R.id.history_search_item_textview});
            historySearchList.setAdapter(simpleAdapter2);
            searchhistorytitle.setVisibility(View.VISIBLE);
        }
        else{
            // With nothing saved, only the title is hidden; the list view keeps whatever adapter
            // it already had.
            searchhistorytitle.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_item_search_cancel_text:
                // The cancel text closes the screen with its own animation pair, different from
                // the pair used in onBackPressed.
                finish();
                overridePendingTransition(R.anim.slide_immobility, R.anim.slide_top_out);
                break;
            case R.id.music_item_edit_clear_btn:
                // Setting empty text triggers afterTextChanged, which stops any preview and
                // switches back to the hot and history layout.
                editSearch.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Also called directly from onItemClick with a null KeyEvent, so the event argument must
        // not be used here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A keyword is accepted only if it is non-empty and contains no space character;
            // anything else, such as "rock band", shows the search error toast instead.
            if (!textView.getText().toString().isEmpty() && !textView.getText().toString().contains(" ")) {
                //搜索统计
                TrackManager.traceMusicSearchAct(MusicSearchActivity.this, textView.getText().toString());
                // The stored history is read back before saving so that a repeated keyword is not
                // saved twice.
                SharedPreferences setting = getSharedPreferences("localfile", Context.MODE_PRIVATE);
                String strjson = setting.getString("historylist", "");
                List<String> listjson = new ArrayList<>();
                if (!strjson.isEmpty()) {
                    Type listType = new TypeToken<List<String>>() {}.getType();
                    listjson = GsonUtil.createGson().fromJson(strjson, listType);
                    if (listjson.size() > 6) {}
                    // An entry equal to the keyword is removed here, so searching an old word
                    // again moves it to the newest end.
                    for (int j = 0; j < listjson.size(); j++) {
                        if (textView.getText().toString().equals(listjson.get(j))) {
                            listjson.remove(j);
                        }
                    }
                }
                // Captured as final because the no-result runnable below puts it into the message
                // text.
                final String keyword = textView.getText().toString();
                editSearch.setSelection(keyword.length());
                //保存历史
                if(listjson.size() > 4){
                    // The list is capped at five: with five entries already stored the oldest
                    // (index 0) is dropped before adding, so ["a","b","c","d","e"] plus "f"
                    // becomes ["b","c","d","e","f"].
                    listjson.remove(0);
                }
                listjson.add(keyword);
                String strlist = GsonUtil.createGson().toJson(listjson);
                SharedPreferences.Editor editor = setting.edit();
                editor.putString("historylist", strlist);
                // commit() writes the history at once, before the search request starts.
                editor.commit();

                // The dialog is shown here and dismissed first thing in the callback, whatever the
                // result code.
                loadingProgressDialog.show();
                loadingProgressDialog.setCommontext(getString(R.string.searchloadingtitle));
                SearchParam param = new SearchParam(MusicSearchActivity.this);
                param.setKeyword(textView.getText().toString());
                RequestManager.getInstance().searchKeyRes(param,
                        new RequestCallBack(MusicSearchActivity.this, loadingProgressDialog) {
                            @Override
                            protected void onRequest(int result, int requestCode, int requestId,
                                                     final Object obj) {
                                final SearchRes res = (SearchRes) obj;
                                loadingProgressDialog.dismiss();
                                // Only result code 1 updates the screen; any other code leaves the
                                // current layout as it is apart from closing the dialog.
                                if (1 == result) {
                                    // A non-null hit list, even an empty one, is shown as a normal
                                    // result with its count in the header.
                                    if (res != null && res.getData().getData() != null) {
                                        final int isize = res.getData().getData().size();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Marks the rows as search hits for the statistics
                                                // calls made when a row is later previewed or
                                                // scored.
                                                strListType = MUSIC_SEARCH_RESULT;
                                                searchnoresulttitle.setVisibility(View.GONE);
                                                searchnoresultcontent.setVisibility(View.GONE);
                                                searchresultlist.clear();
                                                // The header joins two string resources around the
                                                // count, for example 12 hits gives totalsearch +
                                                // "12" + musicnum.
                                                searchresulttext.setText(getString(R.string.totalsearch) + String.valueOf(isize)
                                                        + getString(R.string.musicnum));
                                                for (int i = 0; i < isize; i++) {
                                                    searchresultlist.add(res.getData().getData().get(i));
                                                }
                                                searchAdapter.notifyDataSetChanged();
                                                //键盘收起键盘
                                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                // Hides the soft keyboard so the result list is not
                                                // covered, then swaps the main layout for the result
                                                // layout.
                                                imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
                                                layoutMainSearch.setVisibility(View.GONE);
                                                layoutSearchresult.setVisibility(View.VISIBLE);
                                            }
                                        });

                                    }
                                    else if(res.getData().getData() == null){
                                        //搜索结果为空
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A null hit list is treated as "no result": the
                                                // rows shown come from the relevant list and are
                                                // marked as recommendations for statistics.
                                                strListType = MUSIC_SEARCH_RECOMMEND;
                                                searchnoresulttitle.setVisibility(View.VISIBLE);
                                                searchnoresultcontent.setVisibility(View.VISIBLE);
                                                // The message wraps the searched keyword between two
                                                // string resources.
                                                searchnoresultcontent.setText(getString(R.string.searchnoresultbefore) + keyword +
                                                        getString(R.string.searchnoresultafter));
                                                searchresulttext.setText(getString(R.string.searchrecommed));

                                                searchresultlist.clear();
                                                int isize = res.getData().getRelevantlist().size();
                                                for (int i = 0; i < isize; i++) {
                                                    searchresultlist.add(res.getData().getRelevantlist().get(i));
                                                }
                                                searchAdapter.notifyDataSetChanged();
                                                //键盘收起键盘
                                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
                                                layoutMainSearch.setVisibility(View.GONE);
                                                layoutSearchresult.setVisibility(View.VISIBLE);
                                            }
                                        });

                                    }

                                }
                            }
                        }
                );
            }
            else {
                ToastCommom.createToastConfig().ToastShowNetWork(MusicSearchActivity.this, null, getString(R.string.searcherror));
            }
        }
        // Returning false lets the editor carry on with its default handling of the action as
        // well.
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Back leaves with a different enter animation from the cancel text.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_top_out);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final String strpath;
        // The source list is told apart by comparing the tapped row's parent with each list view;
        // anything else is treated as the result list.
        if(hotSearchGrid == view.getParent()){
            String strtext = hotlist.get(position).getName();
            editSearch.setText(strtext);
            // A hot word or history word fills the box and runs the same search path as the
            // keyboard search key, including saving history.
            onEditorAction(editSearch, EditorInfo.IME_ACTION_SEARCH, null);
        }
        else if(historySearchList == view.getParent()){
            // historylist is newest-first, matching the rows built in getHistroywordList.
            String strtext = historylist.get(position);
            editSearch.setText(strtext);
            onEditorAction(editSearch, EditorInfo.IME_ACTION_SEARCH, null);
        }
        else {
            // Packages live under FILEPATH_APPRES in "bgmusic/" and covers in "cover/", each in a
            // folder named by its md5.
            strpath = Constants.FILEPATH_APPRES + "bgmusic/";
            String strcover = Constants.FILEPATH_APPRES + "cover/";
            final MusicListItem item = searchresultlist.get(position);
            //封面包
            if (item.getCoverurl() != null && !item.getCoverurl().isEmpty()) {
                strcover = strcover + item.getCovermd5();
                // The cover is requested only when a cover URL exists and its md5 folder is not
                // yet present; it does not block the music step.
                if (!new File(strcover).isDirectory()) {
                    downLoadCoverPackage(item);
                }
            }
            //音乐包
            final String strUrl = strpath + item.getPackagemd5();
            // Set to 1 so that, if a download is needed, its success callback goes on to the
            // project step.
            iflaginput = 1;
            // An existing package folder counts as ready and goes straight to the project step;
            // otherwise the package is downloaded first.
            if (new File(strUrl).isDirectory()) {
                //判断是否存在未完成的视频
                judgeUnfinishiedVideo(position);
            } else {
                downLoadMusicPackage(item, position, view, strUrl + "/music.aac");
            }
        }
    }

    //下载音乐包
    private void downLoadMusicPackage(MusicListItem item, final int postion, final View viewitem, String strpathaudio) {
        // A cancellable progress dialog is shown for the whole package download and closed on
        // success or failure.
        final CommonProgressDialog progressDialog = new CommonProgressDialog(this, R.style.dialogstyle);
        // The flag is set on the shared DownloadManager instance before the task is added.
        DownloadManager.getInstance().setUnzipflag(true);
        progressDialog.show();
        progressDialog.setTitle(getString(R.string.loadingtitle));
        progressDialog.setContentText(getString(R.string.upbracket) + item.getMusicname() + getString(R.string.upbracket)
                + getString(R.string.loadingcontent));
        progressDialog.setBtnText(getString(R.string.dialogcancel), true);

        // The task is keyed by the package md5 and saved as "<md5>.zip"; the folder later checked
        // in bgmusic/ carries the same md5.
        DownloadManager.getInstance()
                .AddTask(item.getPackageurl(), item.getPackagemd5(),
                        item.getPackagemd5() + ".zip",
                        new DownloadListener() {
                            // Whichever button started the download, iflaginput is read when the
                            // download finishes, so a later tap that changes it also changes what
                            // happens here.
                            public void OnSuccess(String url, String filePath) {
                                progressDialog.dismiss();
                                if (iflaginput == 0) { //播放声音
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    });

                                }
                                else if (iflaginput == 1) { //配乐
                                    // Continues to the project step with the row position saved
                                    // when the download began.
                                    judgeUnfinishiedVideo(postion);
                                }
                            }

                            public void OnFailed(String message) {
                                progressDialog.dismiss();
                            }

                            public void OnProgressSize(long current, long total,
                                                       String strUrl) {
                                // The long byte counts are cast to int for the progress bar, and
                                // the maximum is set again on every progress event.
                                progressDialog.getProgressBar().setMax((int) total);
                                progressDialog.getProgressBar().setProgress((int) current);
                            }
                        });

    }

    //判断未完成的视频
    private void judgeUnfinishiedVideo(int postion) {
        //视频配乐统计
        videoPreviewStatistics(postion);
        // Records the chosen track as used, storing its id and the whole list item as JSON through
        // GreenDaoUtils, before looking for unfinished work.
        UsedMusicInfo info = new UsedMusicInfo();
        // The statistics call above reads searchresultlist and strListType, so it must run while
        // the same results are still shown.
        info.setMusicid(String.valueOf(searchresultlist.get(postion).getMusicid()));
        info.setMusicjson(new Gson().toJson(searchresultlist.get(postion)));
        GreenDaoUtils.getSingleTon().insertMusicNewData(info);
        String strMusicid = String.valueOf(searchresultlist.get(postion).getMusicid());
        // Unfinished projects are looked up by music id; none means a new project opens at once
        // without a dialog.
        List<FileInfo> unfinishlist = GreenDaoUtils.getSingleTon().getUnfinishedvideo(strMusicid);
        if (unfinishlist.size() == 0) {
            startNewVideo(postion);
        } else {
            // Only the first unfinished project is offered for resuming; the dialog also gets its
            // frame image, the track name and the total count.
            FileInfo fileinfo = unfinishlist.get(0);
            final MusicFileInfo musicfileinfo = new MusicFileInfo();
            musicfileinfo.setFilename(fileinfo.getFilename());
            musicfileinfo.setMusicid(fileinfo.getMusicid());
            musicfileinfo.setMusicjson(fileinfo.getMusicjson());
            musicfileinfo.setId(fileinfo.getId());
            final MusicListItem musiciteminfo = searchresultlist.get(postion);
            String strname = getString(R.string.videospacetwo) + musiciteminfo.getMusicname();
            // The dialog offers three choices: new project, continue, or close; both project
            // choices end by opening MVVideoPreviewActivity.
            videodialog = new ProjectMusicDialog(MusicSearchActivity.this, R.style.dialogstyle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.music_project_dialog_new_btn:
                            videodialog.dismiss();
                            startNewVideo(postion);
                            break;
                        case R.id.music_project_dialog_continue_btn:
                            videodialog.dismiss();
                            Intent intent = new Intent(MusicSearchActivity.this, MVVideoPreviewActivity.class);
                            String musicjson = new Gson().toJson(musiciteminfo);
                            // The saved project keeps its file name and id, but its music JSON is
                            // replaced with the item now shown in the results before being passed
                            // on.
                            musicfileinfo.setMusicjson(musicjson);
                            intent.putExtra("fileinfoparam", musicfileinfo);
                            startActivity(intent);
                            // This screen closes after handing the project to the preview screen,
                            // for both resume and new.
                            finish();
                            break;
                        case R.id.dialg_close_project_btn:
                            videodialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            }, fileinfo.getStrframeimg(), strname, unfinishlist.size());
            videodialog.show();
        }
    }

    //开启新视频
    public void startNewVideo(int postion) {
        // The project name is the music name plus "_" and the current time in milliseconds, for
        // example "Song_12345", which keeps names from repeated picks apart.
        final MusicListItem musiciteminfo = searchresultlist.get(postion);
        String strMusicName = String.valueOf(searchresultlist.get(postion).getMusicname());
        String strProjectName = strMusicName + "_" + System.currentTimeMillis();
        MusicFileInfo fileinfo = new MusicFileInfo();
        fileinfo.setProjectName(strProjectName);
        String musicjson = new Gson().toJson(musiciteminfo);
        fileinfo.setMusicjson(musicjson); //配乐信息
        // The preview screen receives a MusicFileInfo with only the project name and music JSON
        // set under "fileinfoparam".
        Intent intent = new Intent(MusicSearchActivity.this, MVVideoPreviewActivity.class);
        intent.putExtra("fileinfoparam", fileinfo);
        startActivity(intent);
        finish();
    }

    //adapter 点击图标时间监听
    @Override
    public void OnViewClick(View view, MusicListAdapter.MusicItemView itemView) {
        // Called by the adapter for the two row buttons; itemView.postion gives the row in
        // searchresultlist.
        String strpath = Constants.FILEPATH_APPRES + "bgmusic/";
        String strcover = Constants.FILEPATH_APPRES + "cover/";
        final String strUrl;
        //列表信息
        final MusicListItem item = searchresultlist.get(itemView.postion);
        //封面包
        if (item.getCoverurl() != null && !item.getCoverurl().isEmpty()) {
            strcover = strcover + item.getCovermd5();
            if (!new File(strcover).isDirectory()) {
                downLoadCoverPackage(item);
            }
        }
        //音乐包
        strUrl = strpath + item.getPackagemd5();

        // The button decides iflaginput: the music switch button sets 0 (preview) and the score
        // button sets 1 (project).
        switch (view.getId()) {
            case R.id.music_item_musicswitch_btn: //播放声音
                iflaginput = 0;
                break;
            case R.id.music_item_videomusic_btn: //配乐
                iflaginput = 1;
                break;
            default:
                break;
        }

        //音乐资源存在
        if (new File(strUrl).isDirectory()) {
            //播放声音
            switch (view.getId()) {
                case R.id.music_item_musicswitch_btn:
                    // Preview needs music.aac inside the package folder; if the folder exists
                    // without the file, the tap does nothing.
                    if (new File(strUrl + "/music.aac").exists()) {
                        //可以播放
                        MusicAudioProgress(view, itemView.postion, strUrl + "/music.aac");
                        // iOldpostion and mOldView are updated after MusicAudioProgress, so that
                        // call still compares against the previous row; tapping the same row twice
                        // therefore toggles play and stop.
                        iOldpostion = itemView.postion;
                        mOldView = view;
                    }
                    break;
                case R.id.music_item_videomusic_btn:
                    judgeUnfinishiedVideo(itemView.postion);
                    break;
                default:
                    break;
            }
        }
        //音乐资源不存在
        else {
            //下载资源并且配乐
            if (iflaginput == 1) {
                // A missing package is downloaded only for the score button; the play button on a
                // row without a package does nothing.
                downLoadMusicPackage(item, itemView.postion, view, strUrl + "/music.aac");
                if (item.getCoverurl() != null && !item.getCoverurl().isEmpty()) {
                    downLoadCoverPackage(item);
                }
            }
        }
    }

    //下载封面包
    private void downLoadCoverPackage(MusicListItem item) {
        // Unlike the music package, the cover task passes its target folder ("cover/") explicitly,
        // with "<md5>.zip" as the file name.
        DownloadManager.getInstance()
                .AddTask(item.getCoverurl(), item.getCovermd5(),
                        Constants.FILEPATH_APPRES + "cover/",
                        item.getCovermd5() + ".zip",
                        new DownloadListener() {
                            // No UI follows a cover download; the listener methods are empty.
                            public void OnSuccess(String url, String filePath) {

                            }

                            public void OnFailed(String message) {

                            }

                            public void OnProgressSize(long current, long total,
                                                       String strUrl) {

                            }
                        });

    }

    //播放列表回调方法,view：进度条,btnView:播放按钮
    @Override
    public void OnProgress(View view, View btnView) {
        // The adapter reports the progress bar and play button of the row being used; either may
        // be null and is then left unchanged.
        if (view != null) {
            // When the bar moves to a different row, the previous row's bar is reset to 0 so only
            // one row shows progress.
            if (mOldViewprogress != null && view != mOldViewprogress) {
                ((RoundProgressBar) mOldViewprogress).setProgress(0);
            }
            // MusicAudioProgress, MyTimerTask and OnCompletion all draw into this bar, so it must
            // point at the playing row.
            audioProgressbar = (RoundProgressBar) view;
            mOldViewprogress = audioProgressbar;
        }
        if (btnView != null) {
            mOldView = btnView;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen resets the bar and, when a button is stored or the player is running,
        // stops playback, cancels the timer and resets the adapter's click state.
        if (audioProgressbar != null) {
            audioProgressbar.setProgress(0);
        }
        if (mOldView != null || audioPlayer.isPlaying()) {
            audioPlayer.stopPlayer();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            ((ImageButton) mOldView).setImageResource(R.drawable.music_pause_btn);
            searchAdapter.setClick();
            searchAdapter.notifyDataSetChanged();
        }
        // Paired with MobclickAgent.onResume in onResume for Umeng session statistics.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit; an emptied box stops any preview and returns to the hot and history
        // view, otherwise only the clear button is shown.
        if (editSearch.getText().toString().isEmpty()) {
            if (audioPlayer.isPlaying()) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                audioPlayer.stopPlayer();
                searchAdapter.setClick();
                ((ImageButton) mOldView).setImageResource(R.drawable.music_pause_btn);
                // The playing row's bar is hidden as well as reset when the search box is cleared.
                mOldViewprogress.setVisibility(View.GONE);
                audioProgressbar.setProgress(0);
                searchAdapter.setClick();
                searchAdapter.notifyDataSetChanged();
            }
            // The history is re-read here, so a keyword saved by the last search appears at the
            // top.
            getHistroywordList();
            clearEditSearch.setVisibility(View.GONE);
            searchnoresulttitle.setVisibility(View.GONE);
            searchnoresultcontent.setVisibility(View.GONE);
            layoutMainSearch.setVisibility(View.VISIBLE);
            layoutSearchresult.setVisibility(View.GONE);
        } else {
            clearEditSearch.setVisibility(View.VISIBLE);
        }
    }

    //播放声音
    private void MusicAudioProgress(View view, int postion, String straudio) {
        //音频预览统计
        audioPreviewStatistics(postion);
        Log.e("MusicAudioProgress", straudio);
        // Same row as last time: the tap toggles, stopping if the player is running and starting
        // again from the start if not.
        if (iOldpostion == postion) {
            if (audioPlayer.isPlaying()) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                audioPlayer.stopPlayer();
                ((ImageButton) view).setImageResource(R.drawable.music_pause_btn);
                searchAdapter.setClick();
                searchAdapter.notifyDataSetChanged();
            }
            else {
                // A timer is created only if none exists; the first update comes after 500 ms and
                // repeats every 500 ms.
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(new MyTimerTask(), 500, 500);
                }
                audioPlayer.startPlayer(straudio);
                // The bar maximum is set from the player right after start, and MyTimerTask sets
                // it again once a positive duration is known.
                audioProgressbar.setMax(audioPlayer.getDuration());
                audioProgressbar.setCricleProgressColor(getResources().getColor(R.color.musiccolorbgstart));
                ((ImageButton) view).setImageResource(R.drawable.music_paly_btn);
            }
        }
        else {
            // A different row: the previous row's button goes back to the stopped-state icon
            // before the new track starts.
            if (mOldView != null) {
                ((ImageButton) mOldView).setImageResource(R.drawable.music_pause_btn);
            }
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new MyTimerTask(), 500, 500);
            }
            else {
                // Any running timer is cancelled and replaced, because a cancelled Timer cannot
                // take new tasks.
                timer.cancel();
                timer = new Timer();
                timer.schedule(new MyTimerTask(), 500, 500);
            }
            // Stopping first ensures the shared player plays only the newly chosen track.
            audioPlayer.stopPlayer();
            audioPlayer.startPlayer(straudio);
            audioProgressbar.setMax(audioPlayer.getDuration());
            Log.e("MusicAudioProgress321", String.valueOf(audioPlayer.getDuration()));
            audioProgressbar.setProgress(0);
            audioProgressbar.setCricleProgressColor(getResources().getColor(R.color.musiccolorbgstart));
            ((ImageButton) view).setImageResource(R.drawable.music_paly_btn);
        }
    }

    // 音频预览统计
    private void audioPreviewStatistics(int postion) {
        // Sends the list type, the row position and the track's music id for a preview.
        TrackManager.traceMusicClipPreview(this, strListType, String.valueOf(postion), String.valueOf(searchresultlist.get(postion).getMusicid()));
    }

    //视频配乐统计
    private void videoPreviewStatistics(int postion) {
        // Sends the list type and the music id when a track goes to the project step; unlike the
        // preview event, no position is sent.
        TrackManager.traceMusicClipRecord(this, strListType, String.valueOf(searchresultlist.get(postion).getMusicid()));
    }

    /**
     * Runs on the Timer's own thread, so each tick posts its view updates to the UI thread.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (audioProgressbar != null) {
                        Log.e("123456789", String.valueOf(audioPlayer.getDuration()));
                        // Progress is copied only when the player reports a positive duration,
                        // which skips ticks before the track is ready or after it is stopped.
                        if (audioPlayer.getDuration() > 0) {
                            audioProgressbar.setMax(audioPlayer.getDuration());
                            audioProgressbar.setProgress(audioPlayer.getCurrentPosition());
                        }
                    }
                }
            });
        }
    }
}
