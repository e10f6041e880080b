/*
 * Runs the raffle checkout. confirmCart checks the cart and wraps it into an ApostaEnvioModel, and
 * submitBet builds one JogoBody from it. submitBet then hands that body to startJogo, with the
 * payment dispatch as the continuation. Payment either goes through a PaymentLauncher flow, whose
 * result comes back through onActivityResult with request code 0, or goes straight to sendJogo.
 * sendJogo builds the Comprovante and posts the stored body. transmitCallback reads the server
 * reply: it trims exceeded bets, or on success stores the pule number, refreshes locality settings
 * and prints or sends the receipt. The fields jogoBody, envioModel and comprovante carry state
 * between these steps, so submitBet must run before any send, restart or retry, and the view must
 * also be an Activity because it is cast to Context and Activity.
 */
package app.repository.config;

import app.receipt.PouleReceiptPrinter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.betting3.CachedState;
import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.BetDescriber;
import app.betting3.PuleSender;
import app.bets.DeviceInfo;
import app.betting4.BetOption;
import app.betting4.BetRequest;
import app.cart.CartView;
import app.sync2.ConfigSync;
import app.transaction.TransactionFlow;
import payment.PaymentLauncher;

import api.ApiClient;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter5;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaEnvioModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PagamentoTransacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.ApostaOnline;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.dois.ShowPremiosApostaDoisActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.um.ShowPremiosApostaUmActivity;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.showdepremios.aposta.zero.ShowPremiosApostaZeroActivity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RifaCheckoutPresenter extends TransactionFlow implements RifaCartCallback
{

    /**
     * Must also be an Activity, since sendJogo casts it to Context and openResultActivity casts it
     * to Activity.
     */
    private final RifaCheckoutView view;
    private final CheckoutDataSource dataSource;
    private boolean processing = false;
    private CartView cart;
    /**
     * Set by prepareResultActivity and put into the result screen's intent by openResultActivity.
     */
    private ApostaRifa rifa;
    /**
     * Rebuilt by each sendJogo call and read by transmitCallback for the pule count, the receipt
     * and the server's arrJI data.
     */
    private Comprovante comprovante;
    /**
     * Chosen by prepareResultActivity from the raffle type; openResultActivity needs it set first.
     */
    private Class activityClass;


    /**
     * Creates its own ConfigRepositoryImpl, so every locality, terminal and payment read in this
     * presenter comes from that repository.
     */
    public RifaCheckoutPresenter(RifaCheckoutView view)
    {
        this.view = view;
        this.dataSource = new ConfigRepositoryImpl();
    }

    /**
     * Finishes the checkout on the view first, then resets the view so it is ready for the next
     * sale.
     */
    private void finishCheckout()
    {
        view.finishCheckout();
        view.resetView();
    }

    /**
     * Turns day/month/year text into year-month-day. If parsing fails it prints the stack trace
     * and returns null, so callers may get a null game date.
     */
    private String toIsoDate(String date)
    {
        Date d = null;
        try
        {
            d = DateUtils.parseDate(date, "dd/MM/yyyy");
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return d == null ? null : DateFormatUtils.format(d, "yyyy-MM-dd");
    }

    /**
     * Packs the cart total and bets together with the pule number and security code that the
     * server and receipt read later.
     */
    private ApostaEnvioModel createEnvioModel(long pule,
                                              double total,
                                              List<Aposta> apostas,
                                              String codSeguranza)
    {
        ApostaEnvioModel envioModel = new ApostaEnvioModel(total, apostas);
        envioModel.setIntNumeroPule(pule);
        envioModel.setStrCodigoSeguranca(codSeguranza);

        return envioModel;
    }

    /**
     * Built by submitBet and changed in place later: the payment listener sets the pre-validation
     * guid, sendJogo sets the bonus and receipt, and transmitJogo sets the cancel flags. Every
     * send posts this same object.
     */
    private JogoBody jogoBody;
    /**
     * Stored only on the payment-selection path of dispatchPayment. The payment listener and
     * onActivityResult read it from here.
     */
    private ApostaEnvioModel envioModel;

    /**
     * Takes the date, extraction, game type and messages from the first bet only. It then expands
     * every bet into one ApostaServiceModel per prize value and per number, and wraps those rows
     * with terminal settings and the raffle id.
     */
    private JogoBody buildJogoBody(ApostaEnvioModel envioModel)
    {
        JogoBody jogoBody;
        ApostaServiceModel apostaServiceModel;
        List<ApostaServiceModel> lstApostas;
        List<ExtracaoDataAposta> lstExtracaoDatas;
        List<Extracao> lstExtracao;
        List<Long> lstMensagens;

        ConfiguracaoLocalidade configLocalidade = dataSource.getConfigLocalidade();
        MitsConfig mitsConfig = dataSource.getMitsConfig();

        // Assumes at least one bet; on the confirmCart path validateCart has already rejected an
        // empty cart.
        Aposta primeiraAposta = (envioModel.getLstAposta().get(0));
        ApostaRifa apostaRifa = primeiraAposta.getApostaRifa();

        //Preenche a Data da Rifa Selecionada
        if (apostaRifa.getSdtDataRifa().equals(""))
        {
            // Changes the shared ApostaRifa, so sendJogo later sees the same chosen date. This
            // needs lstDatas to have at least one entry when no date was picked.
            apostaRifa.setSdtDataRifa(apostaRifa.getLstDatas().get(0));
        }

        Extracao extracaoAposta = primeiraAposta.getApostaRifa().getExtracao();

        // This single timestamp is sent as the transaction date in two body fields and is also the
        // default charge date.
        String dataTransacao = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        Date dataJogo = new Date();
        try
        {
            // If the raffle date cannot be parsed, dataJogo stays at the current moment, so the
            // bet is then not treated as pre-dated.
            dataJogo = DateUtils.parseDate(apostaRifa.getSdtDataRifa(), "dd/MM/yyyy");
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        String dataJogoISO = this.toIsoDate(apostaRifa.getSdtDataRifa());

        lstExtracaoDatas = new ArrayList<>();
        ExtracaoDataAposta extracaoDataAposta = new ExtracaoDataAposta();
        extracaoDataAposta.setTnyExtracao(extracaoAposta.getTnyExtracao());
        extracaoDataAposta.setSdtData(dataJogoISO);
        lstExtracaoDatas.add(extracaoDataAposta);

        String dataCobranca = dataTransacao;

        // With the locality flag at 1, the charge date moves from the sale timestamp to the game
        // date in year-month-day form.
        if (configLocalidade.getBitCobraPreDatadoDiaVenda() == 1)
        {
            dataCobranca = dataJogoISO;
        }

        // Field 5 is Calendar.DATE, so both dates are cut to the day before comparing. Only a game
        // date on a later day than today counts as pre-dated.
        boolean isPreDated = DateUtils.truncatedCompareTo(dataJogo, new Date(), 5) > 0;

        // Instant play depends only on the first bet's game type.
        boolean isInstantaneo = (primeiraAposta.getTipoJogo().getBitInstantaneo() == (1)) ? true : false;

        lstApostas = new ArrayList<>();
        // Both counters advance once per prize value, so all rows of one prize value share an
        // index. For example, a bet with 2 prize values and 3 numbers gives six rows with grouping
        // 0,0,0,1,1,1, and the next bet starts at 2.
        int intIndiceAposta = 0;
        int intIndiceGrupoAposta = -1;
        // The one device serial is stamped on every row and also sent in the body.
        String deviceId = DeviceInfo.getSerialFromConfig();

        for (Aposta aposta : envioModel.getLstAposta())
        {
            for (PremioValor vl : aposta.getLstPremioValor())
            {
                intIndiceGrupoAposta++;
                for (String number : aposta.getLstNumeros())
                {
                    apostaServiceModel = new ApostaServiceModel();
                    apostaServiceModel.setSdtDataJogo(dataJogoISO);
                    apostaServiceModel.setSntTipoJogo(aposta.getTipoJogo().getSntTipoJogo());
                    apostaServiceModel.setChrSerial(deviceId);
                    apostaServiceModel.setIntNumeroPule(envioModel.getIntNumeroPule());
                    // Splits the prize value's per-bet amount evenly over the numbers. For
                    // example, 10.0 over 4 numbers gives 2.5 per row.
                    apostaServiceModel.setNumValorTotal(vl.getValorPorAposta() / aposta.getLstNumeros().size());

                    // When bitT is 0 each row carries the full prize value. Otherwise it carries
                    // the per-number share worked out just above.
                    if (aposta.getBitT() == 0)
                    {
                        apostaServiceModel.setNumValor(vl.getValor());
                    } else
                    {
                        apostaServiceModel.setNumValor(apostaServiceModel.getNumValorTotal());
                    }

                    apostaServiceModel.setVchNumero(number);
                    apostaServiceModel.setVchPremio(vl.getPremio());
                    apostaServiceModel.setBitSurpresinha(aposta.getBitSurpresinha());
                    apostaServiceModel.setIntIndiceInput(intIndiceAposta);
                    apostaServiceModel.setIntAgrupamento(intIndiceGrupoAposta);
                    apostaServiceModel.setBitT((int) aposta.getBitT());
                    // Typed bets are sent as 0 and all others as 1.
                    apostaServiceModel.setBitRepeticao(aposta.getBitApostaDigitada() ? 0 : 1);
                    apostaServiceModel.setBitPadraoInvalido(false);
                    apostaServiceModel.setNumValorComissao((double) 0);
                    lstApostas.add(apostaServiceModel);
                }
                intIndiceAposta++;
            }

        }

        lstMensagens = new ArrayList<>();
        if ((primeiraAposta.getTipoJogo().getMensagem_ID() > 0) && !lstMensagens.contains(primeiraAposta.getTipoJogo().getMensagem_ID()))
        {
            lstMensagens.add(primeiraAposta.getTipoJogo().getMensagem_ID());
        }
        lstExtracao = new ArrayList<>();

        lstExtracao.add(extracaoAposta);
        // The online-defence flag is worked out from all the bets against the single raffle
        // extraction.
        boolean temDefesa = ImpressoraHelper.temDefesaOnline(envioModel.getLstAposta(), lstExtracao);

        // The arguments are positional. The locality id fills two slots, the bet count is the
        // number of expanded rows rather than the number of bets, and the raffle id is cast to
        // int.
        jogoBody = new JogoBody(mitsConfig.getLocalidade_ID(),
                deviceId,
                mitsConfig.getStrToken(),
                mitsConfig.getLocalidade_ID(),
                dataTransacao,
                dataJogoISO,
                dataTransacao,
                envioModel.getIntNumeroPule(),
                lstApostas.size(),
                envioModel.getNumValorTotal(),
                mitsConfig.getChrCodigoPonto(),
                mitsConfig.getChrCodigoOperador(),
                isPreDated,
                isInstantaneo,
                dataCobranca,
                temDefesa,
                envioModel.getStrCodigoSeguranca(),
                lstApostas,
                lstExtracaoDatas,
                1,
                false,
                (int) apostaRifa.getRifa().getRifa_ID(),
                true,
                envioModel.getLstAposta().get(0).getVchPuleOrigem());

        return jogoBody;
    }

    /**
     * Sets up a PaymentLauncher with the filtered payment methods, the total, the pule number and
     * the stored body, then launches it. The listener below routes the result back into this
     * presenter.
     */
    private void startPayment(double total, long intNumeroPule)
    {
        PaymentLauncher pl = new PaymentLauncher();

        List<BetOption> meiosPagamento = ConfigSync.filterPaymentMethods(dataSource.getPaymentMethods(), true);

        BetRequest request = new BetRequest(view.getContext(),
                meiosPagamento,
                total,
                intNumeroPule);

        BetRequest.ResultListener selection = new BetRequest.ResultListener()
        {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data)
            {
                // A non-empty raw payment buffer is turned into a PagamentoTransacao and attached
                // under DadosPagamento, which onActivityResult reads.
                if (data.getStringExtra("buffer") != null && data.getStringExtra("buffer").length() > 0)
                {
                    // Gets the raw payment buffer and transform into a PagamentoTransacao
                    PagamentoTransacao transaction = ConfigSync.buildTransaction(data.getStringExtra("buffer"), requestCode);
                    data.putExtra("DadosPagamento", transaction);
                }

                // Always forwards with request code 0, so the presenter treats it as a payment
                // result whatever request code arrived.
                RifaCheckoutPresenter.this.onActivityResult(0, resultCode, data);
            }

            @Override
            public void onResultCode(int resultCode, Intent data)
            {
                // Cleared before the check so a guid from an earlier attempt is never carried into
                // a new one.
                jogoBody.setVchGuidPreValidacao("");
                // -2 ends the flow; any other result restarts the payment
                if (resultCode != -2)
                {
                    // Only result -4 with a non-empty guidPreValidacao extra passes that guid on
                    // to the restarted payment.
                    if (resultCode == -4 && StringUtils.isNotEmpty(data.getStringExtra("guidPreValidacao")))
                        jogoBody.setVchGuidPreValidacao(data.getStringExtra("guidPreValidacao"));
                    // Restarts from the view's current total and the stored model's pule. This
                    // relies on envioModel having been stored by dispatchPayment.
                    startPayment(view.getValorTotal(), envioModel.getIntNumeroPule());
                } else
                {
                    view.showLoader(false);
                }
            }
        };

        request.setGame(jogoBody);
        request.setSelection(selection);
        pl.configure(request);
        pl.launchPayment();

        // Marks the transaction as pending payment once the launch call returns.
        this.setStatus(Transacao.eTransacaoStatus.PENDENTE_PAGAMENTO);
    }

    /**
     * Builds the receipt model from the first bet's raffle and extraction. It then adds the bonus
     * and, in some cases, a remote receipt to the stored body and posts it. The reply comes back
     * in transmitCallback. The payment argument is not read here.
     */
    private void sendJogo(final ApostaEnvioModel envioModel, final PagamentoTransacao pgt)
    {
        view.showLoader(true);

        ConfiguracaoLocalidade configLocalidade = dataSource.getConfigLocalidade();
        MitsConfig mitsConfig = dataSource.getMitsConfig();

        Aposta primeiraAposta = (envioModel.getLstAposta().get(0));
        ApostaRifa apostaRifa = primeiraAposta.getApostaRifa();

        //Preenche a Data da Rifa Selecionada
        if (apostaRifa.getSdtDataRifa().equals(""))
        {
            apostaRifa.setSdtDataRifa(apostaRifa.getLstDatas().get(0));
        }

        Extracao extracaoAposta = primeiraAposta.getApostaRifa().getExtracao();

        String dataJogoISO = this.toIsoDate(apostaRifa.getSdtDataRifa());

        List<ExtracaoDataAposta> lstExtracaoDatas = new ArrayList<>();
        ExtracaoDataAposta extracaoDataAposta = new ExtracaoDataAposta();
        extracaoDataAposta.setTnyExtracao(extracaoAposta.getTnyExtracao());
        extracaoDataAposta.setSdtData(dataJogoISO);
        lstExtracaoDatas.add(extracaoDataAposta);

        // Holds at most the first bet's game-type message id. Those messages are loaded into the
        // receipt only when the list is not empty.
        List<Long> lstMensagens = new ArrayList<>();
        if ((primeiraAposta.getTipoJogo().getMensagem_ID() > 0) && !lstMensagens.contains(primeiraAposta.getTipoJogo().getMensagem_ID()))
        {
            lstMensagens.add(primeiraAposta.getTipoJogo().getMensagem_ID());
        }

        List<Extracao> lstExtracao = new ArrayList<>();
        lstExtracao.add(extracaoAposta);
        boolean temDefesa = ImpressoraHelper.temDefesaOnline(envioModel.getLstAposta(), lstExtracao);

        /**
         * Objeto de controle de impressão
         */
        comprovante = new Comprovante();
        comprovante.setLstApostas(envioModel.getLstAposta());
        comprovante.setLstExtracaoDataSelecionada(lstExtracaoDatas);
        comprovante.setLstExtracao(lstExtracao);
        comprovante.setStrDataJogo(dataJogoISO);
        comprovante.setNumeroPuleInicial(envioModel.getIntNumeroPule());
        comprovante.setStrCodigoSeguranca(envioModel.getStrCodigoSeguranca());
        comprovante.setConfig(mitsConfig);
        comprovante.setConfigLocalidade(configLocalidade);
        // The cast requires the view implementation to be a Context.
        comprovante.setContext((Context) view);
        comprovante.setIntPercentualBonus(configLocalidade.getIntPercBonus());
        List<ApostaRifa> lstApostaRifa = new ArrayList<>();
        lstApostaRifa.add(apostaRifa);
        comprovante.setLstApostaRifa(lstApostaRifa);

        if (lstMensagens.size() > 0)
        {
            comprovante.setLstMensagens(dataSource.getMessagesByIds(lstMensagens));
        }

        // Works on the same object as the field, so the bonus and receipt buffer set here reach
        // later retries and cancellations too.
        JogoBody jogoBody = this.jogoBody;
        jogoBody.setIntPercentualBonus(comprovante.getIntPercentualBonus());
        this.jogoBody = jogoBody;

        // A receipt buffer goes into the body when delivery is by WhatsApp or the locality allows
        // remote printing. If building it throws, the body is still sent, just without the
        // receipt.
        if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp || comprovante.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1)
        {
            try
            {
                ReceiptPrinter5 receiptPrinter = new ReceiptPrinter5(this.comprovante);
                jogoBody.setStrComprovante(receiptPrinter.getBufferImpressao());
            } catch (Exception ex)
            {
            }
        }

        JogoRequest jogoRequest = new JogoRequest(jogoBody);

        try
        {
            // The send is asynchronous and its reply goes to transmitCallback. Only an exception
            // thrown while starting it is handled here, by hiding the loader.
            jogoRequest.transJogo(transmitCallback);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            view.showLoader(false);

        }
    }

    /**
     * Sends with a null payment, used when no payment selection is needed.
     */
    private void sendWithoutPayment(ApostaEnvioModel envioModel)
    {
        this.sendJogo(envioModel, null);
    }

    /**
     * Payment runs only when methods exist and a selection is required. Both other cases send
     * straight away, and envioModel is stored only in the payment case.
     */
    private void dispatchPayment(ApostaEnvioModel envioModel)
    {
        if (PaymentLauncher.hasAvailableMethods())
        {
            if (PaymentLauncher.requiresMethodSelection())
            {
                this.envioModel = envioModel;
                startPayment(view.getValorTotal(), this.envioModel.getIntNumeroPule());
            } else
            {
                this.sendWithoutPayment(envioModel);
            }
        } else
        {
            this.sendWithoutPayment(envioModel);
        }
    }

    /**
     * Matches each exceeded server item to cart bets by number, game type and prize. A match
     * removes that number, or the whole bet if it is the only number, and subtracts the exceeded
     * amount. It then lists what was cut in a dialog.
     */
    private void showExceededBets(JogoResponse response)
    {
        // A copy, so that removing bets from the view inside the loop does not disturb this
        // iteration.
        List<Aposta> carrinho = new ArrayList<>(view.getCartItems());
        List<ApostaOnline> itens = response.arrApostaOnline;

        StringBuilder stringBuilder = new StringBuilder();
        String exceededList = "Aposta(s) excedida(s): ";
        NumberFormat format = NumberFormat.getCurrencyInstance();

        stringBuilder.append(exceededList);

        for (ApostaOnline item : itens)
        {
            for (Aposta aposta : carrinho)
            {
                for (PremioValor premioValor : aposta.getLstPremioValor())
                {
                    // Once a number has been removed from a bet, later prize values of that bet no
                    // longer match it, because indexOf then returns -1.
                    if (aposta.getLstNumeros().indexOf(item.getVchNumero()) > -1
                            && aposta.getTipoJogo().getSntTipoJogo() == (item.getSntTipoJogo())
                            && premioValor.getPremio().equals(item.getVchPremio()))
                    {
                        stringBuilder.append("\n");
                        stringBuilder.append(aposta.getTipoJogo().getVchNome());
                        stringBuilder.append(" " + item.getVchNumero());
                        stringBuilder.append(" " + premioValor.getPremioVisualizacao() + "P");
                        stringBuilder.append(" " + format.format(item.getNumValor()));
                        if (aposta.getLstNumeros().size() > (1))
                        {
                            // Removes the number and rebuilds both display strings from the
                            // remaining numbers, each passed through the game type's separator.
                            aposta.getLstNumeros().remove(item.getVchNumero());
                            String preAplicacao = "";

                            for (String number : aposta.getLstNumeros())
                            {
                                preAplicacao += BetDescriber.applySeparator(number, aposta.getTipoJogo()) + " ";
                            }

                            aposta.setVchNumero(preAplicacao);
                            aposta.setVchNumeroExibicao(preAplicacao);

                            // For example, a prize value of 10.00 with an exceeded item of 2.00
                            // becomes 8.00, and its display text is reformatted as currency.
                            premioValor.setValor(premioValor.getValor() - (item.getNumValor()));
                            premioValor.setValorVisualizacao(format.format(premioValor.getValor()));

                            String premioExibicao = "";
                            if (premioExibicao.length() > 0)
                            {
                                aposta.setVchPremioExibicao("\n" + premioValor.getPremioVisualizacao() + " - " + format.format(premioValor.getValor()));
                            } else
                            {
                                aposta.setVchPremioExibicao(premioValor.getPremioVisualizacao() + " - " + format.format(premioValor.getValor()));
                            }

                        } else
                        {/* Remove completamente o item */
                            // A bet with a single number cannot be trimmed, so it is dropped from
                            // the cart.
                            view.removeAposta(aposta);
                        }

                        // The bet's value and total are reduced in both branches, including for a
                        // bet just removed from the view.
                        aposta.setNumValor(aposta.getNumValor() - (item.getNumValor()));
                        aposta.setNumValorTotal(aposta.getNumValorTotal() - (item.getNumValor()));
                    }
                }
            }
        }

        List<Aposta> updatedCarrinho = view.getCartItems();
        // If only one bet is left and it is a gift, it is removed too.
        if (updatedCarrinho.size() == (1) && updatedCarrinho.get(0).getBitBrinde())
        {
            view.removeAposta(updatedCarrinho.get(0));
        }

        // Clears and refreshes the cart, then hides the loader before showing the list of exceeded
        // bets.
        view.clearCart();
        view.refreshCart();
        view.showLoader(false);
        view.showMessageDialog("ATENÇÃO!", stringBuilder.toString());
    }

    /**
     * Handles the server reply to a sent game. Transport and body failures show errors, online
     * defence goes to showExceededBets, and Ok stores the pule number, updates locality settings,
     * and prints or sends the receipt. Any other return code shows a support message.
     */
    private Callback<JogoResponse> transmitCallback = new Callback<JogoResponse>()
    {
        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response)
        {

            Log.d("RESPONSE", String.valueOf(response.code()));
            // Any HTTP reply sets the cached count to 2; onFailure sets it to 3.
            CachedState.getInstance().setCount(2);

            // A missing body or any status other than 200 is treated as a communication failure
            // before the body's own error flag is checked.
            if (response.body() == null || response.code() != 200)
            {
                view.showError("Falha ao efetuar comunicação.");
                view.showLoader(false);
            } else if (response.body().isError())
            {
                view.showError(response.body().getStrErrorMessage());
                view.showLoader(false);
            } else if (response.body().intRetorno == ApiClient.ResponseCode.DefesaOnline.value)
            {
                showExceededBets(response.body());
            } else
            {
                if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value)
                {
                    // Only one extraction date is added in sendJogo, so this stores the server's
                    // pule number as it is. For example, a reply of 500 with one date saves 500.
                    int numerosRifasSelecionadas = comprovante.getLstExtracaoDataSelecionada().size();
                    // Deve-se descontar o número já incrementado
                    dataSource.updateNumeroPule(response.body().intNumeroPule + (numerosRifasSelecionadas - 1));
                    comprovante.setNumeroPuleInicial(response.body().intNumeroPule);

                    //Atualiza configurações da Localidade
                    ImpressoraHelper.atualizaConfiguracoesLocalidade(dataSource.getConfigLocalidade(), response.body().vchVersaoParametros);

                    comprovante.setArrJI(response.body().arrJI);
                    PouleReceiptPrinter receiptPrinter = new PouleReceiptPrinter(comprovante);
                    try
                    {
                        // The locality value is used as an index into GroupingMode.values(), so it
                        // must fall within the enum's ordinal range.
                        int printGroupingMode = (int) dataSource.getConfigLocalidade().getBitImpressaoAgrupadaMultExt();

                        // Printed delivery prints the receipt, while WhatsApp delivery generates
                        // it and hands the buffer to the view. Both record the receipt with
                        // PuleSender and finish the checkout. For any other delivery type neither
                        // branch runs.
                        if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso)
                        {
                            receiptPrinter.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[printGroupingMode]);
                            PuleSender.sendReceipt(jogoBody, receiptPrinter);
                            finishCheckout();
                        } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp)
                        {
                            receiptPrinter.gerarComprovante();
                            PuleSender.sendReceipt(jogoBody, receiptPrinter);
                            view.sendWhatsApp(receiptPrinter.getBufferImpressao(), 1);
                            finishCheckout();
                        }
                    } catch (Exception ex)
                    {
                        Log.d("WS:Rifa", String.valueOf(ex.getMessage()));
                        // The bet is already accepted at this point, so a receipt failure only
                        // shows a notice whose confirm action finishes the checkout.
                        view.showDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false, this::finish, null);
                    }
                } else
                {
                    view.showError("Falha ao finalizar transação. Entre em contato com o suporte.");
                    view.showLoader(false);
                }
            }
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable t)
        {
            // Retry resends the stored body unchanged, while cancel resends it marked as
            // invalidated and cancelled.
            view.showRetryDialog("Falha ao transmitir jogo.", this::retry, this::cancel);
            view.showLoader(false);
            CachedState.getInstance().setCount(3);

            if (t != null)
            {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }

        private void retry()
        {
            transmitJogo(false);
        }

        private void cancel()
        {
            transmitJogo(true);
        }

        private void finish()
        {
            finishCheckout();
        }
    };

    /**
     * Rejects an empty cart with an error, and a missing printer feature with a dialog. Returns
     * true only when both checks pass.
     */
    private boolean validateCart(List<Aposta> apostas)
    {
        if (apostas.size() == (0))
        {
            this.view.showError("O carrinho está vazio! Insira uma aposta e tente novamente.");
            return false;
        }

        if (!ImpressoraHelper.permiteRecurso())
        {
            this.view.showMessageDialog("Atenção", "Verifique impressora selecionada.");
            return false;
        }

        return true;
    }

    /**
     * Checks the cart and, if it passes, submits a model built from the view's pule number, grand
     * total, bets and security code.
     */
    @Override
    public void confirmCart(CartView cartView)
    {
        this.cart = cartView;
        List<Aposta> carrinho = cartView.getCartItems();

        if (validateCart(carrinho))
        {
            submitBet(createEnvioModel(
                    cartView.getNumeroPule(),
                    cartView.getGrandTotal(),
                    cartView.getCartItems(),
                    cartView.getStrodigoSeguranca()));
        }
    }

    /**
     * Takes the raffle type from the first bet's raffle, or from the locality setting when that
     * raffle is null. The result picks the screen: 1 and 2 get their own screens and any other
     * value gets the zero screen. It also keeps the raffle for openResultActivity.
     */
    @Override
    public void prepareResultActivity(CartView cartView)
    {
        ApostaRifa apostaRifa = cartView.getCartItems().get(0).getApostaRifa();
        int tipoRifa;

        if (apostaRifa.getRifa() != null)
        {
            tipoRifa = (int) (apostaRifa.getRifa().getTipoRifa_ID());
        } else
        {
            ConfiguracaoLocalidade configLocalidade = dataSource.getConfigLocalidade();
            tipoRifa = (int) configLocalidade.getTnyTipoRifa();
        }

        switch (tipoRifa)
        {
            case (1):
                activityClass = ShowPremiosApostaUmActivity.class;
                break;
            case (2):
                activityClass = ShowPremiosApostaDoisActivity.class;
                break;
            default:
                activityClass = ShowPremiosApostaZeroActivity.class;
                break;
        }

        rifa = apostaRifa;
    }

    /**
     * Starts the chosen result screen with the raffle as an extra, then finishes the current
     * activity. It relies on prepareResultActivity having run first.
     */
    @Override
    public void openResultActivity(CartView cartView)
    {
        Activity v = (Activity) view;
        Intent it = new Intent(v, activityClass);
        it.putExtra("rifa", rifa);
        v.startActivity(it);
        v.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 0 is the payment result forwarded by the payment listener. Any other code
        // just finishes and resets the checkout.
        if (requestCode == 0)
        {
            // A cancelled or failed payment only hides the loader; nothing is sent.
            if (resultCode != Activity.RESULT_OK)
            {
                view.showLoader(false);
            } else
            {
                // Reads the payment attached by the listener and sends the stored envioModel with
                // it.
                PagamentoTransacao pt = data.getParcelableExtra("DadosPagamento");
                try
                {
                    sendJogo(envioModel, pt);
                } catch (Exception e)
                {
                    view.showError("Falha ao enviar aposta.");
                    view.showLoader(false);
                }
            }
        } else
        {
            view.finishCheckout();
            view.resetView();
        }
    }

    /**
     * Each call replaces the stored body, so later payment restarts, retries and cancellations
     * work on the latest submission's body.
     */
    public void submitBet(ApostaEnvioModel envioModel)
    {
        // The body is built before startJogo receives it. dispatchPayment is passed in as
        // the continuation instead of being called here.
        jogoBody = this.buildJogoBody(envioModel);
        this.startJogo(jogoBody, () -> this.dispatchPayment(envioModel));
    }

    /**
     * Resends the stored body through the same callback. With invalidado set, it first marks the
     * body invalidated and cancelled with the current timestamp, so a cancel is still posted to
     * the server.
     */
    public void transmitJogo(boolean invalidado)
    {
        view.showLoader(true);

        if (invalidado)
        {
            String dataCancelada = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");

            this.jogoBody.setBitInvalidada(true);
            this.jogoBody.setBitCancelada(true);
            this.jogoBody.setSdtDataCancelada(dataCancelada);
        }

        JogoRequest jogoRequest = new JogoRequest(jogoBody);
        try
        {
            jogoRequest.transJogo(transmitCallback);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            // A failure to start the send offers the same retry or cancel choice, and both
            // re-enter this method.
            view.showRetryDialog(
                    "Falha ao transmitir jogo.",
                    this::retryTransmit,
                    this::cancelTransmit);

            view.showLoader(false);

            ErrorLogger.logMessage("Falha ao transmitir jogo.", ex.getMessage());
        }
    }

    private void retryTransmit()
    {
        transmitJogo(false);
    }

    private void cancelTransmit()
    {
        transmitJogo(true);
    }
}
