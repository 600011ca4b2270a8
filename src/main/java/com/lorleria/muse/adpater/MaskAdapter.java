/*
 * Shows downloadable stickers in a RecyclerView grid and tracks one selected cell. Position 0 is a
 * fixed none entry that is never downloaded. Any other entry counts as ready once a directory
 * named by its md5 exists under the sticker folder, and it shows a download button until then.
 * Tapping a cell moves the selection mark. It then either reports the tap to the
 * MaskItemClickListener or, for an entry not yet on disk, starts a download whose progress is
 * routed by URL to the visible cell. When a download finishes, the listener is told only if that
 * entry is still selected, and the whole grid is rebound.
 */
package com.lorleria.muse.adpater;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solvebex.common.downloadlibrary.DownloadListener;
import com.solvebex.common.downloadlibrary.DownloadManager;
import com.lorleria.muse.R;
import com.lorleria.muse.cache.ImageLoader;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.net.data.CostumelistItem;

import java.io.File;
import java.util.ArrayList;

public class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.MaskViewHolder> {

    /**
     * Receives taps on the none entry and on downloaded entries. It also receives the selected
     * entry once that entry's download finishes.
     */
    private MaskItemClickListener mListener;

    Activity context;
    ArrayList<CostumelistItem> itemlist;
    /**
     * Used with recyclerView by updateView to map an item position to its on-screen child.
     */
    GridLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    /**
     * Index of the selected entry. It is 0, the none entry, at start and after setSelectCancel.
     */
    int iselectpos;
    /**
     * The selection-mark view shown most recently, so a tap can hide it directly without rebinding
     * the grid.
     */
    View mOldView;

    /**
     * Returns the selection to the none entry and rebinds every cell so the old mark disappears.
     */
    public void setSelectCancel() {
        iselectpos = 0;
        notifyDataSetChanged();
    }

    public MaskAdapter(Activity context, ArrayList<CostumelistItem> list, MaskItemClickListener mListener,
                       GridLayoutManager linearLayoutManager, RecyclerView recyclerView){
        this.context=context;
        itemlist=list;
        this.mListener = mListener;
        this.linearLayoutManager = linearLayoutManager;
        this.recyclerView = recyclerView;
        iselectpos = 0;
    }

