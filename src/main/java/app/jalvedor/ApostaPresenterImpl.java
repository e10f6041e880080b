/*
 * Presenter for a raffle betting screen: it builds the current bet one number at a time, prices it
 * from fixed prizes, sends every bet in the cart to the server, and then prints or shares the
 * receipt. attachView must run before any other call, and removeBet must run before any call that
 * touches the current bet, because that field stays null until removeBet creates it. Numbers come
 * from placeBet, or from a server draw (selectBet, handled by sorteioCallback), and are priced by
 * processarPremios, calcularValores or getBetAt. saveBet checks the cart and sends one request per
 * bet. It shares the comprovante and jogoBody fields with jogoCallback, which records the pule
 * number and delivers the receipt; loadGame reuses that callback to resend or invalidate a body.
 */
package app.jalvedor;

import app.receipt.PouleReceiptPrinter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import app.betting3.PrinterSettings;
import app.betting3.PuleSender;
import app.betting3.ImpressoraHelper;
import app.betting3.LocationTracker;
import app.betting3.BetNumbers;
import app.betting3.ErrorLogger;
import app.betting3.PrizeCalculator;
import app.betting3.BetNumberValidator;
import app.betting3.FixedPrizeDialog;
import app.betting3.BetDescriber;
import app.betting3.CachedState;

import app.bravaro.presenter.BettingDataSource;
import app.bravaro.presenter.BettingDataSourceImpl;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter5;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa.SorteioRifaBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa.SorteioRifaRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.sorteioRifa.SorteioRifaResponse;

import api.ApiClient;

