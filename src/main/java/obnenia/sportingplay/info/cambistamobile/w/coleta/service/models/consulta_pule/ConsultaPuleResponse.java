/*
 * Result of the pule lookup. It carries three lists (Aposta, Extracao and ExtracaoDataAposta
 * entries) along with the operator, point, serial, date, security-code and client fields. It is a
 * plain holder: every value is set and read through accessors that do no validation or conversion.
 */
package obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consulta_pule;

import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;

import java.util.List;

public class ConsultaPuleResponse extends ResponseBase {
    /**
     * These three lists stay null until assigned, so code that iterates them must handle null. The
     * setters store the given list reference directly rather than copying it.
     */
    private List<Aposta> arrApostas;
    private List<Extracao> arrExtracao;
    private List<ExtracaoDataAposta> arrExtracaoData;
    private String chrCodigoOperador;
    private String chrCodigoPonto;
    private String chrSerial;
    /**
     * Both date values are kept as raw strings; nothing here parses or checks their format.
     */
    private String sdtDataHora;
    private String sdtDataJogo;
    private String vchCodigoSeguranca;
    private String vchNomeOperador;
    /**
     * Unlike the other fields, this name starts with a capital letter. The accessors getCliente_ID
     * and setCliente_ID are what reach it.
     */
    private long Cliente_ID;
    /**
     * As primitive longs, Cliente_ID and intNumeroPule read back as 0 when never set.
     */
    private long intNumeroPule;

    public List<Aposta> getArrApostas() {
        return arrApostas;
    }

    public List<Extracao> getArrExtracao() {
        return arrExtracao;
    }

    public List<ExtracaoDataAposta> getArrExtracaoData() {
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

    public long getCliente_ID() {
        return Cliente_ID;
    }

    public long getIntNumeroPule() {
        return intNumeroPule;
    }

    public String getSdtDataHora() {
        return sdtDataHora;
    }

    public String getSdtDataJogo() {
        return sdtDataJogo;
    }

    public String getVchCodigoSeguranca() {
        return vchCodigoSeguranca;
    }

    public String getVchNomeOperador() {
        return vchNomeOperador;
    }

    public void setArrApostas(List<Aposta> arrApostas) {
        this.arrApostas = arrApostas;
    }

    public void setArrExtracao(List<Extracao> arrExtracao) {
        this.arrExtracao = arrExtracao;
    }

    public void setArrExtracaoData(List<ExtracaoDataAposta> arrExtracaoData) {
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

    public void setCliente_ID(long cliente_ID) {
        // The parameter's lowercase name differs from the field's, so the assignment works without
        // this.
        Cliente_ID = cliente_ID;
    }

    public void setIntNumeroPule(long intNumeroPule) {
        this.intNumeroPule = intNumeroPule;
    }

    public void setSdtDataHora(String sdtDataHora) {
        this.sdtDataHora = sdtDataHora;
    }

    public void setSdtDataJogo(String sdtDataJogo) {
        this.sdtDataJogo = sdtDataJogo;
    }

    public void setVchCodigoSeguranca(String vchCodigoSeguranca) {
        this.vchCodigoSeguranca = vchCodigoSeguranca;
    }

    public void setVchNomeOperador(String vchNomeOperador) {
        this.vchNomeOperador = vchNomeOperador;
    }
}
