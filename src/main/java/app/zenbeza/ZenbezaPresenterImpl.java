/*
 * Runs the bolão betting screen. initialize finds the bolão on sale now, loads its game type and
 * the next pule number, builds the BingoCard picker and fills the labels. The picker's listeners
 * keep selectedCount and the counter label in step with the card. Manual and random bets both go
 * through validateAposta and then createAposta. The view decides whether each bet fits, and a
 * false reply produces the limit message.
 */
package app.zenbeza;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import app.betting3.BetNumbers;
import app.betting3.BetDescriber;

import app.bets.DeviceInfo;

import app.bingo.card.BingoCard;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Zenbeza;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Every method except initialize assumes initialize found a bolão; otherwise zenbeza, tipoJogo and
 * numberPicker stay null.
 */
public class ZenbezaPresenterImpl implements ZenbezaPresenter {
    private ZenbezaView view;
    private ZenbezaRepository repository;
    private Zenbeza zenbeza;
    private TipoJogo tipoJogo;
    private BingoCard numberPicker;
    /**
     * selectedCount mirrors the picker's selection size, and numbersPerBet is how many numbers one
     * bet needs. repeticoesPermitidas is the stored repetition allowance plus one, as passed to
     * the picker.
     */
    int selectedCount, numbersPerBet, repeticoesPermitidas;
    /**
     * Set once in initialize and stamped on every bet created afterwards.
     */
    private long numeroPule;

    public ZenbezaPresenterImpl(ZenbezaView view) {
        this.view = view;
        this.repository = new ZenbezaRepositoryImpl();
    }

    /**
     * Needs tipoJogo and repeticoesPermitidas set first, which is why initialize calls it only
     * after both. The card size is tnyTamanhoMax over tnyUnidade, rounded, so 12 over 2 gives 6.
     */
    private BingoCard createNumberPicker(Context context) {
        Objects.requireNonNull(tipoJogo, "Tipo de Jogo não encontrado. Verifique as configurações.");
        BingoCard numberPicker = new BingoCard(
                context, tipoJogo.getTnyNumeroMin(),
                tipoJogo.getTnyNumeroMax(),
                Math.round(tipoJogo.getTnyTamanhoMax() / tipoJogo.getTnyUnidade()),
                repeticoesPermitidas);

        numberPicker.setGravity(Gravity.CENTER);
        numberPicker.setFocusableInTouchMode(true);
        // A flag of exactly 1 disables manual picking on the card, and any other value leaves it
        // enabled.
        numberPicker.setEnabled(tipoJogo.getBitApenasSurpresinha() != 1);
        return numberPicker;
    }

    private void onNumberClicked(int number, boolean selected) {
        // The count is read back from the picker rather than adjusted per click, so the counter
        // follows the card's real state.
        selectedCount = numberPicker.selectedNumbers.size();
        updateCounter();
    }

    private void onCardCleared() {
        selectedCount = 0;
        updateCounter();
    }

    @Override
    public void generateApostas(int qtd) {
        // Makes qtd random bets. A draw that fails validation is skipped after its error is shown,
        // and the loop continues. The first bet the view refuses stops the loop and shows the
        // limit message instead of the success callback. A qtd of 0 still reports success.
        boolean continueLoop = true;
        for (int i = 0; i < qtd; i++) {
            ArrayList<String> numbers = BetDescriber.pickRandomNumbers(numbersPerBet, null, 1, tipoJogo);
            // These are strings, so the sort is textual: "10" comes before "9" unless the numbers
            // are zero-padded.
            Collections.sort(numbers);
            if (validateAposta(tipoJogo, numbers, numbersPerBet, zenbeza.getNumValorPule())) {
                Aposta aposta = createAposta(tipoJogo, numbers, zenbeza.getNumValorPule(), true);
                aposta.setApostaZenbeza(zenbeza);
                boolean result = view.addApostaToList(aposta);
                if (!result) {
                    continueLoop = false;
                    break;
                }
            }
        }
        if (continueLoop)
            view.onApostaSucceeded();
        else
            view.showError2("Atingido o máximo de apostas! Finalize sua pule.");
    }

