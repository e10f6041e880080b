/*
 * Classifies a range written as two digit strings joined by a dot and counts the numbers it
 * covers. classifySequence picks a type code from digit comparisons and two flags on the single
 * ConfiguracaoLocalidade row, read again on each call. countSequence and carocaLabel branch on
 * that code. For the stepped types, expandSequence walks from the first number to the second by a
 * fixed increment, and nextSequenceValue keeps leading zeros along the way.
 */
package app.betting3;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CarocaSequence {
    public static String carocaLabel(String partida) {
        if (!partida.contains(".")) {
            return "";
        }
        ConfiguracaoLocalidade config = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
        partida.split("\\.");
        if (config.getBitCarroca() == 1) {
            int tipoExpressao = classifySequence(partida);
            // The negated test holds only for type 4 with equal last digits, since type 4 already
            // excludes 0 and 2. "1205.1505" yields "[4]", while "1201.1209" is type 4 but yields
            // an empty string.
            if (!(tipoExpressao == 0 || tipoExpressao == 2 || tipoExpressao != 4 || !isCarocaLastDigitEqual(partida))) {
                return String.format("[%s]", Integer.valueOf(countSequence(partida)));
            }
        }
        return "";
    }

    /**
     * Returns the step between caroca numbers, or 0 when no mirrored shape matches. With four
     * digits, shared outer digits and changing middle pairs give 110 (1221.1551), while changing
     * outer digits and a shared middle pair give 1001 (1221.3223). Other lengths use indexes 0 to
     * 2, so 121.151 gives 10 and 121.323 gives 101.
     */
    private static int carocaPattern(String str) {
        int padrao = 0;
        String[] x = str.split("\\.");
        char[] a = x[0].toCharArray();
        char[] b = x[1].toCharArray();
        if (a.length == 4) {
            if (a[0] == a[3] && b[0] == b[3]) {
                if (a[0] == b[3]) {
                    if (a[1] != b[1] && a[1] == a[2] && b[1] == b[2]) {
                        padrao = 110;
                    }
                } else if (a[1] == a[2] && a[1] == b[1] && a[2] == b[2]) {
                    padrao = 1001;
                }
            }
        } else if (a[0] == a[2] && b[0] == b[2]) {
            if (a[0] != b[2] || a[1] == b[1]) {
                if (a[0] != b[2] && a[1] == b[1]) {
                    padrao = 101;
                }
            } else {
                padrao = 10;
            }
        }
        return padrao;
    }

    /**
     * Lists the numbers from the first to the second. Type 4 steps by the place value of its one
     * differing digit, computed as ten to the power of the difference's length minus one. For
     * 1205.1505 the difference is 300, so it steps by 100 through 1205, 1305, 1405 and 1505. If
     * the second number is not larger, only the first is listed.
     */
    public static List<String> expandSequence(String partida, int tipoExpressao) {
        String[] nPartida = partida.split("\\.");
        List<String> lista = new ArrayList<>();
        if (tipoExpressao == 4) {
            String strDiferenca = String.valueOf(Integer.parseInt(nPartida[1]) - Integer.parseInt(nPartida[0]));
            int increment = (int) Math.pow(10.0d, strDiferenca.length() - 1);
            lista.add(nPartida[0]);
            String strAtual = nPartida[0];
            int m = Integer.parseInt(nPartida[0]);
            int n = Integer.parseInt(nPartida[1]);
            while (m < n) {
                strAtual = nextSequenceValue(strAtual, increment);
                lista.add(strAtual);
                m = Integer.parseInt(strAtual);
            }
        } else {
            int incremento = carocaPattern(partida);
            lista.add(nPartida[0]);
            String strAtual = nPartida[0];
            int j = Integer.parseInt(nPartida[0]);
            int k = Integer.parseInt(nPartida[1]);
            while (j < k) {
                strAtual = nextSequenceValue(strAtual, incremento);
                lista.add(strAtual);
                j = Integer.parseInt(strAtual);
            }
        }
        return lista;
    }

    /**
     * A plain number counts as 1. With caroca mode off, type 0 is a straight range, so 100.150
     * gives 51. Types 1 and 2 use only the first digits, so 111.555 typed 1 gives 5. Other types
     * count the expanded list.
     */
    public static int countSequence(String partida) {
        int inicio;
        int qtde;
        if (!partida.contains(".")) {
            return 1;
        }
        int tipoExpressao = classifySequence(partida);
        String[] nPartida = partida.split("\\.");
        if (tipoExpressao == 0) {
            return (Integer.parseInt(nPartida[1]) - Integer.parseInt(nPartida[0])) + 1;
        }
        if (tipoExpressao == 1) {
            String primeiroDigito = String.valueOf(nPartida[0].toCharArray()[0]);
            qtde = Integer.parseInt(String.valueOf(nPartida[1].toCharArray()[0]));
            inicio = Integer.parseInt(primeiroDigito);
        } else if (tipoExpressao == 2) {
            String primeiroDigito = String.valueOf(nPartida[0].toCharArray()[0]);
            qtde = Integer.parseInt(String.valueOf(nPartida[1].toCharArray()[0]));
            inicio = Integer.parseInt(primeiroDigito);
        } else {
            return expandSequence(partida, tipoExpressao).size();
        }
        return (qtde - inicio) + 1;
    }

    /**
     * Order decides the result. In caroca mode only, one differing digit gives 4, and two
     * differing digits in a shape carocaPattern accepts give 5. After that, 1 is returned when
     * both numbers repeat one digit and the unit flag is 0, and 2 when only the leading digit
     * differs and the unit flag is not 1. Everything else is 0.
     */
    public static int classifySequence(String partida) {
        int zeroedRepPos = 0;
        int repeatPos = 0;
        ConfiguracaoLocalidade config = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
        String[] x = partida.split("\\.");
        if (config.getBitCarroca() == 1) {
            for (int i = x[0].length() - 1; i >= 0; i--) {
                if (x[0].toCharArray()[i] == x[1].toCharArray()[i]) {
                    repeatPos++;
                }
            }
            if (x[0].length() - repeatPos == 1) {
                return 4;
            }
            if (x[0].length() - repeatPos == 2) {
                char[] a2 = x[0].toCharArray();
                char[] b2 = x[1].toCharArray();
                // These checks match carocaPattern, so any type 5 range has a nonzero step in
                // expandSequence.
                if (a2.length == 4 || a2.length == 3) {
                    if (a2.length == 4) {
                        if (a2[0] == a2[3] && b2[0] == b2[3]) {
                            if (a2[0] == b2[3]) {
                                if (a2[1] != b2[1] && a2[1] == a2[2] && b2[1] == b2[2]) {
                                    return 5;
                                }
                            } else if (a2[1] == a2[2] && a2[1] == b2[1] && a2[2] == b2[2]) {
                                return 5;
                            }
                        }
                    } else if (a2[0] == a2[2] && b2[0] == b2[2]) {
                        if (a2[0] == b2[2] && a2[1] != b2[1]) {
                            return 5;
                        }
                        if (a2[0] != b2[2] && a2[1] == b2[1]) {
                            return 5;
                        }
                    }
                }
            }
        }
        // Both numbers made of a single repeated digit
        int pos = 1;
        while (pos < x[0].length() && x[0].toCharArray()[0] == x[0].toCharArray()[pos] && x[1].toCharArray()[0] == x[1].toCharArray()[pos]) {
            pos++;
        }
        boolean unidade = pos >= x[0].length();
        if (unidade && config.getBitCalculaSequenciaUnidade() == 0) {
            return 1;
        }
        // Counts matching digits from the right up to the first mismatch, so 1000.3000 gives 3,
        // which is its length minus one.
        for (int k = x[0].length() - 1; k >= 0 && x[0].toCharArray()[k] == x[1].toCharArray()[k]; k--) {
            zeroedRepPos++;
        }
        if (zeroedRepPos != x[0].length() - 1 || config.getBitCalculaSequenciaUnidade() == 1) {
            return 0;
        }
        return 2;
    }

    private static boolean isCarocaLastDigitEqual(String str) {
        String[] x = str.split("\\.");
        int last = x[0].toCharArray().length - 1;
        return x[0].toCharArray()[last] == x[1].toCharArray()[last];
    }

    /**
     * Adds the increment while keeping leading zeros: "0205" parses to 205, stripping "205" from
     * the end leaves "0", and the result is "0305".
     */
    private static String nextSequenceValue(String current, int increment) {
        int next = Integer.parseInt(current);
        return StringUtils.removeEnd(current, String.valueOf(next)) + (next + increment);
    }
}
