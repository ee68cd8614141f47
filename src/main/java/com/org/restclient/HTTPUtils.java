package com.org.restclient;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContexts;

/**
 * Builds a new Apache HttpClient for each request, with connection and socket timeouts.
 */
public class HTTPUtils {

	private static final int CONNECTION_TIMEOUT_MS = 20000;
	private static final int SOCKET_TIMEOUT_MS = 30000;

	/**
	 * https uses the normal socket factory, which verifies the server's certificate and host name.
	 */
	public static HttpClient getNewHttpClient(boolean https) {
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(CONNECTION_TIMEOUT_MS)
				.setSocketTimeout(SOCKET_TIMEOUT_MS)
				.build();
		HttpClientBuilder builder = HttpClientBuilder.create().setDefaultRequestConfig(config);
		if (https) {
			builder.setSSLSocketFactory(new SSLConnectionSocketFactory(SSLContexts.createDefault()));
		}
		return builder.build();
	}
}