    @Override
    public void initialize(Context context) {
        // now uses the same yyyy-MM-dd HH:mm pattern that the stored sale dates are parsed with
        // below, so the repository's string comparisons order correctly.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String now = dateFormat1.format(Calendar.getInstance().getTime());
        zenbeza = repository.findZenbeza(now, view.getZenbezaCodigo());

        if (zenbeza == null) {
            view.showNoZenbezaMessage("Nenhum bolão encontrado");
            return;
        } else if (view.shouldShowZenbezaInfo()) {
            view.showZenbezaInfo(zenbeza);
        }

        // This is the stored last pule plus one, and nothing is saved here, so calling initialize
        // again gives the same number.
        numeroPule = repository.nextPuleNumber();
        view.setNumeroPule(numeroPule);

        tipoJogo = repository.findTipoJogo(zenbeza.getSntTipoJogo());
        view.setTipoJogoId(zenbeza.getSntTipoJogo());

        // The cast truncates the ratio, so 10 over 2 gives 5 numbers per bet.
        numbersPerBet = (int) (tipoJogo.getTnyTamanhoMax() / tipoJogo.getTnyUnidade());
        repeticoesPermitidas = (int) zenbeza.getTnyQtdRepPermitidas() + 1;

        numberPicker = createNumberPicker(context);
        view.addNumberPicker(numberPicker, 0);

        numberPicker.setOnNumberClickedListener((number, selected) -> {
            onNumberClicked(number, selected);
        });
        numberPicker.setOnCardClearedListener(() -> {
            onCardCleared();
        });
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yy HH:mm");
        view.setNumeroZenbeza(String.valueOf(zenbeza.getIntNumeroZenbeza()));
        view.setPremioAcumulado(currencyFormatter.format(zenbeza.getNumPremioAcumulado()));
        view.setValorPule(currencyFormatter.format(zenbeza.getNumValorPule()));
        view.setSelectionCounter("0/" + numbersPerBet);
        Date inicialVenda, fimVenda;
        // Both sale timestamps are parsed first and only then shown as dd/MM/yy HH:mm. A parse
        // failure in either one leaves both date labels unset, shows an error, and keeps the rest
        // of the screen.
        try {
            inicialVenda = dateFormat1.parse(zenbeza.getSdtDataHoraInicialVenda());
            fimVenda = dateFormat1.parse(zenbeza.getSdtDataHoraFimVenda());
            view.setDataHoraFimVenda(dateFormat2.format(fimVenda));
            view.setDataHoraInicialVenda(dateFormat2.format(inicialVenda));
        } catch (ParseException e) {
            view.showError2("Falha ao inicializar tela do bolão");
        }
    }

    @Override
    public void autoFillNumbers() {
        ArrayList<String> numbers;
        // A full card is cleared so that a completely new set is drawn. A partial selection is
        // instead passed in to be completed, and the result then replaces the card's contents.
        if (numberPicker.getSelectedNumbersCount() == numbersPerBet) { // Limpa o card antes de completar aleatoriamente
            numberPicker.reset();
        }

        numbers = BetDescriber.pickRandomNumbers(numbersPerBet, numberPicker.getSelectedNumbers(), 1, tipoJogo);
        numberPicker.reset();
        numberPicker.selectNumbers(numbers);
    }

    @Override
    public void updateApostasWithZenbeza(Zenbeza zenbeza, List<Aposta> result) {
        for (Aposta aposta : result) {
            aposta.getLstPremioValor().get(0).setValor(zenbeza.getNumValorPule());
            for (NumeroPremioValor numeroPremioValor : aposta.getLstNumeroPremioValor()) {
                numeroPremioValor.setValorTotal(zenbeza.getNumValorPule());
                numeroPremioValor.setValor(zenbeza.getNumValorPule());
            }
            aposta.setNumValor(zenbeza.getNumValorPule());
            aposta.setNumValorTotal(zenbeza.getNumValorPule());
            aposta.setIntNumeroZenbeza(zenbeza.getIntNumeroZenbeza());
            aposta.setApostaZenbeza(zenbeza);
            BetDescriber.copyBetWithDescription(aposta);
        }
    }

