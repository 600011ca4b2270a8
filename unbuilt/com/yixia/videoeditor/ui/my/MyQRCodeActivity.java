/*
 * Builds a share card with a QR code for either a user profile or a video, passed as the "user" or
 * "channel" intent extra. onCreate reads the extras and sizes the image area. initShareContent
 * then picks the share link and image and hides the unused info panel. When both the link and the
 * image are set, fetchQrImage decodes a bitmap with Fresco, and qrBitmapSubscriber encodes
 * shareUrl into an 800x800 QR image. Each share button captures the card view, saves it as a JPEG
 * and hands both to FeedUtils.
 */
package com.yixia.videoeditor.ui.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import com.yixia.videoeditor.utils.FeedUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.QRCodeUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.UriUtils;
import tv.garvoza.base.util.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyQRCodeActivity extends BaseActivity {

	private TextView userCountView, userNameView, userNickView;
	private TextView channelNicknameView, channelTextView, channelPlayCountView, channelLengthView;
	private ImageView qrCodeView, channelVipView;
	private SimpleDraweeView iconView, channelIconView;
	private ViewGroup imgLayout;
	private View userInfoLayout, channelInfoLayout;
	private POUser user;
	private POChannel channel;

	/**
	 * shareUrl starts empty so that, when initShareContent sets nothing, onCreate skips building
	 * the QR code.
	 */
	private String shareUrl = "", shareImageUrl;
	private boolean imageLoadFailed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning here leaves the activity without a content view.
		if (getIntent() == null) {
			return;
		}
		user = (POUser) getIntent().getSerializableExtra("user");
		channel = (POChannel) getIntent().getSerializableExtra("channel");

		setContentView(R.layout.my_qrcode_activity);
		initTitleBar();
		qrCodeView = (ImageView) findViewById(R.id.qrcode);
		imgLayout = (ViewGroup) findViewById(R.id.img_layout);
		iconView = (SimpleDraweeView) findViewById(R.id.icon);
		// The extras must already be read here, because adjustImageLayout sizes the icon from the
		// channel's video dimensions.
		adjustImageLayout();

		// These lookups must come before initShareContent, which hides one of the two info panels.
		initUserViews();
		initChannelViews();

		initShareContent();
		bindUserInfo();
		bindChannelInfo();

		Logger.debug("MyQRCodeActivity " + "shareurl:" + shareUrl + " img:" + shareImageUrl);

		if (StringUtils.isNotEmpty(shareUrl) && StringUtils.isNotEmpty(shareImageUrl)) {
			fetchQrImage(shareImageUrl);
		}

		findViewById(R.id.sina_weibo).setOnClickListener(shareClickListener);
		findViewById(R.id.weixin).setOnClickListener(shareClickListener);
		findViewById(R.id.weixin_friend).setOnClickListener(shareClickListener);
		findViewById(R.id.qq).setOnClickListener(shareClickListener);
		findViewById(R.id.qq_zone).setOnClickListener(shareClickListener);

		// The tracked page id depends only on whether a user extra was passed.
		trackPageCreate(this, user != null ? 23 : 24);
	}

	private void initShareContent() {
		// A user is used only when it has an icon; otherwise a channel with an icon is used. If
		// neither qualifies, both panels stay visible and no QR code is built.
		if (user != null && StringUtils.isNotEmpty(user.icon)) {
			channelInfoLayout.setVisibility(View.GONE);
			// The large avatar is preferred, falling back to the regular icon.
			shareImageUrl = StringUtils.isNotEmpty(user.bigIcon) ? user.bigIcon : user.icon;
			shareUrl = user.url + "?from=qrcode";
			iconView.setImageURI(UriUtils.toUri(shareImageUrl));
			shareTitleView.setText(getString(R.string.qrcode_share_usercard));
		} else if (channel != null && StringUtils.isNotEmpty(channel.icon)) {
			userInfoLayout.setVisibility(View.GONE);
			shareImageUrl = channel.getPic();
			shareUrl = "http://www.videoshare.example/show/" + channel.scid + ".htm?from=qrcode";
			iconView.setImageURI(UriUtils.toUri(shareImageUrl));
			shareTitleView.setText(getString(R.string.qrcode_share_video));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		trackPageResume(user != null ? 23 : 24);
	}

	private void adjustImageLayout() {
		ViewGroup.LayoutParams imgLayoutParams = imgLayout.getLayoutParams();
		int screenWidth = ScreenUtils.getScreenWidth((Context) this);
		// The image area is a square with a side of 300/360 of the screen width, e.g. 900px on a
		// 1080px screen.
		imgLayoutParams.width = screenWidth * 300 / 360;
		imgLayoutParams.height = screenWidth * 300 / 360;
		imgLayout.setLayoutParams(imgLayoutParams);

		ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
		// A channel icon keeps the video's aspect ratio inside that square: 1920x1080 gives
		// 900x506 (900*1080/1920). A portrait video fills the height instead, and equal sides fill
		// the square; each divisor is the larger side, so it is positive.
		if (channel != null) {
			int ext_height = channel.video_h;
			int ext_width = channel.video_w;
			if (ext_width > ext_height) {
				iconLayoutParams.width = imgLayoutParams.width;
				iconLayoutParams.height = iconLayoutParams.width * ext_height / ext_width;
			} else if (ext_height > ext_width) {
				iconLayoutParams.height = imgLayoutParams.height;
				iconLayoutParams.width = iconLayoutParams.height * ext_width / ext_height;
			} else {
				iconLayoutParams.width = imgLayoutParams.width;
				iconLayoutParams.height = imgLayoutParams.height;
			}
		} else if (user != null) {
			iconLayoutParams.width = imgLayoutParams.width;
			iconLayoutParams.height = imgLayoutParams.height;
		}
		iconView.setLayoutParams(iconLayoutParams);
	}

	private void bindUserInfo() {
		if (user != null) {
			if (isOwnUser()) {
				// An empty talent name, or the value "无", is shown as blank.
				String talentname = StringUtils.isNotEmpty(user.talent_name) && !"无".equals(user.talent_name) ? user.talent_name : "";
				userNameView.setText(getString(R.string.qrcode_text5, talentname));
				userNickView.setText("@" + user.nickname);

				// The count adds total and forwarded media; zero selects a separate message.
				long userCount = user.media_cnt_total + user.media_cnt_forward;
				userCountView.setText(userCount == 0 ? getString(R.string.qrcode_userinfo_text4) : getString(R.string.qrcode_userinfo_text1, userCount + ""));
			} else {
				userNameView.setText(getString(R.string.qrcode_userinfo_text3));
				userNickView.setText("@" + user.nickname);
				userCountView.setText(getString(R.string.qrcode_userinfo_text2));
			}
		}
	}

	private void bindChannelInfo() {
		if (channel == null) {
			return;
		}
		findViewById(R.id.qrcode_watermark).setVisibility(View.VISIBLE);
		channelLengthView.setVisibility(View.VISIBLE);
		findViewById(R.id.channelinfo_finger).setVisibility(View.VISIBLE);
		// Without a preformatted length, ext_length times 1000 is formatted instead.
		channelLengthView.setText(StringUtils.isNotEmpty(channel.length_nice) ? channel.length_nice : PreferenceUtils.formatDuration(channel.ext_length * 1000, false));

		ChannelViewBinder.showVerifyIcon(channelVipView, channel.talentV, channel.user_v);
		channelIconView.setImageURI(UriUtils.toUri(channel.icon));
		channelNicknameView.setText(channel.nick + "");
		channelPlayCountView.setText(StringUtils.getNumberFormat(channel.play_count) + " " + this.getResources().getString(R.string.feed_play_count_format));
		channelTextView.setText(StringUtils.isNotEmpty(channel.ftitle) ? channel.ftitle : getString(R.string.qrcode_userinfo_text2));
	}

	/**
	 * True only when both suids are non-empty and equal; a missing user or no current user gives
	 * false.
	 */
	private boolean isOwnUser() {
		if (user == null || VideoApplication.getCurrentUser() == null) {
			return false;
		}

		String adminId = VideoApplication.getCurrentUser().suid;
		return StringUtils.isNotEmpty(user.suid) && StringUtils.isNotEmpty(adminId) && user.suid.equals(adminId);
	}

	private void initUserViews() {
		userInfoLayout = findViewById(R.id.userinfo_layout);
		userNameView = (TextView) findViewById(R.id.userinfo_name);
		userNickView = (TextView) findViewById(R.id.userinfo_name1);
		userCountView = (TextView) findViewById(R.id.userinfo_count);
	}

	private void initChannelViews() {
		channelInfoLayout = findViewById(R.id.channelinfo_layout);
		channelIconView = (SimpleDraweeView) findViewById(R.id.channelinfo_icon);
		channelNicknameView = (TextView) findViewById(R.id.channelinfo_nickname);
		channelPlayCountView = (TextView) findViewById(R.id.channelinfo_redu);
		channelTextView = (TextView) findViewById(R.id.channelinfo_text);

		channelVipView = (ImageView) findViewById(R.id.channelinfo_v);
		channelLengthView = (TextView) findViewById(R.id.channelinfo_length);
	}

	/**
	 * For a user the avatar at url is decoded; for a channel url is ignored and the app icon
	 * resource is decoded instead.
	 */
	private void fetchQrImage(String url) {
		ImageRequest imageRequest = null;
		if (user != null) {
			imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
		} else if (channel != null) {
			imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.app_icon).setProgressiveRenderingEnabled(true).build();
		}
		if (imageRequest != null) {
			DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
			// With CallerThreadExecutor the subscriber runs on whatever thread delivers the
			// result. It encodes the QR code there and posts only setImageBitmap to the UI
			// thread.
			dataSource.subscribe(qrBitmapSubscriber, CallerThreadExecutor.getInstance());
		}
	}

	private BaseBitmapDataSubscriber qrBitmapSubscriber = new BaseBitmapDataSubscriber() {
		@Override
		public void onNewResultImpl(Bitmap bitmap) {
			final Bitmap qrBitmap = QRCodeUtils.createQRCode(shareUrl, 800, 800, bitmap);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					qrCodeView.setImageBitmap(qrBitmap);
				}
			});
		}

		@Override
		public void onFailureImpl(DataSource dataSource) {
			// On failure the flag is set and qrCodeView gets no QR image.
			imageLoadFailed = true;
		}
	};

	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each tap captures and saves the card again, writing a new JPEG; the last argument is
			// 11 for a user and 12 for a channel.
			FeedUtils helper = new FeedUtils(MyQRCodeActivity.this);
			Bitmap capturedImg = captureView(findViewById(R.id.card));
			helper.shareByTarget(capturedImg, v.getId(), saveQrImage(MyQRCodeActivity.this, capturedImg), getShareId(), user != null ? 11 : 12);
		}
	};

	/**
	 * 屏幕截图
	 */
	public static Bitmap captureView(View view) {
		Bitmap bitmap = null;
		if (view == null) {
			return bitmap;
		}
		// The view must already be laid out with a non-zero size, since Bitmap.createBitmap
		// rejects zero width or height; RGB_565 keeps no alpha.
		Bitmap mBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(mBitmap);
		view.draw(canvas);
		bitmap = mBitmap;
		return bitmap;
	}
	
	/**
	 * 保存二维码图片到本地
	 */
	public String saveQrImage(Context context, Bitmap bitmap) {
		String qrImgPath = null;
		StorageUtils stu = new StorageUtils();
		// mkdir creates only the last directory level, so the storage directory must already
		// exist.
		File appDir = new File(stu.getStorageDir(context), "/qrPicture/");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		long currTime = System.currentTimeMillis();
		// Names use the current time in milliseconds, so each call writes a separate file.
		String fileName = currTime + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		ByteArrayOutputStream out = null;
		try {
			fos = new FileOutputStream(file);
			out = new ByteArrayOutputStream();
			int quality = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			// 压缩质量控制在约200K
			while (out.toByteArray().length > 200 * 1024) {
				// The buffer is reset before each re-encode so only the latest attempt is
				// measured; a result over 200KB at quality 100 is retried at 95, then 90, and so
				// on.
				out.reset();
				quality = quality - 5;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
			// Only the final, small enough encoding reaches the file.
			out.writeTo(fos);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}

		}
		try {
			// If the file was never written, the FileNotFoundException from this call is caught
			// and printed.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
		File imgFile = new File(file.getPath());
		// Returns null when the file does not exist, for example after a failed write.
		if (imgFile.exists()) {
			qrImgPath = imgFile.getAbsolutePath();
		}
		return qrImgPath;
	}

	private String getShareId() {
		String id = "";
		// Uses the user's suid, else the channel's scid, else an empty string.
		if (user != null) {
			id = StringUtils.isNotEmpty(user.suid) ? user.suid : "";
		} else if (channel != null) {
			id = StringUtils.isNotEmpty(channel.scid) ? channel.scid : "";
		}
		return id;
	}
}
