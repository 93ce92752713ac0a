/*
 * Turns a URL into a play address. It reads two query parameters, initializes PlayerSdk on first
 * use, calls startPlay2 and returns one field of the JSON that comes back.
 */
package com.DordaZa.player;

import com.StringDecoder;
import com.valvitor.HttpHelper;
import com.selvarel.util.UrlParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlParser {

    public static String parseUrl(String iqyUrl) throws JSONException {
        String playId = UrlParamUtil.getParamByUrl(iqyUrl, StringDecoder.decode(new byte[]{}, ""));
        String userId = UrlParamUtil.getParamByUrl(iqyUrl, StringDecoder.decode(new byte[]{}, ""));
        //接口配置内部初始化
        if (!PlayerSdk.get().mHasInit) {
            PlayerSdk.get().init(
                    StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(
                            new byte[]{},
                            ""), HttpHelper.ctx);
        }
        // Long.valueOf throws NumberFormatException when the play id is not a decimal number.
        String jsonStrUrl = PlayerSdk.get().startPlay2(userId, Long.valueOf(playId));
        JSONObject videoUrlObj = new JSONObject(jsonStrUrl);

        return videoUrlObj.getString(StringDecoder.decode(new byte[]{}, ""));
    }
}
