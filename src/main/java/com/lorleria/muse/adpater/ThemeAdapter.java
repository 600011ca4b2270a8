/*
 * Shows a row of video themes in a RecyclerView, with position 0 as a fixed "no theme" entry and
 * the rest loaded from their icon URLs. A theme counts as installed when a directory named by its
 * md5 exists under the app resource theme folder. Tapping an installed theme reports it to the
 * listener, and tapping one that is not installed starts a download. clickpos marks the
 * highlighted theme, and every bind shows the overlay only on that position. Download progress is
 * kept in loadingmap keyed by theme URL. Each download callback updates that map and then
 * refreshes the whole list on the UI thread, so rows redraw from the map.
 */
package com.lorleria.muse.adpater;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvebex.common.downloadlibrary.DownloadListener;
import com.solvebex.common.downloadlibrary.DownloadManager;
import com.lorleria.muse.R;
import com.lorleria.muse.cache.ImageLoader;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.data.ProgressItem;
import com.lorleria.muse.net.data.VideoThemeItem;
import com.lorleria.muse.view.ImageButtonView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for RecyclerView
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    Activity context;
    /**
     * Index of the highlighted theme, starting at 0 so the "no theme" entry is highlighted first.
     */
    int clickpos;
      ArrayList<VideoThemeItem> itemlist;
    /**
     * The interface that receives onClick messages.
     */
    private ThemeItemClickListener mListener;
    /**
     * Holds an entry only while a download is running; the entry is replaced on each progress
     * report.
     */
    Map<String,ProgressItem> loadingmap;
    public ThemeAdapter(Activity context, ArrayList<VideoThemeItem> itemlist, ThemeItemClickListener mListener) {
        this.context = context;
        this.itemlist = itemlist;
        this.mListener = mListener;
        clickpos=0;
         loadingmap=new HashMap<>();
    }
    /**
     * Does not refresh any rows itself, so the caller must notify the adapter to move the
     * highlight.
     */
    public void setClickpos(int pos){
        this.clickpos=pos;
    }
    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.theme_item_layout, parent, false);
        ThemeViewHolder holder = new ThemeViewHolder(convertView);
        holder.thememainlayout = (RelativeLayout) convertView.findViewById(R.id.theme_main_relativelayout);
        holder.themeimageview = (ImageView) convertView.findViewById(R.id.theme_item_bg_image);
        holder.downloadbtn = (ImageButtonView) convertView.findViewById(R.id.imageview_download);
        holder.textviewTitle = (TextView) convertView.findViewById(R.id.textview_themetitle);
        holder.progresslayout = (LinearLayout) convertView.findViewById(R.id.layout_progress);
        holder.progressdownload = (ProgressBar) convertView.findViewById(R.id.progress_download_theme);
        holder.videoselectview=convertView.findViewById(R.id.videoitem_selected);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int position) {
       VideoThemeItem item= itemlist.get(position);
        // Reset first so a recycled holder does not keep the progress display of another theme.
        holder.progresslayout.setVisibility(View.GONE);
       // Row 0 gets a fixed drawable and no title or download button, whatever item 0 holds.
       if(position==0){
           holder.textviewTitle.setVisibility(View.GONE);
           holder.downloadbtn.setVisibility(View.GONE);
           holder.themeimageview.setImageResource(R.drawable.theme_not_icon);

       }else{
           holder.textviewTitle.setVisibility(View.VISIBLE);
           holder.textviewTitle.setText(item.getName());
           ImageLoader.getInstance().with(context,item.getIconurl(),holder.themeimageview);

           // The download button shows only while this theme's md5 directory is absent.
           File file=new File(Constants.FILEPATH_APPRES+"theme/"+item.getThememd5());
           if(file.isDirectory()){
               holder.downloadbtn.setVisibility(View.GONE);
           }else {
               holder.downloadbtn.setVisibility(View.VISIBLE);
           }

       }
        if(clickpos==position){
            holder.videoselectview.setVisibility(View.VISIBLE);
        }else{
            holder.videoselectview.setVisibility(View.GONE);
        }
        // Pairs the position with the holder, so the click handler can reach this row's views
        // through the tapped view's tag.
        TagObject object=new TagObject();
        object.setPostion(position);
        object.setView(holder);
        holder.themeimageview.setTag(object);
        holder.themeimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagObject object = (TagObject) v.getTag();
               clickpos=object.getPostion();
                // Highlights the tapped row at once; the notifyDataSetChanged call below rebinds
                // all rows, which clears the highlight on the previously chosen one.
                object.getView().videoselectview.setVisibility(View.VISIBLE);
                File file=new File(Constants.FILEPATH_APPRES+"theme/"+itemlist.get(object.getPostion()).getThememd5());
                // An installed theme goes straight to onItemClick; otherwise the listener hears
                // nothing until onDownloadSuccess for that position.
                if(file.isDirectory()){
                    if (null != mListener) {
                        mListener.onItemClick(v,object.getPostion() );
                    }
                }else{
                    downloadTheme(itemlist.get(object.getPostion()),object.getView(),object.getPostion());
                }
                notifyDataSetChanged();
            }
        });
        // In-progress downloads are keyed by theme URL, so progress follows the item rather than
        // the recycled holder. An entry disappears when its download succeeds or fails.
        ProgressItem progress=loadingmap.get(item.getThemeurl());
        if(progress!=null){
            holder.downloadbtn.setVisibility(View.GONE);
            holder.progressdownload.setVisibility(View.VISIBLE);
            holder.progresslayout.setVisibility(View.VISIBLE);
            holder.progressdownload.setMax(progress.getTotalSize());
            holder.progressdownload.setProgress(progress.getProgresssize());
        }else{
            holder.progressdownload.setVisibility(View.GONE);
            holder.progresslayout.setVisibility(View.GONE);
        }
    }

    //下载主题
    private void downloadTheme(VideoThemeItem item,ThemeViewHolder downloadview,int postion){
        // Shows the progress area straight away on the tapped holder, before any progress report
        // has reached loadingmap.
        downloadview.downloadbtn.setVisibility(View.GONE);
        downloadview.progressdownload.setVisibility(View.VISIBLE);
        downloadview.progresslayout.setVisibility(View.VISIBLE);
        // The unzip flag is set on the shared DownloadManager instance before each task is added.
        DownloadManager.getInstance().setUnzipflag(true);
        // The archive is saved in the theme folder as md5.zip, so a theme with md5 "abc" is saved
        // as theme/abc.zip.
        DownloadManager.getInstance().AddTask(item.getThemeurl(),item.getThememd5(), Constants.FILEPATH_APPRES+"theme/",item.getThememd5()+".zip", new DownloadListener() {
            @Override
            public void OnSuccess(String strUrl,String strFileName) {
                // Removing the entry makes the next bind hide this row's progress. The refresh is
                // posted with runOnUiThread because adapter notifications must run on the main
                // thread.
                loadingmap.remove(strUrl);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mListener) {
                            // Reports the position captured when the download started, not the
                            // current clickpos.
                            mListener.onDownloadSuccess(postion);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            @Override
            public void OnFailed(String strUrl) {
                loadingmap.remove(strUrl);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
            @Override
            public void OnProgressSize(long currentsize,long totalsize,String strurl) {
                // Sizes arrive as longs and are cast to int because ProgressBar's max and progress
                // take ints.
                ProgressItem item=new ProgressItem();
                item.setProgressSize((int)currentsize);
                item.setTotalSize((int)totalsize);
                loadingmap.put(strurl,item);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }

    /**
     * Caches the child views of one theme row, filled in once by onCreateViewHolder.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout thememainlayout;
        ImageView themeimageview;
        ImageButtonView downloadbtn;
        TextView textviewTitle;
        LinearLayout progresslayout;
        ProgressBar progressdownload;
        View videoselectview;
        public ThemeViewHolder(View view) {
            super(view);
        }
    }
    class TagObject{
        ThemeViewHolder view;
        int postion;

        public ThemeViewHolder getView() {
            return view;
        }

        public void setView(ThemeViewHolder view) {
            this.view = view;
        }

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }
    }
    /**
     * onItemClick fires for installed themes; onDownloadSuccess fires on the UI thread once a
     * download completes.
     */
    public interface ThemeItemClickListener {
        void onItemClick(View view, int postion);
        void onDownloadSuccess(int postion);
    }
}
