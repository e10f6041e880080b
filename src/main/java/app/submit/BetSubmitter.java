/*
 * Turns the cart's bets into a game request for the server, sends it, and acts on the reply. On
 * success it prints or shares the receipt; on a defence-online reply it trims the bets the server
 * rejected. submitInBackground starts a thread that reads the pule number, total and security code
 * from the cart and calls submitBet. submitBet checks the amount, printer permission and location,
 * expands each bet into service rows, builds the receipt model and JogoBody, and transmits it. The
 * response handler is kept in a static field, so sendOrCancel resends or cancels through the
 * handler of the latest submission. Screen work goes through BetView and configuration through
 * ConfigProvider.
 */
package app.submit;

import app.bets.DeviceInfo;
import app.betting3.BetNumbers;
import app.betting3.CachedState;
import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.LocationTracker;
import app.betting3.BetDescriber;
import app.betting3.PuleSender;
import app.cart.CartView;
import app.receipt.PouleReceipt;
import app.receipt.PouleReceiptPrinter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import api.ApiClient;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter5;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemTipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.ApostaOnline;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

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

public class BetSubmitter {

    /**
     * Request code handed to sendWhatsApp when the receipt is shared instead of printed.
     */
    public static int requestCode = 1010;


    /**
     * Set by submitBet just before transmitting and reused by sendOrCancel. A resend is therefore
     * handled against the view, session, receipt and JogoBody captured by the last submission. It
     * stays null until a submission reaches transmission.
     */
    private static Callback<JogoResponse> pendingCallback;

    /**
     * Configuration access used during submission; setLastPulse receives the last pule number
     * derived from a successful reply.
     */
    public interface ConfigProvider {
        void setLastPulse(long pulse);
        ConfiguracaoLocalidade getLocalityConfig();
        MitsConfig getMitsConfig();

        List<MensagemTipoJogo> getMessagesByIds(List<Long> messageIds);
    }

    /**
     * Screen callbacks for cart contents, messages and navigation. submitBet also casts the
     * implementation to Context, so it must be an Android Context too.
     */
    public interface BetView {
        List<Aposta> getBets();
        void clearBets();
        void removeBet(Aposta bet);
        void refreshCart();
        void showWarning(String message);
        void showError(String message);
        void showDialog(String title, String message, boolean cancellable, Runnable onConfirm, Runnable onCancel);
        void showLoader(boolean show);
        void closeScreen();
        Context getContext();
        void showTransmitError(String message, JogoBody game);
        void sendWhatsApp(String report, int requestCode);
    }


    /**
     * Clears and closes the cart only when no bets remain, for example after the server rejected
     * every number of every bet.
     */
    private static void resetIfEmpty(BetView view){
        if (view.getBets().size() <= 0){
            view.clearBets();
            view.closeScreen();
        }
    }
    public static void submitInBackground(List<Aposta> apostas, CartView cart, BetView view, boolean hasConfirmation, ConfigProvider session){
        // The whole submission runs off the calling thread, so view calls from submitBet start on
        // this worker thread.
        new Thread(() -> runSubmit(cart, apostas, view, hasConfirmation, session)).start();
    }

