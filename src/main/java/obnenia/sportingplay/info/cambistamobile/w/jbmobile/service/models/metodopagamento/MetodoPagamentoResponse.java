package obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento;

import com.google.gson.Gson;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.metodopagamento.models.Group;

import java.util.List;

/**
 * The payment methods by group (cards and wallets). The JB gateway (ListarMetodosPagamentoV2) and
 * the SportingPlay API (/sp/v2/payments/methods) both answer with it.
 */
public class MetodoPagamentoResponse extends ResponseBase {

    private String mensagem;

    public List<Group> groups;

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
