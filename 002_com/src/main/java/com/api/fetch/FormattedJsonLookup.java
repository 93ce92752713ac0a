/*
 * Builds a URL by formatting a decoded template with the input text, fetches it and parses the
 * body as a JSON array, then returns one decoded string field of its first element.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormattedJsonLookup extends BaseResolver {

    private String url;

    public FormattedJsonLookup() {
        this.url = StringDecoder.decode(new byte[]{},"");
    }

    @Override
    public String process(String text) throws JSONException {
        String res = HttpUtil.doGet(String.format(this.url, text), null);
        JSONArray jsonArray = new JSONArray(res);
        // If the array is empty or the field is missing, this throws.
        return ((JSONObject) jsonArray.get(0)).getString(StringDecoder.decode(new byte[]{},""));
    }

}
