/*
 * Builds and checks one bet for a single game type, reading configuration through a
 * BetDataRepository made in the constructor. createNumberPad builds the number pad from the game's
 * minimum, maximum, first fixed size and repetition limit. validateAposta checks the count and the
 * value, and reports the first problem through the view. createAposta sorts and joins the chosen
 * numbers, attaches the fixed prize, and fills in the ticket number and device serial. The view's
 * mega-ball flag doubles the stake inside createAposta.
 */
package app.bet4;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConcursoData;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.bingo.card.BingoCard;
import app.betting3.BetDescriber;
import app.bets.DeviceInfo;

public class BetManager implements BetManagerContract {

    /**
     * Set by createNumberPad from the global config row.
     */
    private MitsConfig mitsConfig;

    private BetDataSource dataSource;

    /**
     * Set by createNumberPad to the pad's game type.
     */
    private long tipoJogoId;

    private BetView view;

    public BetManager(BetView view) {
        this.view = view;
        dataSource = new BetDataRepository();
    }

    @Override
    public boolean isConcursoPending(long tipoJogoId) {
        List<ConcursoData> lstConcursoData = dataSource.findConcursoData(tipoJogoId);

        // A null or empty contest list counts as not pending.
        if (lstConcursoData != null && lstConcursoData.size() > 0) {
            long concursoId = lstConcursoData.get(0).getConcursoData_ID();
            // Pending only when the first stored contest row has id 0.
            return concursoId == 0;
        }

        return false;
    }

    @Override
    public TipoJogo findTipoJogo(long sntTipoJogoLogico) {
        return dataSource.findTipoJogo(sntTipoJogoLogico);
    }

    @Override
    public BingoCard createNumberPad(Context context, TipoJogo tipoJogo) {
        tipoJogoId = tipoJogo.getSntTipoJogo();
        mitsConfig = dataSource.findMitsConfig();

        // The pad size is taken from the first fixed size, so a game type with no fixed sizes is
        // rejected before the pad is built.
        if (tipoJogo.getLstTipoJogoTamanhoFixo() == null || tipoJogo.getLstTipoJogoTamanhoFixo().size() == 0) {
            throw new IllegalArgumentException("Tipo de Jogo não configurado corretamente.");
        }

        int qtdRepeticoes = (int) tipoJogo.getTnyQtdRepPermitidas();

        // The size argument is the first fixed size divided by the unit and rounded. For example,
        // size 6 with unit 2 gives 3. The last argument is one more than the allowed repetitions.
        BingoCard bingoCard = new BingoCard(context, tipoJogo.getTnyNumeroMin(), tipoJogo.getTnyNumeroMax(),
                Math.round(tipoJogo.getLstTipoJogoTamanhoFixo().get(0).getTnyTamanho() / tipoJogo.getTnyUnidade()), qtdRepeticoes + 1);

        bingoCard.setGravity(Gravity.CENTER);
        bingoCard.setFocusableInTouchMode(true);
        // When the surpresinha-only flag is 1, the pad is created disabled.
        bingoCard.setEnabled(tipoJogo.getBitApenasSurpresinha() != 1);

        return bingoCard;
    }

    @Override
    public List<TipoJogoTamanhoFixo> findTamanhosFixos(long tipoJogoId) {
        return dataSource.findTamanhosFixos(tipoJogoId);
    }

    @Override
    public boolean hasFixedValue(TipoJogo tipoJogo) {
        return tipoJogo.getNumValorFixo() > 0;
    }

