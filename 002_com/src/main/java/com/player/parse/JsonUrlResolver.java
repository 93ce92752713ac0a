/*
 * Resolves an id to a URL by fetching a JSON array over HTTP and reading a string from its first
 * object, falling back to the first entry of a nested array; an empty string means no URL was
 * found.
 */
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
    public String process(String id) throws JSONException {
        // The id fills the template's format placeholder, and a null or empty response goes
        // straight to the empty-string return.
        String response = HttpHelper.get().httpGet(String.format(urlTemplate, id));
        if (!TextUtils.isEmpty(response)) {
            JSONObject first = new JSONArray(response).optJSONObject(0);
            String url = first.optString(StringDecoder.decode(new byte[]{}, ""));
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            // Fall back to the first entry of the nested array
            String nestedUrl = first.optJSONArray(StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).optString(StringDecoder.decode(new byte[]{}, ""));
            if (!TextUtils.isEmpty(nestedUrl)) {
                return nestedUrl;
            }
        }
        return "";
    }
}
