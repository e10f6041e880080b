/*
 * Stand-in for the STUN library (not served) that net.valnolia.StunClient was written against:
 * the SOFTWARE attribute, a UTF-8 description of the sending agent (RFC 5389 section 15.10).
 */
package attribute;

import java.nio.charset.StandardCharsets;

public class SoftwareAttribute extends Attribute {
    private final String software;

    public SoftwareAttribute() {
        this("cambista");
    }

    public SoftwareAttribute(String software) {
        super(AttributeType.Software);
        this.software = software;
    }

    public String getSoftware() {
        return software;
    }

    @Override
    protected byte[] value(byte[] transactionId) {
        return software.getBytes(StandardCharsets.UTF_8);
    }
}
