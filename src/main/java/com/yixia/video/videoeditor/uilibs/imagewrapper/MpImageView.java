package com.yixia.video.videoeditor.uilibs.imagewrapper;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.ui.image.AppHost;
import com.yixia.ui.image.ImageLoadCallback;

/**
 * The app's picture view: a Fresco drawee that the picture helpers load into.
 */
public class MpImageView extends SimpleDraweeView implements AppHost {

    public MpImageView(Context context) {
        super(context);
    }

    public MpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MpImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getView() {
        return this;
    }

    /** extra is a hint of the caller's; this view draws the same for every value. */
    @Override
    public void setImageWithCallBack(int width, int height, Uri uri, ImageLoadCallback callback, int extra) {
        setImageWithCallBack(width, height, null, uri, callback);
    }

    @Override
    public void setImageWithCallBack(int width, int height, Uri uriLowRes, final Uri uri, final ImageLoadCallback callback) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request.build());
        if (uriLowRes != null) {
            builder.setLowResImageRequest(ImageRequest.fromUri(uriLowRes));
        }
        if (callback != null) {
            builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                    callback.onStart(MpImageView.this, uri);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    callback.onSuccess(MpImageView.this, uri);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    callback.onFailure(MpImageView.this, uri);
                }
            });
        }
        setController(builder.build());
    }

    @Override
    public void setImageURI(Uri uri, int extra) {
        setImageURI(uri);
    }

    /** Shown as a circle (an avatar). */
    public void setRoundBound() {
        if (hasHierarchy()) {
            getHierarchy().setRoundingParams(com.facebook.drawee.generic.RoundingParams.asCircle());
        }
    }
}
