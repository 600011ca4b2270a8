/*
 * Shows video thumbnails in a RecyclerView and lets the user toggle up to four of them as
 * selected. Selected positions are kept as strings in selectposlist, and a row's check-image
 * visibility mirrors that list. On first bind, the first four items are selected automatically
 * through the same click handler a tap uses. autoselectlist records which positions were already
 * auto-selected, so rebinding a row does not toggle it again. The select listener runs after every
 * toggle, so the owner can re-read getSelectList.
 */
package com.lorleria.muse.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorleria.muse.R;
import com.lorleria.muse.cache.ImageLoader;
import com.lorleria.muse.data.MakeVideoListItemInfo;
import com.lorleria.muse.view.RoundImageView;
import com.lorleria.muse.view.ToastCommom;

import java.util.ArrayList;

public class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoAdapter.VideoViewHolder> {
    Context context;
    /**
     * Positions are stored as decimal strings, for example row 2 as "2". Because of this,
     * remove(String) drops the matching entry rather than treating the value as an index.
     */
    ArrayList<String> selectposlist;
    /**
     * Until this is cleared, a position is auto-selected only once, however often its row is
     * rebound.
     */
    private ArrayList<String> autoselectlist=new ArrayList<>();
    ArrayList<MakeVideoListItemInfo> fileInfos;
    onSelectListener listener;
    /**
     * Returns the live list, so the caller sees later toggles and any change it makes alters the
     * adapter's selection.
     */
    public ArrayList<String>getSelectList(){
        return selectposlist;
    }
    public void setOnSelectListener(onSelectListener listener){
        this.listener=listener;
    }
    /**
     * Emptying autoselectlist as well means the next binds of the first four rows auto-select them
     * again.
     */
    public void setClearselect(){
        selectposlist.clear();
        autoselectlist.clear();
    }
    public SelectVideoAdapter(Context context,ArrayList<MakeVideoListItemInfo> fileInfos){
        this.context=context;
        this.fileInfos=fileInfos;
        selectposlist=new ArrayList<>();
    }
    class VideoViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout videolayout;
        RoundImageView Imagevideobg;
        ImageView selectvideobg;
        ImageView Imageselectvideo;
        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it lets the item take layout params from
        // the RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.videoitem,parent,false);
        VideoViewHolder holder=new VideoViewHolder(view);
        holder.Imagevideobg=(RoundImageView)view.findViewById(R.id.video_item_image);
        holder.Imageselectvideo=(ImageView)view.findViewById(R.id.video_item_select_image);
        holder.videolayout=(RelativeLayout)view.findViewById(R.id.video_item_layout);
        holder.selectvideobg=(ImageView)view.findViewById(R.id.select_video_bg);

        return holder;
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        MakeVideoListItemInfo fileinfo=fileInfos.get(position);

        // Both indicators follow the stored selection before anything else, so a recycled holder
        // shows the state of its own row.
        // The visibility of the check image is the only selected state the click handler reads.
        int selectvisibility=selectposlist.contains(String.valueOf(position))?View.VISIBLE:View.GONE;
        holder.Imageselectvideo.setVisibility(selectvisibility);
        holder.selectvideobg.setVisibility(selectvisibility);

        ImageLoader.getInstance().roundwith(context,fileinfo.getStrVideoFristFrame(),holder.Imagevideobg);
        // The bound position is read back from the tag by the click handler, so a recycled holder
        // reports its current row.
        holder.videolayout.setTag(position);
        holder.videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Integer index= (Integer) v.getTag();
                        if(holder.Imageselectvideo.getVisibility()==View.VISIBLE){
                            selectposlist.remove(String.valueOf(index));
                            holder.Imageselectvideo.setVisibility(View.GONE);
                            holder.selectvideobg.setVisibility(View.GONE);
                        }else {
                            // With four positions already stored, for example "0" to "3" giving a
                            // size of 4, a toast is shown instead and nothing is added, so at most
                            // four can be selected.
                            if(selectposlist.size()>3){
                                ToastCommom.createToastConfig().ToastShowNetWork(context,null,context.getString(R.string.selectvideotoast));
                            }else {
                                selectposlist.add(String.valueOf(index));
                                holder.Imageselectvideo.setVisibility(View.VISIBLE);                                holder.selectvideobg.setVisibility(View.VISIBLE);
                            }

                        }
                // Fires for deselects, refused selects and auto-selects alike, not only for
                // successful additions.
                if(listener!=null)
                {listener.onnSelectItem();}

            }
        });
        // the first four items are selected automatically
        int isizestart=0;
        // The auto-select range ends at the smaller of the item count and four, for example two
        // items gives positions 0 and 1.
        int isizeend=fileInfos.size();
        if(fileInfos.size()>4)
            isizeend=4;
        // callOnClick runs the same toggle handler as a tap, once per position. Because the
        // position is not stored yet, the indicators are hidden and it takes the "select" branch.
        if(isizestart<=position&&position<isizeend&&!autoselectlist.contains(String.valueOf(position))){
            autoselectlist.add(String.valueOf(position));
            holder.videolayout.callOnClick();
        }
    }
    @Override
    public int getItemCount() {
        return fileInfos.size();
    }
    /**
     * Callback with no arguments; the receiver reads the current selection from getSelectList.
     */
    public interface onSelectListener{
        void onnSelectItem();
    }
}
