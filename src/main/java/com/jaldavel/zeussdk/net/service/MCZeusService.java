package com.jaldavel.zeussdk.net.service;

import android.os.Handler;

import com.android.billingclient.api.Purchase;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's calls to its server. Each call signs its parameters with MCRequestParamUtil, posts
 * them off the main thread to MCConfig's server address plus the call's path, and reports the
 * JSON answer ("code" 0 on success) to the caller's Handler as the message codes it reads.
 */
public class MCZeusService {

    private static final String TAG = "MCZeusService";
    /** The server's code for a third-party id bound to another account. */
    private static final int CODE_BOUND_ELSEWHERE = 1011;
    /** Sent after MCLoginModel has been told of the login, so the caller can finish. */
    public static final int LOGIN_SUCCESS = 258;
    public static final int NICKNAME_SUCCESS = 263;
    public static final int NICKNAME_FAIL = 264;

    /** The logged-in account's name, from the last login answer; bind, unbind and nickname send it. */
    private static String account = "";

    /** Handles the server's answer on the caller's Handler thread. */
    private interface Reply {
        void onReply(JSONObject answer, boolean ok);
    }

    /**
     * Logs in with a third-party id: 259 with the server's JSON on failure. On success the account
     * is kept, MCLoginModel reports it, and LOGIN_SUCCESS goes to the handler.
     */
    public static void thirdLogin(int type, String token, String userId, String extra, final Handler handler) {
        post("sdk/third_login", thirdParams(type, token, userId, extra), handler, new Reply() {
            @Override
            public void onReply(JSONObject answer, boolean ok) {
                if (!ok) {
                    handler.obtainMessage(259, answer).sendToTarget();
                    return;
                }
                JSONObject user = answer.optJSONObject("data");
                account = user.optString("account");
                MCPreSharedUtil.setString("ykaccount1", account);
                MCLoginModel.instance().loginSuccess(user.toString());
                handler.sendEmptyMessage(LOGIN_SUCCESS);
            }
        });
    }

    /** Binds a third-party id to the logged-in account: 260 bound, 262 bound elsewhere, 261 failed. */
    public static void thirdBind(int type, String token, String userId, String extra, final Handler handler) {
        Map<String, String> params = thirdParams(type, token, userId, extra);
        params.put("account", account);
        post("sdk/third_bind", params, handler, new Reply() {
            @Override
            public void onReply(JSONObject answer, boolean ok) {
                int what = ok ? 260 : answer.optInt("code") == CODE_BOUND_ELSEWHERE ? 262 : 261;
                handler.obtainMessage(what, answer).sendToTarget();
            }
        });
    }

    /** Removes a third-party id from the logged-in account: 131 unbound, 132 failed. */
    public static void thirdUnBind(int type, String token, String userId, String extra, final Handler handler) {
        Map<String, String> params = thirdParams(type, token, userId, extra);
        params.put("account", account);
        post("sdk/third_unbind", params, handler, reply(handler, 131, 132));
    }

    /** Sets the logged-in account's nickname: NICKNAME_SUCCESS or NICKNAME_FAIL. */
    public static void updatenickName(String nickname, Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("nickname", nickname);
        post("sdk/update_nickname", params, handler, reply(handler, NICKNAME_SUCCESS, NICKNAME_FAIL));
    }

    /**
     * Asks for the accounts bound to comma-separated third-party ids: 324 with the answer, whose
     * "result" maps each id to an array of accounts; 325 with the failure JSON.
     */
    public static void getAccountByUnionId(StringBuffer ids, int type, Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("union_ids", ids.toString());
        post("sdk/union_accounts", params, handler, reply(handler, 324, 325));
    }

    public static void googlePayVerify(String data, String signature, Purchase purchase, Handler handler) {
        googlePayVerify(data, signature, purchase, handler, null);
    }

    /** Verifies a store purchase: 135 with the Purchase, 136 with the failure JSON. */
    public static void googlePayVerify(String data, String signature, final Purchase purchase, final Handler handler,
                                       MCOrderInfoBean order) {
        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        params.put("signature", signature == null ? "" : signature);
        if (order != null) {
            params.put("is_subscription", order.getIsSubscription());
        }
        post("sdk/google_pay_verify", params, handler, new Reply() {
            @Override
            public void onReply(JSONObject answer, boolean ok) {
                handler.obtainMessage(ok ? 135 : 136, ok ? purchase : answer).sendToTarget();
            }
        });
    }

    private static Map<String, String> thirdParams(int type, String token, String userId, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("token", token);
        params.put("user_id", userId);
        params.put("extra", extra);
        return params;
    }

    /** Sends the answer as okWhat or failWhat. */
    private static Reply reply(final Handler handler, final int okWhat, final int failWhat) {
        return new Reply() {
            @Override
            public void onReply(JSONObject answer, boolean ok) {
                handler.obtainMessage(ok ? okWhat : failWhat, answer).sendToTarget();
            }
        };
    }

    /** Signs the params here, then asks the server on a new thread and replies on the handler's thread. */
    private static void post(String path, Map<String, String> params, final Handler handler, final Reply reply) {
        final String body = MCRequestParamUtil.getRequestParamString(params);
        final String url = MCConfig.getInstance().getServerUrl() + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = ask(url, body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(answer, answer.optInt("code", -1) == 0);
                    }
                });
            }
        }).start();
    }

    /** The server's JSON answer, or code -1 with the error when there is none. */
    private static JSONObject ask(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                MCLogUtil.i(TAG, url + " answered " + text);
                return new JSONObject(text);
            }
        } catch (Exception e) {
            MCLogUtil.e(TAG, url + " failed: " + e);
            JSONObject error = new JSONObject();
            try {
                error.put("code", -1);
                error.put("msg", e.toString());
            } catch (JSONException ignored) {
                // keys and values are plain
            }
            return error;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
