/*
 * Checks that each prize on a bet is allowed by its game type, returning the shared message on the
 * first violation or "". Types limited to fixed prizes need an exact match with
 * PrizeCalculator.buildFixedPremios. Other types need each prize list inside the type's prize
 * range, widened by any fixed prizes.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import java.util.List;

public class PremioValidator {

    /**
     * Collapses a doubled pair such as "3.3" to "3"; "1.5" and text without a dot come back
     * unchanged.
     */
    public static String stripRepeatedPrefix(String premio) {
        if (premio.contains(".") && premio.split("\\.")[0].equals(premio.split("\\.")[1]))
            return premio.split("\\.")[0];
        return premio;
    }

    public static String validatePremios(Aposta aposta) {
        final boolean hasTipoJogoPremiosFixos =
                aposta.getTipoJogo().getLstTipoJogoPremioFixo() != null
                        && aposta.getTipoJogo().getLstTipoJogoPremioFixo().size() > 0;
        String msgPremiosNaoPermitidos =
                "Existem apostas nessa pule que possuem prêmios que não são permitidos.";

        if (hasTipoJogoPremiosFixos && aposta.getTipoJogo().getBitApenasPremiosFixos() == 1) {
            final List<PremioValor> premiosFixos = PrizeCalculator.buildFixedPremios(aposta.getTipoJogo());
            for (final PremioValor premioValor : aposta.getLstPremioValor()) {
                // Both sides go through stripRepeatedPrefix, so "3.3" on the bet matches a fixed
                // prize "3".
                String premio = stripRepeatedPrefix(premioValor.getPremio());
                List<PremioValor> existingPremio = ListFunctions.filter(premiosFixos, p -> matchesPremio(premio, p));
                if (existingPremio.size() == 0)
                    return msgPremiosNaoPermitidos;
            }
        } else {
            long premioMaiorTipoJogo = aposta.getTipoJogo().getTnyPremioMaior();
            long premioMenorTipoJogo = aposta.getTipoJogo().getTnyPremioMenor();
            if (hasTipoJogoPremiosFixos) {
                final List<TipoJogoPremioFixo> fixos =
                        aposta.getTipoJogo().getLstTipoJogoPremioFixo();

                // Each fixed prize widens the range using the first and last of its expanded
                // numbers. With a type range of 1 to 5 and a fixed prize whose expansion ends at
                // 7, the maximum becomes 7.
                int menorFixo = Integer.MAX_VALUE;
                int maiorFixo = Integer.MIN_VALUE;
                for (final TipoJogoPremioFixo fixo : fixos) {
                    final List<Integer> numeros =
                            PrizeCalculator.expandNumbers(fixo.getVchPremioFixo());
                    menorFixo = Math.min(numeros.get(0), menorFixo);
                    maiorFixo = Math.max(numeros.get(numeros.size() - 1), maiorFixo);
                }

                premioMenorTipoJogo = Math.min(premioMenorTipoJogo, menorFixo);
                premioMaiorTipoJogo = Math.max(premioMaiorTipoJogo, maiorFixo);
            }

            // Only the first and last entries of each prize list are compared, and empty lists are
            // skipped.
            for (final PremioValor premioValor : aposta.getLstPremioValor()) {
                if (premioValor.getListaPremios().size() > 0) {
                    if (premioValor.getListaPremios().get(0) < premioMenorTipoJogo
                            || premioValor.getListaPremios()
                            .get(premioValor.getListaPremios().size() - 1) > premioMaiorTipoJogo)
                        return msgPremiosNaoPermitidos;
                }
            }
        }
        return "";
    }

    private static boolean matchesPremio(String info, PremioValor p) {
        return stripRepeatedPrefix(p.getPremio()).equals(info);
    }
}
