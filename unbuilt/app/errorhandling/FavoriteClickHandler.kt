package app.errorhandling

import android.view.View
import api.MediaActionRequest
import app.http.HttpExecutorWithHeaders
import app.http.ResponseConsumer
import bus.MessageBus
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.LogData
import com.yixia.module.remote.ButtonClickProvider
import event.FavoriteState
import executor.AppExecutors
import id.Loadable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import log.FavoriteLog
import app.network.RequestCallback
import response.ApiResult
import router.Router
import rx.UiSchedulers
import stat.EventReporter
import stream.Stream
import ui.ClickListener
import ui.ToastUtils

/**
 * 收藏的点击事件
 */
class FavoriteClickHandler(
    private val disposable: CompositeDisposable?,
    private val media: ContentMediaBean?,
    private val logData: LogData?,
    private val callback: ((Boolean, Long) -> Unit)?,
) :
    ClickListener() {

    private val clickProvider = Router.getInstance()
        .getService(ButtonClickProvider::class.java)

    /**
     * Pushes the media's current favorite state and count to the callback once, so the view starts
     * in sync. With no media the callback is never called here.
     */
    init {
        if (media != null) {
            val isFavorite = media.relation != null && media.relation.isFavorite
            val favoriteCount = if (media.stats != null) media.stats.favoriteCount else 0L
            callback?.invoke(isFavorite, favoriteCount)
        }
    }


    override fun onClick(v: View?) {
        // Clicks are dropped unless the provider approves this media. Nothing is requested and no
        // loading state starts.
        if (!clickProvider.shouldShowComment(media)) {
            return
        }

        if (v is Loadable) {
            v.startLoading()
        }
        // A selected view means the media is already favorited, so 2 removes the favorite and 1
        // adds it.
        val followAction = if (v?.isSelected == true) 2 else 1
        val request = MediaActionRequest(0)
        val id = media?.mediaId
        val sourceId = id
        // A missing user is sent as the string "0" rather than null.
        val userId = if (media?.user == null) "0" else media.user.userId
        request.setParams(id, sourceId, "1005", "1", followAction, userId)
        val subscribe = Stream.just(request)
            .runOn(Schedulers.from(AppExecutors.getInstance().io()))
            .map(HttpExecutorWithHeaders(0))
            .map { result ->
                if (result.getData<ApiResult<Any>>().isSuccess()) {
                    // The favorite event is reported only when the server reports success and log
                    // data was supplied. This runs on the io thread before the switch to the main
                    // thread.
                    logData?.let {
                        EventReporter.report(
                            1,
                            "favorite_click",
                            FavoriteLog(
                                media,
                                it,
                                if (followAction == 1) 1 else 2
                            )
                        )
                    }
                }
                result
            }
            .runOn(UiSchedulers.main())
            .subscribe(
                ResponseConsumer(ResultCallback(v, followAction)),
                { obj: Throwable -> logError(obj) },
                Functions.EMPTY_ACTION
            )
        disposable?.add(subscribe)
    }

    /**
     * Receives the parsed response on the main thread and applies the result locally.
     */
    private inner class ResultCallback(private val view: View?, private val action: Int) :
        RequestCallback<Any?> {
        /**
         * Loading stops in onStart, so the spinner ends before either success or error is handled.
         */
        override fun onStart(code: Int) {
            if (view is Loadable) {
                (view as Loadable).stopLoading()
            }
        }

        override fun onSuccess(data: Any?) {
            val favoriteCount = media?.stats?.favoriteCount ?: 0L
            val isFavorite = action == 1
            // The count is adjusted locally, not re-read from the server. For example, 10 becomes
            // 11 on favorite and 9 on unfavorite. A missing stats object counts as 0, so an
            // unfavorite can yield -1.
            val newCount = if (isFavorite) favoriteCount + 1 else favoriteCount - 1

            media?.stats?.favoriteCount = newCount

            media?.relation?.isFavorite = isFavorite

            callback?.invoke(isFavorite, newCount)

            // Other screens showing the same media update from this event.
            MessageBus.getDefault().post(FavoriteState(media?.mediaId, isFavorite, newCount, true))
        }

        override fun onFinish(code: Int) = Unit

        /**
         * The server message is shown as a toast. The local favorite state is left unchanged.
         */
        override fun onError(code: Int, msg: String) {
            ToastUtils.show(view?.context, msg)
        }
    }

    companion object {
        private fun logError(obj: Throwable) {
            obj.printStackTrace()
        }
    }
}
