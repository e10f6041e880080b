/*
 * Drives a point-collection screen: it checks the point code or entry input, builds request bodies
 * from the provider's MitsConfig plus the device serial, and sends them through request objects
 * that report back to one of four Retrofit callbacks. Each callback turns a server reply into
 * calls on ColetaView: showing a point and its balance, listing the day's entries, confirming an
 * insert with a receipt, or confirming a delete. The ponto field is set only by the balance
 * callback and read by the delete callback, so a delete can refresh the balance only after a
 * balance load for a found point. Inserting and deleting both end by calling loadBoletimBalance
 * again, which clears the form and sends a new request.
 */
package app.coleta.presenter2;

import android.util.Log;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Ponto;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ReciboColeta;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.excluir_lancamento_coleta.ExcluirLancamentoColetaBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.excluir_lancamento_coleta.ExcluirLancamentoColetaRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.excluir_lancamento_coleta.ExcluirLancamentoColetaResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta.InserirLancamentoColetaBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta.InserirLancamentoColetaRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta.InserirLancamentoColetaResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.lancamentos_dia.LancamentosDiaBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.lancamentos_dia.LancamentosDiaRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.lancamentos_dia.LancamentosDiaResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldoboletim.SaldoBoletimBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldoboletim.SaldoBoletimRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldoboletim.SaldoBoletimResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;

import com.google.gson.Gson;

import okio.Buffer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.bets.DeviceInfo;
import app.receipt2.ColetaReceipt;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no request state of its own beyond ponto; every public method builds a fresh body and
 * request, and results arrive later through the callback fields below.
 */
public class ColetaPresenter {
    /**
     * Receives every result and error; each callback reads this field, so it must be set before
     * any request is sent.
     */
    ColetaView view;
    /**
     * Supplies the MitsConfig read on every request and when building the receipt.
     */
    MitsConfigProvider configProvider;
    /**
     * Last point returned by a successful balance lookup; stays null until one succeeds.
     */
    Ponto ponto;

    /**
     * The provider is always a DefaultMitsConfigProvider here; the constructor takes no other
     * provider.
     */
    public ColetaPresenter(ColetaView view) {
        this.view = view;
        configProvider =  new DefaultMitsConfigProvider();
    }

    /**
     * Recupera lançamentos do dia
     */
    public void loadDailyEntries(String codigo) {

        // Checks run on the trimmed code, so "  12345 " trims to five characters and fails the
        // second check with the six-character message.
        if (codigo.trim().length() == 0) {
            view.showError3("Informe o código do ponto.");
            return;
        }
        if (codigo.trim().length() != 6) {
            view.showError3("O código do ponto deve conter 6 caracteres.");
            return;
        }

        // When the shared collection client is null, no body is built and the buttons are disabled
        // instead.
        if (SportingApplication.getColetaClient() != null) {

            MitsConfig mitsConfig = configProvider.getMitsConfig();

            // Today's date comes from the device clock in its default time zone, as year-month-day
            // with dashes, and is sent as the day whose entries are wanted.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String datahoje = format.format(date);

            // Serial and token are passed through toString here, while the balance body below
            // takes them unconverted.
            LancamentosDiaBody body = new LancamentosDiaBody(
                    mitsConfig.getLocalidade_ID(),
                    DeviceInfo.getSerialFromConfig().toString(),
                    codigo.trim(),
                    mitsConfig.getChrCodigoOperador(),
                    mitsConfig.getStrToken().toString(),
                    datahoje,
                    1L);

            LancamentosDiaRequest request = new LancamentosDiaRequest(body);

            // Only exceptions thrown while sending the request land in this catch; network errors
            // after sending reach lancamentosListener.onFailure.
            try {
                request.getLancamentosDia(lancamentosListener);

            } catch (Exception e) {

                e.printStackTrace();
                new ErroOdin("001", "Falha ao buscar lançamentos do dia.");

                view.setButtonsEnabled(false);
            }

        } else {
            new ErroOdin("001", "Falha ao inicializar comunicação.");
            view.setButtonsEnabled(false);
        }
    }