    @Override
    public MaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.maskitem, parent,false);
        final MaskViewHolder holder=new MaskViewHolder(view);
        holder.imagemsak=(ImageView) view.findViewById(R.id.imageview_mask);
        holder.imagedownload=(ImageButton) view.findViewById(R.id.imagebutton_down_icon);
        holder.downloadprogress=(ProgressBar)view.findViewById(R.id.maskitem_download_progress);
        holder.imageselect=view.findViewById(R.id.maskitem_selected);
        holder.progressmaskout=view.findViewById(R.id.frame_progress_maskout);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MaskViewHolder holder, final int position) {
        // Progress views are hidden on each bind, so a rebind after a download clears them.
        // updateView shows them again for cells on screen while a download reports progress.
        holder.downloadprogress.setVisibility(View.GONE);
        holder.progressmaskout.setVisibility(View.GONE);
        final CostumelistItem item=itemlist.get(position);
        // The none entry gets a fixed icon and no download button.
        if (position == 0) {
            holder.imagedownload.setVisibility(View.GONE);
            holder.imagemsak.setImageResource(R.drawable.stiker_not_icon);
        } else {
            ImageLoader.getInstance().witherror(context, item.getIcon(), holder.imagemsak, R.drawable
                    .stiker_default_icon);
            // An existing directory named by the md5 under the sticker folder marks the sticker as
            // downloaded.
            File file=new File(Constants.FILEPATH_APPRES+"sticker/"+item.getCostumemd5());
            if (file.isDirectory()) {
                holder.imagedownload.setVisibility(View.GONE);
            } else {
                holder.imagedownload.setVisibility(View.VISIBLE);
            }
        }
        // While the selected cell is being bound, mOldView is pointed at its mark so the next tap
        // hides the right view.
        if (iselectpos == position) {
            holder.imageselect.setVisibility(View.VISIBLE);
            mOldView = holder.imageselect;
        } else {
            holder.imageselect.setVisibility(View.GONE);
        }
        // The tag carries both the position and the holder, so the click handler can update this
        // cell without looking it up.
        TagObject object=new TagObject();
        object.setPostion(position);
        object.setView(holder);
        holder.imagemsak.setTag(object);
        holder.imagemsak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TagObject object=(TagObject)v.getTag();
                // The old mark is hidden and the new one shown in place; a plain tap does not
                // rebind the grid.
                if (mOldView != null) {
                    mOldView.setVisibility(View.GONE);
                }
                iselectpos = position;
                object.getView().imageselect.setVisibility(View.VISIBLE);
                mOldView = object.getView().imageselect;
                File file=new File(Constants.FILEPATH_APPRES+"sticker/"+itemlist.get(object.getPostion())
                        .getCostumemd5());
                // The none entry and downloaded stickers go straight to the listener. Any other
                // sticker starts a download, and the listener may be told when it succeeds.
                if (object.getPostion() == 0) {
                    if (mListener != null)
                        mListener.onItemClick(v, object.getPostion());
                } else {
                    if (file.isDirectory()) {
                        if (mListener != null)
                            mListener.onItemClick(v, object.getPostion());
                    } else {
                        downloadSticker(itemlist.get(object.getPostion()), object.getView(), object.getPostion());
                    }
                }
            }
        });
    }

    /**
     * Shows the progress views at once, then queues a download of the sticker's zip, named by its
     * md5, into the sticker folder.
     */
    private void downloadSticker(final CostumelistItem downloaditem, final MaskViewHolder downloadview,
                                 final int pos) {
        downloadview.imagedownload.setVisibility(View.INVISIBLE);
        downloadview.downloadprogress.setVisibility(View.VISIBLE);
        downloadview.progressmaskout.setVisibility(View.VISIBLE);
        // The unzip flag is set on the shared DownloadManager instance before the task is added.
        DownloadManager.getInstance().setUnzipflag(true);
        DownloadManager.getInstance().AddTask(downloaditem.getCostumeurl(),downloaditem.getCostumemd5(),Constants
                .FILEPATH_APPRES+"sticker/",downloaditem.getCostumemd5()+".zip", new DownloadListener() {

            @Override
            public void OnProgressSize(final long progress, final long totalSize, String strUrl) {
                // Progress arrives with a URL, not a position, so the list is scanned and every
                // entry with that URL is updated. Each update is posted to the UI thread with
                // runOnUiThread.
                int isize = itemlist.size();
                for (int i = 0; i < isize; i++) {
                    String strTemp = itemlist.get(i).getCostumeurl();
                    if (strTemp.equals(strUrl)) {
                        final int pos = i;
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateView(pos, (int) progress, (int) totalSize);
                            }
                        });
                    }
                }

            }

            @Override
            public void OnSuccess(final String url, String md5code) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // iselectpos is read when the download ends. If the user has selected
                        // another entry meanwhile, the listener is not called for this one.
                        if (itemlist.get(iselectpos).getCostumeurl().equals(url)) {
                            mListener.onItemClick(downloadview.imagemsak, iselectpos);
                        }
                        // Rebinding hides the progress views and drops the download button once
                        // the sticker directory exists.
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void OnFailed(String message) {
            }
        });
    }

    @Override
    public int getItemCount() {

        return itemlist.size();
    }

    /**
     * Only cells on screen are updated; off-screen positions are skipped. The child index is pos
     * minus the first visible position: with first visible 4 and pos 6, child 2 is used.
     */
    public void updateView(int pos, int progress, int totalsize) {
        int visibleFirstPos = linearLayoutManager.findFirstVisibleItemPosition();
        int visibleLastPos = linearLayoutManager.findLastVisibleItemPosition();
        if (pos >= visibleFirstPos && pos <= visibleLastPos) {
            View view = recyclerView.getChildAt(pos - visibleFirstPos);
            if (recyclerView.getChildViewHolder(view) != null) {
                MaskViewHolder holder = (MaskViewHolder)recyclerView.getChildViewHolder(view);
                holder.imagedownload.setVisibility(View.INVISIBLE);
                holder.downloadprogress.setVisibility(View.VISIBLE);
                holder.progressmaskout.setVisibility(View.VISIBLE);
                holder.downloadprogress.setMax(totalsize);
                holder.downloadprogress.setProgress(progress);
            }
        }
    }

    /**
     * Child views of one grid cell, filled in by onCreateViewHolder.
     */
    class MaskViewHolder extends RecyclerView.ViewHolder {
        ImageView imagemsak;
        ImageButton imagedownload;
        ProgressBar downloadprogress;
        View imageselect;
        View progressmaskout;

        public MaskViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface MaskItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Position and holder stored in a cell's image tag for its click handler.
     */
    class TagObject {
        MaskViewHolder view;
        int postion;

        public MaskViewHolder getView() {
            return view;
        }

        public void setView(MaskViewHolder view) {
            this.view = view;
        }

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }
    }
}
