package com.player.sdk;

import com.StringDecoder;
import com.player.HttpHelper;
import com.DordaZa.http.UrlParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlParamParser {
    public static String parseUrl(String str) throws JSONException {
        String paramByUrl = UrlParamUtil.getParamByUrl(str, StringDecoder.decode(new byte[]{}, ""));
        String paramByUrl2 = UrlParamUtil.getParamByUrl(str, StringDecoder.decode(new byte[]{}, ""));
        if (!PlayerSdk.get().mHasInit) {
            PlayerSdk.get().init(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), HttpHelper.ctx);
        }
        return new JSONObject(PlayerSdk.get().startPlay2(paramByUrl2, Long.valueOf(paramByUrl).longValue())).getString(StringDecoder.decode(new byte[]{}, ""));
    }
}
