/*
 * Contract for the presenter of the jogo screen. It covers saving, sending and printing a bet
 * (salvarAposta, enviarAposta, imprimirComprovante), lookups of concursos, sorteios, the game name
 * and the locality config, and validation of bets, values and the send model. It also covers
 * screen state through onActivityResult, confirmarJogo, resetarJogo and setProcessando.
 */
package app.jogo;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoSorteio;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaConcursoEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.util.List;

public interface JogoPresenter {

    /**
     * Receives the game code, the total value, the bets and the chosen concursos together with the
     * game message text.
     */
    void salvarAposta(long chrCodigoJogo, double valorTotal, List<Aposta> listaApostas,
                      List<ConcursoData> listaConcursos, String strMensagemJogo);

    void enviarAposta(ApostaConcursoEnvioModel apostaEnvioModel);

    void imprimirComprovante(Comprovante comprovante);

    ConfiguracaoLocalidade getConfiguracaoLocalidade();

    long getUltimaPule();

    List<ConcursoData> findConcursosDisponiveis(ConcursoData concursoData, List<ConcursoSorteio> sorteios);

    String getNomeTipoJogo(long chrCodigoJogo);

    List<ConcursoSorteio> getSorteios(ConcursoData concursoData);

    int contarApostas(List<Aposta> apostas);

    boolean validarApostas(List<Aposta> apostas);

    List<ConcursoData> findConcursosPorJogo(long jogoId);

    /**
     * Same shape as Android's Activity.onActivityResult, so the screen can forward results it
     * receives.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Takes the request body to confirm, plus a flag saying whether the confirmation comes from a
     * dialog.
     */
    void confirmarJogo(JogoBody jogoBody, boolean isDialog);

    void resetarJogo();

    void setProcessando(Boolean isProcessando);

    boolean validarEnvio(ApostaConcursoEnvioModel enviar);

    boolean possuiPendencias();

    boolean validarValor(List<Aposta> apostas, double valorTotal);
}
