/*
 * Shows a share card for either a user or a video, passed in the intent as "user" or "channel",
 * together with a QR code of the share link. onCreate looks up the views and sizes the card from
 * the screen width. finishWithSlide then picks the card kind and sets shareUrl and imageUrl, which
 * loadImage depends on. loadImage fetches a bitmap through Fresco, and the subscriber turns it and
 * shareUrl into an 800x800 QR image on the UI thread. Tapping a share button renders the card to a
 * bitmap, saves it as a JPEG of at most 200 KB and hands it to FeedUtils with the id from
 * getShareId.
 */
package com.yixia.videoeditor.my.ui;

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
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.QRCodeUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人二维码
 */
public class MyQRCodeActivity extends BaseActivity {

    private SimpleDraweeView cardIcon;
    private ViewGroup imageLayout;
    private ImageView qrCodeView;

    private POUser user;
    private POChannel channel;
    /**
     * Starts empty, so if neither card kind applies the non-empty check in onCreate skips the QR
     * load and no QR image is drawn.
     */
    private String shareUrl = "";
    /**
     * Set by finishWithSlide. For a user card it is also the Fresco source; for a video card it
     * only gates the call to loadImage.
     */
    private String imageUrl;
    private boolean loadFailed = false;

    /**
     * Subscribed with CallerThreadExecutor, so its callbacks run on whatever thread delivers the
     * result; that is why the view update is posted through runOnUiThread.
     */
    private BaseBitmapDataSubscriber imageSubscriber = new BaseBitmapDataSubscriber() {

        @Override
        public void onNewResultImpl(Bitmap bitmap) {
            // Reads shareUrl when the result arrives, so finishWithSlide must already have set it
            // before loadImage is called.
            final Bitmap bmp = QRCodeUtils.createQRCode(shareUrl, 800, 800, bitmap);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    qrCodeView.setImageBitmap(bmp);
                }
            });
        }

        @Override
        public void onFailureImpl(DataSource dataSource) {
            loadFailed = true;
            // Without the picture the QR code is still shown, with no logo in its centre.
            onNewResultImpl((Bitmap) null);
        }
    };

    /**
     * 用户信息
     */
    private View userInfoLayout;
    private TextView userNameText;
    private TextView nicknameText;
    private TextView countText;
    /**
     * 视频信息
     */
    private View channelInfoLayout;
    private SimpleDraweeView channelIcon;
    private TextView channelNicknameText;
    private TextView playCountText;
    private TextView channelTitleText;
    private ImageView channelVIcon;
    private TextView lengthText;

    /**
     * One listener serves all five share buttons; FeedUtils tells them apart by the clicked view's
     * id.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FeedUtils feedUtils = new FeedUtils(MyQRCodeActivity.this);
            Bitmap bmp = captureView(findViewById(R.id.card));
            // The last argument and the report type below differ only by whether a user card is
            // shown. The saved path is null when the file could not be written.
            feedUtils.shareQRCode(bmp, v.getId(), saveQRCodeImage(MyQRCodeActivity.this, bmp), getShareId(), user != null ? 11 : 12);
            ShareManager.getInstance().reportShare(getShareId(), user != null ? "2" : "1", "", "", "");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an intent the activity returns before setContentView, so no view lookups or
        // bindings run.
        if (getIntent() == null) {
            return;
        }
        user = (POUser) getIntent().getSerializableExtra("user");
        channel = (POChannel) getIntent().getSerializableExtra("channel");

        setContentView(R.layout.my_qrcode_activity);
        setupTitleLeftBack();

        qrCodeView = (ImageView) findViewById(R.id.qrcode);
        imageLayout = (ViewGroup) findViewById(R.id.img_layout);
        cardIcon = (SimpleDraweeView) findViewById(R.id.icon);
        // Needs imageLayout and cardIcon found above and user/channel read from the intent, so it
        // cannot move ahead of those lines.
        resizeCardLayout();
        initUserInfoViews();
        initChannelInfoViews();
        // Must run before the bind calls and the load check, because it sets shareUrl and imageUrl
        // and hides the layout of the unused card kind.
        finishWithSlide();
        bindUserInfo();
        bindChannelInfo();
        Logger2.log("MyQRCodeActivity shareurl:" + shareUrl + " img:" + imageUrl);
        // Both values are required; a user without an icon or a channel without an icon leaves
        // them empty, and then the QR view stays blank.
        if (StringUtils.isNotEmpty(shareUrl) && StringUtils.isNotEmpty(imageUrl)) {
            loadImage(imageUrl);
        }

        findViewById(R.id.sina_weibo).setOnClickListener(shareClickListener);
        findViewById(R.id.weixin).setOnClickListener(shareClickListener);
        findViewById(R.id.weixin_friend).setOnClickListener(shareClickListener);
        findViewById(R.id.qq).setOnClickListener(shareClickListener);
        findViewById(R.id.qq_zone).setOnClickListener(shareClickListener);

        // Uses the same user-or-channel split as onResume and the share listener.
        reportPageEvent(this, user != null ? 23 : 24);
    }

    private void finishWithSlide() {
    	
    	// A user card takes precedence over a channel when both are passed, but only if the user
    	// has a non-empty icon.
    	if (user != null && StringUtils.isNotEmpty(user.icon)) {
    		channelInfoLayout.setVisibility(View.GONE);
    		// 用户名片
    		imageUrl = StringUtils.isNotEmpty(user.bigIcon) ? user.bigIcon : user.icon;
            // The QR code encodes the user's page link with a query marking it as opened from a QR
            // code.
            shareUrl = user.url + "?from=qrcode";
            cardIcon.setImageURI(ImageLoader.getUri(imageUrl));

            titleTextView.setText(getString(R.string.qrcode_share_usercard));
        }else if (channel != null && StringUtils.isNotEmpty(channel.icon)) {
    	
        	// 视频名片
        	userInfoLayout.setVisibility(View.GONE);
        	imageUrl = channel.getPic();
            // The video share link is built from the channel's scid, so an empty scid still yields
            // a link, just without an id.
            shareUrl = "http://www.videoshare.example/show/" + channel.scid + ".htm?from=qrcode";
            cardIcon.setImageURI(ImageLoader.getUri(imageUrl));
        	
            titleTextView.setText(getString(R.string.qrcode_share_video));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageState(user != null ? 23 : 24);
    }

    private void resizeCardLayout() {
        ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
        int w = DeviceUtils.getScreenWidth(this);
        // The card frame is a square of 300/360 of the screen width; for example, a 1080 px wide
        // screen gives a 900 x 900 frame.
        params.width = w * 300 / 360;
        params.height = w * 300 / 360;

        imageLayout.setLayoutParams(params);

        ViewGroup.LayoutParams iconParams = cardIcon.getLayoutParams();
        if (channel != null) {
            // 视频名片
            int vh = channel.video_h;
            int vw = channel.video_w;
            // A landscape video fills the frame width and keeps its aspect ratio: in a 900 px
            // frame a 1920x1080 video gets 900 x 900*1080/1920 = 506 px.
            if(vw>vh) {
                iconParams.width = params.width;
                iconParams.height = iconParams.width * vh / vw;
            }else if(vw>vh) {
                iconParams.height = params.height;
                iconParams.width = iconParams.height * vw / vh;
            }else {
                iconParams.width = params.width;
                iconParams.height = params.height;
            }
            
            
        } else if (user != null) {
            iconParams.width = params.width;
            iconParams.height = params.height;
        }
        cardIcon.setLayoutParams(iconParams);
    }

    private void bindUserInfo() {
        if (user != null) {
            if (isCurrentUser()) {
                // A talent name that is empty or equal to the excluded literal is shown as an
                // empty string inside the formatted text.
                String talent_name = StringUtils.isNotEmpty(user.talent_name) && !"\u65e0".equals(user.talent_name) ? user.talent_name : "";
                userNameText.setText(getString(R.string.qrcode_text5, talent_name));
                nicknameText.setText("@" + user.nickname);
                // Counts both the user's own and forwarded media; a total of zero shows a separate
                // message instead of the number.
                long cnt = user.media_cnt_total + user.media_cnt_forward;
                countText.setText(cnt == 0 ? getString(R.string.qrcode_userinfo_text4) : getString(R.string.qrcode_userinfo_text1, "" + cnt));
            } else {
                userNameText.setText(getString(R.string.qrcode_userinfo_text3));
                nicknameText.setText("@" + user.nickname);
                countText.setText(getString(R.string.qrcode_userinfo_text2));
            }
        }
    }

    private void bindChannelInfo() {
        if (channel != null) {
        	
        	findViewById(R.id.qrcode_watermark).setVisibility(View.VISIBLE);
        	lengthText.setVisibility(View.VISIBLE);
        	findViewById(R.id.channelinfo_finger).setVisibility(View.VISIBLE);

            // Prefers the preformatted length; otherwise ext_length is multiplied by 1000 before
            // formatting, so 75 becomes 75000.
            lengthText.setText(StringUtils.isNotEmpty(channel.length_nice) ? channel.length_nice : TimeUtils.formatDuration(channel.ext_length * 1000, false));

            VerifiedBadgeUtils.setVerifiedIcon(channelVIcon, channel.talentV, channel.user_v);

            channelIcon.setImageURI(ImageLoader.getUri(channel.icon));
            channelNicknameText.setText("" + channel.nick);
            playCountText.setText(StringUtils.getNumberFormat(channel.play_count) + " " + getResources().getString(R.string.feed_play_count_format));
            // Without a title the card falls back to the same string used as the count text for
            // another user's card.
            channelTitleText.setText(StringUtils.isNotEmpty(channel.ftitle) ? channel.ftitle : getString(R.string.qrcode_userinfo_text2));
        }
    }

    private boolean isCurrentUser() {
        boolean flag = false;
        // True only when both suids are non-empty and equal; a missing logged-in user or an empty
        // suid counts as someone else.
        if (user != null && VideoApplication.getUser() != null) {
            String suid = VideoApplication.getUser().suid;
            flag = StringUtils.isNotEmpty(user.suid) && StringUtils.isNotEmpty(suid) && user.suid.equals(suid);
        }
        return flag;
    }

    private void initUserInfoViews() {
        userInfoLayout = findViewById(R.id.userinfo_layout);
        userNameText = (TextView) findViewById(R.id.userinfo_name);
        nicknameText = (TextView) findViewById(R.id.userinfo_name1);
        countText = (TextView) findViewById(R.id.userinfo_count);
    }

    private void initChannelInfoViews() {
        channelInfoLayout = findViewById(R.id.channelinfo_layout);
        channelIcon = (SimpleDraweeView) findViewById(R.id.channelinfo_icon);
        channelNicknameText = (TextView) findViewById(R.id.channelinfo_nickname);
        playCountText = (TextView) findViewById(R.id.channelinfo_redu);
        channelTitleText = (TextView) findViewById(R.id.channelinfo_text);
        channelVIcon = (ImageView) findViewById(R.id.channelinfo_v);
        lengthText = (TextView) findViewById(R.id.channelinfo_length);
    }

    private void loadImage(String url) {
        ImageRequest imageRequest = null;
        if (user != null) {
            // For a user card the fetched picture is the user's icon, which the subscriber passes
            // into the QR code.
            imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
        } else if (channel != null) {
            // For a video card the bundled app icon is fetched instead of the video picture, so
            // imageUrl only decides whether this runs.
            imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.app_icon).setProgressiveRenderingEnabled(true).build();
        }

        if (imageRequest != null) {
            // The activity is passed as the caller context of the fetch; the subscriber is the one
            // shared field, so every fetch feeds the same QR view.
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
            dataSource.subscribe(imageSubscriber, CallerThreadExecutor.getInstance());
        }
    }

    public static Bitmap captureView(View view) {
        if (view == null)
            return null;
        // RGB_565 drops alpha, so transparent parts of the card come out opaque. The view must
        // already be laid out, because createBitmap rejects a zero width or height.
        Bitmap b1 = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(b1);
        view.draw(canvas);
        return b1;
    }

    public String saveQRCodeImage(Context context, Bitmap bmp) {
        File appDir = new File(FileUtils.getRootDirectory(context), "/qrPicture/");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Named by the current time in milliseconds, so each share writes a new file to the
        // qrPicture folder.
        String name = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, name);
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            fos = new FileOutputStream(file);
            int quality = 100;
            baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            // Lowers JPEG quality in steps of 5 until the output is at most 204800 bytes; for
            // example, 100 producing 300 KB is retried at 95, 90 and so on.
            while (baos.toByteArray().length > 200 * 1024) {
                baos.reset();// 清空baos
                quality -= 5;
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            // Write and close errors are only printed, so the method goes on to the media steps
            // even if the file is incomplete.
            baos.writeTo(fos);
            baos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
            }
        }
        try {
            // Also adds a copy to the system image gallery; any failure here is printed and
            // ignored.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);// throws
            // FileNotFoundException
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks the media scanner to index the new file so it shows up in other apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        File dirFile = new File(file.getPath());
        // The return value reports only whether the file exists, not whether compression or
        // writing succeeded.
        if (dirFile.exists()) {
            return dirFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    private String getShareId() {
        String shareId = "";
        if (user != null) {
            // The user's suid wins over the channel's scid; with neither present the id is an
            // empty string, never null.
            shareId = StringUtils.isNotEmpty(user.suid) ? user.suid : "";
        } else if (channel != null) {
            shareId = StringUtils.isNotEmpty(channel.scid) ? channel.scid : "";
        }
        return shareId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes are forwarded to ShareManager; all other results stop at
        // the superclass.
        if (requestCode == 10103 || requestCode == 10104) {
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
