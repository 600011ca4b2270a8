package com.yixia.module.remote;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.yixia.module.common.bean.ContentMediaBean;

import org.jetbrains.annotations.Nullable;

/**
 * Looked up through ARouter; the player and share screens ask it which buttons to show for a media.
 */
public interface ButtonDisplayProvider extends IProvider {
    boolean isDisplayAllowed(@Nullable ContentMediaBean media);

    boolean showShareButton();

    boolean showLiveButton();

    boolean showRewardButton();

    boolean showCommentButton(@Nullable ContentMediaBean media);

    boolean showGiftButton();

    boolean showReportButton();

    boolean showShopButton();

    boolean showDownloadButton();

    boolean showLikeButton(@Nullable ContentMediaBean media);

    boolean isRestrictedMedia(@Nullable ContentMediaBean media);
}
