/*
 * Maps the input through a decoded key table and builds a page URL from the mapped value and the
 * URL-encoded Referer. It fetches that page with fixed userAgent and Referer header values, then
 * returns the regex-matched text with a decoded pattern removed. The built URL is kept so
 * getLinkReferer can return it after process runs. Any exception inside process yields an empty
 * string.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;
import com.selvarel.util.RegexUtil;

import java.net.URLEncoder;
import java.util.HashMap;

public class RefererTranslator extends StreamProcessor {

	private static final String urlFormat = StringDecoder.decode(new byte[]{},"");
	public static final String Referer = StringDecoder.decode(new byte[]{},"");
    private static final String table = StringDecoder.decode(new byte[]{},"");
	private static final String userAgent = StringDecoder.decode(new byte[]{},"");
	/**
	 * Holds the URL built by the last process call. It is empty until then and keeps its old value
	 * if an exception occurs before the format call.
	 */
	private String linkReferer = "";
	
	private String extractText(String url){
		String html = fetchPage(url);
		// If the matcher yields null, the replaceAll below throws, and process catches that.
		html = RegexUtil.matcher(html,  StringDecoder.decode(new byte[]{},""));
		
		html = html.replaceAll(StringDecoder.decode(new byte[]{},""), "");
		return html;
	}
	
	private static String fetchPage(String url){
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(StringDecoder.decode(new byte[]{},""), userAgent);
		headers.put(StringDecoder.decode(new byte[]{},""), Referer);
		return HttpUtil.doGet(url, headers);
	}
	
	public String getLinkReferer(){
		return this.linkReferer;
	}

	@Override
	public String process(String s) {
		try {
            for (String one : table.split(StringDecoder.decode(new byte[]{},""))) {
				// This is a prefix match, and the first hit wins. For example, an entry splitting
				// into "abc" and "xyz" turns input "ab" into "xyz". Without a hit, s is used
				// unchanged.
				if(one.startsWith(s)){
					s = one.split(StringDecoder.decode(new byte[]{},""))[1];
					break;
				}
			}
			
			// The one-argument URLEncoder.encode uses the platform default charset.
			linkReferer = String.format(urlFormat, s, URLEncoder.encode(Referer));
			return extractText(linkReferer);
		}
		catch (Exception e){
			e.printStackTrace();
			return "";
		}
	}
}
