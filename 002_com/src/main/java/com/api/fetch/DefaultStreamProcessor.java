package com.api.fetch;

import com.stream.resolve.BaseResolver;
import com.stream.resolve.UrlResolver;

/**
 * Resolves a stream id as a live source.
 */
public class DefaultStreamProcessor extends BaseResolver {
    @Override
    public String process(String streamId) throws Exception {
        // The id goes straight to the shared UrlResolver's play.
        return UrlResolver.get().play(streamId);
    }
}
