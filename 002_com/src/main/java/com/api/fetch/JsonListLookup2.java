/*
 * Fetches a top-level JSON array with a plain GET and returns a field of the first element whose
 * key field equals the input. An empty string is returned when no element matches.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListLookup2 extends BaseResolver {

    private static final String url = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String data) throws JSONException {
        String all_result = HttpUtil.doGet(url, null);
        JSONArray all_resultArray = new JSONArray(all_result);
        for (int i = 0; i < all_resultArray.length(); i++) {
            // getJSONObject and getString throw JSONException for a non-object element or a
            // missing field, which ends the whole scan.
            JSONObject itemObj = all_resultArray.getJSONObject(i);
            if (itemObj.getString(StringDecoder.decode(new byte[]{}, "")).equals(data)) {
                return itemObj.getString(StringDecoder.decode(new byte[]{}, ""));
            }

        }

        return "";
    }

}
