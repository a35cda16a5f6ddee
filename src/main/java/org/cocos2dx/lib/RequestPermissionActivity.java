/*
 * Gates the game on a list of runtime permissions. onCreate checks them, and any that are missing
 * are requested under PERMISSION_CODE. A refusal shows a dialog that either leaves or opens the
 * app's settings page, and returning from that page runs the check again. The loop ends only in
 * enterGame, an empty hook here, or in finish.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions in permiss and calls enterGame once all are granted. Subclasses fill
 * the fields before calling super.onCreate.
 */
public class RequestPermissionActivity extends Activity {
    /**
     * These request codes tell the permission answer and the settings return apart from other
     * results.
     */
    static final int PERMISSION_CODE = 100;
    static final int SETTING_CODE = 101;

    /**
     * Empty by default, in which case onCreate goes straight to enterGame.
     */
    protected List<String> permiss = new ArrayList<String>();
    protected String title = "";
    protected String tips = "";
    protected String setting = "";
    /**
     * Labels for the dialog; left empty, the title, message and buttons show no text.
     */
    protected String exitString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissions();
    }

    /**
     * Asks only for the permissions not granted yet; with none left, the game starts at once.
     */
    protected void checkPermissions() {
        List<String> denied = new ArrayList<String>();
        for (String permission : permiss) {
            // checkSelfPermission needs API 23.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            enterGame();
        } else {
            requestPermissions(denied.toArray(new String[0]), PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_CODE) {
            return;
        }
        // One refused permission is enough to show the dialog. An empty grantResults, as when a
        // request is interrupted, passes the loop and enters the game.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showTips();
                return;
            }
        }
        enterGame();
    }

    /**
     * The setting button opens this app's page in the system settings; the check runs again when
     * the person comes back.
     */
    protected void showTips() {
        // Not cancelable, so back or an outside tap can't close it and the person has to pick a
        // button.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(tips)
                .setCancelable(false)
                .setPositiveButton(setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        // The settings screen's result code is ignored; only its return matters.
                        startActivityForResult(intent, SETTING_CODE);
                    }
                })
                .setNegativeButton(exitString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A permission still missing then leads to a new request, and a refusal brings this dialog
        // back.
        if (requestCode == SETTING_CODE) {
            checkPermissions();
        }
    }

    public void enterGame() {
    }
}
