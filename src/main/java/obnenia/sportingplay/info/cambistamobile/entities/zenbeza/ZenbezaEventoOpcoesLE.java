package obnenia.sportingplay.info.cambistamobile.entities.zenbeza;

/**
 * Field names keep their capital letters; Gson output of ZenbezaEventosResponse uses them as JSON
 * keys.
 */
public class ZenbezaEventoOpcoesLE {

    private Integer IDTipoResultado;
    private String Resultado;

    public Integer getIDTipoResultado() {
        return IDTipoResultado;
    }

    public String getResultado() {
        return Resultado;
    }

    public void setIDTipoResultado(Integer IDTipoResultado) {
        this.IDTipoResultado = IDTipoResultado;
    }

    public void setResultado(String resultado) {
        this.Resultado = resultado;
    }
}
