/*
 * Drives the follow/unfollow button for one user. setUser publishes the bean's follow flag and fan
 * count through followState. A click sends a follow request on a worker pool, reports the click
 * when the server succeeds, and handles the reply on the main thread. Each send disposes the
 * previous subscription, so only the latest request completes. On success the callback moves the
 * fan count by one, writes it back into the user bean, and publishes the new FollowState to
 * LiveData observers and on the default EventBus.
 */
package app.actions

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.http.HttpExecutorWithHeaders
import app.http.ResponseConsumer
import com.yixia.module.common.bean.LogData
import com.yixia.module.common.bean.UserBean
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
import event.FollowState
import userapi.FollowRequest
import com.alibaba.android.arouter.launcher.ARouter
import app.report.EventReporter
import app.report3.FollowReport

class UserFollowController {
    val followState = MutableLiveData<FollowState>()
    private var user: com.yixia.module.common.bean.UserBean? = null
    var logData: LogData? = null

    /**
     * Looked up once per controller; its canFollowUser check gates each request before anything is
     * sent.
     */
    val buttonProvider = ARouter.getInstance().navigation(ButtonClickProvider::class.java)
    var disposable: Disposable? = null
    /**
     * Records which user the in-flight request targets, so FollowCallback can drop a result that
     * no longer matches the current user.
     */
    private var pendingUser: UserBean? = null

    val clickListener: View.OnClickListener
        get() = View.OnClickListener { onFollowClick(it) }

    fun disposeRequest() {
        if (disposable != null) {
            disposable?.dispose()
        }
    }

    /**
     * Null clears the user without posting, so observers keep the last value. A missing relation
     * counts as not following, and missing stats count as zero fans.
     */
    fun setUser(beans: com.yixia.module.common.bean.UserBean?) {
        if (beans != null) {
            var status = false
            if (beans.relation != null) {
                status = beans.relation.isFollowing
            }
            val count = if (beans.stats != null) beans.stats.fansNum else 0L
            followState.postValue(FollowState().apply { user = beans; following = status; fansCount = count })
        }
        user = beans
    }

    private fun onFollowClick(v: View) {
        val userBean = this.user ?: return
        sendFollowRequest(v, userBean)
    }

    fun sendFollowRequest(v: View, userBean: com.yixia.module.common.bean.UserBean) {
        if (!buttonProvider.canFollowUser(userBean)) {
            return
        }
        if (v is Loadable) {
            (v as Loadable).startLoading()
        }
        val request = FollowRequest()
        // The view's selected state stands for the current status: an unselected view sends action
        // 1 (follow), a selected one sends 2 (unfollow).
        val action = if (!v.isSelected) 1 else 2
        request.addParams(userBean.userId, action)

        // Cancels any earlier request before pendingUser is overwritten, so only the latest click
        // can reach onSuccess.
        disposeRequest()
        pendingUser = userBean
        disposable = Observable.just(request)
            .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
            .map(HttpExecutorWithHeaders())
            .map { p ->
                trackFollowClick(
                    action,
                    userBean,
                    p
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ResponseConsumer(FollowCallback(v, action)),
                { e ->
                    e.printStackTrace()
                    (v as? Loadable)?.stopLoading()
                    // Errors thrown inside the chain, including from the HTTP mapper, arrive here
                    // instead of at FollowCallback, so loading has to be stopped here too.
                    ToastUtils.show(v.context, e.message)
                },
                Functions.EMPTY_ACTION
            )
    }

    private fun trackFollowClick(
        i: Int,
        userBean: com.yixia.module.common.bean.UserBean,
        p: DownloadResult<ApiResult<Boolean>>
    ): DownloadResult<ApiResult<Boolean>> {
        val data = p.result
        // Runs on the worker thread before observeOn. The result passes through unchanged in every
        // case, and nothing is reported while logData is null.
        if (data.isSuccess && logData != null) {
            EventReporter.report(
                1,
                if (i == 1) "follow_click" else "unfollow_click",
                FollowReport(userBean.userId, logData)
            )
        }
        return p
    }

    inner class FollowCallback(val view: View, val action: Int) :
        RequestCallback<Boolean> {

        override fun onBeforeResult(code: Int) {
            if (view is Loadable) {
                val loadable = view as Loadable
                loadable.stopLoading()
            }
        }

        /**
         * Reads the current user, not the one clicked, so a refreshed bean for the same user
         * receives this update.
         */
        override fun onSuccess(data: Boolean?) {
            if (user == null || user!!.userId != pendingUser?.userId) {
                return
            }
            // The new count comes from the last published state, not from the server reply: with
            // fansCount 10, a follow posts 11 and an unfollow posts 9.
            var likeCount = if (followState.value != null) followState.value!!.fansCount else 0L
            val value = action == 1
            if (value) likeCount++ else likeCount--
            var stats = user!!.stats
            if (stats != null) {
                stats.fansNum = likeCount
            }
            val relation = user!!.relation
            if (relation != null) relation.isFollowing = value
            val newValue = FollowState().apply { user = this@UserFollowController.user; following = value; fansCount = likeCount }
            followState.postValue(newValue)
            // Posts the same state object, so subscribers outside this controller also receive the
            // change.
            EventBus.getDefault().post(newValue)
        }

        override fun onAfterResult(code: Int) {}

        override fun onFailure(code: Int, msg: String?) {
            ToastUtils.show(view.context, msg)
        }
    }
}
