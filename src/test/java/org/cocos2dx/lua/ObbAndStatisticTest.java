/*
 * Opens the game activity with a PlayStore listing Host.PRODUCTS and sends it JSON commands
 * through Host.lua, checking the answers and the Adjust log lines. Type 7 answers code 1 until a
 * main OBB file for the package exists on external storage, then 0. Type 5 statistics track an
 * Adjust event named by eventKey.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.android.vending.billing.PlayStore;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObbAndStatisticTest {
    AppActivity game;

    @Before
    public void open() throws Exception {
        game = Host.openGame(new PlayStore(Host.app(), Host.PRODUCTS));
    }

    @Test
    public void expansionFileCheckTellsWhetherTheMainObbIsThere() throws Exception {
        // Nothing is under Android/obb yet, so type 7 answers code 1.
        assertEquals("{\"sdkType\":7,\"code\":1}", Host.lua(1, "{\"type\":7}").toString());

        String pkg = game.getPackageName();
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg);
        assertTrue(dir.mkdirs());
        // Creating main.1.<package>.obb in that folder turns the answer to code 0.
        assertTrue(new File(dir, "main.1." + pkg + ".obb").createNewFile());
        assertEquals("{\"sdkType\":7,\"code\":0}", Host.lua(1, "{\"type\":7}").toString());
    }

    @Test
    public void statisticsTrackTheirAdjustEvents() throws Exception {
        Host.lua(1, "{\"type\":5,\"staticType\":3,\"uid\":\"u1\",\"eventKey\":\"login1\"}");
        assertTrue(Host.logs("Adjust").contains("trackEvent token=login1"));

        Host.lua(1, "{\"type\":5,\"staticType\":5,\"eventKey\":\"buy1\",\"product\":{\"price\":\"4.99\",\"currency\":\"EUR\"}}");
        // The product's EUR is not what is tracked: the expected line carries the price 4.99 with
        // currency USD.
        assertTrue(Host.logs("Adjust").contains("trackEvent token=buy1 revenue=4.99 currency=USD"));
    }

    @Test
    public void statisticsMissingAnEventKeyOrWithAPriceAsTheStoreShowsItTrackNothing() throws Exception {
        // staticType 7 with no eventKey must track nothing.
        Host.lua(1, "{\"type\":5,\"staticType\":7,\"uid\":\"u1\"}");
        // A price with a currency sign, $4.99, must track no revenue event either.
        Host.lua(1, "{\"type\":5,\"staticType\":5,\"eventKey\":\"buy1\",\"product\":{\"price\":\"$4.99\",\"currency\":\"USD\"}}");
        // Every Adjust line is checked, so no trackEvent from either call may appear.
        for (String log : Host.logs("Adjust")) {
            assertFalse(log, log.startsWith("trackEvent"));
        }
    }
}
