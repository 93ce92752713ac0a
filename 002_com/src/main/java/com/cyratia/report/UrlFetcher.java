/*
 * Fetches a JSON object for the input value by GET and returns one of two string fields,
 * preferring the first when it is an http or https URL. Any failure returns an empty string.
 */
package com.cyratia.report;

import android.webkit.URLUtil;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import org.json.JSONObject;

public class UrlFetcher extends BaseResolver {
    private static final String urlTemplate = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String value) {
        String primaryUrl = "";


        try {
            String urlQuery = HttpUtil.doGet(String.format(urlTemplate, value), null);
            JSONObject oriUrls = new JSONObject(urlQuery);
            primaryUrl = oriUrls.optString(StringDecoder.decode(new byte[]{}, ""));

            // fall back to the second field when the first is not a network URL
            if (!URLUtil.isNetworkUrl(primaryUrl)) {
                // The second field is returned without a URL check, and optString yields an empty
                // string when it is missing.
                primaryUrl = oriUrls.optString(StringDecoder.decode(new byte[]{}, ""));
            }

        } catch (Exception errin) {
            primaryUrl = "";
        }

        return primaryUrl;
    }
}
