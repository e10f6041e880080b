/*
 * Builds the per-number prize rows (NumeroPremioValor) of an Aposta from its PremioValor entries
 * and mutates the bet in place. calculatePremios rebuilds the rows for every prize and rewrites
 * each prize's valorPorAposta. calculatePremioValores rebuilds them for one prize, splitting its
 * value across numbers by weight when getBitT() is 1. Both clear getLstNumeroPremioValor first, so
 * the list holds only the latest call's rows. The bonus and recalculation flags come from the
 * ConfiguracaoLocalidade row.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCota;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.util.ArrayList;

public final class PremioCalculator {

    public static Aposta calculatePremios(final Aposta aposta) {
        if (aposta.getLstNumeroPremioValor() == null) {
            aposta.setLstNumeroPremioValor(new ArrayList<>());
        } else {
            aposta.getLstNumeroPremioValor().clear();
        }

        ConfiguracaoLocalidade localidade = SportingApplication.getInstance()
                .getDatabase()
                .getConfiguracaoLocalidadeDao()
                .queryBuilder()
                .unique();
        // An intPercBonus of 10 gives 0.1, so each row's rateio-bonus value is its value times
        // 1.1.
        double percentualBonus = localidade.getIntPercBonus() / 100d;
        boolean hasCotas = aposta.getApostaRifa() != null
                && aposta.getApostaRifa().getRifa().getQtdCotas() > 0;

        for (final PremioValor premioValor : aposta.getLstPremioValor()) {
            if (premioValor.getQtdPremios() <= 0) {
                // A prize count of zero or less is recomputed and stored back on the PremioValor.
                premioValor.setQtdPremios(BetDescriber.countPrizes(premioValor));
            }

            double valorAdicionalRifa = 0;
            // Raffle bets with quotas seed the accumulator with valor * quota count before the
            // per-number amounts are added.
            if (hasCotas) {
                valorAdicionalRifa =
                        premioValor.getValor() * aposta.getApostaRifa().getRifa().getQtdCotas();
            }

            double valorUnitario = BetDescriber.computeUnitValue(aposta, premioValor);
            for (final String numeroAposta : aposta.getLstNumeros()) {
                NumeroPremioValor numeroPremioValor = new NumeroPremioValor();

                numeroPremioValor.setNumero(numeroAposta);
                numeroPremioValor.setPremio(premioValor.getPremio());

                // For bitT bets, unless the prize is fixed and the display category is neither 1
                // nor 2, each number gets the unit value from computeUnitValue and adds valor /
                // number count to the accumulator. A prize of 10 over 4 numbers adds 2.5 each.
                if (aposta.getBitT() == 1
                        && (!premioValor.getValorFixo()
                            || aposta.getTipoJogo().getCategoriaExibicao_ID() == 2
                            || aposta.getTipoJogo().getCategoriaExibicao_ID() == 1)) {
                    numeroPremioValor.setValor(valorUnitario);
                    numeroPremioValor.setValorTotal(BetDescriber.scaleValue(valorUnitario, aposta, premioValor, numeroAposta));
                    numeroPremioValor.setValorRateioBonus(valorUnitario * (percentualBonus + 1));
                    valorAdicionalRifa += premioValor.getValor() / aposta.getLstNumeros().size();
                } else {
                    if (premioValor.getValorFixo()) {
                        // valorPorAposta is overwritten only after this number loop, so every
                        // number here reads the value it held before the loop.
                        if (aposta.getTipoJogo().getBitPermiteMultiploValorFixo() == 1) {
                            numeroPremioValor.setValor(premioValor.getValorPorAposta());
                            numeroPremioValor.setValorRateioBonus(
                                    premioValor.getValorPorAposta() * (percentualBonus + 1));
                        } else {
                            numeroPremioValor.setValor(aposta.getTipoJogo().getNumValorFixo());
                            numeroPremioValor.setValorRateioBonus(
                                    aposta.getTipoJogo().getNumValorFixo() * (percentualBonus + 1));
                        }
                    } else {
                        numeroPremioValor.setValor(premioValor.getValor());
                        numeroPremioValor.setValorRateioBonus(
                                premioValor.getValor() * (percentualBonus + 1));
                    }
                    // In this branch the accumulator grows by each row's computeBetValue total.
                    numeroPremioValor.setValorTotal(BetDescriber.computeBetValue(aposta, 0, premioValor, numeroAposta));
                    valorAdicionalRifa += numeroPremioValor.getValorTotal();
                }

                // The quota count comes from the first NumeroCota whose number string equals this
                // number. Without a match, qtdCotas is not set.
                if (aposta.getLstNumeroCota() != null && aposta.getLstNumeroCota().size() > 0) {
                    NumeroCota background = ListFunctions.findFirst(aposta.getLstNumeroCota(), bg -> matchesCotaNumero(numeroAposta, bg));
                    if (background != null) {
                        numeroPremioValor.setQtdCotas(background.getQtdCota());
                    }
                }
                numeroPremioValor.setPosition(premioValor.getId());

                aposta.getLstNumeroPremioValor().add(numeroPremioValor);
            }

            // A later call sees this total in the fixed-multiple branch above.
            premioValor.setValorPorAposta(valorAdicionalRifa);
        }

        return aposta;
    }

    /**
     * Clears the rows of every prize, then builds rows for this one prize only. It returns
     * getNumValorTotal() from the bet without recomputing it.
     */
    public static double calculatePremioValores(final Aposta aposta,
                                                final PremioValor premioValor) {
        double valorNumero;

        ConfiguracaoLocalidade localidade = SportingApplication.getInstance()
                .getDatabase()
                .getConfiguracaoLocalidadeDao()
                .queryBuilder()
                .unique();

        if (aposta.getLstNumeroPremioValor() == null) {
            aposta.setLstNumeroPremioValor(new ArrayList<>());
        } else {
            aposta.getLstNumeroPremioValor().clear();
        }

        final int tabelaInversao = (int) aposta.getTipoJogo().getSntIDTabelaInversao();
        boolean isRecalcularInversao = localidade.getBitRecalculoInvComb() > 0;
        int fatorDividir = 0;

        if (premioValor.getQtdPremios() <= 0) {
            premioValor.setQtdPremios(BetDescriber.countPrizes(premioValor));
        }

        // The divisor is the sum of per-number weights when the location enables inversion
        // recalculation. Each weight is sequenceFactor, times tableFactor when the inversion table
        // id is positive. Otherwise the divisor is the number count.
        if (aposta.getBitT() == 1) {
            if (isRecalcularInversao) {
                for (final String numero : aposta.getLstNumeros()) {
                    int fator = BetDescriber.sequenceFactor(aposta, numero);
                    if (tabelaInversao > 0) {
                        fator *= BetDescriber.tableFactor(numero, tabelaInversao);
                    }
                    fatorDividir += fator;
                }
            } else {
                fatorDividir = aposta.getLstNumeros().size();
            }
        }

        for (final String amostra : aposta.getLstNumeros()) {
            NumeroPremioValor numeroPremioValor = new NumeroPremioValor();
            numeroPremioValor.setNumero(amostra);
            numeroPremioValor.setPremio(premioValor.getPremio());
            final double multiplo;

            // Each number gets valor / divisor times its own weight. A prize of 12 over numbers
            // weighted 1 and 2 gives divisor 3 and values 4 and 8; without recalculation, each of
            // n numbers gets valor / n.
            if (aposta.getBitT() == 1) {
                multiplo = premioValor.getValor() / fatorDividir;
                if (isRecalcularInversao) {
                    int fator = BetDescriber.sequenceFactor(aposta, amostra);
                    if (tabelaInversao > 0 && isRecalcularInversao) {
                        fator *= (int) BetDescriber.tableFactor(amostra, tabelaInversao);
                    }
                    valorNumero = multiplo * fator;
                } else {
                    valorNumero = multiplo;
                }
            } else {
                valorNumero = premioValor.getValor();
            }

            // A fixed prize shows its full value on every row, ignoring the split, and for bitT
            // bets its total is that full value too.
            if (premioValor.getValorFixo()) {
                numeroPremioValor.setValor(premioValor.getValor());
            } else {
                numeroPremioValor.setValor(valorNumero);
            }

            if (aposta.getBitT() == 1) {
                if (premioValor.getValorFixo()) {
                    numeroPremioValor.setValorTotal(premioValor.getValor());
                } else {
                    numeroPremioValor.setValorTotal(valorNumero);
                }
            } else {
                numeroPremioValor.setValorTotal(BetDescriber.computeBetValue(aposta, valorNumero, premioValor, amostra));
            }

            numeroPremioValor.setPosition(premioValor.getId());

            aposta.getLstNumeroPremioValor().add(numeroPremioValor);
        }

        return aposta.getNumValorTotal();
    }

    /**
     * For bitT bets the prize value counts once and is returned on the first number. Otherwise
     * computeBetValue is summed per number, and an empty number list gives 0.
     */
    public static double sumPremioValor(final Aposta aposta, final PremioValor premioValor) {
        double numeroPremioValorTotal = 0D;

        for (final String numero : aposta.getLstNumeros()) {
            if (aposta.getBitT() == 1) {
                return premioValor.getValor();
            }

            numeroPremioValorTotal +=
                    BetDescriber.computeBetValue(aposta, 0, premioValor, numero);
        }

        return numeroPremioValorTotal;
    }


    private static boolean matchesCotaNumero(String numero, NumeroCota background) {
        return background.getNumero().equals(numero);
    }
}
