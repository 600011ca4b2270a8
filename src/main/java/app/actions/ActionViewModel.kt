/*
 * Groups four interaction controllers behind one lifecycle-aware holder, so a screen can feed them
 * a media item, subscribe to their state and release them together. setMedia pushes the bean's
 * user and media into each controller and posts a comment-count event. Logging data is forwarded
 * separately, so either argument may be null. bindObservers attaches only the listeners the caller
 * supplied. unbindObservers removes all five sources for the owner, and onCleared disposes each
 * controller's pending request.
 */
package app.actions

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.LogData
import event.CommentChangedEvent

class ActionViewModel(app: Application) : AndroidViewModel(app) {

    val followController = UserFollowController()
    val notifyController = MediaUpPresenter()
    val likeController = VideoLikeController()
    val playController = MediaDigPresenter()

    val mediaStateLiveData = MutableLiveData<CommentChangedEvent>()

    public override fun onCleared() {
        notifyController.disposeRequest()
        likeController.disposeRequest()
        playController.disposeRequest()
        followController.disposeRequest()
    }

    /**
     * The two arguments are applied independently. A null bean leaves the controllers' current
     * media untouched, and a null d keeps their previous log data. The comment event carries 0
     * when stats is absent.
     */
    fun setMedia(bean: ContentMediaBean? = null, d: LogData? = null) {
        bean?.let {
            followController.setUser(it.user)
            notifyController.setMediaBean(it)
            likeController.setMedia(it)
            playController.setMediaBean(it)
            //评论数
            mediaStateLiveData.postValue(
                CommentChangedEvent().apply { mediaId = it.mediaId; count = it.stats?.commentCount ?: 0L }
            )
        }

        d?.let {
            followController.logData = it
            notifyController.setLogData(it)
            likeController.logData = it
            playController.setLogData(it)
        }
    }

    fun bindObservers(owner: LifecycleOwner, i: InteractListener?) {

        i?.followObserver?.let { listener ->
            followController.followState.observe(owner, listener)
        }

        i?.followChangedObserver?.let { listener ->
            notifyController.getLikeState().observe(owner, listener)
        }

        i?.favoriteObserver?.let { listener ->
            likeController.likeState.observe(owner, listener)
        }

        i?.clarityObserver?.let { listener ->
            playController.getDigState().observe(owner, listener)
        }

        i?.commentChangedObserver?.let { listener ->
            mediaStateLiveData.observe(owner, listener)
        }
    }

    /**
     * Clears every source for owner, including any that bindObservers skipped because its listener
     * was null.
     */
    fun unbindObservers(owner: LifecycleOwner) {
        followController.followState.removeObservers(owner)
        notifyController.getLikeState().removeObservers(owner)
        likeController.likeState.removeObservers(owner)
        playController.getDigState().removeObservers(owner)
        mediaStateLiveData.removeObservers(owner)
    }
}
