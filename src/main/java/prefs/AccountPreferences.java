package prefs;

/**
 * The signed-in member's settings (member record, member config, remote config), kept apart from
 * the app's in the "account" shared preferences.
 */
public class AccountPreferences extends AppPreferences {
    private static AccountPreferences instance;

    AccountPreferences() {
        super("account");
    }

    public static synchronized AccountPreferences getInstance() {
        if (instance == null) instance = new AccountPreferences();
        return instance;
    }
}
