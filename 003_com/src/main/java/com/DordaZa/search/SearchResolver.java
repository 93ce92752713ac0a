/*
 * A StreamProcessor whose process method puts the input into a URL template, fetches that URL
 * through HttpHelper and reads a string from the first object of the returned JSON array. It first
 * tries a field on that object; if the field is empty it looks in the first object of a nested
 * array. A missing object or array, or an empty field, yields "".
 */
package com.DordaZa.search;

import android.text.TextUtils;

import com.StringDecoder;
import com.valvitor.HttpHelper;
import com.valvitor.StreamProcessor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResolver extends StreamProcessor {

    private static final String searchUrlFormat = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String from) throws JSONException {
        // The input goes into the template as-is, with no URL encoding.
        String url = String.format(searchUrlFormat, from);
        String rsp = HttpHelper.get().httpGet(url);
        if (!TextUtils.isEmpty(rsp)) {
            // A non-empty body that is not a JSON array throws JSONException to the caller.
            JSONArray jsonArray = new JSONArray(rsp);
            JSONObject jsonObject = jsonArray.optJSONObject(0);
            if (jsonObject == null) {
                return "";
            }
            String value = jsonObject
                    .optString(StringDecoder.decode(new byte[]{}, ""));
            if (!TextUtils.isEmpty(value)) {
                return value;
            } else {
                jsonArray = jsonObject
                        .optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                if (jsonArray == null) {
                    return "";
                }
                // Unlike the opt calls above, getJSONObject throws JSONException if the nested
                // array is empty or its first element is not an object.
                jsonObject = jsonArray.getJSONObject(0);
                value = jsonObject
                        .optString(StringDecoder.decode(new byte[]{}, ""));
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return "";
    }
}