    @Override
    public Aposta createAposta(TipoJogo tipoJogo, List<String> deAcordoComOModoDeAposta, double value, double multiplicador, boolean surpresinha) {
        // Sorts the caller's list in place, using String order. The same list is later stored as
        // the bet's numbers.
        Collections.sort(deAcordoComOModoDeAposta);
        // For example, ["05","12"] with separator "-" gives "05-12".
        String numeroExibicao = TextUtils.join(tipoJogo.getChrSeparador(), deAcordoComOModoDeAposta);

        TipoJogoPremioFixo premioFixo = dataSource.findPremioFixo(tipoJogo.getSntTipoJogo());

        // A fixed-prize row must exist for this game type, because its prize text is read without
        // a null check.
        String premio = premioFixo.getVchPremioFixo();

        // Doubling happens before the value feeds the prize value, the multiples, the totals and
        // the possible prize. For example, 2.0 becomes 4.0.
        if(view.isMegaBola()) {
            value *= 2;
        }
        String premioVisualizacao = BetDescriber.formatPrizeText(premio);
        PremioValor premioValor = new PremioValor();
        premioValor.setPremio(premio);
        premioValor.setPremioVisualizacao(premioVisualizacao);
        premioValor.setQtdPremios(BetDescriber.countNumbers(premio));
        premioValor.setValor(value);

        Aposta aposta = new Aposta();

        if (tipoJogo.getNumValorFixo() > 0) {
            boolean multiplo = tipoJogo.getBitPermiteMultiploValorFixo() == 1;

            if (multiplo) {
                // Truncates: a value of 5.0 with fixed value 2.0 gives 2 multiples.
                int multiplosValor = (int) (value / tipoJogo.getNumValorFixo());
                premioValor.setSntQtdMultiploValorFixo((long) multiplosValor);
                aposta.setSntQtdMultiploValorFixo((long) multiplosValor);
            }
        }

        aposta.setSntTipoJogo(tipoJogo.getSntTipoJogo());
        aposta.setTipoJogo(tipoJogo);
        aposta.setBitSurpresinha(surpresinha);
        aposta.setNumValor(value);
        aposta.setNumValorTotal(value);
        // Today's date, formatted with the default locale.
        aposta.setSdtDataJogo(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        aposta.setVchNumeroExibicao(numeroExibicao);
        // The separator is removed from the display string, so "05-12" becomes "0512".
        aposta.setVchNumero(numeroExibicao.replace(tipoJogo.getChrSeparador(), ""));
        aposta.setVchPremio(premio);
        // nextPule only reads the config, so two bets built before the stored last ticket changes
        // get the same number.
        aposta.setIntNumeroPule(nextPule());
        aposta.setChrSerial(DeviceInfo.getSerialFromConfig());
        aposta.getLstPremioValor().add(premioValor);
        // Value 4.0 with multiplier 10.0 gives a possible prize of 40.0.
        aposta.setNumValorPossivelPremio(value * multiplicador);
        aposta.setLstNumeros(deAcordoComOModoDeAposta);
        aposta.setBitMegaBola(view.isMegaBola());
        return aposta;
    }

    /**
     * Checks run in order and stop at the first failure, which is shown via showError2. Only too
     * few numbers fail the count check; extra numbers pass it.
     */
    @Override
    public boolean validateAposta(TipoJogo jogoEscolhido, ArrayList<String> numbers, int amountOfSelectedNumbers, double value) {
        if (numbers.size() < amountOfSelectedNumbers) {
            view.showError2(String.format("Quantidade de dezenas inválida. Selecione %s dezenas.", amountOfSelectedNumbers));
            return false;
        }

        if (value <= 0) {
            view.showError2("Valor da aposta inválido.");
            return false;
        }
        // The value must be strictly positive and at least the game's minimum stake.
        if (value < jogoEscolhido.getNumValorMinimoAposta()) {
            view.showError2(String.format("Valor da aposta é menor que o valor mínimo permitido (%s).", DecimalFormat.getCurrencyInstance().format(jogoEscolhido.getNumValorMinimoAposta())));
            return false;
        }

        // The maximum is taken only from the fixed size equal to count × unit. For example, 5
        // numbers with unit 2 match size 10. If no size matches, no maximum applies.
        for (TipoJogoTamanhoFixo tamanhoFixo : jogoEscolhido.getLstTipoJogoTamanhoFixo()) {
            if (tamanhoFixo.getTnyTamanho() == amountOfSelectedNumbers * jogoEscolhido.getTnyUnidade()) {
                if (value > tamanhoFixo.getNumValorMaximoAposta()) {
                    view.showError2(String.format("Valor da aposta é maior que o valor máximo permitido (%s).", DecimalFormat.getCurrencyInstance().format(tamanhoFixo.getNumValorMaximoAposta())));
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public long nextPule()
    {
        // Reads the first config row on each call and throws if the table is empty.
        final MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        return mitsConfig.getLngUltimaPule() + 1;
    }
}
