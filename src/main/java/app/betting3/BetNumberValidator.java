/*
 * Checks typed bet numbers and dotted two-number sequences against the limits of a TipoJogo,
 * returning a boolean or a Portuguese message where an empty string means the input passed.
 * validateNumero runs the size, range, unit, repetition and zero-quota checks in that order and
 * returns the first failing message. validateSequencia checks the dotted form and then passes only
 * the right-hand number to validateNumero. When fixed sizes are configured they replace the
 * min/max length rules, except in isValidLengthWithFixed with exibir false. Quote lookups go
 * through BetMatcher.findMatches.
 */
package app.betting3;

import android.text.TextUtils;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoTamanhoFixo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Aposta;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.NumeroCotacao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Validation rules for bet numbers and sequences of a {@link TipoJogo}.
 */
public final class BetNumberValidator {

    /**
     * Copies the left number's leading digits onto a shorter right number so both halves match in
     * length: "1234.56" gives diff 2 and prefix "12", returning "1234.1256". Input without exactly
     * one dot, or whose right half is not shorter, comes back unchanged.
     */
    public static String padSequence(final TipoJogo tipoJogo, final String betNumero) {
        final String[] split = betNumero.split("\\.");

        if (split.length == 2 && split[0].length() > split[1].length()) {
            int diff = split[0].length() - split[1].length();
            String prefix = split[0].substring(0, diff);
            return String.format("%s.%s%s", split[0], prefix, split[1]);
        }

        return betNumero;
    }

    /**
     * With exibir true and fixed sizes configured, the trimmed length must equal one of them.
     * Otherwise it must equal getTnyTamanhoMax exactly, so a shorter length that is still above
     * the minimum fails here.
     */
    public static boolean isValidLengthWithFixed(
            final TipoJogo tipoJogo,
            final String betNumero,
            boolean exibir) {
        final List<TipoJogoTamanhoFixo> lstFixos = tipoJogo.getLstTipoJogoTamanhoFixo();
        boolean tamanhoPadraoValido = true;
        if (lstFixos != null && tipoJogo.getLstTipoJogoTamanhoFixo()
                .size() > 0
                && exibir) {
            tamanhoPadraoValido = false;
            for (final TipoJogoTamanhoFixo fixo : tipoJogo.getLstTipoJogoTamanhoFixo()) {
                if (betNumero.trim().length() == fixo.getTnyTamanho()) {
                    tamanhoPadraoValido = true;
                }
            }
        } else {
            if (betNumero.trim().length() != tipoJogo.getTnyTamanhoMax()) {
                tamanhoPadraoValido = false;
            }
        }
        return tamanhoPadraoValido;
    }

    /**
     * Accepts the length of two same-sized numbers joined by one separator, size * 2 + 1: with a
     * size of 4 only 9 characters, such as "1234.5678", pass.
     */
    public static boolean isValidDoubleLength(
            final TipoJogo tipoJogo,
            final String betNumero) {
        final List<TipoJogoTamanhoFixo> lstFixos = tipoJogo.getLstTipoJogoTamanhoFixo();
        boolean tamanhoPadraoValido = true;
        if (lstFixos != null && tipoJogo.getLstTipoJogoTamanhoFixo()
                .size() > 0) {
            tamanhoPadraoValido = false;
            for (final TipoJogoTamanhoFixo fixo : tipoJogo.getLstTipoJogoTamanhoFixo()) {
                if (betNumero.trim().length() == (fixo.getTnyTamanho() * 2) + 1) {
                    tamanhoPadraoValido = true;
                }
            }
        } else {
            if (betNumero.trim().length() != (tipoJogo.getTnyTamanhoMax() * 2) + 1) {
                tamanhoPadraoValido = false;
            }
        }
        return tamanhoPadraoValido;
    }

