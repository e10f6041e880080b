/*
 * Requests the payment-method list through one synchronous service-hub call and reports null on
 * success or an ErroOdin otherwise. The successful MetodoPagamentoResponse is kept for
 * getRequestResponse.
 */
package obnenia.sportingplay.info.cambistamobile.entities.metodoPagamento;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.MetodoPagamentoResponse;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ListarMetodosPagamentoRequest {

    private MetodoPagamentoResponse requestResponse;

    /**
     * Blocks on execute(). A NullPointerException while obtaining the call returns code "001"
     * before any request is made.
     */
    public ErroOdin listarMetodosPagamento() {
        Call<MetodoPagamentoResponse> arrayMetodoPagamento = null;
        try {
            arrayMetodoPagamento = SportingApplication.getInstance().getServiceHubClient().getPaymentMethods();
        } catch (NullPointerException ex) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response loginPerformed = arrayMetodoPagamento.execute();
            MetodoPagamentoResponse loginResponse = (MetodoPagamentoResponse) loginPerformed.body();

            if (loginResponse == null) {
                // When body() yields nothing, the bytes from errorBody().bytes() are read as an ErroOdin.
                ErroOdin erro = new Gson().fromJson(new String(loginPerformed.errorBody().bytes()), ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (loginResponse.getCodResposta().equals(new String("000"))) {
                requestResponse = loginResponse;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                return null;
            }
            return new ErroOdin(loginResponse.getCodResposta(), loginResponse.getMensagem());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, which is printed and replaced by the generic retry
        // error.
        return ErroOdin.getTenteNovamenteNet();
    }

    public MetodoPagamentoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestResponse(MetodoPagamentoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