import app.bets.DeviceInfo;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApostaPresenterImpl implements JalveDorPresenter {

    /**
     * Set by attachView and cleared by refreshBets; the request callbacks also call through it
     * when a response arrives.
     */
    private JalveDorView view;

    /**
     * Raffle context after applyGameType; removeBet takes its game type, and selectBet takes its
     * date and ids.
     */
    private ApostaRifa apostaRifa;

    /**
     * Current bet being typed; null until removeBet assigns it.
     */
    private Aposta bet;

    /**
     * Receipt under construction; saveBet sets it for each request and jogoCallback completes and
     * prints it.
     */
    private Comprovante comprovante;
    /**
     * Set through setLoading and passed to BetDescriber.checkPuleAmount when the cart total is
     * checked.
     */
    private Boolean flag = false;

    private BettingDataSource configSource = new BettingDataSourceImpl();

    /**
     * Last body sent; jogoCallback.onFailure shows it and the success path passes it to
     * PuleSender.sendReceipt.
     */
    private JogoBody jogoBody;

    /**
     * configSource is set by its field initializer before the constructor body runs, so
     * applyGameType can be called here.
     */
    public ApostaPresenterImpl (ApostaRifa apostaRifa) {
        this.apostaRifa = configSource.applyGameType(apostaRifa);
    }

    /**
     * Ends a transaction by closing both the loader and any open dialog; used after a printed
     * receipt and from the print-failure dialog.
     */
    private void finishTransaction() {
        view.hideLoader();
        view.dismissDialog();
    }

    /**
     * With true, returns today at 00:00:00.000; saveBet compares the draw date against this to
     * decide whether the bet is pre-dated.
     */
    private Date getDataAtual(boolean bitHoraZerada) {
        Calendar calendar = Calendar.getInstance();
        if (bitHoraZerada) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }

        return calendar.getTime();
    }

    /**
     * With exactly one prize the bet is priced and shown as added straight away; with zero or
     * several prizes the view shows the details instead.
     */
    private void processarPremios() {
        List<PremioValor> lstPremios = getPremios();
        if (lstPremios.size() == 1) {
            calcularValores(lstPremios);

            view.showEmptyState();
            view.showBetAdded(bet);
            view.showBetSummary(bet);
        }
        else {
            view.showBetDetails(bet);
        }
    }

    /**
     * Prizes come from the current bet's game type, so the bet must already exist; the result is
     * copied into a new list.
     */
    public ArrayList<PremioValor> getPremios() {
        List<PremioValor> lstPremioValor = PrizeCalculator.buildFixedPremios(bet.getTipoJogo());
        return new ArrayList<>(lstPremioValor);
    }

    @Override
    public void attachView(JalveDorView view) {
        this.view = view;
    }

    @Override
    public void setLoading(Boolean isLoading) {
        this.flag = isLoading;
    }

    @Override
    public int countBets() {
        // Returns the general configuration's tnyContextoInicial rather than counting anything
        // held here.
        return PrinterSettings.getGeneralConfig().getTnyContextoInicial();
    }

    @Override
    public void refreshBets() {
        // After this call every method that uses the view fails until attachView runs again,
        // including callbacks that arrive later.
        view = null;
    }

    @Override
    public ApostaRifa getRaffleBet() {
        return apostaRifa;
    }

    @Override
    public void saveBet(long codigoPule, double numValorTotal, List<Aposta> lstApostas, String chrCodigoSeguranca) throws ParseException {
        // Checks run in a fixed order: empty cart, closed raffle, amount limits, printer,
        // location, bet validation. Each failed check hides the loader and returns before any
        // request is sent.
        view.showLoader(true);

        if (lstApostas.size() == 0){
            view.showError("O carrinho está vazio! Insira uma aposta e tente novamente.");
            view.showLoader(false);
            return;
        }

        SimpleDateFormat sdfDataHora = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formatting and then parsing drops the seconds, so the comparison below works at minute
        // precision: at 10:30:45 the current time becomes 10:30, and a raffle ending at 10:30 is
        // still accepted because 10:30 is not after 10:30.
        Date dteAtual = sdfDataHora.parse(sdfDataHora.format(new Date()));

        for (Aposta aposta: lstApostas) {
            Rifa rifa = aposta.getApostaRifa().getRifa();
            // Raffle end times must use the same "yyyy-MM-dd HH:mm" pattern, or parse throws
            // ParseException out of saveBet with the loader still showing.
            Date dtFimVenda = sdfDataHora.parse(rifa.getSdtFimVenda());

            if (dteAtual.after(dtFimVenda)) {
                view.showError("A rifa " + rifa.getVchPremio() + " foi encerrada em: " + rifa.getSdtFimVenda());
                view.showLoader(false);
                return;
            }
        }

        Resources resources = view.getContext().getResources();
        // checkPuleAmount decides which of the three alert actions runs; a false result stops the
        // save after whatever alert it chose.
        if (!BetDescriber.checkPuleAmount(numValorTotal, flag,
                () -> mostrarValorElevado(resources),
                () -> mostrarValorMaximo(resources),
                () -> mostrarValorUltrapassado(resources))) {

            view.showLoader(false);
            return;
        }

        if (!ImpressoraHelper.permiteRecurso()) {
            view.showError("Verifique impressora selecionada.");
            view.showLoader(false);
            return;
        }

        // The view is cast to Context here and again for the receipt, so the attached view must be
        // a Context. A true result from shouldSendLocation stops the save.
        LocationTracker locationTracker = new LocationTracker((Context) view);
        if (locationTracker.shouldSendLocation()) {
            view.showLoader(false);
            return;
        }

        // describeBets returns empty text when every bet passes; any other text is shown as the
        // error.
        String vchValidacao = FixedPrizeDialog.describeBets(lstApostas).trim();
        if (!(vchValidacao.length() == 0)) {
            view.showError(vchValidacao);
            view.showLoader(false);
            return;
        }

        ConfiguracaoLocalidade configLocalidade = configSource.getLocalidadeConfig();
        MitsConfig mitsConfig = configSource.getMitsConfig();

        for (Aposta aposta : lstApostas) {
            Extracao extracao = aposta.getApostaRifa().getExtracao();

            // One request is sent per bet in the list. comprovante and jogoBody are reassigned on
            // each pass, and each request restores its own before the shared callback runs.
            if (SportingApplication.getGatewayClient() != null) {
                SimpleDateFormat simpleDate = new SimpleDateFormat(("yyyy-MM-dd HH:mm:ss"));
                String vchDateTime = simpleDate.format(new Date());

                // The raffle date arrives as dd/MM/yyyy and is rewritten as yyyy-MM-dd, the form
                // used by the request, the receipt and every bet line.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date date = sdf.parse(aposta.getApostaRifa().getSdtDataRifa());
                sdf= new SimpleDateFormat("yyyy-MM-dd");
                String dtSorteio = sdf.format(date);

                List<ExtracaoDataAposta> lstExtracaoDataSelecionada = new ArrayList<>();
                ExtracaoDataAposta extracaoDataAposta = new ExtracaoDataAposta();
                extracaoDataAposta.setTnyExtracao(extracao.getTnyExtracao());
                extracaoDataAposta.setSdtData(dtSorteio);
                lstExtracaoDataSelecionada.add(extracaoDataAposta);

                // When the location charges pre-dated bets on the sale day, the sale date becomes
                // the draw date without a time; otherwise it is the current date and time.
                String dteVenda = configLocalidade.getBitCobraPreDatadoDiaVenda() == 1 ?
                        dtSorteio :
                        simpleDate.format(new Date());

                // The parsed draw date falls at midnight, so a draw today is not after today's
                // midnight and is not pre-dated, while a draw tomorrow is.
                boolean bitPreDatado = date.after(getDataAtual(true));
                String chrSerialConnection = DeviceInfo.getSerialFromConfig();

                List<Extracao> listExtracao = new ArrayList<>();
                listExtracao.add(extracao);

                boolean haveDefenseSolicitation = ImpressoraHelper.temDefesaOnline(lstApostas, listExtracao);

                // Comprovante
                comprovante = new Comprovante();
                // The receipt carries the whole cart but only this bet's extraction and draw date.
                comprovante.setLstApostas(lstApostas);
                comprovante.setLstExtracaoDataSelecionada(lstExtracaoDataSelecionada);
                comprovante.setLstExtracao(listExtracao);
                comprovante.setStrDataJogo(dtSorteio);
                comprovante.setNumeroPuleInicial(codigoPule + 0);
                comprovante.setStrCodigoSeguranca(chrCodigoSeguranca);
                comprovante.setConfig(mitsConfig);
                comprovante.setConfigLocalidade(configLocalidade);
                comprovante.setContext((Context) view);
                comprovante.setIntPercentualBonus( configLocalidade.getIntPercBonus() );

                // This list is created again for each bet, so it holds at most this bet's one
                // message ID, and only when that ID is positive.
                List<Long> lstMensagemID = new ArrayList<>();
                List<ApostaServiceModel> lstApostaService = new ArrayList<>();

                // Starts at -1 so the first prize is group 0, the second is group 1, and so on;
                // every number under one prize shares its group.
                int numAgrupamento = -1;
                boolean bitInstantaneo = aposta.getTipoJogo().getBitInstantaneo() == 1l;
                if (aposta.getTipoJogo().getMensagem_ID() > 0l && !lstMensagemID.contains(aposta.getTipoJogo().getMensagem_ID())){
                    lstMensagemID.add(aposta.getTipoJogo().getMensagem_ID());
                }

                for (PremioValor premioValor : aposta.getLstPremioValor()) {
                    ++numAgrupamento;

                    for (String vchNumero : aposta.getLstNumeros()) {
                        // A fixed prize charges its full value on every number; any other prize is
                        // split across the numbers. For example, a 6.00 prize over 3 numbers gives
                        // 2.00 each when not fixed, and 6.00 each when fixed. The bet yields one
                        // line per prize per number.
                        double numValor = premioValor.getValorFixo() ? premioValor.getValor() : premioValor.getValor() / aposta.getLstNumeros().size();

                        ApostaServiceModel apostaService = new ApostaServiceModel();
                        apostaService.setSdtDataJogo(dtSorteio);
                        apostaService.setSntTipoJogo(aposta.getTipoJogo().getSntTipoJogo());
                        apostaService.setChrSerial(chrSerialConnection);
                        apostaService.setIntNumeroPule(codigoPule + 0);
                        apostaService.setNumValor(numValor);
                        apostaService.setNumValorTotal(numValor);
                        apostaService.setVchNumero(vchNumero);
                        apostaService.setVchPremio(premioValor.getPremio());
                        apostaService.setBitSurpresinha(aposta.getBitSurpresinha());
                        apostaService.setIntIndiceInput(0);
                        apostaService.setIntAgrupamento(numAgrupamento);
                        apostaService.setBitT((int) aposta.getBitT());
                        // Typed bets are sent with 0 and other bets with 1.
                        apostaService.setBitRepeticao(aposta.getBitApostaDigitada() ? 0 : 1);
                        apostaService.setBitPadraoInvalido(false);
                        apostaService.setNumValorComissao(0.0);

                        lstApostaService.add(apostaService);
                    }
                }

                if (lstMensagemID.size() > 0) {
                    comprovante.setLstMensagens(configSource.getGameMessages(lstMensagemID));
                }


                // The line count is the number of service lines for this bet, while the total
                // passed is numValorTotal for the whole cart. The origin pule is always read from
                // the first bet in the cart.
                jogoBody = new JogoBody(
                        mitsConfig.getLocalidade_ID(),
                        chrSerialConnection,
                        mitsConfig.getStrToken().toString(),
                        mitsConfig.getLocalidade_ID(),
                        vchDateTime,
                        dtSorteio,
                        vchDateTime,
                        codigoPule,
                        lstApostaService.size(),
                        numValorTotal,
                        mitsConfig.getChrCodigoPonto().toString(),
                        mitsConfig.getChrCodigoOperador().toString(),
                        bitPreDatado,
                        bitInstantaneo,
                        dteVenda,
                        haveDefenseSolicitation,
                        chrCodigoSeguranca,
                        lstApostaService,
                        lstExtracaoDataSelecionada,
                        1,
                        false,
                        (int) aposta.getApostaRifa().getRifa().getRifa_ID(),
                        true,
                        lstApostas.get(0).getVchPuleOrigem()
                );
                jogoBody.setIntPercentualBonus( comprovante.getIntPercentualBonus()  ) ;

                // The receipt text is attached only for WhatsApp delivery or when the location
                // allows remote printing. If building it throws, the body is still sent without
                // that text.
                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp ||
                        comprovante.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1l) {
                    try {
                        //Envie o comprovante para o servido se usar Whatapp ou ContextoRemoto for 1
                        jogoBody.setStrComprovante(new ReceiptPrinter5(comprovante).getBufferImpressao());
                    }catch (Exception e) {
                    }
                }

                JogoRequest jogoRequest = new JogoRequest(jogoBody);
                // jogoCallback reads the comprovante and jogoBody fields rather than its
                // arguments, so each wrapper copies its own pair back into those fields first.
                final Comprovante comprovanteEnvio = comprovante;
                final JogoBody jogoBodyEnvio = jogoBody;
                try {
                    jogoRequest.transJogo(new Callback<JogoResponse>() {
                        @Override
                        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
                            comprovante = comprovanteEnvio;
                            jogoBody = jogoBodyEnvio;
                            jogoCallback.onResponse(call, response);
                        }

                        @Override
                        public void onFailure(Call<JogoResponse> call, Throwable t) {
                            comprovante = comprovanteEnvio;
                            jogoBody = jogoBodyEnvio;
                            jogoCallback.onFailure(call, t);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    new ErroOdin("001", "Falha ao realizar enviar aposta.");
                    view.showLoader(false);
                }

            } else {
                // Without a gateway client nothing is sent for this bet and the loader is hidden,
                // but the loop goes on and repeats this for each remaining bet.
                new ErroOdin("001", "Nenhuma configuração encontrada. Favor efetuar uma nova autenticação.");
                view.showLoader(false);
            }
        }
    }

    /**
     * Shared handler for saveBet and loadGame responses; it works from the comprovante, jogoBody
     * and bet fields as they stand when a response arrives.
     */
    private Callback<JogoResponse> jogoCallback = new Callback<JogoResponse>() {

        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            // Every HTTP response sets the shared count to 2, and onFailure sets it to 3.
            CachedState.getInstance().setCount(2);
            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    view.showError(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else {
                    if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {

                        // Atualizando o controle do último Pule usado.
                        configSource.updateLastPule(response.body().intNumeroPule + (comprovante.getLstExtracaoDataSelecionada().size() - 1));
                        comprovante.setNumeroPuleInicial(response.body().intNumeroPule);

                        ImpressoraHelper.atualizaConfiguracoesLocalidade(configSource.getLocalidadeConfig(), response.body().vchVersaoParametros);

                        comprovante.setArrJI(response.body().arrJI);
                        List<ApostaRifa> rifas = new ArrayList<>();
                        // The raffle listed on the receipt comes from the presenter's current bet,
                        // not from the bets in the cart.
                        rifas.add(bet.getApostaRifa());
                        comprovante.setLstApostaRifa(rifas);

                        PouleReceiptPrinter pouleReceiptPrinter = new PouleReceiptPrinter(comprovante);

                        try {
                            // The location flag is used as an ordinal into GroupingMode, so 0
                            // selects the first mode and 1 the second. A value outside that range
                            // throws and ends in the dialog below.
                            int intAgrupamento = (int) configSource.getLocalidadeConfig().getBitImpressaoAgrupadaMultExt();

                            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {

                                pouleReceiptPrinter.imprimirComprovante( ReceiptPrinter.GroupingMode.values()[ intAgrupamento ] );
                                PuleSender.sendReceipt(jogoBody, pouleReceiptPrinter );
                                // Only printed delivery closes the loader and dialog here; for
                                // WhatsApp the view takes over through sendWhatsApp.
                                finishAfterError();

                            }
                            else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                pouleReceiptPrinter.gerarComprovante( );
                                PuleSender.sendReceipt(jogoBody, pouleReceiptPrinter );
                                String strComprovante = pouleReceiptPrinter.getBufferImpressao();
                                view.sendWhatsApp(strComprovante, 1);
                            }

                        } catch (Exception e) {
                            Log.d("WS:Rifa", String.valueOf(e.getMessage()));
                            // The server has already accepted the bet at this point, so the dialog
                            // reports success and closes the transaction when dismissed instead of
                            // offering a retry.
                            view.showDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false, this::finishAfterError, null);
                        };

                    } else {
                        view.showError("Falha ao finalizar transação. Entre em contato com o suporte.");
                        view.showLoader(false);
                    }
                }
            } else {
                view.showError("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t) {
            // The failed body is handed to the view together with the message.
            view.showGameDetails("Falha ao transmitir jogo.", jogoBody);
            view.showLoader(false);
            CachedState.getInstance().setCount(3);
            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }

        // Needed so the dialog above can pass a method reference belonging to this callback
        // object.
        private void finishAfterError() {
            finishTransaction();
        }
    };

    @Override
    public void loadGame(JogoBody jogo, boolean bitInvalidada) {
        // With bitInvalidada set, the body is marked both invalidated and cancelled, stamped with
        // the current time, and sent again. The success path also reads the comprovante field,
        // which this method leaves unchanged.
        view.showLoader(true);

        if (bitInvalidada) {
            SimpleDateFormat simpleDate = new SimpleDateFormat(("yyyy-MM-dd HH:mm:ss"));
            String vchDateTime = simpleDate.format(new Date());
            jogo.setBitInvalidada(true);
            jogo.setBitCancelada(true);
            jogo.setSdtDataCancelada(vchDateTime);
        }

        JogoRequest jogoRequest = new JogoRequest(jogo);
        try {
            jogoRequest.transJogo(jogoCallback);
            // The field is assigned only if transJogo does not throw, so a failure here reports
            // the argument rather than the field.
            this.jogoBody = jogo;
        } catch (Exception e) {
            e.printStackTrace();
            view.showGameDetails("Falha ao transmitir jogo.", jogo);
            view.showLoader(false);
            ErrorLogger.logMessage("Falha ao transmitir jogo.", e.getMessage());
        }
    }

    @Override
    public boolean validateCode(String code) {
        // The normal password is accepted only when tnyContextoInicial is 1, and the LE password
        // only when it is 0; both are compared ignoring case, and any other context value rejects
        // every code.
        MitsConfig mitsConfig = configSource.getMitsConfig();

        ConfiguracaoGeral cg = PrinterSettings.getGeneralConfig();

        return (mitsConfig.getVchPassword().equalsIgnoreCase(code)&& cg.getTnyContextoInicial() == 1) ||
                (mitsConfig.getVchPasswordLE().equalsIgnoreCase(code) && cg.getTnyContextoInicial() == 0);
    }

    @Override
    public void clearBets() {
        // Shows the current bet's display text and number count; the bet itself is left unchanged.
        view.showMessageWithCode(bet.getVchNumero(), bet.getLstNumeros().size());
        view.showBetCount(bet.getLstNumeros().size());
    }

    @Override
    public void placeBet(String numero, boolean teclado, TipoJogo tipoJogo, boolean termino) {

        if (numero.length() > 0) {
            // Last number already in the bet, or empty when the bet has none yet.
            String ultimoNumero = bet.getLstNumeros().size() > 0 ? bet.getLstNumeros().get(bet.getLstNumeros().size() - 1) : "";

            if (ultimoNumero.length() > 0 && ultimoNumero.contains(".") && numero.contains(".")) {
                int j = numero.lastIndexOf(".") != 0 ? numero.lastIndexOf(".") - 1 : 0;
                numero = numero.substring(0, j) + numero.substring(j);
                mostrarNumero(numero);
            }

            if (numero.equals(".")) {
                // A lone dot echoes the last number followed by a dot, or an empty toast when
                // there is no last number.
                if (ultimoNumero.length() == 0) mostrarNumero("");
                else {
                    mostrarNumero(bet.getLstNumeros().get(bet.getLstNumeros().size() - 1) + ".");
                }
            } else {
                if (numero.split("\\.").length - 1 > 1) {
                    int j = numero.lastIndexOf(".");
                    numero = numero.substring(0, j) + numero.substring(j + 1);
                }
                // A number with a dot overwrites the last entry in the list with its padded form.
                // An empty list gets it added instead.
                if (numero.contains(".")) {
                    // Estamos trabalhando com numero que contenha a dezena, por exemplo, 1234.56
                    if (BetNumberValidator.isValidDoubleLength( tipoJogo, numero)) {
                        // verifica se já existe no carrinho
                        if (bet.getLstNumeros().contains(numero)) mostrarNumero("");
                        else {
                            // Reached only for a dotted number of valid length that is not already
                            // in the bet; an invalid length gets no message at all.
                            String erro = BetNumberValidator.validateSequencia(tipoJogo, numero);
                            if (erro.equals("")) {

                                // The padded form is what gets stored, so the duplicate check
                                // above compares the raw text against padded entries.
                                String vchNumero = BetNumberValidator.padSequence(tipoJogo, numero);
                                if (bet.getLstNumeros().size() == 0) bet.getLstNumeros().add(vchNumero);
                                else bet.getLstNumeros().set(bet.getLstNumeros().size() - 1, vchNumero);

                                // Mostra os números da aposta atual,
                                String vchNumeroExibicao = "";
                                // The display text is rebuilt from every stored number, each with
                                // its separator and a trailing space.
                                for (String vchNumerosExibicao : bet.getLstNumeros())
                                    vchNumeroExibicao += BetDescriber.applySeparator(vchNumerosExibicao, tipoJogo) + " ";

                                bet.setVchNumero(vchNumeroExibicao);
                                bet.setVchNumeroExibicao(vchNumeroExibicao);
                                mostrarNumero("");
                            } else {
                                view.showError(erro);
                            }
                        }
                    }
                } else if (BetNumberValidator.isValidLengthWithFixed( tipoJogo, numero, termino) || teclado || termino) { // Valida somente o número, sem o preço
                    // verifica se já existe no carrinho
                    if (bet.getLstNumeros().contains(numero)) mostrarNumero("");
                    else {
                        String erro = BetNumberValidator.validateNumero(tipoJogo, numero);
                        if (erro.equals("")) {

                            // Display text restarts when the bet has no numbers, so any older text
                            // is dropped before the first number is appended.
                            String vchNumeroExibicao = bet.getLstNumeros().size() > 0 ? bet.getVchNumero() : "";
                            vchNumeroExibicao += BetDescriber.applySeparator(numero, tipoJogo) + " ";
                            bet.setVchNumero(vchNumeroExibicao);
                            bet.setVchNumeroExibicao(bet.getVchNumero());

                            // The display text is updated before the number is stored;
                            // BetNumbers.addNumber does the actual adding, given the keyboard
                            // flag.
                            BetNumbers.addNumber(bet, numero, teclado);
                            mostrarNumero("");
                        } else {
                            view.showError(erro);
                        }
                    }
                }
            }
        } else {
            if (termino && bet.getLstNumeros().size() > 0) {
                processarPremios();
            }
        }
    }

    @Override
    public Aposta getBetAt(int index) {
        List<PremioValor> lstPremioValor = getPremios();
        double total = 0;

        // Calcula o valor conforme o multiplicador informado (1x 2x etc...).
        NumberFormat nfm = NumberFormat.getCurrencyInstance();

        // Prizes and prize text are cleared first so repeated calls replace them rather than add
        // to them.
        bet.getLstPremioValor().clear();
        bet.setVchPremioExibicao("");
        for (PremioValor premioValor : lstPremioValor) {
            premioValor.setValor(premioValor.getValor() * index);
            bet.getLstPremioValor().add(premioValor);
            if (bet.getVchPremioExibicao() != null && bet.getVchPremioExibicao().length() > 0)
                bet.setVchPremioExibicao(bet.getVchPremioExibicao() + "\n" + premioValor.getPremioVisualizacao() + " - " + nfm.format(premioValor.getValor()));
            else
                bet.setVchPremioExibicao(premioValor.getPremioVisualizacao() + " - " + nfm.format(premioValor.getValor()));
            total += (premioValor.getValor() * bet.getLstNumeros().size()) ;
        }

        bet.setNumValor(total);
        bet.setNumValorTotal(total);

        view.showEmptyState();
        return bet;
    }

    /**
     * The total is the sum of each prize value times the count of numbers. For example, prizes of
     * 1.50 and 0.50 over 3 numbers give 6.00. Prize lines replace any text the bet already
     * shows.
     */
    public void calcularValores(List<PremioValor> lstPremioValor) {
        double total = 0;

        // Calcula o valor total da aposta a partir dos prêmios informados.
        NumberFormat nfm = NumberFormat.getCurrencyInstance();

        bet.getLstPremioValor().clear();
        bet.setVchPremioExibicao("");
        for (PremioValor premioValor : lstPremioValor) {
            bet.getLstPremioValor().add(premioValor);

            String vchPremioExibicao = bet.getVchPremioExibicao();
            if (vchPremioExibicao != null && vchPremioExibicao.length() > 0)
                bet.setVchPremioExibicao(vchPremioExibicao + "\n" + premioValor.getPremioVisualizacao() + " - " + nfm.format(premioValor.getValor()));
            else
                bet.setVchPremioExibicao(premioValor.getPremioVisualizacao() + " - " + nfm.format(premioValor.getValor()));

            total += (premioValor.getValor() * bet.getLstNumeros().size());
        }

        bet.setNumValor(total);
        bet.setNumValorTotal(total);
    }

    @Override
    public Aposta getCurrentBet() {
        return bet;
    }

    @Override
    public void removeBet(long intNumeroPule) {
        // Replaces the current bet with an empty one that carries the given pule number and the
        // raffle's game type; every method that reads the bet depends on this having run.
        bet = new Aposta();
        bet.setIntNumeroPule(intNumeroPule);
        bet.setTipoJogo(apostaRifa.getTipoJogo());
    }

    /**
     * Handles a server draw: the returned numbers replace the bet's numbers.
     */
    private Callback<SorteioRifaResponse> sorteioCallback = new Callback<SorteioRifaResponse>() {

        @Override
        public void onResponse(Call<SorteioRifaResponse> call, Response<SorteioRifaResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));
            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    view.showError(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else {

                    // Clearing first makes placeBet below restart the display text. Each returned
                    // number is passed as not typed and not final, so only numbers that pass the
                    // length check are stored, while the display string built here lists all of
                    // them.
                    bet.getLstNumeros().clear();
                    String vchNumeroExibicao = "";

                    for (String vchNumero: response.body().getArrNumeros()) {
                        placeBet(vchNumero, false, apostaRifa.getTipoJogo(), false);
                        vchNumeroExibicao += BetDescriber.applySeparator(vchNumero, apostaRifa.getTipoJogo()) + " ";
                    }

                    bet.setVchNumeroExibicao(vchNumeroExibicao);
                    view.showBetCount(bet.getLstNumeros().size() );
                    view.showMessageWithCode(vchNumeroExibicao, bet.getLstNumeros().size() );
                    view.showLoader(false);

                    // When the raffle carries a repetition list, an empty final entry is placed so
                    // the drawn numbers are priced at once.
                    if (apostaRifa.getLstNumerosRepeticao() != null) {
                        placeBet("", false, apostaRifa.getTipoJogo(), true);
                    }
                }
            } else {
                view.showError("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<SorteioRifaResponse> call, Throwable t) {
            view.showError("Falha ao transmitir jogo.");
            view.showLoader(false);
            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }
    };

    @Override
    public void selectBet(int quantidade) {
        // Requests quantidade drawn numbers for the current raffle and bet; the answer arrives in
        // sorteioCallback.
        view.showLoader(true);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The raffle date is read as dd/MM/yyyy and sent as yyyy-MM-dd. A parse failure, or
            // any other exception while building the request, falls to the outer handler, which
            // hides the loader.
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(apostaRifa.getSdtDataRifa());


            MitsConfig mitsConfig = configSource.getMitsConfig();

            SorteioRifaBody body = new SorteioRifaBody(
                    Long.toString(98),
                    DeviceInfo.getSerialFromConfig(),
                    sdf.format(date),
                    (int) bet.getIntNumeroPule(),
                    quantidade,
                    (int) apostaRifa.getRifa().getRifa_ID(),
                    (int) apostaRifa.getRifa().getTnyExtracao(),
                    (int) apostaRifa.getTipoJogo().getSntTipoJogoSistema(),
                    1
            );

            SorteioRifaRequest sorteioRequest = new SorteioRifaRequest(body);
            try {
                sorteioRequest.transSorteioRifa(sorteioCallback);
            } catch (Exception e) {
                e.printStackTrace();
                new ErroOdin("001", "Falha ao realizar enviar aposta.");
                view.showLoader(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            new ErroOdin("001", "Falha ao realizar enviar aposta.");
            view.showLoader(false);
        }
    }

    /**
     * Passed to checkPuleAmount; this and mostrarValorMaximo are shown as alerts, while
     * mostrarValorUltrapassado is shown as an error.
     */
    private void mostrarValorElevado(Resources resources) {
        String valorElevado = resources.getString(R.string.vld_valor_elevado);
        view.showAlert(valorElevado);
    }

    private void mostrarValorMaximo(Resources resources) {
        String valorMaximo = resources.getString(R.string.vld_valor_maximo);
        view.showAlert(valorMaximo);
    }

    private void mostrarValorUltrapassado(Resources resources) {
        String numeroValor = resources.getString(R.string.vld_valor_ultrapassado);
        view.showError(numeroValor);
    }

    /**
     * placeBet calls this with an empty string after accepting a number or meeting a duplicate.
     */
    private void mostrarNumero(String numero) {
        view.showToast(numero);
    }
}
