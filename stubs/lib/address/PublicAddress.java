/*
 * Stand-in for the STUN library (not served) that net.valnolia.StunClient was written against:
 * the public (mapped) transport address a STUN server saw, as RFC 5389 carries it.
 */
package address;

import java.net.InetAddress;

public class PublicAddress {
    private final InetAddress address;
    private final int port;

    public PublicAddress(InetAddress address, int port) {
        this.address = address;
        this.port = port;
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    /** The IP address as text, e.g. "203.0.113.7". */
    @Override
    public String toString() {
        return address.getHostAddress();
    }
}
