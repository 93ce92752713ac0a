/*
 * Browser-compatible cookie spec whose validate is empty, so the domain and path checks that
 * BrowserCompatSpec applies when validating cookies are skipped.
 */
package com.stream.resolve;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.impl.cookie.BrowserCompatSpec;

class PermissiveCookieSpec extends BrowserCompatSpec {

	final PermissiveCookieSpecFactory parent;

	PermissiveCookieSpec(PermissiveCookieSpecFactory parent) {
		this.parent = parent;
	}

	@Override
	public void validate(Cookie cookie, CookieOrigin origin) {
	}
}
