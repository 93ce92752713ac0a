/*
 * A sorted string map that starts out holding exactly one decoded key and value pair.
 */
package com.api.fetch;

import com.StringDecoder;

import java.util.TreeMap;

final class DefaultParamMap extends TreeMap<String, String> {
	DefaultParamMap() {
		put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
	}
}
