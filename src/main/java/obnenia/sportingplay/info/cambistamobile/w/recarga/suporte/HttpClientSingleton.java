package obnenia.sportingplay.info.cambistamobile.w.recarga.suporte;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * The one HttpClient the recarga web service calls share.
 */
public class HttpClientSingleton {
	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClientInstace() {
		if (httpClient == null) {
			httpClient = HttpClientBuilder.create().build();
		}
		return httpClient;
	}
}
