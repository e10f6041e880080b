package app.bet.submit;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

/**
 * Contrato de tela utilizado pelo fluxo de comprovante de jogos.
 */
public interface ComprovanteView {
    /**
     * Obtém o contexto atual da tela.
     */
    Context getContext();

    /**
     * Exibe mensagem de alerta.
     */
    void mostrarAlerta(String titulo);

    /**
     * Valor total atual.
     */
    double getTotalValue();

    /**
     * Volta ao apostador.
     */
    void voltar();

    /**
     * Reenvia um jogo.
     */
    void reenviarJogo(String codigoJogo, JogoBody jogo);

    /**
     * Limpa o comprovante atual.
     */
    void limparComprovante();

    /**
     * Compartilha uma aposta.
     */
    void compartilharAposta(Aposta aposta);

    /**
     * Imprime o comprovante da aposta informada.
     */
    void imprimirAposta(Aposta aposta);

    /**
     * Controla exibição do loader/progresso.
     */
    void showLoader(boolean exibir);

    /**
     * Exibe mensagem de erro com código.
     */
    void showError(String mensagem, int codigo);

    /**
     * Fecha a tela/dialog atual.
     */
    void dismiss();

    /**
     * Exibe dialog de confirmação.
     */
    void showConfirmDialog(String titulo, String mensagem, boolean titleVisibility, Runnable ok, Runnable nope);

    /**
     * Exibe o número em digitação.
     */
    void exibirNumero(String mensagem);

    /**
     * Pede o multiplicador da aposta informada antes da impressão.
     */
    void selecionarSorteio(Aposta aposta);

    /**
     * Exibe comprovante já montado.
     */
    void showReceipt(ReceiptPrinter printer);

    /**
     * Exibe mensagem de erro.
     */
    void showError2(String response);
}
