/*
 * Holds one entry of the event list carried by ConsultaBilhetePremiadoResponse: primary and
 * secondary group names, event and sub-event names, a result string and two Integer amounts. It
 * has only plain getters and setters and a hand-written toString.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

public class DadosEventosBilhetePremiado {
    private String nomeGrupoPrimario;
    private String nomeGrupoSecundario;
    private String nomeEvento;
    /**
     * The field is spelled nomeSubevento, but its accessors are getNomeSubEvento and
     * setNomeSubEvento. Field-based mappers such as Gson match the field spelling, not the
     * accessor names.
     */
    private String nomeSubevento;
    private String resultado;
    /**
     * Both amounts are Integer, so they are null when the data leaves them out, and callers must
     * check before unboxing.
     */
    private Integer valorPago;
    private Integer retornoPossivel;

    //    <editor-fold defaultstate="collapsed" desc="Getters DadosEventosBilhetePremiado">
    public String getNomeEvento() {
        return nomeEvento;
    }

    public String getNomeGrupoPrimario() {
        return nomeGrupoPrimario;
    }

    public String getNomeGrupoSecundario() {
        return nomeGrupoSecundario;
    }

    /**
     * Returns the nomeSubevento field despite the different capitalisation in the method name.
     */
    public String getNomeSubEvento() {
        return nomeSubevento;
    }

    public String getResultado() {
        return resultado;
    }

    public Integer getRetornoPossivel() {
        return retornoPossivel;
    }

    public Integer getValorPago() {
        return valorPago;
    }
//    </editor-fold>

//    <editor-fold defaultstate="collapsed" desc="Setters DadosEventosBilhetePremiado">
    public void setNomeEvento(String nomeEvento) {
        this.nomeEvento = nomeEvento;
    }

    public void setNomeGrupoPrimario(String nomeGrupoPrimario) {
        this.nomeGrupoPrimario = nomeGrupoPrimario;
    }

    public void setNomeGrupoSecundario(String nomeGrupoSecundario) {
        this.nomeGrupoSecundario = nomeGrupoSecundario;
    }

    public void setNomeSubEvento(String nomeSubevento) {
        this.nomeSubevento = nomeSubevento;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public void setRetornoPossivel(Integer retornoPossivel) {
        this.retornoPossivel = retornoPossivel;
    }

    public void setValorPago(Integer valorPago) {
        this.valorPago = valorPago;
    }
//    </editor-fold>

    @Override
    public String toString() {
        // Builds the text by hand rather than with Gson. String fields are quoted and Integer
        // fields are not, and a null prints as the word null, so a missing event name shows as
        // nomeEvento='null'. The label nomeSubEvento here does not match the field spelling.
        return "DadosEventosBilhetePremiado{" +
                "nomeGrupoPrimario='" + nomeGrupoPrimario + '\'' +
                ", nomeGrupoSecundario='" + nomeGrupoSecundario + '\'' +
                ", nomeEvento='" + nomeEvento + '\'' +
                ", nomeSubEvento='" + nomeSubevento + '\'' +
                ", resultado='" + resultado + '\'' +
                ", valorPago=" + valorPago +
                ", retornoPossivel=" + retornoPossivel +
                '}';
    }
}
