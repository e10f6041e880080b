// Stand-in for the PIX charges behind the SportingPlay and bingo payment calls (see SportingPlay, Bingo):
// the BR Code (EMV QR payload) a charge shows, and the status a charge has. A charge stays unpaid until
// its payer pays it (pagar: the bettor's bank, PixBank, or a test in the bettor's place), and expires after its TTL.
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class Pix {
    static final int AGUARDANDO = 1;
    static final int PAGO = 4;
    static final int EXPIRADO = 5;

    private Pix() {
    }

    static int status(JsonObject charge, long now) {
        long expira = SpUtil.num(charge, "expira", Long.MAX_VALUE);
        if (charge.has("pagoEm")) return PAGO;
        return now > expira ? EXPIRADO : AGUARDANDO;
    }

    /** The payer pays a charge that is still waiting; false when it had expired or was paid. */
    static boolean pagar(JsonObject charge, long now) {
        if (status(charge, now) != AGUARDANDO) return false;
        charge.addProperty("pagoEm", now);
        return true;
    }

    static String nome(int status) {
        return status == PAGO ? "Pago" : status == EXPIRADO ? "Expirado" : "Aguardando pagamento";
    }

    private static String field(String id, String value) {
        return id + String.format(Locale.ROOT, "%02d", value.length()) + value;
    }

    /** The transaction id a charge's BR Code carries for its invoice (letters and digits, at most 25). */
    static String txid(String invoice) {
        String txid = invoice.replaceAll("[^A-Za-z0-9]", "");
        return txid.length() > 25 ? txid.substring(0, 25) : txid;
    }

    /** A static-key PIX payload for the amount, with the invoice as its transaction id. */
    static String emv(String recebedor, long cents, String invoice) {
        String txid = txid(invoice);
        String nome = recebedor.length() > 25 ? recebedor.substring(0, 25) : recebedor;
        String payload = field("00", "01")
                + field("26", field("00", "br.gov.bcb.pix") + field("01", "pix@" + nome.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "") + ".example"))
                + field("52", "0000")
                + field("53", "986")
                + field("54", String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100))
                + field("58", "BR")
                + field("59", nome)
                + field("60", "SAO PAULO")
                + field("62", field("05", txid))
                + "6304";
        return payload + String.format(Locale.ROOT, "%04X", crc16(payload.getBytes(StandardCharsets.UTF_8)));
    }

    /** CRC-16/CCITT-FALSE, as the BR Code's field 63 asks. */
    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                crc &= 0xFFFF;
            }
        }
        return crc;
    }
}
