/*
 * Sends each body line of a printed pule to the game service and records the print for reprinting.
 * sendReceipt starts one background CorpoPuleTask per receipt body item, then persists the print
 * without waiting for the tasks. Each task posts its body, reports failures through a main-thread
 * toast and the error log, and, when the post succeeded, confirms the service transactions for
 * that pule number and game date.
 */
package app.betting3;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import api.ApiClient;
import api.JogoApi;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptBodyItem;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ResponseBase;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.corpopule.CorpoPuleBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.corpopule.CorpoPuleResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import com.greendao.model.MitsConfigServicoDao;

public class PuleSender {
    private static void sendPuleBodies(final JogoBody jogoBody, final ReceiptPrinter printer){
        try{
            ConfiguracaoLocalidade localidade = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();

            // Any exception here, such as a pule number or game type id that is not a valid long,
            // stops the remaining items and is only logged; sendReceipt still persists the print
            // afterwards.
            for (ReceiptBodyItem item : printer.getListaCorpo()){
                CorpoPuleBody corpo = new CorpoPuleBody(
                        jogoBody.getSdtDataJogo(),
                        Long.parseLong(item.getNumeroPule()),
                        item.getNumeros(),
                        Long.parseLong(item.getTipoJogoId()),
                        jogoBody.getChrCodigoOperador(),
                        jogoBody.getChrCodigoPonto());

                // Each item gets its own task instance, since an AsyncTask can be executed only
                // once.
                new CorpoPuleTask().execute(corpo);
            }
        } catch (Exception e){
            ErrorLogger.logMessage("Falha ao enviar corpo da pule.", e.toString());
        }
    }

    public static void sendReceipt(final JogoBody jogoBody, final ReceiptPrinter printer) {
        sendPuleBodies(jogoBody, printer);

        // Runs right after the tasks are started, so the print is stored whether or not the bodies
        // reach the server.
        ReimpressaoPuleHelper.persistirImpressaoPule(printer, 0, jogoBody.getSdtDataJogo(), jogoBody.getIntNumeroPule(), jogoBody.getChrCodigoPonto(), jogoBody.getChrCodigoOperador());
    }

    private static void showToast(final String s){
        final Context c = SportingApplication.getInstance().getBaseContext();
        // Posted to the main looper because notifyUser is called from doInBackground, off the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(c, s, Toast.LENGTH_LONG).show();
            }
        });
    }

    static void notifyUser(String message){
        showToast(message);
    }

    public static class CorpoPuleTask extends AsyncTask<CorpoPuleBody, Integer, String> {
        protected CorpoPuleBody body;

        @Override
        protected String doInBackground(CorpoPuleBody... params) {
            // Kept in a field so onPostExecute can read the pule number and date after the
            // request.
            body = params[0];

            ResponseBase corpoPuleResponse;

            try {
                // The service URL comes from the config row with SntTipo 1; if none matches, the
                // null dereference lands in the catch below.
                MitsConfigServico servicoJogo = SportingApplication.getInstance().getDatabase().getMitsConfigServicoDao().queryBuilder().where(MitsConfigServicoDao.Properties.SntTipo.eq(1)).unique();

                JogoApi jogoApi = ApiClient.createService(JogoApi.class, servicoJogo.getVchURL());
                // Blocks on the HTTP call, which is allowed because doInBackground runs off the
                // main thread; a null body also ends up in the catch.
                corpoPuleResponse = jogoApi.consultarCorpoPule(params[0]).execute().body();
                if(corpoPuleResponse.isError()){
                    notifyUser("Falha ao enviar comprovante: " + corpoPuleResponse.getStrErrorMessage());
                    ErrorLogger.logMessage("Falha ao enviar corpo pule: ", corpoPuleResponse.getStrErrorMessage());
                    return corpoPuleResponse.getStrErrorMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();

                ErrorLogger.logMessage("Falha ao enviar corpo pule: ", e.getMessage());

                notifyUser("Falha ao enviar corpo da pule.");
                return "Falha ao enviar corpo da pule.";
            }

            // The empty string is the success signal checked in onPostExecute; every error path
            // returns a non-empty message.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (s.isEmpty()) {
                    // Confirmation follows only a successful send, and its failures are logged
                    // without notifying the user.
                    TransacaoService.confirmServiceTransacoes(body.getIntNumeroPule(), body.getStrDataJogo());
                }
            } catch (Exception e){
                ErrorLogger.logMessage("Falha ao confirmar transação com corpo pule: ", e.getMessage());
            }
        }
    }
}
