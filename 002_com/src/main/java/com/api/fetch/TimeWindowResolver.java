/*
 * Fetches a JSON array for the id, which is formatted into the request URL and into two header
 * values. It returns a field of the first entry whose time window contains the current moment,
 * compared in epoch seconds. Errors or no current entry give null.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeWindowResolver extends BaseResolver {

    @Override
    public String process(String id) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""), id));
            headers.put(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""), id));
            JSONArray arr = new JSONArray(HttpUtil.doGet(String.format(StringDecoder.decode(new byte[]{}, ""), id), headers));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                long startTime = obj.getLong(StringDecoder.decode(new byte[]{}, ""));
                long endTime = obj.getLong(StringDecoder.decode(new byte[]{}, ""));
                // current time in seconds
                long now = System.currentTimeMillis() / 1000;
                // The window is half-open. For example, with start 1000 and end 2000, now 1000
                // matches but now 2000 does not, so back-to-back windows never both match.
                if (now >= startTime && now < endTime) {
                    return obj.getString(StringDecoder.decode(new byte[]{}, ""));
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }
}
