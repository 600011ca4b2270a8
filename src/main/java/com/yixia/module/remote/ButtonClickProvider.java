/*
 * Declares yes/no checks for which actions and controls are allowed, some for a given user or
 * media item, which may be null. Extending IProvider lets an implementation be registered and
 * fetched as an ARouter service.
 */
package com.yixia.module.remote;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.UserBean;

import org.jetbrains.annotations.Nullable;

public interface ButtonClickProvider extends IProvider {
    boolean isClickEnabled();

    boolean isLoginRequired();

    boolean canFollowUser(@Nullable UserBean user);

    boolean canLikeMedia(@Nullable ContentMediaBean media);

    boolean canCollectMedia(@Nullable ContentMediaBean media);

    boolean canDownloadMedia();

    boolean canBlockUser(@Nullable UserBean user);

    boolean shouldShowComment(@Nullable ContentMediaBean media);

    boolean shouldShowShare(@Nullable ContentMediaBean media);
}
