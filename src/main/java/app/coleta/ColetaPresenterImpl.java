/*
 * Drives the coleta screen. It asks the coleta service for a balance per ponto and turns the reply
 * into LancamentoColeta rows for ColetaView. It also sends back the rows where the user entered a
 * value. Both requests are built from the stored MitsConfig, the device serial and the token, and
 * their replies arrive asynchronously through the two Retrofit callbacks held as fields. The
 * public enviarLancamentos turns the loader on. The error branches and callbacks turn it off, and
 * a successful send chains into carregarSaldo, whose reply turns it off.
 */
package app.coleta;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import app.betting3.ImpressoraHelper;
import app.bets.DeviceInfo;
import app.coleta.ui.LancamentoLoteAdapter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Saldo;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta.InserirLancamentoColetaBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta.InserirLancamentoColetaRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta.InserirLancamentoColetaResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo.SaldoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo.SaldoRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo.SaldoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ColetaPresenterImpl implements ColetaPresenter {

    private ColetaView view;
    /**
     * Always an AppMitsConfigSource, set in the constructor, so requests use the first MitsConfig
     * row in the local database.
     */
    private MitsConfigSource configSource;

    public ColetaPresenterImpl(ColetaView view) {
        this.view = view;
        this.configSource = new AppMitsConfigSource();
    }

    /**
     * Reached from the public overload only with a non-empty list. The config and serial lookups
     * sit outside the try, so only a failure while issuing the request is caught and reported to
     * the view. In the null-client branch the view only gets its loader hidden; no text is passed
     * to showError3.
     */
    private void enviarLancamentos(List<LancamentoColeta> lancamentos) {
        if (SportingApplication.getColetaClient() != null) {
            MitsConfig mitsConfig = configSource.getMitsConfig();
            InserirLancamentoColetaBody body = new InserirLancamentoColetaBody(
                    mitsConfig.getLocalidade_ID(),
                    DeviceInfo.getSerialFromConfig().toString(),
                    mitsConfig.getChrCodigoPonto(),
                    mitsConfig.getChrCodigoOperador(),
                    mitsConfig.getStrToken().toString(),
                    lancamentos
            );

            InserirLancamentoColetaRequest inserirLancamentoColetaRequest = new InserirLancamentoColetaRequest(body);

            try {
                inserirLancamentoColetaRequest.inserirLancamento(lancamentoCallback);

            } catch (Exception e) {
                e.printStackTrace();
                new ErroOdin("001", "Falha ao efetuar lançamentos.");
                view.showError3("Falha ao efetuar lançamentos.");
                view.showLoader(false);
            }

        } else {
            new ErroOdin("001", "Falha ao inicializar comunicação.");
            view.showLoader(false);
        }
    }

    /**
     * Asks for the saldo of the current day, formatted as yyyy-MM-dd with the device's default
     * time zone. The reply is handled by saldoCallback. This method does not turn the loader on
     * itself; it relies on the caller having done so, or on the reply switching it off.
     */
    @Override
    public void carregarSaldo() {
        if (SportingApplication.getColetaClient() != null) {
            MitsConfig mitsConfig = configSource.getMitsConfig();

            Date date = new Date();
            String strDateFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
            String formattedDate = sdf.format(date);

            long tipoConsulta;

            // The query type is 2 when the CFO or the SFO menu exists, and 1 otherwise.
            if (ImpressoraHelper.existeMenu("CFO") || ImpressoraHelper.existeMenu("SFO")) {
                tipoConsulta = 2;
            } else {
                tipoConsulta = 1;
            }

            SaldoBody body = new SaldoBody(
                    mitsConfig.getLocalidade_ID(),
                    DeviceInfo.getSerialFromConfig().toString(),
                    mitsConfig.getChrCodigoPonto().toString(),
                    mitsConfig.getChrCodigoOperador(),
                    mitsConfig.getStrToken().toString(),
                    formattedDate,
                    tipoConsulta
                    );

            SaldoRequest saldoRequest = new SaldoRequest(body);

            try {
                saldoRequest.getSaldo(saldoCallback);

            } catch (Exception e) {
                e.printStackTrace();
                new ErroOdin("001", "Falha ao buscar dados do saldo.");
                view.showLoader(false);
            }

        } else {
            new ErroOdin("001", "Falha ao inicializar comunicação.");
            view.showLoader(false);
        }
    }

    /**
     * The RecyclerView's adapter must be a LancamentoLoteAdapter, or the cast throws. Only rows
     * whose numValor is non-null are sent. For example, if the adapter holds three rows and a
     * value was typed in one of them, only that row goes in the request.
     */
    @Override
    public void enviarLancamentos(RecyclerView mRecyclerLancamentos) {
        List<LancamentoColeta> lancamentos = new ArrayList<>();
        List<LancamentoColeta> todosLancamentos;
        view.showLoader(true);
        todosLancamentos = ((LancamentoLoteAdapter)mRecyclerLancamentos.getAdapter()).getLancamentos();
        for (int i = 0; i< todosLancamentos.size(); i++) {
            LancamentoColeta lancamento = todosLancamentos.get(i);
            if (lancamento.getNumValor() != null) {
                lancamentos.add(lancamento);
            }
        }

        // If no row has a value, the method shows a message, hides the loader and makes no
        // request.
        if (lancamentos.size() > 0) {
            enviarLancamentos(lancamentos);
        } else {
            view.showError3("Nenhum lançamento encontrado. Informe ao menos um valor acertado.");
            view.showLoader(false);
        }

    }

    /**
     * The reply is only read when body() is non-null and code() equals 200. Anything else is reported as
     * a communication failure.
     */
    private Callback<SaldoResponse> saldoCallback = new Callback<SaldoResponse>() {
        @Override
        public void onResponse(Call<SaldoResponse> call, Response<SaldoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            if (response.body() != null && response.code() == 200) {
                // A 200 reply can still carry a service-side error flag; its message is shown as
                // is and no rows are built.
                if (response.body().isError()) {
                    view.showError3(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else {
                    List<LancamentoColeta> lancamentos = new ArrayList<>();
                    for (Saldo saldo : response.body().arrSaldo) {
                        LancamentoColeta lancamento = new LancamentoColeta();
                        lancamento.setChrCodigoPonto(saldo.getChrCodigoPonto());
                        lancamento.setVchNomePonto(saldo.getVchNomePonto());
                        // The balance is numValorGuia plus numValorAcertado. For example, a guia
                        // of 150 and an acertado of -40 give 110, which is above zero and labels
                        // the row "Coleta". A total of 0 or less labels it "Pagamento".
                        lancamento.setNumValorSaldo(saldo.getNumValorGuia() + saldo.getNumValorAcertado());
                        // numValor starts null, so a row is skipped by enviarLancamentos until the
                        // user types a value into it.
                        lancamento.setNumValor(null);
                        if (lancamento.getNumValorSaldo() > 0) {
                            lancamento.setVchTipoLancamento("Coleta");
                        } else {
                            lancamento.setVchTipoLancamento("Pagamento");
                        }
                        lancamentos.add(lancamento);
                    }
                    exibirSaldo(lancamentos);
                    view.showLoader(false);
                }
            } else {
                view.showError3("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<SaldoResponse> call, Throwable throwable) {
            view.showError3("Falha ao recuperar dados.");
            view.showLoader(false);
        }
    };

    /**
     * On a successful insert, the success text goes through showError3 and carregarSaldo reloads
     * the list. The loader stays on until the saldo reply arrives.
     */
    private Callback<InserirLancamentoColetaResponse> lancamentoCallback = new Callback<InserirLancamentoColetaResponse>() {
        @Override
        public void onResponse(Call<InserirLancamentoColetaResponse> call, Response<InserirLancamentoColetaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    view.showError3(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else {
                    view.showError3("Lançamentos inseridos com sucesso!");
                    carregarSaldo();
                }
            } else {
                view.showError3("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<InserirLancamentoColetaResponse> call, Throwable throwable) {
            view.showError3("Falha ao recuperar dados.");
            view.showLoader(false);
        }
    };

    /**
     * Passes the rows built from the saldo reply to the view unchanged.
     */
    private void exibirSaldo(List<LancamentoColeta> lancamentos) {
        view.showLancamentos(lancamentos);
    }
}
