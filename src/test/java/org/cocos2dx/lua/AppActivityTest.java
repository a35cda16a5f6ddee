/*
 * Checks that opening the game screen sets up SDKManager and store billing, that its lifecycle
 * steps show up in the log under one tag, and that destroying it unbinds a service.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.PlayStore;
import com.google.pay.common.SKPaymentCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Before
    public void reset() throws Exception {
        // The test builds the activity itself rather than through Host.openGame, so it resets the
        // singletons and reinstalls the store here.
        Host.reset();
        Host.install(new PlayStore(Host.app(), Host.PRODUCTS));
    }

    @Test
    public void gameScreenSetsUpTheSdksAndForwardsItsLifecycle() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Drains the main looper so the service connection and posted work have arrived before the
        // checks.
        Host.idle();
        assertTrue(SDKManager.getInstance().mInit);
        assertTrue(SKPaymentCenter.defaultPayment().isCanBuy());
        assertTrue(Host.logs("Adjust").get(0).startsWith("onCreate"));
        assertTrue(Host.logs("Adjust").contains("onResume"));

        controller.pause();
        assertTrue(Host.logs("Adjust").contains("onPause"));
        controller.stop().destroy();
        // Exactly one connection has been unbound by the time the screen is destroyed.
        assertEquals(1, shadowOf(Host.app()).getUnboundServiceConnections().size());
    }
}
