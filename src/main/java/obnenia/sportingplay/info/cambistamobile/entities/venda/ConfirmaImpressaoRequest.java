/*
 * Confirms the printing of a ticket by sending a ConfirmaImpressaoBody through confirmPrint and
 * blocking for the reply. Three constructors choose how much of the body is filled: the ticket id
 * alone, or with the pending-removal flag and payment data, optionally with an e-ticket. Errors
 * come back as ErroOdin values built from the server's code and message, from the parsed error
 * body, or as the retry error.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.paymentCheckout.PaymentCheckoutBody;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ConfirmaImpressaoRequest {
    private OkOdinResponse requestResponse;
    private ConfirmaImpressaoBody requestBody;


    /**
     * Only idBilhete is set; the other body fields stay null.
     */
    public ConfirmaImpressaoRequest(Long idBilhete) {
        requestBody = new ConfirmaImpressaoBody(idBilhete);
    }

    /**
     * Blocking. I/O and JSON parse failures become the retry error; other runtime exceptions
     * reach the caller. Null means success, with the reply kept in requestResponse.
     */
    public ErroOdin transConfirmaImpressao() {
        Call<OkOdinResponse> call = null;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().confirmPrint(requestBody);
        }
        catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response<OkOdinResponse> response = call.execute();
            OkOdinResponse res = response.body();
            // An HTTP error gives no body; the error body is parsed, and a null parse result falls
            // back to the retry error.
            if (res == null) {
                String jStr = new String(response.errorBody().bytes());
                Gson gson = new Gson();
                ErroOdin erro = gson.fromJson(jStr, ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            }
            else if (res.getCodResposta().equals(new String("000"))) {
                requestResponse = res;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                return null;
            }
            else {
                return new ErroOdin(res.getCodResposta(), res.getMensagem());
            }
        }
        catch (IOException | JsonParseException ex) {
            ex.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    /**
     * Same as the four-argument form, except that the body's eticket is set to an empty string.
     */
    public ConfirmaImpressaoRequest(Long idBilhete, Boolean removerPendencia, PaymentCheckoutBody dadosPayment) {
        requestBody = new ConfirmaImpressaoBody(idBilhete, removerPendencia, dadosPayment);
    }

    public ConfirmaImpressaoRequest(Long idBilhete, Boolean removerPendencia, PaymentCheckoutBody dadosPayment, String eticket) {

        requestBody = new ConfirmaImpressaoBody(idBilhete, removerPendencia, dadosPayment, eticket);
    }

    public OkOdinResponse getRequestResponse() {
        return requestResponse;
    }
}
