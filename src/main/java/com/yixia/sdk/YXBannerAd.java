/*
 * Shows a single image creative as a banner inside the AdPosition container. When ideas arrive,
 * onIdeasReceived picks one image creative, adds a FIT_XY ImageView, wires up click handling and
 * downloads the image through ImageLoader. On a successful download it shows the image, reports
 * exposure and notifies the listener. onSizeChanged then scales the view's height to match the
 * creative's aspect ratio. destroy clears the listener, the creative and the view, so callbacks
 * that arrive later find nulls.
 */
package com.yixia.sdk;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yixia.sdk.download.ImageLoader;
import com.yixia.sdk.download.LoadResult;
import com.yixia.sdk.listener.YXAdListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.Logger;
import com.yixia.util.Util;

import java.io.File;
import java.util.List;

public class YXBannerAd extends AdPosition {

    private ImageView imageView;
    /**
     * The chosen creative, read by the click handler, the image-load callback and onSizeChanged.
     */
    private XResponseEntity.XIdeaEntity ideaEntity;//缓存动作对象

    public YXBannerAd(@NonNull Context context, String appId, String adgroupId, AdSize size) {
        super(context, appId, adgroupId, size);
    }

    public YXBannerAd(@NonNull Context context, String appId, String adgroupId, AdSize size, YXAdListener callback) {
        super(context, appId, adgroupId, size, callback);
    }


    @Override
    protected void onSizeChanged(int w, int h) {
        // The aspect ratio comes from the requested AdSize when one was given, otherwise from the
        // creative's own image size.
        Pair<Integer, Integer> size = null;
        if (adSize == null) {
            size = ideaEntity.getSourceImageSize();
        } else {
            size = Pair.create(adSize.width, adSize.height);
        }
        if (imageView != null && ideaEntity != null && size.first > 0 && size.second > 0) {
            int width = size.first;
            int height = size.second;
            int layoutWidth = w;
            // The height keeps the aspect ratio at the laid-out width. For example, w=1080 with a
            // 640x100 source gives 1080*100/640 = 168 by integer division. Multiplying before
            // dividing keeps the ratio from truncating to zero.
            int layoutHeight = w * height / width;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight, Gravity.CENTER);
            imageView.setLayoutParams(params);
        }
    }

    @Override
    protected void onIdeasReceived(List<XResponseEntity.XIdeaEntity> entity) {
        if (Util.isEmpty(entity)) {
            reportError(1000106);
            return;
        }
        // 取最后一个带图片的非视频创意
        for (XResponseEntity.XIdeaEntity idea : entity) {
            if (idea != null && !idea.isVideo() && !TextUtils.isEmpty(idea.getSourceImgUrl())) {
                ideaEntity = idea;
            }
        }
        // When no creative is usable, the same code is reported as for an empty list.
        if (ideaEntity == null) {
            reportError(1000106);
            return;
        }
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);

        // A click listener is attached only when the creative carries an action, so creatives
        // without one stay unclickable.
        if (ideaEntity.hasAction())
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(ideaEntity);
                }
            });

        ImageLoader.getInstance().load(ImageLoader.Type.IMG, ideaEntity.getSourceImgUrl(), new ImageLoader.LoadListener() {
            @Override
            public void onFailure(LoadResult.Failure failure) {
                reportError(1000302);
            }

            @Override
            public void onSuccess(LoadResult.Success success) {
                // imageView is null here if destroy ran before the download finished; that case
                // reports its own error code.
                if (imageView != null) {
                    try {
                        imageView.setImageURI(Uri.fromFile(new File(success.path)));
                        if (ideaEntity != null) {
                            ideaEntity.reportExposure(imageView);//图片
                        }
                        // The listener is notified only while isActive() holds.
                        if (isActive()) {
                            listener.onAdExposure();
                        }
                    } catch (Throwable e) {
                        Logger.e("onLoaded.downloadImage.onSuccess", e);
                        reportError(1000305);
                    }
                } else {
                    reportError(1000303);
                }
            }
        });

        // The badge is placed only for creatives whose isAd() returns 1.
        if (ideaEntity.isAd() == 1) placeBadge(Corner.LEFT_TOP);
    }

    @Override
    public void destroy() {
        super.destroy();
        listener = null;
        ideaEntity = null;
        imageView = null;
    }

    @Override
    public void load() {
        // Requests one creative.
        super.requestAd(1);
    }

}
