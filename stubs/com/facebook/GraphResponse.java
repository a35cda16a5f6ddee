// Stand-in for the Facebook SDK (see AccessToken).
package com.facebook;

public class GraphResponse {
    private final FacebookException mError;

    public GraphResponse(FacebookException error) {
        mError = error;
    }

    public FacebookException getError() {
        return mError;
    }
}
