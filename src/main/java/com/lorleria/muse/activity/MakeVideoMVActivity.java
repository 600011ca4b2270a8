/*
 * Lets the user review the clips recorded for one music project and turn them into an MV. Each
 * time the screen resumes, InitLoadData reads the project's clip records from the database, merges
 * consecutive records that share a fragment name, and fills two adapters: a grid whose position 0
 * is an "add" tile, and a horizontal picker over the same clips without that tile. Pressing make
 * either passes every clip on directly or, with more than four clips, first opens a bar where the
 * user picks clips. makeMvMethod then turns the chosen clips into VideoModel objects and starts
 * MVVideoPlayActivity. Deleting a clip removes its records and its entry from all three lists.
 */
package com.lorleria.muse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorleria.muse.R;
import com.lorleria.muse.adpater.MakeVideoAdapter;
import com.lorleria.muse.adpater.SelectVideoAdapter;
import com.lorleria.muse.cache.SpacesItemDecoration;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.common.SharePreferenceUtil;
import com.lorleria.muse.common.TrackManager;
import com.lorleria.muse.data.MakeVideoListItemInfo;
import com.lorleria.muse.data.MusicFileInfo;
import com.lorleria.muse.data.VideoModel;
import com.lorleria.muse.db.FileInfo;
import com.lorleria.muse.db.GreenDaoUtils;
import com.lorleria.muse.dialog.NoProgressCommonDialog;
import com.lorleria.muse.net.data.MusicListItem;
import com.lorleria.muse.view.BarAnimation;
import com.lorleria.muse.view.ImageButtonView;
import com.lorleria.muse.view.StatusBarUtils;
import com.lorleria.muse.view.ToastCommom;
import com.lorleria.mvpowerlibrary.common.DimenUtils;
import com.lorleria.mvpowerlibrary.common.FaceDetectionItemInfo;
import com.lorleria.mvpowerlibrary.videosplice.Range;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 做MV视频 流程控制
 */
public class MakeVideoMVActivity extends BaseActivity implements View.OnClickListener ,View.OnTouchListener,AdapterView.OnItemClickListener ,SelectVideoAdapter.onSelectListener{

