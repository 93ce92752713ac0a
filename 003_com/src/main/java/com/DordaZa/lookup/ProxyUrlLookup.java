/*
 * Handles only queries that contain a given marker. It builds a request URL from one of two
 * channel names and the current time, and cuts the embedded JSON out of the response. The URL
 * field read from that JSON is then passed through HttpHelper's ProxyUrl. Other queries give null,
 * and so does any failure, after its stack trace is printed.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.HttpHelper;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProxyUrlLookup extends StreamProcessor {
    @Override
    public String process(String query) {
        try {
            if (query.contains(StringDecoder.decode(new byte[]{}, ""))) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                // An exact match of the query picks the first name; any other query that contains
                // the marker gets the second.
                String channel = (query.equals(StringDecoder.decode(new byte[]{}, ""))) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
                // Each time slot reads the clock separately, so the two values can differ by a
                // millisecond.
                String fetchUrl = String.format(StringDecoder.decode(new byte[]{}, ""), channel, System.currentTimeMillis(), System.currentTimeMillis());
                String response = HttpUtil.doGet(fetchUrl, headers);

                // The JSON payload sits between two markers in the response
                int start = response.indexOf(StringDecoder.decode(new byte[]{}, ""));
                int end = response.lastIndexOf(StringDecoder.decode(new byte[]{}, ""));
                // The slice starts one character after the first marker begins and ends one
                // character after the last marker begins. If a marker is absent, indexOf gives -1,
                // and the resulting exception ends in null.
                JSONObject json = new JSONObject(response.substring(start + 1, end + 1));
                String url = json.getString(StringDecoder.decode(new byte[]{}, ""));
                return HttpHelper.get().ProxyUrl(url, StringDecoder.decode(new byte[]{}, ""), true, true, 0x1F);
            }
        } catch (Throwable e) { e.printStackTrace(); } return null;
    }
}
