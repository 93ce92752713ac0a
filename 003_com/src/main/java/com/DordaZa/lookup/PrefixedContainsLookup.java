/*
 * Rewrites the query through a built-in list of pairs, then fetches a JSON array of channels. It
 * returns the first source of the first channel whose id contains the rewritten query. Errors are
 * swallowed and give null, as does no match.
 */
package com.DordaZa.lookup;

import android.text.TextUtils;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrefixedContainsLookup extends StreamProcessor {
    @Override
    public String process(String query) {
        try {
            // Map the query through a built-in replacement list before searching
            String replacementList = StringDecoder.decode(new byte[]{}, "");
            // Each entry is expected to hold a key and its replacement. The first entry that
            // starts with the query wins and ends the scan. A query that no entry starts with is
            // searched unchanged.
            String[] replacements = replacementList.split(StringDecoder.decode(new byte[]{}, ""));
            for (String replacement : replacements) {
                if (replacement.startsWith(query)) {
                    // An entry without the inner separator has no index 1. The resulting exception
                    // is caught below, so the method returns null without fetching anything.
                    query = replacement.split(StringDecoder.decode(new byte[]{}, ""))[1];
                    break;
                }
            }

            HashMap<String, String> headers = new HashMap<>();
            headers.put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            String response = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, ""), headers);
            JSONArray channels = new JSONArray(response);

            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.getJSONObject(i);

                String channelId = channel.getString(StringDecoder.decode(new byte[]{}, ""));
                if (!TextUtils.isEmpty(channelId)) {
                    // The rewritten query only has to appear somewhere in the id.
                    if (channelId.contains(query)) {
                        JSONArray sources = channel.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
                        return sources.getString(0);
                    }
                }
            }
        } catch (Throwable e) { } return null;
    }
}
