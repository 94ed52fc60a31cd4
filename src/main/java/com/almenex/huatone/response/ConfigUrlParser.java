/*
 * Parses the config URL response. errorCode and errorMessage go into the result, and the result
 * array becomes ConfigUrl objects, stored under the key ConfigUrl only when the code is 1.
 */
package com.almenex.huatone.response;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.hzmodel.ConfigUrl;

import java.util.List;

import org.json.JSONObject;

import android.common.json.JsonUtility;

public class ConfigUrlParser extends ResponseParser {
    @Override
    public Result parse(Result result, String json) {
        JSONObject jsonData = JsonUtility.parse(json);
        // optString gives an empty string for a missing errorCode, and Long.parseLong then throws
        // NumberFormatException, which propagates out through parseJson.
        result.code = Long.parseLong(jsonData.optString("errorCode"));
        result.description = jsonData.optString("errorMessage");
        List<ConfigUrl> urls = JSON.parseArray(jsonData.optString("result"), ConfigUrl.class);

        if (result.code == 1) {
            result.put("ConfigUrl", urls);
        }
        return result;
    }
}
