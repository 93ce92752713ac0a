/*
 * Resolves an input name through several HTTP requests that share one header map. The name is
 * mapped through a decoded table, and a token is scraped from one page. A JSON listing fetched
 * with that token is searched for an entry whose name contains the mapped name. That entry's
 * encoded field is decoded into a parameter for a final request, and capture group 1 of its
 * response is returned. JSON and parse errors propagate to the caller.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;
import com.selvarel.util.RegexUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableTranslator extends StreamProcessor {

	public static final String Table = StringDecoder.decode(new byte[]{},"");

	@Override
	public String process(String s) throws JSONException {
		String url = "";
		String[] TableList = Table.split(StringDecoder.decode(new byte[]{},""));
		String tablename = s;
		// The loop never breaks, so the last exact match sets tablename. Without one, the input is
		// used as is.
		for (int i = 0; i < TableList.length; i++) {

			String[] Stablesp = TableList[i].split(StringDecoder.decode(new byte[]{},""));
			if (Stablesp[0].equals(s)) {
				tablename = Stablesp[1];
			}
		}

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
		headers.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
		String token = RegexUtil.matcher(HttpUtil.doGet(StringDecoder.decode(new byte[]{},""), headers), StringDecoder.decode(new byte[]{},""));

		url = StringDecoder.decode(new byte[]{},"") + token;
		// Decoded patterns are stripped from the body before it is parsed as a JSON object.
		String json = HttpUtil.doGet(url, headers).replaceAll(StringDecoder.decode(new byte[]{},""), "").replaceAll(StringDecoder.decode(new byte[]{},""), "");

		JSONObject jsonObject = new JSONObject(json);

		JSONArray searchList = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{},""));

		// Entries are checked in outer-then-inner order, and the first whose name contains
		// tablename ends the search. An empty string is returned only when none does.
		for (int j = 0; j < searchList.length(); j++) {
			JSONObject video = searchList.getJSONObject(j);
			JSONArray videoList = video.getJSONArray(StringDecoder.decode(new byte[]{},""));
			for (int i = 0; i < videoList.length(); i++) {
				JSONObject obj = videoList.getJSONObject(i);
				String name = obj.getString(StringDecoder.decode(new byte[]{},""));
				if (name.contains(tablename)) {
					// Prints the same field the next line reads.
					System.out.println(obj.getJSONArray(StringDecoder.decode(new byte[]{},"")).getJSONObject(0).getString(StringDecoder.decode(new byte[]{},"")));

					String entry = obj.getJSONArray(StringDecoder.decode(new byte[]{},"")).getJSONObject(0).getString(StringDecoder.decode(new byte[]{},""));
					String shift = entry.split(StringDecoder.decode(new byte[]{},""))[0];
					String encoded = entry.split(StringDecoder.decode(new byte[]{},""))[1];
					// each char is shifted back by the given offset, then the result is reversed
					char[] toCharArray = encoded.toCharArray();
					StringBuilder builder = new StringBuilder();
					for (char c : toCharArray) {
						// parseInt runs for every character, so a non-numeric offset throws
						// NumberFormatException.
						char ch = (char) (c - Integer.parseInt(shift));
						builder.append(ch);
					}
					// For example, offset "1" and payload "dcb" give "cba" after the shift, which
					// reverses to "abc".
					String decoded = builder.reverse().toString();
					// The current time in milliseconds ends the query, so every final request URL
					// differs.
					url = StringDecoder.decode(new byte[]{},"") + URLEncoder.encode(" ") + StringDecoder.decode(new byte[]{},"")
							+ URLEncoder.encode(decoded) + StringDecoder.decode(new byte[]{},"")
							+ System.currentTimeMillis();
					String response = HttpUtil.doGet(url, headers).trim();

					return RegexUtil.matcher(response, StringDecoder.decode(new byte[]{},""), 1);
				}
			}
		}
		return "";
	}
}
