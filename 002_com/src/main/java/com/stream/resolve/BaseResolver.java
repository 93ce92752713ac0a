/*
 * Base for resolvers whose process turns an identifier into a result string, plus a helper that
 * takes the text after a marker.
 */
package com.stream.resolve;

import com.StringDecoder;

public abstract class BaseResolver {
    public abstract String process(String uuid) throws Exception;

    public String getStreamId(String result) {
        String streamId = "";
        if (result.contains(StringDecoder.decode(new byte[] {}, ""))) {
            // Limit 2 keeps later markers inside the returned text; without the marker the result
            // is "".
            streamId = result.split(StringDecoder.decode(new byte[] {}, ""), 2)[1];
        }
        return streamId;
    }
}
