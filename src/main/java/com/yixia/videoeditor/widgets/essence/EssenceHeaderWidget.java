/*
 * Shows a feed header made of an auto-turning image banner and a single announcement line, both
 * filled from one remote banner request. loadBanners refills the banner list, sets each part's
 * visibility from the response, and after the result reports the header's pixel height through
 * OnSizeChangeCallback so the host can size the space it reserves. Banner pages are built by
 * BannerViewHolder, and taps on a page or on the announcement open their link through
 * UrlClickListener.
 */
package com.yixia.videoeditor.widgets.essence;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.videoeditor.R;

import util.AndroidUtils;
import util.CollectionUtils;
import tv.garvoza.base.util.DensityUtil;

import listener.ClickListener;

import app.banner.BannerConfig;
import app.banner.BannerItem;

import request.BannerRequest;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.network.RequestCallback;

public class EssenceHeaderWidget extends ConstraintLayout {

	public interface OnSizeChangeCallback {

		void onSizeChanged(View view, int height);
	}

	/**
	 * This is the same list object handed to setPages; loadBanners clears and refills it in place,
	 * then calls notifyDataSetChanged.
	 */
	public final List<BannerItem> bannerItems = new ArrayList<>();
	public final ConvenientBanner<BannerItem> banner;
	public final View announcementLayout;
	public final TextView messageView;
	public OnSizeChangeCallback sizeChangeCallback;

	public EssenceHeaderWidget(Context context) {
		this(context, null);
	}

	public EssenceHeaderWidget(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EssenceHeaderWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);



		// 设置背景
		setBackgroundColor(0xFFFFFFFF);

		// The layout is inflated into this view, so the lookups below depend on ids defined in
		// that layout.
		inflate(context, R.layout.widget_essence_header, this);

		announcementLayout = findViewById(R.id.layout_announcement);
		banner = findViewById(R.id.banner);
		messageView = findViewById(R.id.tv_msg);

		// BannerViewHolder
		banner.setPages(new CBViewHolderCreator() {
			@Override
			public int getLayoutId() {
				return R.layout.widget_index_banner;
			}

			@Override
			public Holder<BannerItem> createHolder(View itemView) {
				return new BannerViewHolder(itemView);
			}
		}, bannerItems);
		banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
		// Page selection and scroll-idle both restart auto-turning at 5000 ms when it has stopped
		// and there is more than one item, so turning resumes after a user swipe.
		banner.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (!banner.isTurning() && bannerItems.size() > 1) {
					banner.startTurning(5000);
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int state) {
				// 停止滚动
				if (state == RecyclerView.SCROLL_STATE_IDLE) {
					if (!banner.isTurning()) {
						if (bannerItems.size() > 1) {
							banner.startTurning(5000);
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			}
		});
	}

	public void loadBanners() {

		// Only the success and after-result callbacks act; on failure the banner and announcement
		// keep their previous state.
		ApiClient.execute(new BannerRequest(0),
				new RequestCallback<BannerConfig>() {
					@Override
					public void onSuccess(BannerConfig bannerConfig) {
						// An empty banner list hides the banner but leaves the old items in
						// bannerItems.
						if (!CollectionUtils.isEmpty(bannerConfig.getBanners())) {
							bannerItems.clear();
							bannerItems.addAll(bannerConfig.getBanners());
							banner.notifyDataSetChanged();

							banner.setVisibility(VISIBLE);
							// With a single item, looping is turned off and no page indicator is
							// set.
							banner.setCanLoop(bannerConfig.getBanners().size() > 1);

							if(bannerConfig.getBanners().size() > 1) {
								banner.setPageIndicator(new int[]{R.drawable.icon_page_indicator_n, R.drawable.icon_page_indicator_s});
							}

						} else {
							banner.setVisibility(GONE);
						}

						if (!CollectionUtils.isEmpty(bannerConfig.getAnnouncements())) {
							// Only the first announcement is shown, and its scheme becomes the
							// click target of the whole announcement row.
							messageView.setText(bannerConfig.getAnnouncements().get(0).getTitle());
							announcementLayout.setVisibility(VISIBLE);
							announcementLayout.setOnClickListener(new UrlClickListener(bannerConfig.getAnnouncements().get(0).getScheme()));
						} else {
							announcementLayout.setVisibility(GONE);
						}
					}

					@Override
					public void onFailure(int code, String message) {

					}

					@Override
					public void onBeforeResult(int code) {

					}

					@Override
					public void onAfterResult(int type) {
						notifySizeChanged();
					}
				}
		);
	}

