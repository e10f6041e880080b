package app.promotion;

import app.betting3.ErrorLogger;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.PromotionReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovantePromocaoModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.promocao.PromocaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.promocao.PromocaoResponse;

import api.JogoApi;

import java.util.List;

import retrofit2.Response;

/**
 * Utility methods for promotion handling.
 */
public class PromotionHelper {
    /**
     * Callback invoked when asynchronous promotion lookup finishes.
     */
    public interface PromotionCallback {

        void onResult(PromocaoResponse response);

    }

    /**
     * Creates and prints the promotion receipt using the printer helper.
     * 
     * @param promocao parsed promotion response
     */
    public static void printPromotion(PromocaoResponse promocao) {
        ComprovantePromocaoModel viewModel = new ComprovantePromocaoModel(promocao);
        PromotionReceiptPrinter printer = new PromotionReceiptPrinter(viewModel);
        // Print failures are only logged, so the caller is never told that printing failed.
        try {
            printer.imprimirComprovante();
        } catch (Exception e) {
            ErrorLogger.logMessage("Falha na impressão da promoção", e.getMessage());
        }
    }

    /**
     * Executes promotion lookup and hands the result to the callback.
     *
     * @param valorBilhete amount of the betting ticket
     * @param numero       ticket number
     * @param imei         device identifier
     * @param callback     callback invoked with the promotion response
     */
    private static void executePromotion(double valorBilhete, String numero, String imei, PromotionCallback callback) {

        JogoApi jogoApi = SportingApplication.getGatewayClient().create(JogoApi.class);

        PromocaoBody promocaoBody = new PromocaoBody(valorBilhete, numero, imei);
        // This object is created before the request so the catch block still has one to flag when
        // the call throws before any body exists.
        PromocaoResponse promocaoResponse = new PromocaoResponse();
        try {
            Response<PromocaoResponse> response = jogoApi.sortearPromocao(promocaoBody).execute();

            // When this check fails, the flag and message set here are replaced at the next step
            // by whatever body the response holds.
            if (response.code() != 200) {
                promocaoResponse.setError(true);
                promocaoResponse.setStrErrorMessage("Falha ao realizar promoção");
                ErrorLogger.logMessage(" Falha no SorteioPromocao", "Falha na comunicação");

            }
            promocaoResponse = response.body();
            if (promocaoResponse == null || promocaoResponse.isError()) {
                if (promocaoResponse == null) {
                    // A missing body is replaced with a fresh object so the callback never
                    // receives null.
                    promocaoResponse = new PromocaoResponse();
                }
                promocaoResponse.setError(true);
                promocaoResponse.setStrErrorMessage("Falha ao realizar promoção");
                ErrorLogger.logMessage(" Falha no SorteioPromocao", promocaoResponse.getStrErrorMessage());
            }
        } catch (Exception e) {
            promocaoResponse.setError(true);
            promocaoResponse.setStrErrorMessage("Falha ao realizar promoção");
            ErrorLogger.logMessage(" Falha no SorteioPromocao", e.getMessage());
        }


        // Every path that ends in a caught Exception reaches this call with a non-null response,
        // flagged with setError(true) on failure, so the callback always runs once.
        callback.onResult(promocaoResponse);

    }
    
    /**
     * Starts the promotion lookup on a background thread.
     *
     * @param imei         device identifier
     * @param valorBilhete total value of the betting ticket
     * @param numero       betting ticket number
     * @param callback     callback for result handling
     */
    public static void startPromotionAsync(String numero, double valorBilhete, String imei, PromotionCallback callback) {
        // The callback runs on this new thread, not on the caller's thread. The lambda reorders
        // the arguments because this method takes numero before valorBilhete.
        new Thread(() -> executePromotion(valorBilhete, numero, imei, callback)).start();
    }

    /**
     * Determines if a promotion should be requested based on ticket data and
     * local configuration.
     *
     * @param valorBilhete total value of the ticket
     * @param numero       ticket number
     * @return true if promotion search should run
     */
    public static boolean isPromotionAllowed(double valorBilhete, String numero) {
        // Only an exact zero is rejected here, because zero means the ticket value could not be
        // read.
        if (valorBilhete == 0.0D) {
            ErrorLogger.logMessage("Promoção valor 0", "Não foi possível ler valor do bilhete para gerar a promoção");
            return false;
        }
        // numero must not be null. An empty string means the ticket number could not be read.
        if (numero.length() == 0) {
            ErrorLogger.logMessage("Promoção nº bilhete vazio",
                    "Não foi possível ler número do bilhete para gerar a promoção");

            return false;
        }

        List<ConfiguracaoLocalidade> listaConfiguracoes = SportingApplication.getInstance().getDatabase()
                .getConfiguracaoLocalidadeDao().loadAll();

        // With no local configuration there is never a promotion.
        if (listaConfiguracoes.size() == 0) {
            return false;
        }

        // Only the first configuration row is consulted, even if more exist.
        ConfiguracaoLocalidade configuracao = listaConfiguracoes.get(0);

        // Both conditions must hold. With a threshold of 10.0, a ticket of 9.99 is rejected and
        // one of 10.0 is accepted.
        return configuracao.getPromocaoVenda_ID() > 0
                && valorBilhete >= configuracao.getNumValorNumeroSorte();
    }

}
