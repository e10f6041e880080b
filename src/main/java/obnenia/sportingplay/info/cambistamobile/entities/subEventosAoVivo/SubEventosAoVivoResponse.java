/*
 * Parsed body of the live sub-events call: a response code and message, event details such as
 * name, score and timing, and the list of modalities. Besides plain accessors, it derives the home
 * and away team names from nomeEvento and the two score halves from placar. toString serializes
 * the whole object to JSON with Gson.
 */
package obnenia.sportingplay.info.cambistamobile.entities.subEventosAoVivo;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SubEventosAoVivoResponse {

    private String codResposta;

    /**
     * Package-private, unlike the other fields. getMomentoEvento reads its first entry, so that
     * call needs a non-empty list.
     */
    ArrayList<SubEventosAoVivoModalidades> modalidades;

    private String mensagem;

    private String nomeEvento;

    private String horario;

    private String placar;

    private Integer idCampeonato;

    private Integer idEvento;

    private String periodo;

    private String tipoPeriodo;

    private String tempoDecorrido;

    private String tempoDecorridoMin;

    //GET´S E SET´S
    public String getCodResposta() {
        return codResposta;
    }

    public String getHorario() {
        return horario;
    }

    public Integer getIdEvento() {
        return idEvento;
    }

    public String getMensagem() {
        return mensagem;
    }

    public ArrayList<SubEventosAoVivoModalidades> getModalidades() {
        return modalidades;
    }

    /**
     * Takes the moment from the first modality only. A null or empty list makes this throw.
     */
    public String getMomentoEvento() {
        return modalidades.get(0).getMomentoEvento();
    }

    public String getNomeEvento() {
        return nomeEvento;
    }

    public String getPeriodo() {
        return periodo;
    }

    public String getPlacar() {
        return placar;
    }

    public String getTempoDecorrido() {
        return tempoDecorrido;
    }

    public String getTempoDecorridoMin() {
        return tempoDecorridoMin;
    }

    public void setCodResposta(String codResposta) {
        this.codResposta = codResposta;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public void setIdEvento(Integer idEvento) {
        this.idEvento = idEvento;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setModalidades(ArrayList<SubEventosAoVivoModalidades> modalidades) {
        this.modalidades = modalidades;
    }

    public void setNomeEvento(String nomeEvento) {
        this.nomeEvento = nomeEvento;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public void setPlacar(String placar) {
        this.placar = placar;
    }


    public void setTempoDecorrido(String tempoDecorrido) {
        this.tempoDecorrido = tempoDecorrido;
    }

    public void setTempoDecorridoMin(String tempoDecorridoMin) {
        this.tempoDecorridoMin = tempoDecorridoMin;
    }

    // nomeEvento has the form "home x away"; a missing away team yields ""
    public String getTimeCasa() {
        String[] timesSplit = nomeEvento.split(" x ");
        // split always returns at least one element, so index 0 exists. "A x B" gives ["A", "B"],
        // while "A" alone gets its second slot padded to "".
        timesSplit = timesSplit.length < 2 ? new String[]{timesSplit[0], ""} : new String[]{timesSplit[0], timesSplit[1]};
        return timesSplit[0];
    }

    public String getTimeFora()
    {
        // Uses the same split as getTimeCasa. For "A x B x C" the third part is dropped and "B" is
        // returned.
        String[] timesSplit = nomeEvento.split(" x ");
        timesSplit = timesSplit.length < 2 ? new String[]{timesSplit[0], ""} : new String[]{timesSplit[0], timesSplit[1]};
        return timesSplit[1];
    }

    public String getPlacarCasa(){
        // placar is read as "home:away", so "2:1" gives "2".
        String[] placarSplit = placar.split(":");
        return placarSplit[0];
    }

    public String getPlacarFora(){
        // For "2:1" this returns "1". A score without a colon splits into a single element, so
        // reading index 1 throws ArrayIndexOutOfBoundsException.
        String[] placarSplit = placar.split(":");
        return placarSplit[1];
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
