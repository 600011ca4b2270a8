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
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.videoeditor.R;

import util.AndroidUtils;
import util.CollectionUtils;
import util.DensityUtil;

import listener.ClickListener;

import app.banner.BannerConfig;
import app.banner.BannerItem;

import request.BannerRequest;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.network.RequestCallback;

/**
 * Header made of a banner carousel and a single announcement line. The height it reports to the
 * callback is computed from which parts are visible.
 */
public class EssenceHeaderWidget extends ConstraintLayout {

	public interface OnSizeChangeCallback {

		void onSizeChanged(View view, int height);
	}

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

		inflate(context, R.layout.widget_essence_header, this);

		announcementLayout = findViewById(R.id.layout_announcement);
		banner = findViewById(R.id.banner);
		messageView = findViewById(R.id.tv_msg);

		// BannerViewHolder
		banner.r(new c4.a_2() {
			@Override
			public int a() {
				return R.layout.widget_index_banner;
			}

			@Override
			public c4.b_2<BannerItem> b(View itemView) {
				return new BannerViewHolder(itemView);
			}
		}, bannerItems);
		banner.q(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
		banner.o(new d4.c_2() {
			@Override
			public void a(int position) {
				// Auto-turning starts only when there is more than one banner, with a 5000 ms
				// interval.
				if (!banner.h() && bannerItems.size() > 1) {
					banner.u(5000);
				}
			}

			@Override
			public void b(RecyclerView recyclerView, int state) {
				// 停止滚动
				if (state == RecyclerView.SCROLL_STATE_IDLE) {
					if (banner.h()) {
						if (bannerItems.size() > 1) {
							banner.v();
						}
					}
				}
			}

			@Override
			public void c(RecyclerView recyclerView, int dx, int dy) {
			}
		});
	}

	public void loadBanners() {

		ApiClient.enqueue(new BannerRequest(0),
				new RequestCallback<BannerConfig>() {
					@Override
					public void onSuccess(BannerConfig bannerConfig) {
						// An empty or missing banner list hides the carousel and keeps the
						// previous items. Only the first announcement is ever shown.
						if (!CollectionUtils.isEmpty(bannerConfig.getBanners())) {
							bannerItems.clear();
							bannerItems.addAll(bannerConfig.getBanners());
							banner.i();

							banner.setVisibility(VISIBLE);
							banner.j(bannerConfig.getBanners().size() > 1);

							if(bannerConfig.getBanners().size() > 1) {
								banner.p(new int[]{R.drawable.icon_page_indicator_n, R.drawable.icon_page_indicator_s});
							}

						} else {
							banner.setVisibility(GONE);
						}

						if (!CollectionUtils.isEmpty(bannerConfig.getAnnouncements())) {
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
					public void onStart(int code) {

					}

					@Override
					public void onFinish(int type) {
						// onFinish fires whether or not the request succeeded, so the size is
						// always reported again.
						notifySizeChanged();
					}
				}
		);
	}

	public final void notifySizeChanged() {
		int height = 0;
		// 轮播图高度按屏幕宽度 375:140 的比例计算
		if (banner.getVisibility() == VISIBLE) {
			// The banner height is worked out from the screen width at a 375:140 ratio rather than
			// measured: a 1080 px wide screen gives about 403 px. The announcement row adds a
			// fixed 51dp.
			height += AndroidUtils.getDisplayMetrics(getContext()).widthPixels * 140f / 375f;
		}

		if (announcementLayout.getVisibility() == VISIBLE) {
			height += DensityUtil.dpToPx(getContext(), 51);
		}

		if (sizeChangeCallback != null) {
			// At least 1 is reported even when both parts are hidden.
			sizeChangeCallback.onSizeChanged(EssenceHeaderWidget.this, Math.max(height, 1));
		}
	}

	public void refresh() {
		loadBanners();
	}

	public void setOnSizeChangeCallback(OnSizeChangeCallback callback) {
		sizeChangeCallback = callback;
		// The new callback is told 1 right away, before any load finishes. Passing null throws
		// here.
		sizeChangeCallback.onSizeChanged(EssenceHeaderWidget.this, 1);
	}

	public static class BannerViewHolder extends c4.b_2<BannerItem> {

		public SimpleDraweeView coverView;
		public final int halfWidth;

		public BannerViewHolder(View itemView) {
			super(itemView);

			// Covers are decoded at half the screen width, both wide and tall.
			halfWidth = AndroidUtils.getDisplayMetrics(itemView.getContext()).widthPixels >> 1;
		}

		@Override
		public void b(View itemView) {
			coverView = itemView.findViewById(R.id.iv_cover);
		}

		@Override
		public void c(final BannerItem data) {
			ImageRequest ir;

			try {
				// The URL kept in the tag skips reloading the same image when a holder is rebound.
				// The click listener is only replaced when the URL changes.
				if (data.getImgUrl() != null && !data.getImgUrl().equals(coverView.getTag())) {
					int sideInPixel = halfWidth;
					n7.e_2 resizeOptions = new n7.e_2(sideInPixel, sideInPixel);
					ir = ImageRequestBuilder.x(j6.f_2.p(data.getImgUrl()))
							.L(resizeOptions)
							.a();
					DraweeController dc = n6.d_2.j().b(coverView.getController()).Q(ir).a();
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

		public String url;

		public UrlClickListener(String scheme) {
			url = scheme;
		}

		@Override
		public void onClicked(View v) {
			// An empty or null scheme makes the tap do nothing. NEW_TASK is added because the view
			// context may not be an Activity.
			if (!TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(intent);
			}
		}
	}

}
