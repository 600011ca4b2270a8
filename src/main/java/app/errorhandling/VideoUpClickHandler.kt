/*
 * Likes or unlikes one video when its button is tapped, and mirrors the result into the media
 * bean, the caller and the event bus. Before the request is built, the worker thread looks up the
 * locally cached play record for the video, so the like report can carry duration and progress.
 * The context travels through the chain in a WeakHolder, so the background work does not keep it
 * alive. The callback's third argument is false for the constructor's initial state and true after
 * a server-confirmed change.
 */
package app.errorhandling

import android.content.Context
import android.view.View
import interaction.DigRequest
import app.http.HttpExecutorWithHeaders
import app.http.ResponseConsumer
import org.greenrobot.eventbus.EventBus
import app.download.PlayRecord
import com.ixrorel.basic.utils.MD5
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.ContentMediaVideoBean
import com.yixia.module.common.bean.LogData
import com.yixia.module.common.bean.VideoSourceBean
import com.yixia.module.remote.ButtonClickProvider
import com.yixia.module.video.core.dao.VideoDatabase
import event.FollowChangedEvent
import util.AppExecutors
import holder.WeakHolder
import loading.Loadable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import app.report3.LikeReport
import app.network.RequestCallback
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.report.EventReporter
import io.reactivex.rxjava3.core.Observable
import ui.ClickListener
import util.ToastUtils

/**
 * 点赞的点击事件
 */
class VideoUpClickHandler(
    private val disposable: CompositeDisposable?,
    private val media: ContentMediaBean?,
    private val logData: LogData?,
    private val callback: ((Boolean, Long, Boolean) -> Unit)?,
) :
    ClickListener() {

    private val clickProvider = ARouter.getInstance()
        .navigation(ButtonClickProvider::class.java)

    init {
        // 初始化视图信息
        if (media != null) {
            val isLike = media.relation != null && media.relation.isLiked
            val likeCount = if (media.stats != null) media.stats.likeCount else 0L
            callback?.invoke(isLike, likeCount, false)
        }
    }


    override fun onViewClick(v: View?) {
        if (!clickProvider.shouldShowComment(media)) {
            return
        }

        if (v is Loadable) {
            v.startLoading()
        }
        // A selected view means the video is already liked, so 2 unlikes and 1 likes.
        val followAction = if (v?.isSelected == true) 2 else 1
        // The chain starts from the context, not from the request; trackVideoUp builds the request
        // on the large pool after reporting.
        val disposable3 = Observable.just(WeakHolder<Context>(v?.context))
            .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
            .map { result -> trackVideoUp(followAction, result) }
            .map(HttpExecutorWithHeaders(0))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ResponseConsumer(ResultCallback(v, followAction)),
                { throwable: Throwable ->
                    if (v is Loadable) {
                        v.stopLoading()
                    }
                    ToastUtils.show(v?.context, throwable.message)
                    logError(throwable)
                },
                Functions.EMPTY_ACTION
            )
        // Tracked by the owner's container so the request can be cancelled.
        disposable?.add(disposable3)
    }

    /**
     * Runs on the worker thread. When the context has been cleared, the report is skipped, but the
     * request is still built and returned.
     */
    private fun trackVideoUp(action: Int, result: WeakHolder<Context>): DigRequest {
        if (!result.isCleared()) {
            logData?.let { logData ->
                val event = LikeReport(
                    media, logData, if (action == 1) 1 else 2
                )
                // The media must be a ContentMediaVideoBean or null here; otherwise the cast
                // throws and the error handler runs. Only the first source is used.
                val sourceBean: VideoSourceBean? =
                    (media as ContentMediaVideoBean?)?.videoInfo
                        ?.sources
                        ?.takeIf { it.isNotEmpty() }?.get(0)
                // The query string is dropped so the key matches the cached record; for example,
                // "a.mp4?t=1" becomes "a.mp4" before hashing.
                val video = sourceBean?.url?.replace("\\?.*".toRegex(), "") ?: ""
                // `use` closes the database once the lookup ends. Without a record, the report
                // goes out without the duration fields set here.
                VideoDatabase.getDatabase(result.get()).use { videoDatabase ->
                    val processingBean: PlayRecord? = videoDatabase
                        .cacheDao
                        .getById(MD5.encode(video))
                    if (processingBean != null) {
                        event.duration = processingBean.duration
                        event.playDuration = processingBean.progress
                    }
                }
                EventReporter.report(1, "video_up", event)
            }
        }
        // A missing user sends a null owner id here, not "0".
        val request = DigRequest(0)
        request.fillParams(
            media?.mediaId,
            media?.mediaId,
            "1004",
            "1",
            action,
            media?.user?.userId
        )
        return request
    }

    private inner class ResultCallback(private val view: View?, private val action: Int) :
        RequestCallback<Any?> {
        override fun onBeforeResult(code: Int) {
            if (view is Loadable) {
                (view as Loadable).stopLoading()
            }
        }

        override fun onSuccess(data: Any?) {
            // The like count moves by one: 5 likes with action 2 gives 4. The bean, the callback
            // and the posted FollowChangedEvent all get the new count.
            val likeCount = media?.stats?.likeCount ?: 0L
            val isLike = action == 1
            val newLikeCount = if (isLike) likeCount + 1 else likeCount - 1

            media?.stats?.likeCount = newLikeCount
            media?.relation?.isLiked = isLike

            callback?.invoke(isLike, newLikeCount, true)

            EventBus.getDefault()
                .post(FollowChangedEvent().apply { mediaId = media?.mediaId; checked = isLike; count = newLikeCount })
        }

        override fun onFailure(code: Int, msg: String) {
            ToastUtils.show(view?.context, msg)
        }

        override fun onAfterResult(code: Int) {
        }
    }

    companion object {
        private fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
