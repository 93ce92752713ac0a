/*
 * Resolves an element to a value by posting a fixed body to a fixed endpoint. It then follows a
 * nested path in the JSON reply down to an array of entries and returns a field of the first entry
 * whose key field equals the element, or an empty string.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayLookup extends StreamProcessor {

    private static final String
            endpointUrl = StringDecoder.decode(new byte[]{}, "");

    @Override
    public String process(String element) throws JSONException {
        final String response = HttpUtil.doPost(endpointUrl, StringDecoder.decode(new byte[]{}, ""), null);
        final JSONObject object = new JSONObject(response);
        // Only the first object of the middle array is searched. Any key missing along this path
        // throws JSONException out of process.
        final JSONArray init = object.getJSONObject(StringDecoder.decode(new byte[]{}, "")).getJSONArray(StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        for (int i = 0; i < init.length(); i++) {
            final JSONObject cobj = init.getJSONObject(i);
            if (cobj.getString(StringDecoder.decode(new byte[]{}, "")).equals(element)) {
                return cobj.getString(StringDecoder.decode(new byte[]{}, ""));
            }
        }
        return "";
    }
}
