/*
 * Toggles a like on one media item and keeps a like count in step. setMediaBean posts the item's
 * id, liked flag and count to a LiveData; a click then runs performLike, which builds an Rx chain.
 * On a pool thread the chain writes a like report (enriched with play progress from the local
 * video cache) when log data is set and the context is still reachable, then builds a DigRequest
 * and executes it. The result is handled on the main thread by UpCallback, which moves the count
 * by one and posts the new state to the LiveData and EventBus.
 */
package app.actions

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ixrorel.basic.utils.MD5
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.ContentMediaVideoBean
import com.yixia.module.common.bean.LogData
import com.yixia.module.remote.ButtonClickProvider
import com.yixia.module.video.core.dao.VideoDatabase
import app.http.HttpExecutorWithHeaders
import app.http.ResponseConsumer
import app.network.RequestCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import util.AppExecutors
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import event.FollowChangedEvent
import com.alibaba.android.arouter.launcher.ARouter
import app.report.EventReporter
import org.greenrobot.eventbus.EventBus
import interaction.DigRequest
import app.report3.LikeReport
import holder.WeakHolder
import loading.Loadable
import util.ToastUtils

class MediaUpPresenter {

    private var disposable: Disposable? = null
    private var mediaBean: ContentMediaBean? = null
    private var logData: LogData? = null

    private val buttonClickProvider =
        ARouter.getInstance().navigation(ButtonClickProvider::class.java)

    private val likeState =
        MutableLiveData<FollowChangedEvent>()

    /**
     * Reads mediaBean at click time; with no bean set, a click does nothing.
     */
    val clickListener: View.OnClickListener
        get() = View.OnClickListener { view ->
            mediaBean?.also { mediaBean ->
                this.performLike(view, mediaBean)
            }
        }

    fun disposeRequest() {
        disposable?.dispose()
    }

    fun getLikeState(): MutableLiveData<FollowChangedEvent> {
        return likeState
    }

    fun setMediaBean(mediaBean: ContentMediaBean?) {
        mediaBean?.also {
            val isLiked = it.relation?.isLiked == true
            // Missing stats give a count of 0; a null bean posts nothing.
            val likeCount = it.stats?.likeCount ?: 0L
            likeState.postValue(
                FollowChangedEvent().apply { mediaId = it.mediaId; checked = isLiked; count = likeCount }
            )
        }
        this.mediaBean = mediaBean
    }

    fun performLike(
        view: View,
        mediaBean: ContentMediaBean
    ) {
        // If the provider's check fails, no loading, report or request happens.
        if (!buttonClickProvider.shouldShowComment(mediaBean)) {
            return
        }
        val loadable = view as? Loadable
        loadable?.startLoading()
        // Unselected view → op 1 (like), selected → op 2 (unlike); the same op drives the report
        // type and the count change.
        val op = if (!view.isSelected) {
            1
        } else {
            2
        }
        // Cancels any earlier like request so only the newest chain stays subscribed.
        this.disposable?.dispose()
        // The context is passed in a WeakHolder so the background step can tell whether it has
        // been released before using it.
        val httpRequest = Observable.just(WeakHolder<Context>(view.context))
            // 子线程执行
            .observeOn(Schedulers.from(AppExecutors.getInstance().largePool))
            // 写入日志
            .map { t: WeakHolder<Context> ->
                val isCanceled = t.isCleared()
                // When the context is gone, only the report is skipped; the request is still built
                // and sent.
                if (!isCanceled) {
                    logData?.also {
                        val data = LikeReport(mediaBean, it, if (op == 1) 1 else 2)
                        val videoBean = (mediaBean as ContentMediaVideoBean).videoInfo
                        val sourceBean = videoBean?.sources?.firstOrNull()
                        // The cache key is the first source URL with everything from its first "?"
                        // removed, e.g. "a/v.mp4?t=1" becomes "a/v.mp4"; with no source the key is
                        // empty.
                        val key = if (sourceBean != null) {
                            (sourceBean.url ?: "").replace(Regex("\\?.*"), "")
                        } else {
                            ""
                        }
                        // The cached entry is looked up by the MD5 of that key, and its progress
                        // and duration go into the report; use closes the database afterwards.
                        VideoDatabase.getDatabase(t.get())
                            .use {
                                it.cacheDao.getById(MD5.encode(key))?.also { cacheBean ->
                                    data.playDuration = cacheBean.progress
                                    data.duration = cacheBean.duration
                                }
                            }
                        // 写入日志
                        EventReporter.report(1, "video_up", data)
                    }
                }
                // digType "1004" distinguishes this request from the dig presenter's "1007".
                DigRequest(0).apply {
                    fillParams(
                        mediaBean.mediaId,
                        mediaBean.mediaId,
                        "1004",
                        "1",
                        op,
                        mediaBean.user?.userId
                    )
                }
            }
            // 发送接口请求
            .map(HttpExecutorWithHeaders())
            // 主线程回调
            .observeOn(AndroidSchedulers.mainThread())
        // Errors from any step of the chain, including the report and the HTTP call, arrive in the
        // second lambda, which stops loading and shows the message itself.
        val observable = httpRequest.subscribe(
            ResponseConsumer(UpCallback(view, op)),
            { e: Throwable ->
                e.printStackTrace()
                loadable?.stopLoading()
                ToastUtils.show(view.context, e.message)
            },
            Functions.EMPTY_ACTION
        )
        this.disposable = observable
    }

    fun setLogData(logData: LogData?) {
        this.logData = logData
    }

    /**
     * Unlike DigCallback it holds no bean of its own and updates whatever mediaBean the presenter
     * holds when the response arrives.
     */
    inner class UpCallback(
        val view: View,
        val operation: Int
    ) : RequestCallback<Any> {

        override fun onBeforeResult(code: Int) {
            (view as? Loadable)?.stopLoading()
        }

        override fun onAfterResult(code: Int) {

        }

        override fun onSuccess(code: Any?) {
            // The count is taken from the last LiveData value: with 10, op 1 gives 11 and op 2
            // gives 9.
            val likeCount = likeState.value?.count ?: 0L
            val isLiked = operation == 1
            val newLikeCount = if (isLiked) likeCount + 1 else likeCount - 1
            mediaBean?.stats?.likeCount = newLikeCount
            mediaBean?.relation?.isLiked = isLiked
            val data = FollowChangedEvent().apply { mediaId = mediaBean?.mediaId; checked = isLiked; count = newLikeCount }
            likeState.postValue(data)
            // The same event object goes to LiveData observers and EventBus subscribers.
            EventBus.getDefault().post(data)
        }

        override fun onFailure(code: Int, message: String?) {
            ToastUtils.show(view.context, message)
        }

    }
}
