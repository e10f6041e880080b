/*
 * Fetches the details of one promotion by id with a blocking call through the service hub client.
 * On success it stores the reply and returns null; on failure it returns an ErroOdin. Call
 * transDetalhePromocao first, then read getRequestResponse. Because execute blocks the calling
 * thread, the call belongs off the UI thread.
 */
package obnenia.sportingplay.info.cambistamobile.entities.promocoes;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class DetalharPromocaoRequest {

    private String idPromocao;
    private DadosPromocao requestResponse;

    // Construtor

    public DetalharPromocaoRequest(String idPromocao) {
        this.idPromocao = idPromocao;
    }

    // request buscar promoção

    public ErroOdin transDetalhePromocao() {
        Call<DadosPromocao> call;

        try {
            // If the application instance or its client is not ready, the resulting
            // NullPointerException becomes error "001".
            call = SportingApplication.getInstance().getServiceHubClient().getPromotion(idPromocao);
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response<DadosPromocao> httpResponse = call.execute();
            DadosPromocao response = httpResponse.body();
            // A null body means the server answered with a non-success status. The error body is
            // parsed as ErroOdin JSON, and an empty body parses to null, so the generic retry
            // error is used instead.
            if(response==null) {
                // Trata erro
                Gson gson = new Gson();
                String erroTxt = new String(httpResponse.errorBody().bytes());
                ErroOdin erro = gson.fromJson(erroTxt, ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if(response.getCodResposta().equals(new String("000"))) {

                // Set only on success, so after a failure this keeps whatever it held before.
                requestResponse = response;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                return null;

            } else {
                return new ErroOdin(response.getCodResposta(), response.getMensagem());
            }

        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();

        }
    }

    //Getters and setters

    public String getIdPromocao() {
        return idPromocao;
    }

    public DadosPromocao getRequestResponse() {
        return requestResponse;
    }

    public void setIdPromocao(String idPromocao) {
        this.idPromocao = idPromocao;
    }
}
