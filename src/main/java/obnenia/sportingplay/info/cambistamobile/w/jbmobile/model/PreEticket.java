/*
 * Bean holding counts, two totals, several identifying strings, a list of nested ExtracaoData
 * entries and a list of Aposta values, each reached through getters and setters. Nothing here
 * derives valorTotal, numValorApostas or the counts from the lists, so they change only through
 * their setters.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreEticket {
    private int intQtdConcursos;
    private int sntQuantidadeApostas;
    private double valorTotal;
    private double numValorApostas;
    private String vchPreTicket;
    private String sdtDataHora;
    private String Cliente_ID;
    private String dtmCadastro;
    private String chrSerial;
    private String chrCodigoOperador;
    private String chrCodigoPonto;

    /**
     * Starts as an empty ArrayList, so getArrExtracaoData is non-null unless setArrExtracaoData is
     * given null. The getter returns this live list, so adding to it changes this object.
     */
    private List<ExtracaoData> arrExtracaoData = new ArrayList<>();
    /**
     * Unlike arrExtracaoData, this starts null, so getArrApostas returns null until setArrApostas
     * is called.
     */
    private List<Aposta> arrApostas;

    /**
     * Returns the stored reference, not a copy.
     */
    public List<Aposta> getArrApostas() {
        return arrApostas;
    }

    public void setArrApostas(List<Aposta> arrApostas) {
        this.arrApostas = arrApostas;
    }

    public List<ExtracaoData> getArrExtracaoData() {
        return arrExtracaoData;
    }

    public String getChrCodigoOperador() {
        return chrCodigoOperador;
    }

    public String getChrCodigoPonto() {
        return chrCodigoPonto;
    }

    public String getChrSerial() {
        return chrSerial;
    }

    public String getCliente_ID() {
        return Cliente_ID;
    }

    public String getDtmCadastro() {
        return dtmCadastro;
    }

    public int getIntQtdConcursos() {
        return intQtdConcursos;
    }

    public double getNumValorApostas() {
        return numValorApostas;
    }

    public String getSdtDataHora() {
        return sdtDataHora;
    }

    public int getSntQuantidadeApostas() {
        return sntQuantidadeApostas;
    }

    public double getValorTotal() {
        return valorTotal;
    }

    public String getVchPreTicket() {
        return vchPreTicket;
    }

    public void setArrExtracaoData(List<ExtracaoData> arrExtracaoData) {
        this.arrExtracaoData = arrExtracaoData;
    }

    public void setChrCodigoOperador(String chrCodigoOperador) {
        this.chrCodigoOperador = chrCodigoOperador;
    }

    public void setChrCodigoPonto(String chrCodigoPonto) {
        this.chrCodigoPonto = chrCodigoPonto;
    }

    public void setChrSerial(String chrSerial) {
        this.chrSerial = chrSerial;
    }

    public void setCliente_ID(String Cliente_ID) {
        this.Cliente_ID = Cliente_ID;
    }

    public void setDtmCadastro(String dtmCadastro) {
        this.dtmCadastro = dtmCadastro;
    }

    public void setIntQtdConcursos(int intQtdConcursos) {
        this.intQtdConcursos = intQtdConcursos;
    }

    public void setNumValorApostas(double numValorApostas) {
        this.numValorApostas = numValorApostas;
    }

    public void setSdtDataHora(String sdtDataHora) {
        this.sdtDataHora = sdtDataHora;
    }

    public void setSntQuantidadeApostas(int sntQuantidadeApostas) {
        this.sntQuantidadeApostas = sntQuantidadeApostas;
    }

    public void setValorTotal(double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setVchPreTicket(String vchPreTicket) {
        this.vchPreTicket = vchPreTicket;
    }

    /**
     * Static nested class marked Serializable, so its instances can go through Java serialization
     * even though the enclosing PreEticket does not implement it. All seven fields are public ints
     * or Strings.
     */
    public static class ExtracaoData implements Serializable {
        public int ConcursoData_ID;
        public int intNumeroConcurso;
        public String sdtData;
        public String vcHorarioSorteio;
        public int tnyExtracao;
        public int sntConcurso;
        public int intNumeroSorteio;
    }
}
