package app.errorhandling

import android.view.View
import api.MediaActionRequest
import app.http.HttpExecutorWithHeaders
import app.http.ResponseConsumer
import bus.MessageBus
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.LogData
import com.yixia.module.remote.ButtonClickProvider
import event.ClarityState
import executor.AppExecutors
import id.Loadable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import app.network.RequestCallback
import router.Router
import rx.UiSchedulers
import stream.Stream
import ui.ClickListener
import ui.ToastUtils

/**
 * Click handler that toggles the media's clarity flag on the server and mirrors the result
 * locally.
 */
class MediaLikeClickHandler(
    private val disposable: CompositeDisposable?,
    private val media: ContentMediaBean?,
    private val logData: LogData?,
    private val callback: ((Boolean) -> Unit)?,
) :
    ClickListener() {

    private val clickProvider = Router.getInstance()
        .getService(ButtonClickProvider::class.java)

    /**
     * Reports the current clarity flag once. A missing relation counts as false.
     */
    init {
        // 初始化视图信息
        if (media != null) {
            val isClarity = media.relation != null && media.relation.isClarity
            callback?.invoke(isClarity)
        }

    }


    override fun onClick(v: View?) {
        // Clicks are dropped unless the provider approves this media.
        if (!clickProvider.shouldShowComment(media)) {
            return
        }

        if (v is Loadable) {
            v.startLoading()
        }
        // Selected means the flag is already set, so 2 clears it and 1 sets it.
        val followAction = if (v?.isSelected == true) 2 else 1
        val id = media?.mediaId
        val request = MediaActionRequest(0)
        val id2 = media?.mediaId
        // A missing user is sent as "0".
        val userId = if (media?.user == null) "0" else media.user.userId
        request.setParams(id2, id, "1007", "1", followAction, userId)
        // Unlike the other handlers, no stats event is reported for this action.
        val disposable3 = Stream.just(request)
            .runOn(Schedulers.from(AppExecutors.getInstance().io()))
            .map(HttpExecutorWithHeaders(0))
            .runOn(UiSchedulers.main())
            .subscribe(
                ResponseConsumer(ResultCallback(v, followAction)),
                { obj: Throwable -> logError(obj) },
                Functions.EMPTY_ACTION
            )
        disposable?.add(disposable3)
    }

    private inner class ResultCallback(private val view: View?, private val action: Int) :
        RequestCallback<Any?> {

        override fun onStart(code: Int) {
            if (view is Loadable) {
                (view as Loadable).stopLoading()
            }
        }

        /**
         * Only the flag changes locally, since no count is tracked for clarity.
         */
        override fun onSuccess(data: Any?) {
            val isClarity = action == 1
            media?.relation?.isClarity = isClarity

            callback?.invoke(isClarity)

            MessageBus.getDefault().post(ClarityState(media?.mediaId, isClarity))
        }


        /**
         * On failure the message is shown as a toast and the flag stays as it was.
         */
        override fun onError(code: Int, msg: String) {
            ToastUtils.show(view?.context, msg)
        }

        override fun onFinish(code: Int) {
        }
    }

    companion object {
        private fun logError(obj: Throwable) {
            obj.printStackTrace()
        }
    }
}
