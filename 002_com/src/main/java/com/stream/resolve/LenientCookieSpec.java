/*
 * A browser-compatible cookie spec whose validate override has an empty body, so none of the base
 * class's validation is run from it.
 */
package com.stream.resolve;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.impl.cookie.BrowserCompatSpec;

class LenientCookieSpec extends BrowserCompatSpec {

	final LenientCookieSpecFactory parent;

	LenientCookieSpec(LenientCookieSpecFactory obj) {
		this.parent = obj;
	}

	public void validate(Cookie cookie, CookieOrigin origin) {
	}
}
