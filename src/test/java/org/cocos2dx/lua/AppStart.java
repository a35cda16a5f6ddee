/*
 * Plays a cold start end to end. The launch screen's permission request is granted, and the next
 * activity is built from the intent the launch screen started. The game screen's state is then
 * printed, not asserted.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.android.vending.billing.PlayStore;
import com.google.pay.common.SKPaymentCenter;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app from the launcher under Robolectric, which does the device's part. Not a test:
 * surefire's name patterns skip it; run it with mvn -B -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = Host.app();
        // Installed before any activity exists, so the bind made while the game screen is created
        // finds the store; a single run needs no Host.reset.
        Host.install(new PlayStore(app, Host.PRODUCTS));

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        System.out.println("LaunchActivity showing, asks for " + String.join(", ", request.requestedPermissions));
        // Granting in the shadow application first makes checkSelfPermission agree with the result
        // fed in next.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric doesn't answer permission requests, so the result is handed to the activity
        // directly, with every permission granted.
        launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Moves the main looper's clock 2.5 s forward, running anything posted with a delay up to
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        Intent next = shadowOf(launch).getNextStartedActivity();
        // Built from the started intent so that the game screen gets whatever extras the launch
        // screen set.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        Host.idle();
        System.out.println("LaunchActivity finished: " + launch.isFinishing());
        System.out.println(game.getClass().getSimpleName() + " showing, SDKManager initialised: "
                + SDKManager.getInstance().mInit + ", Play billing ready: " + SKPaymentCenter.defaultPayment().isCanBuy());
    }
}
