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
 * Fetches the ranking of a zenbeza either by numeric id or by code string, chosen by the sign of
 * idZenbeza.
 */
public class ResultadoZenbezaRequest {

    private CupomResponse requestResponse;
    private Integer idZenbeza;
    private String idZenbezaStr;


    public ResultadoZenbezaRequest(Integer idZenbeza) {
        this.idZenbeza = idZenbeza;
    }

    /**
     * A null numeric idZenbeza throws while unboxing inside the try, so it is reported as code
     * "001".
     */
    public ErroOdin transGetRakingZenbeza() {
        Call<CupomResponse> call;

        try {
            // The String constructor sets idZenbeza to -1, which routes the call to the lookup by
            // code.
            if(this.idZenbeza >= 0) {
                call = SportingApplication.getInstance().getServiceHubClient().getZenbezaRanking(idZenbeza);
            } else {
                call = SportingApplication.getInstance().getServiceHubClient().getZenbezaRankingByCode(idZenbezaStr);
            }
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {

            Response response = call.execute();

            CupomResponse cupomResponse = (CupomResponse) response.body();

            // When body() gives null, the bytes from errorBody().bytes() are parsed as an ErroOdin.
            if (cupomResponse == null) {
                Gson gson = new Gson();
                String responseJSON = new String(response.errorBody().bytes());
                ErroOdin erro = gson.fromJson(responseJSON, ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else {
                if (cupomResponse.getCodResposta().equals(new String("000"))) {
                    requestResponse = cupomResponse;
                    Log.d((SportingApplication.getLogTag()), requestResponse.toString());
                    return null;
                } else {
                    return new ErroOdin(cupomResponse.getCodResposta(), cupomResponse.getMensagem());
                }
            }

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    /**
     * An empty code is replaced by "0". A null code throws NullPointerException at length().
     */
    public ResultadoZenbezaRequest(String idZenbezaStr) {
        this.idZenbeza = -1;
        if(idZenbezaStr.length() > 0){
            this.idZenbezaStr = idZenbezaStr;
        } else {
            this.idZenbezaStr = "0";
        }
    }

    public CupomResponse getRequestResponse() {
        return requestResponse;
    }
}
