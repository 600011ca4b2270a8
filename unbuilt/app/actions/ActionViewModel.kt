package app.actions

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.j0_2
import com.yixia.module.common.bean.ContentMediaBean
import com.yixia.module.common.bean.LogData
import event.CommentChangedEvent

/**
 * Bundles the follow, like and other action controllers for one media card and exposes their
 * states to the screen.
 */
class ActionViewModel(app: Application) : AndroidViewModel(app) {

    val followController = UserFollowController()
    val notifyController = MediaUpPresenter()
    val likeController = VideoLikeController()
    val playController = MediaDigPresenter()

    val mediaStateLiveData = j0_2<CommentChangedEvent>()

    /**
     * Cancels every controller's in-flight request so none delivers results after the view model
     * is gone.
     */
    public override fun onCleared() {
        notifyController.disposeRequest()
        likeController.disposeRequest()
        playController.disposeRequest()
        followController.disposeRequest()
    }

    /**
     * Either argument may be null; a null one leaves that part of the existing state untouched.
     */
    fun setMedia(bean: ContentMediaBean? = null, d: LogData? = null) {
        bean?.let {
            // The follow controller tracks the media's uploader, not the media.
            followController.setUser(it.user)
            notifyController.setMediaBean(it)
            likeController.setMedia(it)
            playController.setMediaBean(it)
            //评论数
            mediaStateLiveData.o(
                CommentChangedEvent(
                    it.id,
                    it.stats?.commentCount ?: 0L
                )
            )
        }

        d?.let {
            followController.logData = it
            notifyController.logData = it
            likeController.logData = it
            playController.logData = it
        }
    }

    /**
     * Each listener is optional; only the non-null ones are attached, tied to the owner's
     * lifecycle.
     */
    fun bindObservers(owner: LifecycleOwner, i: InteractListener?) {

        i?.followState?.let { listener ->
            followController.followState.k(owner, listener)
        }

        i?.notifyState?.let { listener ->
            notifyController.likeState.k(owner, listener)
        }

        i?.likeState?.let { listener ->
            likeController.likeState.k(owner, listener)
        }

        i?.clarityState?.let { listener ->
            playController.digState.k(owner, listener)
        }

        i?.commentState?.let { listener ->
            mediaStateLiveData.k(owner, listener)
        }
    }

    /**
     * Removes every observer registered for this owner, including those never bound.
     */
    fun unbindObservers(owner: LifecycleOwner) {
        followController.followState.q(owner)
        notifyController.likeState.q(owner)
        likeController.likeState.q(owner)
        playController.digState.q(owner)
        mediaStateLiveData.q(owner)
    }
}
