// Stand-in for the Facebook SDK (see AccessToken): answers the me and friends requests from the
// signed-in user, in place of Facebook's servers. It knows no friends.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final GraphJSONObjectCallback mMeCallback;
    private final GraphJSONArrayCallback mFriendsCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(GraphJSONObjectCallback meCallback, GraphJSONArrayCallback friendsCallback) {
        mMeCallback = meCallback;
        mFriendsCallback = friendsCallback;
    }

    /**
     * The token passed in is ignored: the answer comes from whichever token and profile are
     * current when it runs, while Facebook answers for this token.
     */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(null, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /** Answers on the main looper; without a signed-in user the response has an error. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Profile profile = Profile.getCurrentProfile();
                boolean signedIn = AccessToken.getCurrentAccessToken() != null && profile != null;
                GraphResponse response = new GraphResponse(signedIn ? null : new FacebookException("not logged in"));
                if (mFriendsCallback != null) {
                    mFriendsCallback.onCompleted(signedIn ? new JSONArray() : null, response);
                    return;
                }
                JSONObject me = null;
                if (signedIn) {
                    Map<String, String> user = new HashMap<String, String>();
                    user.put("id", profile.getId());
                    user.put("name", profile.getName());
                    user.put("link", profile.getLink());
                    me = new JSONObject();
                    try {
                        // Only id, name and link can be answered here; any other requested field
                        // is left out, because putOpt skips a null value.
                        for (String field : mParameters.getString("fields", "id,name").split(",")) {
                            me.putOpt(field, user.get(field));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mMeCallback.onCompleted(me, response);
            }
        });
    }
}