    /**
     * Validates a bet number against the game type configuration, returning an
     * empty string when the number is valid or a human-readable message when it
     * is not.
     *
     * @param tipoJogo  the game type
     * @param betNumero the number to be validated
     *
     * @return a {@link String} with an empty message when validation passes or
     *         a descriptive message when it fails
     */
    public static String validateNumero(
            final TipoJogo tipoJogo,
            final String betNumero) {

        // The first failing check decides the message. The zero-quota check runs last and is the
        // only one that reads the database.
        if (!isValidSize(tipoJogo, betNumero)) {
            return "Tamanho incorreto.";
        }

        if (!isNumberInRange(tipoJogo, betNumero)) {
            return "Numero digitado incorreto.";
        }

        if (!isMultipleOfUnit(tipoJogo, betNumero)) {
            return "Quantidade jogos incorreto.";
        }

        if (!hasValidRepetitions(tipoJogo, betNumero)) {
            return "Quantidade repetições incorreta.";
        }

        if (isZeroQuotaBlocked(tipoJogo, betNumero)) {
            return "Número " + betNumero + " indisponível";
        }

        return "";
    }

    /**
     * Adds one message per quote matched by BetMatcher.findMatches. The paid value is shown in the
     * default locale's number format, or as a whole percent such as "50%" when getPercPagoCotada
     * is positive. The messages are joined with newlines, and no match gives "".
     */
    public static String getCotacaoMessage(
            final TipoJogo tipoJogo,
            final String betNumero) {
        List<String> mensagens = new ArrayList<>();
        for (final NumeroCotacao cota : BetMatcher.findMatches(tipoJogo, betNumero, null)) {
            final String valorComFormatacao =
                    DecimalFormat.getInstance().format(cota.getNumValor());
            String valorFormatado = valorComFormatacao;
            if (cota.getPercPagoCotada() > 0) {
                valorFormatado = String.format(Locale.US, "%d%%", cota.getPercPagoCotada());
            }

            String quotaMessage =
                    String.format("A aposta %s é cotada.\nValor pago %s", cota.getNumero(),
                            valorFormatado);
            mensagens.add(quotaMessage);
        }

        if (mensagens.size() > 0) {
            return TextUtils.join("\n", mensagens);
        }
        return "";
    }

    /**
     * Cuts the string into consecutive getTnyUnidade-wide chunks and requires every chunk to lie
     * within getTnyNumeroMin..getTnyNumeroMax. With unit 2 and range 1–25, "0725" passes and
     * "0726" fails on 26. A zero unit, or a length not divisible by the unit, returns false
     * without parsing. A non-digit chunk makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean isNumberInRange(
            final TipoJogo tipoJogo,
            final String betNumero) {
        final int numeroMin = (int) tipoJogo.getTnyNumeroMin();
        final int numeroMax = (int) tipoJogo.getTnyNumeroMax();
        int tnyUnidade = (int) tipoJogo.getTnyUnidade();
        boolean numeroFoiDigitadoCorretamente = false;

        if (tnyUnidade > 0 && betNumero.length() % tnyUnidade == 0) {
            int i = 0;
            numeroFoiDigitadoCorretamente = true;
            while (i < betNumero.length()) {
                final int parsedInteger = Integer.parseInt(betNumero.substring(i, i + tnyUnidade));
                if (parsedInteger < numeroMin || parsedInteger > numeroMax) {
                    numeroFoiDigitadoCorretamente = false;
                }
                i += tnyUnidade;
            }
        }

        return numeroFoiDigitadoCorretamente;
    }

    /**
     * Blocks the number only when a quote matches, the first match's value is 0 and the location
     * configuration has getBitPermiteApostaCotacaoZero() == 0; later matches are ignored.
     */
    private static boolean isZeroQuotaBlocked(
            final TipoJogo tipoJogo,
            final String littleBetNumber) {
        final List<NumeroCotacao> cotas =
                BetMatcher.findMatches(tipoJogo, littleBetNumber, null);
        final ConfiguracaoLocalidade configuracaoLocalidade = SportingApplication.getInstance()
                .getDatabase()
                .getConfiguracaoLocalidadeDao()
                .queryBuilder()
                .unique();
        return cotas.size() > 0 && cotas.get(0)
                .getNumValor() == 0 && configuracaoLocalidade.getBitPermiteApostaCotacaoZero() == 0;
    }

