package app.bet.submit;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

/**
 * Contrato do fluxo de aposta.
 */
public interface ApostaView {
    /**
     * Registra a referência da view de comprovante para uso posterior.
     */
    void setComprovanteView(ComprovanteView comprovanteView);

    /**
     * Processa resultados de activities externas.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Envia o jogo informado para processamento.
     */
    void sendJogo(JogoBody jogoBody, boolean isSms);

    /**
     * Verifica se o texto informado pode ser processado para aposta.
     */
    boolean canProcess(String textoJogo);

    /**
     * Atualiza estado de confirmação da aposta em processamento.
     */
    void setConfirmed(Boolean confirmed);

    /**
     * Quantidade atual.
     */
    int getQuantidade();

    /**
     * Redefine estados internos.
     */
    void reset();

    /**
     * Finaliza o fluxo.
     */
    void finish();

    /**
     * Retorna a aposta de rifa atual.
     */
    ApostaRifa getApostaRifa();

    /**
     * Envia a aposta informada.
     */
    void enviarAposta(ApostaEnvioModel apostaRifa);

    /**
     * Abre o jogo a partir do texto e do tipo de jogo informados.
     */
    void abrirJogo(String texto, boolean lembrar, TipoJogo tipoJogo, boolean cotaOnLine);

    /**
     * Limpa os campos de entrada e palpites.
     */
    void limparCampos();

    /**
     * Recupera a aposta correspondente ao índice informado da lista.
     */
    Aposta getAposta(int i);

    /**
     * Atualiza o estado do fluxo.
     */
    void atualizarEstado();

    /**
     * Confirma a aposta.
     */
    void confirmarAposta();

    /**
     * Indica se a operação está autorizada.
     */
    Boolean getAutorizado();
}
