/*
 * Drives MCFacebookLoginActivity under Robolectric for login, bind (intention 1), unbind
 * (intention 2) and friend lookup. ZeusServerStandIn answers on the port of the configured server
 * URL. Each flow starts the activity, which must request a screen with LoginManager.ACTION_LOGIN
 * for result. answer() returns a token, user id and name as that result and waits for the activity
 * to finish. Outcomes reach the login field through ZeusSDK's login callback, and the info field
 * through the SDK's Facebook user-info callback.
 */
package com.jaldavel.zeussdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.jaldavel.dao.UnityPlayerActivity;
import com.jaldavel.server.ZeusServerStandIn;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.ZeusSDK;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Facebook login, bind, unbind and friends, against the server stand-in; the Facebook login
 * screen is answered as its activity result.
 */
@RunWith(RobolectricTestRunner.class)
public class MCFacebookLoginActivityTest {
    /**
     * The game activity that ZeusSDK starts the Facebook activity from; tests read its started
     * intents.
     */
    private Activity game;
    private ZeusServerStandIn server;
    /** The last login callback as "code|msg|result", and the last user-info callback. */
    private String login;
    /**
     * Stays null until the user-info callback fires; tests poll for it with waitFor.
     */
    private String info;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        MCConfig config = MCConfig.getInstance();
        // The server listens on the configured URL's port with the configured key, so the SDK's
        // requests reach it. tearDown stops it after each test.
        server = ZeusServerStandIn.start(URI.create(config.getServerUrl()).getPort(), config.getMCHKEY());
        // Registered in every test so info records "ok" or "fail", the code and the result.
        MCCallbackBean.getInstance().setFacebookGetUserInfoCallback(new MCCallbackBean.Callback() {
            public void onSuccess(int code, String result) {
                info = "ok " + code + " " + result;
            }

            public void onFail(int code, String result) {
                info = "fail " + code + " " + result;
            }
        });
        // ann, named Ann, has friends bob and cy, in that order. bob is named Bob, and cy has no
        // entry of its own.
        GraphRequest.addUser("ann", "Ann", "bob", "cy");
        GraphRequest.addUser("bob", "Bob");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginSucceedsOrIsCancelled() throws Exception {
        // The limit of 3 keeps any '|' inside the JSON result in the third part. Code 1 is a
        // successful login.
        String[] account = login("ann", Activity.RESULT_OK).split("\\|", 3);
        assertEquals("1", account[0]);
        assertTrue(new JSONObject(account[2]).getString("account").startsWith("zeus"));
        // A cancelled login screen gives code 2.
        assertTrue(login("ann", Activity.RESULT_CANCELED).startsWith("2|"));
    }

    @Test
    public void bindSendsNicknameAndRefusesIdOfAnotherAccount() throws Exception {
        String annAccount = new JSONObject(login("ann", Activity.RESULT_OK).split("\\|", 3)[2]).getString("account");
        // Cleared first so the assertion below shows that the bind set it.
        MCConstant.isBindFacebook = false;
        // On success the message is "Facebook " plus the resource text, and the result part is
        // empty.
        assertEquals("1|Facebook " + game.getString(R.string.XG_bind_succ) + "|", run(1, "bob", Activity.RESULT_OK));
        assertTrue(MCConstant.isBindFacebook);

        // Logging in as cy makes cy's account current. Binding ann's Facebook id, already on
        // another account, then gives code 3 with XG_bind_repeat.
        login("cy", Activity.RESULT_OK);
        assertEquals("3|Facebook " + game.getString(R.string.XG_bind_repeat) + "|", run(1, "ann", Activity.RESULT_OK));

        // bob, bound to ann's account, logs into it, which now has bob's Facebook name
        JSONObject bound = new JSONObject(login("bob", Activity.RESULT_OK).split("\\|", 3)[2]);
        assertEquals(annAccount, bound.getString("account"));
        // The account keeps ann's account name but takes the nickname Bob from bob's Facebook
        // name.
        assertEquals("Bob", bound.getString("nickname"));
    }

    @Test
    public void unbindRemovesTheBindOnce() throws Exception {
        login("ann", Activity.RESULT_OK);
        // Set first so the assertion below shows that the unbind cleared it.
        MCConstant.isBindFacebook = true;
        assertEquals("1|Facebook " + game.getString(R.string.XG_unbind_succ) + "|", run(2, "ann", Activity.RESULT_OK));
        assertFalse(MCConstant.isBindFacebook);
        // A second unbind of the same id gives code 0 with XG_unbind_fail.
        assertEquals("0|Facebook " + game.getString(R.string.XG_unbind_fail) + "|", run(2, "ann", Activity.RESULT_OK));
    }

