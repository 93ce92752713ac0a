/*
 * Turns a URL into a play result: reads two query parameters, initializes PlayerSdk on first use,
 * starts playback and returns one field of the JSON reply.
 */
package com.player.sdk;

import com.StringDecoder;
import com.player.HttpHelper;
import com.DordaZa.http.UrlParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlParamParser {
    public static String parseUrl(String url) throws JSONException {
        String playId = UrlParamUtil.getParamByUrl(url, StringDecoder.decode(new byte[]{}, ""));
        String userId = UrlParamUtil.getParamByUrl(url, StringDecoder.decode(new byte[]{}, ""));
        if (!PlayerSdk.get().mHasInit) {
            PlayerSdk.get().init(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), HttpHelper.ctx);
        }
        // Long.parseLong throws if the parameter is missing or not numeric. An empty reply from an
        // uninitialized PlayerSdk makes the JSONObject constructor throw JSONException.
        return new JSONObject(PlayerSdk.get().startPlay2(userId, Long.parseLong(playId))).getString(StringDecoder.decode(new byte[]{}, ""));
    }
}
