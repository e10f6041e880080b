/*
 * Runs a two-step cancellation against a remote service through Retrofit callbacks.
 * consultarCancelamento sends the pule, serial and security code. A good reply stores the returned
 * records and shows the first one, with one summary line per record. confirmarCancelamento sends
 * the chosen record's identifiers; on success it shows a dialog and prints a receipt from the
 * records stored by the last query. Each failure shows a message through showError3 and hides the
 * loader; a successful query leaves the loader as it is.
 */
package cancelamento;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ConsultarCancelamento;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ReciboConfirmarCancelamento;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.confirmar_cancelamento.ConfirmarCancelamentoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.confirmar_cancelamento.ConfirmarCancelamentoRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.confirmar_cancelamento.ConfirmarCancelamentoResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consultar_cancelamento.ConsultarCancelamentoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consultar_cancelamento.ConsultarCancelamentoRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.consultar_cancelamento.ConsultarCancelamentoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.bets.DeviceInfo;
import app.receipt2.CancelamentoReceipt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelamentoPresenter implements CancelamentoActions {
    private CancelamentoView view;
    /**
     * Reset to an empty list at the start of each query and replaced by the server's records.
     * imprimirRecibo prints this whole list, so the receipt covers every record from the last
     * query, not only the confirmed one.
     */
    private List<ConsultarCancelamento> cancelamentos;
    private ConfigProvider configProvider;
    /**
     * Read once at construction; its token and Localidade_ID (sent as Cliente_ID) go into both
     * request bodies.
     */
    private MitsConfig mitsConfig;
    private ConfiguracaoLocalidade localidade;

    public CancelamentoPresenter(CancelamentoView view) {
        this.view = view;
        this.configProvider = new ConfigProviderImpl();
        this.mitsConfig = this.configProvider.getMitsConfig();
        this.localidade = this.configProvider.getConfiguracaoLocalidade();
    }

    /**
     * Example: two records give two lines such as "Extração: X - Valor: …", with the value
     * formatted as currency in the default locale. A null or empty list shows "Nenhum registro
     * encontrado.", and any exception while building the lines is caught and shown.
     */
    private void exibirCancelamentos(ConsultarCancelamentoResponse response){
        try{
            if(response.arrCancelamento != null && response.arrCancelamento.size() > 0){
                this.cancelamentos = response.arrCancelamento;
                // The first record is handed to the view as the one to confirm.
                ConsultarCancelamento mCanc = this.cancelamentos.get(0);
                List<String> lista = new ArrayList<>();
                for(ConsultarCancelamento item : response.arrCancelamento){
                    lista.add(String.format("Extração: %s - Valor: %s", item.getExtracao(), DecimalFormat.getCurrencyInstance().format(item.getNumValorApostas())));
                }
                this.view.mostrarCancelamentos(mCanc, lista);
            } else {
                this.view.showError3("Nenhum registro encontrado.");
                this.view.showLoader(false);
            }
        } catch (Exception e){
            this.view.showError3("Falha ao exibir dados: " + e.getMessage());
            this.view.showLoader(false);
        }
    }

    /**
     * Builds the receipt from every stored record. Any failure while building or printing it is
     * shown as an error after the success dialog has already appeared.
     */
    private void imprimirRecibo(){
        try {
            ReciboConfirmarCancelamento mRecibo = new ReciboConfirmarCancelamento();
            mRecibo.cancelamentoList = this.cancelamentos;
            CancelamentoReceipt cancelamentoReceipt = new CancelamentoReceipt(mRecibo);
            cancelamentoReceipt.imprimirComprovante();
        } catch (Exception e){
            e.printStackTrace();
            this.view.showError3("Falha ao imprimir comprovante.");
            this.view.showLoader(false);
        }
    }

    /**
     * Handles the query reply. When a 200 body has its error flag set, the server's message is
     * shown as is.
     */
    private Callback<ConsultarCancelamentoResponse> consultaCallback = new Callback<ConsultarCancelamentoResponse>() {
        @Override
        public void onResponse(Call<ConsultarCancelamentoResponse> call, Response<ConsultarCancelamentoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            // Only a non-null body() with code() equal to 200 counts as a reply; anything else is
            // treated as a communication failure.
            if(response.body() != null && response.code() == 200){
                if(response.body().isError()){
                    view.showError3(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else {
                    exibirCancelamentos(response.body());
                }
            } else {
                view.showError3("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<ConsultarCancelamentoResponse> call, Throwable throwable) {
            view.showError3("Falha ao realizar consulta de cancelamento.");
            view.showLoader(false);
        }
    };

    /**
     * Same checks as the query reply. On success it shows the dialog and hides the loader first,
     * then prints.
     */
    private Callback<ConfirmarCancelamentoResponse> confirmaCallback = new Callback<ConfirmarCancelamentoResponse>() {
        @Override
        public void onResponse(Call<ConfirmarCancelamentoResponse> call, Response<ConfirmarCancelamentoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            if(response.body() != null && response.code() == 200){
                if(response.body().isError()){
                    view.showError3(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else {
                    view.showMessageDialog("Aviso", "Confirmação executada com sucesso!");
                    view.showLoader(false);
                    imprimirRecibo();
                }
            } else {
                view.showError3("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<ConfirmarCancelamentoResponse> call, Throwable throwable) {
            // Reuses the query's failure message for a failed confirmation.
            view.showError3("Falha ao realizar consulta de cancelamento.");
            view.showLoader(false);
        }
    };

    @Override
    public void consultarCancelamento(int numeroPule, String chrSerial, String codigoSeguranca) {
        this.view.showLoader(true);
        try{
            // Cleared before sending, so records from an earlier query cannot reach a later
            // receipt if this query fails.
            this.cancelamentos = new ArrayList<>();
            ConsultarCancelamentoBody body = new ConsultarCancelamentoBody();
            body.setChrSerial(DeviceInfo.getSerialFromConfig());
            body.setStrToken(this.mitsConfig.getStrToken());
            body.setCliente_ID(this.mitsConfig.getLocalidade_ID());
            body.setChrSerial(chrSerial);
            body.setIntNumeroPule(numeroPule);
            body.setVchCodigoSeguranca(codigoSeguranca);

            // The reply arrives in consultaCallback; an exception while building or sending the
            // request is caught below.
            new ConsultarCancelamentoRequest(body).getConsultarCancelamento(this.consultaCallback);
        } catch (Exception e){
            e.printStackTrace();
            this.view.showError3("Falha ao efetuar cominicação.");
            this.view.showLoader(false);
        }
    }

    @Override
    public void confirmarCancelamento(ConsultarCancelamento mCancelamento) {
        this.view.showLoader(true);
        try{
            ConfirmarCancelamentoBody body = new ConfirmarCancelamentoBody();
            body.setChrSerial(DeviceInfo.getSerialFromConfig());
            body.setStrToken(this.mitsConfig.getStrToken());
            body.setCliente_ID(this.mitsConfig.getLocalidade_ID());
            // The record's own serial replaces the device serial set above.
            body.setChrSerial(mCancelamento.getChrSerial());
            body.setIntNumeroPule(mCancelamento.getIntNumeroPule());
            body.setVchCodigoSeguranca(mCancelamento.getVchCodigoSeguranca());

            new ConfirmarCancelamentoRequest(body).getConfirmarCancelamento(this.confirmaCallback);
        } catch (Exception e){
            e.printStackTrace();
            this.view.showError3("Falha ao efetuar cominicação.");
            this.view.showLoader(false);
        }
    }
}
