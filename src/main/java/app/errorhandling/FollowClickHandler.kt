/*
 * Follows or unfollows one user when the follow button is tapped, and mirrors the outcome into the
 * user bean, the caller's callback and the event bus. Construction passes the current following
 * flag and fan count to the callback right away. The request runs on the large pool, and a
 * successful one is reported there. The result is then handled on the main thread, where
 * ResultCallback or the error handler stops the view's spinner.
 */
package app.errorhandling

import android.view.View
import app.http.HttpExecutorWithHeaders
import app.http.ResponseConsumer
import org.greenrobot.eventbus.EventBus
import com.yixia.module.common.bean.LogData
import com.yixia.module.common.bean.UserBean
import com.yixia.module.remote.ButtonClickProvider
import event.FollowState
import util.AppExecutors
import loading.Loadable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import app.report3.FollowReport
import app.network.RequestCallback
import model.ApiResult
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.report.EventReporter
import io.reactivex.rxjava3.core.Observable
import ui.ClickListener
import util.ToastUtils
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

    /**
     * This field is nullable, and a missing provider blocks every click through the `!= true`
     * check in onViewClick.
     */
    private val clickProvider: ButtonClickProvider? = ARouter.getInstance()
        .navigation(ButtonClickProvider::class.java)

    init {

        if (user != null) {
            val isRelation = user.relation
            val isFollow = isRelation != null && isRelation.isFollowing
            val stats = user.stats
            // No stats means a fan count of 0, and no relation means not following.
            val followCount = stats?.fansNum ?: 0L
            callback(isFollow, followCount)
        }
    }

    override fun onViewClick(v: View?) {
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
        request.addParams(userId, followAction)

        val disposable = Observable.just(request)
            .subscribeOn(Schedulers.from(AppExecutors.getInstance().largePool))
            .map(HttpExecutorWithHeaders(0))
            .map { result ->
                val booleanRequestResultBean = result.result
                // The event name follows the action, and nothing is reported on failure or without
                // log data.
                if (booleanRequestResultBean.isSuccess() && logData != null) {
                    EventReporter.report(
                        1,
                        if (followAction == 1) "follow_click" else "unfollow_click",
                        FollowReport(user?.userId, logData)
                    )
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
                    printError(throwable)
                },
                Functions.EMPTY_ACTION
            )
        // `this.disposable` names the owner's container, because the local `disposable` shadows
        // it.
        this.disposable?.add(disposable)
    }

    /**
     * Receives the outcome through ResponseConsumer. It keeps the tapped view and the action so
     * the success path knows which way to move the count.
     */
    private inner class ResultCallback(v: View?, followAction: Int) : RequestCallback<Boolean?> {
        private val view: View?
        private val action: Int

        override fun onBeforeResult(code: Int) {
            if (view is Loadable) {
                (view as Loadable).stopLoading()
            }
        }

        override fun onSuccess(data: Boolean?) {

            // The fan count moves by one from the stored value: 0 stored with action 1 gives 1.
            // The bean, the callback and the posted FollowState carry the result, and FollowState
            // also gets the user bean itself.
            val getFollowCount = user?.stats?.fansNum ?: 0L
            val isFollow = action == 1
            val followCount = if (isFollow) getFollowCount + 1 else getFollowCount - 1

            user?.stats?.fansNum = followCount

            user?.relation?.isFollowing = isFollow

            callback(isFollow, followCount)
            EventBus.getDefault().post(FollowState().apply { this.user = this@FollowClickHandler.user; following = isFollow; fansCount = followCount })
        }

        override fun onFailure(code: Int, msg: String) {
            ToastUtils.show(view?.context, msg)
        }

        init {
            // The properties declared above get their values only here, from the constructor
            // arguments.
            this.view = v
            action = followAction
        }

        override fun onAfterResult(code: Int) {
        }
    }

    companion object {
        private fun printError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
