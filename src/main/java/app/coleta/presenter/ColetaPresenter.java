/*
 * Presenter for the collection screen: it checks point codes and entry input typed by the
 * operator, builds request bodies from the configured locality, device serial, operator code and
 * token, and sends them through request objects whose replies land in four callback fields that
 * update the view. The ponto field is shared state: only a successful summary reply replaces it,
 * and enviarLocalizacao and the delete refresh read it. That means a summary must have loaded
 * before a location is sent. A successful insert chains into a fresh summary query and a printed
 * receipt, and a successful delete also refreshes the summary.
 */
package app.coleta.presenter;

import android.location.Location;
import android.util.JsonReader;
import android.util.Log;

import app.balance.AppConfigSource;
import app.balance.ConfigSource;
import app.bets.DeviceInfo;
import app.betting3.ImpressoraHelper;
import app.receipt2.ColetaReceipt;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.LancamentoColeta;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.Ponto;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ReciboColeta;
import obnenia.sportingplay.info.cambistamobile.app.coleta.model.ResumoPonto;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.excluir_lancamento_coleta.ExcluirLancamentoColetaBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.excluir_lancamento_coleta.ExcluirLancamentoColetaRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.excluir_lancamento_coleta.ExcluirLancamentoColetaResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta.InserirLancamentoColetaBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta.InserirLancamentoColetaRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.inserir_lancamento_coleta.InserirLancamentoColetaResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.lancamentos_dia.LancamentosDiaBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.lancamentos_dia.LancamentosDiaRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.lancamentos_dia.LancamentosDiaResponse;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.resumo_ponto.ResumoPontoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.resumo_ponto.ResumoPontoRequest;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.resumo_ponto.ResumoPontoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.EnviarLocalizacao.EnviarLocalizacaoBody;

import com.google.gson.Gson;

