/*
 * Carries the pre-match sub-event response: a result code and message, event, championship and
 * sport ids, the event name and the nested modalidades list. getTimeCasa and getTimeFora derive
 * the two sides from nomeEvento, getMomentoEvento delegates to the first modalidade, and toString
 * serializes the whole tree with Gson.
 */
package obnenia.sportingplay.info.cambistamobile.entities.subEventosPrematch;

import com.google.gson.Gson;

import java.util.List;

public class SubEventosPreMatchResponse {

    private String codResposta;
    private Integer idCampeonato;
    private Integer idEvento;
    private Integer idTipoEsporte;
    private String mensagem;
    private List<SubEventosModalidades> modalidades;
    private String momentoEvento;
    private String nomeEvento;

    /**
     * Splits nomeEvento on the literal " x " and returns the first part, so "A x B" gives "A". A
     * name without the separator is returned whole. nomeEvento must be non-null.
     */
    public String getTimeCasa() {
        String[] timesC = nomeEvento.split(" x ");
        String[] times = new String[2];

        if (timesC.length < 2) {
            times[0] = timesC[0];
            times[1] = "";
        } else {
            times[0] = timesC[0];
            times[1] = timesC[1];
        }

        return times[0];
    }

    /**
     * Returns the second part of the same split. "A x B" gives "B", a name without " x " gives "",
     * and "A x B x C" gives "B".
     */
    public String getTimeFora() {
        String[] timesC = nomeEvento.split(" x ");
        String[] times = new String[2];

        if (timesC.length < 2) {
            times[0] = timesC[0];
            times[1] = "";
        } else {
            times[0] = timesC[0];
            times[1] = timesC[1];
        }

        return times[1];
    }

    public String getCodResposta() {
        return codResposta;
    }

    public Integer getIdCampeonato() {
        return idCampeonato;
    }

    public Integer getIdEvento() {
        return idEvento;
    }

    public Integer getIdTipoEsporte() {
        return idTipoEsporte;
    }

    public String getMensagem() {
        return mensagem;
    }

    public List<SubEventosModalidades> getModalidades() {
        return modalidades;
    }

    /**
     * Ignores the momentoEvento field and reads the first modalidade's value instead, so
     * modalidades must be non-null and non-empty.
     */
    public String getMomentoEvento() {
        return modalidades.get(0).getMomentoEvento();
    }

    public String getNomeEvento() {
        return nomeEvento;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setIdCampeonato(Integer idCampeonato) {
        this.idCampeonato = idCampeonato;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public void setIdTipoEsporte(Integer idTipoEsporte) {
        this.idTipoEsporte = idTipoEsporte;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setModalidades(List<SubEventosModalidades> modalidades) {
        this.modalidades = modalidades;
    }

    public void setNomeEvento(String nomeEvento) {
        this.nomeEvento = nomeEvento;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