    /**
     * Recupera dados do ponto
     */
    public void loadBoletimBalance(String codigo) {

        if (codigo.trim().length() == 0) {
            view.showError3("Informe o código do ponto.");
            return;
        }

        if (codigo.trim().length() != 6) {
            view.showError3("O código do ponto deve conter 6 caracteres.");
            return;
        }

        // The form is cleared once the code passes both checks, before the client check, so a
        // later communication failure still leaves it empty.
        view.clearForm();

        if (SportingApplication.getColetaClient() != null) {

            MitsConfig mitsConfig = configProvider.getMitsConfig();

            SaldoBoletimBody body = new SaldoBoletimBody(
                    mitsConfig.getLocalidade_ID(),
                    DeviceInfo.getSerialFromConfig(),
                    codigo.trim(),
                    mitsConfig.getChrCodigoOperador(),
                    mitsConfig.getStrToken());

            SaldoBoletimRequest request = new SaldoBoletimRequest(body);

            try {

                // The reply arrives in saldoListener, which fills ponto and the balance fields on
                // success.
                request.getSaldoBoletim(saldoListener);


            } catch (Exception e) {

                e.printStackTrace();
                new ErroOdin("001", "Falha ao buscar dados do ponto.");

                view.setSaveEnabled(false);

            }

        } else {
            new ErroOdin("001", "Falha ao inicializar comunicação.");

            view.setSaveEnabled(false);

        }

    }

    /**
     * Insere lançamento
     */
    public void insertEntry(Ponto ponto, int tipo, String valor, String obs) {

        // The null test comes first so getChrCodigoPonto is never called on a null point.
        if (ponto == null || ponto.getChrCodigoPonto().trim().length() == 0) {
            view.showError3("Informe o código do ponto.");
            return;
        }

        // -1 stands for no entry type selected.
        if (tipo == -1) {
            view.showError3("Selecione o tipo de lançamento.");
            return;
        }

        // A value without digits is refused here, before the list loader is shown.
        if (valor.replaceAll("[^\\d]", "").length() == 0) {
            view.showError3("Informe o valor do lançamento.");
            return;
        }

        // Buttons are enabled before sending; each callback's error branch disables them again.
        view.setButtonsEnabled(true);

        String tipoLancamento = "Coleta";
        // Only the boletim-collection option gives "Coleta"; any other selected id gives
        // "Pagamento".
        if (tipo == R.id.tipo_lancamento_boletim_coleta) {
            tipoLancamento = "Coleta";
        } else {
            tipoLancamento = "Pagamento";
        }

        // The typed value is read as cents: "R$ 12,34" keeps only "1234", parses to 1234.0 and
        // divides to 12.34.
        String valorStr = valor.replaceAll("[^\\d]", "");
        double valorNumerico = Double.parseDouble(valorStr);
        valorNumerico = valorNumerico / 100.00;

        LancamentoColeta lancamento = new LancamentoColeta();
        lancamento.setNumValor(valorNumerico);
        lancamento.setVchTipoLancamento(tipoLancamento);
        lancamento.setChrCodigoPonto(ponto.getChrCodigoPonto());
        lancamento.setVchNomePonto(ponto.getVchNomePonto());
        lancamento.setVchObservacao(obs);
        lancamento.setBitPermiteExclusao(1L);

        // The insert body takes a list, so the single entry is wrapped in a one-element list.
        ArrayList<LancamentoColeta> lancamentos = new ArrayList<>();
        lancamentos.add(lancamento);


        if (SportingApplication.getColetaClient() != null) {

            MitsConfig mitsConfig = configProvider.getMitsConfig();

            InserirLancamentoColetaBody body = new InserirLancamentoColetaBody(
                    mitsConfig.getLocalidade_ID(),
                    DeviceInfo.getSerialFromConfig().toString(),
                    mitsConfig.getChrCodigoPonto(),
                    mitsConfig.getChrCodigoOperador(),
                    mitsConfig.getStrToken().toString(),
                    lancamentos);

            InserirLancamentoColetaRequest request = new InserirLancamentoColetaRequest(body);

            try {
                request.inserirLancamento(inserirListener);

            } catch (Exception e) {

                e.printStackTrace();
                new ErroOdin("001", "Falha ao buscar lançamentos do dia.");

                view.setButtonsEnabled(false);
            }

        } else {
            new ErroOdin("001", "Falha ao inicializar comunicação.");

            view.setButtonsEnabled(false);

        }

    }

