/*
 * Resolves a code by downloading a JSON array from a fixed URL and returning one field of the
 * first element whose other field equals the code.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonKeyLookup extends BaseResolver {

    private static final String dataUrl = StringDecoder.decode(new byte[]{}, "");


    @Override
    public String process(String code) throws JSONException {
        String response = com.DordaZa.http.HttpUtil.doGet(dataUrl, null);

        JSONArray jsonArray = new JSONArray(response);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonData = jsonArray.getJSONObject(i);
            // getString throws JSONException when an element lacks the field, which ends the whole
            // scan.
            if (jsonData.getString(StringDecoder.decode(new byte[]{}, "")).equals(code)) {
                return jsonData.getString(StringDecoder.decode(new byte[]{}, ""));
            }
        }

        // An empty string means nothing matched.
        return "";
    }
}