    GridView                    gridView;
    TextView                    textTitle;
    Button                      btnMakeVideo; //生成MV按钮
    /**
     * makelist backs the grid and has the "add" tile at index 0, so clip k of videolist sits at
     * makelist index k+1. videolist backs the picker and holds the same item objects.
     * videodeallist holds the clips that will be sent to the MV player.
     */
    ArrayList<MakeVideoListItemInfo>    makelist,videolist,videodeallist; //可以选择的视频列表和生成下一步用到的视频列表显示列表
    MakeVideoAdapter            videoAdapter;  //卖弄素材的显示列表
    SelectVideoAdapter          selectvideoAdapter; //可以选择的视频列表
    RecyclerView                mRecycleview; //可以选择的视频列表的控件
    Button                      mMoreVideoMake;     //生成MV后跟视频数量
    BarAnimation                selectvideoBar; //生成MV的时候选择段落的动画控制
    LinearLayout                selectvideolayout,selectmaskingimage; //生成MV时选择段落的那条的layout，以及MV后控制点击不能操作的遮罩
    ImageButtonView btnClose;             //关闭按钮
    ImageButton                 closebtn; //新手页面的关闭按钮
    ImageView onevideoimage,twovideoimage; //新手页面的上下翻转View
    LinearLayout                guidelayout; //新手页面的控制区域
    MusicFileInfo fileinfo;              //视频的详细信息文件列表
    String strPopActivity; //打开这个页面是从哪个页面开始的
    NoProgressCommonDialog deletedialog; //删除的时候弹框方法
    /**
     * Index into makelist, not videolist, taken from the tag of the delete button that opened the
     * dialog.
     */
    int delvideopostion; //删除的数据列表中的位置
    MusicListItem musiciteminfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras must be present: fileinfo is dereferenced at once to parse its music JSON,
        // and strPopActivity is compared later in selectNewVideo. The clip lists are loaded in
        // onResume, not here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makevideo_layout);
        StatusBarUtils.setWindowStatusBar(this);
        fileinfo = (MusicFileInfo) getIntent().getSerializableExtra("fileinfoparam");
        strPopActivity = getIntent().getStringExtra("activityparam");
        Gson gsonmusic = new Gson();
        musiciteminfo = gsonmusic.fromJson(fileinfo.getMusicjson(),MusicListItem.class);
        InitUI();
        InitObject();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Repeats the onCreate setup for the new intent's project; the onResume that follows
        // reloads the lists from the new fileinfo.
        super.onNewIntent(intent);
        StatusBarUtils.setWindowStatusBar(this);
        fileinfo = (MusicFileInfo) intent.getSerializableExtra("fileinfoparam");
        strPopActivity = intent.getStringExtra("activityparam");
        Gson gsonmusic = new Gson();
        musiciteminfo = gsonmusic.fromJson(fileinfo.getMusicjson(),MusicListItem.class);
        InitUI();
        InitObject();
    }

    /**
     * Binds views and listeners; it runs again on every onNewIntent, so everything here is applied
     * again to the same views.
     */
    private void InitUI() {
        gridView = (GridView) findViewById(R.id.activity_makevideo_gridview);
        textTitle = (TextView) findViewById(R.id.activity_myvideo_projectname_text);
        btnMakeVideo = (Button) findViewById(R.id.activity_makevideo_make_btn);
        btnClose = (ImageButtonView) findViewById(R.id.activity_myvideomv_close_btn);
        selectvideolayout = (LinearLayout) findViewById(R.id.select_video_make_layout);
        selectmaskingimage = (LinearLayout) findViewById(R.id.select_video_masking_image);
        mRecycleview = (RecyclerView) findViewById(R.id.select_music_video_recycler);
        mMoreVideoMake = (Button) findViewById(R.id.select_video_makevideo_make_btn);
        guidelayout = (LinearLayout) findViewById(R.id.makemv_guide_layout);
        closebtn = (ImageButton) findViewById(R.id.makemv_guide_close);
        onevideoimage = (ImageView) findViewById(R.id.makemv_guide_image_one);
        twovideoimage = (ImageView) findViewById(R.id.makemv_guide_image_two);
        // The null check keeps one BarAnimation across repeated InitUI calls, so its shown or
        // hidden state survives a new intent.
        if (selectvideoBar == null) {
            selectvideoBar = new BarAnimation(selectvideolayout, 1, false);
        }
        int spacingInPixels = DimenUtils.dip2px(this, 15);
        // 15 dp of spacing between picker items, converted to pixels for the current screen
        // density.
        mRecycleview.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // A GridLayoutManager with span count 1 and horizontal orientation lays the picker out as
        // a single scrolling row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleview.setLayoutManager(linearLayoutManager);
        btnMakeVideo.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        mMoreVideoMake.setOnClickListener(this);
        selectmaskingimage.setOnTouchListener(this);
        closebtn.setOnClickListener(this);
        onevideoimage.setOnClickListener(this);
        twovideoimage.setOnClickListener(this);

    }

    /**
     * Only creates makelist; InitLoadData fills it and must run before any click handler reads the
     * lists.
     */
    private void InitObject() {
        makelist = new ArrayList<>();
    }

    /**
     * Rebuilds all three lists and both adapters from the database, so clips added or deleted on
     * other screens show up when this screen resumes. Any earlier picker selection is lost because
     * new adapters are created.
     */
    private void InitLoadData() {
        if (videodeallist != null){
            videodeallist.clear();
        }
        // videodeallist starts empty on each load; the picker submit appends to it, and the
        // small-project path replaces it with videolist.
        videodeallist = new ArrayList<>();
        makelist.clear();
        textTitle.setText(musiciteminfo.getMusicname());
        List<FileInfo> filelist = GreenDaoUtils.getSingleTon().getProjectNamelist(fileinfo.getProjectName());
        int ifilesize = filelist.size();
        // The guide overlay is a one-time hint for projects with a single record: the "videoguide"
        // preference defaults to true and is set to false the first time the guide is shown.
        // Projects with more than one record always hide it.
        if (ifilesize > 1) {
            guidelayout.setVisibility(View.GONE);
        } else {
            Boolean flag = (Boolean) SharePreferenceUtil.getParam(this, "videoguide", true);
            if (flag) {
                guidelayout.setVisibility(View.VISIBLE);
                SharePreferenceUtil.setParam(this, "videoguide", false);
            }
        }
       // filelist must hold at least one record, because index 0 is read unconditionally to seed
       // both the list and the comparison below.
       MakeVideoListItemInfo upitem = new MakeVideoListItemInfo();
        upitem.setStrFragmentName(filelist.get(0).getFragmentName());
        upitem.setStrProjrctName(filelist.get(0).getProjectName());
        upitem.setStrVideoFristFrame(filelist.get(0).getStrframeimg());
        upitem.setFacedetection(filelist.get(0).getFacedetection());
        upitem.setFilename(filelist.get(0).getFilename());
        makelist.add(upitem);
        // upitem is always the last item added, so a record is added only when its fragment name
        // differs from the previous kept one, and consecutive duplicates collapse. Example:
        // fragment names A, A, B, B, A give makelist A, B, A. Index 0 is compared with itself and
        // skipped.
        for (int i = 0; i < ifilesize; i++) {
            MakeVideoListItemInfo tempitem = new MakeVideoListItemInfo();
            tempitem.setStrFragmentName(filelist.get(i).getFragmentName());
            if (!tempitem.getStrFragmentName().equals(upitem.getStrFragmentName())) {
                tempitem.setStrFragmentName(filelist.get(i).getFragmentName());
                tempitem.setStrProjrctName(filelist.get(i).getProjectName());
                tempitem.setStrVideoFristFrame(filelist.get(i).getStrframeimg());
                tempitem.setFacedetection(filelist.get(i).getFacedetection());
                tempitem.setFilename(filelist.get(i).getFilename());
                makelist.add(tempitem);
                upitem = tempitem;
            }
        }
        // clone copies the list but not its items, and it runs before the "add" tile is inserted.
        // videolist therefore holds the same item objects as makelist minus the tile, and delete
        // relies on this to remove an item from both lists by reference.
        videolist = (ArrayList<MakeVideoListItemInfo>) makelist.clone();
        selectvideoAdapter = new SelectVideoAdapter(this, videolist);
        mRecycleview.setAdapter(selectvideoAdapter);
        selectvideoAdapter.setOnSelectListener(this);
        // Placeholder "add" tile at grid position 0 with bshow false; onItemClick and onTouch
        // treat position 0 as a request to add another clip.
        MakeVideoListItemInfo item = new MakeVideoListItemInfo();
        item.setStrFragmentName("add");
        item.setStrProjrctName("add");
        item.setStrVideoFristFrame("add");
        item.setBshow(false);
        makelist.add(0, item);
        videoAdapter = new MakeVideoAdapter(this, makelist);
        videoAdapter.setOnClickListener(this);
        gridView.setAdapter(videoAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_myvideomv_close_btn: //返回上级界面
                intentClose();
                break;
            case R.id.activity_makevideo_make_btn: //生成MV按钮的处理
                //视频列表大于4可以做段落选择 反之直接生成MV
                if (videolist.size() > 4) {
                    // While the picker bar is open, the mask, the disabled close button and the
                    // disabled grid block other actions. makeMvMethod undoes this, and so does
                    // tapping the mask above the bar.
                    selectmaskingimage.setVisibility(View.VISIBLE);
                    selectvideoBar.show();
                    btnClose.setEnabled(false);
                    gridView.setEnabled(false);
                } else {
                    // Assigns videolist itself rather than a copy, so both names share one list
                    // until the next InitLoadData creates a new videodeallist.
                    videodeallist = videolist;
                    makeMvMethod();
                }
                break;
            case R.id.makemv_guide_close:       //新手指引界面的关闭按钮
                guidelayout.setVisibility(View.GONE);
                break;
            case R.id.select_video_makevideo_make_btn: //提交选择段落界面的数据处理，生成MV
                // getSelectList holds positions into videolist as strings, parsed with
                // Integer.valueOf. An empty selection only shows a toast and keeps the bar open.
                // Example: selections "0" and "3" append videolist items 0 and 3 in the order they
                // appear in the selection list.
                int size = selectvideoAdapter.getSelectList().size();
                if (size == 0) {
                    ToastCommom.createToastConfig().ToastShowNetWork(MakeVideoMVActivity.this, null, getString(R.string.str_select_num));
                } else {
                    ArrayList<String> selectposlist = selectvideoAdapter.getSelectList();
                    for (int i = 0; i < size; i++) {
                        videodeallist.add(videolist.get(Integer.valueOf(selectposlist.get(i))));
                    }
                    makeMvMethod();
                }
                break;
            case R.id.dialog_abandonvideo_sure: //删除素材的处理
                // delvideopostion indexes makelist, tile included, while videolist and
                // videodeallist are updated by removing the same object; this works because the
                // lists share item instances.
                MakeVideoListItemInfo delitem = makelist.get(delvideopostion);
                GreenDaoUtils.getSingleTon().delFragmentFile(delitem.getStrFragmentName());
                makelist.remove(delvideopostion);
                videolist.remove(delitem);
                videoAdapter.notifyDataSetChanged();
                videodeallist.remove(delitem);
                // The picker selection is cleared because the removal shifts the list, and stored
                // positions would point at the wrong clips.
                selectvideoAdapter.setClearselect();
                selectvideoAdapter.notifyDataSetChanged();

                deletedialog.dismiss();
                // A makelist size of 1 means only the "add" tile remains, so after the last clip
                // is deleted the screen closes with its result.
                if(makelist.size() == 1)
                    intentClose();
                TrackManager.traceProjectClipAdd(this);
                break;
            case R.id.dialog_abandonvideo_cancel: //取消删除素材
                deletedialog.dismiss();
                break;
            default:
                break;
        }
    }

    //生成MV方法，调用mv生成界面
    private void makeMvMethod(){
        // Builds one VideoModel per clip in videodeallist, carrying its index, the project's music
        // JSON, the clip path and its face-detection ranges, then starts MVVideoPlayActivity with
        // the list under "VIDEOLIST". Callers must fill videodeallist first.
        ArrayList<VideoModel> videoModellist = new ArrayList<>();
        int isize = videodeallist.size();
        for(int i = 0 ; i < isize ; i ++){
            VideoModel item = new VideoModel();
            item.setIndex(i);
            item.setStrmusicjson(fileinfo.getMusicjson());
            item.setStrVideoPath(videodeallist.get(i).getFilename());
            Gson gsonvideo1 = new Gson();
            // The clip's face-detection JSON must parse to a list, since size() is called on the
            // result. Each entry's current time becomes a Range location and its llength the Range
            // length, both truncated by the int casts, e.g. 1500.7 becomes 1500.
            ArrayList<FaceDetectionItemInfo> fristFacedeclist = gsonvideo1.fromJson(videodeallist.get(i).getFacedetection(),
                    new TypeToken<ArrayList<FaceDetectionItemInfo>>() {
                    }.getType());
            ArrayList<Range> rangelist = new ArrayList<>();
            for(int  m = 0 ; m < fristFacedeclist.size() ; m ++){
                Range range = new Range();
                range.setLocation((int)fristFacedeclist.get(m).getCurrentTime());
                range.setLength((int)fristFacedeclist.get(m).getLlength());
                rangelist.add(range);
            }
            item.setFacelist(rangelist);
            // Each model gets an empty I-frame list.
            ArrayList<Integer> iFramelist = new ArrayList<>();
            item.setIframelist(iFramelist);
            videoModellist.add(item);

        }
        // Re-enables the controls the picker disabled; this runs on both entry paths.
        btnClose.setEnabled(true);
        gridView.setEnabled(true);
        Intent intent = new Intent(MakeVideoMVActivity.this, MVVideoPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEOLIST", videoModellist);
        intent.putExtras(bundle);
        startActivity(intent);
        // The bar is hidden only if it is open, so the direct path with four or fewer clips leaves
        // the mask untouched.
        if (selectvideoBar.isShow()) {
            selectvideoBar.hide();
            selectmaskingimage.setVisibility(View.GONE);
        }
        TrackManager.traceProjectMVStart(this, videodeallist.size(), musiciteminfo.getMusicid());
    }

    /**
     * Returns result code 10 with the current fileinfo to the caller and finishes. The close
     * button, the back key and deleting the last clip all use it.
     */
    private void intentClose(){
        Intent intentclose = new Intent();
        intentclose.putExtra("fileinfoparam",fileinfo);
        setResult(10,intentclose);
        finish();
    }



    /**
     * Handles raw touches on the picker mask and on grid item views with the ids below, acting
     * only on ACTION_UP. Returning true consumes every touch, including ACTION_DOWN, so each view
     * keeps receiving the gesture and its ACTION_UP reaches this method.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()){
            case R.id.select_video_masking_image:
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    float iypoint = motionEvent.getY();
                    // A release whose Y lies above the bar's top edge dismisses the picker and
                    // re-enables the controls; releases on the bar itself leave it open.
                    if(iypoint < selectvideolayout.getTop()){
                        if (selectvideoBar.isShow()) {
                            selectvideoBar.hide();
                            selectmaskingimage.setVisibility(View.GONE);
                            btnClose.setEnabled(true);
                            gridView.setEnabled(true);
                        }
                    }
                }
                break;
            case R.id.makevideo_item_delfragment_btn:
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    // The tag holds the item's makelist position. The dialog is given this
                    // activity as listener, and onClick handles its sure and cancel button ids.
                    delvideopostion = (int) view.getTag();
                    deletedialog = new NoProgressCommonDialog(MakeVideoMVActivity.this,R.style.dialogstyle,MakeVideoMVActivity.this);
                    deletedialog.show();
                    deletedialog.setTitle(getString(R.string.abandonvideo));
                    deletedialog.setContentText(getString(R.string.abandonvideocontent));
                    deletedialog.setSureBtnText(getString(R.string.dialogsure));
                    deletedialog.setCancelBtnText(getString(R.string.dialogcancel));
                }
                break;
            case R.id.makevideo_item_add_image:
            case R.id.makevideo_item_add_text:  //添加按钮和单个素材的view 都是用的同一个部件，需要点击事件和拖动事件
                // Tag 0 is the "add" tile, as in onItemClick; any other position plays that clip
                // over the project's background music.
                int postion = (int) view.getTag();
                if( postion == 0){
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                        selectNewVideo();
                        TrackManager.traceProjectClipAdd(this);
                    }
                }else {
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                        Intent intent = new Intent(MakeVideoMVActivity.this, MakeVideoPlayActivity.class);
                        intent.putExtra("VIDEOPATH", makelist.get(postion).getFilename());
                        // The audio file lives at FILEPATH_APPRES + "bgmusic/" + the music package
                        // md5 + "/music.aac".
                        intent.putExtra("AUDIOPATH", Constants.FILEPATH_APPRES + "bgmusic/" + musiciteminfo.getPackagemd5() + "/music.aac");
                        startActivity(intent);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Where adding clips leads depends on which screen opened this one. From "previewmv" it
     * finishes with result 10 and the fileinfo; from "myvideomv" it opens MVVideoPreviewActivity
     * with the same fileinfo and origin. Any other value does nothing.
     */
    private void selectNewVideo(){
        if(strPopActivity.equals("previewmv")){
            Intent intent = new Intent();
            intent.putExtra("fileinfoparam",fileinfo);
            setResult(10,intent);
            finish();
        }else if(strPopActivity.equals("myvideomv")){
            Intent intent = new Intent(MakeVideoMVActivity.this, MVVideoPreviewActivity.class);
            intent.putExtra("fileinfoparam",fileinfo);
            intent.putExtra("activityparam",strPopActivity);
            startActivity(intent);
        }
    }

    /**
     * Position 0 is the "add" tile; any other position i plays makelist item i.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(i != 0) {
            Intent intent = new Intent(MakeVideoMVActivity.this, MakeVideoPlayActivity.class);
            intent.putExtra("VIDEOPATH", makelist.get(i).getFilename());
            intent.putExtra("AUDIOPATH", Constants.FILEPATH_APPRES + "bgmusic/" + musiciteminfo.getPackagemd5() + "/music.aac");
            startActivity(intent);
        } else {
            selectNewVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Loading here rather than in onCreate means that returning from the preview, player or
        // clip screens always reloads from the database.
        InitLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * SelectVideoAdapter calls this when the selection changes. It sets the submit button label to
     * the make-MV text followed by the selected count over the total, wrapped in bracket and
     * separator resources; for example, 2 picked of 6 clips gives the text, bracket, 2, separator,
     * 6, bracket.
     */
    @Override
    public void onnSelectItem() { //选择MV素材列表效果的处理
        int size = selectvideoAdapter.getSelectList().size();
        int selectnum = videolist.size();
        mMoreVideoMake.setText( getString(R.string.makemv)+getString(R.string.bracketleft)+String.valueOf(size)+getString(R.string.strsprit) +String.valueOf(selectnum)+getString(R.string.bracketright));

    }

    /**
     * Back follows the same path as the close button, so the caller gets result 10 and the
     * fileinfo.
     */
    @Override
    public void onBackPressed() {
        intentClose();
    }
}
