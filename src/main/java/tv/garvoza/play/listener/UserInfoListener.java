/*
 * Single callback that delivers the UserBean obtained for a user.
 */
package tv.garvoza.play.listener;

import tv.garvoza.play.bean.UserBean;

public interface UserInfoListener {

    void onGetUserInfo(UserBean userBean);
}
