/*
 * Static dispatch methods that each take an AccountCallback, plus a login flag or a message; their
 * bodies are empty, so calling one leaves the callback untouched.
 */
package account;

public final class AccountHelper {

    public static void dispatchLogin(AccountCallback callback, boolean isLogin) {
    }

    public static void dispatchLogout(AccountCallback callback) {
    }

    public static void dispatchError(AccountCallback callback, String message) {
    }

}
