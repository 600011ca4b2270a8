// Stand-in for the Huawei HMS SDK: the answer to a token request.
package com.huawei.hms.support.api.push;

public class TokenResult {
    public static class TokenRes {
        private final String token;

        public TokenRes(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    private TokenRes tokenRes;

    public TokenRes getTokenRes() {
        return tokenRes;
    }
}
