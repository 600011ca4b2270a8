package com.yixia.sdk.view.interactive.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.yixia.sdk.YXInteractiveAd;
import com.yixia.sdk.download.ImageLoader;
import com.yixia.sdk.download.LoadResult;
import com.yixia.sdk.listener.InteractiveListener;
import com.yixia.sdk.loader.LoadCallback;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.view.gif.GifImageView;
import com.yixia.sdk.view.interactive.InterView;
import com.yixia.sdk.view.interactive.contract.Presenter;
import com.yixia.util.Logger;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Drives an interactive ad: asks the placement's ideas through the built Loader, shows the first
 * idea with a picture in its view once the host's playing time (updateTime, seconds) reaches the
 * idea's show time, fills the view's texts and picture, runs its countdown and reports the show,
 * the click on its background (then opens the target) and its close to the ad's listener.
 */
public class InteractivePresenter implements Presenter {

    private YXInteractiveAd view;
    private XResponseEntity.XIdeaEntity idea;
    private boolean shown;

    public void attach(YXInteractiveAd view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    private InteractiveListener listener() {
        return view == null ? null : view.getInteractiveListener();
    }

    public void requestAd(Context context, String appId, String posId, String sourceId, AdSize size) {
        idea = null;
        shown = false;
        Loader.getInstance().loadAd(new LoadCallback() {
            @Override
            public void onSuccess(String url, Object response) {
                List<XResponseEntity.XIdeaEntity> ideas = response == null ? null : ((XResponseEntity) response).getIdeaList();
                if (ideas != null) {
                    for (XResponseEntity.XIdeaEntity item : ideas) {
                        if (item != null && item.getSourceImgUrl() != null) {
                            idea = item;
                            break;
                        }
                    }
                }
                if (idea == null) onFailed(url, 1000106);
            }

            @Override
            public void onFailed(String url, int errorCode) {
                if (listener() != null) listener().onLoadFailed(errorCode);
            }
        }, posId, size, 1, sourceId, "", "");
    }

    public void updateTime(int seconds) {
        if (view == null || idea == null || shown || seconds < idea.getShowTime()) return;
        shown = true;
        view.showView();
    }

    public void showImage(final GifImageView gifView) {
        final InterView interView = view == null ? null : view.getInterView();
        if (interView == null || idea == null) return;
        interView.setTitle(idea.getIdeaTitle());
        interView.setDes(idea.getDescribe());
        interView.setBtnText(idea.getButtonText());
        interView.setBtnVisible(idea.hasAction());
        ImageLoader.getInstance().load(ImageLoader.Type.IMG, idea.getSourceImgUrl(), new ImageLoader.LoadListener() {
            @Override
            public void onFailure(LoadResult.Failure failure) {
                if (listener() != null) listener().onLoadFailed(1000302);
            }

            @Override
            public void onSuccess(LoadResult.Success success) {
                if (view == null || idea == null) return;
                try {
                    if (idea.isGif()) {
                        gifView.setBytes(Files.readAllBytes(new File(success.path).toPath()));
                        gifView.startAnimation();
                    } else {
                        gifView.setImageBitmap(BitmapFactory.decodeFile(success.path));
                    }
                } catch (Throwable e) {
                    Logger.e("InteractivePresenter.showImage", e);
                }
                interView.startCountdown(idea.getSeconds());
                idea.reportExposure(interView);
                if (listener() != null) {
                    listener().onSuccess();
                    listener().onAdShow(idea);
                }
            }
        });
    }

    public void handleBackground() {
        if (view == null || idea == null) return;
        idea.reportClick(view);
        if (listener() != null) listener().onAdClick(idea);
        idea.open(view);
    }

    public void onHidden() {
        if (listener() != null) listener().onAdClose();
    }
}
