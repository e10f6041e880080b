/*
 * Sends the hashb body through the service client's authorizeNewWinBet call, blocks for the reply,
 * and returns an ErroOdin where null means success. On code 000 the CarrinhoResponse is kept for
 * getRequestResponse. On code 116 the server's odds are first copied into the application-wide
 * cart. Failures, from a null client to network errors, come back as ErroOdin values.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class AutorizarNovoGanhoBilheteRequest {
    private CarrinhoResponse requestResponse;
    private AutorizarNovoGanhoBilheteBody requestBody;

    public AutorizarNovoGanhoBilheteRequest(AutorizarNovoGanhoBilheteBody body) {
        requestBody = body;
    }

    /**
     * For each server item, finds the local cart item with the same sub-event and option ids and
     * overwrites its odds when they differ. The inner loop stops only after an update, so an equal
     * match keeps scanning. The possible return is recomputed once at the end, even when nothing
     * changed.
     */
    private void AtualizarCotacaoCarrinho(CarrinhoResponse response) {
        for (DadosItemCarrinho carrinhoOdin : response.getCarrinho().getItens()) {
            for (DadosItemCarrinho itemCarrinho : SportingApplication.getCart().getItens()) {
                if (itemCarrinho.getIdSubEvento().equals(carrinhoOdin.getIdSubEvento()) &&
                        itemCarrinho.getIdOpcao().equals(carrinhoOdin.getIdOpcao())) {
                    if (!itemCarrinho.getCotacao().equals(carrinhoOdin.getCotacao())) {
                        itemCarrinho.setCotacao(carrinhoOdin.getCotacao());
                        break;
                    }
                }
            }
        }
        SportingApplication.getCart().recalcularRetornoPossivel();
    }

    public ErroOdin transAutorizarNovoGanhoBilhete() {
        Call<CarrinhoResponse> call = null;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().authorizeNewWinBet(requestBody);
        }
        catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response<CarrinhoResponse> response = call.execute();
            CarrinhoResponse res = response.body();
            // An HTTP error leaves body null; the error body is parsed as an ErroOdin, with the
            // retry error used when parsing yields null.
            if (res == null) {
                String jStr = new String(response.errorBody().bytes());
                Gson gson = new Gson();
                ErroOdin erroBody = gson.fromJson(jStr, ErroOdin.class);
                return erroBody != null ? erroBody : ErroOdin.getTenteNovamenteNet();
            }
            else if (res.getCodResposta().equals(new String("000"))) {
                requestResponse = res;
                Log.d(SportingApplication.getLogTag(), requestResponse.toString());
                return null;
            }
            else {
                ErroOdin erroOdin = new ErroOdin(res.getCodResposta(), res.getMensagem());
                if (erroOdin.getCodResposta().equals(new String("116"))) {
                    AtualizarCotacaoCarrinho(res);
                }
                return erroOdin;
            }
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public CarrinhoResponse getRequestResponse() {
        return requestResponse;
    }

    public void setRequestResponse(CarrinhoResponse requestResponse) {
        this.requestResponse = requestResponse;
    }

    @Override
    public String toString() {
        return requestBody.toString();
    }
}
