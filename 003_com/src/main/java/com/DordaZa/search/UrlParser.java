package com.DordaZa.search;

import com.StringDecoder;
import com.selvarel.util.UrlParamUtil;

import org.json.JSONException;

public class UrlParser {

    public static String parseUrl(String input) throws JSONException {
        if (input.contains(StringDecoder.decode(new byte[]{}, ""))) {
            String[] parts = input.split(StringDecoder.decode(new byte[]{}, ""));
            String id = parts[1].trim();
            return new RemoteApiClient().process(id);
        } else if (input.contains(StringDecoder.decode(new byte[]{}, ""))) {
            String searchString = UrlParamUtil.getParamByUrl(input, StringDecoder.decode(new byte[]{}, ""));
            return new SearchResolver().process(searchString);
        }
        return null;
    }
}
