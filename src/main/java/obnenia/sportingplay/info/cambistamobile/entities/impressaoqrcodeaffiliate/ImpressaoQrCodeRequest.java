/*
 * Retrieves a response holding limites and qrcode sections in one synchronous service-hub call,
 * returning null on success and an ErroOdin otherwise. A successful ImpressaoQrCodeResponse is
 * stored through setRequestResponse, so the caller reads it after a null result.
 */
package obnenia.sportingplay.info.cambistamobile.entities.impressaoqrcodeaffiliate;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ImpressaoQrCodeRequest {

    private ImpressaoQrCodeResponse requestResponse;

    /**
     * Blocks on execute(). The result is one of these: "001" when the client chain hits null, the
     * parsed error body, the server's own non-"000" code and message, the generic retry error, or
     * null with the response stored.
     */
    public ErroOdin transGetImpressaoQrCode() {
        Call<ImpressaoQrCodeResponse> transImpressaoQrCode = null;
        try {
            transImpressaoQrCode = SportingApplication.getInstance().getServiceHubClient().getAffiliateQrCode();
        } catch (NullPointerException ex) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response transImpressaoQrCodePerformed = transImpressaoQrCode.execute();
            ImpressaoQrCodeResponse transImpressaoQrCodeResponse = (ImpressaoQrCodeResponse) transImpressaoQrCodePerformed.body();

            if (transImpressaoQrCodeResponse == null) {
                // With no typed body, the bytes from errorBody().bytes() are decoded with the platform charset
                // and read as an ErroOdin.
                ErroOdin erro = new Gson().fromJson(new String(transImpressaoQrCodePerformed.errorBody().bytes()), ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (transImpressaoQrCodeResponse.getCodResposta().equals(new String("000"))) {
                // The stored response changes only here, so after a failure getRequestResponse
                // still returns the last success, or null if there was none.
                setRequestResponse(transImpressaoQrCodeResponse);
                Log.d(SportingApplication.getLogTag(), getRequestResponse().toString());
                return null;
            }
            return new ErroOdin(transImpressaoQrCodeResponse.getCodResposta(), transImpressaoQrCodeResponse.getMensagem());
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        // Only an IOException or an unreadable error body leads here.
        return ErroOdin.getTenteNovamenteNet();
    }

    public ImpressaoQrCodeResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestResponse(ImpressaoQrCodeResponse requestResponse) {
        this.requestResponse = requestResponse;
    }
}
