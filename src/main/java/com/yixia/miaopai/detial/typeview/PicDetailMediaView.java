/*
 * Shows the first picture of a feed, scaled to the full screen width. bind stores the fragment,
 * feed and position, and calls showImage only when both the fragment and the feed are non-null.
 * showImage reads the first meta data entry, sizes the image view from the upload's aspect ratio
 * and loads the picture at that size.
 */
package com.yixia.miaopai.detial.typeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

/**
 *图片详情显示view 
 */
public class PicDetailMediaView extends RelativeLayout {

	private Context context;

	public PicDetailMediaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public PicDetailMediaView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PicDetailMediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private BaseFragment baseFragment;
	private FeedBean feed;
	public int position;
	private MpImageView imageView;
	public void initView() {
		LayoutInflater inflate = LayoutInflater.from(context);
		View root = inflate.inflate(R.layout.feed_detial_item_pic_layout, this, true);
		imageView = (MpImageView) root.findViewById(R.id.detail_top_item_iv);
	}

	public void bind(BaseFragment baseFragment,FeedBean feedBean,int position) {
		this.baseFragment = baseFragment;
		this.feed = feedBean;
		this.position = position;

		// With a null fragment or feed the values are still stored, but the previous image stays
		// in place.
		if (baseFragment != null && feedBean != null) {
			showImage();
		}
	}

	private int screenWidth;
	private int screenHeight;


	public void showImage() {
		int width = 0;
		int height = 0;
		if(feed != null && feed.getMeta_data() != null && feed.getMeta_data().size()>0){
			// Exceptions while reading the meta data or loading the image are swallowed without
			// logging.
			try{
				MetaDataBean meta = feed.getMeta_data().get(0);
				String img = meta.getPics().getPic();
				screenHeight = DeviceUtils.getScreenHeight(getContext());
				screenWidth = DeviceUtils.getScreenWidth(getContext());
				// When the screen size is unknown, the view is set to 0 by 0 and the image is
				// requested at that size.
				if (screenHeight <= 0 || screenWidth <= 0 || meta == null) {
					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					params.height = height ;
					params.width = width;
					imageView.setLayoutParams(params);
					PhotoUtils.setImage(imageView, PhotoUtils.getUri(img), width, height, 1);
					return;
				}

				int w = meta.getUpload().getWidth();
				int h = meta.getUpload().getHeight();

				// Example: a 1080 by 1920 upload on a 720 pixel wide screen gives a ratio of
				// 0.5625 and a height of 1280.
				float ratio = w * 1.0f/(h * 1.0f);
				// fill the screen width, keep the upload's aspect ratio
				width = screenWidth;
				height = (int) (screenWidth / ratio);
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				params.height = height ;
				params.width = width;
				imageView.setLayoutParams(params);
				PhotoUtils.setImage(imageView, PhotoUtils.getUri(img), width, height, 1);
			}catch (Exception e){

			}
		}
	}
}
