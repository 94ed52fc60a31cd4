/*
 * Apache HttpClient socket factory whose two shown socket-creation methods use its own TLS
 * SSLContext instead of the parent's, while the parent still supplies the hostname verifier.
 */
package android.common.http;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

	/**
	 * Field initialisers run after super(truststore) returns, so the context exists when the
	 * constructor body initialises it.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// default trust managers, so server certificates are validated
		sslContext.init(null, null, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		// Verification runs before the socket is returned; a name mismatch throws, so the socket
		// never reaches the caller.
		getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
