/*
 * Only ids containing a decoded marker are handled; any other id returns null without a request.
 * One of two decoded query values is chosen by exact id comparison and sent in a formatted URL
 * along with the current time twice. A JSON object is cut out of the response, and its url field
 * goes to HttpHelper.ProxyUrl, whose result is returned. Failures print a stack trace and return
 * null.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.stream.resolve.HttpHelper;
import com.DordaZa.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProxyUrlResolver extends BaseResolver {

    @Override
    public String process(String id) {
        try {
            if(id.contains(StringDecoder.decode(new byte[]{}, ""))){
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                headers.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                String finalQuery = id.equals(StringDecoder.decode(new byte[]{}, "")) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
                String response = HttpUtil.doGet(String.format(StringDecoder.decode(new byte[]{}, ""), finalQuery, System.currentTimeMillis(), System.currentTimeMillis()), headers);
                // Keeps the text from just after the first match of one decoded marker up to and
                // including the last match of another.
                JSONObject obj = new JSONObject(response.substring(response.indexOf(StringDecoder.decode(new byte[]{}, "")) + 1, response.lastIndexOf(StringDecoder.decode(new byte[]{}, "")) + 1));
                String url = obj.getString(StringDecoder.decode(new byte[]{}, ""));
                return HttpHelper.get().ProxyUrl(url, StringDecoder.decode(new byte[]{}, ""), true, true, 0x1f);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
