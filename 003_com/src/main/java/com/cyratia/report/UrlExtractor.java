/*
 * Looks up a URL by formatting the input into a fixed address, fetching JSON without headers and
 * returning one of two fields, or an empty string on any failure.
 */
package com.cyratia.report;

import android.webkit.URLUtil;

import com.StringDecoder;
import com.valvitor.StreamProcessor;

import org.json.JSONObject;

public class UrlExtractor extends StreamProcessor {
    private static final String urlTemplate = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String input) {
        String url;
        try {

            String response = com.selvarel.util.HttpUtil.doGet(String.format(urlTemplate, input), null);
            JSONObject json = new JSONObject(response);
            url = json.optString(StringDecoder.decode(new byte[]{}, ""));
            // Fall back to the second field when the first is not a network URL
            if (!URLUtil.isNetworkUrl(url)) {
                // optString gives an empty string for a missing field, and this second field is
                // returned without a check even if it is not a URL either.
                url = json.optString(StringDecoder.decode(new byte[]{}, ""));
            }
        } catch (Exception e) {
            url = "";
            return url;
        }
        return url;
    }


}
