/*
 * Asks the service hub client's getZenbezaDraft for one zenbeza and turns the outcome into an
 * ErroOdin. A failing HTTP exchange gives the parsed error body, or the generic retry error if
 * that parses to nothing. A body whose code is not "000" gives an ErroOdin with the server's code
 * and message.
 */
package obnenia.sportingplay.info.cambistamobile.entities.zenbeza;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CupomResponse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the draft of one zenbeza as a CupomResponse. A null result from transGetRascunhoZenbeza
 * means success.
 */
public class ZenbezaRascunhoRequest {

    private CupomResponse requestResponse;
    /**
     * Passed unchanged to getZenbezaDraft and never changed after construction, so each call asks
     * for the same zenbeza.
     */
    private Integer idZenbeza;


    public ZenbezaRascunhoRequest(Integer idZenbeza) {
        this.idZenbeza = idZenbeza;
    }

    public ErroOdin transGetRascunhoZenbeza() {
        Call<CupomResponse> call;

        try {
            call = SportingApplication.getInstance().getServiceHubClient().getZenbezaDraft(idZenbeza);
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            // execute blocks the calling thread until the HTTP exchange ends.
            Response response = call.execute();

            CupomResponse cupomResponse = (CupomResponse) response.body();

            // When body() gives null, errorBody().bytes() is taken as a JSON error body and parsed into ErroOdin.
            if (cupomResponse == null) {
                Gson gson = new Gson();
                String responseJSON = new String(response.errorBody().bytes());
                ErroOdin erro = gson.fromJson(responseJSON, ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else {
                if (cupomResponse.getCodResposta().equals(new String("000"))) {
                    // The stored response is kept across later calls, so a failing call leaves an
                    // earlier success readable through getRequestResponse.
                    requestResponse = cupomResponse;
                    Log.d((SportingApplication.getLogTag()), requestResponse.toString());
                    return null;
                } else {
                    return new ErroOdin(cupomResponse.getCodResposta(), cupomResponse.getMensagem());
                }
            }

        } catch (IOException | JsonParseException e) {
            // The stack trace is printed and the cause dropped; IOException and JsonParseException
            // both return the same generic error.
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public CupomResponse getRequestResponse(){
        return this.requestResponse;
    }
}
