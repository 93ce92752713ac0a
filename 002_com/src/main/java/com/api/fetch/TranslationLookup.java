/*
 * Remaps the input through a decoded key/value table. It then scrapes a token from one page and
 * uses that token to request a JSON listing. The first entry whose label contains the name has its
 * encoded value decoded and sent in a third request, and a regex capture from that response is the
 * result. If no label matches, the result is an empty string.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;
import com.DordaZa.http.RegexUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslationLookup extends BaseResolver {

    public static final String Table = StringDecoder.decode(new byte[]{},"");

    @Override
    public String process(String text) throws JSONException {
        String[] table = Table.split(StringDecoder.decode(new byte[]{},""));
        for (int i = 0; i < table.length; i++) {
            String[] parts = table[i].split(StringDecoder.decode(new byte[]{},""));
            String key = parts[0];
            // Each matching key reassigns text, and later entries are compared against the
            // replaced value. Chained mappings can therefore apply, and among duplicate keys the
            // last one wins.
            if (key.equals(text)) {
                text = parts[1];
            }
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
        headers.put(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
        String page = HttpUtil.doGet(StringDecoder.decode(new byte[]{},""), headers);
        String token = RegexUtil.matcher(page, StringDecoder.decode(new byte[]{},""));
        page = HttpUtil.doGet(StringDecoder.decode(new byte[]{},"") + token, headers);
        // Two decoded patterns are stripped from the body before it is parsed as a JSON object. If
        // the parse fails, a JSONException is thrown.
        String json = page.replaceAll(StringDecoder.decode(new byte[]{},""), "");
        json = json.replaceAll(StringDecoder.decode(new byte[]{},""), "");

        JSONObject jsonObject = new JSONObject(json);
        JSONArray searchList = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{},""));
        for (int i = 0; i < searchList.length(); i++) {
            JSONObject video = searchList.getJSONObject(i);
            JSONArray videoList = video.getJSONArray(StringDecoder.decode(new byte[]{},""));
            for (int j = 0; j < videoList.length(); j++) {
                JSONObject obj = videoList.getJSONObject(j);

                String label = obj.getString(StringDecoder.decode(new byte[]{},""));
                if (label.contains(text)) {
                    String logged = obj.getJSONArray(StringDecoder.decode(new byte[]{},"")).getJSONObject(0).getString(StringDecoder.decode(new byte[]{},""));
                    System.out.println(logged);
                    String encoded = obj.getJSONArray(StringDecoder.decode(new byte[]{},"")).getJSONObject(0).getString(StringDecoder.decode(new byte[]{},""));
                    String[] encodedParts = encoded.split(StringDecoder.decode(new byte[]{},""));
                    // The part before the separator is the numeric shift and the part after it is
                    // the payload. Integer.valueOf throws if the shift is not a number.
                    String shift = encodedParts[0];
                    char[] values = encodedParts[1].toCharArray();

                    // 每个字符减去偏移量，再整体反转
                    StringBuilder sub = new StringBuilder();
                    for (char value : values) {
                        sub.append((char) (value - Integer.valueOf(shift)));
                    }
                    // For example, shift 1 and payload "dcb" give "cba" after subtraction, then
                    // "abc" after reversal.
                    String decodeStr = sub.reverse().toString();
                    // The current time in milliseconds is appended, so each request URL differs.
                    page = HttpUtil.doGet(StringDecoder.decode(new byte[]{},"") + URLEncoder.encode(" ") + StringDecoder.decode(new byte[]{},"") + URLEncoder.encode(decodeStr) + StringDecoder.decode(new byte[]{},"") + System.currentTimeMillis(), headers);
                    // Group 1 of the decoded pattern, matched against the trimmed body, is
                    // returned directly. The remaining entries are not examined.
                    String subLang = RegexUtil.matcher(page.trim(), StringDecoder.decode(new byte[]{},""), 1);

                    return subLang;
                }
            }
        }
        return "";
    }


}
