/*
 * Holds two strings, the longs sntFatorAdcional and sntTipoJogo, and a boxed id that can be null.
 * The factor field has two getter and setter pairs, spelled Adcional and Adicional, and both read
 * and write the same field, so either spelling sees changes made through the other.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoJogoPremioFixo {
    private Long id;
    private String vchPremioFixo;
    private String vchDescImpressao;
    /**
     * The single storage behind both spellings of the factor accessors.
     */
    private long sntFatorAdcional;
    private long sntTipoJogo;

    public TipoJogoPremioFixo(Long id, String vchPremioFixo, String vchDescImpressao, long sntFatorAdcional, long sntTipoJogo) {
        this.id = id;
        this.vchPremioFixo = vchPremioFixo;
        this.vchDescImpressao = vchDescImpressao;
        this.sntFatorAdcional = sntFatorAdcional;
        this.sntTipoJogo = sntTipoJogo;
    }

    public TipoJogoPremioFixo() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the same field as getSntFatorAdicional.
     */
    public long getSntFatorAdcional() {
        return sntFatorAdcional;
    }

    public long getSntFatorAdicional() {
        return sntFatorAdcional;
    }

    public long getSntTipoJogo() {
        return sntTipoJogo;
    }

    public String getVchDescImpressao() {
        return vchDescImpressao;
    }

    public String getVchPremioFixo() {
        return vchPremioFixo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSntFatorAdcional(long sntFatorAdcional) {
        this.sntFatorAdcional = sntFatorAdcional;
    }

    /**
     * Writes the same field as setSntFatorAdcional; after setSntFatorAdicional(5),
     * getSntFatorAdcional() returns 5.
     */
    public void setSntFatorAdicional(long sntFatorAdicional) {
        this.sntFatorAdcional = sntFatorAdicional;
    }

    public void setSntTipoJogo(long sntTipoJogo) {
        this.sntTipoJogo = sntTipoJogo;
    }

    public void setVchDescImpressao(String vchDescImpressao) {
        this.vchDescImpressao = vchDescImpressao;
    }

    public void setVchPremioFixo(String vchPremioFixo) {
        this.vchPremioFixo = vchPremioFixo;
    }

}
