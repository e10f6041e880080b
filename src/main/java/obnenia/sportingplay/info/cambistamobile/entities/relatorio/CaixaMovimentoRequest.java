/*
 * Requests a cash-box movement report for a date range with a blocking call, keeping the reply on
 * success and returning null; otherwise it returns an ErroOdin. The flow matches the other request
 * classes, with one difference: only I/O and JSON parse exceptions are caught.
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

public class CaixaMovimentoRequest {

    private String dataFim;
    private String dataInicio;
    private boolean naoRetornaCupom;
    private CaixaMovimentoResponse requestResponse;

    /**
     * The constructor takes the end date first and the start date second. The dates are passed
     * through as strings, and no format is checked here.
     */
    public CaixaMovimentoRequest(String dataFim, String dataInicio) {
        this.dataFim = dataFim;
        this.dataInicio = dataInicio;
        // Always true, and no setter changes it, so every call sends this flag as true.
        this.naoRetornaCupom = true;
    }


    public ErroOdin transGetCaixaMovimento() {
        Call<CaixaMovimentoResponse> call;

        try {
            // The order of the arguments to the service differs from the constructor: start date
            // first, then end date.
            call = SportingApplication.getInstance().getServiceHubClient().getCashboxMovement(dataInicio, dataFim, naoRetornaCupom);
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response<CaixaMovimentoResponse> httpResponse = call.execute();
            CaixaMovimentoResponse response = httpResponse.body();
            // A null body means a non-success status. The error body is decoded as ErroOdin, with
            // the retry error used when decoding yields null.
            if(response==null) {
                // Trata erro
                Gson gson = new Gson();
                String erroTxt = new String(httpResponse.errorBody().bytes());
                ErroOdin erro = gson.fromJson(erroTxt, ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if(response.getCodResposta().equals(new String("000"))) {
                requestResponse = response;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                return null;
            } else {
                return new ErroOdin(response.getCodResposta(), response.getMensagem());
            }

        } catch (IOException | JsonParseException e) {
            // I/O failures and JSON parse failures are mapped to the retry error here.
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();

        }
    }

    //get e set

    public CaixaMovimentoResponse getRequestResponse() {
        return requestResponse;
    }
}
