// Stand-in for the Facebook SDK (see AccessToken): it has no servers to set up, and only logs.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    static final String TAG = "FacebookSdk";

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize " + context.getPackageName());
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.i(TAG, "setIsDebugEnabled " + enabled);
    }
}
