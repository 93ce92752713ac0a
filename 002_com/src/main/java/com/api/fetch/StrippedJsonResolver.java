/*
 * Fetches a JSON array with no headers and finds the first entry whose decoded field equals the id
 * exactly. It strips every match of a decoded regular expression from a string field of that
 * entry, then parses the rest as a JSON object. From that object it returns a field of its nested
 * array's first element. No match returns null.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrippedJsonResolver extends BaseResolver {

    @Override
    public String process(String id) throws JSONException {
        String str = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, ""), null);
        JSONArray arr = new JSONArray(str);
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            if (obj.getString(StringDecoder.decode(new byte[]{}, "")).equals(id)) {
                // What is left after stripping must be valid JSON object text, or the next call
                // throws JSONException to the caller.
                String raw = obj.getString(StringDecoder.decode(new byte[]{}, "")).replaceAll(StringDecoder.decode(new byte[]{}, ""), "");
                return new JSONObject(raw)
                        .getJSONArray(StringDecoder.decode(new byte[]{}, ""))
                        .getJSONObject(0)
                        .getString(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        return null;
    }
}
