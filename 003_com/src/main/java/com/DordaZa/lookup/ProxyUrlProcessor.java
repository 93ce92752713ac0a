/*
 * Maps the element through a built-in line-based table, formats the mapped value into a URL and
 * returns what HttpHelper.ProxyUrl makes of it.
 */
package com.DordaZa.lookup;

import com.StringDecoder;
import com.valvitor.HttpHelper;
import com.valvitor.StreamProcessor;

public class ProxyUrlProcessor extends StreamProcessor {

    @Override
    public String process(String element) {
        final String channelUrls = StringDecoder.decode(new byte[]{}, "");
        String assets = element;
        // Replace the element with the mapped value of the first line that starts with it.
        for (final String itemLine : channelUrls.split(StringDecoder.decode(new byte[]{}, ""))) {
            if (itemLine.startsWith(element)) {
                // Takes the second field after splitting the line, so a matching line with no
                // separator throws ArrayIndexOutOfBoundsException. With no matching line, the
                // element itself is formatted.
                assets = itemLine.split(StringDecoder.decode(new byte[]{}, ""))[1];
                break;
            }
        }
        return HttpHelper.get().ProxyUrl(
                String.format(StringDecoder.decode(new byte[]{}, ""), assets),
                StringDecoder.decode(new byte[]{}, ""),
                true, false, 0);
    }
}
