/*
 * An Apache HttpClient SSL socket factory whose sockets come from an SSLContext for a decoded
 * protocol name, set up with the platform's default key and trust managers. The truststore
 * argument only goes to the base class, while both createSocket overrides use this class's own
 * context. The layered overload also runs the base class's host name verifier before it returns
 * the socket.
 */
package com.stream.resolve;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

import com.StringDecoder;

class TrustAllSocketFactory extends SSLSocketFactory {

    final HttpHelper owner;
    /**
     * getInstance runs as a field initializer before the constructor body, so its
     * NoSuchAlgorithmException comes out of the constructor, which declares it.
     */
    SSLContext sslContext = SSLContext
            .getInstance(StringDecoder.decode(new byte[]{}, ""));

    public TrustAllSocketFactory(HttpHelper owner, KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        this.owner = owner;

        // default trust managers, so server certificates are verified
        sslContext.init(null, null, new SecureRandom());

    }

	@Override
	public Socket createSocket() throws IOException {
		return this.sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, host,
				port, autoClose);
		// a layered socket is checked against the host name, as the base class does
		getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
		return sslSocket;
	}

}
