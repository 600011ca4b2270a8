/*
 * Binds the user's saved video list into reusable list rows, caching each row's child views in a
 * holder kept in the row tag. Each row shows a rounded cover image loaded through ImageLoader, a
 * bracketed project name, a fragment count and a delete button. The delete button carries its row
 * position as a tag, so one shared touch listener can tell which entry it belongs to.
 */
package com.lorleria.muse.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.muse.cache.ImageLoader;
import com.lorleria.muse.data.MyVideoItemInfo;
import com.lorleria.muse.view.ImageButtonView;
import com.lorleria.muse.view.RoundImageView;
import com.lorleria.mvpowerlibrary.common.DimenUtils;

import java.util.ArrayList;

/**
 * 我的视频列表item适配器
 */
public class MyVideoAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Held by reference, so getCount and getItem read the caller's list as it stands; additions or
     * removals show after the caller notifies the adapter.
     */
    private ArrayList<MyVideoItemInfo> myvideolist;
    /**
     * Attached to each delete button in getView only when non-null, so it must be set before rows
     * are bound to reach them.
     */
    private View.OnTouchListener listener;
    public  void setOnClickListener(View.OnTouchListener listener){
        this.listener=listener;
    }
    /**
     * View holder stored as the row's tag, so a recycled row skips the findViewById lookups.
     */
    public class MyVideoItemView{
        public RoundImageView imageVideoFrame;
        public ImageButtonView imageBtnDelfragment;

        public TextView textProjectName;
        public TextView textFragmentNum;
    }

    public MyVideoAdapter(Context context, ArrayList<MyVideoItemInfo> makelist){
        this.context=context;
        this.myvideolist=makelist;
        mInflater=LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return myvideolist.size();
    }

    @Override
    public Object getItem(int position) {
        return myvideolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyVideoItemView holder;
        if(convertView==null){
            // With a null parent the layout root's own size attributes are dropped, which is why
            // fixed layout params are applied further down.
            convertView = mInflater.inflate(R.layout.myvideo_item_layout, null);
            holder=new MyVideoItemView();
            holder.imageVideoFrame=(RoundImageView)convertView.findViewById(R.id.myvideo_item_bg_image);
            holder.imageBtnDelfragment=(ImageButtonView)convertView.findViewById(R.id.myvideo_item_del_btn);
            holder.textProjectName=(TextView)convertView.findViewById(R.id.myvideo_item_title_text);
            holder.textFragmentNum=(TextView)convertView.findViewById(R.id.myvideo_item_fragment_text);
            convertView.setTag(holder);
        }else {
            holder= (MyVideoItemView) convertView.getTag();
        }
        // Set on every bind, not only at inflation, because a recycled row can move to a different
        // position.
        holder.imageBtnDelfragment.setTag(position);
        if (listener!=null){
            holder.imageBtnDelfragment.setOnTouchListener(listener);
        }
        ImageLoader.getInstance().roundwith(context,myvideolist.get(position).getStrImageUrl(),holder.imageVideoFrame);
        // If the project name contains "_", only the text before the first "_" is shown, wrapped
        // in the bracket strings, e.g. "trip_0412" shows as the brackets around "trip". With no
        // "_", the whole name is shown.
        String strProjectName=myvideolist.get(position).getStrProjectName();
        int underscoreIndex=strProjectName.indexOf("_");
        holder.textProjectName.setText(context.getString(R.string.upbracket)+(underscoreIndex<0?strProjectName:strProjectName.substring(0,underscoreIndex))+context.getString(R.string.downbracket));
        // The fragment count is followed by a suffix string resource.
        holder.textFragmentNum.setText(myvideolist.get(position).getStrFragmentNum()+context.getString(R.string.fragmentnum));
        // Every row gets full width and a 190dp height, converted to pixels for the screen by
        // DimenUtils.dip2px.
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context,190.0F));
        convertView.setLayoutParams(params);

        return convertView;
    }

}
