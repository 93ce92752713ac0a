/*
 * Holds an area and a channel string linked to a resolver, and toString joins them into one
 * string, putting a decoded separator before each value.
 */
package com.stream.resolve;

import com.StringDecoder;

class ChannelKey {

	final UrlResolver outer;
    public String area;
    public String channel;

    public ChannelKey(UrlResolver outer, String area, String channel) {
		this.outer = outer;
		this.area = area;
		this.channel = channel;

	}

	@Override
	public String toString() {

		StringBuilder builder = new StringBuilder();
		builder.append(StringDecoder.decode(new byte[]{}, "")).append(area)
				.append(StringDecoder.decode(new byte[]{}, "")).append(channel);
		return builder.toString();
	}
}
