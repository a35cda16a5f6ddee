/*
 * Creates the game screen on top of Cocos2dxActivity, initialises SDKManager with it and gives the
 * Facebook helper the game's frame layout. After that it passes every lifecycle step and every
 * activity result, purchase results included, on to SDKManager.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.zenderia.facebook.common.FaceBookCenter;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen. It sets up the SDKs and forwards its lifecycle and activity results to
 * SDKManager.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.getInstance().init(this);
        // The like button is added to this layout.
        FaceBookCenter.getInstance().setFrameLayout(mFrameLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        // SDKManager hears of the destroy before the base activity tears down; AppActivityTest
        // expects one unbound service connection afterwards.
        SDKManager.getInstance().onDestory();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is forwarded; SKPaymentCenter.handleProcessPayResult, for one,
        // ignores all codes but GooglePayUtil.PAY_CODE.
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
