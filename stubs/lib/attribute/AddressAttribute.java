/*
 * Stand-in for the STUN library (not served) that net.valnolia.StunClient was written against:
 * an attribute holding a transport address: reserved byte, family (1 = IPv4, 2 = IPv6), port and
 * address; the XOR form has port and address XORed with the magic cookie and transaction id
 * (RFC 5389 sections 15.1 and 15.2).
 */
package attribute;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import address.PublicAddress;

public abstract class AddressAttribute extends Attribute {
    static final int MAGIC_COOKIE = 0x2112A442;

    private final PublicAddress address;
    private final boolean xor;

    protected AddressAttribute(AttributeType type, PublicAddress address) {
        super(type);
        this.address = address;
        this.xor = type == AttributeType.XorMappedAddress;
    }

    protected AddressAttribute(AttributeType type, byte[] value, byte[] transactionId) throws AttributeException {
        super(type);
        this.xor = type == AttributeType.XorMappedAddress;
        if (value.length != 8 && value.length != 20)
            throw new AttributeException("Endereço de tamanho inválido: " + value.length);
        int family = value[1];
        if ((family == 1 && value.length != 8) || (family == 2 && value.length != 20) || family < 1 || family > 2)
            throw new AttributeException("Família de endereço inválida: " + family);
        ByteBuffer b = ByteBuffer.wrap(value);
        int port = b.getShort(2) & 0xffff;
        byte[] ip = new byte[value.length - 4];
        System.arraycopy(value, 4, ip, 0, ip.length);
        if (xor) {
            port ^= MAGIC_COOKIE >>> 16;
            byte[] mask = mask(transactionId);
            for (int i = 0; i < ip.length; i++)
                ip[i] ^= mask[i];
        }
        try {
            this.address = new PublicAddress(InetAddress.getByAddress(ip), port);
        } catch (UnknownHostException e) {
            throw new AttributeException(e.getMessage());
        }
    }

    /** Cookie then transaction id: the XOR mask of an address. */
    private static byte[] mask(byte[] transactionId) {
        return ByteBuffer.allocate(16).putInt(MAGIC_COOKIE).put(transactionId).array();
    }

    public PublicAddress getAddress() {
        return address;
    }

    @Override
    protected byte[] value(byte[] transactionId) {
        byte[] ip = address.getAddress().getAddress();
        int port = address.getPort();
        if (xor) {
            port ^= MAGIC_COOKIE >>> 16;
            byte[] mask = mask(transactionId);
            ip = ip.clone();
            for (int i = 0; i < ip.length; i++)
                ip[i] ^= mask[i];
        }
        return ByteBuffer.allocate(4 + ip.length).put((byte) 0).put((byte) (ip.length == 4 ? 1 : 2))
                .putShort((short) port).put(ip).array();
    }
}
