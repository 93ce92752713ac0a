/*
 * Builds a URL around the code and the current time in milliseconds, then returns the raw body of
 * a GET sent with the seeded parameters.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;

import java.util.SortedMap;

public class TimestampedFetcher extends BaseResolver {
    private SortedMap<String, String> params = new SeededParamMap(this);

    @Override
    public String process(String code) {
        String url = StringDecoder.decode(new byte[]{}, "") + code
                + StringDecoder.decode(new byte[]{}, "") + System.currentTimeMillis()
                + StringDecoder.decode(new byte[]{}, "");

        return com.DordaZa.http.HttpUtil.doGet(url, params);
    }
}
