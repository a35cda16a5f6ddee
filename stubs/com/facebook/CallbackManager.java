// Stand-in for the Facebook SDK (see AccessToken): hands the activity result of the login and share
// screens to the FacebookCallback registered for its request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {
    /** Reads a screen's RESULT_OK answer into what its callback's onSuccess gets. */
    public interface ResultReader<RESULT> {
        RESULT read(Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final SparseArray<Registration<?>> mRegistrations = new SparseArray<Registration<?>>();

    public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
        mRegistrations.put(requestCode, new Registration<RESULT>(callback, reader));
    }

    /** RESULT_OK goes to onSuccess, RESULT_CANCELED to onCancel, any other code to onError. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = mRegistrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.deliver(resultCode, data);
        return true;
    }

    private static class Registration<RESULT> {
        final FacebookCallback<RESULT> callback;
        final ResultReader<RESULT> reader;

        Registration(FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
            this.callback = callback;
            this.reader = reader;
        }

        void deliver(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(reader.read(data));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("result code " + resultCode));
            }
        }
    }
}
