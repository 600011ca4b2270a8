/*
 * Binds music entries to 80dp rows of a ListView and drives their play and download states. A tap
 * on a row's play button checks for the entry's package directory, named by its md5 under the
 * bgmusic folder. If it exists, the row is marked in iOldClick and its progress bar and button are
 * handed to the MusicListItemClickListener. Otherwise the package is downloaded first and then
 * played the same way. Download progress is routed by URL to updateView, which draws it on the row
 * if that row is on screen. Taps and finished downloads end in notifyDataSetChanged, and getView
 * redraws the play, pause and progress views from iOldClick.
 */
package com.lorleria.muse.adpater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvebex.common.downloadlibrary.DownloadListener;
import com.solvebex.common.downloadlibrary.DownloadManager;
import com.lorleria.muse.Interface.MusicListItemClickListener;
import com.lorleria.muse.R;
import com.lorleria.muse.cache.ImageLoader;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.net.data.MusicListItem;
import com.lorleria.muse.view.RoundProgressBar;
import com.lorleria.mvpowerlibrary.common.DimenUtils;

import java.io.File;
import java.util.ArrayList;

public class MusicListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<MusicListItem> musiclist;
    private Activity context;

    /**
     * When this is 0, updateView treats each ListView row as one past its musiclist index.
     */
    private int inPut;

    /**
     * Clears the playing row; rows show the pause image once they are rebound.
     */
    public void setClick() {
        iOldClick = -1;
    }

    /**
     * Index of the row treated as playing, or -1 for none.
     */
    private int iOldClick = -1;

    private MusicListItemClickListener listener;
    /**
     * The ListView that download progress is drawn on through updateView.
     */
    private ListView listView;

    public void SetOnItemClickListener(MusicListItemClickListener listener) {
        this.listener = listener;
    }

    public MusicListAdapter(Activity context, ArrayList<MusicListItem> musiclist, ListView listView, int inPut) {
        this.context = context;
        this.musiclist = musiclist;
        mInflater = LayoutInflater.from(context);
        this.listView = listView;
        this.inPut = inPut;
    }

    @Override
    public int getCount() {
        return musiclist.size();
    }

    @Override
    public Object getItem(int position) {

        return musiclist.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        MusicItemView mMusicItemView;
        // Row child views are looked up once and kept in a holder in the row's tag.
        if (converView == null) {
            converView = mInflater.inflate(R.layout.music_item_layout, null);
            mMusicItemView = new MusicItemView();
            mMusicItemView.textViewtitle = (TextView) converView.findViewById(R.id.music_item_musicname_text);
            mMusicItemView.textViewauthor = (TextView) converView.findViewById(R.id.music_item_musicauthor_text);
            mMusicItemView.layoutLeft = (RelativeLayout) converView.findViewById(R.id.music_item_leftlayout);
            mMusicItemView.progressPlay = (RoundProgressBar) converView.findViewById(R.id
                    .music_item_music_progressbar);
            mMusicItemView.btnPlay = (ImageButton) converView.findViewById(R.id.music_item_musicswitch_btn);
            mMusicItemView.btnVideo = (ImageButton) converView.findViewById(R.id.music_item_videomusic_btn);
            mMusicItemView.imageviewIcon = (ImageView) converView.findViewById(R.id.music_item_musicimageview);
            mMusicItemView.imageViewloading = (ImageView) converView.findViewById(R.id
                    .image_view_loading_music_image);
            mMusicItemView.textViewloading = (TextView) converView.findViewById(R.id.textview_musicicon_loading_text);
            mMusicItemView.progressBgBar = (RoundProgressBar) converView.findViewById(R.id
                    .music_item_musicbg_progressbar);
            converView.setTag(mMusicItemView);
        } else {
            mMusicItemView = (MusicItemView) converView.getTag();
        }
        mMusicItemView.textViewtitle.setText(musiclist.get(position).getMusicname());
        mMusicItemView.textViewauthor.setText(musiclist.get(position).getSingername());
        ImageLoader.getInstance().circlewith(context, musiclist.get(position).getIconurl(), mMusicItemView
                .imageviewIcon);
        // The holder keeps the bound position, so click handlers read the row's current item
        // rather than one captured when the listener was made.
        mMusicItemView.postion = position;

        // Tagging the button with its holder lets the click code reach the row's other views.
        mMusicItemView.btnPlay.setTag(mMusicItemView);
        mMusicItemView.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicItemView itemView = (MusicItemView) v.getTag();
                if (null != itemView) {
                    itemView.progressPlay.setVisibility(View.VISIBLE);
                    String strpath = Constants.FILEPATH_APPRES + "bgmusic/";
                    strpath += musiclist.get(itemView.postion).getPackagemd5();

                    // An existing package directory means the music is on disk and can be played
                    // right away.
                    if (new File(strpath).isDirectory()) {
                        iOldClick = itemView.postion;
                        listener.OnProgress(itemView.progressPlay, itemView.btnPlay);
                        listener.OnViewClick(v, itemView);
                    } else {
                        downLoadMusicPackageLeft(musiclist.get(itemView.postion), itemView, v);
                    }
                    // Rebinding redraws every row from iOldClick, so a row that was playing before
                    // returns to the pause image.
                    notifyDataSetChanged();
                }
            }
        });
        mMusicItemView.btnPlay.setVisibility(View.VISIBLE);
        // Only the row at iOldClick shows music_paly_btn and its progress bar. The listener is
        // given that row's bar and button again on each bind, since a rebind may use a different
        // recycled view.
        if (iOldClick != -1) {
            if (iOldClick == position) {
                mMusicItemView.btnPlay.setImageResource(R.drawable.music_paly_btn);
                mMusicItemView.progressPlay.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.OnProgress(mMusicItemView.progressPlay, mMusicItemView.btnPlay);
                }
            } else {
                mMusicItemView.btnPlay.setImageResource(R.drawable.music_pause_btn);
                mMusicItemView.progressPlay.setVisibility(View.GONE);
            }
        } else {
            mMusicItemView.btnPlay.setImageResource(R.drawable.music_pause_btn);
            mMusicItemView.progressPlay.setVisibility(View.GONE);
        }
        mMusicItemView.btnVideo.setTag(mMusicItemView);
        mMusicItemView.btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnViewClick(v, (MusicItemView) v.getTag());
            }
        });

        // Loading views are hidden on each bind; updateView shows them again for a visible row
        // while progress is reported.
        mMusicItemView.imageViewloading.setVisibility(View.GONE);
        mMusicItemView.textViewloading.setVisibility(View.GONE);
        mMusicItemView.progressBgBar.setVisibility(View.GONE);

        // Every row is 80dp tall, converted to pixels for this display.
        AbsListView.LayoutParams layoutParams = new AbsListView
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 80.0F));
        converView.setLayoutParams(layoutParams);
        return converView;
    }


    /**
     * Draws download progress on the row for pos if that row is visible. With inPut 0 the row is
     * one further down: item 3 is drawn at list position 4, and with first visible position 2 that
     * is child 2.
     */
    public void updateView(int pos, ListView lv, int progress, int itotalsize) {
        if (inPut == 0) {
            pos += 1;
        }
        int visibleFirstPos = lv.getFirstVisiblePosition();
        int visibleLastPos = lv.getLastVisiblePosition();
        if (pos >= visibleFirstPos && pos <= visibleLastPos) {
            View view = lv.getChildAt(pos - visibleFirstPos);
            // Visible rows keep the holder that getView stored in their tag.
            MusicItemView holder = (MusicItemView) view.getTag();
            holder.btnPlay.setVisibility(View.INVISIBLE);
            holder.progressPlay.setVisibility(View.GONE);
            holder.imageViewloading.setVisibility(View.VISIBLE);
            holder.textViewloading.setVisibility(View.VISIBLE);
            holder.progressBgBar.setVisibility(View.VISIBLE);
            holder.progressBgBar.setCricleProgressColor(context.getResources().getColor(R.color.white_60));
            holder.progressBgBar.setMax(itotalsize);
            holder.progressBgBar.setProgress(progress);
        }
    }

    /**
     * Shows the loading views on the tapped row, then queues the package zip, named by its md5,
     * for download.
     */
    private void downLoadMusicPackageLeft(final MusicListItem item, final MusicItemView itemview, final View view) {
        // The position is captured now because the holder may be rebound to another item before
        // the download ends.
        final int iDownloadPos = itemview.postion;
        // The unzip flag is set on the shared DownloadManager instance before the task is added.
        DownloadManager.getInstance().setUnzipflag(true);
        itemview.btnPlay.setVisibility(View.INVISIBLE);
        itemview.imageViewloading.setVisibility(View.VISIBLE);
        itemview.textViewloading.setVisibility(View.VISIBLE);
        itemview.progressBgBar.setVisibility(View.VISIBLE);
        itemview.progressBgBar.setCricleProgressColor(context.getResources().getColor(R.color.white_60));
        DownloadManager.getInstance().AddTask(item.getPackageurl(), item.getPackagemd5(), item.getPackagemd5() +
                ".zip", new DownloadListener() {
            @Override
            public void OnSuccess(String url, String md5code) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing happens on success without a listener. Otherwise the downloaded
                        // row becomes the playing row and is handed to the listener.
                        if (listener != null) {
                            iOldClick = iDownloadPos;
                            // The holder may have been recycled meanwhile; the rebind below restores
                            // its own position.
                            itemview.postion = iDownloadPos;
                            listener.OnProgress(itemview.progressPlay, itemview.btnPlay);
                            listener.OnViewClick(view, itemview);
                            notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void OnProgressSize(final long progress, final long totalSize, String strUrl) {
                // Every item whose package URL matches gets the update, posted to the UI thread
                // with runOnUiThread.
                int isize = musiclist.size();
                for (int i = 0; i < isize; i++) {
                    String strTemp = musiclist.get(i).getPackageurl();
                    if (strTemp.equals(strUrl)) {
                        final int pos = i;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateView(pos, listView, (int) progress, (int) totalSize);
                            }
                        });
                    }
                }
            }

            @Override
            public void OnFailed(String message) {
            }
        });
    }

    /**
     * Per-row holder; postion is the musiclist index currently bound to the row.
     */
    public class MusicItemView {
        public TextView textViewtitle;
        public TextView textViewauthor;
        public RelativeLayout layoutLeft;
        public RoundProgressBar progressPlay;
        public ImageButton btnPlay;
        public ImageButton btnVideo;
        public ImageView imageviewIcon;
        public int postion;

        public TextView textViewloading;
        public ImageView imageViewloading;

        public RoundProgressBar progressBgBar;
    }
}