    @Override
    public void addAposta(boolean surpresinha) {
        double value = zenbeza.getNumValorPule();
        if (validateAposta(tipoJogo, numberPicker.getSelectedNumbers(), numbersPerBet, value)) {
            Aposta aposta = createAposta(tipoJogo, numberPicker.getSelectedNumbers(), value, surpresinha);
            aposta.setApostaZenbeza(zenbeza);
            aposta.setBitApostaDigitada(true);
            boolean canAdd = view.addApostaToList(aposta);
            if (canAdd) {
                view.onApostaSucceeded();
            } else {
                view.showError2("Atingido o máximo de apostas! Finalize sua pule.");
            }
            numberPicker.reset();
        }
    }

    public Aposta createAposta(TipoJogo tipoJogo, List<String> numbers, double value, boolean surpresinha) {
        // Sorts the caller's list in place. With numbers ["05","12"] and separator "-", the
        // display text is "05-12" and the stored number is "0512".
        Collections.sort(numbers);
        String vchNumero = TextUtils.join(tipoJogo.getChrSeparador(), numbers);
        TipoJogoPremioFixo tipoJogoPremioFixo = repository.findTipoJogoPremioFixo(tipoJogo.getSntTipoJogo());
        // The fixed prize text of the game type drives the display text, the prize count and the
        // bet's vchPremio.
        String vchPremio = tipoJogoPremioFixo.getVchPremioFixo();
        String premioVisualizacao = BetDescriber.formatPrizeText(vchPremio);
        PremioValor premioValor = new PremioValor();
        premioValor.setPremio(vchPremio);
        premioValor.setPremioVisualizacao(premioVisualizacao);
        premioValor.setQtdPremios(BetDescriber.countNumbers(vchPremio));
        premioValor.setValor(value);
        Aposta aposta = new Aposta();
        aposta.setSntTipoJogo(tipoJogo.getSntTipoJogo());
        aposta.setTipoJogo(tipoJogo);
        aposta.setBitSurpresinha(surpresinha);
        aposta.setNumValor(value);
        aposta.setNumValorTotal(value);
        // The game date is today's date at creation, not a date taken from the bolão.
        aposta.setSdtDataJogo(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        aposta.setVchNumeroExibicao(vchNumero);
        aposta.setVchNumero(vchNumero.replace(tipoJogo.getChrSeparador(), ""));
        BetNumbers.addNumber(aposta, vchNumero.replace(tipoJogo.getChrSeparador(), ""), false);
        aposta.setVchPremio(vchPremio);
        aposta.setIntNumeroPule(numeroPule);
        aposta.setChrSerial(DeviceInfo.getSerialFromConfig());
        aposta.getLstPremioValor().add(premioValor);
        aposta.setIntNumeroZenbeza(zenbeza.getIntNumeroZenbeza());
        return aposta;
    }

    /**
     * Checks run in order: enough numbers, then a positive value, then a value at or above the
     * game minimum. The first failing check shows its own message and returns false, and extra
     * numbers pass. For example, a value of 2.0 against a minimum of 2.5 fails the third check.
     */
    public boolean validateAposta(TipoJogo tipoJogo, ArrayList<String> numbers, int numbersSize, double value) {
        if (numbers.size() < numbersSize) {
            view.showError2(String.format("Quantidade de dezenas inválida. Selecione %s dezenas.", numbersSize));
            return false;
        }

        if (value <= 0) {
            view.showError2("Valor da aposta inválido.");
            return false;
        }

        if (value < tipoJogo.getNumValorMinimoAposta()) {
            view.showError2(String.format("Valor da aposta é menor que o valor mínimo permitido (%s).", DecimalFormat.getCurrencyInstance().format(tipoJogo.getNumValorMinimoAposta())));
            return false;
        }

        return true;
    }

    private void updateCounter() {
        view.setCounterText(selectedCount + "/" + numbersPerBet);
    }

    @Override
    public void clearSelection() {
        numberPicker.reset();
    }
}
