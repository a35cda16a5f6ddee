// Stand-in for the Facebook SDK, a sign-in service that is not rebuilt: the signed-in user's token,
// set by LoginManager from what the login screen answers.
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrent = null;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
