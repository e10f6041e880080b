/*
 * Holds a boxed id that can be null, a primitive long TipoEnvioComprovante_ID and a description
 * string, set all at once or field by field with no validation.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

public class TipoEnvioComprovante {
    /**
     * The empty constructor leaves this null, whereas TipoEnvioComprovante_ID defaults to 0.
     */
    private Long id;
    private long TipoEnvioComprovante_ID;
    private String vchDescricao;

    public TipoEnvioComprovante(Long id, long TipoEnvioComprovante_ID, String vchDescricao) {
        this.id = id;
        this.TipoEnvioComprovante_ID = TipoEnvioComprovante_ID;
        this.vchDescricao = vchDescricao;
    }

    public TipoEnvioComprovante() {
    }

    public Long getId() {
        return id;
    }

    public long getTipoEnvioComprovante_ID() {
        return TipoEnvioComprovante_ID;
    }

    public String getVchDescricao() {
        return vchDescricao;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTipoEnvioComprovante_ID(long TipoEnvioComprovante_ID) {
        this.TipoEnvioComprovante_ID = TipoEnvioComprovante_ID;
    }

    public void setVchDescricao(String vchDescricao) {
        this.vchDescricao = vchDescricao;
    }
}
