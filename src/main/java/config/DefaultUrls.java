package config;

import com.yixia.videoeditor.commom.api.ApiClient;

/**
 * The agreement pages opened when the remote config names none.
 */
public class DefaultUrls {
    public static final String defaultStatementUrl = ApiClient.WEB_BASE_URL + "statement";
    public static final String defaultPrivacyUrl = ApiClient.WEB_BASE_URL + "privacy";
}
