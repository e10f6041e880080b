/*
 * Builds one Aposta for a rifa from typed or random numbers, prices it with fixed prizes and sends
 * a JogoBody to the server, then prints the receipt or sends it by WhatsApp. attachView and
 * createAposta must come first. addNumber, addSurpresinha and refreshNumbers then edit the bet's
 * number list and its display strings through BetNumberValidator and BetDescriber. finalizeBet
 * picks the next screen by how many fixed prizes the game type has. transmitJogo starts an
 * asynchronous request whose result goes to jogoCallback, which stores the last pule number, fills
 * the receipt and delivers it. The view, aposta, jogo and comprovante fields are shared between
 * these calls and the callback.
 */
package app.bravaro;

import app.bet.submit.ApostaDataSource;
import app.bet.submit.ApostaDataSourceImpl;
import app.betting3.BetNumberValidator;
import app.betting3.BetNumbers;
import app.betting3.CachedState;
import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.PrizeCalculator;
import app.betting3.BetDescriber;
import app.betting3.PuleSender;
import app.receipt.PouleReceiptPrinter;

import android.util.Log;

import api.ApiClient;

import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ApostaRifa;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RifaPresenterImpl implements RifaPresenter {

    private RifaView view;
    private ApostaRifa rifa;
    private Aposta aposta;
    private Comprovante comprovante;
    private JogoBody jogo;

    private Boolean bitVidaLotomania;
    /**
     * Used both to normalize the incoming rifa and, in the callback, to store the last pule number
     * and read the locality configuration.
     */
    private ApostaDataSource apostaRifaConverter;

    /**
     * The rifa is kept as returned by normalizeTipoJogo, so getRifa and every rifa.getTipoJogo()
     * call see the normalized value.
     */
    public RifaPresenterImpl(ApostaRifa rifa) {
        apostaRifaConverter = new ApostaDataSourceImpl();
        bitVidaLotomania = false;
        this.rifa = apostaRifaConverter.normalizeTipoJogo(rifa);
    }

    // Handles the server answer to a transmitted bet
    private Callback<JogoResponse> jogoCallback = new Callback<JogoResponse>() {

        @Override
        public void onResponse(Call<JogoResponse> call, Response<JogoResponse> response) {
            Log.d("RESPONSE", String.valueOf(response.code()));

            // The shared CachedState count is set to 2 on any response, error ones included, and
            // to 3 in onFailure.
            CachedState.getInstance().setCount(2);
            // Only an HTTP 200 with a body goes on; a body flagged as error shows the server's own
            // message, and intRetorno must also equal the Ok code before anything is printed.
            if (response.body() != null && response.code() == 200) {
                if (response.body().isError()) {
                    view.showError(response.body().getStrErrorMessage());
                    view.showLoader(false);
                } else {
                    if (response.body().intRetorno == ApiClient.ResponseCode.Ok.value) {
                        // The stored last pule is the first pule plus the number of selected
                        // extraction dates minus one, e.g. pule 500 with 3 dates stores 502.
                        apostaRifaConverter.setUltimaPule(response.body().intNumeroPule + (comprovante.getLstExtracaoDataSelecionada().size() - 1));
                        comprovante.setNumeroPuleInicial(response.body().intNumeroPule);
                        ImpressoraHelper.atualizaConfiguracoesLocalidade(apostaRifaConverter.getConfiguracaoLocalidade(), response.body().vchVersaoParametros);
                        comprovante.setArrJI(response.body().arrJI);

                        // The receipt carries exactly the one rifa bet held by this presenter.
                        List<ApostaRifa> lstApostaRifa = new ArrayList<>();
                        lstApostaRifa.add(aposta.getApostaRifa());
                        comprovante.setLstApostaRifa(lstApostaRifa);

                        // The printer is built only after the receipt holds the pule number, arrJI
                        // and the bet list.
                        PouleReceiptPrinter poule = new PouleReceiptPrinter(comprovante);

                        try {
                            // The setting is cast to int and used as an index into
                            // GroupingMode.values(); a value outside that range throws and lands
                            // in the catch below.
                            int tipoAgrupamento = (int) apostaRifaConverter.getConfiguracaoLocalidade().getBitImpressaoAgrupadaMultExt();

                            // Printed delivery ends by clearing and closing the screen; WhatsApp
                            // delivery hands the text buffer to the view and leaves the screen
                            // open.
                            if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                                poule.imprimirComprovante(ReceiptPrinter.GroupingMode.values()[tipoAgrupamento]);

                                PuleSender.sendReceipt(jogo, poule);

                                resetForm();

                            } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                                poule.gerarComprovante();

                                PuleSender.sendReceipt(jogo, poule);

                                view.sendWhatsApp(poule.getBufferImpressao(), 1);
                            }
                        } catch (Exception ex) {
                            Log.d("WS:Rifa", String.valueOf(ex.getMessage()));

                            // Reaching here means the server already accepted the game, so the
                            // dialog reports success and its positive action clears and closes the
                            // form.
                            view.showDialog("Atenção", "Transação Efetivada! Se a impressão não saiu corretamente entre em contato com suporte.",
                                    false, () -> resetAfterPrint(), null);
                        }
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
            view.showTransmitError("Falha ao transmitir jogo.", jogo);
            view.showLoader(false);

            CachedState.getInstance().setCount(3);

            // t is checked for null before its text is logged.
            if (t != null) {
                ErrorLogger.logMessage("Falha ao transmitir jogo.", t.toString());
            }
        }

        private void resetAfterPrint() {
            resetForm();
        }
    };

    /**
     * Runs after a printed receipt or from the print-failure dialog; the board is cleared before
     * the screen closes.
     */
    private void resetForm() {
        this.view.clearBoard();
        this.view.closeScreen();
    }

    /**
     * No fixed prize shows the empty-bet screen, exactly one is applied at once and shown with its
     * dialog, and two or more hand the bet to showAposta.
     */
    private void finalizeBet() {
        List<PremioValor> arrPremios = getPremios();

        switch (arrPremios.size()) {
            case 0:
                view.showEmptyBet(aposta);
                break;
            case 1:
                applyPremios(arrPremios);
                view.showPremios();
                view.showSingleBet(aposta);
                view.showPremiosDialog(aposta);
                break;
            default:
                view.showAposta(aposta);
                break;
        }
    }

    @Override
    public void transmitJogo(JogoBody jogo, boolean isCancelada) {
        // The loader stays visible until an error path below or in the callback hides it.
        view.showLoader(true);

        // A cancelled game is marked both invalidated and cancelled and stamped with the current
        // device time as year-month-day hours:minutes:seconds.
        if (isCancelada) {
            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDataCancelada = formato.format(new Date());

            jogo.setBitInvalidada(true);
            jogo.setBitCancelada(true);
            jogo.setSdtDataCancelada(strDataCancelada);
        }

        JogoRequest request = new JogoRequest(jogo);

        try {
            request.transJogo(jogoCallback);
            // this.jogo is replaced only when the request starts without throwing; the callback
            // uses it to send the receipt.
            this.jogo = jogo;
        } catch (Exception e) {
            e.printStackTrace();
            view.showTransmitError("Falha ao transmitir jogo.", jogo);
            view.showLoader(false);

            ErrorLogger.logMessage("Falha ao transmitir jogo.", e.getMessage());
        }
    }

    /**
     * Needs createAposta and attachView first, since aposta and view are used without checks. A
     * non-empty entry is either a dotted sequence that replaces the last stored number or a plain
     * number that is appended; an empty entry only matters with isBatidaDeValores, where it tries
     * to finish the bet. Every path ends by sending the display string and count to the view.
     */
    @Override
    public void addNumber(String numero, boolean isSurpres, TipoJogo tipoJogo, boolean isBatidaDeValores, boolean isBatidaDeValoresAll) {
        String strNumero = numero;

        if(strNumero.length() > 0) {
            // Last stored number, or an empty string when none is stored yet.
            String ultimoNumero = aposta.getLstNumeros().size() > 0
                    ? aposta.getLstNumeros().get(aposta.getLstNumeros().size() - 1)
                    : "";

            // When both the last stored number and the entry contain a dot, the input field is set
            // to the entry.
            if (ultimoNumero.length() > 0 && ultimoNumero.contains(".") && strNumero.contains(".")) {
                int idx = strNumero.lastIndexOf(".") == 0
                        ? 0
                        : strNumero.lastIndexOf(".") - 1;

                strNumero = strNumero.substring(0, idx) + strNumero.substring(idx);

                setNumberInput(strNumero);
            }

            // A lone dot continues from the last entered number
            if (strNumero.equals(".")) {
                // With nothing stored the lone dot is cleared; otherwise the field becomes the
                // last number plus a dot, e.g. 12 gives "12.".
                if (ultimoNumero.length() == 0) {
                    setNumberInput("");
                } else {
                    setNumberInput(aposta.getLstNumeros().get(aposta.getLstNumeros().size() - 1) + ".");
                }

            } else {
                // split drops trailing empty parts, so a trailing dot is not counted: "12.34.56"
                // gives 2 and becomes "12.3456", while "12.34." gives 1.
                int pontos = strNumero.split("\\.").length - 1;

                if (pontos > 1) {
                    int idx = strNumero.lastIndexOf(".");
                    // With two or more dots, the last dot is removed.
                    strNumero = strNumero.substring(0, idx) + strNumero.substring(idx + 1);
                }

                // A dotted entry overwrites the last stored number instead of appending. When
                // the list is empty it is appended.
                if (strNumero.contains(".")) {
                    // An entry whose length does not fit the type is ignored here with no error,
                    // leaving the input as typed.
                    if (BetNumberValidator.isValidDoubleLength(tipoJogo, strNumero)) {
                        String result = BetNumberValidator.validateSequencia(tipoJogo, strNumero);

                        // An empty result means valid; any other text is the error to show.
                        if (result.equals("")) {
                            strNumero = BetNumberValidator.padSequence(tipoJogo, strNumero);

                            if (aposta.getLstNumeros().size() > 0) {
                                aposta.getLstNumeros().set(aposta.getLstNumeros().size() - 1, strNumero);
                            } else {
                                aposta.getLstNumeros().add(strNumero);
                            }

                            // The whole display string is rebuilt because an existing element may
                            // have been replaced.
                            String numerosDouble = "";
                            for (String numeroDouble : aposta.getLstNumeros()) {
                                numerosDouble += BetDescriber.applySeparator(numeroDouble, tipoJogo) + " ";
                            }

                            aposta.setVchNumero(numerosDouble);
                            aposta.setVchNumeroExibicao(numerosDouble);

                            setNumberInput("");
                        } else {
                            view.showError(result);
                        }
                    }
                } else if (BetNumberValidator.isValidLengthWithFixed(tipoJogo, strNumero, isBatidaDeValores) ||
                        isSurpres || isBatidaDeValores) {
                    String result = BetNumberValidator.validateNumero(tipoJogo, strNumero);

                    if (result.equals("")) {
                        // With an empty list the display string starts fresh, dropping any earlier
                        // text.
                        String vchNumero = aposta.getLstNumeros().size() > 0
                                ? aposta.getVchNumero()
                                : "";

                        aposta.setVchNumero(vchNumero + BetDescriber.applySeparator(strNumero, tipoJogo) + " ");
                        aposta.setVchNumeroExibicao(aposta.getVchNumero());

                        BetNumbers.addNumber(aposta, strNumero, isSurpres);

                        // These checks run after the add, so they see the new count: a second
                        // number in a single-line or single-bet game reports an error, while the
                        // first number of a single-bet game finishes the bet at once.
                        if (tipoJogo.getBitApostaLinhaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                            view.showError("Apenas um número é permitido em um jogo de aposta linha única.");
                        } else if (tipoJogo.getBitApostaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                            view.showError("Apenas um número é permitido em um jogo de aposta única.");
                        } else if (tipoJogo.getBitApostaUnica() == 1) {
                            finalizeBet();
                        }

                        // The input is cleared after a valid number even when one of those errors
                        // was shown.
                        setNumberInput("");
                    } else {
                        view.showError(result);
                    }
                }
            }
        } else if(isBatidaDeValores) {
            // An empty entry with batida de valores finishes the bet when numbers exist and the
            // single-number rules hold; with no numbers only the All variant alerts the user.
            if (tipoJogo.getBitApostaLinhaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                view.showError("Apenas um número é permitido em um jogo de aposta linha única.");

            }else if (tipoJogo.getBitApostaUnica() == 1 && aposta.getLstNumeros().size() > 1) {
                view.showError("Apenas um número é permitido em um jogo de aposta única.");
            }else {
                if (aposta.getLstNumeros().size() > 0) {
                    finalizeBet();
                } else {
                    if(isBatidaDeValoresAll)
                        view.showEmptyBetAlert();
                }
            }
        }

        view.updateNumbers(aposta.getVchNumero(), aposta.getLstNumeros().size());
    }

    @Override
    public void createAposta() {
        // Starts a fresh bet, discarding any earlier one, with the rifa's game type; the view
        // learns whether surpresinha is allowed and whether it is the only option.
        aposta = new Aposta();
        aposta.setTipoJogo(rifa.getTipoJogo());

        view.setSurpresinhaOptions(
            aposta.getTipoJogo().getBitSurpresinha() == 1,
            aposta.getTipoJogo().getBitApenasSurpresinha() == 1
        );
    }

    /**
     * Display text joins one "name - value" line per prize with newlines, and the total charges
     * every prize once per stored number, e.g. prizes 2.00 and 3.00 with 4 numbers give 20.00,
     * stored as both value and total value.
     */
    public void applyPremios(List<PremioValor> arrPremios) {
        String str;
        double totalAposta = 0.00;
        // Currency text follows the device's default locale.
        final NumberFormat formatter = NumberFormat.getCurrencyInstance();

        // Earlier prizes and text are cleared so repeated calls do not stack.
        aposta.getLstPremioValor().clear();
        aposta.setVchPremioExibicao("");

        for (PremioValor arrPremio : arrPremios) {
            aposta.getLstPremioValor().add(arrPremio);

            str = aposta.getVchPremioExibicao();

            if (str != null && str.length() > 0)
                aposta.setVchPremioExibicao(aposta.getVchPremioExibicao() + "\n" + arrPremio.getPremioVisualizacao() + " - " + formatter.format(arrPremio.getValor()));
            else
                aposta.setVchPremioExibicao(arrPremio.getPremioVisualizacao() + " - " + formatter.format(arrPremio.getValor()));

            totalAposta += (arrPremio.getValor()) * aposta.getLstNumeros().size();
        }

        aposta.setNumValor(totalAposta);
        aposta.setNumValorTotal(totalAposta);
    }

    @Override
    public void addSurpresinha() {
        // A random number is generated from an empty seed and sent through addNumber as
        // surpresinha, so it skips the length check and can finish a single-bet game.
        String number = BetDescriber.randomFillNumbers("", rifa.getTipoJogo());
        addNumber(number, true, rifa.getTipoJogo(), false, false);
    }

    @Override
    public void refreshNumbers() {
        // Does nothing when no numbers are stored; otherwise drops the last one and rebuilds both
        // display strings from the rest.
        if (aposta.getLstNumeros().size() > 0) {
            BetNumbers.removeLastNumber(aposta);

            String strNumbers = "";
            for (String strNumero : aposta.getLstNumeros())
                strNumbers += BetDescriber.applySeparator(strNumero, rifa.getTipoJogo()) + " ";

            aposta.setVchNumero(strNumbers);
            aposta.setVchNumeroExibicao(strNumbers);

            view.updateNumbers(strNumbers, aposta.getLstNumeros().size());
        }
    }

    private void setNumberInput(String numero) {
        view.setNumberText(numero);
    }

    @Override
    public void attachView(RifaView view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        view.updateNumbers(aposta.getVchNumero(), aposta.getLstNumeros().size());
    }

    @Override
    public void detachView() {
        // After this, view is null, so anything that reaches the view, a late server callback
        // included, needs a new attachView first.
        view = null;
    }

    public ArrayList<PremioValor> getPremios() {
        // Returns a new list copied from the fixed prizes of the bet's game type, so callers may
        // add or remove entries without changing the list PrizeCalculator returned.
        return new ArrayList<>(PrizeCalculator.buildFixedPremios(aposta.getTipoJogo()));
    }

    @Override
    public ApostaRifa getRifa() {
        return rifa;
    }
}
