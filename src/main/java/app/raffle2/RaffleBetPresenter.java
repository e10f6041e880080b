/*
 * Runs a raffle bet screen. It builds one bet from typed or randomly filled numbers and checks
 * each number against the rules of the raffle's game type. It then asks the server whether the
 * numbers are still free, prices them from the fixed prizes, and later sends the whole cart as
 * game requests. When a game request succeeds, the receipt is printed or handed over for WhatsApp.
 * startBet must run before any method that reads or edits the current bet, because that bet stays
 * null until then. submitBet fills the receipt and pending request body, and the game response
 * handler reads them, so those two fields are shared across the network round trip.
 */
package app.raffle2;

import app.receipt.PouleReceiptPrinter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import app.betting2.GameDataRepository;
import app.betting2.GameDataRepositoryImpl;

import app.betting3.PrinterSettings;
import app.betting3.PuleSender;
import app.betting3.ImpressoraHelper;
import app.betting3.BetNumbers;
import app.betting3.ErrorLogger;
import app.betting3.PrizeCalculator;
import app.betting3.BetNumberValidator;
import app.betting3.BetDescriber;
import app.betting3.CachedState;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Rifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ExtracaoDataAposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa.ValidaNumerosRifaBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa.ValidaNumerosRifaRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.validaNumerosRifa.ValidaNumerosRifaResponse;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter5;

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

public class RaffleBetPresenter implements RaffleBetContract
{
    /**
     * Raffle selection after the repository has applied its game type. It supplies the game type,
     * raffle date, raffle id and extraction used by random fills and the availability check.
     */
    private ApostaRifa raffleBet;
    /**
     * Bet being edited on screen. It is replaced on each startBet call and stays null before the
     * first one.
     */
    private Aposta currentBet;
    private GameDataRepository repository;
    /**
     * Passed to BetDescriber.checkPuleAmount when the cart is submitted. The view sets it through
     * setValidationFlag, and it starts false.
     */
    private Boolean validationFlag = false;
    /**
     * Cleared by detachView. The availability-check callback tests it for null before touching the
     * screen.
     */
    private RaffleBetView view;

    /**
     * The presenter creates its own repository. It keeps the object that applyGameType returns
     * rather than the argument itself.
     */
    public RaffleBetPresenter(ApostaRifa rifa)
    {
        this.repository = new GameDataRepositoryImpl();
        this.raffleBet = this.repository.applyGameType(rifa);
    }

    @Override
    public void setView(RaffleBetView view)
    {
        this.view = view;
    }

    @Override
    public void setValidationFlag(Boolean b)
    {
        this.validationFlag = b;
    }

    @Override
    public int getContextState()
    {
        // Both checkPassword and the view read this field. checkPassword only accepts a password
        // when the value is 1 or 0.
        return PrinterSettings.getGeneralConfig().getTnyContextoInicial();
    }

    @Override
    public void refreshDisplay()
    {
        // Needs startBet to have run, because it reads the current bet's display text and its
        // number count.
        this.view.showNumbers(this.currentBet.getVchNumero(), this.currentBet.getLstNumeros().size());
    }

    @Override
    public void detachView()
    {
        this.view = null;
    }

    @Override
    public ApostaRifa getRaffleBet()
    {
        return this.raffleBet;
    }

    @Override
    public Aposta getBet()
    {
        return this.currentBet;
    }

    /**
     * Handles a server reply that lists numbers already taken. Each taken number is removed from
     * the current bet, the display text is rebuilt from what is left, and the view is asked to
     * offer the server's suggested replacements. For example, numbers [12, 34, 56] with 34
     * reported taken leave [12, 56], and the text becomes the two separated numbers, each followed
     * by a space.
     */
    private void removeUnavailableNumbers(ValidaNumerosRifaResponse parsed)
    {
        // Removal works on the list returned by the getter, and the result is set back on the bet.
        // List.remove drops one matching entry per reported number.
        List<String> validNumbers = this.currentBet.getLstNumeros();
        for (String number : parsed.getArrNumeros())
            validNumbers.remove(number);
        this.currentBet.setLstNumeros(validNumbers);

        // Rebuilds the text from scratch with a trailing space after every number. An empty list
        // gives an empty string, so the view shows no numbers and a count of zero.
        String text = "";
        for (String number : this.currentBet.getLstNumeros())
            text += BetDescriber.applySeparator(number, this.currentBet.getTipoJogo()) + " ";
        this.currentBet.setVchNumero(text);
        this.currentBet.setVchNumeroExibicao(text);
        this.view.showNumbers(text, this.currentBet.getLstNumeros().size());

        this.view.showSuggestionDialog(parsed.getArrNumeros(), parsed.getArrNumerosSugeridos());
    }

