/*
 * Builds a page URL from a template and the element, loads the page, logs its content and returns
 * the first match of a pattern in it.
 */
package com.DordaZa.lookup;

import android.util.Log;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;
import com.selvarel.util.RegexUtil;

public class MatchedPageProcessor extends StreamProcessor {

    private String urlTemplate = StringDecoder.decode(new byte[]{}, "");

    // Loads the page and extracts the first match of the stream pattern.
    private String fetchMatch(String url) {
        final String content = HttpUtil.doGet(url, null);
        Log.i(StringDecoder.decode(new byte[]{}, ""), content);
        return RegexUtil.matcher(content, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public String process(String element) {
        // The template is a format string, so the element fills its placeholder. A template
        // without a placeholder ignores the extra argument.
        final String url = String.format(urlTemplate, element);
        return fetchMatch(url);
    }
}
