package obnenia.sportingplay.info.cambistamobile.entities.impressaoqrcodeaffiliate;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.OkOdinResponse;

import com.google.gson.Gson;

import java.io.IOException;

import x9.b_2;
import x9.l_2;

/**
 * requestResponse is only filled after a call that answers "000". Otherwise it keeps its previous
 * value, which starts as null.
 */
public class FlagPrintQrCodeRequest {
    private OkOdinResponse requestResponse;

    /**
     * Returns null on success and an ErroOdin in every other case, so callers must test for null
     * before reading getRequestResponse.
     */
    public ErroOdin transFlagConfirmaImpressaoQrCode(){
        b_2<OkOdinResponse> transConfirmaImpressaoQrCode = null;
        try {
            transConfirmaImpressaoQrCode = SportingApplication.getInstance().getServiceHubClient().flagConfirmaImpressaoQrCode();
        }catch (NullPointerException ex){
            // If the call object can't be built, the result is the fixed code "001".
            return new ErroOdin("001","Tente Novamente");
        }
        try {
            l_2 transConfirmaImpressaoQrCodePerformed = transConfirmaImpressaoQrCode.p();
            OkOdinResponse transConfirmaImpressaoQrCodeResponse = (OkOdinResponse) transConfirmaImpressaoQrCodePerformed.a();
            if (transConfirmaImpressaoQrCodeResponse == null) {
                // When a() yields nothing, the bytes from d().f() are parsed as the error body.
                return new Gson().fromJson(new String(transConfirmaImpressaoQrCodePerformed.d().f()), ErroOdin.class);
            } else if (transConfirmaImpressaoQrCodeResponse.getCodResposta().equals(new String("000"))) {
                requestResponse = transConfirmaImpressaoQrCodeResponse;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                return null;
            }
            return new ErroOdin(transConfirmaImpressaoQrCodeResponse.getCodResposta(), transConfirmaImpressaoQrCodeResponse.getMensagem());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException.
        return ErroOdin.getTenteNovamenteNet();
    }

    public OkOdinResponse getRequestResponse() {
        return requestResponse;
    }
}
