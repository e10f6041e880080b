/*
 * Submits an e-ticket sale of a cart and maps the reply to an ErroOdin, returning null on success.
 * transVenderETicket runs the call synchronously, and code "000" stores the reply. Other codes
 * become an ErroOdin that may carry novoGanho and hashb. Code "116" also copies the server's
 * cotacao values into the shared cart held by SportingApplication and recalculates its possible
 * return. Network, parse and other runtime failures collapse to the generic network retry error.
 */
package obnenia.sportingplay.info.cambistamobile.entities.pin;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.venda.DadosItemCarrinho;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Response;

public class VendaETicketRequest {
    private VendaEticketBody requestBody;
    private VendaEticketReponse requestResponse;

    public VendaETicketRequest(VendaEticketBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * For each item in the reply's cart, the first local cart item with the same sub-event and
     * option but a different cotacao takes the reply's cotacao, and the inner scan stops there. A
     * local item whose cotacao already matches is passed over and the scan goes on. Example: reply
     * item (sub-event 7, option 2, cotacao 3.5) against local (7, 2, 3.0) sets the local cotacao
     * to 3.5.
     */
    private void AtualizarCotacaoCarrinho(VendaEticketReponse response) {
        Iterator<DadosItemCarrinho> itensResposta = response.getCarrinho().getItens().iterator();
        while (true) {
            if (!itensResposta.hasNext()) {
                break;
            }
            DadosItemCarrinho itemCarrinhoReposta = itensResposta.next();
            Iterator<DadosItemCarrinho> itensLocais = SportingApplication.getCart().getItens().iterator();
            while (true) {
                if (!itensLocais.hasNext()) {
                    break;
                }
                DadosItemCarrinho itemCarrinho = itensLocais.next();
                if (itemCarrinho.getIdSubEvento().equals(itemCarrinhoReposta.getIdSubEvento()) && itemCarrinho.getIdOpcao().equals(itemCarrinhoReposta.getIdOpcao()) && !itemCarrinho.getCotacao().equals(itemCarrinhoReposta.getCotacao())) {
                    itemCarrinho.setCotacao(itemCarrinhoReposta.getCotacao());
                    break;
                }
            }
        }
        // Runs once after all items, even when no cotacao changed, so the cart's possible return
        // is always refreshed.
        SportingApplication.getCart().recalcularRetornoPossivel();
    }

    public ErroOdin transVenderETicket() {
        Call<VendaEticketReponse> call;
        try {
            call = SportingApplication.getInstance().getServiceHubClient().sellEticket(this.requestBody);
        } catch (NullPointerException e) {
            // A NullPointerException while reaching the client means nothing was sent, so the
            // fixed "001" retry error is returned.
            return new ErroOdin("001", "Tente Novamente");
        }
        try {
            Response<VendaEticketReponse> resp = call.execute();
            VendaEticketReponse reponse = resp.body();
            if (reponse == null) {
                ErroOdin erro = new Gson().fromJson(new String(resp.errorBody().bytes()), ErroOdin.class);
                return erro != null ? erro : ErroOdin.getTenteNovamenteNet();
            } else if (reponse.getCodResposta().equals(new String("000"))) {
                this.requestResponse = reponse;
                Log.d(SportingApplication.getLogTag(), this.requestResponse.toString());
                return null;
            } else {
                ErroOdin er = new ErroOdin(reponse.getCodResposta(), reponse.getMensagem());
                // The two values are copied only as a pair. If either is null, neither is set on
                // the error.
                if (!(reponse.getHashb() == null || reponse.getNovoGanho() == null)) {
                    er.setNovoGanho(reponse.getNovoGanho());
                    er.setHashb(reponse.getHashb());
                }
                // Code 116 is checked after the error is built, so the cart is updated whether or
                // not novoGanho and hashb were copied.
                if (er.getCodResposta().equals(new String("116"))) {
                    AtualizarCotacaoCarrinho(reponse);
                }
                return er;
            }
        } catch (RuntimeException r) {
            r.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        } catch (IOException e) {
            e.printStackTrace();
            return ErroOdin.getTenteNovamenteNet();
        }
    }

    public VendaEticketReponse getRequestResponse() {
        return this.requestResponse;
    }

    public void setRequestResponse(VendaEticketReponse requestResponse) {
        this.requestResponse = requestResponse;
    }

    @Override
    public String toString() {
        return this.requestBody.toString();
    }
}
