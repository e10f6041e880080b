package payment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MeioPagamento;
import obnenia.sportingplay.info.cambistamobile.w.pagamento.activities.centralpagamento.CentralPagamentoActivity;

import app.sync2.ConfigSync;
import app.betting4.BetOption;
import app.betting4.BetRequest;

import java.util.List;

/**
 * Ponto de entrada da tela de pagamentos.
 * Centraliza a configuração com o BetRequest e o lançamento
 * da CentralPagamentoActivity.
 */
public class PaymentLauncher {

    // Instância configurada que é repassada à CentralPagamentoActivity
    private BetRequest betRequest = null;

    // Contexto da Activity de onde o pagamento é iniciado
    private Context context;

    /**
     * Returns false when no MeioPagamento rows exist or when ConfigSync.filterPaymentMethods,
     * called with true, keeps none of them.
     */
    public static boolean hasAvailableMethods() {
        List<MeioPagamento> methods = SportingApplication.getInstance().getDatabase().getMeioPagamentoDao().loadAll();
        if (methods.size() == 0)
            return false;

        List<BetOption> validMethods = ConfigSync.filterPaymentMethods(methods, true);
        return validMethods.size() != 0;
    }

    /**
     * Selection is skipped only when no methods are stored, or when exactly one is stored, no
     * norrorio data is needed and its transaction type is 25.
     */
    public static boolean requiresMethodSelection() {
        List<MeioPagamento> methods = SportingApplication.getInstance().getDatabase().getMeioPagamentoDao().loadAll();
        if (methods.size() == 0)
            return false;

        if (methods.size() == 1) {
            if (ConfigSync.needsNorrorioData())
                return true;
            else {
                if (methods.get(0).getTnyMeioPagamentoTransacao() == 25)
                    return false;
                else
                    return true;
            }
        } else {
            return true;
        }

    }

    /**
     * Guarda a instância do BetRequest e o contexto da Activity.
     */
    public void configure(BetRequest controller) {
        this.betRequest = controller;
        this.context = controller.getContext();
    }

    public void configureWithRequest(BetRequest request) {
        this.betRequest = request;
        this.context = request.getContext();
    }

    /**
     * Inicia a CentralPagamentoActivity com a ação 0.
     * Deve ser chamado após configure().
     */
    public void launchPayment() {

        // Without configure() this only logs and returns, so no screen opens.
        if (betRequest == null) {
            Log.d("Pagamento Erro", "O objeto de configuração de pagamento não foi inicializado. Execute o método configurarPagamento antes de executar o pagar().");
            return;
        }

        Intent intent = new Intent(context, CentralPagamentoActivity.class);

        intent.putExtra("acao", 0);

        // The BetRequest goes through a static field, not the Intent. It is assigned before
        // startActivity so it is in place when the activity starts, and each launch replaces the
        // previous one.
        CentralPagamentoActivity.controller = betRequest;


        context.startActivity(intent);
    }


    /**
     * Inicia a CentralPagamentoActivity com a ação 3.
     * Deve ser chamado após configure().
     */
    public void launchSecondaryAction() {

        if (betRequest == null) {
            Log.d("Pagamento Erro", "O objeto de configuração de pagamento não foi inicializado. Execute o método configurarPagamento antes de executar o pagar().");
            return;
        }

        Intent intent = new Intent(context, CentralPagamentoActivity.class);

        // Same hand-over as launchPayment, and only the "acao" extra differs.
        intent.putExtra("acao", 3);

        CentralPagamentoActivity.controller = betRequest;


        context.startActivity(intent);
    }
}
