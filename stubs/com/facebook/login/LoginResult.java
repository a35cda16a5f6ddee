// Stand-in for the Facebook SDK (see com.facebook.AccessToken): FaceBookCenter reads the login's
// token from AccessToken.getCurrentAccessToken, so the result carries nothing more.
package com.facebook.login;

public class LoginResult {
}
