/*
 * Contract through which account events reach a listener: login state changes, user info, login
 * errors and logout.
 */
package account;

public interface AccountCallback {
    void onLoginStateChanged(boolean isLogin);

    void onUserInfo(String token,String userId,String thirdUserId,String account);

    void onLoginError(String token);

    void onLogout();

}
