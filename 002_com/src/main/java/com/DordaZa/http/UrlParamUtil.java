/*
 * Finds a named parameter in a URL by appending a suffix, matching a pattern built around key,
 * keeping the text after a separator and removing one more string; it returns null without a
 * match.
 */
package com.DordaZa.http;

import com.StringDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParamUtil {


    public static String getParamByUrl(String url, String key) {
        url = url + StringDecoder.decode(new byte[]{}, "");
        Pattern compile = Pattern.compile(StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, ""));
        Matcher matcher = compile.matcher(url);
        String group = null;
        if (matcher.find()) {
            group = matcher.group(0);
            // [1] throws ArrayIndexOutOfBoundsException when the match holds no separator; key
            // goes into the regex unescaped, so metacharacters in it change the pattern.
            group = group.split(StringDecoder.decode(new byte[]{}, ""))[1];
            group = group.replace(StringDecoder.decode(new byte[]{}, ""), "");
        }
        return group;
    }

}
