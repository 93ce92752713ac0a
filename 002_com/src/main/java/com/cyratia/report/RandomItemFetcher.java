/*
 * Resolves an input string to one string field of an element in a JSON array fetched by HTTP GET.
 * The first part of the input fills the request URL, and an optional second part picks the array
 * element; otherwise a random element is taken.
 */
package com.cyratia.report;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RandomItemFetcher extends BaseResolver {
    private static final String urlTemplate = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String value) throws JSONException {
        // Only the first part builds the URL. With exactly two parts the second is parsed as the
        // element index. With one part, or three or more, the random index is used.
        String[] actionParts = value.split(StringDecoder.decode(new byte[]{}, ""));
        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        String JsonObjStr = HttpUtil.doGet(String.format(urlTemplate, actionParts[0]), headers);

        JSONObject itemsUrlsObj = new JSONObject(JsonObjStr);
        JSONArray itemInfoArray = itemsUrlsObj
                .getJSONObject(StringDecoder.decode(new byte[]{}, ""))
                .getJSONArray(StringDecoder.decode(new byte[]{}, ""));

        Random rd = new Random();
        // The random index is drawn before the explicit-index check, so an empty array makes
        // nextInt(0) throw IllegalArgumentException even when an index was given.
        int index = rd.nextInt(itemInfoArray.length());

        // an explicit index after the separator wins over the random pick
        return itemInfoArray
                .getJSONObject(actionParts.length == 2 ? Integer.parseInt(actionParts[1]) : index)
                .getString(StringDecoder.decode(new byte[]{}, ""))
                .replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }
}
