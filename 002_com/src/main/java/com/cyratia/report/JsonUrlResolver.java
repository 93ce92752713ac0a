/*
 * Resolves an id to a string by fetching JSON from a templated endpoint with one fixed header. It
 * descends into a nested object, takes the first element of an array inside it, and returns the
 * first non-empty of three string fields.
 */
package com.cyratia.report;

import android.text.TextUtils;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUrlResolver extends BaseResolver {
    public static final String URL = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String id) throws JSONException {
        String dest;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );
        // The id fills the format placeholder in URL.
        String result = HttpUtil.doGet(String.format(URL, id), headers);
        JSONObject jsonObject = new JSONObject(result);
        JSONObject fhlsList = jsonObject.getJSONObject(
                StringDecoder.decode(new byte[]{}, "")
        );
        JSONArray hlsList = fhlsList
                .getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        // An empty array makes getJSONObject(0) throw JSONException, which process passes on to
        // its caller.
        JSONObject tmp = hlsList.getJSONObject(0);
        // Try up to three fields in order until one is non-empty
        dest = tmp.getString(
                StringDecoder.decode(new byte[]{}, "")
        );
        // getString throws when a key is absent, so these fallbacks cover only a present but empty
        // value.
        if (TextUtils.isEmpty(dest)) {
            dest = tmp.getString(
                    StringDecoder.decode(new byte[]{}, "")
            );
        }
        if (TextUtils.isEmpty(dest)) {
            dest = tmp.getString(
                    StringDecoder.decode(new byte[]{}, "")
            );
        }
        // If all three values are empty, the empty string read last is returned.
        return dest;
    }
}
