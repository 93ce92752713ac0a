/*
 * Resolves a code to a URL by fetching a JSON table over HTTP GET and scanning its array for the
 * entry whose decoded first field equals the code.
 */
package com.api.fetch;

import android.util.Base64;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncodedTableLookup extends BaseResolver {

    @Override
    public String process(String code) throws JSONException {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // The query parameters go with the GET, and a response that is not a JSON object makes
        // this throw JSONException to the caller.
        JSONObject json = new JSONObject(com.DordaZa.http.HttpUtil.doGet(StringDecoder.decode(new byte[]{}, ""),
                params));

        JSONArray jsonArray = json.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        // Each entry holds Base64-encoded fields; the first is matched against the code
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Base64 flag 0 is the default alphabet, and the bytes become a String in the platform
            // charset.
            String fileCode = new String(Base64.decode(jsonObject.getString(StringDecoder.decode(new byte[]{}, "")),
                    0));
            String srcFileCode = new String(Base64.decode(jsonObject.getString(StringDecoder.decode(new byte[]{}, "")),
                    0));
            String url = new String(Base64.decode(jsonObject.getString(StringDecoder.decode(new byte[]{}, "")),
                    0));
            // The first match wins, so later entries with the same code are never reached.
            if (code.equals(fileCode)) return url;
        }
        // An empty string, not null, signals that no entry matched.
        return "";
    }
}
