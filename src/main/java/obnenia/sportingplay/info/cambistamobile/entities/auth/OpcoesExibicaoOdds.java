/*
 * Holds two display flags whose getters turn a null value into Boolean.FALSE, so callers can unbox
 * the result without a null check; the class has no setters.
 */
package obnenia.sportingplay.info.cambistamobile.entities.auth;

public class OpcoesExibicaoOdds {


    private Boolean showTotalMercados;
    private Boolean showTotalOdds;

    public OpcoesExibicaoOdds() {

    }

    public Boolean getShowTotalMercados() {
        return this.showTotalMercados == null ? Boolean.FALSE : this.showTotalMercados;
    }

    public Boolean getShowTotalOdds() {
        return this.showTotalOdds == null ? Boolean.FALSE : this.showTotalOdds;
    }

}
