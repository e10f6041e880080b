/*
 * Lazily builds one Apache HttpClient and returns the same instance to every caller. It uses a
 * pooling connection manager with plain sockets for http and a custom factory for https. The https
 * factory connects a plain socket, layers the platform's default SSLSocketFactory over it, and
 * runs the handshake. It then checks the host name with the default HttpsURLConnection verifier
 * before the connection is used.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.suporte;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * The one HttpClient the recarga web service calls share.
 */
public class HttpClientSingleton {
	/**
	 * Created on the first getHttpClientInstace call and kept for the life of the process; the
	 * synchronized method guards it.
	 */
	private static HttpClient httpClient;

	/**
	 * TLS comes from the platform's socket factory and hostname verifier: Android keeps its own
	 * copies of org.apache.http.conn.ssl, which hide the ones httpclient's SSL factory needs.
	 */
	private static final ConnectionSocketFactory TLS = new ConnectionSocketFactory() {
		@Override
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
									InetSocketAddress localAddress, HttpContext context) throws IOException {
			// A local address is bound only when the route asks for one; otherwise the system
			// picks it.
			if (localAddress != null)
				socket.bind(localAddress);
			socket.connect(remoteAddress, connectTimeout);
			// autoClose is true, so closing the SSL socket also closes the connected plain socket
			// beneath it. The host name is passed so the TLS session is opened for that host.
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(socket, host.getHostName(), remoteAddress.getPort(), true);
			// The handshake is forced here so certificate errors surface as an IOException from
			// connectSocket, and the session exists for the host-name check.
			ssl.startHandshake();
			// The SSL socket alone does not match the certificate to the host name. On a mismatch
			// the socket is closed and SSLPeerUnverifiedException is thrown, so the connection is
			// never returned to the pool.
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host.getHostName(), ssl.getSession())) {
				ssl.close();
				throw new SSLPeerUnverifiedException(host.getHostName());
			}
			return ssl;
		}
	};

	/**
	 * synchronized so that two threads racing on the first call cannot each build a client.
	 */
	public static synchronized HttpClient getHttpClientInstace() {
		if (httpClient == null) {
			httpClient = HttpClientBuilder.create()
					.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory())
							.register("https", TLS)
							.build()))
					.build();
		}
		return httpClient;
	}
}
