/*
 * Fills the input into a URL template, fetches the page and returns whatever RegexUtil.matcher
 * extracts from the body with a fixed pattern.
 */
package com.api.fetch;

import android.util.Log;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;
import com.DordaZa.http.RegexUtil;

public class RegexTranslator extends BaseResolver {
    private String urlTemplate= StringDecoder.decode(new byte[]{}, "");
    private String fetchAndMatch(String url) {
        String response = HttpUtil.doGet(url, null);
        // The whole response body is written to the Android info log.
        Log.i(StringDecoder.decode(new byte[]{}, ""), response);
        return RegexUtil.matcher(response, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public String process(String data) {
        // String.format puts data in place of the template's format specifier.
        String detailUrl=String.format(this.urlTemplate, data);
        return fetchAndMatch(detailUrl);
    }
}