    /**
     * Every early return hides the loader shown on entry, and new checks must keep that pairing.
     * ParseException comes from parsing the raffle date and is caught in runSubmit.
     */
    private static void submitBet(long numeroPule, double valorJogoTotal, List<Aposta> apostas, String strodigoSeguranca, BetView view, boolean hasConfirmation, ConfigProvider session) throws ParseException {
        view.showLoader(true);

        ConfiguracaoLocalidade configuracaoLocalidade = session.getLocalityConfig();
        MitsConfig config = session.getMitsConfig();

        // This check also guards the apostas.get(0) reads further down.
        if(apostas.size() == 0){
            view.showError("O carrinho está vazio! Insira uma aposta e tente novamente.");
            view.showLoader(false);
            return;
        }

        Resources res = view.getContext().getResources();
        // checkPuleAmount decides from the total and hasConfirmation whether to go on. The three
        // runnables only show the high, maximum or exceeded message it selects.
        if(!BetDescriber.checkPuleAmount(valorJogoTotal, hasConfirmation,
                () -> showHighValueWarning(view, res),
                () -> showMaxValueWarning(view, res),
                () -> showExceededWarning(view, res)
        )){
            view.showLoader(false);
            return;
        }

        // Stops without a message of its own when the printer helper refuses the feature.
        if(!ImpressoraHelper.permiteRecurso()){
            view.showLoader(false);
            return;
        }

        // Needs the BetView implementation to be a Context; any other implementation throws
        // ClassCastException here.
        Context mContext = (Context) view;

        LocationTracker locationTracker = new LocationTracker(mContext);
        // If the tracker reports that a location must be sent, the game is not transmitted.
        if(locationTracker.shouldSendLocation()){
            view.showLoader(false);
            return;
        }

        String vlSerial = DeviceInfo.getSerialFromConfig();
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
        SimpleDateFormat ignoringFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Timestamp with seconds, used for the sale-time fields of JogoBody; strDataJogo below
        // carries only the draw date.
        String dataJogo = ignoringFormatter.format(new Date());


        // Ranged dates config
        ApostaRifa currentApostaRifa = apostas.get(0).getApostaRifa();
        // Every date value and the raffle id come from the first bet's raffle; the loop only
        // replaces the extraction.
        Date rangedSdtDataJogo = null;

        // Range date detection
        if(currentApostaRifa.getSdtDataRifa() != null && !currentApostaRifa.getSdtDataRifa().equals("")){
            // A fixed raffle date takes priority; otherwise the first entry of the date list is
            // used. Both are read as day/month/year and re-emitted as year-month-day in
            // strDataJogo.
            rangedSdtDataJogo = new SimpleDateFormat("dd/MM/yyyy").parse(currentApostaRifa.getSdtDataRifa());
        } else {
            // A raffle without sdtDataRifa must carry at least one date, or get(0) throws here.
            rangedSdtDataJogo = new SimpleDateFormat("dd/MM/yyyy").parse(currentApostaRifa.getLstDatas().get(0));
        }

        // Date formatting
        String strDataJogo = dateFormatter.format(rangedSdtDataJogo);
        Extracao extracao = currentApostaRifa.getExtracao();

        // Services model config
        List<Long> messageIds = new ArrayList<>();
        // Receives one service row per number per prize entry of each bet.
        List<ApostaServiceModel> intBets = new ArrayList<>();

        // Loop through bets
        Boolean instantaneo = false;

        // After this loop extracao holds the last bet's extraction. It is the only extraction sent
        // in lstExtracaoDataSelecionada and extracoes.
        for(Aposta aposta: apostas) {
            extracao = aposta.getApostaRifa().getExtracao();
            int indiceGrupo = -1;
            // instantaneo becomes true once any bet's game type is instant, and then stays true.
            if(!instantaneo && aposta.getTipoJogo().getBitInstantaneo() == 1) {
                instantaneo = true;
            }

            // Agrupa todas as mensagens, dos jogos, em uma única lista
            if(aposta.getTipoJogo().getMensagem_ID() > 0 && !messageIds.contains(aposta.getTipoJogo().getMensagem_ID())) {
                // Each positive message id is kept once; all of them are fetched together after
                // the loop.
                messageIds.add(aposta.getTipoJogo().getMensagem_ID());
            }


            boolean bitT = aposta.getBitT() == 1;

            for(PremioValor premioValor: aposta.getLstPremioValor()) {
                // Starts from -1 for each bet, so that bet's first prize entry gets grouping 0,
                // the second 1, and so on.
                indiceGrupo++;

                for(String num: aposta.getLstNumeros()) {
                    // Worked example: value 10, three numbers and a prize list of two entries.
                    // With bitT every row gets 10/3 ≈ 3.33 as both unit and total. Without bitT
                    // every row gets unit 10 and total 10 × 2 = 20.
                    double valorUnit = bitT ? premioValor.getValor() / aposta.getLstNumeros().size() : premioValor.getValor();
                    double valorTotal = bitT ? valorUnit : premioValor.getValor() * premioValor.getListaPremios().size();

                    ApostaServiceModel intBet = new ApostaServiceModel();
                    intBet.setSdtDataJogo(strDataJogo);
                    intBet.setSntTipoJogo(aposta.getTipoJogo().getSntTipoJogo());
                    intBet.setChrSerial(vlSerial);
                    intBet.setIntNumeroPule(numeroPule);
                    intBet.setNumValor(valorUnit);
                    intBet.setNumValorTotal(valorTotal);
                    intBet.setVchNumero(num);
                    intBet.setVchPremio(premioValor.getPremio());
                    intBet.setBitSurpresinha(aposta.getBitSurpresinha());
                    intBet.setIntIndiceInput(0);
                    intBet.setIntAgrupamento(indiceGrupo);
                    intBet.setBitT((int) aposta.getBitT());
                    // Typed bets are sent with bitRepeticao 0, all others with 1.
                    intBet.setBitRepeticao(aposta.getBitApostaDigitada() ? 0 : 1);
                    intBet.setBitPadraoInvalido(false);
                    intBet.setNumValorComissao(0);
                    intBets.add(intBet);
                }
            }
        }

        List<ExtracaoDataAposta> lstExtracaoDataSelecionada = new ArrayList<>();
        ExtracaoDataAposta edap = new ExtracaoDataAposta();
        // The single extraction-date entry pairs the last bet's extraction with the first bet's
        // draw date.
        edap.setTnyExtracao(extracao.getTnyExtracao());
        edap.setSdtData(strDataJogo);



        lstExtracaoDataSelecionada.add(edap);

        // With the locality bit equal to 1 the charge date is the draw date string; otherwise it
        // is the current timestamp.
        String dtCobraPreDatado = configuracaoLocalidade.getBitCobraPreDatadoDiaVenda() == 1 ? strDataJogo : ignoringFormatter.format(new Date());

        // Both sides are midnight values, so a draw today is not scheduled and a draw tomorrow or
        // later is.
        boolean agendada = rangedSdtDataJogo.after(today(true));

        List<Extracao> extracoes = new ArrayList<>();
        extracoes.add(extracao);
        // The defence-online flag is computed from all bets against the one extraction sent.
        boolean bitDefesaOnline = ImpressoraHelper.temDefesaOnline(apostas, extracoes);

        // The receipt model is built before sending so its buffer can travel with the request. The
        // handler later fills it with the server's pule number and returned data.
        Comprovante comp = new Comprovante();
        comp.setLstApostas(apostas);
        comp.setLstExtracaoDataSelecionada(lstExtracaoDataSelecionada);
        comp.setLstExtracao(extracoes);
        comp.setStrDataJogo(strDataJogo);
        comp.setNumeroPuleInicial(numeroPule);
        comp.setStrCodigoSeguranca(strodigoSeguranca);
        comp.setConfig(config);
        comp.setConfigLocalidade(configuracaoLocalidade);
        comp.setContext(mContext);
        comp.setIntPercentualBonus(configuracaoLocalidade.getIntPercBonus());

        // Messages are queried only when at least one id was collected.
        if(messageIds.size() > 0) {
            comp.setLstMensagens(session.getMessagesByIds(messageIds));
        }

        // Arguments are positional. The locality id appears twice, dataJogo fills two timestamp
        // positions and strDataJogo is the draw date. The raffle id and origin pule come from the
        // first bet.
        JogoBody jogoBody = new JogoBody(
                config.getLocalidade_ID(),
                vlSerial,
                config.getStrToken().toString(),
                config.getLocalidade_ID(),
                dataJogo,
                strDataJogo,
                dataJogo,
                numeroPule,
                intBets.size(),
                valorJogoTotal,
                config.getChrCodigoPonto().toString(),
                config.getChrCodigoOperador().toString(),
                agendada,
                instantaneo,
                dtCobraPreDatado,
                bitDefesaOnline,
                strodigoSeguranca,
                intBets,
                lstExtracaoDataSelecionada,
                1,
                false,
                (int)currentApostaRifa.getRifa().getRifa_ID(),
                true,
                apostas.get(0).getVchPuleOrigem());


        // Copies the bonus percentage that the receipt took from the locality config.
        jogoBody.setIntPercentualBonus(comp.getIntPercentualBonus());

        // Generate buffers
        if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp || comp.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1) {
            // A receipt buffer is rendered only for WhatsApp delivery or when remote printing is
            // allowed. A rendering failure is swallowed and the game goes out without the buffer.
            try {
                ReceiptPrinter5 pm = new ReceiptPrinter5(comp);
                jogoBody.setStrComprovante(pm.getBufferImpressao());
            } catch (Exception ex) {
                // the game is sent without the receipt buffer
            }

        }

