/*
 * Fetches the full details of one ticket by its id through the application's service client and
 * reports the outcome as an ErroOdin. transListagemBilhetes runs the call synchronously and
 * returns null on success, after which getRequestResponse holds the parsed details. On failure it
 * returns an error and leaves the stored response unchanged.
 */
package obnenia.sportingplay.info.cambistamobile.entities.relatorio;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class DetalhesBilhetesUsuarioRequest {
    private Long idBilhete;

    private DetalhesBilhetesUsuarioResponse requestResponse;

    public DetalhesBilhetesUsuarioRequest(Long idBilhete) {
        this.idBilhete = idBilhete;
    }

    /**
     * Blocks the calling thread on call.execute(). A NullPointerException thrown while building
     * the call becomes error 001.
     */
    public ErroOdin transListagemBilhetes(){
        Call<DetalhesBilhetesUsuarioResponse> call;

        try {
            call = SportingApplication.getInstance().getServiceHubClient().getTicketDetails(this.idBilhete);
        } catch (NullPointerException e) {
            ErroOdin erHub = new ErroOdin("001", "Tente Novamente");

            return erHub;
        }

        try {
            Response<DetalhesBilhetesUsuarioResponse> response = call.execute();

            DetalhesBilhetesUsuarioResponse temp = response.body();

            if (temp == null ){
                // With no body, the error body is read as ErroOdin JSON; Gson returns null for an
                // empty body, and the fallback below covers that case.
                ErroOdin erHub = new Gson().fromJson(new String(response.errorBody().bytes()) , ErroOdin.class);
                if (erHub == null) {
                    erHub = new ErroOdin("001", "Tente Novamente");
                }

                return erHub;
            }

            // Only response code 000 counts as success; any other code is returned together with
            // the server's message.
            if (temp.getCodResposta().equals(new String("000"))) {
                this.requestResponse = temp;

                Log.d(SportingApplication.getLogTag(),this.requestResponse.toString());

            } else {
                return new ErroOdin(temp.getCodResposta(), temp.getMensagem());
            }
        } catch (IOException | JsonParseException e) {
            // Network failures and malformed JSON both map to the generic network retry error.
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }


        return null;
    }

    public DetalhesBilhetesUsuarioResponse getRequestResponse() {
        return requestResponse;
    }
}
