/*
 * Hostname verifier with no rules of its own: every verify call is handed to the platform default
 * verifier that HttpsURLConnection exposes.
 */
package com.stream.resolve;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class CheckedHostnameVerifier implements HostnameVerifier {

	final HttpHelper parent;

	CheckedHostnameVerifier(HttpHelper parent) {
		this.parent = parent;
	}

	@Override
	public boolean verify(String host, SSLSession session) {
		// defer to the platform's standard hostname check
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
	}
}