    /**
     * Exclui lançamento
     */
    public void deleteEntry(LancamentoColeta lancamento) {

        // Only the entry's Movimentacao_ID comes from the argument; point code, operator and token
        // come from MitsConfig.
        if (SportingApplication.getColetaClient() != null) {

            MitsConfig mitsConfig = configProvider.getMitsConfig();

            ExcluirLancamentoColetaBody body = new ExcluirLancamentoColetaBody(
                    mitsConfig.getLocalidade_ID(),
                    DeviceInfo.getSerialFromConfig().toString(),
                    mitsConfig.getChrCodigoPonto(),
                    mitsConfig.getChrCodigoOperador(),
                    mitsConfig.getStrToken().toString(),
                    lancamento.getMovimentacao_ID());

            ExcluirLancamentoColetaRequest request = new ExcluirLancamentoColetaRequest(body);

            try {
                // The reply reaches excluirListener, which reads the deleted id back from the sent
                // request.
                request.excluirLancamento(excluirListener);

            } catch (Exception e) {

                e.printStackTrace();

                view.setButtonsEnabled(false);
            }

        } else {

            view.setButtonsEnabled(false);

        }

    }

    // Listeners

    private Callback<SaldoBoletimResponse> saldoListener = new Callback<SaldoBoletimResponse>() {

        // The body checks are reached only when response.body() is non-null and response.code() equals
        // 200. Anything else shows the generic communication failure and disables saving.
        @Override
        public void onResponse(Call<SaldoBoletimResponse> call, Response<SaldoBoletimResponse> response) {
            // The HTTP status is logged before any check on the body.
            Log.d("RESPONSE", String.valueOf(response.code()));
            if (response.body() != null && response.code() == 200) {

                if (response.body().isError()) {
                    view.showError3(response.body().getStrErrorMessage());
                    view.setSaveEnabled(false);
                    view.showError("OK");
                } else if (response.body().getBoletim_ID() == 0L) {
                    view.showError3("Ponto não encontrado.");
                    view.setSaveEnabled(false);
                    view.showError("OK");
                } else {

                    // Replaces the shared point, so later deletes refresh the balance of this
                    // point.
                    ponto = new Ponto();
                    ponto.setChrCodigoPonto(response.body().getChrCodigoPonto());
                    ponto.setVchNomePonto(response.body().getVchNome());
                    view.showPonto(ponto);
                    // Date, previous guide, credits and balance are passed straight from the reply
                    // to the view.
                    view.showLocation(response.body().getSdtData(), response.body().getGuiaAnterior(), response.body().getCreditos(), response.body().getNumValorSaldo());
                    view.showLoading();

                }

            } else {

                view.showError3("Falha ao efetuar comunicação.");
                view.setSaveEnabled(false);
                view.showError("OK");
            }
        }

        @Override
        public void onFailure(Call<SaldoBoletimResponse> call, Throwable t) {
            // Network failures show a message and disable saving, without the extra "OK" message
            // the error branches above show.
            view.showError3("Falha ao recuperar dados.");
            view.setSaveEnabled(false);
        }
    };

    /**
     * On a server error or any reply other than a 200 with a body, the entry buttons are disabled;
     * otherwise the returned list goes to showEntries unchanged.
     */
    private Callback<LancamentosDiaResponse> lancamentosListener = new Callback<LancamentosDiaResponse>() {

        @Override
        public void onResponse(Call<LancamentosDiaResponse> call, Response<LancamentosDiaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            if (response.body() != null && response.code() == 200) {

                if (response.body().isError()) {
                    view.showError3(response.body().getStrErrorMessage());
                    view.setButtonsEnabled(false);
                } else
                    view.showEntries(response.body().arrLancamentos);

            } else {

                view.showError3("Falha ao efetuar comunicação.");
                view.setButtonsEnabled(false);

            }
        }

        @Override
        public void onFailure(Call<LancamentosDiaResponse> call, Throwable t) {
            view.showError3("Falha ao recuperar dados.");
            view.setButtonsEnabled(false);
        }
    };

