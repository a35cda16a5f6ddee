// Stand-in for the Adjust SDK, an attribution service that is not rebuilt: it reports nothing to
// Adjust's servers and logs under the tag "Adjust" what it would report.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    static final String TAG = "Adjust";

    public static void onCreate(AdjustConfig config) {
        Log.i(TAG, "onCreate appToken=" + config.appToken + " environment=" + config.environment);
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void trackEvent(AdjustEvent event) {
        String revenue = event.currency == null ? "" : " revenue=" + event.revenue + " currency=" + event.currency;
        Log.i(TAG, "trackEvent token=" + event.eventToken + revenue);
    }
}
