/*
 * Sends coupon text lines and a per-image line limit to the service hub's coupon image endpoint
 * and keeps the reply. getImagemCupom blocks on the call, so it runs off the main thread. It
 * returns null and stores requestResponse when the reply code is "000", and an ErroOdin otherwise.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ResultadoCupomRequest {

    private CupomImgResponse requestResponse;
    /**
     * Sent as given inside a CupomImgRequestBody, together with maxQtdLinhasPorImagem.
     */
    private List<String> linhasCupom;
    private Integer maxQtdLinhasPorImagem;

    public ResultadoCupomRequest(List<String> linhasCupom, Integer maxQtdLinhasPorImagem){
        this.linhasCupom = linhasCupom;
        this.maxQtdLinhasPorImagem = maxQtdLinhasPorImagem;
    }

    public ErroOdin getImagemCupom() {
        Call<CupomImgResponse> cupomCall;
        try {
            cupomCall = SportingApplication.getInstance().getServiceHubClient().getCouponImage(new CupomImgRequestBody(this.linhasCupom, this.maxQtdLinhasPorImagem));
        } catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }

        try {
            Response<CupomImgResponse> response = cupomCall.execute();
            CupomImgResponse resposta = response.body();
            // A null result is turned into an ErroOdin by parsing response.errorBody().bytes() as JSON.
            if (resposta == null) {
                Gson gson = new Gson();
                ErroOdin erro = gson.fromJson(new String(response.errorBody().bytes()), ErroOdin.class );
                // Unlike the reprint request, an error body that parses to null falls back to the
                // network retry error rather than code 001.
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            }

            // Any code other than "000" is returned with the server's message and leaves
            // requestResponse unchanged.
            if (resposta.getCodResposta().equals(new String("000"))) {
                this.requestResponse = resposta;
                Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());
                return null;
            }
            return new ErroOdin(resposta.getCodResposta(), resposta.getMensagem());

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public CupomImgResponse getRequestResponse() {
        return requestResponse;
    }
}
