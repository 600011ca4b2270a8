/*
 * Lists the user's saved projects by grouping the stored file records by project name and counting
 * how many records each project has. onResume rebuilds the list from the database every time the
 * screen shows. A tap on a row's delete button opens a confirm dialog, and confirming passes that
 * project's name to GreenDaoUtils.delProjectFile and drops the row. A tap on a row opens
 * MakeVideoMVActivity with that project's name and music JSON.
 */
package com.lorleria.muse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.muse.adpater.MyVideoAdapter;
import com.lorleria.muse.data.MusicFileInfo;
import com.lorleria.muse.data.MyVideoItemInfo;
import com.lorleria.muse.db.FileInfo;
import com.lorleria.muse.db.GreenDaoUtils;
import com.lorleria.muse.dialog.NoProgressCommonDialog;
import com.lorleria.muse.view.ImageButtonView;
import com.lorleria.muse.view.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the listener for the close button, the adapter and the delete dialog's buttons.
 * Every click arrives in onClick and is told apart by view id.
 */
public class MyVideoMVActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener {

    ImageButtonView closebtn;
    ListView listView;
    TextView nolistviewtext;

    MyVideoAdapter mAdapter;

    /**
     * This is the same list object handed to the adapter. updateVideoList and the delete path
     * clear, add to and remove from this instance and then call notifyDataSetChanged, rather than
     * assigning a new list.
     */
    ArrayList<MyVideoItemInfo> myvideolist;

    NoProgressCommonDialog deletedialog;

    /**
     * Set in onTouch when the dialog opens and read in onClick when the user confirms, so it
     * always refers to the row whose button opened the latest dialog.
     */
    int deletepostion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myvideomv_layout);
        StatusBarUtils.setWindowStatusBar(this);

        // InitUI only wires views; rows are first loaded in onResume.
        InitUI();
    }

    private void InitUI(){

        closebtn = (ImageButtonView) findViewById(R.id.activity_myvideomv_close_btn);
        listView = (ListView) findViewById(R.id.activity_myvideo_listview);
        nolistviewtext = (TextView) findViewById(R.id.activity_myvideo_text);

        // Created empty before the adapter, so the list starts with no rows until onResume fills
        // it.
        myvideolist = new ArrayList<MyVideoItemInfo>();

        closebtn.setOnClickListener(this);

        mAdapter = new MyVideoAdapter(this,myvideolist);

        listView.setAdapter(mAdapter);

        mAdapter.setOnClickListener(this);

        listView.setOnItemClickListener(this);



    }

    /**
     * Groups records by project name. For example, records named A, A, B give a row for A with
     * count "2" and a row for B with count "1", each keeping the frame image and music JSON of the
     * first record with that name.
     */
    private void updateVideoList(){

        myvideolist.clear();

        List<FileInfo> videolist = GreenDaoUtils.getSingleTon().queryAllTable();

        int ilength = videolist.size();

        FileInfo tempfileinfo = new FileInfo();

        int ifragmentnum = 1;

        for (int j = 0 ;j < ilength ;j ++ ){

            int isize = myvideolist.size() ;

            tempfileinfo = videolist.get(j) ;

            // The first record always starts a new row, with no name check needed.
            if (isize == 0){
                MyVideoItemInfo iteminfo = new MyVideoItemInfo();
                iteminfo.setStrFragmentNum(String.valueOf(ifragmentnum));
                iteminfo.setStrImageUrl(videolist.get(j).getStrframeimg());
                iteminfo.setStrProjectName(videolist.get(j).getProjectName());
                iteminfo.setStrmusicjson(videolist.get(j).getMusicjson());
                myvideolist.add(iteminfo);
            }else {

                boolean bflag = false;

                // The loop does not stop at the first match. A record with a null project name
                // never matches, so each such record gets its own row with count "1".
                for (int i = 0 ; i < isize ;i ++){

                    if (tempfileinfo.getProjectName() != null &&
                            tempfileinfo.getProjectName() != null &&
                            tempfileinfo.getProjectName().equals(myvideolist.get(i).getStrProjectName())){

                        // The count is kept as a string, so it is parsed, incremented and written
                        // back.
                        int inum = Integer.valueOf(myvideolist.get(i).getStrFragmentNum()) + 1 ;
                        myvideolist.get(i).setStrFragmentNum(String.valueOf(inum));
                        bflag = true ;
                    }
                }

                if (!bflag){

                    MyVideoItemInfo iteminfo = new MyVideoItemInfo();
                    iteminfo.setStrFragmentNum(String.valueOf(ifragmentnum));
                    iteminfo.setStrImageUrl(videolist.get(j).getStrframeimg());
                    iteminfo.setStrProjectName(videolist.get(j).getProjectName());
                    iteminfo.setStrmusicjson(videolist.get(j).getMusicjson());
                    myvideolist.add(iteminfo);
                }
            }
        }

        mAdapter.notifyDataSetChanged();
        // The empty-state text has to be re-checked after every rebuild, since the list may now be
        // empty.
        setNolistviewtext();
    }

    /**
     * With zero rows the "no videos" text shows and the list is gone; otherwise the reverse.
     */
    private void setNolistviewtext(){

        if (this.myvideolist.size() == 0){

            nolistviewtext.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        }else {

            nolistviewtext.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.activity_myvideomv_close_btn:
                finish();
                break;

            case R.id.dialog_abandonvideo_cancel:

                deletedialog.dismiss();
                break;

            case R.id.dialog_abandonvideo_sure:

                // The row is read before it is removed, because removing it shifts every later row
                // down by one.
                deletedialog.dismiss();
                MyVideoItemInfo myvideoiteminfo = this.myvideolist.get(deletepostion);
                GreenDaoUtils.getSingleTon().delProjectFile(myvideoiteminfo.getStrProjectName());
                myvideolist.remove(deletepostion);
                mAdapter.notifyDataSetChanged();
                setNolistviewtext();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding on each resume picks up projects changed while another screen was on top.
        updateVideoList();

        // Paired with MobclickAgent.onPause in onPause, so the analytics library records each
        // visible period of this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (view.getId()){
            case R.id.myvideo_item_del_btn:

                // Acting only on ACTION_UP means one tap opens one dialog, not one each for the
                // down, move and up events.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Passing this as the listener routes the dialog's sure and cancel buttons to
                    // onClick.
                    deletedialog = new NoProgressCommonDialog(this, R.style.dialogstyle,this);
                    deletedialog.show();
                    deletedialog.setTitle(getString(R.string.abandonvideo));
                    deletedialog.setContentText(getString(R.string.abandonvideocontent));
                    deletedialog.setSureBtnText(getString(R.string.dialogsure));
                    deletedialog.setCancelBtnText(getString(R.string.dialogcancel));
                    // The delete button's tag must hold the row position as an Integer, or this
                    // cast fails.
                    deletepostion = (int) view.getTag();

                }

                break;


        }
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // With no list headers, i is also the index into myvideolist. Only the name and the music
        // JSON are passed on; the image URL and the count are not.
        MusicFileInfo fileInfo = new MusicFileInfo() ;
        fileInfo.setProjectName(myvideolist.get(i).getStrProjectName());
        fileInfo.setMusicjson(myvideolist.get(i).getStrmusicjson());

       Intent intent = new Intent(this,MakeVideoMVActivity.class);

       intent.putExtra("fileinfoparam", fileInfo);
       intent.putExtra("activityparam","myvideomv");
        startActivity(intent);

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

    }
}
