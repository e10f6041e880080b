// Stand-in for the bettor's bank paying a PIX charge of SportingPlay or bingo, whose BR Code the app shows:
// GET /pix/<txid> shows the charge (txid: the transaction id in the BR Code's field 62-05) and /pix/<txid>/pagar
// pays it, as /MobileWeb/Pix/<invoice>/pagar does for the JB gateway's charges (MobileWeb).
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;

public class PixBank implements Family {
    private final SportingPlay sp;
    private final Bingo bingo;

    PixBank(SportingPlay sp, Bingo bingo) {
        this.sp = sp;
        this.bingo = bingo;
    }

    @Override
    public boolean handle(Exchange ex) throws IOException {
        if (!ex.path.startsWith("/pix/")) return false;
        String txid = ex.path.substring("/pix/".length());
        boolean pagar = txid.endsWith("/pagar");
        if (pagar) txid = txid.substring(0, txid.length() - "/pagar".length());
        JsonObject charge = sp.cobranca(txid);
        boolean doBingo = charge == null;
        if (doBingo) charge = bingo.cobranca(txid);
        if (charge == null) {
            ex.html(MobileWeb.pagina("PIX", "<p class=\"erro\">Cobrança " + MobileWeb.esc(txid) + " não encontrada.</p>", ""));
            return true;
        }
        String aviso = "";
        if (pagar) {
            String emv = SpUtil.str(charge, "emv");
            boolean pago = doBingo ? bingo.pagar(emv) : sp.pagar(emv);
            aviso = pago ? "<p>Pagamento confirmado.</p>" : "<p class=\"erro\">Cobrança expirada ou já paga.</p>";
        }
        int status = Pix.status(charge, System.currentTimeMillis());
        String corpo = aviso + "<p>Cobrança " + MobileWeb.esc(txid) + "</p><p>Valor: R$ " + SpUtil.money(SpUtil.num(charge, "valor", 0)) + "</p><p>"
                + Pix.nome(status) + "</p>" + (status == Pix.AGUARDANDO ? "<p><a href=\"/pix/" + MobileWeb.esc(txid) + "/pagar\">Pagar</a></p>" : "");
        ex.html(MobileWeb.pagina("PIX", corpo, ""));
        return true;
    }
}
