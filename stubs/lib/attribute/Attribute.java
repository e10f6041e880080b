/*
 * Stand-in for the STUN library (not served) that net.valnolia.StunClient was written against:
 * one attribute of a STUN message, encoded as type, length and value padded to 4 bytes
 * (RFC 5389 section 15).
 */
package attribute;

import java.nio.ByteBuffer;

public abstract class Attribute {
    private final AttributeType type;

    protected Attribute(AttributeType type) {
        this.type = type;
    }

    public AttributeType getType() {
        return type;
    }

    /** The value bytes, without header or padding. */
    protected abstract byte[] value(byte[] transactionId) throws AttributeException;

    public byte[] toBytes(byte[] transactionId) throws AttributeException {
        byte[] value = value(transactionId);
        ByteBuffer b = ByteBuffer.allocate(4 + (value.length + 3) / 4 * 4);
        b.putShort((short) type.getCode()).putShort((short) value.length).put(value);
        return b.array();
    }

    /**
     * The attribute of the given type from its value bytes, or null for a type this client does
     * not read.
     */
    public static Attribute decode(int code, byte[] value, byte[] transactionId) throws AttributeException {
        AttributeType type = AttributeType.valueOf(code);
        if (type == AttributeType.MappedAddress)
            return new MappedAddressAttribute(value, false, transactionId);
        if (type == AttributeType.XorMappedAddress)
            return new MappedAddressAttribute(value, true, transactionId);
        if (type == AttributeType.Software)
            return new SoftwareAttribute(new String(value, java.nio.charset.StandardCharsets.UTF_8));
        return null;
    }
}