    @Test
    public void noNetworkToastsAndFinishes() {
        ActivityController<MCFacebookLoginActivity> c = Robolectric.buildActivity(MCFacebookLoginActivity.class);
        // The controller is not yet created, so connectivity is cleared before onCreate runs. With
        // no active network, MCNetUtil.isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        c.setup();
        assertEquals(game.getString(R.string.XG_Public_Net_Error), ShadowToast.getTextOfLatestToast());
        assertTrue(c.get().isFinishing());
        // The activity must finish without requesting the login screen.
        assertNull(shadowOf(c.get()).getNextStartedActivityForResult());
    }

    @Test
    public void friendsCarryTheirAccounts() throws Exception {
        // bob logs in first so he has an account; ann logs in last, so the friends are looked up
        // for her token.
        String bobAccount = new JSONObject(login("bob", Activity.RESULT_OK).split("\\|", 3)[2]).getString("account");
        login("ann", Activity.RESULT_OK);
        MCFacebookLoginActivity.getFacebookFriends();
        waitFor(() -> info != null);
        // "ok 10043 " is 9 characters, so substring(9) leaves the JSON result.
        assertTrue(info, info.startsWith("ok 10043 "));
        JSONArray friends = new JSONObject(info.substring(9)).getJSONObject("friends").getJSONArray("data");
        // Friend 0 is bob, whose "accounts" is a JSON string holding his account. Friend 1 is cy,
        // who has none and shows "[]".
        assertEquals(bobAccount, new JSONArray(friends.getJSONObject(0).getString("accounts")).getJSONObject(0).getString("account"));
        assertEquals("[]", friends.getJSONObject(1).getString("accounts"));
    }

    @Test
    public void friendsWithoutTokenLogInFirst() throws Exception {
        // No login has happened yet, so the friends call must first start the Facebook activity
        // from the game. Cancelling it gives "fail 10043" with "AccessToken is null".
        MCFacebookLoginActivity.getFacebookFriends();
        answer(shadowOf(game).getNextStartedActivity(), "bob", Activity.RESULT_CANCELED);
        waitFor(() -> info != null);
        assertTrue(info, info.startsWith("fail 10043 ") && info.contains("AccessToken is null"));

        info = null;
        // The second try answers as ann, so the result lists her friend Bob.
        MCFacebookLoginActivity.getFacebookFriends();
        answer(shadowOf(game).getNextStartedActivity(), "ann", Activity.RESULT_OK);
        waitFor(() -> info != null);
        assertTrue(info, info.startsWith("ok 10043 ") && info.contains("\"Bob\""));
    }

    /** Logs in through ZeusSDK.loginThird as the given Facebook user. */
    private String login(String id, int resultCode) throws Exception {
        // Registers the callback that also catches the results of later run() calls. Type 1 must
        // start the Facebook activity with LoginIntention 0.
        ZeusSDK.getInstance().loginThird(game, 1, (code, msg, result) -> login = code + "|" + msg + "|" + result);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("LoginIntention", -1));
        answer(intent, id, resultCode);
        return login;
    }

    /** Binds (1) or unbinds (2) the given Facebook user. */
    private String run(int intention, String id, int resultCode) throws Exception {
        // Starts the activity directly, without ZeusSDK. Its result still arrives in login only
        // through the callback registered by an earlier login() call, so each test that uses run()
        // logs in first.
        answer(new Intent(game, MCFacebookLoginActivity.class).putExtra("LoginIntention", intention), id, resultCode);
        return login;
    }

    /** Starts the Facebook activity, answers its login screen, and waits until it finishes. */
    private void answer(Intent intent, String id, int resultCode) throws Exception {
        // Cleared so a result left from an earlier round cannot pass for this one.
        login = null;
        ActivityController<MCFacebookLoginActivity> c = Robolectric.buildActivity(MCFacebookLoginActivity.class, intent).setup();
        ShadowActivity shadow = shadowOf(c.get());
        // The activity must have requested the login screen during setup; otherwise this reads a
        // null result.
        Intent screen = shadow.getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, screen.getAction());
        // Capitalises the id, so "bob" becomes "Bob", the name the nickname assertion expects.
        String name = id.substring(0, 1).toUpperCase() + id.substring(1);
        shadow.receiveResult(screen, resultCode, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "token-" + id)
                .putExtra(LoginManager.EXTRA_USER_ID, id).putExtra(LoginManager.EXTRA_NAME, name));
        // After the activity finishes, the rest of the lifecycle is run so it is destroyed before
        // the next round.
        waitFor(() -> c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /**
     * Runs queued main-looper tasks and sleeps 50 ms, at most 200 times (about 10 s), so
     * main-thread callbacks can run while server replies arrive. The test fails if the condition
     * is still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
