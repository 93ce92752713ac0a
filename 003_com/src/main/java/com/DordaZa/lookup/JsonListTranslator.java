/*
 * Looks up the input in a JSON array fetched from a fixed URL. It returns the second decoded field
 * of the first object whose first decoded field equals the input, or an empty string when nothing
 * matches.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListTranslator extends StreamProcessor {

	public static final String Url = StringDecoder.decode(new byte[]{},"");

	@Override
	public String process(String s) throws JSONException {
		String jsonString = HttpUtil.doGet(Url, null);
		JSONArray jsonArry = new JSONArray(jsonString);

		// Both fields are read before the comparison, so an object missing either key throws
		// JSONException even if it would not match. With duplicates, the earliest entry wins.
		for (int i = 0; i < jsonArry.length(); i++) {
			JSONObject jsonObject = jsonArry.getJSONObject(i);
			String chanell = jsonObject.getString(StringDecoder.decode(new byte[]{},""));
			String m = jsonObject.getString(StringDecoder.decode(new byte[]{},""));
			if (chanell.equals(s)) {
				return m;
			}
		}
		return "";
	}
}
