/*
 * Gson target for this reply: the inherited OkOdinResponse fields plus two nested objects, each
 * mapped by field name.
 */
package obnenia.sportingplay.info.cambistamobile.entities.impressaoqrcodeaffiliate;

import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;

import java.util.ArrayList;

/**
 * Extends OkOdinResponse so callers can test codResposta and mensagem; the coupon lines are
 * OkOdinResponse's own (Gson refuses a second field of the same JSON name).
 */
public class ImpressaoQrCodeResponse extends OkOdinResponse {
    /**
     * Null when the reply has no limites object, so check it before reading the counters.
     */
    private Limites limites;
    /**
     * Unannotated, so the JSON key must be spelled qrcode, all in lower case.
     */
    private QrCode qrcode;

    public Limites getLimites() {
        return limites;
    }

    public QrCode getQrcode() {
        return qrcode;
    }

    public void setLimites(Limites limites) {
        this.limites = limites;
    }

    public void setQrcode(QrCode qrcode) {
        this.qrcode = qrcode;
    }

    /**
     * Both counters are primitive, so a missing key reads as 0 rather than null.
     */
    public static class Limites {
        private int limiteDiario;
        private int totalImpresso;

        public int getLimiteDiario() {
            return limiteDiario;
        }

        public int getTotalImpresso() {
            return totalImpresso;
        }

        public void setLimiteDiario(int limiteDiario) {
            this.limiteDiario = limiteDiario;
        }

        public void setTotalImpresso(int totalImpresso) {
            this.totalImpresso = totalImpresso;
        }
    }

    public static class QrCode{

        /**
         * Returned as received; this class neither checks nor completes the link.
         */
        private String link;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
