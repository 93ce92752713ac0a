/*
 * Downloads one fixed page and splits it into CRLF-separated lines. It applies a decoded regex to
 * each line and returns the first match that contains the input text, or an empty string if no
 * match does.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;
import com.DordaZa.http.RegexUtil;

public class LineLookup extends BaseResolver {

    private static final String url = StringDecoder.decode(new byte[]{},"");

    @Override
    public String process(String text) {
        String data = HttpUtil.doGet(url, null);
        String[] lines = data.split("\r\n");
        for (String line : lines) {
            String txt = RegexUtil.matcher(line, StringDecoder.decode(new byte[]{},""));
            // Lines with no match are skipped rather than compared.
            if (txt == null) {
                continue;
            }
            if (txt.contains(text)) {
                return txt;
            }
        }
        return "";
    }

}
