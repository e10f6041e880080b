/*
 * Confirms a PIN print by sending a transaction id through confirmPinPrint and blocking for the
 * reply. Returns an ErroOdin: null on code 000, with the OkOdinResponse kept for
 * getRequestResponse; otherwise the server's code and message, or a retry error.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ConfirmaImpressaoPinRequest {
    private OkOdinResponse requestResponse;
    private ConfirmaImpressaoPinBody requestBody;

    /**
     * Builds the body here, so each request object targets one transaction id.
     */
    public ConfirmaImpressaoPinRequest(Integer idTransacao) {
        requestBody = new ConfirmaImpressaoPinBody(idTransacao);
    }

    /**
     * Blocking. I/O and JSON parse failures become the retry error; other runtime exceptions
     * reach the caller.
     */
    public ErroOdin transConfirmarImpressaoPin() {
        Call<OkOdinResponse> call = null;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().confirmPinPrint(requestBody);
        }
        catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response<OkOdinResponse> response = call.execute();
            OkOdinResponse res = response.body();
            if (res == null) {
                // A null body means an HTTP error; its error body is parsed, and the retry error
                // is used when parsing gives null.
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
                // Any code other than 000 is passed through unchanged, with no cart update.
                return new ErroOdin(res.getCodResposta(), res.getMensagem());
            }
        }
        catch (IOException | JsonParseException ex) {
            ex.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public OkOdinResponse getRequestResponse() {
        return requestResponse;
    }
}
