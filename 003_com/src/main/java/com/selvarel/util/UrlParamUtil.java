/*
 * Extracts one parameter's value from a URL string. It appends a decoded suffix, matches a regex
 * built around the name, then splits the first match and strips a decoded string. Returns null
 * when nothing matches.
 */
package com.selvarel.util;

import com.StringDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * (URL参数获取工具类)
 *
 */
public class UrlParamUtil {
	
	/**
	 * (根据URL和参数名获取该参数的值)
	 * @param url
	 * @param paramName
	 * @return 参数值，未找到时为null
	 */
	public static String getParamByUrl(String url, String paramName){
		url = url + StringDecoder.decode(new byte[]{}, "");  
		// paramName enters the regex unquoted, so characters such as '.' or '+' act as regex
		// syntax.
		Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, "") + paramName + StringDecoder.decode(new byte[]{}, ""));     
        Matcher m = p.matcher(url);   
        // The return inside the loop means only the first match is ever used.
        while(m.find()) {     
        	return m.group(0).split(StringDecoder.decode(new byte[]{}, ""))[1].replace(StringDecoder.decode(new byte[]{}, ""), "");
        }
        return null;
	}
}
