/*
 * A header map preset with one fixed entry, serving as CdnUrlBuilder's shared request headers.
 */
package com.cyratia.report;

import com.StringDecoder;

import java.util.HashMap;

final class DefaultHeaders extends HashMap {
    DefaultHeaders() {
        put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );
    }
}
