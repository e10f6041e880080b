package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.w_2;

/**
 * Obtains a stream for the request and hands it to the rest of the chain.
 */
public final class ConnectInterceptor implements Interceptor {
	
  public final w_2 client;

  public ConnectInterceptor(w_2 client) {
    this.client = client;
  }

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    // The chain must be an http.InterceptorChain, otherwise the cast throws ClassCastException.
    http.InterceptorChain gchain = (http.InterceptorChain) chain;
    Request request = gchain.request();
    Exchange exchange = gchain.exchange();

    // Requests other than GET get extensive health checks.
    boolean doExtensiveHealthChecks = !request.method().equals("GET");

    // The next interceptor gets the unchanged request together with the new stream and its
    // connection.
    return gchain.proceed(request, exchange, exchange.newStream(client, chain, doExtensiveHealthChecks), exchange.connection());
  }
  
}
