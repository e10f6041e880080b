/*
 * Declares the calls a raffle bet screen makes on its presenter. A RifaBetView is attached with
 * setView and released with detachView. The remaining methods take typed numbers, validate them,
 * build the ApostaRifa, and carry the bet through payment and sending.
 */
package rifa.presenter;

import android.content.Intent;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

/**
 * Raffle bet operations driven by the screen that takes the raffle numbers.
 */
public interface RifaBetContract {
    void setView(RifaBetView view);
    void setFlag(Boolean flag);
    int getContextoInicial();
    void atualizarTela();
    void detachView();
    void revalidarNumeros();
    ApostaRifa getApostaRifa();
    void atualizarNumeros();
    /**
     * Starts a new bet for the given pule number.
     */
    void iniciarAposta(long numeroPule);
    void processarNumero(String entrada, boolean bitSurpresinha, TipoJogo tipoJogo, boolean bitEnterPressed);
    Aposta multiplicarPremios(int multiplicador);
    void validarNumeros();
    void confirmarAposta(ApostaEnvioModel apostaEnvio);
    void onPaymentResult(int paymentType, int resultCode, Intent data);
    /**
     * isReenvio marks a second send of a JogoBody, the same type RifaBetView.onResendRequested
     * hands to the screen with its message.
     */
    void enviarJogo(JogoBody jogoBody, boolean isReenvio);
    boolean isFlag();
    boolean verificarSenha(String senha);
}
