/*
 * Decides whether a bet number hits any cotada number for a game type, and returns the hits. The
 * entry points inspect the input and the type. A dotted number is read as a two-part range. A type
 * without a composition list is matched against its own cotadas, and a type with one is matched
 * against the cotadas of each type it lists. Cotadas come from the local database through
 * loadCotadas, and the type's inversion mode selects exact, permuted or containment matching over
 * fixed-width digit chunks. matchPlain replaces the type's stored cotada list, which matchDotted
 * later reads.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ApostaCotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCotacao;

import com.greendao.model.ApostaCotadaDao;
import com.greendao.model.TipoJogoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class BetMatcher {

  /**
   * Reads ApostaCotada rows whose SntTipoJogo equals the type's getSntTipoJogoExibicao value, not
   * its own id. With a draw list, each draw adds the rows whose TnyExtracao is 0 or that draw's
   * number; with null, only the 0 rows are read. An empty but non-null list runs no query and
   * returns empty, unlike null, and so does a null type.
   */
  private static List<NumeroCotacao> loadCotadas(TipoJogo type, List<Extracao> draws) {
    var result = new ArrayList<NumeroCotacao>();
    var db = SportingApplication.getInstance().getDatabase();
    if (type == null) return result;

    if (draws != null) {
      draws.forEach(draw -> {
        long typeId = type.getSntTipoJogoExibicao();
        var qb = db.getApostaCotadaDao().queryBuilder();

        List<ApostaCotada> cotadas = qb.where(ApostaCotadaDao.Properties.SntTipoJogo.eq(typeId),
            qb.or(ApostaCotadaDao.Properties.TnyExtracao.eq(0),
                ApostaCotadaDao.Properties.TnyExtracao.eq(draw.getTnyExtracao()))).list();

        if (cotadas != null && cotadas.size() > 0) {
          cotadas.forEach(b -> {
            // Keeps the first row seen for each strJogo, so a number found under 0 and under a
            // draw appears once, carrying that first row's payout values.
            if (result.stream().noneMatch(n -> Objects.equals(n.getNumero(), b.getStrJogo()))) {
              result.add(new NumeroCotacao(b.getStrJogo(), typeId, b.getNumValorPagoCotada(), b.getIntPercPagoCotada()));
            }
          });
        }
      });
    } else {
      long typeId = type.getSntTipoJogoExibicao();

      List<ApostaCotada> cotadas = db.getApostaCotadaDao().queryBuilder().where(
          ApostaCotadaDao.Properties.SntTipoJogo.eq(typeId),
          ApostaCotadaDao.Properties.TnyExtracao.eq(0)).list();

      if (cotadas != null && cotadas.size() > 0) {
        cotadas.forEach(b -> {
          if (result.stream().noneMatch(n -> Objects.equals(n.getNumero(), b.getStrJogo())))
            result.add(new NumeroCotacao(b.getStrJogo(), typeId, b.getNumValorPagoCotada(), b.getIntPercPagoCotada()));
        });
      }
    }


    return result;
  }

  /**
   * Nothing is tested unless the type already holds a non-empty cotada list, even though the plain
   * path reloads that list itself. A null from matchDotted, for input that does not split into
   * exactly two parts, counts as no match.
   */
  public static boolean hasMatch(TipoJogo type, String inputNumber, List<Extracao> draws) {
    boolean match = false;
    List<NumeroCotacao> getMatch = new ArrayList<NumeroCotacao>();

    // se tiver cotadas associadas
    if (type.getLstCotadas() != null && type.getLstCotadas().size() > 0) {
      // se o número tiver pontos
      if (inputNumber.contains("."))
        getMatch = matchDotted(type, inputNumber);

        // se não tiver composição
      else if (type.getLstComposicaoCotacao() == null || type.getLstComposicaoCotacao().size() == 0)
        getMatch = matchPlain(type, inputNumber, draws);

        // se tiver composição
      else
        getMatch = matchComposed(type, inputNumber, draws);
    }

    // se achou alguma cotada
    if (getMatch != null && getMatch.size() > 0)
      match = true;

    return match;
  }

  /**
   * Unlike hasMatch, this skips the stored-list check and sends a dotted number on a composed type
   * through matchComposed one part at a time. Hits are concatenated, so a cotada hit by two parts
   * appears twice. A dotted number on a plain type can return null.
   */
  public static List<NumeroCotacao> findMatches(TipoJogo type, String inputNumber, List<Extracao> draws) {
    List<NumeroCotacao> getMatch = new ArrayList<NumeroCotacao>();

    if (inputNumber.contains("."))
      if (type.getLstComposicaoCotacao() != null && type.getLstComposicaoCotacao().size() > 0) {
        String[] split = inputNumber.split("\\.");
        for (String test : split)
          getMatch.addAll(matchComposed(type, test, draws));
      } else getMatch = matchDotted(type, inputNumber);

    else if (type.getLstComposicaoCotacao() == null || type.getLstComposicaoCotacao().size() == 0)
      getMatch = matchPlain(type, inputNumber, draws);

      // se tiver composição
    else
      getMatch = matchComposed(type, inputNumber, draws);

    return getMatch;
  }

  /**
   * Treats "low.high" as an inclusive range and scans the type's stored cotadas without reloading
   * them. The classifySequence value picks inRange (0), inRepeatedRange (1) or matchSuffix (2);
   * any other value yields an empty list. "123." splits into one part, because split drops
   * trailing empty strings, and so returns null.
   */
  private static List<NumeroCotacao> matchDotted(TipoJogo type, String inputNumber) {
    List<NumeroCotacao> result = new ArrayList<NumeroCotacao>();
    int classification = CarocaSequence.classifySequence(inputNumber);
    String[] range = inputNumber.split("\\.");
    if (range.length != 2)
      return null;

    for (int i = 0; i < type.getLstCotadas().size(); i++) {
      NumeroCotacao nCotada = type.getLstCotadas().get(i);

      if (classification == 0) {
        if (inRange(range, nCotada)) {
          result.add(nCotada);
        }
      } else if (classification == 1) {
        if (inRepeatedRange(range, nCotada)) {
          result.add(nCotada);
        }
      } else if (classification == 2) {
        if (matchSuffix(range, nCotada)) {
          result.add(nCotada);
        }
      }
    }
    return result;
  }


  /**
   * For each id in the composition list, this loads that TipoJogo and its cotadas. It matches with
   * the outer type's inversion mode but with the composed type's chunk width and maximum length.
   * An id with no TipoJogo row gives null, loadCotadas returns empty for it, and the cotadas
   * guards skip it.
   */
  private static List<NumeroCotacao> matchComposed(TipoJogo type, String inputNumber, List<Extracao> draws) {
    List<NumeroCotacao> getMatch = new ArrayList<NumeroCotacao>();

    if (type.getLstComposicaoCotacao() != null && type.getLstComposicaoCotacao().size() > 0)
      for (Integer cotadaId : type.getLstComposicaoCotacao()) {

        int tipoJogoId = cotadaId;
        var tipoJogo = SportingApplication.getInstance().getDatabase().getTipoJogoDao().queryBuilder()
            .where(TipoJogoDao.Properties.SntTipoJogo.eq(tipoJogoId)).unique();

        List<NumeroCotacao> cotadas = loadCotadas(tipoJogo, draws);


        // se a inversão for normal...
        if (type.getTnyTipoInversao() == 0 && cotadas != null && cotadas.size() > 0) {

          // se o número for maior ou igual ao tamanho máximo do jogo, usa só os últimos dígitos
          if (inputNumber.length() >= tipoJogo.getTnyTamanhoMax()) {
            // Mode 0 keeps the last getTnyTamanhoMax characters and accepts any cotada found
            // inside them. Input "12345" with maximum 2 leaves "45", which matches "45" or "5" but
            // not "34".
            String digitos = inputNumber.substring((int) (inputNumber.length() - tipoJogo.getTnyTamanhoMax()));
            for (NumeroCotacao cotada : cotadas) {
              if (digitos.contains(cotada.getNumero())) {
                getMatch.add(cotada);
              }
            }

          } else {
            String digitos = inputNumber;
            for (NumeroCotacao cotada : cotadas) {
              if (digitos.contains(cotada.getNumero())) {
                getMatch.add(cotada);
              }
            }
          }
        } else if (type.getTnyTipoInversao() == 1 && cotadas != null && cotadas.size() > 0) {
          List<Integer> digitos = new ArrayList<Integer>();
          // Cuts the input into getTnyUnidade-wide chunks from the left and drops a shorter tail,
          // so "12345" with width 2 gives 12 and 34. Parsing turns "05" into 5. A width of 0
          // yields an empty substring, and parseInt throws on it.
          for (int i = 0, y = (int) tipoJogo.getTnyUnidade(); i <= inputNumber.length(); i += y) {
            if (i + y <= inputNumber.length())
              digitos.add(Integer.parseInt(inputNumber.substring(i, i + y)));
          }
          Collections.sort(digitos);

          for (NumeroCotacao cotada : cotadas) {
            List<Integer> aux = new ArrayList<Integer>();
            for (int i = 0, y = (int) tipoJogo.getTnyUnidade(); i <= cotada.getNumero().length(); i += y) {
              if (i + y <= cotada.getNumero().length())
                aux.add(Integer.parseInt(cotada.getNumero().substring(i, i + y)));
            }
            Collections.sort(aux);

            List<Integer> temp = new ArrayList<Integer>(digitos);
            // temp keeps the input chunks that occur in the cotada, with the input's repeat
            // counts. The size test and the joined-string test pass only when these equal the
            // cotada's chunks. With width 1 and input "1234", cotada "21" matches, while "22"
            // fails: temp is [2] against [2, 2].
            temp.retainAll(aux);
            if (aux.size() == temp.size()) {
              String a = "";
              for (Integer t : temp) {
                a += t;
              }
              String b = "";
              for (Integer t : aux) {
                b += t;
              }

              if (a.equals(b))
                getMatch.add(cotada);
            }
          }
        } else if (type.getTnyTipoInversao() == 2 && cotadas != null && cotadas.size() > 0) {
          List<Integer> digitos = new ArrayList<Integer>();
          for (int i = 0, y = (int) tipoJogo.getTnyUnidade(); i <= inputNumber.length(); i += y) {
            if (i + y <= inputNumber.length())
              digitos.add(Integer.parseInt(inputNumber.substring(i, i + y)));
          }
          Collections.sort(digitos);

          for (NumeroCotacao cotada : cotadas) {
            List<Integer> aux = new ArrayList<Integer>();
            for (int i = 0, y = (int) tipoJogo.getTnyUnidade(); i <= cotada.getNumero().length(); i += y) {
              if (i + y <= cotada.getNumero().length())
                aux.add(Integer.parseInt(cotada.getNumero().substring(i, i + y)));
            }
            Collections.sort(aux);
            // Mode 2 accepts a cotada whose chunks include every distinct input chunk, ignoring
            // repeat counts; input "11" matches cotada "12".
            if (aux.containsAll(digitos))
              getMatch.add(cotada);
          }
        }

      }

    return getMatch;
  }

  // pega a lista de cotadas do sistema e verifica se os
  // dígitos batem com a cotada. fazendo a inversão ou não.
  private static List<NumeroCotacao> matchPlain(TipoJogo type, String inputNumber, List<Extracao> draws) {
    int tipoInversao = (int) type.getTnyTipoInversao();
    List<NumeroCotacao> getMatch = new ArrayList<NumeroCotacao>();

    // Both branches reload the cotadas and overwrite the type's list, so later matchDotted calls
    // on the same object see this list.
    if (draws != null) {
      type.setLstCotadas(loadCotadas(type, draws));
    } else
      type.setLstCotadas(loadCotadas(type, null));

    // se a inversão for normal...
    if (tipoInversao == 0)
      for (NumeroCotacao cotada : type.getLstCotadas()) {
        if (inputNumber.equals(cotada.getNumero())) {
          getMatch.add(cotada);
        }
      }

      // se for inversão
      // ex.: 005 -> 005-050-500
    else if (tipoInversao == 1) {
      boolean digitoDuploContem = false;

      // separa os dígitos
      List<Integer> digitos = new ArrayList<Integer>();
      for (int i = 0, y = (int) type.getTnyUnidade(); i <= inputNumber.length(); i += y) {
        if (i + y <= inputNumber.length())
          digitos.add(Integer.parseInt(inputNumber.substring(i, i + y)));
      }
      Collections.sort(digitos);

      for (NumeroCotacao cotada : type.getLstCotadas()) {
        List<Integer> aux = new ArrayList<Integer>();
        for (int i = 0, y = (int) type.getTnyUnidade(); i <= cotada.getNumero().length(); i += y) {
          if (i + y <= cotada.getNumero().length())
            aux.add(Integer.parseInt(cotada.getNumero().substring(i, i + y)));
        }

        Collections.sort(aux);
        digitoDuploContem = false;

        // Both branches require every chunk value of the cotada to occur in the input at least as
        // often as in the cotada. With width 1 and input "005", cotadas "050" and "05" match, but
        // "055" fails, because 5 occurs once in the input.
        if (aux.containsAll(digitos) && digitos.containsAll(aux)) {
          digitoDuploContem = true;
          for (int num : digitos) {
            int inputFreq = Collections.frequency(digitos, num);
            int aux2Freq = Collections.frequency(aux, num);
            if (inputFreq >= aux2Freq)
              digitoDuploContem = true;
            else {
              digitoDuploContem = false;
              break;
            }
          }
        } else if (digitos.containsAll(aux)) {
          digitoDuploContem = true;
          for (int num : aux) {
            int inputFreq = Collections.frequency(digitos, num);
            int aux2Freq = Collections.frequency(aux, num);
            if (inputFreq >= aux2Freq)
              digitoDuploContem = true;
            else {
              digitoDuploContem = false;
              break;
            }
          }
        }

        if (digitoDuploContem)
          getMatch.add(cotada);
      }
    }

    // se for inversão parcial: a cotada contém todos os dígitos do número
    else if (tipoInversao == 2) {
      // separa os dígitos
      List<Integer> digitos = new ArrayList<Integer>();
      for (int i = 0, y = (int) type.getTnyUnidade(); i <= inputNumber.length(); i += y) {
        if (i + y <= inputNumber.length())
          digitos.add(Integer.parseInt(inputNumber.substring(i, i + y)));
      }
      Collections.sort(digitos);

      for (NumeroCotacao cotada : type.getLstCotadas()) {
        List<Integer> aux = new ArrayList<Integer>();
        for (int i = 0, y = (int) type.getTnyUnidade(); i <= cotada.getNumero().length(); i += y) {
          if (i + y <= cotada.getNumero().length())
            aux.add(Integer.parseInt(cotada.getNumero().substring(i, i + y)));
        }
        Collections.sort(aux);

        if (aux.containsAll(digitos))
          getMatch.add(cotada);
      }
    }

    return getMatch;
  }

  /**
   * Passes only a cotada whose characters all equal its first one and whose value lies within the
   * bounds inclusive. Range "400.555" accepts "444" but rejects "445" and "333".
   */
  private static boolean inRepeatedRange(String[] cotadas, NumeroCotacao nCotada) {
    boolean isTrue = false;
    String strNCotada = nCotada.getNumero();
    // 400.555 400.564 555.432 444.556 777.123

    boolean isSameNumber = true;
    for (int i = 1; i < nCotada.getNumero().length(); i++) {
      if (strNCotada.toCharArray()[0] == strNCotada.toCharArray()[i])
        isSameNumber = true;
      else {
        isSameNumber = false;
        break;
      }
    }

    if (isSameNumber) {
      int numFromAttempt = Integer.parseInt(strNCotada);
      if (!(Integer.parseInt(cotadas[0]) > numFromAttempt ||
          numFromAttempt > Integer.parseInt(cotadas[1])))
        isTrue = true;
    }

    return isTrue;
  }

  private static boolean matchSuffix(String[] cotadas, NumeroCotacao nCotada) {
    boolean isTrue = false;
    int encontrados = 0;
    // Counts the trailing characters the two bounds share, comparing each index of the first bound
    // with the same index of the second. The count is a true suffix only when both bounds have the
    // same length.
    for (int index = cotadas[0].length() - 1; index >= 0; index--) {
      if (cotadas[0].toCharArray()[index] == cotadas[1].toCharArray()[index]) {
        encontrados++;
      } else
        break;
    }

    // For "100.190" only the final 0 is shared, so "150" passes and "155" fails. When nothing is
    // shared, the suffix is empty and only the range test remains.
    String lastDigitsFrom = cotadas[0].substring(cotadas[0].length() - encontrados);

    String numberLastDigits = nCotada.getNumero().substring(nCotada.getNumero().length() - encontrados);
    if (numberLastDigits.equals(lastDigitsFrom)) {
      int numFromAttempt = Integer.parseInt(nCotada.getNumero());
      if (!(Integer.parseInt(cotadas[0]) > numFromAttempt ||
          numFromAttempt > Integer.parseInt(cotadas[1])))
        isTrue = true;

    }

    return isTrue;
  }

  /**
   * This is an inclusive range on parsed integers. If the first bound exceeds the second, nothing
   * matches, and a non-numeric value throws NumberFormatException.
   */
  private  static  boolean inRange(String[] cotadas,  NumeroCotacao nCotada) {
    boolean isTrue = false;
    int numFromAttempt = Integer.parseInt(nCotada.getNumero());
    if (!(Integer.parseInt(cotadas[0]) > numFromAttempt ||
        numFromAttempt > Integer.parseInt(cotadas[1])))
      isTrue = true;

    return isTrue;
  }
}
