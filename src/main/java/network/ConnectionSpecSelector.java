package network;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

/**
 * Picks a {@link ConnectionSpec} for a TLS socket and decides whether a failed
 * attempt may be retried with one of the remaining specs.
 */
public final class ConnectionSpecSelector {
	
  private final List<ConnectionSpec> connectionSpecs;
  /**
   * Index just past the last spec used. Specs are tried in list order, and none is used twice on
   * one selector.
   */
  private int nextModeIndex = 0;
  private boolean fallback;
  private boolean fallbackPossible;

  public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
    this.connectionSpecs = connectionSpecs;
  }

  /**
   * Configures the supplied {@link SSLSocket} using the next compatible
   * {@link ConnectionSpec}. Returns a non-null {@link ConnectionSpec} that was used to configure
   * the socket.
   *
   * @throws UnknownServiceException if no suitable {@link ConnectionSpec} can be found.
   */
  public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
    ConnectionSpec tlsConfiguration = null;
    // Example: with specs [A, B, C] and A chosen, the index becomes 1. If B doesn't fit the next
    // socket, the next attempt takes C.
    for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
      ConnectionSpec connectionSpec = connectionSpecs.get(i);
      if (connectionSpec.isCompatible(sslSocket)) {
        tlsConfiguration = connectionSpec;
        // The next attempt starts after this spec, even if configuring the socket later fails.
        nextModeIndex = i + 1;
        break;
      }
    }

    if (tlsConfiguration == null) {
      // No remaining spec is compatible with the socket.
      throw new UnknownServiceException(
          "Unable to find acceptable protocols. isFallback=" + fallback
              + ", modes=" + connectionSpecs
              + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
    }

    // Checked against this socket before apply, using only specs after the chosen one.
    // isRecoverable relies on this value.
    fallbackPossible = supportsRemainingSpecs(sslSocket);

    // fallback is true for every attempt made after isRecoverable has been called once.
    Internal.instance.apply(tlsConfiguration, sslSocket, fallback);

    return tlsConfiguration;
  }

  /**
   * Returns true if {@code e} is recoverable by retrying the call with a
   * different connection configuration.
   */
  public boolean isRecoverable(IOException e) {
    // Any later attempt is a fallback.
    fallback = true;

    // No remaining spec to fall back to.
    if (!fallbackPossible) {
      // fallback has already been set, so the next configure call counts as a fallback even after
      // a false return.
      return false;
    }

    // Protocol errors are not retried.
    if (e instanceof ProtocolException) {
      return false;
    }

    // If there is an interruption or timeout, don't recover
    if (e instanceof InterruptedIOException) {
      return false;
    }

    // Certificate failures during the handshake are not retried.
    if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) {
      return false;
    }

    // Peer verification failures are not retried.
    if (e instanceof SSLPeerUnverifiedException) {
      return false;
    }

    // Other handshake and TLS protocol failures may succeed with another spec.
    if (e instanceof SSLHandshakeException || e instanceof SSLProtocolException) {
      // A true result expects configureSecureSocket to be called again, which then picks the next
      // compatible spec after the failed one.
      return true;
    }

    return false;
  }

  /**
   * Returns {@code true} if any later {@link ConnectionSpec} is compatible with the socket.
   */
  private boolean supportsRemainingSpecs(SSLSocket sslSocket) {
    // Compatibility is judged for this socket only. Another socket may support a different set.
    for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
      if (connectionSpecs.get(i).isCompatible(sslSocket)) {
        return true;
      }
    }
    return false;
  }
}
