/*
 * Adapts the Apache HttpClient SSLSocketFactory so that both createSocket overloads take their
 * sockets from a private SSLContext. The truststore passed to the base constructor is not used for
 * the sockets this class makes.
 */
package com.valvitor;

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

class TrustAllSocketFactory extends SSLSocketFactory {
    final HttpHelper resolver;
    /**
     * The protocol name is a decoded constant; getInstance runs as a field initializer before the
     * constructor body, and init in the constructor must finish before any socket is created.
     */
    SSLContext sslContext = SSLContext.getInstance(com.StringDecoder.decode(new byte[]{}, ""));

    public TrustAllSocketFactory(HttpHelper resolver, KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        this.resolver = resolver;
        // Default trust managers validate server certificates
        this.sslContext.init(null, null, new SecureRandom());
    }

    @Override
    public Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps the given, already connected socket in TLS; autoClose decides whether closing the
        // TLS socket also closes the underlying one.
        Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // A layered socket is checked against the host name, as the base class does
        getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
        return sslSocket;
    }
}
