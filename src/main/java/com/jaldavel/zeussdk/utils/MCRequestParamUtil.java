/*
 * Turns a string map into a request payload. getRequestParamString and
 * sendCallbackRequestParamriginalString add fixed entries, sort by key and join key and value
 * pairs in that order. They append MCConfig.getMCHKEY() and store the MD5 of the result as "sign"
 * beside the parameters. The first returns Base64 of that JSON; the second sends the JSON to a
 * Handler and to MCCallbackBean. getRequestParamPlainString only serializes the map. All three add
 * entries to the caller's own map.
 */
package com.jaldavel.zeussdk.utils;

import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCBase64;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.version.ZeusSdkVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MCRequestParamUtil {

    private static final String TAG = "MCRequestParamUtil";

    /**
     * 原文请求参数
     * @param params
     * @return
     */
    public static String getRequestParamString(Map<String, String> params) {
        // A null or empty map returns "" without signing, the same result as a JSON failure.
        if (params == null || params.size() < 1) {
            return "";
        } else {
            // These entries go into the caller's map and take part in both the sort and the
            // signature.
            params.put("sdk_version",ZeusSdkVersion.SDK_VERSION);
            params.put("platform", "android");
            List<Map.Entry<String, String>> infoIds =
                    new ArrayList<>(params.entrySet());
            // 排序params
            Collections.sort(infoIds,
                    new Comparator<Map.Entry<String, String>>() {
                        @Override
                        public int compare(Map.Entry<String, String> mapping1,
                                           Map.Entry<String, String> mapping2) {
                            // String.compareTo orders keys by UTF-16 code units, so "Z" sorts
                            // before "a". Keys are compared before trimming, so a key with a
                            // leading space sorts apart from its trimmed form.
                            return mapping1.getKey().compareTo(mapping2.getKey());
                        }
                    });
            JSONObject paramBody = new JSONObject();
            StringBuilder necessarystring = new StringBuilder();
            try {
                //去mapping中取key和value的集合
                for (Map.Entry<String, String> mapping : infoIds) {
                    String key = mapping.getKey().trim();
                    String value = mapping.getValue();
                    //使用json拼接请求信息
                    paramBody.put(key, value);
                    //拼接必要参数字符串
                    necessarystring.append(key).append(value);
                }
                MCLogUtil.i(TAG, MCResUtil.getString(R.string
                        .param_md5unencrypto) + necessarystring);
                // trim strips whitespace only from the ends of the joined pairs, before the key is
                // appended.
                String md5signStr = necessarystring.toString().trim() + MCConfig.getInstance().getMCHKEY();
                String md5string = MCPaykeyUtil.stringToMD5(md5signStr);
                // "sign" is added after hashing, so it is not part of the signed string, and it
                // overwrites any "sign" entry the caller passed.
                paramBody.put("sign", md5string);

                MCLogUtil.i(TAG, MCResUtil.getString(R.string.sendParam) + paramBody.toString());

                //用base64编码json结构
                return MCBase64.encode(paramBody.toString().getBytes());

            } catch (JSONException e) {
                // The exception is only printed, and the method falls through to return "".
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 发送回调原文请求
     * @param params
     */
    public static void sendCallbackRequestParamriginalString(final Map<String, String> params, Handler mHandler) {

        if (params == null || params.size() < 1) {
        } else {
            // Unlike getRequestParamString, this uses "1" and adds no platform entry, so the two
            // methods sign different strings for the same input.
            params.put("sdk_version", "1");

            //便历params的key
            List<Map.Entry<String, String>> infoIds =
                    new ArrayList<>(params.entrySet());
            //排序params
            Collections.sort(infoIds,
                    new Comparator<Map.Entry<String, String>>() {
                        @Override
                        public int compare(Map.Entry<String, String> mapping1,
                                           Map.Entry<String, String> mapping2) {
                            return mapping1.getKey().compareTo(mapping2.getKey());
                        }
                    });
            JSONObject paramBody = new JSONObject();
            StringBuilder necessarystring = new StringBuilder();
            try {
                //去mapping中取key和value的集合
                for (Map.Entry<String, String> mapping : infoIds) {
                    String key = mapping.getKey().trim();
                    String value = mapping.getValue();
                    //使用json拼接请求信息
                    paramBody.put(key, value);
                    //拼接必要参数字符串
                    necessarystring.append(key).append(value);
                }
                String md5signStr = necessarystring.toString().trim() + MCConfig.getInstance().getMCHKEY();
                String md5string = MCPaykeyUtil.stringToMD5(md5signStr);
                paramBody.put("sign", md5string);
                //添加请求地址
                paramBody.put(MCResUtil.getString(R.string.requestURL), MCConfig.getInstance().getGameInfoUrl());

                paramBody.put("param", MCResUtil.getString(R.string.param_md5unencrypto)
                        + necessarystring + MCResUtil.getString(R.string.key4encrypto) + MCConfig
                        .getInstance().getMCHKEY());
                //发送消息
                Message msg = new Message();
                // The receiving Handler tells this message apart by what == 7, and obj carries the
                // JSON text.
                msg.what = 7;
                msg.obj = paramBody.toString();
                if(mHandler!=null) {
                    mHandler.sendMessage(msg);
                }
                //回调结果
                MCCallbackBean.success(null, 10002, paramBody.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 平台请求参数
     * @param params
     * @return
     */
    public static String getRequestParamPlainString(Map<String, String> params) {
        if (params == null || params.size() < 1) {
            return "";
        } else {
            // No sorting or signing is done, and key order follows the map's own keySet iteration.
            params.put("sdk_version", "1");
            JSONObject paramBody = new JSONObject();
            try {
                for (String key : params.keySet()) {
                    paramBody.put(key, params.get(key));
                }
                return paramBody.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
