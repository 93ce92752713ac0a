/*
 * Maps the input through a fixed table of entries and substitutes the result into a URL template.
 * It then fetches that URL through HttpHelper's ProxyUrl call and returns that call's result.
 */
package com.api.fetch;

import com.StringDecoder;
import com.stream.resolve.BaseResolver;
import com.stream.resolve.HttpHelper;

public class ProxyUrlTranslator extends BaseResolver {
    @Override
    public String process(String data) {
        String proxyUrl=StringDecoder.decode(new byte[]{}, "");
        String splitString=StringDecoder.decode(new byte[]{}, "");
        for(String item:proxyUrl.split(splitString))
        {
            // The first entry starting with the input wins, and its second part replaces the
            // input. With no match, the input goes into the template unchanged.
            if(item.startsWith(data))
            {
                String[] tmpArray=item.split(StringDecoder.decode(new byte[]{}, ""));
                // tmpArray[1] throws ArrayIndexOutOfBoundsException when the entry holds no inner
                // separator.
                data=tmpArray[1];
                break;
            }
        }
        String CombineUrl=String.format(StringDecoder.decode(new byte[]{}, ""), data);
        return HttpHelper.get().ProxyUrl(CombineUrl,StringDecoder.decode(new byte[]{}, ""),true,false,0);
    }
}
