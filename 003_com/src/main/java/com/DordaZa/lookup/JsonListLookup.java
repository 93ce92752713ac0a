/*
 * Fetches a JSON array by GET and returns a field of the first object whose matching field equals
 * the element, or an empty string when none matches.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListLookup extends StreamProcessor {

    private static final String url = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String element) throws JSONException {
        final String response = HttpUtil.doGet(url, null);
        // The reply must be a top-level array. If it is not, or an entry lacks either field,
        // JSONException is thrown.
        final JSONArray config = new JSONArray(response);
        for (int i = 0; i < config.length(); i++) {
            final JSONObject channel = config.getJSONObject(i);
            if (channel.getString(StringDecoder.decode(new byte[]{}, "")).equals(element)) {
                return channel.getString(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        return "";
    }
}
