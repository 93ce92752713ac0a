/*
 * Fetches a channel list with signed request headers. It returns one field of the first source of
 * the channel whose id equals the query. The signature comes from the current time: the time
 * string is appended to a fixed base, hashed with HttpHelper's sha1, and the hash text is
 * Base64-encoded. The time and the signature then go out as separate headers. JSON errors
 * propagate to the caller, and no match returns an empty string rather than null.
 */
package com.DordaZa.lookup;

import android.util.Base64;

import com.StringDecoder;
import com.valvitor.HttpHelper;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedLookup extends StreamProcessor {
    @Override
    public String process(String query) throws JSONException {
        // The same time string feeds both the signature and its own header, so the two values
        // always describe one instant.
        String time = System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, "");
        final String SIGNATURE_BASE = StringDecoder.decode(new byte[]{}, "");
        // Signature header: Base64 of the SHA-1 hex of base + timestamp
        String digest = HttpHelper.get().sha1(SIGNATURE_BASE + time);
        // getBytes uses the platform default charset. NO_WRAP keeps the encoded value free of line
        // breaks, as a single header value requires.
        String signature = Base64.encodeToString(digest.getBytes(), Base64.NO_WRAP);

        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        headers.put(StringDecoder.decode(new byte[]{}, ""), time);
        headers.put(StringDecoder.decode(new byte[]{}, ""), signature);
        headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        String response = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, ""), headers);
        JSONArray channels = new JSONArray(response);

        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);

            String channelId = channel.getString(StringDecoder.decode(new byte[]{}, ""));
            if (channelId.equals(query)) {
                JSONArray sources = channel.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONObject source = sources.getJSONObject(0);
                return source.getString(StringDecoder.decode(new byte[]{}, ""));
            }
        }

        // Callers must test for an empty string here, not for null as with the other lookups.
        return "";
    }
}
