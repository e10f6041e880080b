/*
 * Requests the movement guide for a date range and reports the outcome as an ErroOdin. On success
 * it stores the parsed CupomResponse for getRequestResponse and returns null; on failure it
 * returns the error and keeps no response.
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

public class GuiaMovimentoRequest {

    private String dataFim;
    private String dataInicio;
    private CupomResponse requestResponse;

    /**
     * Takes the end date first, yet the service call receives the start date first, so callers
     * must pass the end date and then the start date.
     */
    public GuiaMovimentoRequest(String dataFim, String dataInicio) {
        this.dataFim = dataFim;
        this.dataInicio = dataInicio;
    }

    public ErroOdin transGetGuiaMovimento(){
        Call<CupomResponse> call;

        try {
            call = SportingApplication.getInstance().getServiceHubClient().getMovementGuide(this.dataInicio, this.dataFim);
        } catch (NullPointerException e) {
            ErroOdin erHub = new ErroOdin("001", "Tente Novamente");

            return erHub;
        }

        try {
            // execute blocks the calling thread until the server answers.
            Response<CupomResponse> response = call.execute();

            CupomResponse temp = response.body();

            if (temp == null ){
                ErroOdin erHub = new Gson().fromJson(new String(response.errorBody().bytes()) , ErroOdin.class);

                // Falls back to code 001 when the error body is empty and Gson yields null.
                return erHub != null ? erHub : new ErroOdin("001", "Tente Novamente");
            }

            // Only code 000 keeps the response; any other code goes back with the server's
            // message.
            if (temp.getCodResposta().equals(new String("000"))) {
                this.requestResponse = temp;

                Log.d(SportingApplication.getLogTag(),this.requestResponse.toString());

            } else {
                return new ErroOdin(temp.getCodResposta(), temp.getMensagem());
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }


        return null;

    }

    public CupomResponse getRequestResponse() {
        return requestResponse;
    }
}
