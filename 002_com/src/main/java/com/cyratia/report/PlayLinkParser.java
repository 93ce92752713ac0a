/*
 * Resolves play links through chained HTTP GETs. A page is fetched, and two ids are pulled from it
 * by regex. An info request then gives a source id and a header value. A play request sent with
 * that header returns a nested object whose entries each carry a label key and a Base64 link.
 * parse starts from known ids and runs the last two requests, while process runs all three. Both
 * collect the links in a PlayInfo and return its toString.
 */
package com.cyratia.report;

import android.util.Base64;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.stream.resolve.PlayInfo;
import com.stream.resolve.PlayLinkFactory;
import com.DordaZa.http.HttpUtil;
import com.DordaZa.http.RegexUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayLinkParser extends BaseResolver {
	private static final String playUrlFormat = StringDecoder.decode(new byte[] {  }, "");
	private static final String infoUrlFormat = StringDecoder.decode(new byte[] {  }, "");
	/**
	 * Filled once in the static block and only read afterwards, by both parse and process, to turn
	 * each entry's key into the label given to PlayLinkFactory. A key not in the map gives a null
	 * label.
	 */
	private static Map<String, String> linkLabels = new HashMap<String, String>();
	
	static {
		linkLabels.put(StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""));
		linkLabels.put(StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""));
		linkLabels.put(StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""));
		linkLabels.put(StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""));
	}
	
	/**
	 * Skips the page fetch that process needs. It builds its result the same way from the info and
	 * play responses.
	 */
	public static String parse(String playId, String infoId) throws JSONException {
		PlayInfo playInfo = new PlayInfo();
		
		HashMap<String, String> header = new HashMap<String, String>();
		header.put(StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""));				
		// The info URL pattern receives infoId twice.
		String result = HttpUtil.doGet(String.format(infoUrlFormat, infoId, infoId), header);
		JSONObject resultJson = new JSONObject(result).getJSONObject(StringDecoder.decode(new byte[] {  }, ""));
		String sourceId = resultJson.getString(StringDecoder.decode(new byte[] {  }, ""));		
		String headerValue = resultJson.getString(StringDecoder.decode(new byte[] {  }, ""));
		
		// Clearing first means the second request sends only the header taken from the info
		// response, not the one used above.
		header.clear();
		header.put(StringDecoder.decode(new byte[] {  }, ""), headerValue);

		// The play URL combines the caller's playId with the sourceId taken from the info reply.
		result = HttpUtil.doGet(String.format(playUrlFormat, playId, sourceId), header);
		resultJson = new JSONObject(result).getJSONObject(StringDecoder.decode(new byte[] {  }, "")).getJSONObject(StringDecoder.decode(new byte[] {  }, "")).getJSONObject(StringDecoder.decode(new byte[] {  }, ""));		
		Iterator<String> iter = resultJson.keys();
		while (iter.hasNext()) {
			JSONObject linkJson = resultJson.getJSONObject(iter.next());
			// Base64 uses DEFAULT flags, and the bytes become a String in the platform default
			// charset. Any entry missing a field throws JSONException and aborts the whole call,
			// since nothing here catches it.
			playInfo.addPlayLink(PlayLinkFactory.add_PlayLink(linkLabels.get(linkJson.getString(StringDecoder.decode(new byte[] {  }, "")))
		            , new String(Base64.decode(linkJson.getString(StringDecoder.decode(new byte[] {  }, "")), Base64.DEFAULT))));
		}		
		
		return playInfo.toString();
	}

	/**
	 * Adds a first step that reads both ids out of the page at url. After that it repeats the info
	 * and play requests of parse.
	 */
	@Override
	public String process(String url) throws JSONException {
		PlayInfo playInfo = new PlayInfo();		
		String playIdRegex = StringDecoder.decode(new byte[] {  }, "");
		String infoIdRegex = StringDecoder.decode(new byte[] {  }, "");
		HashMap<String, String> header = new HashMap<String, String>();
		header.put(StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""));
		String result = HttpUtil.doGet(url, header);
		// Both ids come from the same page body and go unchecked into the URL patterns below.
		String playId = RegexUtil.matcher(result, playIdRegex);
		String infoId = RegexUtil.matcher(result, infoIdRegex);
		
		// The header set is replaced before the info request, so the page request's header is not
		// sent again.
		header.clear();
		header.put(StringDecoder.decode(new byte[] {  }, ""), StringDecoder.decode(new byte[] {  }, ""));				
		result = HttpUtil.doGet(String.format(infoUrlFormat, infoId, infoId), header);
		JSONObject resultJson = new JSONObject(result).getJSONObject(StringDecoder.decode(new byte[] {  }, ""));
		String sourceId = resultJson.getString(StringDecoder.decode(new byte[] {  }, ""));		
		String headerValue = resultJson.getString(StringDecoder.decode(new byte[] {  }, ""));
		
		header.clear();
		header.put(StringDecoder.decode(new byte[] {  }, ""), headerValue);

		result = HttpUtil.doGet(String.format(playUrlFormat, playId, sourceId), header);
		// Same three-level path as in parse. A missing level throws JSONException.
		resultJson = new JSONObject(result).getJSONObject(StringDecoder.decode(new byte[] {  }, "")).getJSONObject(StringDecoder.decode(new byte[] {  }, "")).getJSONObject(StringDecoder.decode(new byte[] {  }, ""));		
		Iterator<String> iter = resultJson.keys();
		while (iter.hasNext()) {
			JSONObject linkJson = resultJson.getJSONObject(iter.next());
			playInfo.addPlayLink(PlayLinkFactory.add_PlayLink(linkLabels.get(linkJson.getString(StringDecoder.decode(new byte[] {  }, "")))
		            , new String(Base64.decode(linkJson.getString(StringDecoder.decode(new byte[] {  }, "")), Base64.DEFAULT))));
		}		
		
		// The links are added in the order JSONObject.keys returns the entries.
		return playInfo.toString();
	}
	
}
