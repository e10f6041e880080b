/*
 * Stand-in for the STUN library (not served) that net.valnolia.StunClient was written against:
 * a STUN attribute that cannot be encoded or decoded.
 */
package attribute;

public class AttributeException extends Exception {
    public AttributeException(String message) {
        super(message);
    }
}