    /**
     * Receives the availability check sent by sendValidateNumbers. There are three outcomes: taken
     * numbers are stripped and suggestions offered; all numbers are free and the bet moves toward
     * the cart; or an error message is shown with the loader hidden.
     */
    private Callback<ValidaNumerosRifaResponse> numbersCallback = new Callback<ValidaNumerosRifaResponse>()
    {
        @Override
        public void onResponse(Call<ValidaNumerosRifaResponse> call, Response<ValidaNumerosRifaResponse> response)
        {
            Log.d("RESPONSE", String.valueOf(response.code()));
            // A reply that arrives after the screen was detached is dropped before any view call.
            if (view == null)
                return;
            if (response.body() != null && response.code() == 200)
            {
                ValidaNumerosRifaResponse parsed = response.body();
                if (!parsed.isError())
                {
                    // A non-empty taken list means at least one chosen number is no longer
                    // available.
                    if (parsed.getArrNumeros().size() > 0)
                    {
                        removeUnavailableNumbers(parsed);
                    }
                    else
                    {
                        // With exactly one fixed prize, the bet is priced at once and becomes the
                        // only bet in the cart, since clearBets runs first. The confirm dialog
                        // then opens. With zero or several prizes, the view is asked to let the
                        // user pick the prize.
                        List<PremioValor> lstPremioValor = getPrizeValues();
                        if (lstPremioValor.size() == 1)
                        {
                            currentBet.setLstPremioValor(lstPremioValor);
                            view.clearBets();
                            view.addBetToCart(currentBet);
                            view.showConfirmDialog();
                        }
                        else
                        {
                            view.showPrize(currentBet);
                        }
                    }
                }
                else
                {
                    view.showError(parsed.getStrErrorMessage());
                    view.showLoader(false);
                }
            }
            else
            {
                view.showError("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<ValidaNumerosRifaResponse> call, Throwable throwable)
        {
            // The view is checked for null here as well, but the failure is logged to ErrorLogger
            // even when the screen is gone.
            if (view != null)
            {
                view.showError("Falha ao transmitir jogo.");
                view.showLoader(false);
            }
            if (throwable != null)
                ErrorLogger.logMessage("Falha ao transmitir jogo.", throwable.toString());
        }
    };

    /**
     * Body of the last game request. The resend option passes it back into transmitGame.
     * submitBet, transmitGame and the per-request callbacks all set it.
     */
    private JogoBody pendingBody;

    /**
     * Handles the server reply to a game request. It reads the receipt and pendingBody fields as
     * they stand when the reply runs, so these must describe the request being answered.
     * callbackFor arranges this for submitBet, while transmitGame passes this callback directly
     * and so reuses the receipt from the last submitBet.
     */
    private Callback<JogoResponse> gameCallback = new Callback<JogoResponse>()
    {
        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response)
        {
            Log.d("RESPONSE", String.valueOf(response.code()));
            // The cached count is set to 2 for every HTTP reply before the body is checked, error
            // replies included. The failure path sets it to 3.
            CachedState.getInstance().setCount(2);
            if (response.body() != null && response.code() == 200)
            {
                JogoResponse parsed = response.body();
                if (!parsed.isError())
                {
                    if (parsed.intRetorno == ApiClient.ResponseCode.Ok.value)
                    {
                        // The last pule is the first pule returned plus the number of selected
                        // extraction dates minus one. For example, pule 1000 with one date stays
                        // 1000, and with three dates it becomes 1002. submitBet always puts
                        // exactly one date in the list.
                        repository.setLastPule(parsed.intNumeroPule + (receipt.getLstExtracaoDataSelecionada().size() - 1));
                        receipt.setNumeroPuleInicial(parsed.intNumeroPule);

                        // Pushes the parameters version from the reply into the stored locality
                        // configuration before the receipt is printed.
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(repository.getLocalityConfig(), parsed.vchVersaoParametros);

                        receipt.setArrJI(parsed.arrJI);
                        // The receipt's raffle list is built from the current bet's raffle bet,
                        // not from the bets stored on the receipt.
                        List<ApostaRifa> lstApostaRifa = new ArrayList<>();
                        lstApostaRifa.add(currentBet.getApostaRifa());
                        receipt.setLstApostaRifa(lstApostaRifa);

                        PouleReceiptPrinter printer = new PouleReceiptPrinter(receipt);
                        try
                        {
                            // The locality config value is cast to int and used as an index into
                            // GroupingMode. A value outside that enum's range throws and ends in
                            // the catch below.
                            int mode = (int)repository.getLocalityConfig().getBitImpressaoAgrupadaMultExt();
                            // The delivery type is a static field on ReceiptPrinter. Printing
                            // finishes the screen right away. WhatsApp delivery hands the
                            // generated text to the view instead and does not finish here. Any
                            // other delivery type runs neither branch.
                            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso)
                            {
                                printer.imprimirComprovante((ReceiptPrinter.GroupingMode.values())[mode]);
                                PuleSender.sendReceipt(pendingBody, printer);
                                finishAndReset();
                            }
                            else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp)
                            {
                                printer.gerarComprovante();
                                PuleSender.sendReceipt(pendingBody, printer);
                                view.sendWhatsApp(printer.getBufferImpressao(), 1);
                            }
                        }
                        catch (Exception exception)
                        {
                            Log.d("WS:Rifa", String.valueOf(exception.getMessage()));
                            view.showDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.", false, () -> finishAndReset(), null);
                        }
                    }
                    else
                    {
                        // Reached when the reply carries no error flag but its return code is not
                        // Ok.
                        view.showError("Falha ao finalizar transação. Entre em contato com o suporte.");
                        view.showLoader(false);
                    }
                }
                else
                {
                    view.showError(parsed.getStrErrorMessage());
                    view.showLoader(false);
                }
            }
            else
            {
                view.showError("Falha ao efetuar comunicação.");
                view.showLoader(false);
            }
        }

        @Override
        public void onFailure(Call<JogoResponse> call, Throwable throwable)
        {
            // Offers to resend the stored pending body. Unlike the availability callback, this
            // path does not check the view for null.
            view.showResendOption("Falha ao transmitir jogo.", pendingBody);
            view.showLoader(false);
            CachedState.getInstance().setCount(3);
            if (throwable != null)
                ErrorLogger.logMessage("Falha ao transmitir jogo.", throwable.toString());
        }
    };

