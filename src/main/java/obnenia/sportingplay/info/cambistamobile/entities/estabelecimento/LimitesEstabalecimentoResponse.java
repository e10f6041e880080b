/*
 * Daily limit figures for an establishment, read from the service reply, plus a usage percentage
 * derived from them. The result code and message used by LimitesEstabalecimentoRequest come from
 * ResponseDefaultOdin.
 */
package obnenia.sportingplay.info.cambistamobile.entities.estabelecimento;

import obnenia.sportingplay.info.cambistamobile.entities.ResponseDefaultOdin;

public class LimitesEstabalecimentoResponse extends ResponseDefaultOdin {
    private Float limiteDiarioCasado;
    private Float limiteDiarioGeral;
    private Float limiteDiarioSimples;
    private Boolean showLimitesSimplesCasado;
    private Float totalArrecadado;

    /**
     * Percentage of the general daily limit already collected, capped at 100 by the min and
     * truncated by the int cast. A total of 333 with a limit of 1000 gives 33, and a total of 1500
     * gives 100. A limit of 0 or less gives 0 instead of dividing by it. If either field is null,
     * unboxing throws NullPointerException.
     */
    public Integer getFatorUsoLimite(){
        Float total = Math.min(totalArrecadado,limiteDiarioGeral);
        return limiteDiarioGeral <= 0 ? 0:(int)(total/limiteDiarioGeral*100);
    }

    public Float getLimiteDiarioCasado() {
        return limiteDiarioCasado;
    }

    public Float getLimiteDiarioGeral() {
        return limiteDiarioGeral;
    }

    public Float getLimiteDiarioSimples() {
        return limiteDiarioSimples;
    }

    public Boolean getShowLimitesSimplesCasado() {
        return showLimitesSimplesCasado;
    }

    public Float getTotalArrecadado() {
        return totalArrecadado;
    }

    public void setLimiteDiarioCasado(Float limiteDiarioCasado) {
        this.limiteDiarioCasado = limiteDiarioCasado;
    }

    public void setLimiteDiarioGeral(Float limiteDiarioGeral) {
        this.limiteDiarioGeral = limiteDiarioGeral;
    }

    public void setLimiteDiarioSimples(Float limiteDiarioSimples) {
        this.limiteDiarioSimples = limiteDiarioSimples;
    }

    public void setShowLimitesSimplesCasado(Boolean showLimitesSimplesCasado) {
        this.showLimitesSimplesCasado = showLimitesSimplesCasado;
    }

    public void setTotalArrecadado(Float totalArrecadado) {
        this.totalArrecadado = totalArrecadado;
    }
}
