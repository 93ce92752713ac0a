package com.stream.processor;

import com.stream.resolve.BaseResolver;
import com.stream.resolve.UrlResolver;

/**
 * Resolves the address of one time range of a recorded stream.
 */
public class TimeRangeProcessor extends BaseResolver {
    @Override
    public String process(String rangeUrl) throws Exception {
        return UrlResolver.get().play(rangeUrl);
    }
}
