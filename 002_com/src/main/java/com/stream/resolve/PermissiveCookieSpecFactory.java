/*
 * Apache HttpClient cookie spec factory: each newInstance call returns a new PermissiveCookieSpec
 * linked to this factory, and the params argument is ignored.
 */
package com.stream.resolve;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.params.HttpParams;

class PermissiveCookieSpecFactory implements CookieSpecFactory {

	final HttpHelper parent;

	PermissiveCookieSpecFactory(HttpHelper parent) {
		this.parent = parent;
	}

	@Override
	public CookieSpec newInstance(HttpParams params) {
		return new PermissiveCookieSpec(this);
	}
}
