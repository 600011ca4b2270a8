/*
 * Bottom sheet offering share and action buttons for one video. Builder.build inflates a night or
 * day layout and wires platform share buttons to ShareClickListener and video actions to
 * ShareItemClickListener. It sets initial states for watch-later and the speed icon, hides buttons
 * by ownership and by the download switch, and anchors the window full-width at the bottom. Each
 * listener holds the dialog and dismisses it before handing off or opening a follow-up dialog.
 * Blocking the author instead waits for its request. mediaBean and speedCallback must be set
 * before build, since build dereferences both.
 */
package app.share2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import app.errorhandling.MediaLikeClickHandler;
import app.errorhandling.VideoUpClickHandler;
import app.gallery.ShareMenuHandler;
import app.player.VideoControl;
import app.store.SettingsHub;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.ShareBean;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.remote.ButtonClickProvider;
import com.yixia.module.remote.ButtonDisplayProvider;
import com.yixia.module.remote.VideoShareProvider;
import com.yixia.module.video.core.R;

import util.AndroidUtils;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import app.report3.CollectReport;

import ui.ClickListener;
import com.yixia.widget.toast.ToastUtils;

import userapi.BlockUserRequest;

/**
 *
 * 分享页适配
 */
public class ShareDialog extends AppCompatDialog {

    /**
     * Uses DialogBottom as the theme; build reuses the same style for window animations.
     */
    public ShareDialog(Context context) {
        super(context, R.style.DialogBottom);
    }

    public interface ShareInfoProvider {
        CollectReport getShareInfo();
    }

    /**
     * Handles the video-action buttons by view id. night selects themed follow-up dialogs, and
     * callback feeds the speed dialog.
     */
    public static final class ShareItemClickListener extends ClickListener {
        public final Dialog dialog;
        public final VideoControl callback;
        public final ContentMediaVideoBean mediaBean;
        public final boolean night;

        public ShareItemClickListener(
                Dialog dialog, ContentMediaVideoBean mediaBean, VideoControl callback, boolean night
        ) {
            this.dialog = dialog;
            this.mediaBean = mediaBean;
            this.callback = callback;
            this.night = night;
        }

