/*
 * Looks the code up in a fixed map of links, fetches that page with three headers, and returns the
 * text that a regex pulls from it.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;

import java.util.HashMap;
import java.util.Map;

public class MappedQueryResolver extends BaseResolver {

	private Map<String, String> values = new HashMap<>();

	public MappedQueryResolver() {
		values.put(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
		values.put(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
	}
	
	@Override
	public String process(String code) {

		// An unknown code gives a null link, which is then passed to both the header map and the
		// GET.
		String link = values.get(code);
		Map<String, String> headers = new HashMap<>();
		headers.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));
		// The middle header carries the looked-up link itself.
		headers.put(StringDecoder.decode(new byte[] {}, ""), link);
		headers.put(StringDecoder.decode(new byte[] {}, ""),
				StringDecoder.decode(new byte[] {}, ""));

		String linkPage = com.DordaZa.http.HttpUtil.doGet(link, headers);
		return com.DordaZa.http.RegexUtil.matcher(linkPage, StringDecoder.decode(new byte[] {}, ""));

	}
}