    /**
     * Validates the given sequence and its terminal number using the configured
     * lengths, repetition rules and number range.
     *
     * @param tipoJogo        the game type
     * @param numeroSequencia the full sequence, two numbers separated by a dot
     * @return {@link String} with an empty validation message or a descriptive
     *         error explaining why the sequence is invalid.
     */
    public static String validateSequencia(
            final TipoJogo tipoJogo,
            final String numeroSequencia) {
        // split drops trailing empty strings, so "12." yields one part and fails the length test,
        // while ".12" yields an empty first part that is caught just below.
        final String[] split = numeroSequencia.split("\\.");
        if (split.length != 2) {
            return "Sequência informada é inválida.";
        }

        if (split[0].equals("") || split[1].equals("")) {
            return "Sequência informada é inválida.";
        }

        // A descending pair such as "50.10" is allowed only when its left side passes
        // isSequenceBoundaryValid. Both halves are parsed as int, so non-digit text throws
        // NumberFormatException.
        if (Integer.parseInt(split[0]) > Integer.parseInt(split[1])
                && !isSequenceBoundaryValid(tipoJogo, split[0])) {
            return String.format(
                    "Sequência %s é inválida. O número da direita deve ser maior que o da esquerda.",
                    numeroSequencia);
        }

        // A limit of 0 disables the cap on how many numbers the sequence expands to.
        if (tipoJogo.getIntQtdMaxSequencia() != 0
                && tipoJogo.getIntQtdMaxSequencia() < countNumeros(numeroSequencia)) {
            return String.format(
                    "Sequência %s é inválida. A quantidade de números é maior que %d.",
                    numeroSequencia, tipoJogo.getIntQtdMaxSequencia());
        }
        // The left side is checked only by the ordering and count rules above.
        return validateNumero(tipoJogo, split[1]);
    }

    /**
     * Totals the numbers the bet would hold after adding betNumber, and passes when
     * getIntQtdMaxPule is 0 or less. Dotted entries count through countNumeros. A plain existing
     * entry that occurs inside betNumber is skipped, so re-adding "1234" to ["1234","5678"] gives
     * 1 + 1 = 2.
     */
    public static boolean isWithinMaxPule(final Aposta aposta, final String betNumber) {
        final TipoJogo tipoJogo = aposta.getTipoJogo();
        int quantidadeNumeros = 0;
        for (final String amostra : aposta.getLstNumeros()) {
            if (amostra.contains(".")) {
                quantidadeNumeros += countNumeros(amostra);
            } else {
                if (!betNumber.contains(amostra)) {
                    quantidadeNumeros++;
                }
            }
        }

        if (betNumber.contains(".")) {
            quantidadeNumeros += countNumeros(betNumber);
        } else {
            quantidadeNumeros += 1;
        }

        return tipoJogo.getIntQtdMaxPule() <= 0 || quantidadeNumeros <= tipoJogo.getIntQtdMaxPule();
    }

