/*
 * Plain holder pairing an integer id with a description text through getters and setters, with no
 * checks, defaults or derived values.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.model;

public class TipoEnvioComprovante {
    private int TipoEnvioComprovante_ID;
    private String vchDescricao;

    public int getTipoEnvioComprovante_ID() {
        return TipoEnvioComprovante_ID;
    }

    public void setTipoEnvioComprovante_ID(int tipoEnvioComprovante_ID) {
        TipoEnvioComprovante_ID = tipoEnvioComprovante_ID;
    }

    public String getVchDescricao() {
        return vchDescricao;
    }

    public void setVchDescricao(String vchDescricao) {
        this.vchDescricao = vchDescricao;
    }
}
