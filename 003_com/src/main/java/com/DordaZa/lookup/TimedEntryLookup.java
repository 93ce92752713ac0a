/*
 * Fetches a JSON array of timed entries for the query, with the query formatted into the URL and
 * two header values. It returns a field of the entry whose time window contains the present
 * moment. Errors, and the case where no entry is current, give null.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimedEntryLookup extends StreamProcessor {
    @Override
    public String process(String query) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put(StringDecoder.decode(new byte[]{}, ""),
                    String.format(StringDecoder.decode(new byte[]{}, ""), query));
            headers.put(StringDecoder.decode(new byte[]{}, ""),
                    String.format(StringDecoder.decode(new byte[]{}, ""), query));

            String response = HttpUtil.doGet(String.format(StringDecoder.decode(new byte[]{}, ""), query), headers);
            JSONArray entries = new JSONArray(response);

            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);

                long start = entry.getLong(StringDecoder.decode(new byte[]{}, ""));
                long stop = entry.getLong(StringDecoder.decode(new byte[]{}, ""));

                // Entry times are in seconds; pick the one running now
                long current = System.currentTimeMillis() / 1000;
                if (current >= start && current < stop) {
                    return entry.getString(StringDecoder.decode(new byte[]{}, ""));
                }
            }
        } catch (Throwable e) { } return null;
    }
}
