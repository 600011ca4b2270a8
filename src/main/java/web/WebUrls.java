package web;

import config.DefaultUrls;

/**
 * The agreement pages the basic-mode screens open in the web view: the user agreement (the app
 * statement) and the privacy policy.
 */
public final class WebUrls {

    private WebUrls() {
    }

    public static String getAppUserAgreementUrl() {
        return DefaultUrls.defaultStatementUrl;
    }

    /** The app statement the basic mode's info button opens. */
    public static String getAppSettingUrl() {
        return DefaultUrls.defaultStatementUrl;
    }

    public static String getAppPrivacyUrl() {
        return DefaultUrls.defaultPrivacyUrl;
    }
}
