/*
 * Base for processors that turn an id into a stream result. getStreamId returns the text after the
 * first marker, or an empty string when there is no marker.
 */
package com.valvitor;

import com.StringDecoder;

public abstract class StreamProcessor {

	public String getStreamId(String input) {
    	if (input.contains(StringDecoder.decode(new byte[] {}, ""))) {
    		return input.split(StringDecoder.decode(new byte[] {}, ""), 2)[1];
    	}
    	return "";
    }
    
	public abstract String process(String videoId) throws Exception;
}