    /**
     * Wraps gameCallback for one request. submitBet sends one request per bet and overwrites the
     * shared receipt and pendingBody each time. This wrapper puts back the receipt and body of its
     * own request before delegating, so each reply is handled with its own data.
     */
    private Callback<JogoResponse> callbackFor(final Comprovante betReceipt, final JogoBody body)
    {
        return new Callback<JogoResponse>()
        {
            @Override
            public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response)
            {
                receipt = betReceipt;
                pendingBody = body;
                gameCallback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<JogoResponse> call, Throwable throwable)
            {
                receipt = betReceipt;
                pendingBody = body;
                gameCallback.onFailure(call, throwable);
            }
        };
    }

    /**
     * The screen is finished first and the cart is cleared after.
     */
    private void finishAndReset()
    {
        this.view.finish();
        this.view.clearCart();
    }

    /**
     * Returns the current time, or midnight of today in the default time zone when truncated is
     * true. For example, 15:42:10 becomes 00:00:00.000 of the same day. submitBet compares a
     * raffle date, parsed at midnight, against this: a raffle for today is not after today's
     * midnight, while tomorrow's is, so only later days count as pre-dated.
     */
    private Date currentDate(boolean truncated)
    {
        Calendar currentDate = Calendar.getInstance();
        if (truncated)
        {
            currentDate.set(Calendar.HOUR_OF_DAY, 0);
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.SECOND, 0);
            currentDate.set(Calendar.MILLISECOND, 0);
        }
        return currentDate.getTime();
    }

    /**
     * Sends an already built body again, for example from the resend option. A reprint copy is
     * first marked as invalidated and cancelled, stamped with the current date and time.
     */
    @Override
    public void transmitGame(JogoBody body, boolean isRePrintCopy)
    {
        this.view.showLoader(true);

        if (isRePrintCopy)
        {
            SimpleDateFormat dataHoraTela = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dataHoraAtual = new Date();
            String dataAtual = dataHoraTela.format(dataHoraAtual);

            body.setBitInvalidada(true);
            body.setBitCancelada(true);
            body.setSdtDataCancelada(dataAtual);
        }

        JogoRequest request = new JogoRequest(body);
        try
        {
            request.transJogo(this.gameCallback);
            // pendingBody is updated only when transJogo returns without throwing. On a throw, the
            // body is passed straight to the resend option.
            this.pendingBody = body;
        }

        catch (Exception exception)
        {
            exception.printStackTrace();
            this.view.showResendOption("Falha ao transmitir jogo.", body);
            this.view.showLoader(false);

            ErrorLogger.logMessage("Falha ao transmitir jogo.", exception.getMessage());
        }
    }

    @Override
    public boolean checkPassword(String text)
    {
        MitsConfig mitsConfig = this.repository.getMitsConfig();
        ConfiguracaoGeral configuracaoGeral = PrinterSettings.getGeneralConfig();
        // Comparison ignores case. Context 1 checks the main password and context 0 checks the LE
        // password, so any other context rejects every input. Because && binds tighter than ||,
        // each password is paired with its own context test.
        return mitsConfig.getVchPassword().equalsIgnoreCase(text) && configuracaoGeral.getTnyContextoInicial() == 1 ||
               mitsConfig.getVchPasswordLE().equalsIgnoreCase(text) && configuracaoGeral.getTnyContextoInicial() == 0;
    }

    /**
     * Handles one submit from the number input, which is either a single number or a two-part
     * sequence joined by a dot. A valid single number is appended to the bet. A valid sequence
     * replaces the last number. Duplicates only clear the input, and validator messages go to the
     * view. The displayed numbers are refreshed at the end on every path.
     */
    @Override
    public void onNumberInput(String inputString, boolean surpresinha, TipoJogo tipoJogo, boolean isMostraSurpresinha)
    {
        String numeroAtual = "";

        if (inputString.length() > 0)
        {
            if (this.currentBet.getLstNumeros().size() > 0)
                numeroAtual = this.currentBet.getLstNumeros().get(this.currentBet.getLstNumeros().size() - 1);

            // When the last stored number is already a sequence, a dot in the new input is
            // dropped: the last dot is removed. For example, 05.10 becomes 0510, and the trimmed
            // text is shown in the input before processing continues.
            if (numeroAtual.length() > 0 && numeroAtual.contains(".") && inputString.contains("."))
            {
                int pos = inputString.lastIndexOf(".");
                inputString = inputString.substring(0, pos) + inputString.substring(pos + 1);
                this.showInput(inputString);
            }

            // A bare dot starts a sequence from the last number entered. With last number 12 the
            // input becomes "12.", and with no numbers the input is cleared.
            if (inputString.equals("."))
            {
                if (numeroAtual.length() == 0)
                    this.showInput("");
                else
                    this.showInput(this.currentBet.getLstNumeros().get(this.currentBet.getLstNumeros().size() - 1) + ".");
            }
            else
            {
                // split drops trailing empty parts, so qt counts inner dots only. For example,
                // 12.34 gives one, 12. gives zero, and 1.2.3 gives two, which is then trimmed to
                // 1.23 by removing the last dot.
                int qt = inputString.split("\\.").length - 1;
                if (qt > 1)
                {
                    int pos = inputString.lastIndexOf(".");
                    inputString = inputString.substring(0, pos) + inputString.substring(pos + 1);
                }

                if (inputString.contains("."))
                {
                    // A sequence of invalid length is ignored without any message, and the input
                    // is left as typed.
                    if (BetNumberValidator.isValidDoubleLength(tipoJogo, inputString))
                    {
                        if (this.currentBet.getLstNumeros().contains(inputString))
                        {
                            this.showInput("");
                        }
                        else
                        {
                            String erro = BetNumberValidator.validateSequencia(tipoJogo, inputString);
                            if (erro.equals(""))
                            {
                                inputString = BetNumberValidator.padSequence(tipoJogo, inputString);

                                // The sequence replaces the last number entered instead of adding
                                // a new one. On an empty bet it is added as the first number.
                                if (this.currentBet.getLstNumeros().size() == 0)
                                    this.currentBet.getLstNumeros().add(inputString);
                                else
                                    this.currentBet.getLstNumeros().set(this.currentBet.getLstNumeros().size() - 1, inputString);

                                // The whole text is rebuilt because the last entry may have been
                                // replaced rather than appended.
                                String vchNumero = "";
                                for (String none : this.currentBet.getLstNumeros())
                                    vchNumero += BetDescriber.applySeparator(none, tipoJogo) + " ";
                                this.currentBet.setVchNumero(vchNumero);
                                this.currentBet.setVchNumeroExibicao(vchNumero);
                                this.showInput("");
                            }
                            else
                                this.view.showError(erro);
                        }
                    }
                }
                else if (BetNumberValidator.isValidLengthWithFixed(tipoJogo, inputString, isMostraSurpresinha) || surpresinha || isMostraSurpresinha)
                {
                    // Reached for a single number of valid length, or whenever either surprise
                    // flag is set, which skips the length check. A number already in the bet just
                    // clears the input.
                    if (this.currentBet.getLstNumeros().contains(inputString))
                    {
                        this.showInput("");
                    }
                    else
                    {
                        String erro = BetNumberValidator.validateNumero(tipoJogo, inputString);
                        if (erro.equals(""))
                        {
                            String vchNumero = "";
                            // Existing text is kept only when the bet already has numbers.
                            // Otherwise the text restarts, so stale text from an empty bet is
                            // dropped.
                            if (this.currentBet.getLstNumeros().size() > 0)
                                vchNumero = this.currentBet.getVchNumero();

                            vchNumero += BetDescriber.applySeparator(inputString, tipoJogo) + " ";
                            this.currentBet.setVchNumero(vchNumero);
                            this.currentBet.setVchNumeroExibicao(this.currentBet.getVchNumero());

                            // The count checks below run after the number is added, so they see
                            // the new size. For example, a second number in a single-line game
                            // makes the size 2 and shows the message. A single-bet game with one
                            // number is priced and sent for validation at once.
                            BetNumbers.addNumber(this.currentBet, inputString, surpresinha);

                            if (tipoJogo.getBitApostaLinhaUnica() == 1 && this.currentBet.getLstNumeros().size() > 1)
                            {
                                this.view.showError("Apenas um número é permitido em um jogo de aposta linha única.");
                            }
                            else if (tipoJogo.getBitApostaUnica() == 1 && this.currentBet.getLstNumeros().size() > 1)
                            {
                                this.view.showError("Apenas um número é permitido em um jogo de aposta única.");
                            }
                            else if (tipoJogo.getBitApostaUnica() == 1)
                            {
                                this.checkSingleNumberBet();
                            }

                            this.showInput("");
                        }
                        else
                            this.view.showError(erro);
                    }
                }
            }
        }
        else if (isMostraSurpresinha)
        {
            // Empty input with surprise display on re-runs the count checks on the numbers already
            // present. When at least one number exists and no count error applies, it prices and
            // validates them, whatever the single-bet flag says.
            if (tipoJogo.getBitApostaLinhaUnica() == 1 && this.currentBet.getLstNumeros().size() > 1)
                this.view.showError("Apenas um número é permitido em um jogo de aposta linha única.");
            else if (tipoJogo.getBitApostaUnica() == 1 && this.currentBet.getLstNumeros().size() > 1)
                this.view.showError("Apenas um número é permitido em um jogo de aposta única.");
            else if (this.currentBet.getLstNumeros().size() > 0)
                this.checkSingleNumberBet();
        }

        // Runs on every path, including ignored or rejected input.
        this.view.showNumbers(this.currentBet.getVchNumero(), this.currentBet.getLstNumeros().size());
    }

    @Override
    public Aposta applyMultiplier(int multiplier)
    {
        // The prize list is fetched from PrizeCalculator again on each call before each value is
        // multiplied.
        List<PremioValor> lstPremios = this.getPrizeValues();
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        double nTotal = 0;

        // Prizes and display text are cleared first so that repeated calls do not stack entries.
        this.currentBet.getLstPremioValor().clear();
        this.currentBet.setVchPremioExibicao("");

        for (PremioValor premio : lstPremios)
        {
            premio.setValor((premio.getValor() * multiplier));
            this.currentBet.getLstPremioValor().add(premio);

            String texto = this.currentBet.getVchPremioExibicao();

            if (texto != null && texto.length() > 0)
                this.currentBet.setVchPremioExibicao(texto + "\n" + premio.getPremioVisualizacao() + " - " + numberFormat.format(premio.getValor()));
            else
                this.currentBet.setVchPremioExibicao(premio.getPremioVisualizacao() + " - " + numberFormat.format(premio.getValor()));

            // The total charges every prize once per number. For example, a prize of 2.00 with
            // multiplier 3 and 4 numbers gives 6.00 per number and a total of 24.00, which is
            // stored as both value and total value.
            nTotal += (premio.getValor() * this.currentBet.getLstNumeros().size());
        }

        this.currentBet.setNumValor(nTotal);
        this.currentBet.setNumValorTotal(nTotal);

        this.view.updateCartView();

        return this.currentBet;
    }

    @Override
    public void refreshNumbers()
    {
        // Generates random numbers for the raffle's game type and feeds them through the normal
        // input path as a surprise entry, with surprise display off.
        this.onNumberInput(BetDescriber.randomFillNumbers("", this.raffleBet.getTipoJogo()), true, this.raffleBet.getTipoJogo(), false);
    }

    @Override
    public void removeLastNumber()
    {
        // Does nothing on an empty bet. Otherwise the last number is removed through BetNumbers
        // and the display text is rebuilt using the raffle's game type.
        if (this.currentBet.getLstNumeros().size() > 0)
        {
            BetNumbers.removeLastNumber(this.currentBet);

            String vchNumero = "";
            for (String none : this.currentBet.getLstNumeros())
                vchNumero += BetDescriber.applySeparator(none, this.raffleBet.getTipoJogo()) + " ";

            this.currentBet.setVchNumero(vchNumero);
            this.currentBet.setVchNumeroExibicao(vchNumero);

            this.view.showNumbers(this.currentBet.getVchNumero(), this.currentBet.getLstNumeros().size());
        }
    }

    @Override
    public void startBet(long pule)
    {
        // Starts a fresh bet that carries the raffle's game type and the given pule number. The
        // game type's surprise flags switch the view's surprise controls: one flag allows surprise
        // entries, and the other restricts entry to them.
        this.currentBet = new Aposta();
        this.currentBet.setTipoJogo(this.raffleBet.getTipoJogo());
        this.currentBet.setIntNumeroPule(pule);
        this.view.setSurpriseMode(this.currentBet.getTipoJogo().getBitSurpresinha() == 1,
                                  this.currentBet.getTipoJogo().getBitApenasSurpresinha() == 1);
    }

    /**
     * Asks the server whether the current numbers are still free, with the reply going to
     * numbersCallback. The raffle date is read as day/month/year and sent as year-month-day. A
     * date that fails to parse lands in the outer catch, which reports through ErroOdin and hides
     * the loader.
     */
    @Override
    public void sendValidateNumbers()
    {
        this.view.showLoader(true);
        try
        {
            SimpleDateFormat dataJogo = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dataRifa = new SimpleDateFormat("dd/MM/yyyy");
            Date data = dataRifa.parse(this.raffleBet.getSdtDataRifa());
            MitsConfig config = this.repository.getMitsConfig();

            String vchNumero = "";
            // Each number is followed by '#', so [12, 34] is sent as "12#34#".
            for (String numero : this.currentBet.getLstNumeros())
                vchNumero += numero + "#";

            ValidaNumerosRifaBody body = new ValidaNumerosRifaBody(
                Long.toString(config.getLocalidade_ID()),
                DeviceInfo.getSerialFromConfig(),
                dataJogo.format(data),
                (int)this.currentBet.getIntNumeroPule(),
                this.currentBet.getLstNumeros().size(),
                (int)this.raffleBet.getRifa().getRifa_ID(),
                vchNumero,
                (int)this.raffleBet.getRifa().getTnyExtracao(),
                (int)this.raffleBet.getTipoJogo().getSntTipoJogoSistema(),
                1,
                config.getChrCodigoPonto(),
                config.getChrCodigoOperador());

            ValidaNumerosRifaRequest request = new ValidaNumerosRifaRequest(body);
            try
            {
                // The inner catch only covers failures raised while starting the request. Reply
                // errors arrive in numbersCallback.
                request.transValidaNumerosRifa(this.numbersCallback);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                new ErroOdin("001", "Falha ao realizar enviar aposta.");
                this.view.showLoader(false);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            new ErroOdin("001", "Falha ao realizar enviar aposta.");
            this.view.showLoader(false);
        }
    }

    /**
     * Used once a single-bet entry is complete. With exactly one fixed prize the bet is priced and
     * the cart view refreshed. Validation is sent in every case, and its reply decides whether the
     * bet reaches the cart.
     */
    private void checkSingleNumberBet()
    {
        List<PremioValor> lstPremioValor = this.getPrizeValues();
        if (lstPremioValor.size() == 1)
        {
            this.setPrizes(lstPremioValor);
            this.view.updateCartView();
        }
        this.sendValidateNumbers();
    }

    /**
     * Receipt for the bet currently being sent. submitBet sets it on each loop pass, callbackFor
     * restores it per reply, and gameCallback prints from it.
     */
    private Comprovante receipt;

    /**
     * Steps run in this order: empty cart check, sale deadline of each raffle, amount limits,
     * printer availability, and finally one game request per bet. Any failed check shows its
     * message, hides the loader and sends nothing.
     */
    @Override
    public void submitBet(long pule, double total, List<Aposta> lstBets, String securityCode) throws ParseException
    {
        this.view.showLoader(true);

        if (lstBets.size() == 0)
        {
            this.view.showError("O carrinho está vazio! Insira uma aposta e tente novamente.");
            this.view.showLoader(false);
            return;
        }

        final SimpleDateFormat currentSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formatting and re-parsing drops seconds, so deadlines compare by minute. With a sale end
        // of 20:00, a submit at 20:00:45 passes as 20:00 and is still accepted, while 20:01 is
        // rejected because after() is strict.
        final Date currentDate = currentSdf.parse(currentSdf.format(new Date()));
        for (Aposta batidaAtual : lstBets)
        {
            Rifa rifaAtual = batidaAtual.getApostaRifa().getRifa();
            final Date fimVenda = currentSdf.parse(rifaAtual.getSdtFimVenda());
            if (currentDate.after(fimVenda))
            {
                this.view.showError("A rifa " + rifaAtual.getVchPremio() + " foi encerrada em: " + rifaAtual.getSdtFimVenda());
                this.view.showLoader(false);
                return;
            }
        }

        Resources resources = this.view.getContext().getResources();
        // checkPuleAmount calls back into the warnings below. The first two ask for a password and
        // the third only shows an error. A false result stops the submission.
        if (!BetDescriber.checkPuleAmount(total, this.validationFlag, () -> this.showHighValueWarning(resources),
                () -> this.showMaxValueWarning(resources), () -> this.showOverLimitError(resources)))
        {
            this.view.showLoader(false);
            return;
        }

        if (!ImpressoraHelper.permiteRecurso())
        {
            this.view.showError("Verifique impressora selecionada.");
            this.view.showLoader(false);
            return;
        }

        ConfiguracaoLocalidade configLocalidade = this.repository.getLocalityConfig();
        MitsConfig mitsConfig = this.repository.getMitsConfig();
        // Each bet gets its own receipt and request body. The receipt still holds the full bet
        // list, and the fields are overwritten each pass, which is why the callback is bound per
        // request.
        for (Aposta aposta : lstBets)
        {
            Extracao extracao = aposta.getApostaRifa().getExtracao();
            if (SportingApplication.getGatewayClient() != null)
            {
                SimpleDateFormat dataHoraTela = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dataHoraAtual = new Date();
                String dataAtual = dataHoraTela.format(dataHoraAtual);
                Date dataJogoTela = new SimpleDateFormat("dd/MM/yyyy").parse(aposta.getApostaRifa().getSdtDataRifa());
                String dataJogo = new SimpleDateFormat("yyyy-MM-dd").format(dataJogoTela);
                List<ExtracaoDataAposta> lstExtracaoData = new ArrayList<>();
                ExtracaoDataAposta extracaoDataAposta = new ExtracaoDataAposta();
                extracaoDataAposta.setTnyExtracao(extracao.getTnyExtracao());
                extracaoDataAposta.setSdtData(dataJogo);
                lstExtracaoData.add(extracaoDataAposta);
                // When the locality charges pre-dated bets on the sale day, the transaction date
                // is the game date. Otherwise it is the current date and time.
                String dataTransacao = configLocalidade.getBitCobraPreDatadoDiaVenda() == 1 ? dataJogo : dataHoraTela.format(new Date());
                boolean bitPreDatado = dataJogoTela.after(currentDate(true));
                String chrSerial = DeviceInfo.getSerialFromConfig();
                List<Extracao> lstExtracao = new ArrayList<>();
                lstExtracao.add(extracao);
                boolean bitDefesaOnline = ImpressoraHelper.temDefesaOnline(lstBets, lstExtracao);
                this.receipt = new Comprovante();
                this.receipt.setLstApostas(lstBets);
                this.receipt.setLstExtracaoDataSelecionada(lstExtracaoData);
                this.receipt.setLstExtracao(lstExtracao);
                this.receipt.setStrDataJogo(dataJogo);
                this.receipt.setNumeroPuleInicial(pule);
                this.receipt.setStrCodigoSeguranca(securityCode);
                this.receipt.setConfig(mitsConfig);
                this.receipt.setConfigLocalidade(configLocalidade);
                this.receipt.setContext((Context)this.view);
                this.receipt.setIntPercentualBonus(configLocalidade.getIntPercBonus());

                List<Long> lstMensagens = new ArrayList<>();
                List<ApostaServiceModel> lstAposta = new ArrayList<>();
                // Starts at -1 so that the first prize gets grouping 0. Every line built for the
                // same prize shares its position as the grouping.
                int index = -1;
                boolean bitInstantaneo = aposta.getTipoJogo().getBitInstantaneo() == 1;
                if (aposta.getTipoJogo().getMensagem_ID() > 0 && !lstMensagens.contains(aposta.getTipoJogo().getMensagem_ID()))
                    lstMensagens.add(aposta.getTipoJogo().getMensagem_ID());

                // Builds one line per prize and number pair. A fixed prize puts its full value on
                // every number, while any other prize is split among the numbers. For example,
                // 10.00 over 4 numbers gives 2.50 each when not fixed, and 10.00 each when fixed.
                for (PremioValor premio : aposta.getLstPremioValor())
                {
                    index++;
                    for (String numero : aposta.getLstNumeros())
                    {
                        double nValor = (premio.getValorFixo()) ? premio.getValor() : premio.getValor() / aposta.getLstNumeros().size();
                        ApostaServiceModel apostaServiceModel = new ApostaServiceModel();
                        apostaServiceModel.setSdtDataJogo(dataJogo);
                        apostaServiceModel.setSntTipoJogo(aposta.getTipoJogo().getSntTipoJogo());
                        apostaServiceModel.setChrSerial(chrSerial);
                        apostaServiceModel.setIntNumeroPule(pule);
                        apostaServiceModel.setNumValor(nValor);
                        apostaServiceModel.setNumValorTotal(nValor);
                        apostaServiceModel.setVchNumero(numero);
                        apostaServiceModel.setVchPremio(premio.getPremio());
                        apostaServiceModel.setBitSurpresinha(aposta.getBitSurpresinha());
                        apostaServiceModel.setIntIndiceInput(0);
                        apostaServiceModel.setIntAgrupamento(index);
                        apostaServiceModel.setBitT((int)aposta.getBitT());
                        // Typed bets are sent with repetition 0 and all others with 1.
                        apostaServiceModel.setBitRepeticao((aposta.getBitApostaDigitada() ? 0 : 1));
                        apostaServiceModel.setBitPadraoInvalido(false);
                        apostaServiceModel.setNumValorComissao(0.0);
                        lstAposta.add(apostaServiceModel);
                    }
                }

                if (lstMensagens.size() > 0)
                    this.receipt.setLstMensagens(this.repository.getGameMessages(lstMensagens));

                // The current timestamp fills both date-time slots, the line count is the number
                // of prize and number pairs, and the origin pule comes from the first bet in the
                // cart.
                JogoBody jogoBody = new JogoBody(
                    mitsConfig.getLocalidade_ID(),
                    chrSerial,
                    mitsConfig.getStrToken().toString(),
                    mitsConfig.getLocalidade_ID(),
                    dataAtual,
                    dataJogo,
                    dataAtual,
                    pule,
                    lstAposta.size(),
                    total,
                    mitsConfig.getChrCodigoPonto().toString(),
                    mitsConfig.getChrCodigoOperador().toString(),
                    bitPreDatado,
                    bitInstantaneo,
                    dataTransacao,
                    bitDefesaOnline,
                    securityCode,
                    lstAposta,
                    lstExtracaoData,
                    1,
                    false,
                    (int)aposta.getApostaRifa().getRifa().getRifa_ID(),
                    true,
                    lstBets.get(0).getVchPuleOrigem());
                jogoBody.setIntPercentualBonus(this.receipt.getIntPercentualBonus());

                this.pendingBody = jogoBody;

                // Receipt text goes into the body only for WhatsApp delivery or when remote
                // printing is allowed. If building it fails, the game is still sent, just without
                // that text.
                if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp || receipt.getConfigLocalidade().getBitPermiteImpressaoRemota() == 1)
                {
                    try
                    {
                        ReceiptPrinter5 ourReceiptPrinter5 = new ReceiptPrinter5(this.receipt);
                        jogoBody.setStrComprovante(ourReceiptPrinter5.getBufferImpressao());
                    }
                    catch (Exception exception)
                    {
                        // the game is sent without the receipt text
                    }
                }

                JogoRequest request = new JogoRequest(jogoBody);
                try
                {
                    // Binds this bet's receipt and body to its reply, so later loop passes cannot
                    // change what the reply prints.
                    request.transJogo(this.callbackFor(this.receipt, jogoBody));
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();

                    new ErroOdin("001", "Falha ao realizar enviar aposta.");
                    this.view.showLoader(false);
                }
            }
            else
            {
                // Without a gateway client no request is sent, and this error repeats once for
                // every bet in the cart.
                new ErroOdin("001", "Nenhuma configuração encontrada. Favor efetuar uma nova autenticação.");
                this.view.showLoader(false);
            }
        }
    }

    /**
     * Prices the current bet with the given prizes and no multiplier, without refreshing the view.
     * For example, prizes of 5.00 and 2.00 with 3 numbers give a total of 21.00. The display text
     * has one line per prize, formatted as the prize label, a dash and the value in the default
     * locale's currency.
     */
    public void setPrizes(List<PremioValor> lstPremioValor)
    {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        this.currentBet.getLstPremioValor().clear();
        this.currentBet.setVchPremioExibicao("");
        double total = 0;
        for (PremioValor premio : lstPremioValor)
        {
            this.currentBet.getLstPremioValor().add(premio);
            String vchPremioExibicao = this.currentBet.getVchPremioExibicao();

            if (vchPremioExibicao != null && vchPremioExibicao.length() > 0)
                this.currentBet.setVchPremioExibicao(vchPremioExibicao + "\n" + premio.getPremioVisualizacao() + " - " + numberFormat.format(premio.getValor()));
            else
                this.currentBet.setVchPremioExibicao(premio.getPremioVisualizacao() + " - " + numberFormat.format(premio.getValor()));

            total += (premio.getValor() * this.currentBet.getLstNumeros().size());
        }

        this.currentBet.setNumValor(total);
        this.currentBet.setNumValorTotal(total);
    }

    private void showInput(String s)
    {
        this.view.setInputText(s);
    }

    private void showHighValueWarning(Resources resources)
    {
        this.view.requestPassword(resources.getString(R.string.vld_valor_elevado));
    }

    private void showMaxValueWarning(Resources resources)
    {
        this.view.requestPassword(resources.getString(R.string.vld_valor_maximo));
    }

    private void showOverLimitError(Resources resources)
    {
        this.view.showError(resources.getString(R.string.vld_valor_ultrapassado));
    }

    public ArrayList<PremioValor> getPrizeValues()
    {
        // Wraps the fixed prizes for the current bet's game type in a new list on every call. It
        // needs startBet to have run first.
        return new ArrayList<>(PrizeCalculator.buildFixedPremios(this.currentBet.getTipoJogo()));
    }
}
