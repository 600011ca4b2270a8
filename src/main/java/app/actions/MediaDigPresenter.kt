/*
 * Toggles a dig mark on one media item and publishes the result. A screen first hands over the
 * item through setMediaBean, which posts its current state (media id plus whether
 * relation.laterRead is set) to a LiveData. A click on the listener's view checks a provider gate,
 * shows loading, and sends a DigRequest through ApiClient. DigCallback then writes the new flag
 * into the same bean and posts it both to the LiveData and on EventBus.
 */
package app.actions

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.LogData
import com.yixia.module.remote.ButtonClickProvider
import app.network.ApiClient
import app.network.RequestCallback
import event.ClarityState
import io.reactivex.rxjava3.disposables.Disposable
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import interaction.DigRequest
import loading.Loadable
import util.ToastUtils

class MediaDigPresenter {

    /**
     * Holds only the newest request; performDig disposes the previous one before replacing it, and
     * disposeRequest cancels it from outside.
     */
    private var disposable: Disposable? = null
    private var mediaBean: ContentMediaBean? = null
    private var logData: LogData? = null

    private val buttonClickProvider =
        ARouter.getInstance().navigation(ButtonClickProvider::class.java)

    private val digState =
        MutableLiveData<ClarityState>()

    /**
     * A new listener is built on every read, and it reads mediaBean at click time, so it does
     * nothing until setMediaBean has supplied a non-null bean.
     */
    val clickListener: View.OnClickListener
        get() = View.OnClickListener { view ->
            mediaBean?.also { mediaBean ->
                this.performDig(view, mediaBean)
            }
        }

    fun disposeRequest() {
        disposable?.dispose()
    }

    fun getDigState(): MutableLiveData<ClarityState> {
        return digState
    }

    /**
     * A null bean posts nothing but still clears the field, which turns the click listener into a
     * no-op.
     */
    fun setMediaBean(mediaBean: ContentMediaBean?) {
        mediaBean?.also {
            // A missing relation counts as not dug.
            val isDig = it.relation?.laterRead == true
            digState.postValue(
                ClarityState(
                    it.mediaId,
                    isDig
                )
            )
        }
        this.mediaBean = mediaBean
    }

    fun performDig(
        view: View,
        mediaBean: ContentMediaBean
    ) {
        // When the provider refuses, no loading starts and no request is sent.
        if (!buttonClickProvider.canLikeMedia(mediaBean)) {
            return
        }
        val loadable = view as? Loadable
        loadable?.startLoading()
        // The view's selected state picks the direction: an unselected view sends op 1, which
        // DigCallback turns into dug = true; a selected one sends op 2, giving dug = false.
        val op = if (!view.isSelected) {
            1
        } else {
            2
        }
        DigRequest().apply {
            addParam("mediaId", mediaBean.mediaId)
            addParam("contentId", mediaBean.mediaId)
            addParam("digType", "1007")
            addParam("contentType", "1")
            addParam("op", op.toString())
            // A bean without a user sends "0" as the target user.
            addParam("toUserId", mediaBean.user?.userId ?: "0")
        }.also {
            this.disposable?.dispose()
            disposable = ApiClient.execute(
                it,
                DigCallback(
                    view,
                    op,
                    mediaBean
                )
            )
        }
    }

    fun setLogData(logData: LogData?) {
        this.logData = logData
    }

    /**
     * Inner so it can post to the presenter's digState.
     */
    inner class DigCallback(
        val view: View,
        val operation: Int,
        val mediaBean: ContentMediaBean
    ) : RequestCallback<Any> {

        override fun onBeforeResult(code: Int) {
            (view as? Loadable)?.stopLoading()
        }

        override fun onAfterResult(code: Int) {

        }

        /**
         * The new flag comes from the sent op, not from the response, and is written into the bean
         * in place, so other holders of that bean see it too.
         */
        override fun onSuccess(code: Any?) {
            val isDig = operation == 1
            mediaBean.relation?.laterRead = isDig
            val data =
                ClarityState(
                    mediaBean.mediaId,
                    isDig
                )
            digState.postValue(data)

            EventBus.getDefault().post(data)
        }

        /**
         * On failure the bean and LiveData are left unchanged and only the message is shown.
         */
        override fun onFailure(code: Int, message: String?) {
            ToastUtils.show(view.context, message)
        }

    }
}
