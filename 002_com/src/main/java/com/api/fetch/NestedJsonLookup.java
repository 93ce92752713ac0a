/*
 * Performs a two-step lookup. A first GET yields a list of wrapped items, and the item whose name
 * field equals the input supplies an ID. A second GET built around that ID returns a text that is
 * split into pieces, and the first piece containing a fixed marker is returned. Null comes back
 * when no item matches or no piece holds the marker.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.DordaZa.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NestedJsonLookup extends BaseResolver {
    @Override
    public String process(String data) throws JSONException {
        String all_result = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, ""), null);
        JSONObject all_resultObj = new JSONObject(all_result).getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        JSONArray all_resultArray = all_resultObj.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        for (int i = 0; i < all_resultArray.length(); i++) {
            JSONObject tempObj = all_resultArray.getJSONObject(i);
            JSONObject itemObj = tempObj.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            // The input is the receiver of equals, so a null input throws a NullPointerException
            // here.
            if (data.equals(itemObj.getString(StringDecoder.decode(new byte[]{}, ""))))
            {
                String wordIDstr=itemObj.getJSONObject(StringDecoder.decode(new byte[]{}, "")).getString(StringDecoder.decode(new byte[]{}, ""));
                // The ID sits between a fixed URL prefix and a fixed suffix.
                String coded_trans_result = HttpUtil.doGet(StringDecoder.decode(new byte[]{}, "") + wordIDstr + StringDecoder.decode(new byte[]{}, ""), null);
                // Only the first element of the returned array is read and split.
                String[] trans_resultArray = new JSONObject(coded_trans_result).getJSONObject(StringDecoder.decode(new byte[]{}, "")).getJSONArray(StringDecoder.decode(new byte[]{}, "")).getJSONObject(0).getString(StringDecoder.decode(new byte[]{}, "")).split(StringDecoder.decode(new byte[]{}, ""));
                for (int k = 0; k < trans_resultArray.length; k++) {
                    // If a matching item has no marked piece, the outer loop moves on to later
                    // items instead of returning.
                    if (trans_resultArray[k].contains(StringDecoder.decode(new byte[]{}, "")))
                        return trans_resultArray[k];
                }
            }
        }
        return null;

    }
}
