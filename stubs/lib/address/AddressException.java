/*
 * Stand-in for the STUN library (not served) that net.valnolia.StunClient was written against:
 * an address attribute value that is not a valid IPv4/IPv6 transport address.
 */
package address;

public class AddressException extends Exception {
    public AddressException(String message) {
        super(message);
    }
}
