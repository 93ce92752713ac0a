/*
 * Redirect handler that first passes the full header array of each response it inspects to
 * HttpHelper.AllHeaders. The redirect decision itself is left unchanged to DefaultRedirectHandler.
 */
package com.stream.resolve;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

class RedirectHeaderHandler extends DefaultRedirectHandler {

	final HttpHelper parent;

	RedirectHeaderHandler(HttpHelper parent) {
		this.parent = parent;
	}

	@Override
	public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
		HttpHelper.AllHeaders(response.getAllHeaders());
		return super.isRedirectRequested(response, context);
	}

}
