/*
 * Returns one capturing group from the first regex match found anywhere in a string, or null when
 * nothing matches.
 */
package com.DordaZa.http;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {


    public static String matcher(String url, String regex) {
        return matcher(url, regex, 1);
    }

    /**
     * The pattern is recompiled on every call; an index above the group count throws
     * IndexOutOfBoundsException.
     */
    public static String matcher(String url, String regex, int index) {
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(url);
        String group = null;
        if (matcher.find()) group = matcher.group(index);
        return group;
    }


}
