/*
 * Checks request signing in MCRequestParamUtil by computing the MD5 sign again inside the test.
 * For the request body, sdk_version and platform are added to the params and the keys are sorted.
 * Each key and value are joined, the MCHKEY is appended, and the MD5 of that text becomes the
 * sign. The body is Base64 of the JSON. The callback path instead posts message 7 to a handler,
 * carrying the sign, the request address and the exact text that was signed.
 */
package com.jaldavel.zeussdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jaldavel.dao.UnityPlayerActivity;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.version.ZeusSdkVersion;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MCRequestParamUtilTest {
    private Activity game;
    private String key;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        key = MCConfig.getInstance().getMCHKEY();
    }

    private static String md5(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x keeps the leading zeros that BigInteger drops, giving 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, hash));
    }

    /** The body is the Base64 of the params sorted with sdk_version and platform added, then the sign. */
    @Test
    public void signsSortedParamsWithKey() throws Exception {
        // A HashMap is used, so any order in the body must come from the util's sorting and not
        // from insertion order.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "42");
        params.put("account", "zeus");
        String body = MCRequestParamUtil.getRequestParamString(params);

        JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8));
        List<String> keys = new ArrayList<>();
        json.keys().forEachRemaining(keys::add);
        // The JSON keys come out sorted, with sign appended after them.
        assertEquals(Arrays.asList("account", "platform", "sdk_version", "user_id", "sign"), keys);
        assertEquals(ZeusSdkVersion.SDK_VERSION, json.getString("sdk_version"));
        // For example, with version V the signed text is
        // accountzeusplatformandroidsdk_versionVuser_id42, and the key is appended before hashing.
        String signed = "accountzeusplatformandroidsdk_version" + ZeusSdkVersion.SDK_VERSION + "user_id42";
        assertEquals(md5(signed + key), json.getString("sign"));

        // Empty params give an empty string, with no added fields and no sign.
        assertEquals("", MCRequestParamUtil.getRequestParamString(new HashMap<String, String>()));
    }

    /** Message 7 carries the signed JSON, the request address and the text that was signed. */
    @Test
    public void callbackRequestGoesToHandlerAsMessage7() throws Exception {
        final List<Object> got = new ArrayList<>();
        // The handler records the message's what and obj, in that order.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> got.addAll(Arrays.asList(msg.what, msg.obj)));
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        MCRequestParamUtil.sendCallbackRequestParamriginalString(params, handler);
        // Draining the main looper delivers the posted message before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, got.get(0));
        JSONObject json = new JSONObject((String) got.get(1));
        // Unlike the body path, this path signs a fixed sdk_version of 1 and adds no platform, so
        // a=1, b=2 gives a1b2sdk_version1.
        String signed = "a1b2sdk_version1";
        assertEquals(md5(signed + key), json.getString("sign"));
        // The key for the request address is read from a string resource, and its value is the
        // game-info URL.
        assertEquals(MCConfig.getInstance().getGameInfoUrl(), json.getString(game.getString(R.string.requestURL)));
        // param holds the text before hashing: a resource prefix, the signed pairs, a second
        // resource, then the key.
        assertEquals(game.getString(R.string.param_md5unencrypto) + signed + game.getString(R.string.key4encrypto) + key,
                json.getString("param"));
    }
}
