/*
 * Looks up an id for the element by GET with default headers, reading the reply with the lenient
 * opt accessors. An entry counts only when its name field equals the element and a second field
 * equals a fixed decoded value. The id is read from a third field of that entry.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import java.util.SortedMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptJsonLookupProcessor extends StreamProcessor {

    private static final String url = StringDecoder.decode(new byte[]{}, "");

    private static final SortedMap<String, String> headers = new DefaultParams();

    @Override
    public String process(String element) throws JSONException {
        final String response = HttpUtil.doGet(url, headers);
        final JSONObject object = new JSONObject(response);
        final JSONArray tvs = object.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
        // Stays null when no entry matches, so callers get null here rather than the empty string
        // the other lookups return.
        String channelId = null;
        // The last matching entry wins.
        for (int i = 0; i < tvs.length(); i++) {
            // Entries that are not objects come back as null from optJSONObject and are skipped.
            final JSONObject channel = tvs.optJSONObject(i);
            if (channel != null) {
                if (element.equals(channel.optString(StringDecoder.decode(new byte[]{}, "")))) {
                    if (StringDecoder.decode(new byte[]{}, "").equals(channel.optString(StringDecoder.decode(new byte[]{}, "")))) {
                        channelId = channel.optString(StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            }
        }
        return channelId;
    }
}
