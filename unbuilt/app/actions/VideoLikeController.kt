package app.actions

import android.view.View
import app.http.BaseRequest
import app.http.HttpExecutorWithHeaders
import app.http.ResponseConsumer
import androidx.lifecycle.j0_2
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.LogData
import com.yixia.module.remote.ButtonClickProvider
import api.ApiResult
import executor.AppExecutors
import widget.Loadable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import toast.ToastUtils
import reactive.FileSizeSource
import app.network.DownloadResult
import app.network.RequestCallback
import event.FavoriteState
import router.Router
import favorite.FavoriteRequest
import report.EventReporter
import tracking.FavoriteClickEvent

/**
 * Holds the like state for one media and sends the like or unlike request when the bound button is
 * clicked.
 */
class VideoLikeController {

    val likeState = j0_2<FavoriteState>()
    var mediaBean: ContentMediaBean? = null
    var logData: LogData? = null

    val buttonProvider = Router.services.getService(ButtonClickProvider::class.java)
    var disposable: Disposable? = null

    val clickListener: View.OnClickListener get() = View.OnClickListener { onLikeClick(it) }

    /**
     * Only cancels; disposable is kept, and disposing twice is harmless.
     */
    fun disposeRequest() {
        if (disposable != null) {
            disposable?.dispose()
        }
    }

    /**
     * A null bean keeps the last published state but still clears mediaBean, so later clicks do
     * nothing.
     */
    fun setMedia(beans: ContentMediaBean?) {
        if (beans != null) {
            var status = false
            if (beans.relation != null) {
                status = beans.relation.isLiked
            }
            val count =
                if (beans.stats != null) beans.stats.likeCount else 0L
            this.likeState.o(FavoriteState(beans.id, status, count))
        }
        mediaBean = beans
    }

    fun sendLikeRequest(v: View, mediaBean: ContentMediaBean) {
        // The provider may veto the action, in which case no loading is shown and nothing is sent.
        if (!buttonProvider.canCollectMedia(mediaBean)) {
            return
        }

        if (v is Loadable) {
            val loadable = v as Loadable
            loadable.showLoading()
        }
        // The button's selected flag is the current liked state: unselected sends op 1 (like),
        // selected sends op 2 (unlike).
        val action = if (!v.isSelected) 1 else 2
        val request = FavoriteRequest()
        request.addParam("mediaId", mediaBean.id)
        request.addParam("contentId", mediaBean.id)
        request.addParam("digType", "1005")
        request.addParam("contentType", "1")
        request.addParam("op", action.toString())
        // "0" stands for a media with no uploader.
        request.addParam("toUserId", mediaBean.user?.id ?: "0")
        // A new click cancels any in-flight request so only the latest response updates the state.
        disposeRequest()
        disposable = FileSizeSource.just<BaseRequest>(request)
            .subscribeOn(
                Schedulers.from(
                    AppExecutors.instance.io
                )
            )
            .map(HttpExecutorWithHeaders<Any>())
            .map<Any>({ p -> trackFavoriteClick(action, mediaBean, p) })
            .subscribeOn(ii.b_2.e())
            .subscribe(
                ResponseConsumer(LikeCallback(v, action, mediaBean)),
                { it.printStackTrace() },
                Functions.c
            )
    }

    private fun onLikeClick(v: View) {
        if (mediaBean != null) {
            sendLikeRequest(v, mediaBean!!)
        }
    }

    /**
     * Reports only when the server reported success and logData is set; the result passes through
     * unchanged.
     */
    private fun trackFavoriteClick(
        action: Int,
        mediaBean: ContentMediaBean,
        p: DownloadResult
    ): DownloadResult {
        val data = p.data as ApiResult<*>
        if (data.isSuccess && logData != null) {
            EventReporter.report(
                1,
                "favorite_click",
                FavoriteClickEvent(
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

        override fun onStart(code: Int) {
            if (view is Loadable) {
                val loadable = view as Loadable
                loadable.hideLoading()
            }
        }

        /**
         * The new count is derived from the last published state, not the server: 10 likes plus op
         * 1 gives 11, op 2 gives 9.
         */
        override fun onSuccess(data: Any?) {
            val likeCount =
                if (likeState.f() != null) likeState.f().getCount() else 0L
            val value = action == 1
            var count = likeCount
            if (value) count += 1 else count -= 1

            var stats = mediaBean.stats
            if (stats != null) {
                stats.likeCount = count
            }
            val relation = mediaBean.relation
            if (relation != null) relation.isLiked = value
            val newValue = FavoriteState(mediaBean.id, value, count, true)
            likeState.o(newValue)
            // Also posts the new state on a global bus so other screens showing this media can
            // update.
            yk.c_2.f().q(newValue)
        }

        override fun onFinish(code: Int) {
        }

        override fun onFailure(code: Int, msg: String) {
            ToastUtils.shortToast(view.context, msg)
        }
    }
}
