/*
 * Shared test setup. It clears the app's singletons, gives the package a signing certificate and
 * answers bindService with a PlayStore. It also opens the game screen, runs posted main-thread
 * work and reads back what Lua and the log tags received. openGame runs reset, install, activity
 * setup and idle in that order.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.Signature;
import android.os.Looper;

import com.android.vending.billing.PlayStore;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.pay.common.SKPaymentCenter;
import com.zenderia.common.libgooglepay.GooglePayUtil;
import com.zenderia.facebook.common.FaceBookCenter;
import com.zenderia.google.obb.GoogleObbUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The device's part under Robolectric, for the start and the tests: a signing certificate for the
 * app, and the Play Store stand-in with a small product listing.
 */
public class Host {
    /**
     * Two inapp listings in the order a load answer keeps: gems_small, then gems_large.
     */
    static final List<String> PRODUCTS = Arrays.asList(
            "{\"productId\":\"gems_small\",\"type\":\"inapp\",\"price\":\"$0.99\",\"price_currency_code\":\"USD\",\"title\":\"Small gems\"}",
            "{\"productId\":\"gems_large\",\"type\":\"inapp\",\"price\":\"$4.99\",\"price_currency_code\":\"USD\",\"title\":\"Large gems\"}");

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void install(PlayStore store) {
        Application app = app();
        // Code that reads the app's package signatures finds this certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        // Robolectric hands this binder to the connection when bindService succeeds; an action
        // declared unbindable still fails first.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    /** A new game screen over a fresh app state, with the given store installed. */
    static AppActivity openGame(PlayStore store) throws Exception {
        reset();
        install(store);
        // Built after install so the bind made during creation finds the store; the idle then
        // delivers the connection.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return game;
    }

    static void idle() {
        // Runs all main-looper work that is due, which covers every SKPaymentCenter post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Singletons outlive a test in Robolectric's class loader. */
    static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] {SDKManager.class, GooglePayUtil.class, SKPaymentCenter.class,
                FaceBookCenter.class, GoogleObbUtil.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields typed as the class itself, such as mInstance, are cleared;
                // constants and tags stay.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** The last string that Lua received through Cocos2dxLuaJavaBridge.callLuaFunctionWithString. */
    static JSONObject lastLuaMessage() throws Exception {
        JSONObject last = null;
        for (String log : logs("Cocos2dxLuaJavaBridge")) {
            if (log.startsWith("call ")) {
                // The JSON is whatever follows the first colon and space, and later calls replace
                // earlier ones. A request Lua never answers leaves the previous answer here, or
                // null when there is none.
                last = new JSONObject(log.substring(log.indexOf(": ") + 2));
            }
        }
        return last;
    }

    /** Sends a message as Lua does and gives what Lua got back. */
    static JSONObject lua(int handler, String message) throws Exception {
        // Work posted by messageByLua runs in the idle, before the answer is read.
        SDKManager.messageByLua(handler, message);
        idle();
        return lastLuaMessage();
    }

    static List<String> logs(String tag) {
        // A fresh list on each call, so callers can keep it as a snapshot.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
