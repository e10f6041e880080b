/*
 * Prices, validates and formats betting tickets (pules) from Aposta objects, their game-type
 * settings (TipoJogo) and the locality configuration read through SportingApplication's database.
 * Per-number factors come from computeFactor, which combines a fixed factor, an inversion-table
 * lookup in tableFactor and a prize-specific factor. computeBetValue, scaleValue and
 * computeUnitValue multiply or divide a prize value by those factors, by prize counts and by
 * composition counts. groupBetsIntoTickets regroups raw bets by input index and grouping into new
 * Aposta objects, and buildPrizeVisualizationText then writes display text back onto those objects
 * and their prizes. Most methods expect a locality configuration row to exist.
 */
package app.betting3;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Extracao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoRepeticao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCota;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCotacao;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroInput;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroPremioValor;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.PremioValor;

import com.google.gson.Gson;
import com.greendao.model.ExtracaoDao;
import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoRepeticaoDao;

import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;
import betting.LookupTables;
import org.apache.commons.lang3.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Holds only static methods and no fields, so no state is kept between calls; every value comes
 * from the arguments or from the database session.
 */
final public class BetDescriber {
    /**
     * Returned by classifyPuleValue; the limits are tested from the blocking limit down, so a
     * value above several limits gets the most severe level.
     */
    static public enum PuleValueLevel {
        VALOR_ELEVADO,
        VALOR_MAX_PULE,
        VALOR_BLOQUEIO_PULE,
        VALOR_OK,
    }

    /**
     * Splits on separador as a regular expression (String.split), maps each part to its two-digit
     * group and joins back with separador taken literally: "01-05-00" with "-" gives "01-02-25".
     * An empty part stays empty.
     */
    public static String agruparGruposNumeros(String numeros, String separador) {
        String[] partes = numeros.split(separador);
        for (int i = 0; i < partes.length; i++) {
            partes[i] = agrupandoGrupoNumeros(partes[i]);
        }
        return TextUtils.join(separador, partes);
    }

    /**
     * Returns false when the amount is blocked or needs a password that has not been confirmed.
     * The matching callbacks are posted to the main looper, so they run after this method returns.
     * With limits elevated 100, max 500 and block 1000: 300 is VALOR_ELEVADO but fails numValor >=
     * 500, so the result is true; 700 with the password flag on and unconfirmed posts
     * eventoMaxPule and gives false; 1200 posts eventoBloqueioPule and, under the same flag, also
     * eventoMaxPule.
     */
    public static boolean checkPuleAmount(double numValor, boolean senhaValorElevadoConfirmada, final Runnable eventoValorElevado, final Runnable eventoMaxPule, final Runnable eventoBloqueioPule) {
        // loadAll().get(0) needs at least one configuration row; classifyPuleValue loads the
        // configuration again on its own.
        ConfiguracaoLocalidade configLoc = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);

