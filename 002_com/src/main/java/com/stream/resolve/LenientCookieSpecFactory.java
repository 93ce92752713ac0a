/*
 * Cookie spec factory for Apache HttpClient: each newInstance call builds a fresh
 * LenientCookieSpec tied to this factory and ignores the supplied params.
 */
package com.stream.resolve;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.params.HttpParams;

class LenientCookieSpecFactory implements CookieSpecFactory {

	final HttpHelper parent;

	LenientCookieSpecFactory(HttpHelper parent) {
		this.parent = parent;
	}

	@Override
	public CookieSpec newInstance(HttpParams params) {
		return new LenientCookieSpec(this);
	}
}
