/*
 * Holds one user's profile state as LiveData: the user, domain info, follow actions and stats.
 * copyStats swaps the user's stats for a copy made through a Parcel, so addStatsCount can change
 * the work count and post a new object without altering one already delivered to observers.
 */
package app.user;

import android.os.Parcel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.UserStatsBean;

import app.user.model.UserProfile;

import event.FollowState;

/**
 * Shared user state: the host activity's instance supplies the user to the details fragment, which
 * keeps its own instance for stats and for the user its tab lists read.
 */
public class UserViewModel extends ViewModel {

    /**
     * 用户信息
     */
    public final MutableLiveData<UserBean> userLiveData = new MutableLiveData<>();
    /**
     * 认证信息
     */
    public final MutableLiveData<UserProfile> domainLiveData = new MutableLiveData<>();
    /**
     * 操作
     */
    public final MutableLiveData<FollowState> actionLiveData = new MutableLiveData<>();
    /**
     * 统计数
     */
    public final MutableLiveData<UserStatsBean> statsLiveData = new MutableLiveData<>();

    /**
     * 操作
     */
    public MutableLiveData<FollowState> getActionLiveData() {
        return actionLiveData;
    }


    /**
     * 用于监听用户数据的变化
     */
    public MutableLiveData<UserBean> getUserLiveData() {
        return userLiveData;
    }


    /**
     * 统计数
     */
    public MutableLiveData<UserStatsBean> getStatsLiveData() {
        return statsLiveData;
    }

    /**
     * 认证信息
     */
    public MutableLiveData<UserProfile> getDomainLiveData() {
        return domainLiveData;
    }

    /**
     * 克隆统计数
     *
     * @return 统计数
     */
    public final UserStatsBean copyStats() {
        // Returns null when there is no user or it has no stats; addStatsCount then does nothing.
        UserBean userBean = userLiveData.getValue();

        if (userBean == null) {
            return null;
        }

        UserStatsBean userStatsBean = userBean.getStats();
        if (userStatsBean == null) {
            return null;
        }

        // Writing and reading back through a Parcel yields a new instance with the same values;
        // the rewind to position 0 is needed before reading.
        Parcel parcel = Parcel.obtain();
        userStatsBean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserStatsBean statsBean = UserStatsBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The user now holds the copy, so the next call starts from the updated counts.
        userBean.setStats(statsBean);
        return statsBean;
    }

    /**
     * 更新作品量
     *
     * @param count 增量
     */
    public void addStatsCount(int count) {
        UserStatsBean userStatsBean = copyStats();
        if (userStatsBean == null) {
            return;
        }
        // Example: mediaNum 12 with count -1 posts 11.
        userStatsBean.setMediaNum(userStatsBean.getMediaNum() + count);
        statsLiveData.postValue(userStatsBean);
    }
}
