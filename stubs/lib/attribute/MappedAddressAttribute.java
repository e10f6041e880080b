/*
 * Stand-in for the STUN library (not served) that net.valnolia.StunClient was written against:
 * the MAPPED-ADDRESS attribute, the address the server saw the request come from. An
 * XOR-MAPPED-ADDRESS in the reply is read into it as well (RFC 5389 sections 15.1 and 15.2).
 */
package attribute;

import address.PublicAddress;

public class MappedAddressAttribute extends AddressAttribute {
    public MappedAddressAttribute(PublicAddress address) {
        super(AttributeType.MappedAddress, address);
    }

    MappedAddressAttribute(byte[] value, boolean xor, byte[] transactionId) throws AttributeException {
        super(xor ? AttributeType.XorMappedAddress : AttributeType.MappedAddress, value, transactionId);
    }
}
