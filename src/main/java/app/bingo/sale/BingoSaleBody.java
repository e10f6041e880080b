/*
 * Fills the bingo sale request body from the presenter's room, round, quantity and total and from
 * its data source. The sale fields come from the getSale* getters, which may give the ME
 * alternates. The matching "Origem" fields come from the plain getters, so both sets of
 * identifiers are sent.
 */
package app.bingo.sale;

import android.content.Context;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoBody;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

class BingoSaleBody extends VendaBingoBody {

    final BingoSalePresenter presenter;
    final boolean preValidacao;
    final PagamentoTransacao transacao;

    BingoSaleBody(BingoSalePresenter presenter, boolean preValidacao, PagamentoTransacao transacao) {
        this.presenter = presenter;
        this.preValidacao = preValidacao;
        this.transacao = transacao;

        this.setBancaId(presenter.dataSource.getBancaId());
        this.setSalaId(presenter.sala.salaId);
        this.setRodadaId(presenter.rodada.rodadaId);
        // The sale serial may carry the locality id appended after the device id. chrSerialOrigem
        // below gets the bare device id.
        this.setChrSerial(presenter.dataSource.getSaleSerial((Context) presenter.view));
        this.setChrCodigoPonto(presenter.dataSource.getSalePointCode());
        this.setChrCodigoOperador(presenter.dataSource.getSaleOperatorCode());
        this.setChrCodigoSecao(presenter.dataSource.getSaleSectionCode());
        this.setVchNomePonto(presenter.dataSource.getSalePointName());
        this.setIntQtdCartelas(presenter.quantity);
        this.setPreValidacao(preValidacao);
        this.setNumTotalVenda(presenter.getTotal());
        // With no payment transaction, the body still gets a new PagamentoTransacao(25). This
        // means getDadosPagamento() is non-null for any body built here.
        this.setDadosPagamento(transacao != null ? transacao : new PagamentoTransacao(25));
        // Terminal time is the device clock formatted as yyyy-MM-dd HH:mm:ss in the default time
        // zone.
        this.setSdtDataHoraTerminal(DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        this.setStrToken(presenter.dataSource.getToken());
        this.setBancaOrigemId(presenter.dataSource.getLocalityId());
        this.setChrSerialOrigem(presenter.dataSource.getSerial((Context) presenter.view));
        this.setChrCodigoOperadorOrigem(presenter.dataSource.getOperatorCode());
        this.setChrCodigoPontoOrigem(presenter.dataSource.getPointCode());
        // Runs last, after every other field has been set.
        this.fillLocationData();
    }
}
