/*
 * Sends a favorite or unfavorite request for one media item when its button is tapped, then
 * mirrors the result into the media bean, the caller's callback and the event bus. The constructor
 * passes the current state to the callback right away, so the owner can draw the button. The
 * request is built and executed on the large pool. Only the result handling moves to the main
 * thread, where ResultCallback or the error handler stops the view's spinner.
 */
package app.errorhandling

import android.view.View
import interaction.DigRequest
import app.http.HttpExecutorWithHeaders
import app.http.ResponseConsumer
import org.greenrobot.eventbus.EventBus
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.LogData
import com.yixia.module.remote.ButtonClickProvider
import event.FavoriteState
import util.AppExecutors
import loading.Loadable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import app.report3.CollectReport
import app.network.RequestCallback
import model.ApiResult
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.report.EventReporter
import io.reactivex.rxjava3.core.Observable
import ui.ClickListener
import util.ToastUtils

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

    private val clickProvider = ARouter.getInstance()
        .navigation(ButtonClickProvider::class.java)

    init {
        if (media != null) {
            // A missing relation or stats reads as not favorited with a count of 0.
            val isFavorite = media.relation != null && media.relation.isFavorite
            val favoriteCount = if (media.stats != null) media.stats.favoriteCount else 0L
            callback?.invoke(isFavorite, favoriteCount)
        }
    }


    override fun onViewClick(v: View?) {
        // A click the provider turns down does nothing: no spinner starts and no request is sent.
        if (!clickProvider.shouldShowComment(media)) {
            return
        }

        if (v is Loadable) {
            v.startLoading()
        }
        // A selected view means the item is already favorited, so 2 undoes it and 1 adds it;
        // onSuccess derives the new state from this same value.
        val followAction = if (v?.isSelected == true) 2 else 1
        val request = DigRequest(0)
        val id = media?.mediaId
        val sourceId = id
        // Both ids are the media id, and a media with no user sends "0" as the owner id.
        val userId = if (media?.user == null) "0" else media.user.userId
        request.fillParams(id, sourceId, "1005", "1", followAction, userId)
        val subscribe = Observable.just(request)
            .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
            .map(HttpExecutorWithHeaders(0))
            .map { result ->
                if (result.result.isSuccess()) {
                    // Reported from the worker thread, only for a successful result and only when
                    // log data was given.
                    logData?.let {
                        EventReporter.report(
                            1,
                            "favorite_click",
                            CollectReport(
                                media,
                                it,
                                if (followAction == 1) 1 else 2
                            )
                        )
                    }
                }
                result
            }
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
        // Added to the owner's container so the owner can cancel the request; with no container
        // the subscription is not tracked.
        disposable?.add(subscribe)
    }

    private inner class ResultCallback(private val view: View?, private val action: Int) :
        RequestCallback<Any?> {
        override fun onBeforeResult(code: Int) {
            if (view is Loadable) {
                (view as Loadable).stopLoading()
            }
        }

        override fun onSuccess(data: Any?) {
            // The count moves by one from the stored value: with 10 stored, action 1 gives 11 and
            // action 2 gives 9. The bean, the callback and the posted FavoriteState all get this
            // number.
            val favoriteCount = media?.stats?.favoriteCount ?: 0L
            val isFavorite = action == 1
            val newCount = if (isFavorite) favoriteCount + 1 else favoriteCount - 1

            media?.stats?.favoriteCount = newCount

            media?.relation?.isFavorite = isFavorite

            callback?.invoke(isFavorite, newCount)

            EventBus.getDefault().post(FavoriteState().apply { mediaId = media?.mediaId; checked = isFavorite; count = newCount })
        }

        override fun onAfterResult(code: Int) = Unit

        override fun onFailure(code: Int, msg: String) {
            ToastUtils.show(view?.context, msg)
        }
    }

    companion object {
        private fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
