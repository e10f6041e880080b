/*
 * Stand-in for the STUN library (not served) that net.valnolia.StunClient was written against:
 * the Binding message types, with their RFC 5389 codes (method 0x001 with the request, success
 * and error classes).
 */
package message;

public enum MessageType {
    BindingRequest(0x0001),
    BindingSuccessResponse(0x0101),
    BindingErrorResponse(0x0111);

    private final int code;

    MessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static MessageType valueOf(int code) throws MessageException {
        for (MessageType t : values())
            if (t.code == code)
                return t;
        throw new MessageException("Tipo de mensagem desconhecido: " + code);
    }
}
