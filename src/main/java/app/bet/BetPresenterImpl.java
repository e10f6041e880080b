/*
 * Drives the bet-entry screen. start resolves the game and creates a fresh Aposta, which may be
 * refilled from earlier bets. onNumberInput then validates each typed or random number, adds it to
 * the bet's number list and display string, and sends a finished bet to a prize flow on the
 * attached view. For gift games, submitBrindeValidation may first ask the server to check the
 * number before applyFixedPrize sets the single fixed prize. The bet, game and intent fields are
 * shared by all methods, so start must run before any input, and server replies that arrive after
 * detach are ignored.
 */
package app.bet;

import android.content.Intent;

import app.betting3.BetNumbers;
import app.betting3.BetNumberValidator;
import app.betting3.FixedPrizeDialog;
import app.betting3.ListFunctions;
import app.betting3.PrizeCalculator;
import app.betting3.BetDescriber;

import app.bets.DeviceInfo;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ValidaBrinde.ValidaBrindeBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ValidaBrinde.ValidaBrindeRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.ValidaBrinde.ValidaBrindeResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BetPresenterImpl implements BetPresenter {

    /**
     * The bet being built. Its number list and its vchNumero display string are updated together
     * after each change made here.
     */
    private Aposta bet;
    /**
     * Null after detach; the server callbacks check it before touching the screen.
     */
    private BetView view;
    /**
     * Resolved in start through the data source and used for validation, separators and prize
     * rules.
     */
    private TipoJogo game;
    /**
     * Set in start; submitBrindeValidation reads its "extracoes" list and "data" text.
     */
    private Intent intent;
    private GameDataSource dataSource;


    /**
     * The data source reads the application database at construction, so the application instance
     * must exist when the presenter is created.
     */
    public BetPresenterImpl() {
        dataSource = new GameDataSourceImpl();
    }


    /**
     * Checks a gift bet before its fixed prize is applied. It refuses the bet locally when the
     * view has no bets or the total is below the locality minimum. It applies the prize at once
     * when the single-draw flag is 0. Otherwise it posts the number, draw ids and date to the
     * server and applies the prize only on a valid reply.
     */
    private void submitBrindeValidation() {
        double totalApostas = this.view.getTotalValue();

        ConfiguracaoLocalidade config = dataSource.getLocalityConfig();

        // Example: with a minimum of 10.0 and a view total of 8.0, the bet is refused even though
        // numbers were entered.
        if (this.view.getBets().size() <= 0 || totalApostas < config.getNumValorMinimoBrinde()) {
            this.view.showError2("Aposta inválida!");
            this.view.showInvalidBet();
            return;
        }

        // A flag value of 0 skips the remote check, and the fixed prize is set directly.
        final boolean hasLocalitySorteioConfig = dataSource.getLocalityConfig().getBitSorteioBrindeUnico() == 0;

        if (hasLocalitySorteioConfig) {
            applyFixedPrize();
            return;
        }

        final MitsConfig mitsConfig = dataSource.getMitsConfig();

        // Sends the bet's whole display string, or an empty string when the list has no numbers.
        String valido = this.bet.getLstNumeros().size() > 0 ? this.bet.getVchNumero() : "";
        ArrayList<Extracao> extracoes = intent.getParcelableArrayListExtra("extracoes");
        // The intent must carry this extra; if it is missing, toString on null throws before the
        // loader is shown.
        String data = intent.getCharSequenceExtra("data").toString();

        // Every reply path below hides the loader again, unless the view was detached first.
        this.view.showLoader(true);

        new ValidaBrindeRequest(
                new ValidaBrindeBody() {
                    {
                        setChrSerial(DeviceInfo.getSerialFromConfig());
                        setCliente_ID(String.valueOf(mitsConfig.getLocalidade_ID()));
                        setVchNumero(valido);
                        setIntTamanhoNumero(4);
                        // Each draw is sent as the text of its tny number.
                        setStrTnyExtracao(ListFunctions.map(extracoes, BetPresenterImpl::toTnyExtracao));
                        try {
                            // The text must be day/month/year; on a parse failure the stack trace
                            // is printed and the request is sent without the date being set.
                            setStrDataJogo(new SimpleDateFormat("dd/MM/yyyy").parse(data));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).transaction(new Callback<ValidaBrindeResponse>() {
            @Override
            public void onResponse(Call<ValidaBrindeResponse> call, Response<ValidaBrindeResponse> response) {
                // The screen may have been closed while the request was in flight.
                if (view == null) return;

                try {
                    // Each failure case is turned into an exception, so the single catch below
                    // both hides the loader and shows the message; an invalid reply also lists the
                    // rejected draws.
                    if (response.code() != 200)
                        throw new Exception("Falha ao validar MB");

                    ValidaBrindeResponse validaBrindeResponse = response.body();

                    if (validaBrindeResponse == null)
                        throw new Exception("Falha ao validar MB");

                    if (validaBrindeResponse.getValido() == null)
                        throw new Exception("Falha ao validar MB");

                    if (!validaBrindeResponse.getValido())
                        throw new Exception("MB não válida para Extração:\n" + validaBrindeResponse.getExtNaoValida());

                    view.showLoader(false);
                    applyFixedPrize();
                } catch (Exception e) {
                    view.showLoader(false);
                    view.showError2(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ValidaBrindeResponse> call, Throwable throwable) {
                if (view == null) return;

                view.showError2("Falha ao validar MB");
                view.showLoader(false);
            }
        });
    }

    private static String toTnyExtracao(Extracao extracao) {
        return String.valueOf(extracao.getTnyExtracao());
    }

    /**
     * Chooses which prize screen opens for the bet. A restricted brand always bets directly.
     * Otherwise, a game with fixed prizes and a positive fixed value opens the single choice when
     * its multiple flag is 0, and the multiple screen when it is not. A positive fixed value with
     * no prize list opens the fixed prize screen unless the calculator is in default mode.
     * Anything else bets directly.
     */
    private void selectPrizeFlow(TipoJogo game) {
        if (SportingApplication.getInstance().isRestrictedBrand()) {
            view.showDirectBet(bet);
        } else {
            if (game.getLstTipoJogoPremioFixo().size() > 0 && game.getNumValorFixo() > 0) {
                if (game.getBitPermiteMultiploValorFixo() == 0) {
                    view.showPrizeChoice(bet);
                } else {
                    view.showFixedPrizeMultiple(bet);
                }
            } else if (game.getNumValorFixo() > 0 && !PrizeCalculator.isDefaultMode()) {
                view.showFixedPrize(bet);
            } else {
                view.showDirectBet(bet);
            }
        }
    }

    /**
     * Replaces the bet's prizes with one prize built from the game's first fixed prize and its
     * fixed value, then clears the input and shows the summary. get(0) needs a non-empty prize
     * list; both callers check that before calling.
     */
    private void applyFixedPrize() {
        final TipoJogoPremioFixo jogoPremioFixo = this.game.getLstTipoJogoPremioFixo().get(0);

        PremioValor premioObj = new PremioValor();
        premioObj.setPremio(jogoPremioFixo.getVchPremioFixo());
        premioObj.setPremioVisualizacao(jogoPremioFixo.getVchPremioFixo());
        premioObj.setValor(this.game.getNumValorFixo());

        // Clearing first leaves exactly one prize entry, even if this runs again for the same bet.
        this.bet.getLstPremioValor().clear();
        this.bet.getLstPremioValor().add(premioObj);

        updateDisplay("");

        view.showBetSummary(bet);
        view.showBetAdded();


    }

    /**
     *
     * @param number - numero que vai ser adicionado a aposta
     * @param isRepeat - aceita o numero mesmo sem passar pela validacao de tamanho
     * @param game - jogo atual
     * @param endBet- se deve finalizar a aposta
     */
    @Override
    public void onNumberInput(String number, boolean isRepeat, TipoJogo game, boolean endBet) {

        // The latest entry in the bet, or empty when there is none; it decides how a lone dot is
        // shown.
        final String lastNumber;

        // Non-empty input is a number or sequence to add. Empty input is a request to finish the
        // bet and is acted on only when endBet is set.
        if (number.length() > 0) {

            if (this.bet.getLstNumeros().size() > 0) {
                lastNumber = this.bet.getLstNumeros().get(this.bet.getLstNumeros().size() - 1);
            } else {
                lastNumber = "";
            }

            if (lastNumber.length() > 0 && lastNumber.contains(".") && number.contains(".")) {

                int indexOf;

                // A dot at index 0 uses 0, because index minus 1 would be -1 and substring would
                // throw.
                if (number.lastIndexOf(".") == 0) {
                    indexOf = 0;
                } else {
                    indexOf = number.lastIndexOf(".") - 1;
                }

                number = number.substring(0, indexOf) + number.substring(indexOf);

                updateDisplay(number);
            }

            // A lone dot starts a sequence. With no earlier entry the display is cleared.
            // Otherwise the last entry is shown with a dot added unless it already has one: 12
            // shows as "12." and 12.34 is shown unchanged.
            if (number.equals(".")) {

                if (lastNumber.length() == 0) {
                    updateDisplay("");
                } else {
                    updateDisplay(this.bet.getLstNumeros().get(this.bet.getLstNumeros().size() - 1).contains(".") ? this.bet.getLstNumeros().get(this.bet.getLstNumeros().size() - 1) : this.bet.getLstNumeros().get(this.bet.getLstNumeros().size() - 1) + ".");
                }

            } else {

                // split drops trailing empty parts, so only inner dots count. With two or more of
                // them, the last dot is removed: "12.34.56" becomes "12.3456".
                if ((number.split("\\.").length - 1) > 1) {

                    int index = number.lastIndexOf(".");

                    number = number.substring(0, index) + number.substring(index + 1);
                }

                // Dotted input is a sequence that replaces the last entry instead of adding one;
                // input of the wrong length for the game is dropped with no message.
                if (number.contains(".")) {

                    if (BetNumberValidator.isValidDoubleLength(game, number)) {

                        // A sequence already in the list only clears the display.
                        if (this.bet.getLstNumeros().contains(number)) {
                            updateDisplay("");
                        } else {

                            if (!BetNumberValidator.isWithinMaxPule(bet, number)) {
                                view.showError2("A quantidade máxima de apostas para o tipo de jogo " + game.getVchNome() + " é " + game.getIntQtdMaxPule() + ".");
                                return;
                            }

                            String msg = BetNumberValidator.validateSequencia(game, number);

                            if (msg.equals("")) {

                                // A sequence needs an earlier entry to replace; with an empty list
                                // it is refused.
                                if (this.bet.getLstNumeros().size() > 0) {

                                    // Padding is applied before the store, so the list entry and
                                    // the display text match.
                                    number = BetNumberValidator.padSequence(game, number);

                                    //Substitui o último número inserido.
                                    this.bet.getLstNumeros().set(this.bet.getLstNumeros().size() - 1, number);

                                    // The whole string is rebuilt because the replaced entry's old
                                    // text is already inside it.
                                    String filtered = "";

                                    for (String n : this.bet.getLstNumeros()) {
                                        filtered += BetDescriber.applySeparator(n, game) + " ";
                                    }
                                    this.bet.setVchNumero(filtered);
                                    this.bet.setVchNumeroExibicao(filtered);

                                    // Limpa o campo de input do usuário
                                    updateDisplay("");
                                } else {
                                    view.showError2("Numero da sequencia deletado refaça a aposta");
                                }
                            } else {
                                view.showError2(msg);
                            }
                        }

                    }


                } else {
                    // Plain numbers pass when their length suits the game, or without that check
                    // when repeating or ending the bet; quick picks use isRepeat true.
                    if (BetNumberValidator.isValidLengthWithFixed(game, number, endBet) || isRepeat || endBet) {

                        if (!BetNumberValidator.isWithinMaxPule(bet, number)) {
                            view.showError2("A quantidade máxima de apostas para o tipo de jogo " + game.getVchNome() + " é " + game.getIntQtdMaxPule() + ".");
                            return;
                        }

                        // A gift game takes one number, so a second is refused before it is added.
                        if (game.getBitBrinde() == 1 && this.bet.getLstNumeros().size() == 1) {
                            view.showError2("Apenas um número é permitido na aposta de brinde.");
                            return;
                        }

                        String msg = "";

                        // For a composite game the number must pass each component game found in
                        // the database. Ids with no stored game are skipped, and the first error
                        // stops the input.
                        if (game.getLstComposicaoTipoJogo().size() > 0) {

                            for (Integer jogo : game.getLstComposicaoTipoJogo()) {

                                TipoJogo existeJogo = dataSource.findGameType(jogo);

                                if (existeJogo != null) {
                                    msg = BetNumberValidator.validateNumero(existeJogo, number);
                                    if (msg.length() > 0) {
                                        view.showError2(msg);
                                        return;
                                    }
                                }


                            }


                        } else {
                            msg = BetNumberValidator.validateNumero(game, number);
                        }


                        if (msg.equals("")) {
                            // With no numbers yet, the old string is ignored and the new one
                            // starts empty.
                            String filtered = this.bet.getLstNumeros().size() > 0 ? this.bet.getVchNumero() : "";

                            filtered += BetDescriber.applySeparator(number, game) + " ";
                            this.bet.setVchNumero(filtered);
                            this.bet.setVchNumeroExibicao(this.bet.getVchNumero());

                            BetNumbers.addNumber(this.bet, number, isRepeat);

                            // Quote messages only inform the user; the number stays in the bet.
                            msg = BetNumberValidator.getCotacaoMessage(this.bet.getTipoJogo(), number);
                            if (msg.length() > 0) {
                                view.showError2(msg);
                            }


                            // After the number is added, a gift game with one number and fixed
                            // prizes goes straight to validation. The single-number rules show a
                            // message for extra numbers but leave them in the list.
                            if (game.getBitBrinde() == 1) {
                                if (this.bet.getLstNumeros().size() == 1 && game.getLstTipoJogoPremioFixo().size() > 0) {

                                    submitBrindeValidation();

                                } else if (this.bet.getLstNumeros().size() > 1) {
                                    view.showError2("Apenas um número é permitido na aposta de brinde.\nRemova os números adicionais para continuar.");
                                }

                            } else if (game.getBitApostaLinhaUnica() == 1 && this.bet.getLstNumeros().size() > 1) {
                                view.showError2("Apenas um número é permitido em um jogo de aposta linha única.");
                            } else if (game.getBitApostaUnica() == 1 && this.bet.getLstNumeros().size() > 1) {
                                view.showError2("Apenas um número é permitido em um jogo de aposta única.");
                            } else {

                                // A single-bet game outside display category 2 goes to prize
                                // selection without waiting for an explicit finish.
                                if (game.getBitApostaUnica() == 1 && game.getCategoriaExibicao_ID() != 2) {
                                    selectPrizeFlow(game);
                                }

                            }

                            updateDisplay("");//adiciona a aposta e limpa o campo

                        } else {
                            view.showError2(msg);
                        }

                    }
                }
            }

        } else {

            // Finishing repeats the gift and single-number checks, then checks the count against
            // the game's minimum and maximum before choosing a prize flow.
            if (endBet) {//Finaliza a aposta

                if (game.getBitBrinde() == 1) {
                    if (this.bet.getLstNumeros().size() == 1 && game.getLstTipoJogoPremioFixo().size() > 0) {
                        submitBrindeValidation();
                    } else if (this.bet.getLstNumeros().size() > 1) {
                        view.showError2("Apenas um número é permitido na aposta de brinde.\nRemova os números adicionais para continuar.");
                    }

                } else if (game.getBitApostaLinhaUnica() == 1 && this.bet.getLstNumeros().size() > 1) {
                    view.showError2("Apenas um número é permitido em um jogo de aposta linha única.");
                } else if (game.getBitApostaUnica() == 1 && this.bet.getLstNumeros().size() > 1) {
                    view.showError2("Apenas um número é permitido em um jogo de aposta única.");
                } else if (!FixedPrizeDialog.isPlayerCountValid(this.bet.getTipoJogo(), this.bet.getLstNumeros().size())) {
                    view.showError2(String.format("Aposta inválida. Mínimo de %s e máximo de %s números.", this.bet.getTipoJogo().getIntQtdMinPule(), this.bet.getTipoJogo().getIntQtdMaxPule()));
                } else {
                    // The prize flow opens only when the view's bet count is positive.
                    if (view.getBetCount() > 0) {


                        if (game.getCategoriaExibicao_ID() == 2) {
                            view.showMultipleHint();
                        }

                        selectPrizeFlow(game);
                    }
                }
            }

        }

        // Reached on every path that does not return early, so the number list stays current even
        // after an error message.
        view.showNumbers(this.bet.getVchNumero(), this.bet.getQtdNumeros());

    }


    /**
     * Fills the new bet from the last valid earlier bet, converted to the current game. This runs
     * only if BetDescriber allows repeating between the two game types.
     */
    @Override
    public void restoreBets(List<Aposta> oldBets) {


        // A null or empty list leaves the new bet empty.
        if (oldBets == null || oldBets.size() <= 0) return;

        Aposta lastBet = BetDescriber.getLastValidBet(oldBets);

        // Stops without a message when the earlier numbers cannot be repeated in this game.
        if (!BetDescriber.isRepeatAllowed(lastBet.getLstNumeros(), lastBet.getTipoJogo(), this.game)) return;

        // Carrega os números da aposta anterior
        List<String> validNumbers = new ArrayList<>();
        String generatedBet = "";
        String errorMessages = "";
        boolean hasStuffThatWasNotValid = false;
        boolean isValid;

        // Each old number is converted to the current game. When this game does not allow
        // sequences, a sequence is split at its dots and each part is converted: 12.34 gives the
        // conversions of 12 and of 34.
        for (String number : lastBet.getLstNumeros()) {

            List<String> currentNumbers = new ArrayList<>();

            if (number.contains(".") && game.getBitPermiteSequencia() == 0) {
                String[] seq = number.split("\\.");
                for (String s : seq) {
                    currentNumbers.addAll(BetDescriber.getNumerosConvertidos(s, lastBet.getTipoJogo(), this.game));
                }

            } else {
                currentNumbers = BetDescriber.getNumerosConvertidos(number, lastBet.getTipoJogo(), this.game);
            }

            String validationMessage;

            // Invalid conversions are dropped and their messages collected; valid ones are kept in
            // order.
            for (String n : currentNumbers) {
                if (n.contains(".")) {
                    validationMessage = BetNumberValidator.validateSequencia(this.game, n);
                } else {
                    validationMessage = BetNumberValidator.validateNumero(this.game, n);
                }

                if (validationMessage.length() > 0) {
                    isValid = false;

                    if (!hasStuffThatWasNotValid) {
                        hasStuffThatWasNotValid = true;
                    }

                    errorMessages += "Aposta " + n + " não é válida para o jogo " + this.game.getVchNome() + ". " + validationMessage + "\n";
                } else {
                    isValid = true;
                }

                if (isValid) validNumbers.add(n);

            }


        }

        String msg = "";

        // Valid numbers go into the bet through addNormalNumber instead of onNumberInput, so their
        // quote messages are gathered into one text.
        if (validNumbers.size() > 0) {

            for (String n : validNumbers) {
                generatedBet += BetDescriber.applySeparator(n, game) + " ";

                BetNumbers.addNormalNumber(this.bet, n); // Adiciona a aposta de maneira simplificada

                String cotacaoMessage = BetNumberValidator.getCotacaoMessage(this.game, n);
                if (cotacaoMessage.length() > 0) {
                    msg += cotacaoMessage;
                    // A newline follows each message except the one for the final number in the
                    // list.
                    if (!n.equals(validNumbers.get(validNumbers.size() - 1)) && msg.length() > 0) {
                        msg += "\n";
                    }
                }
            }

            this.bet.setVchNumero(generatedBet);
            this.bet.setVchNumeroExibicao(generatedBet);

            // The partial-print flag is set only when some converted numbers were dropped.
            if (hasStuffThatWasNotValid) {
                this.bet.setBitImpressaoCompleta(hasStuffThatWasNotValid);
            }

            // This loaded state is cleared again by deleteLast.
            this.view.setLoadedState(true);
            this.view.showNumbers(generatedBet, this.bet.getQtdNumeros());

            if (msg.length() > 0) {
                this.view.showError2(msg);
            }
        } else {
            // When no number is valid, all collected errors are shown together and the bet stays
            // empty.
            this.view.showError2(errorMessages);
        }
    }

    @Override
    public void completeQuickPick() {

        // A game with equal positive minimum and maximum counts is filled up to that count; any
        // other game gets one random input. Example: min and max of 6 with 2 numbers entered makes
        // 4 random inputs.
        if (game.getIntQtdMinPule() > 0 &&
                game.getIntQtdMaxPule() > 0 &&
                game.getIntQtdMinPule() == game.getIntQtdMaxPule()
        ) {

            long total = game.getIntQtdMaxPule() - bet.getLstNumeros().size();

            // A bet already at or above the count gets nothing.
            if (total <= 0) return;

            for (int i = 0; i < total; i++) {
                // isRepeat true skips the length check for each pick, and endBet false keeps the
                // bet open.
                onNumberInput(BetDescriber.randomFillNumbers("", this.game), true, this.game, false);
            }
            return;
        }

        onNumberInput(BetDescriber.randomFillNumbers("", this.game), true, this.game, false);
    }

    @Override
    public void deleteLast() {
        // Does nothing on an empty bet. Otherwise it removes the last number, clears the loaded
        // state and rebuilds the display string from the remaining numbers.
        if (this.bet.getLstNumeros().size() > 0) {

            BetNumbers.removeLastNumber(this.bet);

            this.view.setLoadedState(false);

            String filtered = "";

            for (String n : this.bet.getLstNumeros()) {
                filtered += BetDescriber.applySeparator(n, this.game) + " ";
            }

            this.bet.setVchNumero(filtered);
            this.bet.setVchNumeroExibicao(filtered);
            this.view.showNumbers(filtered, this.bet.getQtdNumeros());
        }
    }

    @Override
    public void start(TipoJogo bundleGame, boolean isRepitir, List<Aposta> apostas, Intent intent) {
        // Must run before any input, since it creates the game and bet that the other methods use.
        this.game = dataSource.resolveGame(bundleGame);
        this.bet = new Aposta();
        this.bet.setTipoJogo(this.game);
        // A bet counts as typed exactly when it is not a repeat.
        this.bet.setBitApostaDigitada(!isRepitir);
        this.bet.setBitBrinde(this.game.getBitBrinde() == 1);

        // A repeat refills from earlier bets and calls the view, so a view must already be
        // attached.
        if (isRepitir) {
            this.bet.setBitRepeticao(1);
            restoreBets(apostas);
        }

        this.intent = intent;
    }

    private void updateDisplay(String number) {
        view.showDisplayText(number);
    }

    @Override
    public void refresh() {
        view.showNumbers(bet.getVchNumero(), bet.getQtdNumeros());
    }

    @Override
    public void detach() {
        // Only the server callbacks check for null; other methods must not be called until a view
        // is attached again.
        this.view = null;
    }

    @Override
    public Aposta getBet() {
        return this.bet;
    }

    @Override
    public void attachView(BetView view) {
        this.view = view;
    }
}
