/*
 * Result of a manual day close, extending ResponseBase with four totals: counts of pules and of
 * cancellations, and the summed value of each. Every field defaults to zero until its setter
 * assigns it.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.fechamentodiamanual;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;

public class FechamentoDiaManualResponse extends ResponseBase {
    /**
     * The counts are held as longs, so a pule count of 12 and a cancellation count of 2 stay
     * separate and are never netted against each other.
     */
    private long sntQuantidadePules;
    private long sntQuantidadeCanc;
    /**
     * The monetary totals are doubles, so sums such as 10.10 plus 0.20 may carry floating-point
     * rounding.
     */
    private double numValorPules;
    private double numValorCanc;

    public double getNumValorCanc() {
        return numValorCanc;
    }

    public double getNumValorPules() {
        return numValorPules;
    }

    public long getSntQuantidadeCanc() {
        return sntQuantidadeCanc;
    }

    public long getSntQuantidadePules() {
        return sntQuantidadePules;
    }

    public void setNumValorCanc(double numValorCanc) {
        this.numValorCanc = numValorCanc;
    }

    public void setNumValorPules(double numValorPules) {
        this.numValorPules = numValorPules;
    }

    public void setSntQuantidadeCanc(long sntQuantidadeCanc) {
        this.sntQuantidadeCanc = sntQuantidadeCanc;
    }

    public void setSntQuantidadePules(long sntQuantidadePules) {
        this.sntQuantidadePules = sntQuantidadePules;
    }
}
