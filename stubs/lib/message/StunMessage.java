/*
 * Stand-in for the STUN library (not served) that net.valnolia.StunClient was written against:
 * a STUN message (RFC 5389 section 6): 20-byte header with type, attribute length, the magic
 * cookie 0x2112A442 and a 96-bit transaction id, then the attributes.
 */
package message;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import attribute.Attribute;
import attribute.AttributeException;
import attribute.AttributeType;

public class StunMessage {
    private static final int MAGIC_COOKIE = 0x2112A442;
    private static final int HEADER = 20;

    private MessageType type;
    private byte[] transactionId = new byte[12];
    private final Map<AttributeType, Attribute> attributes = new LinkedHashMap<>();

    /** An empty message, answering no request. */
    public StunMessage() {
    }

    public StunMessage(MessageType type) {
        this.type = type;
    }

    public void generateTransactionId() {
        new SecureRandom().nextBytes(transactionId);
    }

    public void addAttribute(Attribute attribute) {
        attributes.put(attribute.getType(), attribute);
    }

    public Attribute getAttribute(AttributeType type) {
        if (type == AttributeType.MappedAddress && !attributes.containsKey(type))
            return attributes.get(AttributeType.XorMappedAddress);
        return attributes.get(type);
    }

    public MessageType getType() {
        return type;
    }

    public byte[] getTransactionId() {
        return transactionId.clone();
    }

    public byte[] toBytes() throws AttributeException {
        ByteBuffer body = ByteBuffer.allocate(65515);
        for (Attribute a : attributes.values())
            body.put(a.toBytes(transactionId));
        return ByteBuffer.allocate(HEADER + body.position()).putShort((short) type.getCode())
                .putShort((short) body.position()).putInt(MAGIC_COOKIE).put(transactionId)
                .put(body.array(), 0, body.position()).array();
    }

    /** A success or error response of the same method carrying the request's transaction id. */
    public boolean isResponseTo(StunMessage request) {
        return type != null && type != MessageType.BindingRequest && request.type == MessageType.BindingRequest
                && Arrays.equals(transactionId, request.transactionId);
    }

    /**
     * Checks the header of a received datagram: top two bits zero, magic cookie, and an attribute
     * length that is a multiple of 4 and fits in the bytes. data may be longer than the message.
     */
    public void validate(byte[] data) throws MessageException {
        if (data.length < HEADER)
            throw new MessageException("Mensagem curta demais");
        ByteBuffer b = ByteBuffer.wrap(data);
        int length = b.getShort(2) & 0xffff;
        if ((data[0] & 0xc0) != 0 || b.getInt(4) != MAGIC_COOKIE || length % 4 != 0 || HEADER + length > data.length)
            throw new MessageException("Mensagem STUN inválida");
    }

    /**
     * Reads the message at the start of data, which may be longer (a whole receive buffer).
     * Attributes of other types are skipped.
     */
    public static StunMessage decode(byte[] data) throws MessageException, AttributeException {
        new StunMessage().validate(data);
        ByteBuffer b = ByteBuffer.wrap(data);
        StunMessage m = new StunMessage(MessageType.valueOf(b.getShort() & 0xffff));
        int end = HEADER + (b.getShort() & 0xffff);
        b.getInt();
        b.get(m.transactionId);
        while (b.position() + 4 <= end) {
            int code = b.getShort() & 0xffff;
            int length = b.getShort() & 0xffff;
            if (b.position() + length > end)
                throw new MessageException("Atributo além do fim da mensagem");
            byte[] value = new byte[length];
            b.get(value);
            b.position(b.position() + (4 - length % 4) % 4);
            Attribute a = Attribute.decode(code, value, m.transactionId);
            if (a != null)
                m.attributes.put(a.getType(), a);
        }
        return m;
    }
}
