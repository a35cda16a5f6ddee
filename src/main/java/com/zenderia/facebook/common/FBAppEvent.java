/*
 * Turns the top-level entries of a JSON object into an Android Bundle of string values, used as
 * Facebook app event parameters.
 */
package com.zenderia.facebook.common;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FBAppEvent {
    public static Bundle getFBParamBundle(JSONObject jsonObj) {
        Bundle bundle = new Bundle();
        try {
            Iterator<String> paramKey = jsonObj.keys();
            while (paramKey.hasNext()) {
                String key = paramKey.next();
                // A JSONException ends the loop, so the returned bundle holds only the keys copied
                // before it.
                bundle.putString(key, jsonObj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
