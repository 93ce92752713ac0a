/*
 * Requests a URL formed from a template and the channel name, sends one fixed request header, and
 * returns what RegexUtil.matcher yields for a fixed pattern with index 1.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;
import com.selvarel.util.RegexUtil;

import java.util.HashMap;

/**
 * 单个正则搜索源
 */
public class RegexSearchSource extends StreamProcessor {
    private static final String urlTemplate = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String channelName) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        String s = HttpUtil.doGet(String.format(urlTemplate, channelName), headers);
        return RegexUtil.matcher(s, StringDecoder.decode(new byte[]{}, ""), 1);
    }
}
