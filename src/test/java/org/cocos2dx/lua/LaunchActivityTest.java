/*
 * Drives LaunchActivity under Robolectric through its storage-permission start-up. Setup makes the
 * activity request the two storage permissions. The test then answers that saved request itself
 * through answer, which gives every requested permission the same result. A grant is checked for
 * the game activity starting only after the main looper has run 2500 ms, with the launch activity
 * finishing. A denial is checked for the tip dialog, whose exit button finishes without starting
 * anything and whose settings button opens the app's details page.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.onemena.zhanjianseaofwar.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    LaunchActivity launch;
    ShadowActivity.PermissionsRequest request;

    @Before
    public void launch() {
        // setup takes the activity through create, start, resume and visible, so a permission
        // request made in any of those steps is already recorded when get returns.
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Kept so that answer and the settings test reply with the same request code and
        // permission list the activity asked for.
        request = shadowOf(launch).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity.
        shadowOf(launch).getNextStartedActivity();
    }

    void answer(int grantResult) {
        // One result per requested permission: the two storage permissions give an array of two
        // equal values, matching the permission list passed back beside it.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grantResult);
        launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void grantedStorageOpensTheGameAfterTheSplash() {
        assertEquals(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"),
                Arrays.asList(request.requestedPermissions));
        answer(PackageManager.PERMISSION_GRANTED);
        // 2400 ms is short of the splash delay, so nothing may have started yet; the next 100 ms
        // reaches 2500 and AppActivity must start then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(launch).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void deniedStorageShowsTheTipsAndExitCloses() {
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launch.getString(R.string.permiss_tip_title), shadowOf(dialog).getTitle().toString());
        assertEquals(launch.getString(R.string.permiss_tip_tips), shadowOf(dialog).getMessage().toString());
        assertEquals(launch.getString(R.string.permiss_tip_setting), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(launch.getString(R.string.permiss_tip_exitString), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(launch.isFinishing());
        // Null only because launch consumed the recorded permission request; the exit button
        // itself must start nothing.
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void settingsOpensTheAppPageAndGrantingThereStartsTheGame() {
        answer(PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent settings = shadowOf(launch).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + launch.getPackageName(), settings.getDataString());
        // Opening settings leaves the activity alive, since the settings result must come back to
        // it.
        assertFalse(launch.isFinishing());

        // The app now holds the permissions, as it would after a user granted them on the settings
        // page.
        shadowOf(Host.app()).grantPermissions(request.requestedPermissions);
        // The settings intent comes back as the result of that started activity, with result code
        // 0 and no data.
        shadowOf(launch).receiveResult(settings, 0, null);
        // 2500 ms covers the same splash delay the granted test measures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(AppActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
