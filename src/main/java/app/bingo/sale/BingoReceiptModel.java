/*
 * Builds the receipt model for a finished bingo sale. It copies room, round, card count and total
 * from the presenter, names and ids from its data source, the message and bank name from the
 * locality config, and the authorizer QR code and message from the service response item. Every
 * field is set once, in the constructor.
 */
package app.bingo.sale;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBingoModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoResponse;

import app.bets.DeviceInfo;

import java.util.Date;

class BingoReceiptModel extends ComprovanteBingoModel {

    final VendaBingoResponse response;
    final BingoSalePresenter presenter;
    final ConfiguracaoLocalidade localidade;
    final boolean hasPagamentos;
    final PagamentoTransacao transacao;

    BingoReceiptModel(BingoSalePresenter presenter, VendaBingoResponse response, ConfiguracaoLocalidade localidade, boolean hasPagamentos, PagamentoTransacao transacao) {
        this.presenter = presenter;
        this.response = response;
        this.localidade = localidade;
        this.hasPagamentos = hasPagamentos;
        this.transacao = transacao;
        this.salaBingo = presenter.sala;
        this.rodadaBingo = presenter.rodada;
        this.BancaId = presenter.dataSource.getLocalityId();
        this.qtdCartelas = presenter.quantity;
        this.numValorPago = presenter.getTotal();
        this.resposta = response.item;
        this.vchNomePonto = presenter.dataSource.getPointName();
        this.vchNomeOpe = presenter.dataSource.getOperatorName();
        this.strMensagemImpressaoPule = localidade.getVchMensagem();
        this.vchNomeBanca = localidade.getVchNomeBanca();
        // The sale date is the device clock when the model is built, not a time taken from the
        // response.
        this.sdtDataJogo = new Date();
        // presenter.view is cast to Context, so the view implementation must be a Context.
        this.strSerial = DeviceInfo.getBestDeviceId((Context) presenter.view);
        this.ImagemID = presenter.dataSource.getImageId();
        this.imprimirCartelas = presenter.canPrintCartelas();
        this.QrCodeAutorizador = response.item.vchQrCodeAutorizador;
        this.MensagemAutorizador = response.item.vchMensagemAutorizador;
        // A zero gestor image id is stored as null rather than 0.
        this.gestorImagemId = localidade.getGestor_Imagem_ID() == 0 ? null : localidade.getGestor_Imagem_ID();
        // The payment group comes from the first payment only when hasPagamentos is true, so
        // transacao is only dereferenced in that case. Otherwise the group is 1.
        this.idGroupPagamento = hasPagamentos ? transacao.pagamentos.get(0).idGrupo : 1;
    }
}
