/*
 * Sends a payment body for a ticket to the service hub client's payPrizeTicket call and keeps the
 * reply when its code is "000". Each constructor forwards to the matching
 * PagamentoBilhetePremiadoBody constructor, so the body is built once, and only its ticket id can
 * change later through setIdBilhete. transPagarBilhetePremiado blocks and returns null on success
 * or an ErroOdin on failure. getPagamentoBilhetePremiadoResponse holds a value only after a
 * successful call.
 */
package obnenia.sportingplay.info.cambistamobile.entities.operacional;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.DadosUsuarioSolicitacaoImposto;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class PagamentoBilhetePremiadoRequest {
    /**
     * Every constructor assigns this, so it is never null, and getIdBilhete and setIdBilhete can
     * delegate to it without checks.
     */
    private PagamentoBilhetePremiadoBody requestBody;
    private PagamentoBilhetePremiadoResponse requestResponse;

    public PagamentoBilhetePremiadoRequest(Long idBilhete, String autenticacao, DadosUsuarioSolicitacaoImposto dadosUsuario, Integer methodType, String tipoChave) {
        this.requestBody = new PagamentoBilhetePremiadoBody(idBilhete, autenticacao, dadosUsuario, methodType, tipoChave);
    }

    public PagamentoBilhetePremiadoRequest(Long idBilhete, DadosUsuarioSolicitacaoImposto dadosUsuario, Integer methodType, String tipoChave) {
        this.requestBody = new PagamentoBilhetePremiadoBody(idBilhete, dadosUsuario, methodType, tipoChave);
    }

    public PagamentoBilhetePremiadoRequest(Long idBilhete, String autenticacao){
        this.requestBody= new PagamentoBilhetePremiadoBody(idBilhete,autenticacao);
    }

    public PagamentoBilhetePremiadoRequest(Long idBilhete){
        this.requestBody = new PagamentoBilhetePremiadoBody(idBilhete);
    }

    public ErroOdin transPagarBilhetePremiado() {
        Call<PagamentoBilhetePremiadoResponse> call = null;
        try {
            // The body object is passed as it stands, so a ticket id changed through setIdBilhete
            // before this call is the one sent.
            call=SportingApplication.getInstance().getServiceHubClient().payPrizeTicket(requestBody);
        }catch (NullPointerException e){
            // A null anywhere in the getInstance chain becomes a generic "001" error before any
            // network work starts.
            return new ErroOdin("001","Tente Novamente");
        }
        //Faço a chamada e insiro nesse response
        try {
            Response response = call.execute();
            PagamentoBilhetePremiadoResponse result = (PagamentoBilhetePremiadoResponse) response.body();
            if (result == null) {//Deu ruim
                // An error body that is not JSON throws JsonParseException, which the catch below
                // handles together with IOException.
                ErroOdin erro = new Gson().fromJson(new String(response.errorBody().bytes()), ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else {//Deu bom
                // Only "000" counts as success. Unlike the prize lookup, code "138" is returned as
                // an error here.
                if (result.getCodResposta().equals(new String("000"))) {
                    requestResponse = result;
                    Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                    return null;
                }else {
                    return new ErroOdin(result.getCodResposta(), result.getMensagem());
                }
            }

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            // Network failures and unreadable error bodies both yield the same retry error.
            return ErroOdin.getTenteNovamenteNet();
        }
    }

//    <editor-fold defaultstate="collapsed" desc="Getters e Setters PagamentoBilhetePremiadoRequest">
    public Long getIdBilhete() {
        return requestBody.getIdBilhete();
    }

    public PagamentoBilhetePremiadoResponse getPagamentoBilhetePremiadoResponse() {
        return requestResponse;
    }

    public void setIdBilhete(Long idBilhete) {
        requestBody.setIdBilhete(idBilhete);
    }
//    </editor-fold>
}
