/*
 * Runs a Facebook sign-in and hands the result to the game server for a login, a bind or an
 * unbind, as chosen by the "LoginIntention" extra (0, 1 or 2). onCreate checks the network,
 * registers a callback and starts the Facebook login. On success the access token is saved in
 * preferences, and once a profile name is known thirdLoginSuccess sends the matching server
 * request. The reply comes to handler, which reports through MCLoginModel and finishes the
 * activity. The static getFacebookFriends reuses the saved token to fetch friends through the
 * Graph API, looks up their game accounts by id in getAccountByUnionId, and reports through the
 * callback from MCCallbackBean with code 10043. Without a saved token it first runs a login.
 */
package com.jaldavel.zeussdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCLoginCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.xigu.gson.Gson;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCFacebookLoginActivity extends MCBaseActivity {

    private String TAG = MCFacebookLoginActivity.class.getSimpleName();
    private CallbackManager callbackManager;
    /**
     * 0 means login, 1 bind and 2 unbind, with 0 as the default; each value picks matching
     * MCLoginModel calls and server requests. Any other value gets no report on cancel or error
     * and sends no request.
     */
    private int loginIntention;
    /**
     * Filled from the Facebook profile before thirdLoginSuccess runs, and sent as the nickname
     * after a bind succeeds.
     */
    private String userName = "";
    /**
     * Created only when no current profile exists at login success; stopped in onDestroy.
     */
    private ProfileTracker profileTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginIntention = getIntent().getIntExtra("LoginIntention", 0);

        if (!MCNetUtil.isNetworkAvailable(this)) {
            // This path only shows a toast and finishes; no MCLoginModel result is reported.
            MCToastUtil.show(this, String.format(getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Net_Error"))));
            this.finish();
            return;
        }

        MCLogUtil.start3rdCall("facebook", "login");

        // Logging out first means a token from an earlier session is not reused for this login.
        LoginManager.getInstance().logOut();
        // The manager must exist before the login starts, because onActivityResult passes
        // Facebook's result to it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    //登录成功
                    final AccessToken accessToken = loginResult.getAccessToken();
                    // Stored as Gson JSON so that getFacebookFriends can rebuild the AccessToken
                    // later from the "facebook_accessToken" preference.
                    MCPreSharedUtil.setString("facebook_accessToken", new Gson().toJson(accessToken));
                    final String token = accessToken.getToken();
                    final String userID = accessToken.getUserId();
                    MCLogUtil.e("sdk", "Facebook login success~，userID:" + userID);

                    // If the profile has not loaded yet, the tracker waits for it and calls
                    // thirdLoginSuccess from onCurrentProfileChanged. Either way, the server
                    // request is sent only once userName has been set.
                    if (Profile.getCurrentProfile() == null) {
                        profileTracker = new ProfileTracker() {
                            @Override
                            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                userName = currentProfile.getName();
                                thirdLoginSuccess(userID, token);
                            }
                        };
                        profileTracker.startTracking();
                    } else {
                        Profile profile = Profile.getCurrentProfile();
                        userName = profile.getName();
                        thirdLoginSuccess(userID, token);
                    }
                }

                @Override
                public void onCancel() {
                    // 用户取消授权
                    MCLogUtil.e("ERROR", "Facebook Login Canceled by user.");
                    switch (loginIntention) {
                        case 0:
                            MCLoginModel.instance().loginCancel("Facebook Login Canceled by user.", 0);
                            break;
                        case 1:
                            MCLoginModel.instance().bindCancel("Facebook Login Canceled by user.", 1);
                            break;
                        case 2:
                            MCLoginModel.instance().unbindCancel("Facebook Login Canceled by user.", 2);
                            break;
                    }
                    MCFacebookLoginActivity.this.finish();
                }

                @Override
                public void onError(FacebookException exception) {
                    // 授权出错
                    MCLogUtil.e("ERROR", "Facebook Login FAILED!");
                    MCLogUtil.e("ERROR", exception.toString());
                    switch (loginIntention) {
                        case 0:
                            // Login failures are passed on as a JSON error built from
                            // THIRD_SDK_RETURN_ERROR_CODE; bind and unbind failures get the plain
                            // exception text.
                            MCLoginModel.instance().loginFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(exception.toString()), 0);
                            break;
                        case 1:
                            MCLoginModel.instance().bindFail(exception.toString(), 1);
                            break;
                        case 2:
                            MCLoginModel.instance().unbindFail(exception.toString(), 2);
                            break;
                    }

                    MCFacebookLoginActivity.this.finish();
                }
            });

        // Facebook's answer comes back through onActivityResult, which feeds callbackManager and
        // so reaches the callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(MCFacebookLoginActivity.this, Arrays.asList("public_profile", "user_friends"));

        // The end of the call is logged as soon as the login is requested, not when its result
        // arrives.
        MCLogUtil.end3rdCall("facebook", "login");
    }

    /**
     * Reports only through getFacebookGetUserInfoCallback with 10043. It reports a failure when
     * the response has no non-empty friends array or no friend has an id. Otherwise it reports
     * success with the whole me object, with the accounts added.
     */
    public static void getFacebookFriends() {

        String accessTokenStr = MCPreSharedUtil.getString("facebook_accessToken");

        if (!MCTextUtil.isEmpty(accessTokenStr)) {

            AccessToken accessToken = new Gson().fromJson(accessTokenStr, AccessToken.class);

            GraphRequest request = GraphRequest.newMeRequest(
                    accessToken,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(final JSONObject object, GraphResponse response) {
                            // Three conditions can set isFailed: a null response, no "friends"
                            // object, or no non-empty "data" array. Any of them reports failure
                            // with the raw object text, which may be "null".
                            boolean isFailed = object == null;
                            JSONObject friendsJsonObject = isFailed ? null : object.optJSONObject("friends");
                            MCLogUtil.e("facebook friends", String.valueOf(object));

                            if (friendsJsonObject == null) {
                                isFailed = true;
                            }

                            JSONArray jsonArray = friendsJsonObject == null ? null : friendsJsonObject.optJSONArray("data");
                            if (jsonArray == null || jsonArray.length() == 0) {
                                isFailed = true;
                            }

                            if (isFailed) {
                                MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, String.valueOf(object));
                                return;
                            }

                            // Friends with ids "11", none and "33" give "11,33"; a comma goes only
                            // between ids.
                            StringBuffer unionIds = new StringBuffer();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (jsonArray.optJSONObject(i) != null
                                    && !MCTextUtil.isEmpty(jsonArray.optJSONObject(i).optString("id"))) {
                                    if (unionIds.length() > 0) {
                                        unionIds.append(",");
                                    }
                                    unionIds.append(jsonArray.optJSONObject(i).optString("id"));
                                }
                            }

                            // When no friend has an id, no request is sent and the failure is
                            // reported.
                            if (unionIds.length() > 0) {
                                getAccountByUnionId(unionIds, object, jsonArray);
                            } else {
                                MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, String.valueOf(object));
                            }
                        }
                    });
            Bundle params = new Bundle();
            // Asks for the user's own fields and each friend's in one request, so the friends list
            // comes back inside the same object.
            params.putString("fields", "id,name,email,picture{url},friends{id,name,email,picture{url}}");
            request.setParameters(params);
            request.executeAsync();
        } else {
            // With no saved token, a third-party login of type 1 starts; when it reports result
            // code 1, getFacebookFriends runs again to read the token.
            ZeusSDK.getInstance().loginThird(MCApiFactoryControl.getInstance().getContext(), 1, new MCLoginCallback() {
                @Override
                public void onUserLoginResult(int resultCode, String msg, String result) {

                    if (resultCode == 1) {
                        getFacebookFriends();
                    } else {
                        // The failure is reported on the UI thread of the SDK's context.
                        MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("AccessToken is null").toString());
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sends the ids with type 1. A reply with what 324 carries a "result" object that maps each
     * friend id to an array of accounts. The friend objects in jsonArray are the ones inside
     * object, so adding "accounts" to them changes the object that is reported.
     */
    private static void getAccountByUnionId(StringBuffer unionIds, final JSONObject object, final JSONArray jsonArray) {

        MCZeusService.getAccountByUnionId(unionIds, 1, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 324:
                        try {
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            JSONObject dataObject = jsonObject.optJSONObject("result");
                            if (dataObject != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject friend = jsonArray.optJSONObject(i);
                                    if (friend != null) {
                                        // For result {"11":[...]}, only friend "11" gets an
                                        // "accounts" entry, stored as the array's string form.
                                        // Friends with no entry are left as they are.
                                        JSONArray accounts = dataObject.optJSONArray(friend.optString("id"));
                                        if (accounts != null) {
                                            friend.put("accounts", accounts.toString());
                                        }
                                    }
                                }
                            }
                            MCCallbackBean.success(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, object.toString());
                        } catch (JSONException e) {
                            // If put throws, the success report is skipped and no callback is made
                            // for this reply.
                            e.printStackTrace();
                        }
                        break;
                    case 325:
                        JSONObject failObj = (JSONObject) msg.obj;
                        MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, failObj.toString());
                        break;
                }
                // Replies with any other what value are ignored.
                return false;
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the Facebook login result never reaches the callback registered in
        // onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profileTracker != null) {
            // Stops profile changes from reaching this activity once it is gone.
            profileTracker.stopTracking();
        }
    }

    /**
     * The server request matches loginIntention. Its reply comes back through handler, which
     * reports it and finishes the activity.
     */
    private void thirdLoginSuccess(final String userID, final String token) {
        switch (loginIntention) {
            case 0:
                // All three requests pass type 1, the token, the Facebook user id and an empty
                // fourth argument; only the server call differs.
                MCZeusService.thirdLogin(1, token, userID, "", handler);
                break;
            case 1:
                MCZeusService.thirdBind(1, token, userID, "", handler);
                break;
            case 2:
                MCZeusService.thirdUnBind(1, token, userID, "", handler);
                break;
        }
    }

    /**
     * Every message, handled or not, finishes the activity after its report. After a bind success
     * (260), updatenickName sends userName with this same handler, so that reply also arrives
     * here. Case 7 passes its text to loginInfoLog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 259:
                    MCLogUtil.i(TAG, "Facebook login fail");
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj, 0);
                    break;
                case 260:
                    MCLogUtil.i(TAG, "Facebook bind success");
                    // The flag is set here on bind success and cleared on unbind success in case
                    // 131.
                    MCConstant.isBindFacebook = true;
                    MCLoginModel.instance().bindSuccess(1, "Facebook " + MCResUtil.getString(R.string.XG_bind_succ), 1);
                    MCZeusService.updatenickName(userName,handler);
                    break;
                case 261:
                    MCLogUtil.i(TAG, "Facebook bind fail");
                    MCLoginModel.instance().bindFail("Facebook " + MCResUtil.getString(R.string.XG_bind_fail), 1);
                    break;
                case 262:
                    MCLogUtil.i(TAG, "Facebook bind repeat");
                    MCLoginModel.instance().bindRepeat("Facebook " + MCResUtil.getString(R.string.XG_bind_repeat), 1);
                    break;
                case 131:
                    MCConstant.isBindFacebook = false;
                    MCLoginModel.instance().unbindSuccess(1, "Facebook " + MCResUtil.getString(R.string.XG_unbind_succ), 2);
                    break;
                case 132:
                    MCLoginModel.instance().unbindFail("Facebook " + MCResUtil.getString(R.string.XG_unbind_fail), 2);
                    break;
                case 7:
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    break;
            }
            MCFacebookLoginActivity.this.finish();
        }
    };
}
