/*
 * Drives purchases the way Lua does. Each test opens a fresh game screen over a PlayStore, sends
 * JSON requests through Host.lua with a handler number, and checks the answer Lua got. LOAD asks
 * for both listed products, and BUY asks for gems_large with player-7 as its extra. A store whose
 * isPaid returns true lets a buy reach the purchase screen's answer; with the default store, a buy
 * answers code 2.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;

import com.android.vending.billing.PlayStore;
import com.zenderia.common.libgooglepay.GooglePayUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    static final String LOAD = "{\"type\":0,\"inappProductList\":[\"gems_small\",\"gems_large\"]}";
    static final String BUY = "{\"type\":2,\"itemType\":\"inapp\",\"productId\":\"gems_large\",\"extra\":\"player-7\"}";

    /**
     * Kept so that a test can ask the store directly what it still owns.
     */
    PlayStore store;
    AppActivity game;

    void open(PlayStore playStore) throws Exception {
        store = playStore;
        game = Host.openGame(playStore);
    }

    PlayStore paidStore() throws Exception {
        return new PlayStore(Host.app(), Host.PRODUCTS) {
            @Override
            protected boolean isPaid() {
                return true;
            }
        };
    }

    /** Buys gems_large and plays the purchase screen's answer back to the game screen. */
    JSONObject buyPaid() throws Exception {
        open(paidStore());
        Host.lua(1, LOAD);
        Host.lua(2, BUY);
        // The shadow recorded the IntentSender that payProduct started. The intent saved in its
        // PendingIntent carries the purchase extras, so it serves as the screen's result data.
        PendingIntent screen = ((RoboIntentSender) shadowOf(game).getLastIntentSenderRequest().intentSender).getPendingIntent();
        // Without PAY_CODE, handleProcessPayResult would ignore this result.
        game.onActivityResult(GooglePayUtil.PAY_CODE, Activity.RESULT_OK, shadowOf(screen).getSavedIntent());
        Host.idle();
        return Host.lastLuaMessage();
    }

    @Test
    public void loadingProductsListsThemAll() throws Exception {
        open(new PlayStore(Host.app(), Host.PRODUCTS));
        JSONObject answer = Host.lua(1, LOAD);
        assertEquals(5, answer.getInt("code"));
        assertEquals(2, answer.getInt("sdkType"));
        assertEquals(1, answer.getInt("payType"));
        assertEquals(2, answer.getJSONArray("productList").length());
        // Index 1 is gems_large because product order follows the store's listing. The key here is
        // productID, while a purchase answer uses productId.
        JSONObject large = answer.getJSONArray("productList").getJSONObject(1);
        assertEquals("gems_large", large.getString("productID"));
        assertEquals("$4.99", large.getString("price"));
        assertEquals("USD", large.getString("currency"));
    }

    @Test
    public void buyingFromAnUnpaidStoreIsCancelled() throws Exception {
        open(new PlayStore(Host.app(), Host.PRODUCTS));
        Host.lua(1, LOAD);
        assertEquals(2, Host.lua(2, BUY).getInt("code"));
    }

    @Test
    public void buyingWithoutTheStoreServiceReportsItUnavailable() throws Exception {
        // Declared before open, so the bind at game start is refused and billing is reported
        // unavailable; no LOAD is needed to see the buy fail.
        shadowOf(Host.app()).declareActionUnbindable(BIND);
        open(new PlayStore(Host.app(), Host.PRODUCTS));
        assertEquals(6, Host.lua(2, BUY).getInt("code"));
    }

    @Test
    public void badBuyRequestsAreReportedAndTheNextBuyGoesOn() throws Exception {
        open(new PlayStore(Host.app(), Host.PRODUCTS));
        // The replace changes only itemType, since inapp appears once in BUY. Handler 3 shows that
        // a bad request leaves the next buy working, and handler 4's request has no productId.
        assertEquals(8, Host.lua(2, BUY.replace("inapp", "gems")).getInt("code"));
        assertEquals(2, Host.lua(3, BUY).getInt("code"));
        assertEquals(8, Host.lua(4, "{\"type\":2,\"itemType\":\"inapp\",\"extra\":\"\"}").getInt("code"));
    }

    @Test
    public void aPaidPurchaseIsDelivered() throws Exception {
        JSONObject answer = buyPaid();
        assertEquals(0, answer.getInt("code"));
        assertEquals("gems_large", answer.getString("productId"));
        assertEquals("$4.99", answer.getString("price"));
        assertEquals("Large gems", answer.getString("name"));
        JSONObject origin = new JSONObject(answer.getString("origin"));
        // The answer's order is the purchase token, and the BUY extra comes back as the developer
        // payload.
        assertEquals(origin.getString("purchaseToken"), answer.getString("order"));
        assertEquals("player-7", origin.getString("developerPayload"));
    }

    @Test
    public void anOwnedPurchaseIsRestoredOnACheck() throws Exception {
        String order = buyPaid().getString("order");
        // The bought purchase was not consumed, so the store still owns it and a check reports the
        // same order.
        JSONObject answer = Host.lua(4, "{\"type\":6}");
        assertEquals(1, answer.getInt("code"));
        assertEquals(order, answer.getString("order"));
    }

    @Test
    public void consumingRemovesThePurchaseFromTheStore() throws Exception {
        JSONObject bought = buyPaid();
        Host.lua(4, "{\"type\":10,\"productId\":\"gems_large\",\"order\":\"" + bought.getString("order") + "\"}");
        // Asks the store itself, through the same getPurchases call SKPaymentCenter uses, so an
        // empty list means the consume reached the store.
        assertTrue(store.getPurchases(3, game.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
        assertTrue(Host.logs("GOOGLEPAYUTIL").contains("complete consume product"));
    }
}
