package com.cyratia.report;

import com.stream.resolve.BaseResolver;
import com.stream.resolve.UrlResolver;

/**
 * Resolves a stream id whose address carries its start time.
 */
public class CKeyReporter extends BaseResolver {
    @Override
    public String process(String streamId) throws Exception {
        return UrlResolver.get().play(streamId);
    }
}
