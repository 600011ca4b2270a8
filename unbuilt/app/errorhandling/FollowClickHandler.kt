package app.errorhandling

import android.view.View
import app.http.HttpExecutorWithHeaders
import app.http.ResponseConsumer
import bus.MessageBus
import com.yixia.module.common.bean.LogData
import com.yixia.module.common.bean.UserBean
import com.yixia.module.remote.ButtonClickProvider
import event.FollowState
import executor.AppExecutors
import id.Loadable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import log.FollowLog
import app.network.RequestCallback
import response.ApiResult
import router.Router
import rx.UiSchedulers
import stat.EventReporter
import stream.Stream
import ui.ClickListener
import ui.ToastUtils
import userapi.FollowRequest

/**
 * 关注
 */
class FollowClickHandler(
    private val disposable: CompositeDisposable?,
    private val user: UserBean?,
    private val logData: LogData?,
    private val callback: (Boolean, Long) -> Unit
) : ClickListener() {

    private val clickProvider: ButtonClickProvider? = Router.getInstance()
        .getService(ButtonClickProvider::class.java)

    /**
     * Syncs the view with the user's current follow state and follower count once. Missing
     * relation means not following, and missing stats means a count of 0.
     */
    init {

        if (user != null) {
            val isRelation = user.relation
            val isFollow = isRelation != null && isRelation.isFollowing
            val stats = user.stats
            val followCount = stats?.followerCount ?: 0L
            callback(isFollow, followCount)
        }
    }

    override fun onClick(v: View?) {
        // A missing provider, or one that returns false, blocks the click entirely.
        if (clickProvider?.canFollowUser(user) != true) {
            return
        }
        if (v is Loadable) {
            v.startLoading()
        }
        // A selected view means the user is already followed, so 2 unfollows and 1 follows.
        val followAction = if (v?.isSelected == true) 2 else 1
        val userId = user?.userId
        val request = FollowRequest(0)
        request.setParams(userId, followAction)

        val disposable = Stream.just(request)
            .runOn(Schedulers.from(AppExecutors.getInstance().io()))
            .map(HttpExecutorWithHeaders(0))
            .map { result ->
                val booleanRequestResultBean = result.getData<ApiResult<Boolean>>()
                // Reports follow_click or unfollow_click according to the action, but only after a
                // successful response and only when log data exists.
                if (booleanRequestResultBean.isSuccess() && logData != null) {
                    EventReporter.report(
                        1,
                        if (followAction == 1) "follow_click" else "unfollow_click",
                        FollowLog(user?.userId, logData)
                    )
                }
                result
            }
            .runOn(UiSchedulers.main())
            .subscribe(
                ResponseConsumer(ResultCallback(v, followAction)),
                { obj: Throwable -> printError(obj) },
                Functions.EMPTY_ACTION
            )
        // The outer disposable field is qualified with this because the local value above shadows
        // its name.
        this.disposable?.add(disposable)
    }

    private inner class ResultCallback(v: View?, followAction: Int) : RequestCallback<Boolean?> {
        private val view: View?
        private val action: Int

        /**
         * Loading stops in onStart, before either success or error is handled.
         */
        override fun onStart(code: Int) {
            if (view is Loadable) {
                (view as Loadable).stopLoading()
            }
        }

        override fun onSuccess(data: Boolean?) {

            val getFollowCount = user?.stats?.followerCount ?: 0L
            val isFollow = action == 1
            // The count changes by one from the cached value. For example, 5 becomes 6 on follow
            // and 4 on unfollow, and a missing stats object becomes 1 or -1.
            val followCount = if (isFollow) getFollowCount + 1 else getFollowCount - 1

            user?.stats?.followerCount = followCount

            user?.relation?.isFollowing = isFollow

            callback(isFollow, followCount)
            // Posts the whole user object so listeners can match it by user.
            MessageBus.getDefault().post(FollowState(user, isFollow, followCount, true))
        }

        override fun onError(code: Int, msg: String) {
            ToastUtils.show(view?.context, msg)
        }

        init {
            this.view = v
            action = followAction
        }

        override fun onFinish(code: Int) {
        }
    }

    companion object {
        private fun printError(obj: Throwable) {
            obj.printStackTrace()
        }
    }
}
