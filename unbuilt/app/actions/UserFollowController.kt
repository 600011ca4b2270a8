package app.actions

import android.view.View
import androidx.lifecycle.j0_2
import app.http.HttpExecutorWithHeaders
import app.http.ResponseConsumer
import com.yixia.module.common.bean.LogData
import com.yixia.module.common.bean.UserBean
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
import event.FollowState
import userapi.FollowRequest
import router.Router
import report.EventReporter
import tracking.FollowClickEvent

/**
 * Holds the follow state for one user and sends follow or unfollow requests on button click.
 */
class UserFollowController {
    val followState = j0_2<FollowState>()
    var user: com.yixia.module.common.bean.UserBean? = null
    var logData: LogData? = null

    val buttonProvider = Router.services.getService(ButtonClickProvider::class.java)
    var disposable: Disposable? = null

    val clickListener: View.OnClickListener
        get() = View.OnClickListener { onFollowClick(it) }

    fun disposeRequest() {
        if (disposable != null) {
            disposable?.dispose()
        }
    }

    /**
     * A null user leaves the last published state but clears user, disabling clicks.
     */
    fun setUser(beans: com.yixia.module.common.bean.UserBean?) {
        if (beans != null) {
            var status = false
            if (beans.relation != null) {
                status = beans.relation.isFollowed
            }
            val count = if (beans.stats != null) beans.stats.followerCount else 0L
            followState.o(FollowState(beans.id, status, count, beans))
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
            (v as Loadable).showLoading()
        }
        val request = FollowRequest()
        // Unselected button means not yet followed, so op 1 follows and op 2 unfollows.
        val action = if (!v.isSelected) 1 else 2
        request.addParams(userBean.id, action)

        // Cancels the previous request so a stale reply cannot overwrite the newer one.
        disposeRequest()
        disposable = FileSizeSource.just(request)
            .subscribeOn(Schedulers.from(AppExecutors.instance.io))
            .map(HttpExecutorWithHeaders<Any>())
            .map<Any> { p ->
                trackFollowClick(
                    action,
                    userBean,
                    p
                )
            }
            .subscribeOn(ii.b_2.e())
            .subscribe(
                ResponseConsumer(FollowCallback(v, action)),
                { e -> e.printStackTrace() },
                Functions.c
            )
    }

    /**
     * Event name follows the action: 1 reports follow_click, otherwise unfollow_click; skipped on
     * failure or when logData is unset.
     */
    private fun trackFollowClick(
        i: Int,
        userBean: com.yixia.module.common.bean.UserBean,
        p: DownloadResult
    ): DownloadResult {
        val data = p.data as ApiResult<*>
        if (data.isSuccess && logData != null) {
            EventReporter.report(
                1,
                if (i == 1) "follow_click" else "unfollow_click",
                FollowClickEvent(userBean.id, logData!!)
            )
        }
        return p
    }

    inner class FollowCallback(val view: View, val action: Int) :
        RequestCallback<Boolean> {

        override fun onStart(code: Int) {
            if (view is Loadable) {
                val loadable = view as Loadable
                loadable.hideLoading()
            }
        }

        /**
         * Reads the current user, not the one clicked, so a user changed mid-request receives this
         * update.
         */
        override fun onSuccess(data: Boolean?) {
            if (user == null) {
                return
            }
            // Follower count is adjusted locally, e.g. 100 becomes 101 on follow, 99 on unfollow.
            var likeCount = if (followState.f() != null) followState.f()!!.count else 0L
            val value = action == 1
            if (value) likeCount++ else likeCount--
            var stats = user!!.stats
            if (stats != null) {
                stats.followerCount = likeCount
            }
            val relation = user!!.relation
            if (relation != null) relation.isFollowed = value
            val newValue = FollowState(user, value, likeCount, true)
            followState.o(newValue)
            // Broadcast so other screens showing this user stay in sync.
            yk.c_2.f().q(newValue)
        }

        override fun onFinish(code: Int) {}

        override fun onFailure(code: Int, msg: String) {
            ToastUtils.shortToast(view.context, msg)
        }
    }
}
