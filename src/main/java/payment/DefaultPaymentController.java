package payment;

import android.content.Context;
import android.content.Intent;

import app.betting3.DateTimeHelper;
import app.betting4.BetOption;
import app.sync2.ConfigSync;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.TransacaoFormaPagamento;
import obnenia.sportingplay.info.cambistamobile.w.pagamento.activities.dadosapostador.DadosApostadorActivity;

import java.util.List;

/**
 * Mostra os meios de pagamento recebidos e devolve à CentralPagamentoActivity os DadosPagamento do
 * meio escolhido. O código de resultado é o grupo do meio (4 cartão pelo app de pagamento, 5 PIX);
 * dinheiro volta como -1, já pago, exceto em bilhete, que volta 1 para ser autorizado. Quando a
 * localidade pede os dados do apostador, DadosApostadorActivity é aberta antes de devolver.
 */
public class DefaultPaymentController implements PaymentController {

    private static final int REQUEST_DADOS_APOSTADOR = 1;
    private static final int RESULT_DADOS_APOSTADOR = 1002;

    private final PaymentView view;
    private double amount;
    private long puleNumber;

    // Resultado guardado enquanto os dados do apostador são preenchidos
    private int pendingResultCode;
    private PagamentoTransacao pendingPayment;

    public DefaultPaymentController(PaymentView view) {
        this.view = view;
    }

    @Override
    public void loadPaymentMethods(List<BetOption> methods, long puleNumber, double amount, boolean isAlivioPix, boolean isTicket) {
        this.amount = amount;
        this.puleNumber = puleNumber;
        for (BetOption method : methods)
            view.addPaymentMethod(method);
        view.autoConfirmCash();
    }

    @Override
    public void confirmPayment(BetOption method, boolean isTicket) {
        PagamentoTransacao dados = new PagamentoTransacao(method.getNumber());
        dados.grupoPagamento = method.getQuantity();
        dados.numValor = amount;
        dados.sdtDataHora = DateTimeHelper.formatNow();
        if (puleNumber > 0)
            dados.idBilhete = String.valueOf(puleNumber);
        if (method.getNote() != null)
            dados.vchDocumentoIdentificacao = method.getNote();

        TransacaoFormaPagamento pagamento = new TransacaoFormaPagamento(method.getNumber(), amount);
        pagamento.idGrupo = method.getQuantity();
        pagamento.intQtdParcelas = 1;
        pagamento.intAdquirente = 0;
        dados.pagamentos.add(pagamento);

        int resultCode = method.getQuantity();
        if (resultCode == 1 && !isTicket)
            resultCode = -1;

        if (ConfigSync.needsNorrorioData()) {
            pendingResultCode = resultCode;
            pendingPayment = dados;
            Intent intent = new Intent((Context) view, DadosApostadorActivity.class);
            intent.putExtra("numValor", amount);
            view.startForResult(intent, REQUEST_DADOS_APOSTADOR);
        } else {
            finish(resultCode, dados);
        }
    }

    @Override
    public void cancel() {
        view.finishWithResult(-2, null);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_DADOS_APOSTADOR || pendingPayment == null)
            return;
        PagamentoTransacao dados = pendingPayment;
        pendingPayment = null;
        // Cancelar nos dados do apostador volta para a escolha do meio de pagamento
        if (resultCode == RESULT_DADOS_APOSTADOR && data != null) {
            dados.dadosApostador = data.getStringExtra("jsonDadosApostador");
            finish(pendingResultCode, dados);
        }
    }

    private void finish(int resultCode, PagamentoTransacao dados) {
        Intent result = new Intent();
        result.putExtra("DadosPagamento", dados);
        view.finishWithResult(resultCode, result);
    }
}