        PuleValueLevel valueLevel = classifyPuleValue(numValor);
        boolean result = true;
        if (valueLevel != PuleValueLevel.VALOR_OK) {
            if (valueLevel == PuleValueLevel.VALOR_BLOQUEIO_PULE) {
                new Handler(Looper.getMainLooper()).post(eventoBloqueioPule);
                result = false;
            }
            // This test uses >= against the maximum while classification uses >, so an amount
            // exactly equal to the maximum is VALOR_ELEVADO and still reaches this branch, posting
            // eventoValorElevado.
            if (configLoc.getBitExigirSenhaPuleValorElevado() == 1L && !senhaValorElevadoConfirmada && numValor >= configLoc.getNumValorMaxPule()) {
                if (valueLevel == PuleValueLevel.VALOR_ELEVADO) {
                    new Handler(Looper.getMainLooper()).post(eventoValorElevado);
                } else {
                    new Handler(Looper.getMainLooper()).post(eventoMaxPule);
                }
                result = false;
            }
        }
        return result;
    }

    /**
     * Comparisons are strict, so a value equal to a limit falls into the level below it: with a
     * maximum of 500 and an elevated limit of 100, 500 is VALOR_ELEVADO, not VALOR_MAX_PULE.
     */
    public static PuleValueLevel classifyPuleValue(double value) {
        PuleValueLevel result = PuleValueLevel.VALOR_OK;
        // queryBuilder().unique() expects a single configuration row.
        ConfiguracaoLocalidade configLoc = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
        if (value > configLoc.getNumValorBloqueio()) {
            result = PuleValueLevel.VALOR_BLOQUEIO_PULE;
        } else if (value > configLoc.getNumValorMaxPule()) {
            result = PuleValueLevel.VALOR_MAX_PULE;
        } else if (value > configLoc.getNumValorElevadoPule()) {
            result = PuleValueLevel.VALOR_ELEVADO;
        }
        return result;
    }

    /**
     * Reads three formats. "a.b" is an inclusive range ("3.6" gives 3, 4, 5, 6; a start above the
     * end gives an empty list). Otherwise each non-space character is one digit, except that every
     * "10" is removed first and a single 10 is appended at the end ("2510" gives 2, 5, 10). Any
     * other character throws NumberFormatException.
     */
    public static List<Integer> parseNumbers(String numero) {
        List<Integer> result = new ArrayList<>();
        if (numero.contains(".")) {
            String[] seq = numero.split("\\.");
            for (int i = Integer.parseInt(seq[0]); i <= Integer.parseInt(seq[1]); i++) {
                result.add(i);
            }
        } else if (numero.contains("10")) {
            numero = numero.replace("10", "");
            for (int i = 0; i < numero.length(); i++) {
                char num = numero.charAt(i);
                if (num != ' ') {
                    result.add(Integer.parseInt(String.valueOf(num)));
                }
            }
            result.add(10);
        } else {
            for (int i = 0; i < numero.length(); i++) {
                char num = numero.charAt(i);
                if (num != ' ') {
                    int ii = Integer.parseInt(String.valueOf(num));
                    result.add(ii);
                }
            }
        }
        return result;
    }

    /**
     * True only when date falls strictly between today's start and end billing times, each read as
     * "HH:mm". Both limits take the current day from Calendar.getInstance(), so a date on another
     * day is measured against today's window. A window whose start is later than its end matches
     * nothing. A missing configuration row or a malformed time string is caught and gives false.
     */
    public static boolean inBillingHour(Date date) {
        boolean result = false;
        try {
            ConfiguracaoLocalidade cl = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
            Calendar dateInicial = Calendar.getInstance();
            dateInicial.set(Calendar.HOUR_OF_DAY, Integer.parseInt(cl.getStrHoraCobrancaInicialJI().split(":")[0]));
            dateInicial.set(Calendar.MINUTE, Integer.parseInt(cl.getStrHoraCobrancaInicialJI().split(":")[1]));
            dateInicial.set(Calendar.SECOND, 0);
            dateInicial.set(Calendar.MILLISECOND, 0);

            Calendar dateFinal = Calendar.getInstance();
            dateFinal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(cl.getStrHoraCobrancaFinalJI().split(":")[0]));
            dateFinal.set(Calendar.MINUTE, Integer.parseInt(cl.getStrHoraCobrancaFinalJI().split(":")[1]));
            dateFinal.set(Calendar.SECOND, 0);
            dateFinal.set(Calendar.MILLISECOND, 0);

            Calendar sysDate = Calendar.getInstance();
            sysDate.setTime(date);
            // after and before are strict, so a date exactly on the start or end minute is outside
            // the window.
            if (sysDate.after(dateInicial) && sysDate.before(dateFinal)) {
                result = true;
            }
        } catch (Exception ex) {

        }
        return result;
    }

    // converte o número no seu grupo de quatro (0 pertence ao grupo 25)
    private static String agrupandoGrupoNumeros(String n) {
        // The group is ((numero - 1) / 4) + 1 padded to two digits: 1 to 4 give "01", 13 gives
        // "04", 97 to 100 give "25". An empty string returns "" and a non-numeric one throws.
        String result = "";
        if (n.length() > 0) {
            int numero = Integer.parseInt(n);
            if (numero == 0) {
                result = "25";
            } else {
                result = StringUtils.leftPad(String.valueOf(((numero - 1) / 4) + 1), 2, '0');
            }
        }
        return result;
    }

    /**
     * Cuts numero into chunks of tnyUnidade characters joined by chrSeparador: "1234" with unit 2
     * and "-" gives "12-34", and "12345" gives "12-34-5". A blank separator returns numero
     * unchanged; a non-blank separator with a unit of 0 or less returns "".
     */
    public static String applySeparator(String numero, TipoJogo tj) {
        String resultado = numero;
        if (tj.getChrSeparador().trim().length() > 0) {
            resultado = "";
            int intervalo = (int) tj.getTnyUnidade();
            boolean separar = true;
            if (intervalo > 0) {
                for (int i = 0; i < numero.length(); i += intervalo) {
                    if (i + intervalo <= numero.length()) {
                        resultado += numero.substring(i, i + intervalo) + tj.getChrSeparador();
                    } else {
                        resultado += numero.substring(i);
                        separar = false;
                    }
                }
                // Only full chunks leave a trailing separator, and cutting one character removes
                // it when the separator is one character long. An empty numero reaches
                // substring(0, -1) here and throws.
                if (separar) {
                    resultado = resultado.substring(0, resultado.length() - 1);
                }
            }
        }
        return resultado;
    }

    /** Strips the leading zeros of a number and keeps any marker after its digits: "007C" gives "7C". */
    public static String semZerosEsquerda(String valor) {
        // The lookahead needs a digit after the zeros, so "000" keeps its last zero and becomes
        // "0".
        return valor.replaceFirst("^0+(?=\\d)", "");
    }

    /**
     * Reads lngUltimaPule from the first MitsConfig row; an empty table makes get(0) throw.
     */
    public static long lastPuleTime() {
        MitsConfig mitsConfig = SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0);
        return mitsConfig.getLngUltimaPule();
    }

    /**
     * Returns the print description of the first fixed prize whose code equals premio, or "" when
     * the list is null or nothing matches; groupBetsIntoTickets uses it to fill premioImpressao.
     */
    public static String findPrizeDescription(String premio, TipoJogo tj) {
        String result = "";
        if (tj.getLstTipoJogoPremioFixo() != null) {
            for (TipoJogoPremioFixo tjpx : tj.getLstTipoJogoPremioFixo()) {
                if (tjpx.getVchPremioFixo().equals(premio)) {
                    result = tjpx.getVchDescImpressao();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Matches the display code SntTipoJogoExibicao, whereas computeBetValue looks components up by
     * SntTipoJogo; callers here pass a bet's parent game code.
     */
    private static TipoJogo findTipoJogo(int sntTipoJogo) {
        return SportingApplication.getInstance().getDatabase().getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.SntTipoJogoExibicao.eq(sntTipoJogo)).unique();
    }

    /**
     * 1 unless the game multiplies by prize count; then a prize "1.5" gives 5.
     */
    public static int countPrizeMultiplier(TipoJogo tj, PremioValor prz) {
        int multiplier = 1;
        if (tj.getBitMultQtdPremios() == 1) {
            multiplier = countPrizes(prz);
        }
        return multiplier;
    }

    /**
     * Counts entries of listaPremios inside [tnyPremioMenor, tnyPremioMaior] inclusive: prizes 1
     * to 5 with limits 1 and 3 give 3. The count can be 0, which zeroes that component's term in
     * computeBetValue; games that do not multiply by prize count give 1.
     */
    private static int countPrizesInRange(TipoJogo tj, PremioValor prz) {
        int count = 1;
        if (tj.getBitMultQtdPremios() == 1) {
            List<Integer> lst = prz.getListaPremios();
            count = 0;
            for (int i = 0; i < lst.size(); i++) {
                if (lst.get(i) <= tj.getTnyPremioMaior() && lst.get(i) >= tj.getTnyPremioMenor()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * computeFactor is truncated to int before multiplying (2.5 becomes 2); the sequence factor
     * applies only to ranges containing "." and only when the game multiplies by sequence.
     */
    public static int countCombinations(Aposta ap, String n, PremioValor prz) {
        int factor = (int) computeFactor(ap.getTipoJogo(), n, prz);
        int sequence = (ap.getTipoJogo().getBitMultQtdSequencia() == 1L && n.contains(".")) ? sequenceFactor(ap, n) : 1;
        return factor * sequence;
    }

    /**
     * Precedence: a range in premio ("1.5" gives 5), then a positive qtdPremios, then the numeric
     * parts of premioVisualizacao. The last case splits on "-" and keeps parts that are digits
     * after trimming, so "1-5 - 2,50" gives 2 because "2,50" is dropped. When none of these
     * applies the count is 0.
     */
    public static int countPrizes(PremioValor prz) {
        List<String> prizes = new ArrayList<>();
        if (prz.getPremio().contains(".")) {
            String[] seq = prz.getPremio().split("\\.");
            for (int i = Integer.parseInt(seq[0]); i <= Integer.parseInt(seq[1]); i++) {
                prizes.add(String.valueOf(i));
            }
        } else if (prz.getQtdPremios() > 0) {
            return prz.getQtdPremios();
        } else if (prz.getPremioVisualizacao() != null) {
            if (prz.getPremioVisualizacao().contains("-")) {
                prizes = Arrays.asList(prz.getPremioVisualizacao().split("\\-"));
            } else {
                prizes.add(prz.getPremioVisualizacao());
            }
            prizes = ListFunctions.filter(prizes, y -> isNumericPart(y));
        }
        return prizes.size();
    }

    /**
     * Trimming lets parts such as "5 " from "1-5 - 2,50" count as numeric.
     */
    private static boolean isNumericPart(String s) {
        return TextUtils.isDigitsOnly(s.trim());
    }

    /**
     * Counts numbers in the formats parseNumbers reads, plus "-"-separated lists, without parsing
     * them: "1.5" gives 5, "1-3-4" gives 3, "2510" gives 3, "1 2 5" gives 3. Non-digit characters
     * are counted too rather than rejected.
     */
    public static int countNumbers(String n) {
        List<String> result = new ArrayList<>();
        if (n.contains(".")) {
            String[] seq = n.split("\\.");
            for (int i = Integer.parseInt(seq[0]); i <= Integer.parseInt(seq[1]); i++) {
                result.add(String.valueOf(i));
            }
        } else if (n.contains("-")) {
            result = Arrays.asList(n.split("\\-"));
        } else if (n.contains("10")) {
            n = n.replace("10", "");
            for (int i = 0; i < n.length(); i++) {
                char numero = n.charAt(i);
                if (numero != ' ') {
                    result.add(String.valueOf(numero));
                }
            }
            result.add("10");
        } else {
            for (int i = 0; i < n.length(); i++) {
                char num = n.charAt(i);
                if (num != ' ') {
                    result.add(String.valueOf(num));
                }
            }
        }
        return result.size();
    }

    /**
     * 1 for games that do not multiply by sequence; otherwise the count from
     * CarocaSequence.countSequence.
     */
    public static int sequenceFactor(Aposta ap, String n) {
        int factor = 1;
        if (ap.getTipoJogo().getBitMultQtdSequencia() == 1L) {
            factor = CarocaSequence.countSequence(n);
        }
        return factor;
    }

    /**
     * When the locality enables recalculation (bitRecalculoInvComb > 0) and the game has an
     * inversion table or n is a sequence range, the bet is flagged as recalculated as a side
     * effect, and ranges also multiply by sequenceFactor. Without recalculation only computeFactor
     * is used.
     */
    private static double computeNumberValue(Aposta ap, PremioValor prz, String n) {
        double result = 0;
        ConfiguracaoLocalidade cl = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
        int invtb = (int) ap.getTipoJogo().getSntIDTabelaInversao();
        if (cl.getBitRecalculoInvComb() > 0) {
            if (invtb > 0 || (ap.getTipoJogo().getBitMultQtdSequencia() == 1 && n.contains("."))) {
                ap.setValorRecalculado(true);
            }
            if (ap.getTipoJogo().getBitMultQtdSequencia() == 1 && n.contains(".")) {
                result = sequenceFactor(ap, n) * computeFactor(ap.getTipoJogo(), n, prz);
            } else {
                result = computeFactor(ap.getTipoJogo(), n, prz);
            }
        } else {
            result = computeFactor(ap.getTipoJogo(), n, prz);
        }
        return result;
    }

    /**
     * For bitT bets the per-number values are added into an int, and the compound += truncates
     * after each addition: values 2.5 and 2.5 give 2, then 4. Other bets count their numbers.
     * computeUnitValue divides by this, so an empty list gives a zero divisor there and an
     * Infinity or NaN result rather than an exception.
     */
    public static int countBetNumbers(Aposta ap, PremioValor prz) {
        int result = 0;
        if (ap.getBitT() == 1) {
            for (String n : ap.getLstNumeros()) {
                result += computeNumberValue(ap, prz, n);
            }
        } else {
            result = ap.getLstNumeros().size();
        }
        return result;
    }

    /**
     * The incoming result is replaced on both branches. Setting an empty composition list when it
     * is null is a lasting change to the shared TipoJogo, and it also lets computeFactor use
     * sntFatorFixo, which needs both the composite and composition lists non-null and empty.
     */
    public static double computeBetValue(Aposta ap, double result, PremioValor prz, String n) {
        if (ap.getTipoJogo().getLstComposicaoTipoJogo() == null) {
            ap.getTipoJogo().setLstComposicaoTipoJogo(new ArrayList<>());
        }
        List<Integer> lst = ap.getTipoJogo().getLstComposicaoTipoJogo();
        // Composite games price each component as valor × component factor × component prizes in
        // range × this bet's sequence factor, with one database query per component on every call.
        if (lst.size() > 0) {
            result = 0;
            for (int i : lst) {
                TipoJogo tj = SportingApplication.getInstance().getDatabase().getTipoJogoDao().queryBuilder().where(TipoJogoDao.Properties.SntTipoJogo.eq(i)).unique();
                result += prz.getValor() * computeFactor(tj, n, prz) * countPrizesInRange(tj, prz) * sequenceFactor(ap, n);
            }
        } else {
            // Example: valor 2.00, three combinations and prize "1.5" on a game that multiplies by
            // prize count (5), with no composites, gives 2.00 × 3 × 5 = 30.00.
            int num = countCombinations(ap, n, prz);
            int multiplier = countPrizeMultiplier(ap.getTipoJogo(), prz);
            int compositeCount = 1;
            int compositionCount = 1;

            List<Integer> compositionType = ap.getTipoJogo().getLstComposicaoTipoJogo();
            if (compositionType != null && compositionType.size() > 0) {
                compositionCount = compositionType.size();
            }

            List<Integer> compositeType = ap.getTipoJogo().getLstTipoJogoComposto();
            if (compositeType != null && compositeType.size() > 0) {
                compositeCount = compositeType.size();
            }

            double value = prz.getValor();
            // Fixed-value games: a non-raffle bet without multiple fixed values is priced at
            // numValorFixo; when multiples are allowed the prize value stays and the prize-count
            // multiplier is dropped to 1. Raffle bets without multiples keep both.
            if (ap.getTipoJogo().getNumValorFixo() > 0.0) {
                if (ap.getApostaRifa() == null && ap.getTipoJogo().getBitPermiteMultiploValorFixo() == 0L) {
                    value = ap.getTipoJogo().getNumValorFixo();
                } else if (ap.getTipoJogo().getBitPermiteMultiploValorFixo() == 1L) {
                    multiplier = 1;
                }

            }

            result = value * num * multiplier * compositionCount * compositeCount;
        }
        return result;
    }

    /**
     * Splits a prize value back to one unit, the reverse of computeBetValue's product. Composition
     * counts only when the game has no inversion table. Example: valor 30.00 over three numbers
     * with multiplier 5 and no composites gives 2.00.
     */
    public static double computeUnitValue(Aposta ap, PremioValor prz) {
        int compositeCount = 1;
        int compositionCount = 1;
        if (ap.getTipoJogo().getSntIDTabelaInversao() == 0) {
            List<Integer> compositionType = ap.getTipoJogo().getLstComposicaoTipoJogo();
            if (compositionType != null && compositionType.size() > 0) {
                compositionCount = compositionType.size();
            }
        }

        List<Integer> compositeType = ap.getTipoJogo().getLstTipoJogoComposto();
        if (compositeType != null && compositeType.size() > 0) {
            compositeCount = compositeType.size();
        }

        int num = countBetNumbers(ap, prz);
        int multiplier = countPrizeMultiplier(ap.getTipoJogo(), prz);
        return prz.getValor() / num / multiplier / compositionCount / compositeCount;
    }

    /**
     * Factor for one number. sntFatorFixo applies only to games whose composite and composition
     * lists are both non-null and empty, so null lists keep a fixed factor of 1; a stored 0 is
     * also read as 1.
     */
    public static double computeFactor(TipoJogo tj, String numero, PremioValor prz) {
        double result = 1;
        int invtb = (int) tj.getSntIDTabelaInversao();

        double fatorFixo = 1;
        if (tj.getLstTipoJogoComposto() != null && tj.getLstTipoJogoComposto().size() == 0 &&
                tj.getLstComposicaoTipoJogo() != null && tj.getLstComposicaoTipoJogo().size() == 0) {
            fatorFixo = tj.getSntFatorFixo();
        }

        if (fatorFixo == 0.0) {
            fatorFixo = 1;
        }

        double fator = 0;

        // Exponential games sum (length / unit)^e over at most the first four exponents, using
        // integer division: "123456" with unit 2 and exponents [1, 2] gives 3 + 9 = 12. A null or
        // empty exponent list gives 0, and a unit of 0 makes the long division throw
        // ArithmeticException.
        if (tj.getBitFatorExponencial() > 0) {
            List<Integer> lst = tj.getLstTipoJogoFatorExponencial();
            if (lst != null) {
                int index = 0;
                while (index < 4) {
                    if (index + 1 <= lst.size()) {
                        fator += Math.pow((numero.length() / tj.getTnyUnidade()), lst.get(index));
                        index++;
                    } else {
                        break;
                    }
                }
            }
            // o fator exponencial é devolvido sem o ajuste de zero para 1
            return fator;
        } else {
            // Otherwise the result is fixed factor × inversion-table factor (when the game has a
            // table) × the prize's additional factor; with no table, fixed factor 3 and additional
            // factor 2 give 6. A table miss yields 0, and the check below turns any 0 result into
            // 1.
            if (invtb > 0) {
                result = fatorFixo * tableFactor(numero, invtb);
            } else {
                result = fatorFixo;
            }

            result = result * findAdditionalFactor(tj, prz);

        }

        if (result == 0) {
            result = 1.0;
        }
        return result;
    }

    /**
     * Looks up a factor in one of eleven LookupTables arrays chosen by invtb, scanning a fixed
     * number of rows and taking column 1 of the first row whose column 0 equals the key. Tables 1
     * to 4 key on numero.length() / 2; the others key on DigitRepeatStats values concatenated as
     * decimal text. An unknown invtb or a key with no matching row gives 0.
     */
    public static double tableFactor(String numero, int invtb) {
        DigitRepeatStats digitStats = new DigitRepeatStats(numero);
        int ii = 0;
        int i = 0;
        double result = 0;

        switch (invtb) {
            case 1:
                int[][] a = LookupTables.constantTableA;
                // Integer division: "123456" and "1234567" both give key 3.
                ii = numero.length() / 2;
                for (i = 0; i < 20; i++) {
                    if (ii == a[i][0]) {
                        result = a[i][1];
                        break;
                    }
                }
                break;
            case 2:
                int[][] b = LookupTables.constantTableB;
                ii = numero.length() / 2;
                for (i = 0; i < 20; i++) {
                    if (ii == b[i][0]) {
                        result = b[i][1];
                        break;
                    }
                }
                break;
            case 3:
                int[][] c = LookupTables.constantTableC;
                ii = numero.length() / 2;
                for (i = 0; i < 20; i++) {
                    if (ii == c[i][0]) {
                        result = c[i][1];
                        break;
                    }
                }
                break;
            case 4:
                int[][] d = LookupTables.constantTableD;
                ii = numero.length() / 2;
                for (i = 0; i < 20; i++) {
                    if (ii == d[i][0]) {
                        result = d[i][1];
                        break;
                    }
                }
                break;
            case 5:
                int[][] e = LookupTables.constantTableE;
                String digit = "";
                // The key is getLength, getPairs, getTriples and getQuads written one after
                // another, so values 6, 1, 0, 0 become "6100" and then 6100.
                digit += digitStats.getLength();
                digit += digitStats.getPairs();
                digit += digitStats.getTriples();
                digit += digitStats.getQuads();
                ii = Integer.parseInt(digit);
                // The row counts in these loops (20, 522, 230, 65, 87, 64) are fixed, so each
                // table needs at least that many rows.
                for (i = 0; i < 522; i++) {
                    if (ii == e[i][0]) {
                        result = e[i][1];
                        break;
                    }
                }
                break;
            case 6:
                int[][] f = LookupTables.constantTableF;
                digit = "";
                digit += digitStats.getLength();
                digit += digitStats.getPairs();
                digit += digitStats.getTriples();
                digit += digitStats.getQuads();
                ii = Integer.parseInt(digit);
                for (i = 0; i < 522; i++) {
                    if (ii == f[i][0]) {
                        result = f[i][1];
                        break;
                    }
                }
                break;
            case 7:
                int[][] g = LookupTables.constantTableG;
                digit = "";
                digit += digitStats.getLength();
                digit += digitStats.getPairs();
                digit += digitStats.getTriples();
                // Tables 7 and 11 leave out the quads value, and table 8 uses only length and
                // pairs.
                ii = Integer.parseInt(digit);
                for (i = 0; i < 230; i++) {
                    if (ii == g[i][0]) {
                        result = g[i][1];
                        break;
                    }
                }
                break;
            case 8:
                int[][] h = LookupTables.constantTableH;
                digit = "";
                digit += digitStats.getLength();
                digit += digitStats.getPairs();
                ii = Integer.parseInt(digit);
                for (i = 0; i < 65; i++) {
                    if (ii == h[i][0]) {
                        result = h[i][1];
                        break;
                    }
                }
                break;
            case 9:
                int[][] k = LookupTables.mutableTableA;
                digit = "";
                digit += digitStats.getLength();
                digit += digitStats.getPairs();
                digit += digitStats.getTriples();
                digit += digitStats.getQuads();
                ii = Integer.parseInt(digit);
                for (i = 0; i < 87; i++) {
                    if (ii == k[i][0]) {
                        result = k[i][1];
                        break;
                    }
                }
                break;
            case 10:
                int[][] l = LookupTables.mutableTableB;
                digit = "";
                digit += digitStats.getLength();
                digit += digitStats.getPairs();
                digit += digitStats.getTriples();
                digit += digitStats.getQuads();
                ii = Integer.parseInt(digit);
                for (i = 0; i < 87; i++) {
                    if (ii == l[i][0]) {
                        result = l[i][1];
                        break;
                    }
                }
                break;
            case 11:
                int[][] m = LookupTables.mutableTableC;
                digit = "";
                digit += digitStats.getLength();
                digit += digitStats.getPairs();
                digit += digitStats.getTriples();
                ii = Integer.parseInt(digit);
                for (i = 0; i < 64; i++) {
                    if (ii == m[i][0]) {
                        result = m[i][1];
                        break;
                    }
                }
                break;
        }
        return result;
    }

    /**
     * A non-zero bitImpressaoAgrupadaMultExt selects grouped totals, which are multiplied by the
     * number of selected draws.
     */
    public static double getValorFiltradoComprovante(Comprovante comprovante) {
        boolean agrupado = comprovante.getConfigLocalidade().getBitImpressaoAgrupadaMultExt() != 0L;
        return comprovanteTotal(comprovante, agrupado ? ReceiptPrinter.GroupingMode.eAgrupado : ReceiptPrinter.GroupingMode.eIndividual);
    }

    /**
     * Mega-bola bets add their original total; other bets add valorPorAposta of each prize. The
     * sum is rounded to three decimals, multiplied by the selected draw count only in grouped mode
     * (0 draws count as 1), then rounded HALF_EVEN to two decimals: prizes 1.25 and 2.50 over
     * three draws give 11.25 grouped and 3.75 individual.
     */
    public static double comprovanteTotal(Comprovante comprovante, ReceiptPrinter.GroupingMode agrp) {
        double result = 0;
        for (Aposta ap : comprovante.getLstApostas()) {
            ap.isRateiaExtracao();
            if (ap.isBitMegaBola()) {
                result = result + ap.getNumValorTotalOriginal();
            } else {
                for (PremioValor prz : ap.getLstPremioValor()) {
                    result += prz.getValorPorAposta();
                }
            }
        }
        // Math.round on the value scaled by 1000 rounds to three decimals before the draw
        // multiplication.
        result = Math.round(result * 1000.00) / 1000.00;
        int qtdExtracoes = comprovante.getLstExtracaoDataSelecionada().size();
        if (qtdExtracoes == 0 || agrp == ReceiptPrinter.GroupingMode.eIndividual) qtdExtracoes = 1;
        result = new BigDecimal(result * qtdExtracoes).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
        return result;
    }

    /**
     * Scales a given unit value up to a bet value with the factors of computeBetValue's
     * non-composite branch, except that no fixed-value override applies and composition counts
     * only without an inversion table: 0.50 × 4 combinations × multiplier 2 gives 4.00.
     */
    public static double scaleValue(double valor, Aposta ap, PremioValor prz, String n) {
        double result = 0;
        int num = countCombinations(ap, n, prz);
        int multiplier = countPrizeMultiplier(ap.getTipoJogo(), prz);
        int compositionCount = 1;
        int compositeCount = 1;
        List<Integer> compositionType = null;
        if (ap.getTipoJogo().getSntIDTabelaInversao() == 0) {
            compositionType = ap.getTipoJogo().getLstComposicaoTipoJogo();
            if (compositionType != null && compositionType.size() > 0) {
                compositionCount = compositionType.size();
            }
        }

        List<Integer> compositeType = ap.getTipoJogo().getLstTipoJogoComposto();
        if (compositeType != null && compositeType.size() > 0) {
            compositeCount = compositeType.size();
        }

        result = valor * num * multiplier * compositionCount * compositeCount;

        return result;
    }

    /**
     * Looks the game up by display code; an unknown code returns false.
     */
    private static boolean isBrindeTipoJogo(int snttipojogo) {
        TipoJogo tj = findTipoJogo(snttipojogo);
        if (tj != null && tj.getBitBrinde() == 1L) {
            return true;
        }
        return false;
    }

    /**
     * One line per number: the trimmed number padded with dots to the longest untrimmed number
     * plus 3, the prize with "." replaced by "ao", then the value in the default locale's currency
     * with 2 to 6 decimals. Numbers "12" and "1234" pad to width 7, so "12" becomes "12.....";
     * prize "1.5" prints as "1ao5". The list must be non-empty, since its last element is read
     * first.
     */
    public static String buildNumberPrizeLines(Aposta aposta) {
        NumberFormat fmt = NumberFormat.getCurrencyInstance();
        fmt.setMinimumFractionDigits(2);
        fmt.setMaximumFractionDigits(6);
        String result = "";
        int maxnumlen = 0;
        // The last element is compared by identity below to leave out the newline after the final
        // line.
        NumeroPremioValor nprz = aposta.getLstNumeroPremioValor().get(aposta.getLstNumeroPremioValor().size() - 1);

        for (NumeroPremioValor nprz1 : aposta.getLstNumeroPremioValor()) {
            if (maxnumlen < nprz1.getNumero().length()) {
                maxnumlen = nprz1.getNumero().length();
            }
        }
        maxnumlen += 3;
        for (NumeroPremioValor nprz1 : aposta.getLstNumeroPremioValor()) {
            result += String.format("%s %s a %s", StringUtils.rightPad(nprz1.getNumero().trim(), maxnumlen, '.'), nprz1.getPremio().replace(".", "ao").trim(), fmt.format(nprz1.getValor()));
            if (nprz1 != nprz) {
                result += "\n";
            }
        }
        return result;
    }

    /**
     * Builds one "prize - value" line per distinct prize position, in first-seen order, and writes
     * premioVisualizacao and premioCotada onto each PremioValor whose id equals that position. It
     * sets the bet's numValorRateado for every position, so the value left afterwards is the last
     * position's.
     */
    public static String buildPrizeVisualizationText(Aposta aposta) {
        String result = "";
        ConfiguracaoLocalidade cl = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
        List<Integer> idPremio = new ArrayList<>();
        for (NumeroPremioValor pv : aposta.getLstNumeroPremioValor()) {
            if (!idPremio.contains(pv.getPosition())) {
                idPremio.add(pv.getPosition());
            }
        }
        String textoPremio = "";
        double numValorRateado = 0.0;
        double valorRateado = 0.0;
        for (Integer pos : idPremio) {
            // valorTotal sums all numbers of the position, while valorRateado and textoPremio keep
            // the values of the last matching number.
            double valorTotal = 0.0;
            for (NumeroPremioValor pv : aposta.getLstNumeroPremioValor()) {
                if (pv.getPosition() == pos) {
                    valorTotal += pv.getValorTotal();
                    valorRateado = pv.getValor();
                    textoPremio = pv.getPremio();
                }
            }

            // Reset per position; for bitT bets it stays 0 unless the shared-value branch below
            // runs.
            numValorRateado = 0.0;
            for (PremioValor prz : aposta.getLstPremioValor()) {
                if (prz.getId() == pos) {
                    if (aposta.getBitT() == 0) {
                        numValorRateado = valorRateado;
                    }
                    // The shared-value display needs the locality rateio flag, no inversion table,
                    // the game's show-shared-value flag and recalculation all switched on.
                    if (cl.getBitMostraRateioT() == 1 && aposta.getTipoJogo().getSntIDTabelaInversao() == 0 && aposta.getTipoJogo().getBitExibeValorRateado() == 1 && cl.getBitRecalculoInvComb() == 1) {
                        if (aposta.getBitT() == 1) {
                            numValorRateado = valorRateado;
                        }
                        // A bonus percentage scales the shown value: intPercBonus 10 turns 2.00
                        // into 2.20.
                        numValorRateado = cl.getIntPercBonus() != 0 ? ((1 + (cl.getIntPercBonus() / 100.0)) * numValorRateado) : numValorRateado;
                        if (prz.getPremioImpressao() != null && prz.getPremioImpressao().length() > 0) {
                            prz.setPremioVisualizacao(prz.getPremioImpressao().trim() + " - " + ReceiptPrinter.formataDecimal(numValorRateado, false));
                        } else {
                            prz.setPremioVisualizacao(formatPrizeText(textoPremio) + " - " + ReceiptPrinter.formataDecimal(numValorRateado, false));
                        }
                        prz.setPremioCotada(numValorRateado);
                    } else {
                        // Other cases show the print description or the formatted prize; only
                        // non-bitT bets append a value, so bitT bets here get premioCotada 0.
                        String prizeprevizatext = "";
                        if (prz.getPremioImpressao() != null && prz.getPremioImpressao().length() > 0) {
                            prizeprevizatext = prz.getPremioImpressao().trim();
                        } else {
                            prizeprevizatext = formatPrizeText(prz.getPremio());
                        }
                        if (aposta.getBitT() == 0) {
                            prizeprevizatext += " - " + ReceiptPrinter.formataDecimal(numValorRateado, false);
                        }
                        prz.setPremioVisualizacao(prizeprevizatext);
                        prz.setPremioCotada(numValorRateado);
                    }
                }
            }
            // bitT bets with rateio display and recalculation show the shared value, falling back
            // to the position's summed total when it is 0; every other bet shows the last number's
            // value.
            if (aposta.getBitT() == 1 && cl.getBitMostraRateioT() == 1 && cl.getBitRecalculoInvComb() == 1) {
                numValorRateado = numValorRateado > 0 ? numValorRateado : valorTotal;
                result = pos != idPremio.get(idPremio.size() - 1) ? result + formatPrizeText(textoPremio) + " - " + ReceiptPrinter.formataDecimal(numValorRateado, false) + "\n" :
                        result + formatPrizeText(textoPremio) + " - " + ReceiptPrinter.formataDecimal(numValorRateado, false);
                aposta.setNumValorRateado(numValorRateado);
            } else {
                result = pos != idPremio.get(idPremio.size() - 1) ?
                        result + formatPrizeText(textoPremio) + " - " + ReceiptPrinter.formataDecimal(valorRateado, false) + "\n" :
                        result + formatPrizeText(textoPremio) + " - " + ReceiptPrinter.formataDecimal(valorRateado, false);
                aposta.setNumValorRateado(valorRateado);
            }
        }
        return result;
    }

    /**
     * A range "1.5" becomes "1 ao 5"; otherwise each digit is joined with "-", with every "10"
     * pulled out first and appended once at the end: "125" gives "1-2-5", and "110" gives "1-10".
     */
    public static String formatPrizeText(String text) {
        String result = "";
        if (text.contains(".")) {
            result = text.replace(".", " ao ");
        } else {
            List<String> textList = new ArrayList<>();
            if (text.contains("10")) {
                text = text.replace("10", "");
                for (int i = 0; i < text.length(); i++) {
                    char numero = text.charAt(i);
                    if (numero != ' ') {
                        textList.add(String.valueOf(numero));
                    }
                }
                textList.add("10");
            } else {
                for (int i = 0; i < text.length(); i++) {
                    char num = text.charAt(i);
                    if (num != ' ') {
                        textList.add(String.valueOf(num));
                    }
                }
            }
            result = TextUtils.join("-", textList);
        }

        return result;
    }

    /**
     * Category 2 is the display category that splitCotaBets expands into one bet per cota.
     */
    private static boolean isCategoryTwo(Aposta apx) {
        return apx.getTipoJogo().getCategoriaExibicao_ID() == 2l;
    }

    public static boolean hasCategoryTwoBet(List<Aposta> apostas) {
        return ListFunctions.findFirst(apostas, apx -> isCategoryTwo(apx)) != null;
    }

    /**
     * Reducer for sumBy: non-bitT bets contribute numValor, bitT bets numValorTotal. sumNumValue
     * and accumulateTotal apply the same rule to the other sums in groupBetsIntoTickets.
     */
    static private Double sumBetValue(Aposta apx, Double accum) {
        return accum + (apx.getBitT() == 0 ? apx.getNumValor() : apx.getNumValorTotal());
    }

    static private boolean matchesGroup(Long gindex, Aposta apx) {
        return apx.getIntAgrupamento() == gindex;
    }

    static private Double sumNumValue(Aposta apy, Double accum) {
        return accum + (apy.getBitT() == 0 ? apy.getNumValor() : apy.getNumValorTotal());
    }

    static private Double accumulateTotal(Aposta apx, Double t) {
        return t + (apx.getBitT() == 0 ? apx.getNumValor() : apx.getNumValorTotal());
    }

    /**
     * Narrows the long input index to int so it can key mapDistinct and the index loop in
     * groupBetsIntoTickets.
     */
    static private Integer getInputIndexAsInt(Aposta apx) { return (int) apx.getIntIndiceInput(); }
    static private boolean matchesInputIndexOf(int iIndex, Aposta apx) { return apx.getIntIndiceInput() == iIndex; }
    static private boolean sameGroup(Aposta apxA, Aposta apxB) {
        return apxB.getIntAgrupamento() == apxA.getIntAgrupamento();
    }
    static private String extractNumero(Aposta apxA) { return apxA.getVchNumero(); }

    /**
     * Links a NumeroPremioValor to its cota entry by equal number text; matchesInputNumber does
     * the same for input entries in splitCotaBets.
     */
    static private boolean matchesCotaNumber(NumeroPremioValor nprz, NumeroCota ncotaApx) {
        return ncotaApx.getNumero().equals(nprz.getNumero());
    }


    static private boolean matchesInputNumber(NumeroPremioValor nprz, NumeroInput nInputApx) {
        return nInputApx.getNumero().equals(nprz.getNumero());
    }

    /**
     * Splits input indices whose bets mix bitT values. For each such index, the bets sharing the
     * bitT of that index's last bet move to one more than the index of the last bet in the whole
     * list, and the list is re-sorted in place. Example: index 1 holding bitT 0, 1, 1 while the
     * last bet overall has index 3 moves the two bitT 1 bets to index 4. New indices are not
     * revisited, since lstInputIndices was taken beforehand.
     */
    static private void handleInputIndices(List<Integer> lstInputIndices, List<Aposta> apostas) {
        for (int indiceInput : lstInputIndices) {
            List<Aposta> sameIndexSet = ListFunctions.filter(apostas, apx -> matchesInputIndex(indiceInput, apx));
            Aposta last = apostas.get(apostas.size() - 1);
            Aposta lastInput = sameIndexSet.get(sameIndexSet.size() - 1);

            if (ListFunctions.filter(sameIndexSet, apx -> sameBitT(lastInput, apx)).size() != sameIndexSet.size()) {

                List<Aposta> sameBitTSet = ListFunctions.filter(sameIndexSet, apx -> sameBitTAsLast(lastInput, apx));

                for (Aposta ap : sameBitTSet) {
                    ap.setIntIndiceInput(last.getIntIndiceInput() + 1);
                }

                // Collections.sort is stable, so bets keep their relative order within an index.
                Collections.sort(apostas, (apwx, apwy) -> compareInputIndex(apwx, apwy));
            }
        }
    }

    /**
     * Both predicates compare bitT; the first tests whether every bet of the index agrees, the
     * second picks the bets to move.
     */
    static private boolean sameBitT(Aposta lastInput, Aposta apx) { return apx.getBitT() == lastInput.getBitT(); }
    static private boolean sameBitTAsLast(Aposta lastInput, Aposta apx) { return apx.getBitT() == lastInput.getBitT(); }

    /**
     * Replaces each '#' with the next input character and copies other pattern characters; when
     * input runs out at a '#', the rest of the pattern is dropped: "##/##" with "123" gives
     * "12/3". Extra input characters are ignored.
     */
    public static String completePattern(String pattern, String input) {
        char[] patternAsChars = pattern.toCharArray();
        String result = "";
        int icount = 0;
        for (char c : patternAsChars) {
            if (c == '#') {
                try {
                    result += input.charAt(icount);
                    icount++;
                } catch (Exception ex) {
                    break;
                }
            } else {
                result += c;
            }
        }
        return result;
    }

    /**
     * The difference is narrowed to int, so indices must stay close enough for it to fit.
     */
    static private int compareInputIndex(Aposta apwx, Aposta apwy) {
        return (int)(apwx.getIntIndiceInput() - apwy.getIntIndiceInput());
    }

    private static boolean matchesInputIndex(int indiceInput, Aposta apx) {
        return apx.getIntIndiceInput() == indiceInput;
    }

    /**
     * Prices the bet with PremioCalculator.calculatePremios, then sets the display text from the
     * returned bet's number and prize lists.
     */
    public static Aposta copyBetWithDescription(Aposta ap) {
        Aposta result = PremioCalculator.calculatePremios(ap);
        result.setVchPremioExibicao(buildPrizeVisualizationText(result));
        return result;
    }

    /**
     * Builds one display bet per input index: numbers from the first bet's grouping, one
     * PremioValor per grouping and one NumeroPremioValor per source bet. apostas must be non-empty
     * and is changed in place by handleInputIndices. Bets totalling 0 are gift (brinde) bets.
     */
    public static List<Aposta> groupBetsIntoTickets(List<Aposta> apostas, String puleNumber) {
        ConfiguracaoLocalidade configLoc = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();

        List<Aposta> result = new ArrayList<>();

        NumberFormat fmt = NumberFormat.getCurrencyInstance();
        fmt.setMinimumFractionDigits(2);
        fmt.setMaximumFractionDigits(6);

        List<Integer> lstInputIndices = ListFunctions.mapDistinct(apostas, apx -> (int) apx.getIntIndiceInput());
        // Total of all bets, taken before regrouping, for the automatic gift test at the end.
        double totalValue = ListFunctions.sumBy(apostas, (apx, t) -> accumulateTotal(apx, t));

        // When the last bet's parent game is a gift type, its number is copied onto every built
        // bet.
        String brindeRepeticao = isBrindeTipoJogo((int) apostas.get(apostas.size() - 1).getSntTipoJogoPai()) ? apostas.get(apostas.size() - 1).getVchNumero() : "";

        // Must run before the distinct index list below so that split bitT groups become separate
        // tickets.
        handleInputIndices(lstInputIndices, apostas);

        for (int iIndiceInput : ListFunctions.mapDistinct(apostas, apx -> getInputIndexAsInt(apx))) {
            List<Aposta> fAposta = ListFunctions.filter(apostas, apx -> matchesInputIndexOf(iIndiceInput, apx));
            // The first bet of the index decides game type, bitT and the typed flag.
            Aposta fiApostaX = fAposta.get(0);

            List<Long> lstAgrupamentos = ListFunctions.mapDistinct(fAposta, Aposta::getIntAgrupamento);

            Aposta apxNew = new Aposta();
            if (brindeRepeticao.length() > 0) {
                apxNew.setNumeroMilharBrindeRepeticao(brindeRepeticao);
            }

            // Only numbers from the first bet's grouping are shown; other groupings add prizes,
            // not numbers.
            List<String> fNumList = ListFunctions.map(ListFunctions.filter(fAposta, apxA -> sameGroup(fiApostaX, apxA)),
                    apxA -> extractNumero(apxA));

            List<PremioValor> lstPremiosValor = new ArrayList<>();
            List<NumeroPremioValor> lstNumeroPremioValor = new ArrayList<>();

            double totalGeral = ListFunctions.sumBy(fAposta, (apx, d) -> sumBetValue(apx, d));

            // The game type is found by the parent's display code and then filled by
            // GameTypeLoader.loadGameDetails.
            TipoJogo tipoJogoE = GameTypeLoader.loadGameDetails(findTipoJogo((int) fiApostaX.getSntTipoJogoPai()));
            apxNew.setBitT(fiApostaX.getBitT());
            apxNew.setBitApostaDigitada(fiApostaX.getBitRepeticao() == 0L);

            for (Long indiceGrupo : lstAgrupamentos) {
                List<Aposta> fApr = ListFunctions.filter(fAposta, apx -> matchesGroup(indiceGrupo, apx));

                PremioValor pz = new PremioValor();
                pz.setPremio(fApr.get(0).getVchPremio());
                double numValor = ListFunctions.sumBy(fApr, (apy, d) -> sumNumValue(apy, d));

                // Non-bitT prizes store the average per number, bitT prizes the sum: three bets of
                // 2.00 give valor 2.00 or 6.00, with valorPorAposta 6.00 either way.
                if (apxNew.getBitT() == 0L) {
                    pz.setValor(numValor / fApr.size());
                } else {
                    pz.setValor(numValor);
                }
                pz.setPremioVisualizacao(formatPrizeText(pz.getPremio()));
                pz.setQtdPremios(countNumbers(pz.getPremio()));
                pz.setValorPorAposta(numValor);
                pz.setPremioImpressao(findPrizeDescription(pz.getPremio(), tipoJogoE));
                pz.setListaPremios(parseNumbers(pz.getPremio()));
                pz.setValorFixo(tipoJogoE.getNumValorFixo() > 0);
                pz.setSntQtdMultiploValorFixo(fApr.get(0).getSntQtdMultiploValorFixo());

                // Fixed-value games that multiply by prizes or sequence keep the unit value as
                // valorPorAposta; prize multiplication then scales valor by the prize list size,
                // so 2.00 on "1.5" becomes 10.00.
                if (pz.getValorFixo() && (tipoJogoE.getBitMultQtdPremios() == 1L || tipoJogoE.getBitMultQtdSequencia() == 1L)) {
                    double valor = pz.getValor();
                    pz.setValorPorAposta(valor);
                    if (tipoJogoE.getBitMultQtdPremios() == 1L) {
                        pz.setValor(valor * pz.getListaPremios().size());
                    }
                }

                lstPremiosValor.add(pz);

                // One NumeroPremioValor per source bet, all sharing this grouping's prize code and
                // holding the bet's own value.
                for (Aposta apq : fApr) {
                    NumeroPremioValor nprz1 = new NumeroPremioValor();
                    nprz1.setValorTotal(apq.getNumValor());
                    nprz1.setValor(apq.getNumValor());
                    nprz1.setPremio(pz.getPremio());
                    nprz1.setNumero(apq.getVchNumero());
                    lstNumeroPremioValor.add(nprz1);
                }
            }
            // Each number gets the game's separator and a trailing space, so the stored text ends
            // with a space.
            StringBuilder sbNumeros = new StringBuilder();
            for (String nx : fNumList) {
                sbNumeros.append(applySeparator(nx, tipoJogoE));
                sbNumeros.append(" ");
            }
            apxNew.setVchNumero(sbNumeros.toString());
            apxNew.setVchNumeroExibicao(sbNumeros.toString());
            apxNew.setBitBrinde(totalGeral == 0);
            apxNew.setNumValor(totalGeral);
            apxNew.setNumValorTotal(totalGeral);
            apxNew.setTipoJogo(tipoJogoE);
            apxNew.setLstNumeros(fNumList);
            apxNew.setLstPremioValor(lstPremiosValor);
            apxNew.setLstNumeroPremioValor(lstNumeroPremioValor);
            // Runs after the lists are set, because it reads them and writes display values back
            // into the prizes.
            apxNew.setVchPremioExibicao(buildPrizeVisualizationText(apxNew));
            apxNew.setVchPuleOrigem(puleNumber);
            if (!apxNew.getBitBrinde()) {
                result.add(apxNew);
            }
            // Non-gift bets are always kept; gift bets only when the automatic gift threshold is
            // positive and the ticket total reaches it, so a threshold of 50.00 with a total of
            // 60.00 keeps one.
            if (apxNew.getBitBrinde() && configLoc.getNumValorBrindeAutomatico() > 0.0 && totalValue >= configLoc.getNumValorBrindeAutomatico()) {
                result.add(apxNew);
            }
        }
        return result;
    }

    /**
     * Without multi-banca the number is the device serial followed by the pule number padded to
     * six digits; with it, the locality id padded to four digits comes first. Pule 42 ends in
     * "000042", and leftPad never truncates longer values.
     */
    public static String computealNumeroPule(Comprovante comprovante) {
        String result =
                comprovante.getConfigLocalidade().getBitPremioMultiBanca() == 0L ?
                String.format("%s%s", DeviceInfo.getSerialFromConfig(), StringUtils.leftPad(String.valueOf(comprovante.getNumeroPuleInicial()), 6, '0')) :
                String.format("%s%s%s", StringUtils.leftPad(String.valueOf(comprovante.getConfig().getLocalidade_ID()), 4, '0'), DeviceInfo.getSerialFromConfig(), StringUtils.leftPad(String.valueOf(comprovante.getNumeroPuleInicial()), 6, '0'));
        return result;
    }

    /**
     * Removes every occurrence of the separator and trims; a blank separator returns n untouched
     * and untrimmed.
     */
    public static String removeSeparadorNumero(String n, TipoJogo tj) {
        return tj.getChrSeparador().trim().length() > 0 ? n.replace(tj.getChrSeparador(), "").trim() : n;
    }

    /**
     * Appends random zero-padded values from [tnyNumeroMin, tnyNumeroMax] to n until the whole
     * string has at least tnyTamanhoMin characters, each value usable up to tnyQtdRepPermitidas +
     * 1 times. Example: n "12", range 0 to 9, unit 1 and minimum 4 appends two digits. If every
     * value is used up before the length is reached, nextInt(0) throws IllegalArgumentException.
     */
    public static String randomFillNumbers(String n, TipoJogo tj) {
        String result = n;
        Random ran = new Random();
        List<String> aux = new ArrayList();

        List<Long> listaNumeros = new ArrayList<>();
        result = n;
        long min = tj.getTnyNumeroMin(); // Menor numero que deve ser usado para sortear
        long max = tj.getTnyNumeroMax(); // Maior numero que deve ser usado para sortear
        long qtdMax = tj.getTnyTamanhoMax(); // Tamanho máximo do jogo
        long qtdMin = tj.getTnyTamanhoMin(); // Tamanho mínimo do jogo
        long qtdRepeticao = tj.getTnyQtdRepPermitidas() + 1; // Quantidade de repetições permitidas
        long tipoRepeticao = tj.getTnyUnidade(); // Tipo de repetições (centena, dezena e unidade)

        for (long i = min; i <= max; i++) {
            listaNumeros.add(i); // Passa os números no loop para a lista
        }

        while (result.length() < qtdMin) {
            int pos = ran.nextInt(listaNumeros.size()); // sorteia o número
            // tnyUnidade sets the pad width, so unit 2 turns 7 into "07".
            String n2 = String.format("%0" + tipoRepeticao + "d", listaNumeros.get(pos)); // achao o valor na lista
            aux.add(n2);
            int countd = 0;
            for (int i = 0; i < aux.size(); i++) { // percorre a lista auxiliar para saber quantas vezes aquele número foi sorteado
                if (aux.get(i).equals(n2)) {
                    countd++; // atualiza se o número foi sorteado
                    // Reaching the limit removes the value by its pool index, so it cannot be
                    // drawn again.
                    if (countd >= qtdRepeticao) { // se achar os mesmo números, remove da lista
                        listaNumeros.remove(pos);
                    }
                }
            }
            // Rebuilt from n each round, so the length test covers the given prefix plus all draws
            // so far.
            result = n + TextUtils.join("", aux);
        }
        return result;
    }

    /**
     * Expands each category-2 bet into one bet per cota of each number; other bets pass through
     * unchanged. Two numbers with 2 and 1 cotas give three bets, each holding one number, one
     * NumeroCota with qtdCota 1 and the matching input entry. The Gson round trip builds new
     * objects, so clearing and refilling their lists leaves the source bet untouched.
     */
    public static List<Aposta> splitCotaBets(List<Aposta> apostas) {
        List<Aposta> result = new ArrayList<>();
        Gson gson = new Gson();
        for (Aposta ap : apostas) {
            if (ap.getTipoJogo().getCategoriaExibicao_ID() == 2) {
                for (NumeroPremioValor nprz : ap.getLstNumeroPremioValor()) {
                    for (int t = 0; t < nprz.getQtdCotas(); t++) {
                        String apJson = gson.toJson(ap);
                        Aposta apx = gson.fromJson(apJson, Aposta.class);
                        apx.getLstNumeroPremioValor().clear();
                        String jnprz = gson.toJson(nprz);
                        NumeroPremioValor nprz1 = gson.fromJson(jnprz, NumeroPremioValor.class);
                        nprz1.setQtdCotas(1);
                        apx.getLstNumeroPremioValor().add(nprz1);
                        apx.setVchNumeroExibicao(nprz.getNumero());
                        apx.setVchNumero(nprz.getNumero());

                        apx.getLstNumeros().clear();
                        apx.getLstNumeros().add(nprz.getNumero());

                        NumeroCota ncotaCopia = ListFunctions.findFirst(apx.getLstNumeroCota(), ncotaApx ->
                                matchesCotaNumber(nprz, ncotaApx)
                        );
                        apx.getLstNumeroCota().clear();
                        apx.getLstNumeroCota().add(ncotaCopia);
                        apx.getLstNumeroCota().get(0).setQtdCota(1);

                        apx.getLstNumeroInput().clear();
                        apx.getLstNumeroInput().add(ListFunctions.findFirst(ap.getLstNumeroInput(), nInputApx ->
                                matchesInputNumber(nprz, nInputApx)));

                        // The total is recomputed through getTotalGeral from the single remaining
                        // number.
                        apx.setNumValorTotal(apx.getTotalGeral());
                        result.add(apx);
                    }
                }
            } else {
                result.add(ap);
            }
        }
        return result;
    }

    /**
     * For the draw whose tnyExtracao equals extracao_ID, checks every number of every bet with
     * BetMatcher.findMatches. When the first match has quotation 0 and the locality forbids zero
     * quotations, one message per number is added. Returns the messages joined by newlines, or ""
     * when there are none.
     */
    public static String validQuotation(List<Aposta> apostas, long extracao_ID) {
        List<String> lstMsg = new ArrayList<>();
        String result = "";
        boolean valido = true;

        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        Extracao extracao = db.getExtracaoDao().queryBuilder().where(
                ExtracaoDao.Properties.tnyExtracao.eq(extracao_ID)
        ).unique();
        ConfiguracaoLocalidade cl = db.getConfiguracaoLocalidadeDao().queryBuilder().unique();
        for (Aposta ap : apostas) {
            for (String n : ap.getLstNumeros()) {
                List<Extracao> lstExtracao = new ArrayList<>();
                lstExtracao.add(extracao);
                List<NumeroCotacao> numcots = BetMatcher.findMatches(ap.getTipoJogo(), n, lstExtracao);
                if (numcots.size() > 0 && numcots.get(0).getNumValor() == 0.0d && cl.getBitPermiteApostaCotacaoZero() == 0L) {
                    String msg = String.format("%s indisponível para o tipo de jogo %s na extração %s.", n, ap.getTipoJogo().getVchNome(), extracao.getVchDescricao());
                    lstMsg.add(msg);
                    valido = false;
                }
            }
        }

        if (!valido) {
            result = TextUtils.join("\n", lstMsg);
        }
        return result;
    }

    /**
     * Converts n, possibly several "."-separated parts, from the numbers of tj_origem to those of
     * tj_destino, returning one joined string and/or several separate numbers. Equal game codes
     * return the parts rejoined unchanged. The locals origem and destino hold the opposite games'
     * codes, but they are only compared for equality.
     */
    static public List<String> getNumerosConvertidos(String n, TipoJogo tj_origem, TipoJogo tj_destino) {
        List<String> result = new ArrayList<>();
        String currentNumber = "";
        int unidade = (int) tj_destino.getTnyUnidade();
        String[] numerosArray = n.split("\\.");

        long origem = tj_destino.getSntTipoJogo();
        long destino = tj_origem.getSntTipoJogo();

        if (origem == destino) {
            for (String n1 : numerosArray) {
                if (currentNumber.length() > 0) {
                    currentNumber += ".";
                }
                currentNumber += n1;
            }
            if (currentNumber.length() > 0) {
                result.add(currentNumber);
            }

        } else {
            // Destinations numbered 1 to 25 are group games: parts from another 1 to 25 game are
            // copied, other parts go through agrupandoGrupoNumeros.
            if (tj_destino.getTnyNumeroMax() == 25 && tj_destino.getTnyNumeroMin() == 1) {
                boolean dez = false;
                String temp = "";

                if (tj_origem.getTnyNumeroMax() == 25 && tj_origem.getTnyNumeroMin() == 1) {
                    dez = true;
                }

                for (String n2 : numerosArray) {
                    if (currentNumber.length() > 0) {
                        currentNumber += ".";
                    }
                    // Parts shorter than the destination's minimum size are skipped.
                    if (n2.length() < tj_destino.getTnyTamanhoMin()) {
                        continue;
                    }
                    // Origin unit above 1: each part is cut into destination-unit chunks. Chunks
                    // shorter than the destination minimum are joined into one number; otherwise
                    // each chunk is its own result, so "1234" with unit 2 and minimum 2 gives "03"
                    // and "09". A length not divisible by the unit makes substring throw.
                    if (tj_origem.getTnyUnidade() > 1) {

                        for (int x = 0; x < n2.length(); x += unidade) {
                            String extracaoJogo = n2.substring(x, x + unidade);
                            if (!dez) {
                                if (tj_destino.getTnyTamanhoMin() > extracaoJogo.length()) {
                                    currentNumber += agrupandoGrupoNumeros(extracaoJogo);
                                } else {
                                    result.add(agrupandoGrupoNumeros(extracaoJogo));
                                }

                            } else {
                                if (tj_destino.getTnyTamanhoMin() > extracaoJogo.length()) {
                                    currentNumber += extracaoJogo;
                                } else {
                                    result.add(extracaoJogo);
                                }
                            }
                        }
                    } else {
                        // Origin unit 1: keeps the last tnyTamanhoMax digits (all of them if
                        // fewer) and joins their chunk conversions: "1234" with maximum 2 and unit
                        // 2 keeps "34", which becomes "09".
                        int inc = n2.length() < tj_destino.getTnyTamanhoMax() ? n2.length() : (int) tj_destino.getTnyTamanhoMax();
                        temp = n2.substring(n2.length() - inc);

                        for (int x = 0; x < temp.length(); x += unidade) {
                            String extracaoJogo = temp.substring(x, x + unidade);
                            if (!dez) {
                                currentNumber += agrupandoGrupoNumeros(extracaoJogo);
                            } else {
                                currentNumber += extracaoJogo;
                            }
                        }
                    }
                }
                if (currentNumber.length() > 0) {
                    result.add(currentNumber);
                }
            } else {
                for (String n3 : numerosArray) {
                    if (currentNumber.length() > 0) {
                        currentNumber += ".";
                    }
                    // Other destinations with unit 1: a fixed size of 2 from a two-digit-unit
                    // origin yields each pair separately ("1234" gives "12" and "34"); another
                    // fixed size keeps the last digits ("1234" with size 3 gives "234"); a
                    // variable size keeps the last tnyTamanhoMax digits.
                    if (unidade == 1) {
                        if (tj_destino.getTnyTamanhoMin() == tj_destino.getTnyTamanhoMax()) {
                            if (tj_destino.getTnyTamanhoMax() == 2 && tj_origem.getTnyUnidade() == 2) {
                                for (int x = 0; x < n3.length(); x += 2) {
                                    String gp = n3.substring(x, x + 2);
                                    result.add(gp);
                                }
                            } else {
                                currentNumber += n3.substring(n3.length() - (int) tj_destino.getTnyTamanhoMin());
                            }
                        } else {
                            int inc = n3.length() < tj_destino.getTnyTamanhoMax() ? n3.length() : (int) tj_destino.getTnyTamanhoMax();
                            currentNumber += n3.substring(n3.length() - inc);
                        }
                    } else if (unidade > 1) {
                        if (n3.length() < unidade) {
                            continue;
                        }
                        int inc = n3.length() < tj_destino.getTnyTamanhoMax() ? n3.length() : (int) tj_destino.getTnyTamanhoMax();
                        String gp = n3.substring(n3.length() - inc);
                        for (int x = 0; x < gp.length(); x += unidade) {
                            String extracaoJogo = gp.substring(x, x + unidade);
                            currentNumber += extracaoJogo;
                        }
                    }
                }
                if (currentNumber.length() > 0) {
                    result.add(currentNumber);
                }
            }
        }
        return result;
    }

    /**
     * When any number is a range ("a.b"), only games allowing sequences remain; otherwise the
     * given list itself is returned, not a copy.
     */
    public static List<TipoJogo> filterAvailableGames(List<TipoJogo> lstTipoJogo, Aposta ap) {
        boolean hasSequence = false;

        for (String ns : ap.getLstNumeros()) {
            if (ns.contains(".")) {
                hasSequence = true;
                break;
            }
        }

        if (hasSequence) {
            List<TipoJogo> result = new ArrayList<>();
            for (TipoJogo tj : lstTipoJogo) {
                if (tj.getBitPermiteSequencia() == 1L) {
                    result.add(tj);
                }
            }
            return result;
        }
        return lstTipoJogo;
    }

    /**
     * Scans from the end for the newest bet with numbers, prizes, a positive total, a game type
     * and the typed flag; null when none qualifies.
     */
    public static Aposta getLastValidBet(List<Aposta> apostas) {
        for (int index = apostas.size() - 1; index >= 0; index--) {
            Aposta ap = apostas.get(index);
            if (ap.getLstNumeros().size() > 0 &&
                    ap.getLstPremioValor().size() > 0 &&
                    ap.getNumValorTotal() > 0 &&
                    ap.getTipoJogo() != null &&
                    ap.getBitApostaDigitada()
            ) {
                return ap;
            }
        }
        return null;
    }

    /**
     * False when any number is shorter than the parent's minimum size or tjAtual is null.
     * Otherwise true for the same game code, or when the TipoJogoRepeticao rows of tjAtual list
     * the parent's code, which costs one query per call.
     */
    public static boolean isRepeatAllowed(List<String> numeros, TipoJogo tjAtual, TipoJogo tjDigitadoPai) {
        for (String n : numeros) {
            if (n.length() < tjDigitadoPai.getTnyTamanhoMin()) {
                return false;
            }
        }

        if (tjAtual != null) {
            if (tjAtual.getSntTipoJogo() == tjDigitadoPai.getSntTipoJogo()) {
                return true;
            }
            List<TipoJogoRepeticao> lst = SportingApplication.getInstance().getDatabase().getTipoJogoRepeticaoDao().queryBuilder().where(TipoJogoRepeticaoDao.Properties.SntTipoJogo.eq(tjAtual.getSntTipoJogo())).list();
            for (TipoJogoRepeticao tjr : lst) {
                if (tjr.getSntTipoJogoRepeticao() == tjDigitadoPai.getSntTipoJogo()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The null prize check runs first, so a null prz gives 1 whatever the list holds. Otherwise
     * the first fixed prize whose code equals the prize code supplies sntFatorAdicional, and no
     * match gives 1.
     */
    public static long findAdditionalFactor(TipoJogo tj, PremioValor prz) {
        List<TipoJogoPremioFixo> lst = tj.getLstTipoJogoPremioFixo();
        if (prz == null) {
            return 1L;
        }
        if (lst != null) {
            for (int i = 0; i <= lst.size() - 1; i++) {
                if (prz.getPremio().equals(lst.get(i).getVchPremioFixo())) {
                    return lst.get(i).getSntFatorAdicional();
                }
            }
        }
        return 1L;
    }

    /**
     * Returns a Portuguese message when the pule total is below a game minimum or the locality
     * minimum, else "". Any bet with an ApostaZenbeza ends the check at once with "". Raffle bets
     * with cotas add their first prize's valorPorAposta, and every bet adds the valorTotal of its
     * numbers. Game minimums are checked first, in bet order: a total of 3.00 against a game
     * minimum of 5.00 returns that game's message.
     */
    static public String minimumValueError(List<Aposta> apostas) {
        ConfiguracaoLocalidade cl = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll().get(0);
        double total = 0;
        for (Aposta ap : apostas) {
            if (ap.getApostaZenbeza() != null) {
                return "";
            }
            if (ap.getApostaRifa() != null) {
                if (ap.getApostaRifa().getRifa().getQtdCotas() > 0) {
                    total += ap.getLstPremioValor().get(0).getValorPorAposta();
                }
            }
            for (NumeroPremioValor nprz : ap.getLstNumeroPremioValor()) {
                total += nprz.getValorTotal();
            }
        }

        for (Aposta ap : apostas) {
            if (ap.getTipoJogo().getNumValorMinimoPule() > 0 && total < ap.getTipoJogo().getNumValorMinimoPule()) {
                return String.format("O valor mínimo de pule para o jogo %s é de %s",
                        ap.getTipoJogo().getVchNome(),
                        DecimalFormat.getCurrencyInstance().format(ap.getTipoJogo().getNumValorMinimoPule())
                );
            }
        }

        if (cl.getNumValorMinimoPule() > 0 && total < cl.getNumValorMinimoPule()) {
            return String.format("O valor mínimo para realizar uma pule é de %s", DecimalFormat.getCurrencyInstance().format(cl.getNumValorMinimoPule()));
        }
        return "";
    }


    /**
     * Returns lsta's values followed by random two-digit strings from [tnyNumeroMin, tnyNumeroMax]
     * until qtdeNumeros entries exist. Values already present in lsta repetition times are left
     * out of the pool, and a drawn value is kept only if BetNumberValidator.isNumberInRange
     * accepts it. When lsta already holds qtdeNumeros or more entries, it is returned as is.
     */
    public static ArrayList<String> pickRandomNumbers(int qtdeNumeros, List<String> lsta, int repetition, TipoJogo tj) {
        Random ran = new Random();

        ArrayList result = new ArrayList();
        ArrayList aux = new ArrayList();

        long min = tj.getTnyNumeroMin(); // Menor numero que deve ser usado para sortear
        long max = tj.getTnyNumeroMax(); // Maior numero que deve ser usado para sortear
        long unidade = tj.getTnyUnidade();

        // caso existam números prévios para o sorteio
        if (lsta != null) {
            for (int i = 0; i < lsta.size(); i++) {
                result.add(lsta.get(i));
            }
        }

        for (long i = min; i <= max; i++) {
            if (result.size() > 0) {
                int tentar = 0;
                for (int j = 0; j < result.size(); j++) {
                    // Counts how often each candidate already occurs in lsta, comparing the
                    // formatted text with equals.
                    if (String.format("%02d", i).equals(result.get(j))) {
                        tentar++;
                    }
                }
                if (tentar >= repetition) {
                    continue;
                } else {
                    aux.add(String.format("%02d", i)); // Passa os números no loop para a lista
                }
            } else {
                aux.add(String.format("%02d", i)); // se result for vazio, simplesmente passa os números para aux
            }
        }

        while (result.size() < qtdeNumeros) {
            // An empty pool makes nextInt(0) throw IllegalArgumentException.
            int num = ran.nextInt(aux.size()); // sorteia o número
            String n2 = (String) aux.get(num);
            if (BetNumberValidator.isNumberInRange(tj, n2)) {
                result.add(n2);
                int countd = 0;
                for (int i = 0; i < result.size(); i++) { // percorre o resultado para saber quantas vezes aquele número foi sorteado
                    // == compares String identity, so only the copies of n2 added by this loop are
                    // counted, not equal strings that came from lsta.
                    if (result.get(i) == n2) {
                        countd++; // atualiza se o número foi sorteado
                        // Reaching the limit removes the value from the pool by its index.
                        if (countd >= repetition) { // se achar os mesmo números, remove da lista
                            aux.remove(num);
                        }
                    }
                }
            }

        }

        return result;
    }
}