    /**
     * Rejects the number if any getTnyUnidade-wide value occurs more than getTnyQtdRepPermitidas +
     * 1 times or more than getTnyTamanhoMin times. With unit 2 and no repeats allowed, "101012"
     * gives [10, 10, 12]; 10 occurs twice, 2 - 1 > 0, so it fails. An unusable unit or length
     * leaves the list empty and returns false.
     */
    private static boolean hasValidRepetitions(
            final TipoJogo tipoJogo,
            final String betNumber) {
        final int quantidadeDeRepetidos = (int) tipoJogo.getTnyQtdRepPermitidas();
        final int tnyUnidade = (int) tipoJogo.getTnyUnidade();
        final List<Integer> todosNumerosAposta = new LinkedList<>();
        boolean valid = false;

        if (tnyUnidade > 0 && betNumber.length() % tnyUnidade == 0) {
            for (int i = 0; i < betNumber.length(); i += tnyUnidade) {
                todosNumerosAposta.add(
                        Integer.parseInt(betNumber.substring(i, i + tnyUnidade)));
            }
            valid = true;
        }

        for (Integer integer : todosNumerosAposta) {
            final int quantidadeDeNumero = Collections.frequency(todosNumerosAposta, integer);
            if ((quantidadeDeNumero - 1) > quantidadeDeRepetidos
                    || quantidadeDeNumero > tipoJogo.getTnyTamanhoMin()) {
                return false;
            }
        }
        return valid;
    }

    /**
     * Without fixed sizes, the trimmed length must lie in the inclusive range
     * getTnyTamanhoMin..getTnyTamanhoMax.
     */
    private static boolean isValidSize(final TipoJogo tipoJogo, final String betNumero) {
        final List<TipoJogoTamanhoFixo> lstFixos = tipoJogo.getLstTipoJogoTamanhoFixo();
        boolean tamanhoPadraoValido = true;
        if (lstFixos != null
                && tipoJogo.getLstTipoJogoTamanhoFixo().size() > 0) {
            tamanhoPadraoValido = false;
            for (final TipoJogoTamanhoFixo fixo : tipoJogo.getLstTipoJogoTamanhoFixo()) {
                if (betNumero.trim().length() == fixo.getTnyTamanho()) {
                    tamanhoPadraoValido = true;
                }
            }
        } else {
            if (betNumero.trim().length() < tipoJogo.getTnyTamanhoMin()
                    || betNumero.trim().length() > tipoJogo.getTnyTamanhoMax()) {
                tamanhoPadraoValido = false;
            }
        }
        return tamanhoPadraoValido;
    }

    /**
     * The size is the count of pieces around "0" minus one. Because split drops trailing empty
     * strings, this equals the number of zeros before the last non-zero digit: "1020" gives 1 and
     * "1200" gives 0. It must match a fixed size or, without fixed sizes, equal getTnyTamanhoMax.
     */
    private static boolean isSequenceBoundaryValid(
            final TipoJogo tipoJogo,
            final String sequenceStart) {
        final String[] splitByZeroes = sequenceStart.split("0");
        final int tamanhoInicioSequence = splitByZeroes.length - 1;
        final List<TipoJogoTamanhoFixo> lstFixos = tipoJogo.getLstTipoJogoTamanhoFixo();
        boolean tamanhoInicioSequenceValido = true;
        if (lstFixos != null && tipoJogo.getLstTipoJogoTamanhoFixo()
                .size() > 0) {
            tamanhoInicioSequenceValido = false;
            for (final TipoJogoTamanhoFixo fixo : tipoJogo.getLstTipoJogoTamanhoFixo()) {
                if (tamanhoInicioSequence == fixo.getTnyTamanho()) {
                    tamanhoInicioSequenceValido = true;
                }
            }
        } else {
            if (tamanhoInicioSequence != tipoJogo.getTnyTamanhoMax()) {
                tamanhoInicioSequenceValido = false;
            }
        }
        return tamanhoInicioSequenceValido;
    }

    public static int countNumeros(final String numeroAposta) {
        return CarocaSequence.countSequence(numeroAposta);
    }

    /**
     * Uses the trimmed length, while isNumberInRange and hasValidRepetitions use the raw length.
     */
    private static boolean isMultipleOfUnit(final TipoJogo tipoJogo, final String betNumero) {
        return betNumero.trim()
                .length() % tipoJogo.getTnyUnidade() == 0;
    }
}
