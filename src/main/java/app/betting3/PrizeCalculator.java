/*
 * Builds and checks the prize options (PremioValor) offered for a game type (TipoJogo). The
 * options come from three places: ranges derived from the game type's prize limits, suggestion
 * rows read from the local database, and the game type's fixed prize list. The common and fixed
 * builders sort their options by prize count and then append the seco option last, unless
 * isSmartRed is true. isValidPremio and buildPremioValor read range text written with "." or "ao",
 * dash-separated lists and single numbers. valuePerBet divides an option's value across its prizes
 * and numbers, and meetsMinimumBet checks that result against the game type's minimum.
 */
package app.betting3;

import android.os.Handler;
import android.os.Looper;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioSugestao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import com.greendao.model.TipoJogoPremioSugestaoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrizeCalculator {
  public static int maxPrizeLimit = 2000;
  /**
   * The input mode value that isDefaultMode treats as simple. getInputMode returns 1 directly for
   * a restricted brand.
   */
  public static int inputModeSimple = 1;

  public static boolean meetsMinimumBet(PremioValor premioValor, Aposta aposta, boolean fixedValue) {
    //reduz o valor mínimo da aptosta levando em conta a quantidade de pules
    double minBetAtualValue =
        aposta.getTipoJogo().getNumValorMinimoAposta() / (aposta.getTipoJogo().getIntQtdMinPule() > 0 ? (int) aposta.getTipoJogo().getIntQtdMinPule() : 1);
    double betAtualValue = valuePerBet(premioValor, aposta, fixedValue);

    // Passes when the per-bet value is not positive or when it reaches the reduced minimum. With a
    // minimum of 4 and a minimum pule count of 2, the floor is 2, so 1.5 fails while 2 and 0 pass.
    return !(betAtualValue > 0) || !(betAtualValue < minBetAtualValue);
  }

  public static void sortPremios(List<PremioValor> premios) {
    Collections.sort(premios, (o1, o2) -> comparePremios(o1, o2));
  }

  public static int getInputMode() {
    // Restricted brands get mode 1 without a database read. Otherwise the mode comes from the
    // locality configuration row, and toIntExact throws ArithmeticException if the stored value
    // does not fit an int.
    if (SportingApplication.getInstance().isRestrictedBrand()) return 1;
    final ConfiguracaoLocalidade configuracaoLocalidade = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
    return Math.toIntExact(configuracaoLocalidade.getTnyTipoInputPremioMobile());
  }

  public static boolean isPremioSeco(String premio) {
    // Any text holding both "ao" and "e" counts as seco. This matches the display built for seco
    // options, such as "1ao3 e 1ao5", but not a plain range such as "1 ao 5".
    return premio.contains("ao") && premio.contains("e");
  }

  public static boolean isDefaultMode() {
    int mode = getInputMode();
    return mode == inputModeSimple;
  }

  public static List<PremioValor> buildCommonPremios(TipoJogo tipoJogo) {
    List<PremioValor> premios = new ArrayList<>();
    // Takes the first configuration row, and only getBitMobileApenasPremioComPonto is read from it
    // below.
    ConfiguracaoLocalidade configuracaoLocalidade = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().list().get(0);

    long lnTnyPremioMenor = tipoJogo.getTnyPremioMenor();
    long lnTnyPremioMaior = tipoJogo.getTnyPremioMaior();
    long lnTnyQtdMinimaPremio = tipoJogo.getTnyQtdMinimaPremio();
    long lnTnyQtdMaximaPremio = tipoJogo.getTnyQtdMaximaPremio();

    String strPremioMenor;
    String strPremioMenorVisualizacao;
    String strPremioMaior;
    String strPremioMaiorVisualizacao;
    String strPremioZera;
    String strPremioZeraVisualizacao;
    String strPremioSeco = "";
    String strPremioSecoVisualizacao = "";
    List<Integer> premiosMenor = new ArrayList<>();
    List<Integer> premiosMaior = new ArrayList<>();
    List<Integer> premiosZera = new ArrayList<>();
    List<Integer> premiosSeco = new ArrayList<>();

    // A zero minimum count means 1 and a zero maximum means the full span, so limits 1 to 10 with
    // both counts at 0 give 1 and 10.
    if (lnTnyQtdMinimaPremio == 0) lnTnyQtdMinimaPremio = 1;
    if (lnTnyQtdMaximaPremio == 0) lnTnyQtdMaximaPremio = lnTnyPremioMaior - lnTnyPremioMenor + 1;

    // The lower option is a single number unless the minimum count exceeds 1 or the configuration
    // flag is 1. In that case it runs from the lowest prize to the minimum count, so a minimum
    // count of 3 gives "1.3" listing 1, 2, 3.
    if (lnTnyQtdMinimaPremio <= 1 && configuracaoLocalidade.getBitMobileApenasPremioComPonto() != 1) {
      strPremioMenorVisualizacao = String.valueOf(lnTnyPremioMenor);
      strPremioMenor = String.valueOf(lnTnyPremioMenor);
      premiosMenor.add((int) lnTnyPremioMenor);
    } else {
      strPremioMenorVisualizacao = String.valueOf(lnTnyPremioMenor) + " ao " + String.valueOf(lnTnyQtdMinimaPremio);
      strPremioMenor = String.valueOf(lnTnyPremioMenor) + "." + String.valueOf(lnTnyQtdMinimaPremio);
      for (long i = lnTnyPremioMenor; i <= lnTnyQtdMinimaPremio; i++) {
        premiosMenor.add((int) i);
      }
    }

    // The upper option runs from the lowest prize to the maximum count, so limits 1 to 10 with no
    // maximum give "1.10" listing 1 to 10.
    strPremioMaiorVisualizacao = String.valueOf(lnTnyPremioMenor) + " ao " + lnTnyQtdMaximaPremio;
    strPremioMaior = String.valueOf(lnTnyPremioMenor) + "." + lnTnyQtdMaximaPremio;

    for (long i = lnTnyPremioMenor; i <= lnTnyQtdMaximaPremio; i++) {
      premiosMaior.add((int) i);
    }

    //Cria premio zera equivalente a definição do premio menor
    strPremioZeraVisualizacao = String.valueOf(lnTnyPremioMenor) + " ao 5";
    strPremioZera = String.valueOf(lnTnyPremioMenor) + ".5";
    // Always ends at 5, so a lowest prize above 5 leaves this list empty.
    for (long i = lnTnyPremioMenor; i <= 5; i++) {
      premiosZera.add((int) i);
    }

    // The seco option needs a highest prize and a maximum count of at least 5, plus non-blank seco
    // text. Stored text "a.b" yields the list a to b and a display such as "1ao3 e 1ao5", while a
    // single number yields a one-item list.
    if (lnTnyPremioMaior >= 5 && lnTnyQtdMaximaPremio >= 5 && (tipoJogo.getStrPremioSeco() != null && tipoJogo.getStrPremioSeco().trim().length() > 0)) {
      strPremioSecoVisualizacao = String.format("%s e %s", tipoJogo.getStrPremioSeco().replace(".", "ao"), "1ao5");
      strPremioSeco = tipoJogo.getStrPremioSeco();
      String limites[] = strPremioSeco.split("\\.");
      int i = Integer.parseInt(limites[0]);
      int f = limites.length > 1 ? Integer.parseInt(limites[1]) : i;

      for (; i <= f; i++) {
        premiosSeco.add(i);
      }
    }

    PremioValor zerJogoMenor = new PremioValor();
    PremioValor zerJogoMaior = new PremioValor();
    PremioValor zeraJogo = new PremioValor();
    PremioValor zerJogoSeco = new PremioValor();
    zerJogoSeco.setPremioSeco(true);

    // With a fixed value, every option carries that value and is marked fixed; otherwise no value
    // is set on them here.
    if (tipoJogo.getNumValorFixo() > 0) {
      zerJogoMenor.setPremio(strPremioMenor);
      zerJogoMenor.setListaPremios(premiosMenor);
      zerJogoMenor.setPremioVisualizacao(strPremioMenorVisualizacao);
      zerJogoMenor.setValor(tipoJogo.getNumValorFixo());
      zerJogoMenor.setValorFixo(true);

      zerJogoMaior.setPremio(strPremioMaior);
      zerJogoMaior.setListaPremios(premiosMaior);
      zerJogoMaior.setPremioVisualizacao(strPremioMaiorVisualizacao);
      zerJogoMaior.setValor(tipoJogo.getNumValorFixo());
      zerJogoMaior.setValorFixo(true);

      zeraJogo.setPremio(strPremioZera);
      zeraJogo.setListaPremios(premiosZera);
      zeraJogo.setPremioVisualizacao(strPremioZeraVisualizacao);
      zeraJogo.setValor(tipoJogo.getNumValorFixo());
      zeraJogo.setValorFixo(true);

      if (strPremioSecoVisualizacao.length() > 0) {
        zerJogoSeco.setPremio(strPremioSeco);
        zerJogoSeco.setListaPremios(premiosSeco);
        zerJogoSeco.setPremioVisualizacao(strPremioSecoVisualizacao);
        zerJogoSeco.setValor(tipoJogo.getNumValorFixo());
        zerJogoSeco.setValorFixo(true);
      }
    } else {
      zerJogoMenor.setPremio(strPremioMenor);
      zerJogoMenor.setListaPremios(premiosMenor);
      zerJogoMenor.setPremioVisualizacao(strPremioMenorVisualizacao);

      zerJogoMaior.setPremio(strPremioMaior);
      zerJogoMaior.setListaPremios(premiosMaior);
      zerJogoMaior.setPremioVisualizacao(strPremioMaiorVisualizacao);

      zeraJogo.setPremio(strPremioZera);
      zeraJogo.setListaPremios(premiosZera);
      zeraJogo.setPremioVisualizacao(strPremioZeraVisualizacao);

      if (strPremioSecoVisualizacao.length() > 0) {
        zerJogoSeco.setPremio(strPremioSeco);
        zerJogoSeco.setListaPremios(premiosSeco);
        zerJogoSeco.setPremioVisualizacao(strPremioSecoVisualizacao);
      }
    }

    premios.add(zerJogoMenor);

    // The option ending at 5 is offered only when the highest prize exceeds 5, its text differs
    // from the upper option's, and its count fits the count limits. With limits 1 to 10 and zero
    // counts, its 5 prizes lie within 1 and 10.
    if (lnTnyPremioMaior > 5 && !zeraJogo.getPremio().equals(zerJogoMaior.getPremio())
        && (lnTnyQtdMaximaPremio == 0 || lnTnyQtdMaximaPremio >= premiosZera.size())
        && (lnTnyQtdMinimaPremio == 0 || lnTnyQtdMinimaPremio <= premiosZera.size())) {
      boolean existCoverPremio = false;

      // At this point the list holds only the lower option, so the option ending at 5 is skipped
      // when the lower option already has the same number of prizes.
      for (PremioValor premioValor : premios) {
        if (premioValor.getListaPremios().size() == premiosZera.size()) {
          existCoverPremio = true;
          break;
        }
      }

      if (!existCoverPremio) premios.add(zeraJogo);
    }

    if (lnTnyPremioMaior != lnTnyQtdMinimaPremio)
      premios.add(zerJogoMaior);

    // Sorting before the seco option is appended keeps seco last. The example limits give "1",
    // "1.5", "1.10", ordered by prize count.
    sortPremios(premios);

    if (strPremioSecoVisualizacao.length() > 0 && !SportingApplication.getInstance().isSmartRed())
      premios.add(zerJogoSeco);

    return premios;
  }

  public static List<PremioValor> buildSuggestedPremios(TipoJogo tipoJogo) {
    List<TipoJogoPremioSugestao> tipoJogoPremios = SportingApplication.getInstance().getDatabase().getTipoJogoPremioSugestaoDao().queryBuilder()
        .where(TipoJogoPremioSugestaoDao.Properties.SntTipoJogo.eq(tipoJogo.getSntTipoJogo())).list();
    if (tipoJogoPremios != null && tipoJogoPremios.size() > 0) {
      List<PremioValor> premioValorSugestions = new ArrayList<>();
      for (TipoJogoPremioSugestao premioSugestion : tipoJogoPremios) {
        String premio = premioSugestion.getVchPremio();
        // An "a.b" suggestion becomes the range a to b shown as "a ao b", and a single number
        // becomes a one-item range. The fixed value is passed along with a flag that is true only
        // when it is above 0.
        String premios[] = premio.split("\\.");
        int i = Integer.parseInt(premios[0]);
        int f = premios.length > 1 ? Integer.parseInt(premios[1]) : i;
        PremioValor premioValor = new PremioValor(premioSugestion.getVchPremio().replace(".", " ao "), i, f, tipoJogo.getNumValorFixo(), tipoJogo.getNumValorFixo() > 0);
        premioValorSugestions.add(premioValor);
      }
      return premioValorSugestions;
    }
    // Null or no rows gives a new empty list.
    return new ArrayList<>();
  }

  public static List<PremioValor> buildFixedPremios(TipoJogo tipoJogo) {
    List<PremioValor> premios = new ArrayList<>();
    List<TipoJogoPremioFixo> premiosFixos = tipoJogo.getLstTipoJogoPremioFixo();
    List<Integer> premiosInteiros;

    for (TipoJogoPremioFixo tipoJogoPremioFixo : premiosFixos) {
      String strPremioVisualizacao;
      String splitPremios[];
      // Fixed prize text comes in three forms. "a/b" keeps its text for display, "a.b" is shown as
      // "a ao b", and a single number is the range from itself to itself. Each expands to every
      // integer between its two parts, so "2/4" gives 2, 3, 4.
      if (tipoJogoPremioFixo.getVchPremioFixo().contains("/")) {
        strPremioVisualizacao = tipoJogoPremioFixo.getVchPremioFixo();
        splitPremios = tipoJogoPremioFixo.getVchPremioFixo().split("/");
      } else if (tipoJogoPremioFixo.getVchPremioFixo().contains(".")) {
        strPremioVisualizacao = tipoJogoPremioFixo.getVchPremioFixo().replace(".", " ao ");
        splitPremios = tipoJogoPremioFixo.getVchPremioFixo().split("\\.");
      } else {
        strPremioVisualizacao = tipoJogoPremioFixo.getVchPremioFixo();
        splitPremios = new String[2];
        splitPremios[0] = tipoJogoPremioFixo.getVchPremioFixo();
        splitPremios[1] = tipoJogoPremioFixo.getVchPremioFixo();
      }

      PremioValor premioValor = new PremioValor();
      premiosInteiros = new ArrayList<>();

      premioValor.setPremio(tipoJogoPremioFixo.getVchPremioFixo());
      premioValor.setPremioVisualizacao(strPremioVisualizacao);
      premioValor.setPremioImpressao("");

      int iteradorPremios = Integer.parseInt(splitPremios[0]);
      int iteradorFim = Integer.parseInt(splitPremios[1]);

      premioValor.setSntFatorAdcional(tipoJogoPremioFixo.getSntFatorAdcional());
      premioValor.setBitMultQtdPremios(tipoJogo.getBitMultQtdPremios() == 1 ? true : false);

      while (iteradorPremios <= iteradorFim) {
        premiosInteiros.add(iteradorPremios);
        iteradorPremios++;
      }

      premioValor.setListaPremios(premiosInteiros);
      // valuePerBet divides by this count when the game type multiplies by prize count.
      premioValor.setQtdPremios(premiosInteiros.size());

      if (tipoJogoPremioFixo.getVchDescImpressao() != null && tipoJogoPremioFixo.getVchDescImpressao().length() > 0) {
        premioValor.setPremioImpressao(tipoJogoPremioFixo.getVchDescImpressao());
      }

      if (tipoJogo.getNumValorFixo() > 0) {
        premioValor.setValor(tipoJogo.getNumValorFixo());
        premioValor.setValorFixo(true);
      }

      premios.add(premioValor);
    }

    sortPremios(premios);

    long lnTnyPremioMenor = tipoJogo.getTnyPremioMenor();
    long lnTnyPremioMaior = tipoJogo.getTnyPremioMaior();
    long lnTnyQtdMaximaPremio = tipoJogo.getTnyQtdMaximaPremio();
    // Same zero default as buildCommonPremios: limits 1 to 10 with no maximum give 10.
    long qtdItensPremioZerao = lnTnyQtdMaximaPremio == 0 ? (lnTnyPremioMaior - lnTnyPremioMenor) + 1 : lnTnyQtdMaximaPremio;

    String strPremioSeco;
    String strPremioSecoVisualizacao;
    premiosInteiros = new ArrayList<>();

    // Same seco rule and display text as buildCommonPremios, built after the sort so it stays
    // last, and left out when isSmartRed is true.
    if (lnTnyPremioMaior >= 5 && qtdItensPremioZerao >= 5 && (tipoJogo.getStrPremioSeco() != null && tipoJogo.getStrPremioSeco().trim().length() > 0)) {
      strPremioSecoVisualizacao = String.format("%s e %s", tipoJogo.getStrPremioSeco().replace(".", "ao"), "1ao5");
      strPremioSeco = tipoJogo.getStrPremioSeco();

      String limites[] = strPremioSeco.split("\\.");
      int i = Integer.parseInt(limites[0]);
      int f = limites.length > 1 ? Integer.parseInt(limites[1]) : i;

      while (i <= f) {
        premiosInteiros.add(i);
        i++;
      }

      PremioValor premioValor = new PremioValor();

      premioValor.setPremioSeco(true);
      premioValor.setPremio(strPremioSeco);
      premioValor.setListaPremios(premiosInteiros);
      premioValor.setQtdPremios(premiosInteiros.size());
      premioValor.setPremioVisualizacao(strPremioSecoVisualizacao);

      if (tipoJogo.getNumValorFixo() > 0) {
        premioValor.setValor(tipoJogo.getNumValorFixo());
        premioValor.setValorFixo(true);
      }

      if (!SportingApplication.getInstance().isSmartRed()) {
        premios.add(premioValor);
      }
    }

    return premios;
  }

  private static int comparePremios(Object o1, Object o2) {
    PremioValor premio1 = (PremioValor) o1;
    PremioValor premio2 = (PremioValor) o2;

    // Options sort by number of prizes, then by prize text as a string, so among one-prize options
    // "10" comes before "2".
    Integer qtdPremios1 = premio1.getListaPremios().size();
    Integer qtdPremios2 = premio2.getListaPremios().size();
    int result = qtdPremios1.compareTo(qtdPremios2);

    return result != 0 ? result : premio1.getPremio().compareTo(premio2.getPremio());
  }

  public static boolean isValidPremio(TipoJogo tipoJogo, String premio) {
    // Empty text and any underscore are rejected first, and seco text is accepted without the
    // range checks.
    if (premio.length() == 0) {
      return false;
    }

    if (premio.contains("_")) {
      return false;
    }

    if (isPremioSeco(premio)) {
      return true;
    }

    // Spaces are removed and "ao" becomes ".", so "1 ao 5" is checked as "1.5".
    premio = premio.replaceAll("\\s", "").replace("ao", ".");

    long intPremioPositivo = 0;
    long lnTnyPremioMenor = tipoJogo.getTnyPremioMenor();
    long lnTnyPremioMaior = tipoJogo.getTnyPremioMaior();
    long lnTnyQtdMinimaPremio = tipoJogo.getTnyQtdMinimaPremio();
    long lnTnyQtdMaximaPremio = tipoJogo.getTnyQtdMaximaPremio();

    if (lnTnyQtdMinimaPremio == 0) lnTnyQtdMinimaPremio = (long) 1;
    if (lnTnyQtdMaximaPremio == 0) lnTnyQtdMaximaPremio = lnTnyPremioMaior - lnTnyPremioMenor + 1;

    if (premio.contains(".")) {
      String[] listPremio = premio.split("\\.");

      if (listPremio.length != 2 || listPremio[0].length() <= 0 || listPremio[1].length() <= 0) {
        return false;
      }

      long lnPremioMenor = Long.parseLong(listPremio[0].trim());
      long lnPremioMaior = Long.parseLong(listPremio[1].trim());

      if (lnPremioMenor > lnPremioMaior) {
        return false;
      }

      if (lnPremioMenor < lnTnyPremioMenor || lnPremioMenor > lnTnyPremioMaior) {
        return false;
      }

      if (lnPremioMaior < lnTnyPremioMenor || lnPremioMaior > lnTnyPremioMaior) {
        return false;
      }

      // A range must run low to high with both ends inside the prize limits, and its length must
      // fit the count limits; "1.5" counts 5. Non-numeric parts throw NumberFormatException from
      // parseLong.
      intPremioPositivo = (lnPremioMaior - lnPremioMenor) + 1;

      if (intPremioPositivo < lnTnyQtdMinimaPremio || intPremioPositivo > lnTnyQtdMaximaPremio) {
        return false;
      }
    } else if (premio.contains("-")) {
      // Empty parts, such as those from "-3" or "1--3", are skipped, while repeats and
      // out-of-limit numbers are rejected. "1-3-5" counts 3 prizes.
      String[] listPremio = premio.split("-");
      List<Long> premios = new ArrayList<>();

      for (String aListPremio : listPremio) {
        if (aListPremio.length() == 0) {
          continue;
        }

        long lnPremio = Long.parseLong(aListPremio.trim());
        if (lnPremio < lnTnyPremioMenor || lnPremio > lnTnyPremioMaior) {
          return false;
        }

        if (premios.contains(lnPremio)) {
          return false;
        }

        premios.add(lnPremio);
        intPremioPositivo++;
      }

      if (intPremioPositivo < lnTnyQtdMinimaPremio || intPremioPositivo > lnTnyQtdMaximaPremio) {
        return false;
      }
    } else {
      intPremioPositivo = Long.parseLong(premio.split("\\.")[0].trim());

      if (intPremioPositivo < lnTnyPremioMenor || intPremioPositivo > lnTnyPremioMaior) {
        return false;
      }

      // A single number counts as one prize, so the count limits must allow 1.
      if (1 < lnTnyQtdMinimaPremio || 1 > lnTnyQtdMaximaPremio) {
        return false;
      }
    }

    return true;
  }

  public static boolean hasFixedValue(TipoJogo tipoJogo, double valorFixo) {
    return !(valorFixo <= 0);
  }

  public static double valuePerBet(PremioValor premioValor, Aposta aposta, boolean fixedValue) {
    int multiplicador = 1;

    if (aposta.getTipoJogo().getBitMultQtdPremios() == 1) {
      multiplicador = premioValor.getQtdPremios();
    }

    // A fixed value is returned whole. Otherwise the value is divided by the multiplier and then
    // by the count of numbers bet, so 10 over 5 prizes and 2 numbers gives 1.
    return fixedValue ? premioValor.getValor() : (premioValor.getValor() / multiplicador) / aposta.getLstNumeros().size();
  }

  public static List<Integer> expandNumbers(String number) {
    List<Integer> numbers = new ArrayList<>();
    // "a.b" expands to a through b, so "3.6" gives 3, 4, 5, 6. Text containing "10" has each "10"
    // removed, its other characters read as digits and a single 10 appended last, so "10 3" gives
    // 3, 10. Any other text reads each non-space character as one digit.
    if (number.contains(".")) {
      String premios[] = number.split("\\.");
      int i = Integer.parseInt(premios[0]);
      int f = Integer.parseInt(premios[1]);
      while (i <= f) {
        numbers.add(i);
        i++;
      }
    } else if (number.contains("10")) {
      number = number.replace("10", "");
      for (int i = 0; i < number.length(); i++) {
        char n = number.charAt(i);
        if (n != ' ') {
          numbers.add(Integer.parseInt(String.valueOf(n)));
        }
      }
      numbers.add(10);
    } else {
      for (int i = 0; i < number.length(); i++) {
        char n = number.charAt(i);
        if (n != ' ') {
          numbers.add(Integer.parseInt(String.valueOf(n)));
        }
      }
    }

    return numbers;
  }

  public static void runDelayed(int ms, final Runnable runnable) {
    Handler handler = new Handler(Looper.getMainLooper());
    // The runnable runs on the main thread after ms milliseconds, whichever thread calls this.
    handler.postDelayed(() -> runNow(runnable), ms);
  }

  public static PremioValor buildPremioValor(TipoJogo tipoJogo, String premio, double val) {
    PremioValor premioValor = new PremioValor();
    // For seco text the prize list comes from the game type's stored seco text, and premio is kept
    // only for display.
    if (isPremioSeco(premio)) {
      List<Integer> premioSecoList = new ArrayList<>();
      String strPremioSeco = tipoJogo.getStrPremioSeco();
      String premios[] = strPremioSeco.split("\\.");
      int i = Integer.parseInt(premios[0]);
      int f = premios.length > 1 ? Integer.parseInt(premios[1]) : i;
      while (i <= f) {
        premioSecoList.add(i);
        i++;
      }
      premioValor.setPremioSeco(true);
      premioValor.setPremio(strPremioSeco);
      premioValor.setListaPremios(premioSecoList);
      premioValor.setQtdPremios(premioSecoList.size());
      premioValor.setPremioVisualizacao(premio);
    } else {
      // "ao" becomes ".", so "1ao5" gives 1 to 5, and "1-3-5" gives 1, 3, 5 stored as "135"; any
      // other text is read as one number.
      String premioSplit = premio.replace("ao", ".");
      premioValor.setPremio(premioSplit);
      premioValor.setPremioVisualizacao(premio);
      List<Integer> numeros = new ArrayList<>();
      if (premioSplit.contains(".")) {
        String premios[] = premioSplit.split("\\.");
        int i = Integer.parseInt(premios[0]);
        int f = Integer.parseInt(premios[1]);
        while (i <= f) {
          numeros.add(i);
          i++;
        }
      } else if (premioSplit.contains("-")) {
        String premios[] = premioSplit.split("-");
        for (String i : premios) {
          numeros.add(Integer.parseInt(i));
        }
        premioValor.setPremio(premioSplit.replace("-", ""));
      } else {
        String partes[] = premioSplit.split("\\.");
        numeros.add(Integer.parseInt(partes[0]));
      }
      premioValor.setListaPremios(numeros);
      premioValor.setQtdPremios(numeros.size());
    }

    if (tipoJogo.getNumValorFixo() > 0) {
      // When multiples of the fixed value are allowed, the entered value is kept and the multiple
      // count is truncated, so 10 over a fixed value of 3 gives 3. Without multiples, the fixed
      // value replaces the entered one.
      if (tipoJogo.getBitPermiteMultiploValorFixo() == 1) {
        premioValor.setValor(val);
        premioValor.setSntQtdMultiploValorFixo((int) (val / tipoJogo.getNumValorFixo()));
        premioValor.setValorPorAposta(tipoJogo.getNumValorFixo());
      } else {
        premioValor.setValor(tipoJogo.getNumValorFixo());
      }
      premioValor.setValorFixo(true);
    } else {
      premioValor.setValor(val);
    }
    return premioValor;
  }

  private static void runNow(final Runnable runnable) {
    runnable.run();
  }
}
