/*
 * Saves the Google avatar together with the current "ykaccount1" account as account|:|avatar, and
 * returns the avatar only while that same account is still current.
 */
package com.jaldavel.zeussdk.utils;

import com.jaldavel.zeussdk.activity.MCGoogleLoginActivity;

public class MCThirdPartyUtil {

    private final static String googleAvatarKey = "googleAvatar";
    private final static String splitToken = "|:|";
    private final static String regexToken = "\\|:\\|";//正则

    //保存Google Avatar
    public static void saveGoogleAvatar(){
        String ykAccount = MCPreSharedUtil.getString("ykaccount1");
        String googleAvatar = MCGoogleLoginActivity.getAvatar();
        // Example: account "u1" and avatar "pic" are stored as "u1|:|pic".
        String result = ykAccount+splitToken+googleAvatar;
        MCLogUtil.e("save",result);
        MCPreSharedUtil.setString(googleAvatarKey,result);
    }

    public static String getGoogleAvatar(){
        String result = MCPreSharedUtil.getString(googleAvatarKey);
        MCLogUtil.e("getGoogleAvatar",result);
        // String.split drops trailing empty parts, so "" or "u1|:|" gives one part. An avatar that
        // itself contains "|:|" gives more than two parts. Both cases return "".
        String[] results = result.split(regexToken);
        if(results.length == 2){
            if(MCPreSharedUtil.getString("ykaccount1").equals(results[0])){
                return results[1];
            }
        }
        return "";
    }

    public static void deleteGoogleAvatar(){
        // Writing "" makes getGoogleAvatar return "", because the split yields one part.
        MCPreSharedUtil.setString(googleAvatarKey,"");
    }

}
