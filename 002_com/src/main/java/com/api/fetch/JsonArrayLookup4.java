/*
 * Posts a fixed body to a fixed endpoint and descends through the reply: a nested object, then an
 * array, then that array's first element, which holds the array that is scanned. The method
 * returns a string field of the first element whose key field equals the input, or an empty string
 * when none does.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayLookup4 extends BaseResolver {

    private static final String apiUrl = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String key) throws JSONException {
        String bodyParams = StringDecoder.decode(new byte[]{}, "");
        String result = HttpUtil.doPost(apiUrl, bodyParams, null);
        JSONObject dictObj = new JSONObject(result).getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        // getJSONObject(0) throws a JSONException when the outer array is empty, and these getters
        // throw rather than return null on a missing key.
        JSONArray resultArray = dictObj.getJSONArray(StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        for (int i = 0; i < resultArray.length(); i++) {
            JSONObject itemObj = resultArray.getJSONObject(i);
            // The first match returns at once, so later entries with the same key are never read.
            if (itemObj.getString(StringDecoder.decode(new byte[]{}, "")).equals(key)) {
                return itemObj.getString(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        return "";
    }

}