        @Override
        public void onViewClick(View view) {
            // Each follow-up branch dismisses this dialog, shows the next dialog and returns, so
            // the trailing dismiss does not run for it.
            if (view.getId() == R.id.btn_speed) {
                dialog.dismiss();
                SpeedDialog.SpeedDialogBuilder builder = new SpeedDialog.SpeedDialogBuilder(view.getContext());
                builder.night = night;
                builder.callback = callback;
                builder.build().show();
                return;
            } else if (view.getId() == R.id.btn_subtitle) {
                dialog.dismiss();
                SubtitleDialog.SubtitleDialogBuilder builder = new SubtitleDialog.SubtitleDialogBuilder(view.getContext());
                builder.setMediaBean(mediaBean);
                builder.setNightMode(night);
                builder.create().show();
                return;
            } else if (view.getId() == R.id.btn_cache) {
                dialog.dismiss();
                ClarityDialog.ClarityDialogBuilder builder = new ClarityDialog.ClarityDialogBuilder(view.getContext());
                builder.setMediaBean(mediaBean);
                builder.setNightMode(night);
                builder.setAction(2);
                builder.create().show();
                return;
            } else if (view.getId() == R.id.btn_save) {
                dialog.dismiss();
                ClarityDialog.ClarityDialogBuilder builder = new ClarityDialog.ClarityDialogBuilder(view.getContext());
                builder.setMediaBean(mediaBean);
                builder.setNightMode(night);
                builder.setAction(1);
                builder.create().show();
                return;
            } else if (view.getId() == R.id.btn_dislike) {
                dialog.dismiss();
                ShareListDialog.ShareListDialogBuilder builder = new ShareListDialog.ShareListDialogBuilder(view.getContext());
                builder.mediaBean = mediaBean;
                builder.night = night;
                builder.build().show();
                return;
            } else if (view.getId() == R.id.btn_black_author) {
                // This branch keeps the dialog open during the request. The clicked view must be a
                // SubmitButton, which shows loading until the result arrives.
                SubmitButton submitButton = (SubmitButton) view;
                submitButton.startLoading();
                BlockUserRequest blackUserRequest = new BlockUserRequest();
                // Sends user id "0" when the media has no user.
                blackUserRequest.addParams(mediaBean.getUser() == null ? "0" : mediaBean.getUser().getUserId(), "1");
                ApiClient.execute(blackUserRequest, new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {

                    }

                    @Override
                    public void onAfterResult(int code) {
                        submitButton.stopLoading();
                        ToastUtils.show(view.getContext(), "已提交");
                        dialog.dismiss();
                    }

                    @Override
                    public void onBeforeResult(int code) {

                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }

                });
                return;
            } else if (view.getId() == R.id.btn_feedback) {
                // When the provider's check returns false, the click ends here and the share
                // dialog stays open.
                if (!ARouter.getInstance().navigation(ButtonClickProvider.class).isLoginRequired()) {
                    return;
                }
                ReportDialog.ReportDialogBuilder builder = new ReportDialog.ReportDialogBuilder(view.getContext());
                // The report targets the media id with type "1".
                builder.contentId = mediaBean.getMediaId();
                builder.type = "1";
                builder.night = night;
                builder.build().show();
            }
            // Reached by the feedback button; the other branches return earlier.
            dialog.dismiss();
        }
    }

    /**
     * Handles the platform share buttons, including cancel. The ShareBean is built once from
     * mediaBean when the listener is created. Each click dismisses the dialog and passes the
     * clicked view and bean to a new ShareMenuHandler.
     */
    public static final class ShareClickListener extends ClickListener {
        public final Dialog dialog;
        public final ShareBean shareBean;

        public ShareClickListener(Dialog dialog, ContentMediaVideoBean mediaBean) {
            this.dialog = dialog;
            shareBean = ARouter.getInstance().navigation(VideoShareProvider.class).toShareBean(mediaBean);
        }

        @Override
        public void onViewClick(View view) {
            dialog.dismiss();
            ShareMenuHandler handler = new ShareMenuHandler();
            handler.onShareItemClick(view, shareBean);
        }
    }

    /**
     * Public fields and chained setters hold the inputs. build reads context, mediaBean,
     * speedCallback and night.
     */
    public static final class Builder {
        public ShareInfoProvider callback;

        public final Context context;
        public ContentMediaVideoBean mediaBean;
        public VideoControl speedCallback;
        public boolean night;

        public Builder(Context context) {
            this.context = context;
        }

        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog(context);

            View content = View.inflate(context, night ? R.layout.m_video_dialog_share_index_night : R.layout.m_video_dialog_share_index_white, null);

            // One listener serves all eight share buttons, and its share bean is computed here,
            // before any click.
            ShareClickListener shareClickListener = new ShareClickListener(dialog, mediaBean);

            content.findViewById(R.id.btn_wechat).setOnClickListener(shareClickListener);
            content.findViewById(R.id.btn_group).setOnClickListener(shareClickListener);
            content.findViewById(R.id.btn_qq).setOnClickListener(shareClickListener);
            content.findViewById(R.id.btn_qz).setOnClickListener(shareClickListener);
            content.findViewById(R.id.btn_weibo).setOnClickListener(shareClickListener);
            content.findViewById(R.id.btn_link).setOnClickListener(shareClickListener);
            content.findViewById(R.id.btn_system).setOnClickListener(shareClickListener);
            content.findViewById(R.id.btn_cancel).setOnClickListener(shareClickListener);

            // Five of the platform buttons are hidden; link, system and cancel are not hidden
            // here.
            content.findViewById(R.id.btn_wechat).setVisibility(View.GONE);
            content.findViewById(R.id.btn_group).setVisibility(View.GONE);
            content.findViewById(R.id.btn_qq).setVisibility(View.GONE);
            content.findViewById(R.id.btn_qz).setVisibility(View.GONE);
            content.findViewById(R.id.btn_weibo).setVisibility(View.GONE);

            // 自己发布的视频
            if (SettingsHub.getMemberStore().isLoggedIn() && mediaBean.getUser() != null && SettingsHub.getMemberStore().getUser().getUserId().equals(mediaBean.getUser().getUserId())) {
                content.findViewById(R.id.btn_dislike).setVisibility(View.GONE);
                content.findViewById(R.id.btn_black_author).setVisibility(View.GONE);
                content.findViewById(R.id.btn_feedback).setVisibility(View.GONE);
            }

            ShareItemClickListener shareItemClickListener = new ShareItemClickListener(dialog, mediaBean, speedCallback, night);

            // 喜欢设置
            SubmitButton favoritesButton = content.findViewById(R.id.btn_favorites);
            // The handler's callback sets the selected state from its first boolean. No initial
            // selection is set here.
            favoritesButton.setOnClickListener(new VideoUpClickHandler(null, mediaBean, null, (aBoolean, aLong, aBoolean2) -> {
                favoritesButton.setSelected(aBoolean);
                return null;
            }));

            // 稍后观看
            View laterButton = content.findViewById(R.id.btn_later_read);
            // The initial watch-later state comes from the relation and is unselected when there
            // is no relation.
            laterButton.setSelected(mediaBean.getRelation() != null && mediaBean.getRelation().isLaterRead());
            laterButton.setOnClickListener(new MediaLikeClickHandler(null, mediaBean, null, aBoolean -> {
                laterButton.setSelected(aBoolean);
                return null;
            }));

            // 调速
            Button button = content.findViewById(R.id.btn_speed);
            // Exact float matches choose the icon for 0.5, 0.75, 1.25, 1.5 and 2. These values are
            // exact in binary, so == is reliable for them. Any other speed, such as 1.0 or 1.1,
            // shows the 1.00 icon.
            float currentSpeed = speedCallback.getSpeed();
            if (night) {
                if (currentSpeed == 0.5f) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_night_btn_action_speed_050, 0, 0);
                } else if (currentSpeed == 0.75f) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_night_btn_action_speed_075, 0, 0);
                } else if (currentSpeed == 1.25f) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_night_btn_action_speed_125, 0, 0);
                } else if (currentSpeed == 1.5f) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_night_btn_action_speed_150, 0, 0);
                } else if (currentSpeed == 2f) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_night_btn_action_speed_200, 0, 0);
                } else {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_night_btn_action_speed_100, 0, 0);
                }
            } else {
                if (currentSpeed == 0.5f) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_white_btn_action_speed_050, 0, 0);
                } else if (currentSpeed == 0.75f) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_white_btn_action_speed_075, 0, 0);
                } else if (currentSpeed == 1.25f) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_white_btn_action_speed_125, 0, 0);
                } else if (currentSpeed == 1.5f) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_white_btn_action_speed_150, 0, 0);
                } else if (currentSpeed == 2f) {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_white_btn_action_speed_200, 0, 0);
                } else {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.m_video_dialog_white_btn_action_speed_100, 0, 0);
                }
            }
            // Speed, subtitle, cache, save, dislike, block and feedback all share one
            // ShareItemClickListener, which branches on view id.
            button.setOnClickListener(shareItemClickListener);

            // 字幕
            content.findViewById(R.id.btn_subtitle).setOnClickListener(shareItemClickListener);
            // 缓存
            content.findViewById(R.id.btn_cache).setOnClickListener(shareItemClickListener);
            // 保存到本地
            content.findViewById(R.id.btn_save).setOnClickListener(shareItemClickListener);
            // 不喜欢
            content.findViewById(R.id.btn_dislike).setOnClickListener(shareItemClickListener);
            // 拉黑作者
            content.findViewById(R.id.btn_black_author).setOnClickListener(shareItemClickListener);
            // 反馈
            content.findViewById(R.id.btn_feedback).setOnClickListener(shareItemClickListener);

            // Looked up once through ARouter; showDownloadButton is then asked separately for each
            // button below.
            ButtonDisplayProvider buttonProvider = ARouter.getInstance().navigation(ButtonDisplayProvider.class);
            // The subtitle and cache buttons share one availability check: the download switch,
            // which also keeps save (as the landscape more-panel hides its save by it).
            if (!buttonProvider.showDownloadButton()) {
                content.findViewById(R.id.btn_subtitle).setVisibility(View.GONE);
            }

            if (!buttonProvider.showDownloadButton()) {
                content.findViewById(R.id.btn_save).setVisibility(View.GONE);
            }

            if (!buttonProvider.showDownloadButton()) {
                content.findViewById(R.id.btn_cache).setVisibility(View.GONE);
            }

            // The content view is set before the window is adjusted.
            dialog.setContentView(content);

            Window window = dialog.getWindow();
            // A dialog without a window keeps its default placement.
            if (window != null) {
                window.setWindowAnimations(R.style.DialogBottom);

                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.y = 0;
                // Spans the full display width, anchored at the bottom and centred horizontally,
                // with no vertical offset.
                attributes.width = AndroidUtils.getDisplayMetrics2(context).widthPixels;

                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setAttributes(attributes);
            }
            return dialog;
        }

        /**
         * Each setter returns the builder, so calls can be chained before build.
         */
        public Builder setSpeedCallback(VideoControl speedCallback) {
            this.speedCallback = speedCallback;
            return this;
        }

        public Builder setMediaBean(ContentMediaVideoBean mediaBean) {
            this.mediaBean = mediaBean;
            return this;
        }

        public Builder setNight(boolean night) {
            this.night = night;
            return this;
        }

        public Builder setCallback(ShareInfoProvider callback) {
            this.callback = callback;
            return this;
        }
    }
}
