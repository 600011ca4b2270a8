// Stand-in for the Tencent Weibo SDK: the saved Tencent Weibo account.
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
    private String accessToken;

    public AccountModel(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
