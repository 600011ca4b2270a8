/*
 * Holds the kid-mode password, read once from AppPreferences under PASSWORD_KEY when constructed
 * and cached in the password field. setPassword updates the field and the preference together, and
 * clearPassword removes the preference and nulls the field.
 */
package app.store;

import android.text.TextUtils;

import prefs.AppPreferences;

public class KidModeStore {
    public static final String PASSWORD_KEY = "kidpwd";
    public static final String CONFIG_KEY = "kidcfg";
    public static final String TIME_KEY = "kidstime";

    public String password;

    public KidModeStore() {
        password = AppPreferences.getInstance().getString(PASSWORD_KEY, "");
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        AppPreferences.getInstance().putString(PASSWORD_KEY, this.password = password);
    }

    /**
     * False both after clearPassword, when the field is null, and when nothing was stored, since
     * the load falls back to the empty default.
     */
    public boolean hasPassword() {
        return !TextUtils.isEmpty(password);
    }

    public void clearPassword() {
        AppPreferences.getInstance().remove(PASSWORD_KEY);
        password = null;
    }

}
