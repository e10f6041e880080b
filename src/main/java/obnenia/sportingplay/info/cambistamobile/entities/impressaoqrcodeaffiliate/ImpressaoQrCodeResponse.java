package obnenia.sportingplay.info.cambistamobile.entities.impressaoqrcodeaffiliate;

import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;

import java.util.ArrayList;

/**
 * Extends OkOdinResponse so callers can test codResposta and mensagem. It overrides the
 * coupon-line accessors to use its own field, so OkOdinResponse-typed calls reach this list.
 */
public class ImpressaoQrCodeResponse extends OkOdinResponse {
    private ArrayList<String> linhasCupom;
    private Limites limites;
    private QrCode qrcode;

    public Limites getLimites() {
        return limites;
    }

    @Override
    public ArrayList<String> getLinhasCupom() {
        return linhasCupom;
    }

    public QrCode getQrcode() {
        return qrcode;
    }

    public void setLimites(Limites limites) {
        this.limites = limites;
    }

    @Override
    public void setLinhasCupom(ArrayList<String> linhasCupom) {
        this.linhasCupom = linhasCupom;
    }

    public void setQrcode(QrCode qrcode) {
        this.qrcode = qrcode;
    }

    /**
     * Both counts are 0 when missing from the JSON.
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

    /**
     * link stays null if the payload has no qrcode link.
     */
    public static class QrCode{

        private String link;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
