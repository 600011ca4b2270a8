/*
 * Toggles the watch-later flag for one media item from a button tap, and keeps the bean, the
 * caller and the event bus in step with the server. The constructor reports the current flag at
 * once. Each tap builds a request, executes it on the large pool and handles the outcome on the
 * main thread.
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
import event.ClarityState
import util.AppExecutors
import loading.Loadable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import app.network.RequestCallback
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import ui.ClickListener
import util.ToastUtils

/**
 * Click handler that toggles the media's watch-later flag (the relation's laterRead, dig type 1007)
 * on the server and mirrors the result locally.
 */
class MediaLikeClickHandler(
    private val disposable: CompositeDisposable?,
    private val media: ContentMediaBean?,
    private val logData: LogData?,
    private val callback: ((Boolean) -> Unit)?,
) :
    ClickListener() {

    private val clickProvider = ARouter.getInstance()
        .navigation(ButtonClickProvider::class.java)

    /**
     * Reports the current watch-later flag once. A missing relation counts as false.
     */
    init {
        // 初始化视图信息
        if (media != null) {
            val isClarity = media.relation != null && media.relation.laterRead
            callback?.invoke(isClarity)
        }

    }


    override fun onViewClick(v: View?) {
        // This is the same provider gate the other handlers use; a refused click leaves the view
        // untouched.
        if (!clickProvider.shouldShowComment(media)) {
            return
        }

        if (v is Loadable) {
            v.startLoading()
        }
        // A selected view means the item is already marked, so 2 clears the mark and 1 sets it.
        val followAction = if (v?.isSelected == true) 2 else 1
        val id = media?.mediaId
        val request = DigRequest(0)
        val id2 = media?.mediaId
        // Both ids are the media id, and without a user "0" is sent as the owner id.
        val userId = if (media?.user == null) "0" else media.user.userId
        request.fillParams(id2, id, "1007", "1", followAction, userId)
        // There is no reporting step between execution and the switch to the main thread; the HTTP
        // mapper's result goes straight to ResponseConsumer.
        val disposable3 = Observable.just(request)
            .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
            .map(HttpExecutorWithHeaders(0))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ResponseConsumer(ResultCallback(v, followAction)),
                { throwable: Throwable ->
                    if (v is Loadable) {
                        v.stopLoading()
                    }
                    // Errors thrown anywhere in the chain arrive here on the main thread, because
                    // of observeOn: the spinner stops and the message is shown.
                    ToastUtils.show(v?.context, throwable.message)
                    logError(throwable)
                },
                Functions.EMPTY_ACTION
            )
        // Tracked by the owner's container for cancellation, when a container was given.
        disposable?.add(disposable3)
    }

    private inner class ResultCallback(private val view: View?, private val action: Int) :
        RequestCallback<Any?> {

        override fun onBeforeResult(code: Int) {
            if (view is Loadable) {
                (view as Loadable).stopLoading()
            }
        }

        /**
         * Only the flag changes locally, since no count is tracked for watch-later.
         */
        override fun onSuccess(data: Any?) {
            val isClarity = action == 1
            // With action 2 the flag becomes false. A bean without a relation keeps no state, but
            // the callback and the posted ClarityState still carry the new value.
            media?.relation?.laterRead = isClarity

            callback?.invoke(isClarity)

            EventBus.getDefault().post(ClarityState(media?.mediaId, isClarity))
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
