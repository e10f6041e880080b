/*
 * Serializable mutable holder of four strings, set through a four-argument constructor or through
 * setters and returned unchanged.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities;

import java.io.Serializable;

public class MensagemProgramadaMobile implements Serializable {

    /**
     * Java serialization checks this fixed version id on read; changing it makes previously
     * serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 50132260515L;

    private String vchMensagem;
    private String vchURL;
    /**
     * Kept as an unparsed String, so nothing here checks its format.
     */
    private String chrHorarioMensagem;
    private String vchMensagemAntecipada;

    /**
     * All four parameters are Strings, so the argument order is the only thing that ties each
     * value to its field.
     */
    public MensagemProgramadaMobile(String vchMensagem, String vchURL, String chrHorarioMensagem, String vchMensagemAntecipada) {
        this.vchMensagem = vchMensagem;
        this.vchURL = vchURL;
        this.chrHorarioMensagem = chrHorarioMensagem;
        this.vchMensagemAntecipada = vchMensagemAntecipada;
    }

    public MensagemProgramadaMobile() {
    }

    public String getChrHorarioMensagem() {
        return chrHorarioMensagem;
    }

    public String getVchMensagem() {
        return this.vchMensagem;
    }

    public String getVchMensagemAntecipada() {
        return vchMensagemAntecipada;
    }

    public String getVchURL() {
        return vchURL;
    }

    public void setChrHorarioMensagem(String chrHorarioMensagem) {
        this.chrHorarioMensagem = chrHorarioMensagem;
    }

    public void setVchMensagem(String vchMensagem) {
        this.vchMensagem = vchMensagem;
    }

    public void setVchMensagemAntecipada(String vchMensagemAntecipada) {
        this.vchMensagemAntecipada = vchMensagemAntecipada;
    }

    public void setVchURL(String vchURL) {
        this.vchURL = vchURL;
    }
}