    /**
     * On success it shows the new list, refreshes the point balance and builds a printable receipt
     * from the first returned entry.
     */
    private Callback<InserirLancamentoColetaResponse> inserirListener = new Callback<InserirLancamentoColetaResponse>() {

        @Override
        public void onResponse(Call<InserirLancamentoColetaResponse> call, Response<InserirLancamentoColetaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            if (response.body() != null && response.code() == 200) {

                if (response.body().isError()) {
                    view.showError3(response.body().getStrErrorMessage());
                    view.setButtonsEnabled(false);
                } else {
                    view.showError3("Lançamento inserido com sucesso!");
                    // The view's entries are replaced with the list the server returns.
                    view.setEntries(response.body().arrLancamentos);
                    // Any exception while building the receipt, including an empty list from
                    // get(0) or an unparsable date, is caught below and reported as a receipt
                    // failure; the entries already shown stay.
                    try {

                        MitsConfig config = configProvider.getMitsConfig();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The receipt is built from index 0 of the returned list.
                        LancamentoColeta lancamento = response.body().arrLancamentos.get(0);

                        // atualiza saldo do ponto
                        loadBoletimBalance(lancamento.getChrCodigoPonto().trim());

                        // prepara recibo
                        ReciboColeta recibo = new ReciboColeta();
                        recibo.chrCodigoOperadorColetor = config.getChrCodigoOperador().trim();
                        // The receipt's vchNomePonto field is filled with the operator's name from
                        // config, not with the point's name.
                        recibo.vchNomePonto = config.getVchNomeOperador().trim();
                        recibo.chrCodigoPontoColeta = lancamento.getChrCodigoPonto().trim();
                        recibo.vchNomePontoColetado = lancamento.getVchNomePonto().trim();
                        recibo.numValorLancamento = lancamento.getNumValor();
                        // Only the first letter decides the type: "Coleta" maps to Coleta, and any
                        // other text, such as "Pagamento", maps to Pagamento.
                        recibo.tipoLancamento = (lancamento.getVchTipoLancamento().charAt(0) == 'C') ? ReciboColeta.eTipoLancamento.Coleta : ReciboColeta.eTipoLancamento.Pagamento;
                        // The server time text must match yyyy-MM-dd HH:mm:ss, or parse throws and
                        // the catch below runs.
                        recibo.sdtDataHoraLancamento = sdf.parse(lancamento.getSdtDataHoraLancamento());
                        recibo.vchObservacao = lancamento.getVchObservacao();

                        recibo.context = view.getContext();
                        ColetaReceipt receipt = new ColetaReceipt(recibo);
                        // The finished receipt is handed to the view, which takes it through
                        // setPresenter.
                        view.setPresenter(receipt);

                    } catch (Exception e) {

                        view.showError3("Falha ao montar recibo.");
                    }

                }

            } else {

                view.showError3("Falha ao efetuar comunicação.");
                view.setButtonsEnabled(false);

            }
        }

        @Override
        public void onFailure(Call<InserirLancamentoColetaResponse> call, Throwable t) {
            view.showError3("Falha ao recuperar dados.");
            view.setButtonsEnabled(false);
        }
    };

    /**
     * On success it recovers which entry was deleted, refreshes the balance if a point is loaded
     * and tells the view the deleted id.
     */
    private Callback<ExcluirLancamentoColetaResponse> excluirListener = new Callback<ExcluirLancamentoColetaResponse>() {

        @Override
        public void onResponse(Call<ExcluirLancamentoColetaResponse> call, Response<ExcluirLancamentoColetaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            if (response.body() != null && response.code() == 200) {

                if (response.body().isError()) {
                    view.showError3(response.body().getStrErrorMessage());
                    view.setButtonsEnabled(false);
                } else {
                    view.showError3("Lançamento excluído com sucesso!");

                    // lê o corpo da requisição enviada para obter o lançamento excluído
                    Buffer buffer = new Buffer();
                    try {

                        response.raw().request().body().writeTo(buffer);
                        Gson gsonRequest = new Gson();
                        ExcluirLancamentoColetaBody requestBody = gsonRequest.fromJson(buffer.readUtf8(), ExcluirLancamentoColetaBody.class);

                        // atualiza saldo do ponto
                        if (ponto != null) {
                            loadBoletimBalance(ponto.getChrCodigoPonto().trim());
                        }

                        // The id shown is the Movimentacao_ID that was sent in the delete body.
                        view.showEntryId(requestBody.getMovimentacao_ID());

                        Log.d("REQUEST: ", buffer.readUtf8());

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else {

                view.showError3("Falha ao efetuar comunicação.");
                view.setButtonsEnabled(false);

            }
        }

        @Override
        public void onFailure(Call<ExcluirLancamentoColetaResponse> call, Throwable t) {
            // A failed delete leaves the entry list as it was and disables the buttons.
            view.showError3("Falha ao recuperar dados.");
            view.setButtonsEnabled(false);
        }
    };
}
