/*
 * Submits a sale through submitCart and reports the result as an ErroOdin, null meaning success.
 * Before sending it may change the body: a tipo 1 body with one item gets the cart total as that
 * item's paid value, and the caller can switch off auto-print confirmation. Code 000 keeps the
 * reply for getRequestResponse, code 116 refreshes local odds from the server's cart, and other
 * codes may carry a new payout and hashb back to the caller.
 */
package obnenia.sportingplay.info.cambistamobile.entities.venda;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class CarrinhoRequest {
    private CarrinhoResponse requestResponse;
    private CarrinhoBody requestBody;

    public CarrinhoRequest(CarrinhoBody body) {
        requestBody = body;
    }

    /**
     * Matches server and local items on sub-event and option ids, copies differing odds into the
     * application cart, then recomputes the possible return once.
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

    /**
     * With exactly one item and a total paid of 500, that item's paid value becomes 500. With zero
     * or several items the body is left as is. The body is changed in place.
     */
    private CarrinhoBody ajustarCarrinhoSimple(CarrinhoBody body) {
        if (body.getCarrinho().getItens().size() == 1) {
            DadosItemCarrinho itemCarrinho = body.getCarrinho().getItens().get(0);
            itemCarrinho.setValorPago(body.getCarrinho().getTotalPago());
        }
        return body;
    }

    /**
     * tipo and desativarImpressaoAuto are unboxed before any try block, so a null in either throws
     * instead of returning an ErroOdin.
     */
    public ErroOdin transVenderBilhete(Boolean desativarImpressaoAuto) {

        if (requestBody.getTipo() == 1) { //significa que é aposta simples
            ajustarCarrinhoSimple(requestBody);
        }

        // Only ever turns the flag off; since the body is kept, a later call on this request still
        // sends false.
        if (desativarImpressaoAuto) {
            requestBody.setConfirmaPrinterAuto(false);
        }

        Call<CarrinhoResponse> call = null;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().submitCart(requestBody);
        }
        catch (NullPointerException e) {
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response<CarrinhoResponse> response = call.execute();
            CarrinhoResponse res = response.body();
            if (res == null) {
                String jStr = new String(response.errorBody().bytes());
                Gson gson = new Gson();
                ErroOdin erroBody = gson.fromJson(jStr, ErroOdin.class);
                if (erroBody == null) {
                    return ErroOdin.getTenteNovamenteNet();
                }
                return erroBody;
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

                // hashb and novoGanho must both be present for either to be copied onto the error.
                if (res.getHashb() != null) {
                    if (res.getNovoGanho() != null) {
                        erroOdin.setNovoGanho(res.getNovoGanho());
                        erroOdin.setHashb(res.getHashb());
                    }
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