        JogoRequest jogoRequest = new JogoRequest(jogoBody);

        try {
            // Local alias captured by the handler, which updates this same receipt object on
            // success.
            Comprovante receipt = comp;
            pendingCallback = new Callback<JogoResponse>() {

                // Empties the cart and closes the screen; used when printing failed after the
                // server had already accepted the game.
                private static void finishCart(BetView betView) {
                    betView.clearBets();
                    betView.closeScreen();
                }

                @Override
                public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
                    Log.d("RESPONSE", String.valueOf(response.code()));

                    // Records state 2 for every received reply, whatever its content; onFailure
                    // records 3 instead.
                    CachedState.getInstance().setCount(2);

                    // Only HTTP 200 with a body is examined further; anything else is reported as
                    // a communication failure.
                    if (response.body() != null && response.code() == 200) {


                        // A server-flagged error takes priority over the return code.
                        if(response.body().isError()) {
                            view.showError(response.body().getStrErrorMessage());
                            view.showLoader(false);
                        } else if(response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                            // The server's pule number starts the range, with one pule per
                            // extraction-date entry. With the single entry built above, 500 + (1 −
                            // 1) = 500.
                            long lastPule = response.body().intNumeroPule + (receipt.getLstExtracaoDataSelecionada().size() - 1);
                            session.setLastPulse(lastPule);
                            receipt.setNumeroPuleInicial(response.body().intNumeroPule);
                            // Applies the parameter version returned by the server to the locality
                            // settings.
                            ImpressoraHelper.atualizaConfiguracoesLocalidade(session.getLocalityConfig(), response.body().vchVersaoParametros);
                            receipt.setArrJI(response.body().arrJI);

                            List<ApostaRifa> arrRifa = new ArrayList<>();
                            arrRifa.add(currentApostaRifa);
                            receipt.setLstApostaRifa(arrRifa);


                            ReceiptPrinter pm = null;

                            // A compressed-pule setting of 1 selects PouleReceipt; any other value
                            // selects PouleReceiptPrinter.
                            if(session.getLocalityConfig().getBitPuleComprimida() == 1){
                                pm =  new PouleReceipt(receipt);
                            } else {
                                pm =  new PouleReceiptPrinter(receipt);
                            }

                            try {
                                // The stored setting indexes GroupingMode.values(). A value out of
                                // range throws and ends in the catch below.
                                int nOption = (int) session.getLocalityConfig().getBitImpressaoAgrupadaMultExt();
                                // When printed, the cart is cleared and closed at once. When sent
                                // by WhatsApp, the screen stays open and the outcome returns under
                                // requestCode.
                                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                    ReceiptPrinter.GroupingMode option = ReceiptPrinter.GroupingMode.values()[nOption];
                                    pm.imprimirComprovante(option);
                                    PuleSender.sendReceipt(jogoBody, pm);

                                    view.clearBets();
                                    view.closeScreen();

                                } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {

                                    pm.gerarComprovante();
                                    PuleSender.sendReceipt(jogoBody, pm);

                                    view.sendWhatsApp(pm.getBufferImpressao(), requestCode);
                                }
                            } catch (Exception exception) {
                                // Any print or send failure here still reports the transaction as
                                // done, since the server returned Ok. Confirming the dialog clears
                                // the cart.
                                Log.d("WS:Rifa", String.valueOf(exception.getMessage()));
                                view.showDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false, () -> finishCart(view), null);
                            }


                        } else if (response.body().intRetorno == ApiClient.ResponseCode.DefesaOnline.value) {

                            // Iterates a copy of the cart, so removeBet calls inside the loop do
                            // not change the list being walked.
                            List<Aposta> listApostas = new ArrayList<>(view.getBets());

                            // Entries the server refused, each with number, game type, prize and
                            // refused value.
                            List<ApostaOnline> listApostaOnline = response.body().arrApostaOnline;

                            StringBuilder defesa = new StringBuilder();
                            defesa.append("Aposta(s) excedida(s): ");
                            NumberFormat nf = NumberFormat.getCurrencyInstance();

                            // A bet's prize entry matches a refused entry when the bet holds the
                            // number and both game type and prize text are equal. Each match adds
                            // one line to the alert.
                            for (ApostaOnline apostaOnline : listApostaOnline) {
                                for (Aposta aposta : listApostas) {
                                    List<PremioValor> listPremioValor = aposta.getLstPremioValor();

                                    for (PremioValor premioValor : listPremioValor) {
                                        if(!(aposta.getLstNumeros().indexOf(apostaOnline.getVchNumero()) > -1)
                                                || !(aposta.getTipoJogo().getSntTipoJogo() == apostaOnline.getSntTipoJogo())
                                                || !(premioValor.getPremio().equals(apostaOnline.getVchPremio())))
                                            continue;

                                        String nome = "";
                                        String premio = "";
                                        defesa.append("\n");
                                        defesa.append(aposta.getTipoJogo().getVchNome());
                                        nome = apostaOnline.getVchNumero();
                                        defesa.append(" "+nome);
                                        premio = premioValor.getPremioVisualizacao();
                                        defesa.append(" "+premio+"P");
                                        defesa.append(" "+nf.format(apostaOnline.getNumValor()));

                                        // A bet with several numbers loses only the refused number
                                        // and its number-prize entries, and its display text is
                                        // rebuilt. A single-number bet is removed from the cart.
                                        if(aposta.getLstNumeros().size() > 1){
                                            BetNumbers.removeNumber(aposta, apostaOnline.getVchNumero());

                                            List<NumeroPremioValor> removeLst = new ArrayList<>();
                                            for(NumeroPremioValor npv: aposta.getLstNumeroPremioValor()){
                                                if(npv.getNumero().equals(apostaOnline.getVchNumero())){
                                                    removeLst.add(npv);
                                                }
                                            }

                                            aposta.getLstNumeroPremioValor().removeAll(removeLst);


                                            String vchNumeroExibicao = "";
                                            for(String a: aposta.getLstNumeros()){
                                                // Display text is each remaining number with the
                                                // game type's separator, followed by a space.
                                                vchNumeroExibicao += BetDescriber.applySeparator(a, aposta.getTipoJogo())+" ";
                                            }

                                            aposta.setVchNumero(vchNumeroExibicao);
                                            aposta.setVchNumeroExibicao(vchNumeroExibicao);

                                            if("".length() > 0){
                                                aposta.setVchPremioExibicao("\n"+premioValor.getPremioVisualizacao());
                                            } else {
                                                aposta.setVchPremioExibicao(premioValor.getPremioVisualizacao());
                                            }

                                        } else {
                                            view.removeBet(aposta);
                                        }
                                        // In both cases the refused value is subtracted from the
                                        // bet's unit and total, for example 10 with 4 refused
                                        // leaves 6.
                                        aposta.setNumValor(aposta.getNumValor() - apostaOnline.getNumValor());
                                        aposta.setNumValorTotal(aposta.getNumValorTotal() - apostaOnline.getNumValor());
                                    }
                                }

                                // After each refused entry the values of the copied bets are
                                // summed. If the sum is below the automatic gift threshold, every
                                // gift bet is removed.
                                double totalVazio = 0;
                                for(Aposta ap: listApostas){
                                    totalVazio += ap.getNumValor();
                                }

                                if(totalVazio < session.getLocalityConfig().getNumValorBrindeAutomatico()){
                                    for(Aposta b: view.getBets()){
                                        if(b.getBitBrinde()){
                                            view.removeBet(b);
                                        }
                                    }
                                }
                            }

                            // A cart left holding only a gift bet loses that bet as well.
                            List<Aposta> lst = view.getBets();
                            if(lst.size() == 1){
                                if(lst.get(0).getBitBrinde()){
                                    view.removeBet(lst.get(0));
                                }
                            }

                            view.refreshCart();
                            view.showLoader(false);
                            // The alert lists the refused items; closing it clears and closes the
                            // cart only if no bets remain.
                            view.showDialog("Alerta", defesa.toString(), false, () -> endCartIfEmpty(view), null);

                        } else {
                            // An accepted HTTP reply with an unknown return code is treated as a
                            // failed transaction.
                            view.showError("Falha ao finalizar transação. Entre em contato com o suporte.");
                            view.showLoader(false);
                        }

                    } else {
                        view.showError("Falha ao efetuar comunicação.");
                        view.showLoader(false);
                    }
                }

                private static void endCartIfEmpty(BetView betView) {
                    resetIfEmpty(betView);
                }

                @Override
                public void onFailure(Call<JogoResponse> call, Throwable t) {
                    // Passes the unsent JogoBody to the view together with the message; the error
                    // is logged only when a throwable is present.
                    view.showTransmitError("Falha ao transmitir jogo.", jogoBody);

                    view.showLoader(false);
                    CachedState.getInstance().setCount(3);

                    if (t != null) {
                        ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
                    }
                }
            };
            // The request runs asynchronously, and the result arrives in pendingCallback.
            jogoRequest.transJogo(pendingCallback);
        } catch (Exception e) {
            // An exception while starting the request only hides the loader; no message is shown.
            e.printStackTrace();
            view.showLoader(false);
        }



    }

    /**
     * With ignoreTime the result is today's midnight in the default time zone; otherwise it is the
     * current instant.
     */
    private static Date today(boolean ignoreTime) {
        Calendar calendar = Calendar.getInstance();
        if(ignoreTime){
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTime();
    }

    /**
     * Cart values are read on the worker thread. A date parse failure is only printed and nothing
     * is transmitted.
     */
    private static void runSubmit(CartView cart, List apostas, BetView view, boolean hasConfirmation, ConfigProvider session){
        try {
            submitBet(cart.getNumeroPule(), cart.getGrandTotal(), apostas, cart.getStrodigoSeguranca(), view, hasConfirmation, session);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }







    /**
     * Resends a stored game, or first marks it invalidated and cancelled with the current
     * timestamp. The reply goes to pendingCallback, so it is handled as the reply to the latest
     * submitBet.
     */
    public static void sendOrCancel(JogoBody jogo, boolean isCancelamento, BetView view) {
        view.showLoader(true);

        if(isCancelamento) {
            SimpleDateFormat ignoringFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dataJogo = ignoringFormatter.format(new Date());
            jogo.setBitInvalidada(true);
            jogo.setBitCancelada(true);
            jogo.setSdtDataCancelada(dataJogo);
        }

        JogoRequest jogoRequest = new JogoRequest(jogo);
        try {
            jogoRequest.transJogo(pendingCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to start the request reports a transmit error with the same body, so the
            // view can offer it again.
            view.showTransmitError("Falha ao transmitir jogo.", jogo);
            view.showLoader(false);
            ErrorLogger.logMessage("Falha ao transmitir jogo.", e.getMessage());
        }
    }

    /**
     * Amount-check messages: high and maximum values show warnings, while an exceeded value shows
     * an error.
     */
    private static void showHighValueWarning(BetView view, Resources res) {
        view.showWarning(res.getString(R.string.vld_valor_elevado));
    }

    private static void showMaxValueWarning(BetView view, Resources res) {
        view.showWarning(res.getString(R.string.vld_valor_maximo));
    }

    private static void showExceededWarning(BetView view, Resources res) {
        view.showError(res.getString(R.string.vld_valor_ultrapassado));
    }

}
