/*
 * Base class for list row renderers: it holds the context, the style, the owning ListAdapter and
 * an optional bottom view. fitDatas and fitEvents pass through to the bottom view, but only after
 * getBottomView has created one for style 1 or 2. Helpers resolve the row's POChannel from the
 * adapter item and get a ListManager when the adapter provides one. Subclasses supply the rest of
 * ListItemRenderer, and convertView stays null unless they set it.
 */
package com.yixia.videoeditor.category.ui.singlelist;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListAdapter;

import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.category.ui.singlelist.render.bottom.DefaultBottomView;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFeed;

public abstract class ListTypeRender implements View.OnClickListener,ListItemRenderer{

	
	//视频
	public static final int TYPE_VIDEO = 1;
	
	//图片
	public static final int TYPE_IMAGE = 2;
	

	public static final int TYPE_FRESH = 3;
	
	public static final int TYPE_AB_TEST = 0x0004;
	
	public static final int TYPE_C_TEST = 0x0005;
	
	public static final int TYPE_B_IMAGE = 0x0006;
	
	public static final int TYPE_C_IMAGE = 0x0007;
	
	public static final int TYPE_D_IMAGE = 0x0008;
	
	public static final int TYPE_D_VIDEO = 0x0009;
	
	//头条
	public static final int TYPE_NEWS_TOP = 0x000a;

	
	//默认 
	public static final int TYPE_DEFAULT = 0x0000;
	
	/**
	 * Rendering settings passed in by the creator; this class only stores them for subclasses.
	 */
	public ListRenderConfig mISingleListCallBack;
	
	protected Context context;
	//当前的视图
	protected View convertView;
	
	//样式
	protected int style;
	
	
	protected ListAdapter adapter = null;
	
	/**
	 * Stays null until getBottomView creates it, and while it is null fitEvents and fitDatas do
	 * nothing.
	 */
	BottomView bottomView = null;
	
	private final int type;
	public ViewCache mViewHolder;
	
	public ListTypeRender(Context context ,int type ,int style ,ListAdapter adapter,ListRenderConfig mISingleListCallBack) {
		this.type=type;
		this.context= context;
		this.style = style;
		this.adapter = adapter;
		mViewHolder= new ViewCache();
		this.mISingleListCallBack=mISingleListCallBack;
	}

	@Override
	public View getConvertView() {
		return convertView;
	}
	
	
	@Override
	public void fitEvents(int position) {
		if (null != bottomView) {
			bottomView.bindEvents();	
		}
	}
	
	public Context getContext (){
		return context;
	}

	@Override
	public void fitDatas(int position) {
		if (null != bottomView) {
			bottomView.bindData(position);
		}
	}
	
	/**
	 * Style 0 returns null without touching the field, styles 1 and 2 both build a new
	 * DefaultBottomView and store it, and any other style returns whatever bottom view was stored
	 * earlier, possibly null.
	 */
	public BottomView getBottomView(int style){
		switch (style) {
			case 0:
				return null;
			case 1:
				bottomView = new DefaultBottomView(context,style,adapter);
				break;
			case 2:
				bottomView = new DefaultBottomView(context,style,adapter);
				break;
			default:
				break;
		}
		
		return bottomView;
	}
	
	
	@Override
	public void onClick(View v) {
		
		
	}

	/**
	 * Returns null unless the adapter implements ListManagerProvider.
	 */
	public ListManager getListManager(){
		ListManager manager = null;
		if(adapter instanceof ListManagerProvider){
			manager = ((ListManagerProvider)adapter).getListManager();
		}
		return manager;
	}
	
	/**
	 * A POFeed item yields its channel, a POChannel item is returned as is, and any other item
	 * type or a null item yields null.
	 */
	public POChannel getItemChannel(int position){
		POChannel channel = null;
		Object object = adapter.getItem(position);
		if(object instanceof POFeed){
			POFeed feed = (POFeed)object;
			if(feed!=null){
				channel = feed.channel;
			}
		}else if(object instanceof POChannel){
			channel = (POChannel)object;
		}
		return channel;
	}
	/**
	 * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
	 * the result is assigned, not here.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(View v, int id) {
		View view = v.findViewById(id);
		return (T)view;
	}
	
	public class ViewCache{
		private SparseArray<View> views = new SparseArray<View>();
	}
}
