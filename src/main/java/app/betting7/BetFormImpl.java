/*
 * Validates and applies prize entries on one bet (Aposta), keeping its stake totals and display
 * text in step with its prize list. addPrize is the main path: it merges or appends the entry,
 * runs the minimum, amount, block-limit, fixed-prize and extraction checks, and rolls the list
 * back when any check yields text. An empty message string means acceptance throughout. Limits
 * come from BetLimits, the minimum-check flag from BetContext, and extractions from the static
 * MagoModalidadeActivity.extracoes.
 */
package app.betting7;

import app.betting3.PrizeCalculator;
import app.betting3.ExtractionRules;
import app.betting3.PremioCalculator;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.jogo.modalidade.MagoModalidadeActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BetFormImpl implements BetForm {
    /**
     * Mutated in place by addPrize and its helpers; getBet returns this same instance.
     */
    private Aposta bet;
    /**
     * Its flag, compared with zero, picks the minimum-bet mode and is copied onto the bet as bitT.
     */
    private BetContext betContext;
    private BetLimits betLimits;

    public BetFormImpl(BetContext betContext, Aposta bet) {
        this.betContext = betContext;
        this.betLimits = new LocaleBetLimits();
        this.bet = bet;
    }

    /**
     * Returns one line per extraction whose rule lookup reports a violation, or an empty string
     * when none does. A reported violation is read at indexes 0 to 2, so a non-empty result must
     * hold at least three entries.
     */
    private String buildExtractionMessages() {
        StringBuilder messageBuilder = new StringBuilder("");
        for (Extracao extracao: MagoModalidadeActivity.extracoes) {
            List<Aposta> apostas = new ArrayList<>();
            apostas.add(bet);
            ArrayList restricoesExtracao = ExtractionRules.findPrizeRangeViolation(extracao.getTnyExtracao(), apostas);
            if (restricoesExtracao.size() > 0) {
                messageBuilder.append(
                        String.format("A extração %s só permite apostas de %s do prêmio %s ao %s.\n",
                                extracao.getVchDescricao(), restricoesExtracao.get(0),
                                restricoesExtracao.get(1), restricoesExtracao.get(2)
                        ));
            }
        }
        return messageBuilder.toString();
    }

    /**
     * Matches by prize key alone, so entries for the same prize count as one whatever their value;
     * returns -1 when absent. The prize list must already exist.
     */
    private int indexOfPrize(PremioValor premio) {
        for (PremioValor premioValor : bet.getLstPremioValor()) {
            if (premioValor.getPremio().equals(premio.getPremio())) {
                return bet.getLstPremioValor().indexOf(premioValor);
            }
        }
        return -1;
    }

    /**
     * Recomputes numValor, numValorTotal and the display text from the current prize list.
     */
    private void refreshTotals() {
        NumberFormat valorCompletoFormat = NumberFormat.getCurrencyInstance();
        double apostaTotal = 0;
        double premioTotal = 0;
        StringBuilder exibicao = new StringBuilder();
        // premioTotal accumulates, so each line ends with the running total: stakes 2.00 and 3.00
        // with calculated prizes 20 and 30 give lines ending 20.00 and 50.00.
        for (PremioValor premioValor : bet.getLstPremioValor()) {
            apostaTotal += premioValor.getValor();
            premioTotal += PremioCalculator.calculatePremioValores(bet, premioValor);
            if (exibicao.length() > 0) {
                exibicao.append('\n');
            }
            exibicao.append(premioValor.getPremioVisualizacao()).append(" - ")
                    .append(valorCompletoFormat.format(premioValor.getValor())).append(" ")
                    .append(valorCompletoFormat.format(premioTotal));
        }
        // Both stake fields get the plain stake sum; an empty list leaves them at zero and the
        // text empty.
        bet.setNumValor(apostaTotal);
        bet.setNumValorTotal(apostaTotal);
        bet.setVchPremioExibicao(exibicao.toString());
    }

    /**
     * Constrói uma mensagem indicando se algum prêmio está abaixo do valor mínimo
     * ou se o valor apostado atingiu o limite de bloqueio.
     */
    private String buildValidationMessage(double valorTransacao) {
        NumberFormat valorCompletoFormat = NumberFormat.getCurrencyInstance();
        boolean dentroBloqueio = true;
        double apostaTotal = 0;
        double premioTotal = 0;
        String mensagem = "";
        bet.setVchPremioExibicao("");
        for (PremioValor premioValor : bet.getLstPremioValor()) {
            // An entry under the minimum returns at once, before the stake totals are written and
            // with the display text left empty.
            if (!PrizeCalculator.meetsMinimumBet(premioValor, bet, betContext.getBitFlag() == 0)) {
                double valorAposta = PrizeCalculator.valuePerBet(premioValor, bet, betContext.getBitFlag() == 0);
                return String.format(
                        "Valor (%s) do prêmio %s é menor que o valor mínimo permitido (%s).",
                        DecimalFormat.getCurrencyInstance().format(valorAposta),
                        premioValor.getPremioVisualizacao(),
                        DecimalFormat.getCurrencyInstance().format(bet.getTipoJogo().getNumValorMinimoAposta())
                );
            }

            apostaTotal += premioValor.getValor();
            // Amount messages are collected over all entries; each non-empty partial gets a
            // newline, and the final trim drops trailing ones.
            String mensagemAtual = mensagem + checkBetAmount(premioValor, valorTransacao, apostaTotal);
            mensagem = mensagemAtual + (mensagemAtual.length() > 0 ? "\n" : "");
            bet.setBitT(betContext.getBitFlag());
            premioTotal += PremioCalculator.calculatePremioValores(bet, premioValor);

            // The block check uses the running prize total, so a later entry can cross the limit
            // even if each entry alone fits.
            dentroBloqueio = isWithinBlockLimit(premioTotal, valorTransacao);

            if (dentroBloqueio) {
                String mensagemExibicaoInicial = bet.getVchPremioExibicao();
                if (mensagemExibicaoInicial != null &&
                        mensagemExibicaoInicial.length() > 0) {
                    bet.setVchPremioExibicao(mensagemExibicaoInicial + '\n' + premioValor.getPremioVisualizacao() +
                            " - " + valorCompletoFormat.format(premioValor.getValor()) + " " +
                            valorCompletoFormat.format(premioTotal));
                } else {
                    bet.setVchPremioExibicao(premioValor.getPremioVisualizacao() +
                            " - " + valorCompletoFormat.format(premioValor.getValor()) + " " +
                            valorCompletoFormat.format(premioTotal));
                }
            } else {
                // The entry that crosses the limit ends the loop; its stake is already counted but
                // its line is not shown, and the block message replaces any collected ones.
                break;
            }
        }
        bet.setNumValor(apostaTotal);
        bet.setNumValorTotal(apostaTotal);

        if (!dentroBloqueio) {
            return "Valor de bloqueio ultrapassado";
        }
        return mensagem.trim();
    }

    /**
     * True when the game has no fixed prizes or the key equals one of them; a doubled key such as
     * "3.3" also matches the fixed prize "3".
     */
    private boolean isPrizeAllowed(String premio, double valor) {
        List<PremioValor> premios = getFixedPrizes();

        if (premios.size() == 0) {
            return true;
        }

        String[] seqCandidates = premio.split("\\.");
        String seqCandidate = seqCandidates != null && seqCandidates.length == 2 && seqCandidates[0].equals(seqCandidates[1])
                ? seqCandidates[0]
                : "";

        for (PremioValor premioBanco : premios) {
            if (premioBanco.getPremio().equals(premio) || premioBanco.getPremio().equals(seqCandidate)) {
                // Prêmio de array válido.
                return true;
            }
        }
        return false;
    }

    /**
     * An empty list counts as valid.
     */
    private boolean allPrizesValid(boolean badRateio) {
        for (PremioValor premioValor : bet.getLstPremioValor()) {
            if (!PrizeCalculator.meetsMinimumBet(premioValor, bet, badRateio)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A lone start or end must lie within the game's lowest and highest prize. With both, each
     * must be at most the highest; if either differs in length from the highest prize's digits the
     * pair passes without lower-bound or order checks, otherwise both must be in range with start
     * not after end. With bounds 1 and 20: "05","12" passes, "5","12" passes unchecked, "12","05"
     * fails. Both empty gives false; non-numeric text throws NumberFormatException.
     */
    @Override
    public boolean isPrizeRangeValid(String vchInicialPremio, String vchFinalPremio) {
        // Se for só um prêmio deverá estar no intervalo. Se for duas faixas, o inicial deve ser menor que o final.
        long initialPrize = bet.getTipoJogo().getTnyPremioMenor();
        long finalPrize = bet.getTipoJogo().getTnyPremioMaior();
        if (vchInicialPremio.length() > 0 && vchFinalPremio.length() == 0) {
            long atual = Long.parseLong(vchInicialPremio);
            if (atual >= initialPrize && atual <= finalPrize) {
                return true;
            }
        }
        if (vchFinalPremio.length() > 0 && vchInicialPremio.length() == 0) {
            long atual = Long.parseLong(vchFinalPremio);
            if (atual >= initialPrize && atual <= finalPrize) {
                return true;
            }
        }

        String numeroFinal = String.valueOf(finalPrize);

        if (vchFinalPremio.length() > 0 && vchInicialPremio.length() > 0) {
            long inicial = Long.parseLong(vchInicialPremio);
            long value = Long.parseLong(vchFinalPremio);

            if (inicial <= finalPrize && value <= finalPrize) {
                boolean mesmoTamanho = vchInicialPremio.length() == numeroFinal.length() &&
                        vchFinalPremio.length() == numeroFinal.length();

                if (!mesmoTamanho) {
                    return true;
                }

                return inicial >= initialPrize && inicial <= finalPrize &&
                        value >= initialPrize && value <= finalPrize &&
                        inicial <= value;
            }
        }
        return false;
    }

    /**
     * Creates the list when absent; a bet with two entries yields "3".
     */
    @Override
    public String getNextPrizeId() {
        if (bet.getLstPremioValor() == null) {
            bet.setLstPremioValor(new ArrayList<>());
        }
        return String.valueOf(bet.getLstPremioValor().size() + 1);
    }

    /**
     * Suggested prizes are used only when the game is not fixed-only and they are non-empty;
     * otherwise the fixed list is returned.
     */
    @Override
    public List<PremioValor> getAvailablePrizes() {
        if (bet.getTipoJogo().getBitApenasPremiosFixos() == 1) {
            return PrizeCalculator.buildFixedPremios(bet.getTipoJogo());
        } else {
            List<PremioValor> premioValors = PrizeCalculator.buildSuggestedPremios(bet.getTipoJogo());
            if (premioValors.size() > 0) {
                return premioValors;
            }
            return PrizeCalculator.buildFixedPremios(bet.getTipoJogo());
        }
    }

    /**
     * Message priority: the fixed-prize notice overrides minimum and amount messages, and
     * extraction rules run only when all else passed. With remover set, the entry is appended only
     * for validation and then removed again.
     */
    @Override
    public String addPrize(PremioValor novoPremio, boolean badRateio, double valorTransacao, boolean remover) {
        if (bet.getLstPremioValor() == null) {
            bet.setLstPremioValor(new ArrayList<>());
        }

        int prizeIndex = indexOfPrize(novoPremio);
        PremioValor premio = null;
        // An existing entry for the same prize is merged into the incoming object, which moves to
        // the end: stored "2" at 2.00 plus incoming "2" at 3.00 leaves one entry at 5.00.
        if (prizeIndex != -1 && !remover) {
            premio = bet.getLstPremioValor().get(prizeIndex);
            bet.getLstPremioValor().remove(prizeIndex);
            novoPremio.setValor(novoPremio.getValor() + premio.getValor());
            bet.getLstPremioValor().add(novoPremio);
        } else {
            bet.getLstPremioValor().add(novoPremio);
        }

        String mensagem;
        if (allPrizesValid(badRateio)) {
            mensagem = buildValidationMessage(valorTransacao);
        } else {
            mensagem = "O valor mínimo de aposta para " + bet.getTipoJogo().getVchNome() + " é de R$" +
                    String.format("%.2f", bet.getTipoJogo().getNumValorMinimoAposta());
        }

        if (isFixedPrizeGame()) {
            if (!isPrizeAllowed(novoPremio.getPremio(), novoPremio.getValor())) {
                String premioPermitido = "";
                for (PremioValor premioBanco : getFixedPrizes()) {
                    // Dots in fixed keys are shown as "ao", so "1.5" is listed as "1ao5".
                    premioPermitido += premioBanco.getPremio().replace(".", "ao") + " ";
                }
                mensagem = "Jogo de prêmio fixo. Os possíveis prêmios são: " + premioPermitido;
            }
        }

        if (mensagem.length() == 0) {
            mensagem = buildExtractionMessages();
        }

        // Rollback removes the incoming entry by equality, reinserts a merged-away entry at its
        // old index, and rebuilds the totals that validation wrote with the entry included; the
        // incoming object keeps its merged value.
        if (mensagem.length() > 0 || remover) {
            bet.getLstPremioValor().remove(novoPremio);
            if (premio != null) {
                bet.getLstPremioValor().add(prizeIndex, premio);
            }
            refreshTotals();
        }

        return mensagem;
    }

    /**
     * Needs a game type, at least one extraction, at least one entry and a positive stake total.
     */
    @Override
    public boolean isBetReady() {
        return bet.getTipoJogo() != null
                && MagoModalidadeActivity.extracoes.size() > 0
                && bet.getLstPremioValor() != null
                && bet.getLstPremioValor().size() > 0
                && bet.getNumValor() > 0;
    }

    /**
     * Fixed-prize when the flag is 1 or the game lists any fixed prizes.
     */
    @Override
    public boolean isFixedPrizeGame() {
        boolean bitApenasPremiosFixos = bet.getTipoJogo().getBitApenasPremiosFixos() == 1;

        return bitApenasPremiosFixos || bet.getTipoJogo().getLstTipoJogoPremioFixo().size() > 0;
    }

    /**
     * Returns the first violation: calculated prize over the locale maximum, then over the maximum
     * of any fixed-size rule matching a bet number's length, then the multiple rule. A size-4 rule
     * with maximum 500 rejects a calculated 600 when the bet holds "1234".
     */
    public String checkBetAmount(PremioValor premio, double valorTransacao, double total) {
        final double maxHighBet = betLimits.getMaxBetValue();
        double premioTotal = PremioCalculator.calculatePremioValores(bet, premio);
        if (premioTotal > maxHighBet) {
            return String.format(
                    "Valor da aposta (%s) para o prêmio %s é maior que o valor máximo (%s).",
                    DecimalFormat.getCurrencyInstance().format(premioTotal),
                    premio.getPremioVisualizacao(),
                    DecimalFormat.getCurrencyInstance().format(maxHighBet)
            );
        } else {
            for (String numero : bet.getLstNumeros()) {
                for (TipoJogoTamanhoFixo tipoJogoTamanhoFixo : bet.getTipoJogo().getLstTipoJogoTamanhoFixo()) {
                    if (tipoJogoTamanhoFixo.getTnyTamanho() == numero.length()) {
                        if (premioTotal > tipoJogoTamanhoFixo.getNumValorMaximoAposta()) {
                            return String.format(
                                    "Valor da aposta (%s) é maior que o valor máximo permitido para este tipo de jogo: (%s).",
                                    DecimalFormat.getCurrencyInstance().format(premioTotal),
                                    DecimalFormat.getCurrencyInstance().format(tipoJogoTamanhoFixo.getNumValorMaximoAposta())
                            );
                        }
                    }
                }
            }

            if (bet.getTipoJogo().getBitPermiteMultiploValorFixo() == 1) {
                // Compared in cents, so a valid multiple is not rejected by a floating-point remainder.
                if (!isMultipleOf(premio.getValor(), bet.getTipoJogo().getNumValorFixo())) {
                    return String.format("Este cliente está configurado para múltiplo valor fixo. O valor apostado deve ser múltiplo de %s",
                            DecimalFormat.getCurrencyInstance().format(bet.getTipoJogo().getNumValorFixo())
                    );
                }
            }
        }
        return "";
    }

    /**
     * Compares whole cents: a fixed 1.50 accepts 4.50 (450 % 150 = 0) and rejects 4.00; a fixed
     * value rounding to zero cents accepts nothing and skips the modulo.
     */
    private boolean isMultipleOf(double amount, double fixedValue) {
        long fixedCents = Math.round(fixedValue * 100);
        return fixedCents != 0 && Math.round(amount * 100) % fixedCents == 0;
    }

    /**
     * A block value of zero or less makes every call false. With block 1000 and transaction 200, a
     * total of 800 passes and 801 fails.
     */
    private boolean isWithinBlockLimit(double total, double valorTransacao) {
        double valorBloqueio = betLimits.getBlockingValue();
        if (valorBloqueio <= 0) {
            return false;
        } else if (valorTransacao + total <= valorBloqueio) {
            return true;
        }

        return false;
    }

    @Override
    public int getMaxPrizeDigits() {
        return String.valueOf(bet.getTipoJogo().getTnyPremioMaior()).length();
    }

    @Override
    public String getFixedValueText() {
        return NumberFormat.getCurrencyInstance().format(bet.getTipoJogo().getNumValorFixo());
    }

    @Override
    public long getRateioMode() {
        return betLimits.getRateioChangeFlag();
    }

    @Override
    public boolean hasFixedValue() {
        return bet.getTipoJogo().getNumValorFixo() > 0;
    }

    @Override
    public Aposta getBet() {
        return bet;
    }

    /**
     * Wraps the built fixed prizes in a new ArrayList, so callers may change it without touching
     * the source list.
     */
    @Override
    public ArrayList<PremioValor> getFixedPrizes() {
        List<PremioValor> premios = PrizeCalculator.buildFixedPremios(bet.getTipoJogo());
        return new ArrayList<>(premios);
    }
}
