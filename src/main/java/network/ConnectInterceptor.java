package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * Obtains a stream for the request and hands it to the rest of the chain.
 */
public final class ConnectInterceptor implements Interceptor {
	
  public final OkHttpClient client;

  public ConnectInterceptor(OkHttpClient client) {
    this.client = client;
  }

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    // The chain must be a RealInterceptorChain, otherwise the cast throws ClassCastException.
    RealInterceptorChain gchain = (RealInterceptorChain) chain;
    Request request = gchain.request();
    StreamAllocation exchange = gchain.streamAllocation();

    // Requests other than GET get extensive health checks.
    boolean doExtensiveHealthChecks = !request.method().equals("GET");

    // The next interceptor gets the unchanged request together with the new stream and its
    // connection.
    return gchain.proceed(request, exchange, exchange.newStream(client, chain, doExtensiveHealthChecks), exchange.connection());
  }
  
}