import okio.Buffer;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ColetaPresenter
{
    /**
     * Receives every message and loading-state change; the callbacks below call it after each
     * network reply.
     */
    ColetaView view;
    /**
     * Supplies a fresh MitsConfig on every request, so credentials and locality are read at send
     * time rather than cached here.
     */
    ConfigSource configSource;

    public ColetaPresenter(ColetaView view)
    {
        this.view = view;
        configSource = new AppConfigSource();
    }

    /**
     * The code is trimmed before both checks: "  12345 " becomes "12345", length 5, and is
     * rejected. No loading indicator is shown here, yet the failure paths still turn progress off.
     */
    public void consultarLancamentosDia(String codigoPonto) // consulta lançamentos do dia;
    {
        if (codigoPonto.trim().length() == 0) {
            view.showMessage("Informe o código do ponto.");
        } else if (codigoPonto.trim().length() != 6) {
            view.showMessage("O código do ponto deve conter 6 caracteres.");
        } else
        {
            // Without a collection client no request is built; the user gets an ErroOdin and
            // progress is switched off.
            if (SportingApplication.getColetaClient() != null)
            {
                MitsConfig config = configSource.getConfig();

                Date currentDate = new Date();
                // Uses the device's current date in year-month-day form, so the query covers only
                // the device's own calendar day.
                SimpleDateFormat sfdDataLancamento = new SimpleDateFormat("yyyy-MM-dd");
                String strDataLancamento = sfdDataLancamento.format(currentDate);

                // Format defaults to 1 and becomes 2 when ImpressoraHelper reports either the
                // "CFO" or the "SFO" menu; the value is sent unchanged to the server.
                long lngFormato = 1;
                if (ImpressoraHelper.existeMenu("CFO") || ImpressoraHelper.existeMenu("SFO"))
                {
                    lngFormato = 2;
                }

                //preparando requisição
                LancamentosDiaBody lancamentosDiaBody = new LancamentosDiaBody(
                        config.getLocalidade_ID(),
                        DeviceInfo.getSerialFromConfig(),
                        codigoPonto.trim(),
                        config.getChrCodigoOperador(),
                        config.getStrToken().toString(),
                        strDataLancamento,
                        lngFormato
                );

                LancamentosDiaRequest lancamentosDiaRequest = new LancamentosDiaRequest(lancamentosDiaBody);

                try
                {
                    //realizando requisição
                    lancamentosDiaRequest.getLancamentosDia(lancamentosDiaCallback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    new ErroOdin("001", "Falha ao buscar lançamentos do dia.");
                    view.showProgress(false);
                }
            }
            else
            {
                new ErroOdin("001", "Falha ao inicializar comunicação.");
                view.showProgress(false);
            }
        }
    }

    /**
     * Applies the same empty and six-character checks as consultarResumoPonto's sibling query. The
     * inserted-entry and delete callbacks also call it to refresh the summary.
     */
    public void consultarResumoPonto(String codigoPonto) // consulta resumo de ponto;
    {
        if (codigoPonto.trim().length() == 0) {
            view.showMessage("Informe o código do ponto.");
        } else if (codigoPonto.trim().length() != 6) {
            view.showMessage("O código do ponto deve conter 6 caracteres.");
        } else
        {
            // Loading is shown before the client check, so every failure path below must call
            // setPontoLoading(false) to clear it.
            view.showLoading(); //exibe progress loading

            if (SportingApplication.getColetaClient() != null)
            {
                MitsConfig config = configSource.getConfig();

                long lngFormato = 1;
                if (ImpressoraHelper.existeMenu("CFO") || ImpressoraHelper.existeMenu("SFO"))
                {
                    lngFormato = 2;
                }

                //preparando requisição
                ResumoPontoBody resumoPontoBody = new ResumoPontoBody(
                        config.getLocalidade_ID(),
                        DeviceInfo.getSerialFromConfig().toString(),
                        codigoPonto.trim(),
                        config.getChrCodigoOperador(),
                        config.getStrToken().toString(),
                        lngFormato
                );

                ResumoPontoRequest resumoPontoRequest = new ResumoPontoRequest(resumoPontoBody);

                try
                {
                    //realizando requisição
                    resumoPontoRequest.getResumoPonto(resumoCallback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    new ErroOdin("001", "Falha ao buscar dados do ponto.");
                    view.setPontoLoading(false);
                }
            }
            else
            {
                new ErroOdin("001", "Falha ao inicializar comunicação.");
                view.setPontoLoading(false);
            }
        }
    }

    /**
     * Checks run in order: a missing point or blank point code, then no type selected (-1), then a
     * value with no digits. Only the first failing check is reported.
     */
    public void inserirLancamento(Ponto ponto, int intTipoLancamento, String strValor, String strObservacao)
    {
        if (ponto == null || ponto.getChrCodigoPonto().trim().length() == 0) {
            view.showMessage("Informe o código do ponto.");
        }
        else if (intTipoLancamento == -1) {
            view.showMessage("Selecione o tipo de lançamento.");
        }
        else if (strValor.replaceAll("[^\\d]", "").length() == 0) {
            view.showMessage("Informe o valor do lançamento.");
        }
        else
        {
            view.showProgress(true); //exibe progress view

            String strTipoLancamento = "Pagamento";
            // Only the collection radio id yields "Coleta"; any other id that is not -1 falls
            // through to "Pagamento".
            if (intTipoLancamento == R.id.tipo_lancamento_coleta)
            {
                strTipoLancamento = "Coleta";
            }

            // valor digitado em centavos, apenas os dígitos são considerados
            double numValor = Double.parseDouble(strValor.replaceAll("[^\\d]", "")) / 100;

            LancamentoColeta lancamentoColeta = new LancamentoColeta();

            lancamentoColeta.setNumValor(numValor);
            lancamentoColeta.setVchTipoLancamento(strTipoLancamento);
            // The entry carries the selected point's code and name, while the body's point code at
            // construction comes from the configuration.
            lancamentoColeta.setChrCodigoPonto(ponto.getChrCodigoPonto());
            lancamentoColeta.setVchNomePonto(ponto.getVchNomePonto());
            lancamentoColeta.setVchObservacao(strObservacao);

            ArrayList<LancamentoColeta> lancamentosColeta = new ArrayList<>();
            lancamentosColeta.add(lancamentoColeta);

            if (SportingApplication.getColetaClient() != null)
            {
                MitsConfig config = configSource.getConfig();

                InserirLancamentoColetaBody inserirLancamentoColetaBody = new InserirLancamentoColetaBody(
                        config.getLocalidade_ID(),
                        DeviceInfo.getSerialFromConfig().toString(),
                        config.getChrCodigoPonto(),
                        config.getChrCodigoOperador(),
                        config.getStrToken().toString(),
                        lancamentosColeta
                );

                InserirLancamentoColetaRequest inserirLancamentoColetaRequest = new InserirLancamentoColetaRequest(inserirLancamentoColetaBody);

                try
                {
                    // The reply arrives in inserirCallback, which also triggers the summary
                    // refresh and the receipt.
                    inserirLancamentoColetaRequest.inserirLancamento(inserirCallback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    new ErroOdin("001", "Falha ao buscar lançamentos do dia.");
                    view.showProgress(false);
                }
            }
            else
            {
                new ErroOdin("001", "Falha ao inicializar comunicação.");
                view.showProgress(false);
            }
        }
    }

    /**
     * Null until resumoCallback loads a point; it is replaced on every successful summary and read
     * by enviarLocalizacao and excluirCallback.
     */
    Ponto ponto;

    /**
     * Retrofit's execute() runs the request synchronously, and Android rejects network calls on
     * the main thread, so this must be called from a worker thread. Failures reach the caller as
     * RuntimeException.
     */
    public void enviarLocalizacao(Location location) // salva a localização atual;
    {
        // Starts at 15 and takes the top-level "zoom" integer from the point's stored map JSON.
        // Any parse error, including a null ponto or null JSON, is swallowed and keeps the last
        // value read, e.g. {"zoom":17} gives 17.
        int intZoom = 15; //15 por padrão

        try
        {
            JsonReader jsonToZoom = new JsonReader(new StringReader(ponto.getVchMapJSON()));
            jsonToZoom.beginObject();
            while (jsonToZoom.hasNext())
            {
                if (jsonToZoom.nextName().equals("zoom"))
                {
                    intZoom = jsonToZoom.nextInt();
                }
                else jsonToZoom.skipValue();
            }
            jsonToZoom.endObject();
        }
        catch (Exception ignored) {}


        // Locale.US forces a dot decimal separator so the JSON stays valid on comma locales; -23.5
        // becomes "-23.50000000000000".
        final String lat = String.format(Locale.US,"%.14f",location.getLatitude());
        final String lng = String.format(Locale.US,"%.14f",location.getLongitude());
        // Example result: {"lat":-23.50000000000000,"lng":-46.60000000000000,"zoom":15}.
        final String json = String.format(Locale.US, "{\"lat\":%s,\"lng\":%s,\"zoom\":%d}", lat, lng, intZoom);

        try
        {
            MitsConfig config = configSource.getConfig();

            // The double-brace initializer is an anonymous subclass filled in place. setPontoMap
            // gets the selected point's code, while setChrCodigoPonto gets the configured point's
            // code. A null ponto throws here and is rewrapped by the catch below.
            Response response = SportingApplication.getInstance().getColetaService().EnviarLocalizacaoAtual(
                    new EnviarLocalizacaoBody()
                    {{
                        setVchMapJson(json);
                        setLat(lat);
                        setLng(lng);
                        setPontoMap(ColetaPresenter.this.ponto.getChrCodigoPonto());

                        setChrSerial(DeviceInfo.getSerialFromConfig());
                        setCliente_ID(config.getLocalidade_ID());
                        setChrCodigoPonto(config.getChrCodigoPonto());
                        setChrCodigoOperador(config.getChrCodigoOperador());
                        setStrToken(config.getStrToken());
                    }}
            ).execute();

            // A non-200 reply throws with the status code and error body text. This exception is
            // not one of the caught types, so it propagates to the caller unchanged.
            if (response.code() != 200)
            {
                throw new RuntimeException("Falha na comunicação: \n" +
                        "code: " + response.code() + "\n" +
                        response.errorBody().string());
            }
            else
            {
                // Only a confirmed send stores the new JSON, so the next call reads its zoom from
                // what the server accepted.
                ponto.setVchMapJSON(json);
            }
        }
        catch (NullPointerException | IOException e)
        {
            // Null-pointer and I/O failures are rethrown as RuntimeException carrying only the
            // original message, so callers need to handle a single type.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * No input checks or loading indicator here; the entry is identified to the server only by its
     * Movimentacao_ID.
     */
    public void excluirLancamento(LancamentoColeta lancamentoColeta){

        if (SportingApplication.getColetaClient() != null) {
            MitsConfig config = configSource.getConfig();

            ExcluirLancamentoColetaBody excluirLancamentoColetaBody = new ExcluirLancamentoColetaBody(
                    config.getLocalidade_ID(),
                    DeviceInfo.getSerialFromConfig().toString(),
                    config.getChrCodigoPonto(),
                    config.getChrCodigoOperador(),
                    config.getStrToken().toString(),
                    lancamentoColeta.getMovimentacao_ID()
            );

            ExcluirLancamentoColetaRequest excluirLancamentoColetaRequest = new ExcluirLancamentoColetaRequest(excluirLancamentoColetaBody);

            try {
                // The reply arrives in excluirCallback, which recovers the deleted ID from the
                // sent request body.
                excluirLancamentoColetaRequest.excluirLancamento(excluirCallback);
            } catch (Exception e) {
                e.printStackTrace();
                view.showProgress(false);
            }
        } else {
            view.showProgress(false);
        }
    }

    /**
     * Handles three outcomes: a server-flagged error, a missing point, and a loaded summary. The
     * two failure outcomes clear loading and reset the status text to "OK".
     */
    private Callback<ResumoPontoResponse> resumoCallback = new Callback<ResumoPontoResponse>() {

            @Override
            public void onResponse(Call<ResumoPontoResponse> call, Response<ResumoPontoResponse> response) {
                Log.d("RESPONSE", String.valueOf(response.code()));

                // A body is used only with status 200. Any other code, or a null body, gets the
                // generic communication message.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().isError()) {
                        view.showMessage(response.body().getStrErrorMessage());
                        view.setPontoLoading(false);
                        view.setStatusText("OK");
                    } else {
                        ResumoPonto resumoPonto = response.body().resumoPonto;
                        // An error-free reply without a summary object is treated as an unknown
                        // point code.
                        if (resumoPonto == null) {
                            view.showMessage("Ponto não encontrado.");
                            view.setPontoLoading(false);
                            view.setStatusText("OK");
                        } else {
                            // A new Ponto replaces the previous one, so later location sends and
                            // delete refreshes always target the last point loaded successfully.
                            ponto = new Ponto();

                            ponto.setChrCodigoPonto(resumoPonto.getChrCodigoPonto());
                            ponto.setVchNomePonto(resumoPonto.getVchNome());
                            ponto.setVchMapJSON(resumoPonto.getVchMapJSON());

                            view.setPonto(ponto);
                            view.showResumo(resumoPonto.getSdtDataUltimaGuia(),
                                    resumoPonto.getNumSaldoDia(),
                                    resumoPonto.getNumAcertadoDia(),
                                    resumoPonto.getNumSaldoAtual());
                            // The success path calls neither setPontoLoading nor setStatusText
                            // itself; it hands control to the view through onResumoLoaded.
                            view.onResumoLoaded();
                        }
                    }
                } else {
                    view.showMessage("Falha ao efetuar comunicação.");
                    view.setPontoLoading(false);
                    view.setStatusText("OK");
                }
            }

            @Override
            public void onFailure(Call<ResumoPontoResponse> call, Throwable t) {
                // Unlike the error branches in onResponse, a transport failure does not reset the
                // status text.
                view.showMessage("Falha ao recuperar dados.");
                view.setPontoLoading(false);
            }
    };

    /**
     * On success the list goes to the view without calling showProgress(false) here; only error
     * and failure paths hide progress.
     */
    private Callback<LancamentosDiaResponse> lancamentosDiaCallback = new Callback<LancamentosDiaResponse>() {
        @Override
        public void onResponse(Call<LancamentosDiaResponse> call, Response<LancamentosDiaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));

            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    view.showMessage(response.body().getStrErrorMessage());
                    view.showProgress(false);
                } else {
                    view.showLancamentos(response.body().arrLancamentos);
                }
            } else {
                view.showMessage("Falha ao efetuar comunicação.");
                view.showProgress(false);
            }
        }

        @Override
        public void onFailure(Call<LancamentosDiaResponse> call, Throwable t) {
            view.showMessage("Falha ao recuperar dados.");
            view.showProgress(false);
        }
    };

    /**
     * Success runs several steps in order: a message, the inserted entries to the view, a summary
     * refresh, then a receipt built from the first returned entry. A receipt failure does not undo
     * the earlier steps.
     */
    private Callback<InserirLancamentoColetaResponse> inserirCallback = new Callback<InserirLancamentoColetaResponse>() {

        @Override
        public void onResponse(Call<InserirLancamentoColetaResponse> call, Response<InserirLancamentoColetaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));

            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    view.showMessage(response.body().getStrErrorMessage());
                    view.showProgress(false);
                } else {
                    view.showMessage("Lançamento inserido com sucesso!");
                    view.onLancamentosInseridos(response.body().arrLancamentos);

                    try
                    {
                        MitsConfig config = configSource.getConfig();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // An empty returned list throws IndexOutOfBoundsException, and a null list
                        // throws NullPointerException. Both fall to the catch and show "Falha ao
                        // montar recibo.".
                        LancamentoColeta lancamento = response.body().arrLancamentos.get(0);

                        // consultarResumoPonto runs its six-character check again, so a returned
                        // code of another length produces a message instead of a refresh.
                        consultarResumoPonto(lancamento.getChrCodigoPonto().trim());

                        ReciboColeta recibo = new ReciboColeta();
                        recibo.chrCodigoOperadorColetor = config.getChrCodigoOperador().trim();
                        recibo.vchNomePonto = config.getVchNomeOperador().trim();
                        recibo.chrCodigoPontoColeta = lancamento.getChrCodigoPonto().trim();
                        recibo.vchNomePontoColetado = lancamento.getVchNomePonto().trim();
                        recibo.numValorLancamento = lancamento.getNumValor();
                        // The type is chosen by first character: "Coleta" starts with 'C' and maps
                        // to Coleta, anything else such as "Pagamento" maps to Pagamento. An empty
                        // string throws and reaches the catch.
                        recibo.tipoLancamento = (lancamento.getVchTipoLancamento().charAt(0) == 'C') ? ReciboColeta.eTipoLancamento.Coleta : ReciboColeta.eTipoLancamento.Pagamento;
                        // The server timestamp must match "yyyy-MM-dd HH:mm:ss"; a ParseException
                        // ends receipt building, but the entry is already shown by
                        // onLancamentosInseridos.
                        recibo.sdtDataHoraLancamento = sdf.parse(lancamento.getSdtDataHoraLancamento());
                        recibo.vchObservacao = lancamento.getVchObservacao();
                        recibo.context = view.getContext();

                        ColetaReceipt receipt = new ColetaReceipt(recibo);

                        view.showReceipt(receipt);
                    }
                    catch (Exception e)
                    {
                        // Catches any exception from receipt building, including config and view
                        // errors, so the insert itself is still reported as successful.
                        view.showMessage("Falha ao montar recibo.");
                    }
                }
            } else {
                view.showMessage("Falha ao efetuar comunicação.");
                view.showProgress(false);
            }
        }

        @Override
        public void onFailure(Call<InserirLancamentoColetaResponse> call, Throwable t) {
            view.showMessage("Falha ao recuperar dados.");
            view.showProgress(false);
        }
    };

    /**
     * The reply does not carry the deleted ID, so this callback reads it back from the request
     * body that was sent.
     */
    private Callback<ExcluirLancamentoColetaResponse> excluirCallback = new Callback<ExcluirLancamentoColetaResponse>() {

        @Override
        public void onResponse(Call<ExcluirLancamentoColetaResponse> call, Response<ExcluirLancamentoColetaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));

            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    view.showMessage(response.body().getStrErrorMessage());
                    view.showProgress(false);
                } else {
                    view.showMessage("Lançamento excluído com sucesso!");
                    // okio Buffer collects the serialized request body so it can be read as UTF-8
                    // text.
                    Buffer buffer = new Buffer();

                    try {
                        // lê o corpo da requisição enviada para obter o ID excluído
                        response.raw()
                                .request()
                                .body()
                                .writeTo(buffer);

                        Gson gson = new Gson();

                        // Parses the sent JSON back into the same body class to get
                        // getMovimentacao_ID.
                        ExcluirLancamentoColetaBody excluirLancamentoColetaBody = gson.fromJson(buffer.readUtf8(), ExcluirLancamentoColetaBody.class);
                        // The refresh uses the point held in the ponto field, not the deleted
                        // entry's own point, and is skipped while no point is held.
                        if (ColetaPresenter.this.ponto != null) {
                            ColetaPresenter.this.consultarResumoPonto(ColetaPresenter.this.ponto.getChrCodigoPonto().trim());
                        }

                        // Runs after the summary refresh is started, so the view removes the entry
                        // while the new totals are still loading.
                        view.onLancamentoExcluido(excluirLancamentoColetaBody.getMovimentacao_ID());
                        Log.d("REQUEST: ", buffer.readUtf8());

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                view.showMessage("Falha ao efetuar comunicação.");
                view.showProgress(false);
            }
        }

        @Override
        public void onFailure(Call<ExcluirLancamentoColetaResponse> call, Throwable t) {
            // Transport failures show a generic message and hide progress; the entry stays in the
            // view because onLancamentoExcluido is not called.
            view.showMessage("Falha ao recuperar dados.");
            view.showProgress(false);
        }
    };
}
