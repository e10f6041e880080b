/*
 * Lists the current user's promotions with a blocking call that takes no arguments. On success it
 * returns null and keeps the ListarPromocoesUsuarioResponse for getRequestResponse; any failure
 * comes back as an ErroOdin. The error handling follows the same steps as the other request
 * classes.
 */
package obnenia.sportingplay.info.cambistamobile.entities.promocoes;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ListarPromocoesUsuarioRequest {

    /**
     * Remains null until a call returns code "000".
     */
    private ListarPromocoesUsuarioResponse requestResponse;

    public ErroOdin transListarPromocoesUsuario() {
        Call<ListarPromocoesUsuarioResponse> call;

        try {
            // A NullPointerException from an uninitialized application or client is reported as
            // error "001".
            call = SportingApplication.getInstance().getServiceHubClient().getUserPromotions();
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response<ListarPromocoesUsuarioResponse> httpResponse = call.execute();
            ListarPromocoesUsuarioResponse response = httpResponse.body();
            // A null body means a non-success HTTP status. The error payload is decoded as
            // ErroOdin, or replaced by the retry error when decoding gives null.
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

        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();

        }
    }

    //getters
    public ListarPromocoesUsuarioResponse getRequestResponse() {
        return requestResponse;
    }
}
