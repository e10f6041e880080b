/*
 * Runs one synchronous service-hub call and turns its outcome into a return value: null on
 * success, or an ErroOdin describing the failure. On success the OkOdinResponse is kept in
 * requestResponse and exposed by getRequestResponse, so callers should read it only after a null
 * result.
 */
package obnenia.sportingplay.info.cambistamobile.entities.impressaoqrcodeaffiliate;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class FlagPrintQrCodeRequest {
    private OkOdinResponse requestResponse;

    /**
     * execute() blocks the calling thread until a response or an I/O error arrives.
     */
    public ErroOdin transFlagConfirmaImpressaoQrCode(){
        Call<OkOdinResponse> transConfirmaImpressaoQrCode = null;
        try {
            transConfirmaImpressaoQrCode = SportingApplication.getInstance().getServiceHubClient().printAffiliateQrCode();
        }catch (NullPointerException ex){
            return new ErroOdin("001","Tente Novamente");
        }
        try {
            Response transConfirmaImpressaoQrCodePerformed = transConfirmaImpressaoQrCode.execute();
            OkOdinResponse transConfirmaImpressaoQrCodeResponse = (OkOdinResponse) transConfirmaImpressaoQrCodePerformed.body();
            if (transConfirmaImpressaoQrCodeResponse == null) {
                // When body() yields nothing, the bytes from errorBody().bytes() are parsed as the error body.
                ErroOdin erro = new Gson().fromJson(new String(transConfirmaImpressaoQrCodePerformed.errorBody().bytes()), ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (transConfirmaImpressaoQrCodeResponse.getCodResposta().equals(new String("000"))) {
                // Only this branch writes the field, so a failed call leaves any earlier
                // successful response in place.
                requestResponse = transConfirmaImpressaoQrCodeResponse;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                return null;
            }
            // A body with a code other than "000" passes the server's code and message through
            // unchanged.
            return new ErroOdin(transConfirmaImpressaoQrCodeResponse.getCodResposta(), transConfirmaImpressaoQrCodeResponse.getMensagem());
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException or an unreadable error body.
        return ErroOdin.getTenteNovamenteNet();
    }

    public OkOdinResponse getRequestResponse() {
        return requestResponse;
    }
}