	public final void notifySizeChanged() {
		int height = 0;
		// 轮播图高度按屏幕宽度 375:140 的比例计算
		if (banner.getVisibility() == VISIBLE) {
			// The float term is truncated by the compound int assignment: a 1080 px wide screen
			// gives 1080*140/375 = 403.2, so 403.
			height += AndroidUtils.getDisplayMetrics2(getContext()).widthPixels * 140f / 375f;
		}

		if (announcementLayout.getVisibility() == VISIBLE) {
			height += DensityUtil.dip2px(getContext(), 51);
		}

		if (sizeChangeCallback != null) {
			// The height is floored at 1, so with both parts hidden the callback receives 1, never
			// 0.
			sizeChangeCallback.onSizeChanged(EssenceHeaderWidget.this, Math.max(height, 1));
		}
	}

	public void refresh() {
		loadBanners();
	}

	/**
	 * The callback is invoked at once with a height of 1, before any data arrives, so it must be
	 * non-null.
	 */
	public void setOnSizeChangeCallback(OnSizeChangeCallback callback) {
		sizeChangeCallback = callback;
		sizeChangeCallback.onSizeChanged(EssenceHeaderWidget.this, 1);
	}

	/**
	 * Fills one banner page; halfWidth, half the screen width in pixels, is the square resize
	 * target used when decoding each image.
	 */
	public static class BannerViewHolder extends Holder<BannerItem> {

		public SimpleDraweeView coverView;
		public final int halfWidth;

		public BannerViewHolder(View itemView) {
			super(itemView);

			halfWidth = AndroidUtils.getDisplayMetrics2(itemView.getContext()).widthPixels >> 1;
		}

		@Override
		public void initView(View itemView) {
			coverView = itemView.findViewById(R.id.iv_cover);
		}

		@Override
		public void updateUI(final BannerItem data) {
			ImageRequest ir;

			try {
				// The URL stored in the view's tag skips rebuilding when a holder receives the
				// same image again, and the click listener is only reset on a change. A null URL
				// leaves the page as it was.
				if (data.getImgUrl() != null && !data.getImgUrl().equals(coverView.getTag())) {
					int sideInPixel = halfWidth;
					ResizeOptions resizeOptions = new ResizeOptions(sideInPixel, sideInPixel);
					ir = ImageRequestBuilder.newBuilderWithSource(ImageUrlUtils.getUri(data.getImgUrl()))
							.setResizeOptions(resizeOptions)
							.build();
					DraweeController dc = Fresco.newDraweeControllerBuilder().setOldController(coverView.getController()).setImageRequest(ir).build();
					coverView.setController(dc);
					coverView.setTag(data.getImgUrl());
					coverView.setVisibility(VISIBLE);

					coverView.setOnClickListener(new UrlClickListener(data.getScheme()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 点击后按链接打开对应页面
	public static class UrlClickListener extends ClickListener {

		/**
		 * The scheme taken from a banner item or an announcement; it may be empty.
		 */
		public String url;

		public UrlClickListener(String scheme) {
			url = scheme;
		}

		@Override
		public void onClicked(View v) {
			// An empty or null link does nothing. NEW_TASK lets the intent start from the view's
			// context even when that is not an activity.
			if (!TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(intent);
			}
		}
	}

}
