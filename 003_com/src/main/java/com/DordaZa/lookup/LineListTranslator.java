/*
 * Fetches a page from a fixed URL and splits it into lines. It returns the first regex match found
 * on any line that contains the input, or an empty string.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.StreamProcessor;
import com.selvarel.util.HttpUtil;
import com.selvarel.util.RegexUtil;

public class LineListTranslator extends StreamProcessor {
	private static final String sourceUrl = StringDecoder.decode(new byte[]{},"");

	@Override
	public String process(String s) {
		String linePage = HttpUtil.doGet(sourceUrl, null);
		// Only "\r\n" separates lines, so a page using bare "\n" is scanned as a single line.
		String[] lines = linePage.split("\r\n");
		for(String line: lines){
			String ms = RegexUtil.matcher(line, StringDecoder.decode(new byte[]{},""));
			if(ms != null && ms.contains(s)){
				return ms;
			}
		}
		return "";
	}
}
