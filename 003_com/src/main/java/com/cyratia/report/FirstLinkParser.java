/*
 * Resolves one play link for a page address. It posts a request body to a fixed endpoint, and that
 * body embeds the address and the current time. process builds two constant headers and formats
 * the endpoint with two constant parts and the current millisecond time. It then descends two
 * fixed object levels of the JSON reply and returns a string from the first nested entry that has
 * the expected fields, or null when no entry has them.
 */
package com.cyratia.report;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstLinkParser extends StreamProcessor {

    public static void main(String[] args) {}


    public static final String Url = StringDecoder.decode(new byte[] {  }, ""); 


    @Override
    public String process(String url) throws JSONException {

        String result = null;

        Map<String, String> headers = new HashMap<String, String>();
        headers.put( 
                        StringDecoder.decode(new byte[] {  }, ""), 
                        StringDecoder.decode(new byte[] {  }, "")); 
        headers.put( 
                        StringDecoder.decode(new byte[] {  }, ""), 
                        StringDecoder.decode(new byte[] {  }, "")); 
        // The body holds url twice and the clock twice: once in milliseconds and once in whole
        // seconds (1700000000123 ms gives 1700000000 s). Each clock value comes from a separate
        // call, so the two can differ slightly.
        String requestText = StringDecoder.decode(new byte[]
        {  }, "") + System.currentTimeMillis() 
        + StringDecoder.decode(new byte[] {  }, "") + url + 
                StringDecoder.decode(new byte[] {  }, "") + url + 
                StringDecoder.decode(new byte[] {  }, "") + System.currentTimeMillis() / 1000L + 
                StringDecoder.decode(new byte[] {  }, ""); 
        String response = HttpUtil.doPost(String.format(Url,  
                StringDecoder.decode(new byte[] {  }, ""),  
                StringDecoder.decode(new byte[] {  }, ""), System.currentTimeMillis()), requestText, headers);

        JSONObject jsonObject = new JSONObject(response).getJSONObject( 
                StringDecoder.decode(new byte[] {  }, "")).getJSONObject( 
                StringDecoder.decode(new byte[] {  }, "")); 
        // The loop runs in keys() order. A failed lookup on one entry only moves on to the next
        // key, so result stays null if every entry lacks the nested object or the string field.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            try {
                result = jsonObject.getJSONObject(iterator.next())
                        .getJSONObject( 
                                StringDecoder.decode(new byte[] {  }, ""))
                        .getString( 
                                StringDecoder.decode(new byte[] {  }, "")); 
                break;
            } catch (Exception exception) {
                // entries without the expected fields are skipped
            }
        }

        return result;
    }
}
