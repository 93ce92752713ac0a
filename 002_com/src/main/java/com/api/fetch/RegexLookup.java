package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;
import com.DordaZa.http.RegexUtil;

public class RegexLookup extends BaseResolver {

    private static final String urlFormat = StringDecoder.decode(new byte[]{}, "");
    @Override
    public String process(String host) {

        String result = "";
        String url = String.format(urlFormat, host);
        String resp = HttpUtil.doGet(url, null);
        result = RegexUtil.matcher(resp, StringDecoder.decode(new byte[]{}, ""));

        return result;
    }
}
