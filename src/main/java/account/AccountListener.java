/*
 * Listener contract with two notifications, one after logging in and one after logging out.
 */
package account;

public interface AccountListener {
    void onLoggedIn();

    void onLoggedOut();

}
