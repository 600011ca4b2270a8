/*
 * Drives the favorite toggle for one media item. setMedia publishes the item's favorite flag and
 * count through likeState. A click builds a DigRequest, runs it on a worker pool, reports the
 * click on success, and handles the reply on the main thread. Each send disposes the previous
 * subscription, so only the latest request completes. The callback shifts the count by one, writes
 * it into the bean it was created with, and posts the resulting FavoriteState to LiveData and to
 * the default EventBus.
 */
package app.actions

import android.view.View
import app.http.HttpExecutorWithHeaders
import app.http.ResponseConsumer
import androidx.lifecycle.MutableLiveData
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.LogData
import com.yixia.module.remote.ButtonClickProvider
import model.ApiResult
import util.AppExecutors
import loading.Loadable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import util.ToastUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import app.network.DownloadResult
import app.network.RequestCallback
import event.FavoriteState
import com.alibaba.android.arouter.launcher.ARouter
import interaction.DigRequest
import app.report.EventReporter
import app.report3.CollectReport

class VideoLikeController {

    val likeState = MutableLiveData<FavoriteState>()
    var mediaBean: ContentMediaBean? = null
    var logData: LogData? = null

    val buttonProvider = ARouter.getInstance().navigation(ButtonClickProvider::class.java)
    var disposable: Disposable? = null

    val clickListener: View.OnClickListener get() = View.OnClickListener { onLikeClick(it) }

    fun disposeRequest() {
        if (disposable != null) {
            disposable?.dispose()
        }
    }

    /**
     * Null clears the stored media without posting, so the previous state stays visible. A missing
     * relation means not favorited, and missing stats mean a count of 0.
     */
    fun setMedia(beans: ContentMediaBean?) {
        if (beans != null) {
            var status = false
            if (beans.relation != null) {
                status = beans.relation.isFavorite
            }
            val count =
                if (beans.stats != null) beans.stats.favoriteCount else 0L
            this.likeState.postValue(FavoriteState().apply { mediaId = beans.mediaId; checked = status; this.count = count })
        }
        mediaBean = beans
    }

    fun sendLikeRequest(v: View, mediaBean: ContentMediaBean) {
        if (!buttonProvider.canCollectMedia(mediaBean)) {
            return
        }

        if (v is Loadable) {
            val loadable = v as Loadable
            loadable.startLoading()
        }
        // An unselected view sends op 1 and a selected one sends op 2. The same value picks the
        // report code and the direction of the count change.
        val action = if (!v.isSelected) 1 else 2
        val request = DigRequest(0)
        request.addParam("mediaId", mediaBean.mediaId)
        request.addParam("contentId", mediaBean.mediaId)
        request.addParam("digType", "1005")
        request.addParam("contentType", "1")
        request.addParam("op", action.toString())
        // Sends the string "0" when the media has no owner.
        request.addParam("toUserId", mediaBean.user?.userId ?: "0")
        // Disposing here means a quick second tap cancels the first request, and the first
        // request's callback never fires.
        disposeRequest()
        disposable = Observable.just(request)
            .subscribeOn(
                Schedulers.from(
                    AppExecutors.getInstance().largePool
                )
            )
            .map(HttpExecutorWithHeaders())
            .map { p -> trackFavoriteClick(action, mediaBean, p) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ResponseConsumer(LikeCallback(v, action, mediaBean)),
                {
                    it.printStackTrace()
                    (v as? Loadable)?.stopLoading()
                    // Errors in the chain bypass LikeCallback, so the loading indicator is stopped
                    // here as well.
                    ToastUtils.show(v.context, it.message)
                },
                Functions.EMPTY_ACTION
            )
    }

    private fun onLikeClick(v: View) {
        if (mediaBean != null) {
            sendLikeRequest(v, mediaBean!!)
        }
    }

    private fun trackFavoriteClick(
        action: Int,
        mediaBean: ContentMediaBean,
        p: DownloadResult<ApiResult<Any>>
    ): DownloadResult<ApiResult<Any>> {
        val data = p.result
        // Executes on the worker thread. The report's third argument repeats the op as 1 or 2, and
        // the result is returned unchanged.
        if (data.isSuccess && logData != null) {
            EventReporter.report(
                1,
                "favorite_click",
                CollectReport(
                    mediaBean,
                    logData,
                    if (action == 1) 1 else 2
                )
            )
        }
        return p
    }

    inner class LikeCallback constructor(
        val view: View,
        val action: Int,
        val mediaBean: ContentMediaBean
    ) :
        RequestCallback<Any> {

        override fun onBeforeResult(code: Int) {
            if (view is Loadable) {
                val loadable = view as Loadable
                loadable.stopLoading()
            }
        }

        /**
         * This callback does not check against the current media. The update applies to the bean
         * captured at click time, even if setMedia has since switched items.
         */
        override fun onSuccess(data: Any?) {
            // Counts from the last published value: a count of 5 becomes 6 on op 1 and 4 on op 2.
            val likeCount =
                if (likeState.value != null) likeState.value!!.count else 0L
            val value = action == 1
            var count = likeCount
            if (value) count += 1 else count -= 1

            var stats = mediaBean.stats
            if (stats != null) {
                stats.favoriteCount = count
            }
            val relation = mediaBean.relation
            if (relation != null) relation.isFavorite = value
            val newValue = FavoriteState().apply { mediaId = mediaBean.mediaId; checked = value; this.count = count }
            likeState.postValue(newValue)
            EventBus.getDefault().post(newValue)
        }

        override fun onAfterResult(code: Int) {
        }

        override fun onFailure(code: Int, msg: String?) {
            ToastUtils.show(view.context, msg)
        }
    }
}
