/*
 * X509 trust manager that rejects a null or empty chain or auth type itself. Otherwise it
 * delegates client and server checks to the default trust store's manager, which it looks up anew
 * on each call.
 */
package com.stream.resolve;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CheckedTrustManager implements X509TrustManager {

	final HttpHelper parent;

	CheckedTrustManager(HttpHelper parent) {
		this.parent = parent;
	}

	// the trust manager backed by the platform's default trust store
	private static X509TrustManager platformManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store; without
			// init, getTrustManagers cannot be called.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Any lookup or init failure is rewrapped, so callers of the check methods see only
			// CertificateException.
			throw new CertificateException(e);
		}
		throw new CertificateException("No X509TrustManager available");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (chain == null || chain.length == 0 || authType == null || authType.length() == 0) {
			throw new CertificateException("Empty certificate chain or authentication type");
		}
		platformManager().checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (chain == null || chain.length == 0 || authType == null || authType.length() == 0) {
			throw new CertificateException("Empty certificate chain or authentication type");
		}
		platformManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {

		// Returns an empty array rather than the delegate's accepted issuers.
		return new X509Certificate[0];
	}
}
