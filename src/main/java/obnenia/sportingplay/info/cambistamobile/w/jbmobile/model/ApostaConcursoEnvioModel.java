/*
 * Holds a batch of bets with a total value, an optional list of ConcursoData, a ticket number and
 * a code string. The constructors set only the bets, the total and, in one case, the contest list,
 * so intNumeroPule stays 0 and strCodigoSeguranca stays null until their setters run. The total is
 * taken as given and is not computed from the bets.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;

import java.util.List;

public class ApostaConcursoEnvioModel {
    private List<Aposta> lstAposta;
    private long intNumeroPule;
    private double numValorTotal;
    private String strCodigoSeguranca;
    private List<ConcursoData> lstConcursoData;

    /**
     * Stores both lists by reference, so later changes to them show through this object.
     */
    public ApostaConcursoEnvioModel(double numValorTotal, List<Aposta> lstAposta, List<ConcursoData> lstConcursoData){
        this.lstAposta = lstAposta;
        this.lstConcursoData = lstConcursoData;
        this.numValorTotal = numValorTotal;
    }

    /**
     * Leaves lstConcursoData null, so getLstConcursoData returns null unless setLstConcursoData is
     * called.
     */
    public ApostaConcursoEnvioModel(double numValorTotal, List<Aposta> lstAposta){
        this.lstAposta = lstAposta;
        this.numValorTotal = numValorTotal;
    }

    public List<Aposta> getLstAposta() {
        return lstAposta;
    }

    public void setLstAposta(List<Aposta> lstAposta) {
        this.lstAposta = lstAposta;
    }

    public long getIntNumeroPule() {
        return intNumeroPule;
    }

    public void setIntNumeroPule(long intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public double getNumValorTotal() {
        return numValorTotal;
    }

    public void setNumValorTotal(double numValorTotal) {
        this.numValorTotal = numValorTotal;
    }

    public List<ConcursoData> getLstConcursoData() {
        return lstConcursoData;
    }

    public void setLstConcursoData(List<ConcursoData> lstConcursoData) {
        this.lstConcursoData = lstConcursoData;
    }

    /**
     * Null until setStrCodigoSeguranca is called, since neither constructor assigns it.
     */
    public String getStrCodigoSeguranca() {
        return strCodigoSeguranca;
    }

    public void setStrCodigoSeguranca(String strCodigoSeguranca) {
        this.strCodigoSeguranca = strCodigoSeguranca;
    }
}
