/*
 * Looks up a channel by exact id in a downloaded JSON array. Its result sits inside a second JSON
 * document that the channel stores as a string. Nothing is caught here, so network and parse
 * failures reach the caller as exceptions, and null means only that no channel matched.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NestedJsonLookup extends StreamProcessor {
    @Override
    public String process(String query) throws JSONException {
        String response = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, ""), null);
        JSONArray channels = new JSONArray(response);

        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);

            String channelId = channel.getString(StringDecoder.decode(new byte[]{}, ""));

            if (channelId.equals(query)) {
                // The field holds JSON encoded as a string; clean it before parsing
                String payload = channel.getString(StringDecoder.decode(new byte[]{}, ""));
                // replaceAll treats the decoded pattern as a regular expression and removes every
                // match before the text is parsed.
                payload = payload.replaceAll(StringDecoder.decode(new byte[]{}, ""), "");
                JSONObject payloadJson = new JSONObject(payload);
                JSONArray sources = payloadJson.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
                // Only the first source is used; an empty array throws JSONException to the
                // caller.
                JSONObject source = sources.getJSONObject(0);
                return source.getString(StringDecoder.decode(new byte[]{}, ""));
            }
        }

        return null;
    }
}
