/*
 * Keeps key-value data in two private SharedPreferences files, a current one and an older one,
 * plus a list of saved accounts. init must run first, because every method uses the static fields
 * it sets. String reads fall back to the older file and move any value found there into the
 * current file. String writes delete the key from the older file so its stale copy cannot come
 * back. The account list is stored as Gson JSON under USERNAME, with the newest entry first.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldavel.zeussdk.bean.MCUserInfoBean;
import com.xigu.gson.Gson;
import com.xigu.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * SharedPreferences工具类
 *
 *
 */
public class MCPreSharedUtil {
    private static SharedPreferences sharedPreferences;
    /**
     * Only getString reads this file, as a fallback, and it loses each key as that key is written
     * or migrated.
     */
    private static SharedPreferences backupSharedPreferences;//兼容低版本逻辑
    public static final String SHARED_PREFS_FILE = "INTERACTIVE";
    public static final String BACKUP_SHARED_PREFS_FILE = "userInfo";

    public static final String USERNAME = "MENGCHUANG_USERNAME";//用户名列表

    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        backupSharedPreferences = context.getSharedPreferences(BACKUP_SHARED_PREFS_FILE, Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        MCLogUtil.e("sp", "写入INTERACTIVE key: " + key + " value: " + value);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString(key, value);
        sharedPreferencesEditor.apply();
        // Without this removal, writing "" would make getString treat the key as empty and bring
        // back the old value from the backup file.
        backupSharedPreferences.edit().remove(key).apply();//存新数据就移除旧数据
    }

    public static String getString(String key) {
        String value = sharedPreferences.getString(key, "");
        MCLogUtil.e("sp", "从INTERACTIVE key: " + key + " value: " + value);
        // A missing key and a stored "" both count as absent here, so either one triggers the
        // fallback lookup.
        if (MCTextUtil.isEmpty(value)) {//兼容低版本逻辑
            value = backupSharedPreferences.getString(key, "");
            MCLogUtil.e("sp", "从userInfo key: " + key + " value: " + value);
            if (!MCTextUtil.isEmpty(value)) {
                setString(key, value);//存到新地方
                backupSharedPreferences.edit().remove(key).apply();//移除旧数据
                MCLogUtil.e("sp", "同步到INTERACTIVE key: " + key + " value: " + value);
            }
        }
        return value;
    }

    public static void setBoolean(String key, Boolean value) {
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(key, value);
        sharedPreferencesEditor.apply();
    }

    public static Boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    private static void setUserInfoList(LinkedList<MCUserInfoBean> userInfoList) {
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        if (userInfoList == null || userInfoList.size() == 0) {
            // clear() wipes the whole current file, not just USERNAME, so every other string and
            // boolean kept there is removed too.
            sharedPreferencesEditor.clear();
            sharedPreferencesEditor.apply();
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(userInfoList);
            sharedPreferencesEditor.putString(USERNAME, json);
            sharedPreferencesEditor.apply();
        }
    }

    public static LinkedList<MCUserInfoBean> getUserInfoList() {
        LinkedList<MCUserInfoBean> userInfoList = new LinkedList<MCUserInfoBean>();
        // With no stored list, "" rather than null is handed to Gson, and Gson returns null for
        // empty input, so callers can get null as well as a list.
        String json = sharedPreferences.getString(USERNAME, "");
        if (json == null) {
            return userInfoList;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<LinkedList<MCUserInfoBean>>() {
        }.getType();
        userInfoList = gson.fromJson(json, type);
        return userInfoList;
    }

    /**
     * 保存到用户列表
     */
    public static void saveUserInfoList(MCUserInfoBean userInfo) {
        //先获取列表
        LinkedList<MCUserInfoBean> userInfoList = getUserInfoList();
        if (userInfoList == null || userInfoList.size() == 0) {
            userInfoList = new LinkedList<MCUserInfoBean>();
            userInfoList.add(userInfo);
        } else {
            //清除密码
            for (int i = 0; i < userInfoList.size(); i++) {
                // Every entry already in the list loses its password; only the entry being saved
                // keeps one.
                userInfoList.get(i).setPwd("");
                if (userInfo.getAccount().equals(userInfoList.get(i).getAccount())) {
                    // i-- undoes the index shift after a removal. For example, in [a, b, b, c]
                    // removing index 1 moves the second b to index 1, and it gets checked on the
                    // next pass.
                    userInfoList.remove(i--);
                }
            }
            //如果已有5个则移除第五个元素
            if (userInfoList.size() == 5) {
                userInfoList.remove(4);
            }
            userInfoList.addFirst(userInfo);
        }
        //设置列表
        setUserInfoList(userInfoList);
    }
}
