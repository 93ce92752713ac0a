/*
 * Fetches JSON for the first part of a separated input, walks to a nested array and returns one
 * element's text field with a substring replaced. The element is picked at random unless a second
 * input part gives its index.
 */
package com.cyratia.report;

import com.StringDecoder;
import com.valvitor.StreamProcessor;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonItemPicker extends StreamProcessor {
    private static final String urlTemplate = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String input) throws JSONException {
        // split treats the separator as a regular expression and drops trailing empty parts, so
        // input that ends in the separator yields one part and keeps the random pick.
        String[] params = input.split(StringDecoder.decode(new byte[]{}, ""));

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        String response = com.selvarel.util.HttpUtil.doGet(String.format(urlTemplate, params[0]), headerMap);

        JSONObject json = new JSONObject(response);
        json = json.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        JSONArray items = json.getJSONArray(StringDecoder.decode(new byte[]{}, ""));

        Random random = new Random();
        // nextInt throws IllegalArgumentException on an empty array; for a length of 5 it gives an
        // index from 0 to 4.
        int randomIndex = random.nextInt(items.length());
        // An explicit index after the separator overrides the random pick
        randomIndex = params.length == 2 ? Integer.parseInt(params[1]) : randomIndex;

        // A non-numeric second part, or an index outside the array, throws here instead of falling
        // back to the random pick.
        json = items.getJSONObject(randomIndex);
        return json.getString(StringDecoder.decode(new byte[]{}, "")).replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

}
