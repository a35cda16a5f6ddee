/*
 * Tests the Facebook calls Lua makes: login, share login, user info, friends, app events, link and
 * image shares, and the like button. Each call is followed by idling the main looper. Where a
 * Facebook screen was started, that screen's result is also fed back to the game screen. Lua's
 * answer is then read as an event number with a content object.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.vending.billing.PlayStore;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.LikeView;
import com.zenderia.facebook.common.FaceBookCenter;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceBookCenterTest {
    AppActivity game;

    /**
     * Host.reset inside openGame also clears the access token and profile, so each test starts
     * logged out.
     */
    @Before
    public void open() throws Exception {
        game = Host.openGame(new PlayStore(Host.app(), Host.PRODUCTS));
        FaceBookCenter.initByLua(9);
    }

    /** Answers the Facebook screen that the game screen started last. */
    void answer(int resultCode, Intent data) {
        // The first idle lets the posted call start its screen; the second lets the result's
        // callbacks reach Lua.
        Host.idle();
        // getNextStartedActivity takes the intent off the queue, so a second answer needs a newly
        // started screen.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), resultCode, data);
        Host.idle();
    }

    JSONObject content(int event) throws Exception {
        JSONObject message = Host.lastLuaMessage();
        // Fails unless the last message belongs to the expected event, so a stale answer from an
        // earlier call isn't taken for this one.
        assertEquals(event, message.getInt("event"));
        return message.getJSONObject("content");
    }

    /** What the login screen hands back when the person signs in. */
    Intent signedIn() {
        return new Intent().putExtra(LoginManager.EXTRA_TOKEN, "token-1")
                .putExtra(LoginManager.EXTRA_USER_ID, "1001").putExtra(LoginManager.EXTRA_NAME, "Ann");
    }

    void login() {
        FaceBookCenter.loginByLua();
        answer(Activity.RESULT_OK, signedIn());
    }

    @Test
    public void loginAnsweredGivesTokenUidAndName() throws Exception {
        login();
        JSONObject login = content(0);
        assertEquals(0, login.getInt("code"));
        assertEquals("token-1", login.getString("token"));
        assertEquals("1001", login.getString("uid"));
        assertEquals("Ann", login.getString("name"));
    }

    @Test
    public void loginCancelledOrFailed() throws Exception {
        FaceBookCenter.loginByLua();
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(1, content(0).getInt("code"));

        FaceBookCenter.loginByLua();
        // A result other than OK or CANCELED, here RESULT_FIRST_USER, gives code 2.
        answer(Activity.RESULT_FIRST_USER, null);
        assertEquals(2, content(0).getInt("code"));
    }

    @Test
    public void shareLoginTellsLuaOnlyOfACancel() throws Exception {
        FaceBookCenter.shareLoginByLua();
        answer(Activity.RESULT_OK, signedIn());
        // The assertNull holds only because neither initByLua nor this successful share login
        // logged a Lua call.
        assertNull(Host.lastLuaMessage());

        FaceBookCenter.shareLoginByLua();
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(1, content(0).getInt("code"));
    }

    @Test
    public void userInfoOnlyWhenLoggedIn() throws Exception {
        FaceBookCenter.getUserMessageByLua();
        Host.idle();
        // Logged out, the call sends no message at all, not a failure code.
        assertNull(Host.lastLuaMessage());

        login();
        FaceBookCenter.getUserMessageByLua();
        Host.idle();
        JSONObject user = content(3);
        assertEquals(0, user.getInt("code"));
        assertEquals("1001", user.getString("uid"));
        assertEquals("Ann", user.getString("name"));
        assertEquals("https://www.facebook.com/1001", user.getString("link"));
    }

    @Test
    public void friendsAfterALogin() throws Exception {
        login();
        FaceBookCenter.getFriendsMessageByLua();
        Host.idle();
        JSONObject friends = content(4);
        assertEquals(0, friends.getInt("code"));
        assertEquals(0, friends.getJSONArray("friends").length());
    }

    @Test
    public void purchaseEventIsLoggedWithValueAndCurrencyButNotWithAnUnknownCurrency() throws Exception {
        FaceBookCenter.appEventCenter("{\"event\":\"fb_mobile_purchase\",\"content\":{\"price\":0.99,\"fb_currency\":\"EUR\"}}");
        Host.idle();
        assertEquals(0, content(1).getInt("code"));
        // Host.logs returns a new list, so events keeps this snapshot for the comparison below.
        List<String> events = Host.logs("AppEventsLogger");
        String purchase = events.get(events.size() - 1);
        assertTrue(purchase, purchase.startsWith("logPurchase 0.99 EUR"));

        FaceBookCenter.appEventCenter("{\"event\":\"fb_mobile_purchase\",\"content\":{\"price\":0.99,\"fb_currency\":\"eur\"}}");
        Host.idle();
        // The lowercase currency leaves the log unchanged, so no purchase is logged for it; that
        // call's answer isn't checked.
        assertEquals(events, Host.logs("AppEventsLogger"));
    }

    @Test
    public void linkShareAnswered() throws Exception {
        FaceBookCenter.shareLinkContentByLua("{\"url\":\"https://example.com/game\"}");
        Host.idle();
        // peek leaves the intent queued for answer() to take.
        Intent screen = shadowOf(game).peekNextStartedActivity();
        assertEquals("https://example.com/game", screen.getParcelableExtra("url").toString());
        answer(Activity.RESULT_OK, null);
        assertEquals(0, content(2).getInt("code"));
    }

    @Test
    public void imageShareWithoutFilePathLacksAParameter() throws Exception {
        FaceBookCenter.shareImageContentByLua("{}");
        Host.idle();
        // Without filePath the share ends before any screen starts, so there is nothing to answer.
        assertEquals(3, content(2).getInt("code"));
    }

    @Test
    public void likeButtonIsPlacedAtTheScaledOffsetsAndRemoved() throws Exception {
        FaceBookCenter.likeContentByLua("{\"url\":\"https://example.com/page\",\"offsetX\":100,\"offsetY\":50}");
        Host.idle();
        ViewGroup layout = (ViewGroup) game.findViewById(android.R.id.content);
        FrameLayout gameLayout = (FrameLayout) layout.getChildAt(0);
        // The like view is the last child of the game's frame layout, which is the first child of
        // the content view.
        LikeView like = (LikeView) gameLayout.getChildAt(gameLayout.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) like.getLayoutParams();
        // Offsets are scaled from a 1334-pixel design width to the display width and then
        // truncated. On a 667-pixel display the scale is 0.5, giving margins of 50 and 25.
        float scale = game.getWindowManager().getDefaultDisplay().getWidth() / 1334.0f;
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals((int) (100 * scale), params.leftMargin);
        assertEquals((int) (50 * scale), params.topMargin);

        FaceBookCenter.removeLikeByLua();
        Host.idle();
        // Removal detaches the view, leaving it without a parent.
        assertNull(like.getParent());
    }
}
