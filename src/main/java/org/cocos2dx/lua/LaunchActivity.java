/*
 * Splash screen that asks for external storage read and write permissions through its base class,
 * shows the start layout, and once enterGame is called opens AppActivity 2500 ms later and closes
 * itself.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.onemena.zhanjianseaofwar.R;

import org.cocos2dx.lib.RequestPermissionActivity;

public class LaunchActivity extends RequestPermissionActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        permiss.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permiss.add("android.permission.READ_EXTERNAL_STORAGE");
        title = getString(R.string.permiss_tip_title);
        tips = getString(R.string.permiss_tip_tips);
        setting = getString(R.string.permiss_tip_setting);
        exitString = getString(R.string.permiss_tip_exitString);
        // The permission list and prompt strings are filled before the base onCreate so they are
        // already set while it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
    }


    @Override
    public void enterGame() {
        // Open the game activity after a short splash delay
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(LaunchActivity.this, AppActivity.class);
                LaunchActivity.this.startActivity(mainIntent);
                // Finishing removes the splash from the back stack.
                LaunchActivity.this.finish();
            }
        };

        Handler handler = new Handler();
        handler.postDelayed(runnable, 2500);

    }
}
