/*
 * Fetches a receipt for reprinting from the service hub: the call without a ticket id when
 * idBilhete is 0, otherwise the one for that ticket. transGetReimpressaoBilhete runs the call
 * synchronously. When the reply code is "000" it stores the body in requestResponse and returns
 * null; otherwise it returns an ErroOdin. getRequestResponse is filled only after a successful
 * call.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CupomResponse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ReimpressaoBilheteRequest {
    private CupomResponse requestResponse;
    private Long idBilhete;

    public ReimpressaoBilheteRequest() {
        // 0 selects the call made without a ticket id.
        idBilhete = 0L;
    }

    public ReimpressaoBilheteRequest(Long idBilhete) {
        this.idBilhete = idBilhete;
    }

    /**
     * Blocks on Call.execute, so it must run off the Android main thread; a null result means
     * success.
     */
    public ErroOdin transGetReimpressaoBilhete() {
        Call<CupomResponse> cupomCall;
        // A null idBilhete fails unboxing here and is reported as the generic retry error, the
        // same as a missing client.
        try {

            if(idBilhete == 0L){
                cupomCall = SportingApplication.getInstance().getServiceHubClient().getReprintReceipt();
            }else{
                cupomCall = SportingApplication.getInstance().getServiceHubClient().getReprintReceiptByTicket(idBilhete);
            }
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response<CupomResponse> response = cupomCall.execute();
            CupomResponse resposta = response.body();
            // A null result is turned into an ErroOdin by parsing response.errorBody().bytes() as JSON.
            if (resposta == null) {
                Gson gson = new Gson();
                // An empty error body makes Gson return null, which is handled next; malformed
                // JSON throws JsonParseException, caught below.
                ErroOdin erro = gson.fromJson(new String(response.errorBody().bytes()), ErroOdin.class );
                if (erro == null) {
                    return new ErroOdin("001", "Tente Novamente");
                }
                return erro;
            }

            // Only "000" counts as success; any other code and message from the server are passed
            // back.
            if (resposta.getCodResposta().equals(new String("000"))) {
                this.requestResponse = resposta;
                Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());
                return null;
            }
            return new ErroOdin(resposta.getCodResposta(), resposta.getMensagem());

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            // Network and parse failures map to the shared network retry error.
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public CupomResponse getRequestResponse() {
        return requestResponse;
    }
}
