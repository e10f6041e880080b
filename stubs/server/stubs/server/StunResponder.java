// Stand-in for the public STUN servers the app asks for its public address (UDP, RFC 5389; also the
// older RFC 3489 form without the magic cookie). It answers a Binding Request with a Binding Success
// Response carrying the address and port the request came from, as MAPPED-ADDRESS and, for RFC 5389
// requests, XOR-MAPPED-ADDRESS, SOFTWARE and FINGERPRINT. Anything else is ignored. One responder runs
// per JVM; starting it points the app at it through the system property cambista.stun.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public final class StunResponder {
    static final int BINDING_REQUEST = 0x0001;
    static final int BINDING_SUCCESS = 0x0101;
    static final int MAPPED_ADDRESS = 0x0001;
    static final int XOR_MAPPED_ADDRESS = 0x0020;
    static final int SOFTWARE = 0x8022;
    static final int FINGERPRINT = 0x8028;
    static final int MAGIC_COOKIE = 0x2112A442;

    private static StunResponder running;

    private final DatagramSocket socket;

    private StunResponder(DatagramSocket socket) {
        this.socket = socket;
        Thread t = new Thread(this::serve, "stun-responder");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the responder on the UDP port (any free one if taken or 0), or reuses the running one. */
    public static synchronized StunResponder start(int port) throws IOException {
        if (running == null || running.socket.isClosed()) {
            DatagramSocket socket;
            try {
                socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
            } catch (SocketException taken) {
                socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
            }
            running = new StunResponder(socket);
        }
        System.setProperty("cambista.stun", "127.0.0.1:" + running.port());
        return running;
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                byte[] reply = answer(buf, in.getLength(), in.getAddress(), in.getPort());
                if (reply != null) socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
            } catch (IOException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    /** The Binding Success Response to a request from addr:port, or null when the datagram isn't a Binding Request. */
    static byte[] answer(byte[] req, int len, InetAddress addr, int port) {
        if (len < 20 || (req[0] & 0xC0) != 0 || u16(req, 0) != BINDING_REQUEST || u16(req, 2) + 20 != len) return null;
        boolean rfc5389 = ((req[4] & 0xFF) << 24 | (req[5] & 0xFF) << 16 | (req[6] & 0xFF) << 8 | (req[7] & 0xFF)) == MAGIC_COOKIE;
        byte[] ip = addr.getAddress();
        ByteArrayOutputStream attrs = new ByteArrayOutputStream();
        attribute(attrs, MAPPED_ADDRESS, address(ip, port));
        if (rfc5389) {
            byte[] x = address(ip, port);
            // Port and address XORed with the magic cookie (and, for IPv6, the transaction id).
            for (int i = 2; i < 4; i++) x[i] ^= req[4 + (i - 2)];
            for (int i = 4; i < x.length; i++) x[i] ^= req[4 + (i - 4)];
            attribute(attrs, XOR_MAPPED_ADDRESS, x);
            attribute(attrs, SOFTWARE, "cambista stand-in".getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = attrs.toByteArray();
        int fingerprintLen = rfc5389 ? 8 : 0;
        byte[] msg = new byte[20 + body.length + fingerprintLen];
        msg[0] = (byte) (BINDING_SUCCESS >> 8);
        msg[1] = (byte) BINDING_SUCCESS;
        int length = body.length + fingerprintLen;
        msg[2] = (byte) (length >> 8);
        msg[3] = (byte) length;
        System.arraycopy(req, 4, msg, 4, 16);
        System.arraycopy(body, 0, msg, 20, body.length);
        if (rfc5389) {
            int at = 20 + body.length;
            CRC32 crc = new CRC32();
            crc.update(msg, 0, at);
            long value = crc.getValue() ^ 0x5354554EL;
            msg[at] = (byte) (FINGERPRINT >> 8);
            msg[at + 1] = (byte) FINGERPRINT;
            msg[at + 3] = 4;
            for (int i = 0; i < 4; i++) msg[at + 4 + i] = (byte) (value >> (24 - 8 * i));
        }
        return msg;
    }

    /** Address attribute value: reserved byte, family (1 IPv4, 2 IPv6), port, address. */
    private static byte[] address(byte[] ip, int port) {
        byte[] v = new byte[4 + ip.length];
        v[1] = (byte) (ip.length == 4 ? 1 : 2);
        v[2] = (byte) (port >> 8);
        v[3] = (byte) port;
        System.arraycopy(ip, 0, v, 4, ip.length);
        return v;
    }

    private static void attribute(ByteArrayOutputStream out, int type, byte[] value) {
        out.write(type >> 8);
        out.write(type);
        out.write(value.length >> 8);
        out.write(value.length);
        out.write(value, 0, value.length);
        for (int pad = value.length % 4; pad != 0 && pad < 4; pad++) out.write(0);
    }
}
