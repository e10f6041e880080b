/*
 * Carries one submission of bets: the list of Aposta items and their total value, plus optionally
 * the Extracao list, a draw date, a pule number, a security code and the rateiaPorExtracao flag.
 * Each of the three constructors fills a different subset of these fields. The rest stay at Java
 * defaults (null, 0 or false), so callers must know which constructor built an instance before
 * relying on a field. Lists are stored by reference, so later changes the caller makes to a passed
 * list show up here.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;

import java.util.Date;
import java.util.List;

public class ApostaEnvioModel {

    /**
     * Kept exactly as passed; nothing here checks it against the values of the bets in lstAposta.
     */
    private double numValorTotal;
    private List<Aposta> lstAposta;
    private List<Extracao> lstExtracao;
    private String strCodigoSeguranca;
    private long intNumeroPule;
    private Date sdtDataExtracao;

    public boolean isRateiaPorExtracao() {
        return rateiaPorExtracao;
    }

    public void setRateiaPorExtracao(boolean rateiaPorExtracao) {
        this.rateiaPorExtracao = rateiaPorExtracao;
    }

    private boolean rateiaPorExtracao;

    public Date getSdtDataExtracao() {
        return sdtDataExtracao;
    }

    public void setSdtDataExtracao(Date sdtDataExtracao) {
        this.sdtDataExtracao = sdtDataExtracao;
    }

    public String getStrCodigoSeguranca() {
        return strCodigoSeguranca;
    }

    public void setStrCodigoSeguranca(String strCodigoSeguranca) {
        this.strCodigoSeguranca = strCodigoSeguranca;
    }

    public long getIntNumeroPule() {
        return intNumeroPule;
    }

    public void setIntNumeroPule(long intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    /**
     * Leaves intNumeroPule at 0 and strCodigoSeguranca null.
     */
    public ApostaEnvioModel(double numValorTotal, Date sdtDataExtracao, List<Aposta> lstAposta, List<Extracao> lstExtracao, boolean rateiaPorExtracao) {
        this.numValorTotal = numValorTotal;
        this.sdtDataExtracao = sdtDataExtracao;
        this.lstAposta = lstAposta;
        this.lstExtracao = lstExtracao;
        this.rateiaPorExtracao = rateiaPorExtracao;
    }

    /**
     * Leaves lstExtracao, sdtDataExtracao and strCodigoSeguranca null, intNumeroPule 0 and
     * rateiaPorExtracao false.
     */
    public ApostaEnvioModel(double numValorTotal, List<Aposta> lstAposta) {
        this.numValorTotal = numValorTotal;
        this.lstAposta = lstAposta;
    }

    /**
     * Sets rateiaPorExtracao to false explicitly and never sets sdtDataExtracao, which stays null.
     */
    public ApostaEnvioModel(double numValorTotal, long intNumeroPule, List<Aposta> lstAposta, List<Extracao> lstExtracao, String strCodigoSeguranca) {
        this.numValorTotal = numValorTotal;
        this.lstAposta = lstAposta;
        this.lstExtracao = lstExtracao;
        this.rateiaPorExtracao = false;
        this.intNumeroPule = intNumeroPule;
        this.strCodigoSeguranca = strCodigoSeguranca;
    }

    public List<Extracao> getLstExtracao() {
        return lstExtracao;
    }

    public void setLstExtracao(List<Extracao> lstExtracao) {
        this.lstExtracao = lstExtracao;
    }

    public List<Aposta> getLstAposta() {
        return lstAposta;
    }

    public void setLstAposta(List<Aposta> lstAposta) {
        this.lstAposta = lstAposta;
    }

    public double getNumValorTotal() {
        return numValorTotal;
    }

    public void setNumValorTotal(double numValorTotal) {
        this.numValorTotal = numValorTotal;
    }

}
