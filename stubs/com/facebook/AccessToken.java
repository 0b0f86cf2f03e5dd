// Stand-in for the Facebook SDK's access token (an AAR, and a sign-in service that is not rebuilt here).
package com.facebook;

public final class AccessToken {
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String USER_ID_KEY = "user_id";

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
