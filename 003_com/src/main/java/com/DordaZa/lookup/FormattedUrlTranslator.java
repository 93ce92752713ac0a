/*
 * Resolves an input by substituting it into a decoded URL format, fetching a JSON array from that
 * address and returning one string field of the array's first object.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormattedUrlTranslator extends StreamProcessor {
	private String urlFormat = StringDecoder.decode(new byte[]{},"");

	@Override
	public String process(String s) throws JSONException {
		String url = String.format(urlFormat, s);
		String json = HttpUtil.doGet(url, null);
		JSONArray arry = new JSONArray(json);
		// Only element 0 is read, and org.json throws JSONException when the array is empty or the
		// key is absent.
		return ((JSONObject)arry.get(0)).getString(StringDecoder.decode(new byte[]{},""));
	}
}
