package com.yixia.module.video.core.widgets.landscape;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrorel.basic.utils.MD5;
import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.widgets.PopComponent;
import com.yixia.videoeditor.ui.view.CircularProgressBar;

import java.io.File;

import anim.AnimationUtils2;
import app.gallery.VideoSaver;
import app.http.HttpExecutor;
import app.network.DownloadResult;
import app.share2.ErrorConsumer;
import download.DownloadRequest;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import model.ApiResult;
import util.AppExecutors;
import util.CacheFileFactory;
import util.CollectionUtils;
import util.ToastUtils;

/**
 * Landscape panel that saves one clarity of the video to the album: it downloads the source into
 * the cache's "download" folder, showing the percentage and the bytes done, then hands the file
 * to VideoSaver and tells the result. The close button stops the download.
 */
public class SaveToAlbumWidget extends PopComponent {

    private final View container;
    private final CircularProgressBar progressBar;
    private final TextView sizeText;
    @Nullable
    private Disposable disposable;
    private long done;

    public SaveToAlbumWidget(@NonNull Context context) {
        this(context, null);
    }

    public SaveToAlbumWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.m_video_widget_control_landscape_pop_save, this);
        container = findViewById(R.id.layout_controller_main);
        progressBar = findViewById(R.id.progress_bar);
        sizeText = findViewById(R.id.tv_size);
        container.setOnTouchListener(new SaveToAlbumTouchListener());
        findViewById(R.id.btn_dismiss).setOnClickListener(v -> {
            if (disposable != null) {
                disposable.dispose();
            }
            dismiss();
        });
    }

    /** The panel swallows touches so they do not reach the player below. */
    public static boolean consumeTouchEvent(View view, MotionEvent motionEvent) {
        return true;
    }

    /** Only a download whose whole body was written goes on to the album. */
    public static boolean filterDownloadResult(DownloadResult<ApiResult<File>> result) {
        return result.getResult() != null && result.getResult().getCode() == 1;
    }

    public void setData(int clarity, String title, MediaVideoBean video) {
        if (video == null || !CollectionUtils.isValidIndex(clarity, video.sources)) {
            return;
        }
        VideoSourceBean source = video.sources.get(clarity);
        String path = source.url == null ? "" : source.url.replaceAll("\\?.*", "");
        File file = new CacheFileFactory().getCacheFile(getContext(), "download",
                MD5.encode(title + "|" + source.url) + (path.lastIndexOf(".") > path.lastIndexOf("/") ? path.substring(path.lastIndexOf(".")) : ""));
        if (file == null) {
            return;
        }
        DownloadRequest request = new DownloadRequest(source.url, file);
        request.progressCallback = (current, total) -> post(() -> showProgress(current, total));
        Context context = getContext().getApplicationContext();
        disposable = Observable.just(request)
                .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
                .map(new HttpExecutor<ApiResult<File>, DownloadRequest>(0))
                .filter(new SaveToAlbumPredicate())
                .map(result -> new VideoSaver().saveVideo(context, result.getResult().getData()))
                .defaultIfEmpty(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    ToastUtils.show(context, saved ? "已保存到相册" : "保存失败");
                    dismiss();
                }, new ErrorConsumer(0));
    }

    private void showProgress(long current, long total) {
        done += current;
        if (total > 0) {
            progressBar.setProgress((int) (done * 100 / total));
        }
        ByteSizeFormatter.FormattedSize size = ByteSizeFormatter.format(done);
        sizeText.setText(size.value + size.units);
    }

    @Override
    public void onAttached() {
        AnimationUtils2.ofAlpha(container, 250L, 0f, 1f).start();
    }

    @Override
    public void animateOut(@NonNull Animator.AnimatorListener listener) {
        Animator animator = AnimationUtils2.ofAlpha(container, 250L, 1f, 0f);
        animator.addListener(listener);
        animator.start();
    }
}
