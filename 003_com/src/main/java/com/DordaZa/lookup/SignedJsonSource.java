/*
 * Fetches channel data from a signed endpoint with shared default headers and walks the JSON reply
 * two objects deep to return one string field.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.HttpHelper;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名的api
 */
public class SignedJsonSource extends StreamProcessor {
    private static final String urlTemplate = StringDecoder.decode(new byte[]{}, "");

    private static final Map<String, String> headers = new DefaultHeaders();

    @Override
    public String process(String channelName) throws JSONException {
        // 签名为前后加固定串后的名称的MD5，转大写
        String sign = HttpHelper.get().md5(StringDecoder.decode(new byte[]{}, "") + channelName + StringDecoder.decode(new byte[]{}, ""));
        // The template takes two placeholders in order: first the name, then the uppercased
        // signature.
        String url = String.format(urlTemplate, channelName, sign.toUpperCase());
        String s = HttpUtil.doGet(url, headers);
        JSONObject rsp = new JSONObject(s);
        // A missing key at any of the three levels throws a JSONException to the caller instead of
        // returning an empty value.
        return rsp.getJSONObject(StringDecoder.decode(new byte[]{}, ""))
                .getJSONObject(StringDecoder.decode(new byte[]{}, ""))
                .getString(StringDecoder.decode(new byte[]{}, ""));
    }

}
