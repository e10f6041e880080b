/*
 * Fetches a results table for a date range through a Retrofit call and reports the outcome as an
 * ErroOdin, where null means success. The constructor stores the range. transGetTabelaResultado
 * runs the blocking call and, on success, keeps the parsed CupomResponse for getRequestResponse,
 * so callers should check the returned error before reading it.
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

public class TabelaResultadosRequest {
    private String dataFim;
    private String dataInicio;
    /**
     * Set only when the server answers with code "000". It stays null before the call and after
     * any failure.
     */
    private CupomResponse requestResponse;

    public TabelaResultadosRequest(String dataFim, String dataInicio) {
        this.dataFim = dataFim;
        this.dataInicio = dataInicio;
    }

    public ErroOdin transGetTabelaResultado() {

        Call<CupomResponse> odinCall;
        try {
            // The start date is passed first here, although the constructor takes the end date
            // first. A NullPointerException anywhere in this chain is caught and reported as a
            // "001" error.
            odinCall = SportingApplication.getInstance().getServiceHubClient().getResultsTable(dataInicio, dataFim);
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            // execute() blocks the calling thread until the response arrives, so this must not run
            // on the Android main thread.
            Response<CupomResponse> responseOdin = odinCall.execute();

            CupomResponse request_response = responseOdin.body();
            // A null body is treated as an error response and its error body is parsed as an
            // ErroOdin. An empty error body makes Gson return null, which falls back to the "001"
            // error.
            if (request_response == null) {
                String erroBody = new String(responseOdin.errorBody().bytes());
                ErroOdin erroOdin = new Gson().fromJson(erroBody, ErroOdin.class);
                if (erroOdin == null) {
                    erroOdin = new ErroOdin("001", "Tente Novamente");
                }
                return erroOdin;
            }

            // Only code "000" counts as success. Any other code is passed back with the server's
            // message.
            if (request_response.getCodResposta().equals(new String("000"))) {
                requestResponse = request_response;
                Log.d(SportingApplication.getLogTag(),requestResponse.toString());
                return null;
            }
            else {
                return new ErroOdin(request_response.getCodResposta(),request_response.getMensagem());
            }

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }

    }

    public CupomResponse getRequestResponse() {
        return requestResponse;
    }
}
