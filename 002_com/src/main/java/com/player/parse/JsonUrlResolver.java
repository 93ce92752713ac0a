package com.player.parse;

import android.text.TextUtils;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.stream.resolve.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUrlResolver extends BaseResolver {
    private static final String urlTemplate = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String str) throws JSONException {
        String httpGet = HttpHelper.get().httpGet(String.format(urlTemplate, str));
        if (!TextUtils.isEmpty(httpGet)) {
            JSONObject optJSONObject = new JSONArray(httpGet).optJSONObject(0);
            String optString = optJSONObject.optString(StringDecoder.decode(new byte[]{}, ""));
            if (!TextUtils.isEmpty(optString)) {
                return optString;
            }
            // Fall back to the first entry of the nested array
            String optString2 = optJSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).optString(StringDecoder.decode(new byte[]{}, ""));
            if (!TextUtils.isEmpty(optString2)) {
                return optString2;
            }
        }
        return "";
    }
}
