/*
 * Stand-in for the STUN library (not served) that net.valnolia.StunClient was written against:
 * the attribute types it reads or writes, with their RFC 5389 codes.
 */
package attribute;

public enum AttributeType {
    MappedAddress(0x0001),
    XorMappedAddress(0x0020),
    Software(0x8022);

    private final int code;

    AttributeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The type of a code, or null for a type this client does not read. */
    public static AttributeType valueOf(int code) {
        for (AttributeType t : values())
            if (t.code == code)
                return t;
        return null;
    }
}
