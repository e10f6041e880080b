/*
 * Stand-in for the STUN library (not served) that net.valnolia.StunClient was written against:
 * bytes that are not a well-formed STUN message (RFC 5389 section 6).
 */
package message;

public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
