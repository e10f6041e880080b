/*
 * Static helpers turn raw digit strings, calendars and feed texts into the short strings used on
 * printed tickets and screens: money amounts, dates and times, padded columns, masked numbers,
 * team names and live-period labels. Most methods are independent and stateless. Several read the
 * running SportingApplication for string resources or brand settings, and the payment lines also
 * read PrinterHelper's column count. The period methods form a chain: buildPeriodInfo calls
 * periodCode to reduce a feed period text to a code, optionally extraPeriodCode for the time slot,
 * then translatePeriodLabel to turn the code into a short Portuguese label.
 */
package app.format;

import org.apache.commons.lang3.ArrayUtils;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatter {

    /**
     * Keeps only the characters Character.isDigit accepts, in their original order, so "(11) 98-7"
     * becomes "11987". Empty or digit-free input yields "".
     */
    public static String extractDigits(CharSequence seq) {
        StringBuffer digits = new StringBuffer();
        for (Character c : seq.toString().toCharArray()) {
            if (Character.isDigit(c)) digits.append(c);
        }
        return digits.toString();
    }


    /**
     * Drops non-digits, then treats the last two digits as cents. Short inputs are left-padded to
     * three digits first, so "5" becomes "005" and then "0.05", and "" becomes "0.00".
     */
    public static String formatCentsAsAmount(String value) { // transforma 123456 em "1234.56"
        StringBuffer digits = new StringBuffer();
        for (Character c : value.toCharArray()) {
            if (Character.isDigit(c)) digits.append(c);
        }
        if (digits.length() > 2) {
            digits.insert(digits.length() - 2, ".");
        } else {
            while (digits.length() < 3) digits.insert(0, "0");
            digits.insert(digits.length() - 2, ".");
        }
        return digits.toString();
    }

    /**
     * Unlike formatCentsAsAmount, short inputs are not zero-padded, only prefixed: "5" gives
     * "0.5", "12" gives "0.12", "" gives "0.". Three or more digits behave the same as there
     * ("123456" gives "1234.56").
     */
    public static String formatAmountShort(String value) {//  transforma 123456 em "1234.56"
        StringBuffer digits = new StringBuffer();
        for (Character c : value.toCharArray()) {
            if (Character.isDigit(c)) digits.append(c);
        }
        if (digits.length() <= 2) {
            digits.insert(0, "0.");
        } else if (digits.length() >= 3) {
            digits.insert(digits.length() - 2, ".");
        }
        return digits.toString();
    }

    /**
     * Removes dots, hyphens, parentheses and every whitespace run, so "123.456.789-00" becomes
     * "12345678900".
     */
    public static String stripFormatting(String input) {
        String output = input.replaceAll("\\.", "");
        output = output.replaceAll("\\-", "");
        output = output.replaceAll("\\(", "");
        output = output.replaceAll("\\)", "");
        output = output.replaceAll("\\s+", "");
        return output;
    }

    /**
     * Lighter than stripFormatting: dots and non-space whitespace such as tabs are kept, and only
     * the space character is removed.
     */
    public static String stripMask(String input) {
        String output = input.replaceAll("\\(", "");
        output = output.replaceAll("\\)", "");
        output = output.replaceAll("-", "");
        output = output.replaceAll(" ", "");
        return output;
    }


    /**
     * If the text holds either ten digits, a dot and ten digits, or twenty consecutive digits,
     * every digit in the whole text is replaced by '*', not just the matched run. Otherwise the
     * text is returned unchanged.
     */
    public static String maskDigits(String printText) {
    	
    	String pattern = "(\\d{10}\\.\\d{10})";
        String pattern2 = "(\\d{10}\\d{10})";
    	
    	Pattern p = Pattern.compile(pattern);

		Matcher matcher = p.matcher(printText);
		
		if (matcher.find()){
			// The replacement runs on the entire printText, so unrelated digits elsewhere in the
			// same text are masked too.
			return printText.replaceAll("\\d", "*");
		}
		
		p = Pattern.compile(pattern2);
		
		matcher = p.matcher(printText);
		
		if (matcher.find()){
			return printText.replaceAll("\\d", "*");
		}
		

		
        return printText;
      }

    /**
     * Appends a blank spacer line and then one line with the resource label on the left and the
     * method name right-aligned in the remaining printer columns. With 32 columns and a
     * 20-character label, the name is padded to 12 characters. Nothing is added for a method code
     * of zero or below.
     */
    public static void addPaymentMethodLine(ArrayList<String> ret, Integer metodoPagamento) {
        if (metodoPagamento > 0) { // eh impresso apenas se houver um meio de pagamento definido
            int len = PrinterHelper.getColumnCount();

            String descricao = SportingApplication.getInstance().getResources().getString(R.string.formadepagamento);
            // The width passed to alignRight is what is left after the label. If the name is
            // longer than that width, alignRight shortens it to width minus one characters.
            String line = descricao + alignRight( paymentMethodName(metodoPagamento) , len - descricao.length());
            ret.add(" ");
            ret.add(line);
        }
    }

    /**
     * Same layout as addPaymentMethodLine, but printed only when the addon's prize-restriction
     * flag is true (a null flag counts as false) and the prize payment code is positive.
     */
    public static void addPrizeRestrictionLine(ArrayList<String> ret, Integer metodoPagamentoPremio) {
        if (SportingApplication.getInstance().getAddon2().getTemRestricaoPagamentoPremio() != null && SportingApplication.getInstance().getAddon2().getTemRestricaoPagamentoPremio()) {
            if (metodoPagamentoPremio > 0) { // eh impresso apenas se houver um meio de pagamento definido
                int len = PrinterHelper.getColumnCount();

                String descricao = SportingApplication.getInstance().getResources().getString(
                        R.string.restricaopagamento);
                String line = descricao
                        + alignRight( paymentMethodName(metodoPagamentoPremio) , len - descricao.length());
                ret.add(" ");
                ret.add(line);
            }
        }
    }

    /**
     * Left-pads s with spaces to exactly len characters: "abc" with 6 gives "   abc". An empty
     * string is returned as is, without padding. Text longer than len comes back as its first
     * len-1 characters, so "abcdefg" with 5 gives "abcd".
     */
    public static String alignRight(String s, int len) {
        int slen = s.length();
        if (slen <= 0) return s;
        if (slen > len) return s.substring(0, len-1);
        s = repeat(" ", len - slen) + s;
        return s;
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. The year is zero-padded to four digits.
     */
    public static String formatDate(Calendar cal) { // 12/01/2013
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return String.format("%02d/%02d/%04d", day, month + 1, year);
    }

    public static String formatDayMonth(Calendar cal) { // 12/01
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return String.format("%02d/%02d", day, month + 1);
    }

    /**
     * Builds day/month/year and 24-hour hour:minute. Seconds are read but not printed. The two
     * branches differ only in the separator between date and time: a middle dot or a plain space.
     */
    public static String formatDateTime(Calendar cal) { // 12/01/2013 10:21


        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        String date;

        boolean isSmart = "smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand();
        if (isSmart) {
            date = String.format("%02d/%02d/%04d · %02d:%02d", day, month + 1, year, hour, minute);
        } else {
            date = String.format("%02d/%02d/%04d %02d:%02d", day, month + 1, year, hour, minute);
        }

        return date;
    }

    /**
     * Hours come from HOUR_OF_DAY, so the result is 24-hour. The branch decides between a colon
     * and an 'h' separator.
     */
    public static String formatTime(Calendar cal) { // sempre 5 caracteres: 22:49 ou 22h49

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String date;

        boolean isSmart = "smart_red".toLowerCase().contains("smart".toLowerCase()) || SportingApplication.getInstance().isRestrictedBrand();
        if (isSmart) {
            date = String.format("%02d:%02d", hour, minute);
        } else {
            date = String.format("%02dh%02d", hour, minute);
        }
        return date;
    }

    /**
     * Splits the free space evenly on both sides using integer division, then pads the right with
     * any remainder. For example, "ab" with 7 and "-" gives 5/2 = 2 per side, "--ab--", then one
     * more fill, "--ab---". Text longer than len is cut to len-1 characters.
     */
    public static String centerTextWithFill(String s, int len, String fill) {
        int slen = s.length();
        if (slen > len) return s.substring(0, len - 1);
        s = repeat(fill, (len - slen) / 2)
                + s
                + repeat(fill, (len - slen) / 2);
        slen = s.length();
        if (slen < len) {
            s += repeat(fill, len - slen);
        }
        return s;
    }

    /**
     * Only left padding is added, so the result is shorter than len whenever there is free space:
     * "ab" with 7 gives "  ab" (4 characters).
     */
    public static String centerText(String s, int len) {
        int slen = s.length();
        if (slen > len) return s.substring(0, len - 1);
        s = repeat(" ", (len - slen) / 2) + s;
        return s;
    }

    /**
     * A zero or negative count returns "".
     */
    public static String repeat(String s, int times) { // repete uma string
        if (times > 0) {
            String output = "";
            for (int i = 0; i < times; i++) {
                output += s;
            }
            return output;
        } else {
            return "";
        }
    }

    /**
     * Expects exactly the yyyyMMddHHmmss layout, for example "20140314171029". On a ParseException
     * it prints the stack trace and returns null, so callers receive null rather than an
     * exception.
     */
    public static Calendar parseDateTime(String datestring) {
        // `20140314171029`
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime( formatter.parse( datestring ) );
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDateTimeString(String datestring) {
        Calendar cal = parseDateTime(datestring);
        // The result of parseDateTime goes straight into formatDateTime without a null check, so
        // the input must parse.
        return formatDateTime(cal); // "14/03/2014 17:10"
    }

    /**
     * Parses day/month/year. As in parseDateTime, a ParseException yields null after printing the
     * trace.
     */
    public static Calendar parseDate(String datestring) {
        // "08/07/2014"
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime( formatter.parse( datestring ) );
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Maps payment codes 1, 4 and 5 to their string resources. Any other code, including zero and
     * negatives, gives "".
     */
    public static String paymentMethodName(Integer metodoPagamento) {
        if (metodoPagamento > 0) {
            switch (metodoPagamento) {
                case 1:
                    return SportingApplication.getInstance().getResources().getString( R.string.dinheiro );
                case 4:
                    return SportingApplication.getInstance().getResources().getString( R.string.cartao);
                case 5:
                    return SportingApplication.getInstance().getResources().getString( R.string.pix);
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Splits on " x " (spaces included) and returns the left side: "Team A x Team B" gives "Team
     * A". Without the separator the whole title is returned.
     */
    public static String getHomeTeam(String title) {
        String[] splitted = new String[2];

        String[] parts = title.split(" x ");

        if (parts.length < 2) {
            splitted[0] = parts[0];
            splitted[1] = "";
        } else {
            splitted[0] = parts[0];
            splitted[1] = parts[1];
        }

        return splitted[0];
    }

    /**
     * Returns the text after the first " x ", or "" when the title has no separator. Parts after a
     * second separator are ignored.
     */
    public static String getAwayTeam(String title) {
        String[] splitted = new String[2];

        String[] parts = title.split(" x ");

        if (parts.length < 2) {
            splitted[0] = parts[0];
            splitted[1] = "";
        } else {
            splitted[0] = parts[0];
            splitted[1] = parts[1];
        }

        return splitted[1];
    }

    /**
     * Divides by 100 and formats two decimals in the default locale, then turns a dot into a
     * comma. 12345 gives "123,45" whichever decimal mark the locale uses.
     */
    public static String formatCents(int cents) {
        double amount = (float)cents/100.0;
        return String.format("%.2f", amount).replace(".", ",");
    }

    /**
     * The opposite of formatCents: a locale comma becomes a dot, so 3.5 gives "3.50".
     */
    public static String formatDoubleDot(double amount) {
        return String.format("%.2f", amount).replace(",", ".");
    }

    public static String formatFloat(Float amount) {
        return String.format("%.2f", amount).replace(".", ",");
    }

    public static String formatDouble(double amount) {
        return String.format("%.2f", amount);
    }

    /**
     * Takes the text after " • " when present, turns commas into dots and strips everything except
     * digits and dots. "R$ 12,50" becomes "12.50", which gives 12.5. A value with no decimal
     * separator at all returns 0.0, so "10" gives 0.0.
     */
    public static Double parseAmount(String amount) {
        String[] parts = amount.split(" • ");
        String value = parts.length > 1 ? parts[1] : amount;
        value = value.replace(",", ".");
        value = value.replaceAll("[^0-9.]", "");
        if(value.contains(".") || value.contains(",")){
            return Double.parseDouble(value);
        }

        return 0.0;
    }

    /**
     * Keeps the first length characters. Shorter strings are returned unchanged.
     */
    public static String truncate(String value, int length) {
        if (value.length() > length) {
            return value.substring(0, length);
        } else {
            return value;
        }
    }

    /**
     * monthOfYear is zero-based, so 5, 0, 2014 gives "05/01/2014". Day and month are padded to two
     * digits. The year is not padded, so the 10-character width holds only for four-digit years.
     */
    public static String formatDateParts(int dayOfMonth, int monthOfYear, int year) { // sempre 10 caracteres: 16/01/2014
        // result eh "dd/mm/yyyy"
        String result = "";
        if (dayOfMonth < 10) {
            result += ("0" + String.valueOf(dayOfMonth));
        } else {
            result += String.valueOf(dayOfMonth);
        }
        result += "/";
        if (monthOfYear + 1 < 10) {
            result += "0" + String.valueOf( (monthOfYear + 1) ) ;
        } else {
            result += String.valueOf( (monthOfYear + 1) );
        }
        result += "/";
        result += String.valueOf(year);
        return result;
    }

    /**
     * Exact, case-sensitive matches only. "Não Iniciado" and any unrecognised text both give "--".
     */
    public static String shortPeriodName(String period) {

        String periodo = period;

        if (period.equals("Não Iniciado"))
            periodo = "--";
        else if (period.equals("1º tempo"))
            periodo = "1T";
        else if (period.equals("2º tempo"))
            periodo = "2T";
        else if (period.equals("Intervalo"))
            periodo = "Int";
        else
            periodo = "--";

        return periodo;
    }

    /**
     * The period argument is parsed as a yyyyMMddHHmmss date-time. With no minute (null or zero)
     * and a code of "Int" or "--", the start time is shown via formatTime. Otherwise "Int" shows
     * "--" and every other case shows the minute followed by an apostrophe, for example "37'".
     */
    public static String formatMinute(String code, Integer minute, String period) {
        TextFormatter tf = new TextFormatter();
        Calendar cal = parseDateTime(period);
        if((minute == null || minute == 0) && (code.equals("Int") || code.equals("--"))) {

            return formatTime(cal);
        }else if(code.equals("Int")) {
            return "--";
        } else {
            return minute + "'";
        }
    }

    /**
     * Tests case-insensitive patterns in a fixed order and returns the first hit's code, so the
     * order matters. "interrupted" must be tested before "INT", because it also contains "int".
     * "break top" must come before "break". "Awaiting penalties" must come before "Penalties".
     * Because "INT" matches anywhere, any label containing those letters (such as "Intervalo")
     * becomes "int" before the later checks run. Unmatched text gives "".
     */
    public String periodCode(String period) { // transforma "Não Iniciado" em "", etc

        Matcher matcher = Pattern.compile("Não Iniciado", Pattern.CASE_INSENSITIVE).matcher(period);

        if (matcher.find()){
            return "";
        }

        matcher = Pattern.compile("interrupted", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()){
            return "interromp";
        }

        matcher = Pattern.compile("INT", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()){
            return "int";
        }

        matcher = Pattern.compile("tempo", Pattern.CASE_INSENSITIVE).matcher(period);
        Matcher matcher2 = Pattern.compile("period", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find() || matcher2.find()) {
            // Uses only the first character of the period as the ordinal, so "1º tempo" gives
            // "_1_t". The number must lead the label, and for a two-digit number only the first
            // digit is kept.
            String ret =  "_"+period.substring(0, 1)+"_t";

            return ret;
        }

        matcher = Pattern.compile("\\dset", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()){
            return "_"+period.substring(0,1)+"_s";
        }

        matcher = Pattern.compile("\\dq", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()){
            return "_"+period.substring(0,1)+"_q";
        }

        matcher = Pattern.compile("\\d[\\w\\s]+extra", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            return "_"+period.substring(0, 1)+"_pror";
        }

        // baseball
        matcher = Pattern.compile("break top", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            // Rewrites only the exact-case "Break top N bottom M" wording: "Break top 3 bottom 2"
            // becomes "bt_3_b_2". Other casings that passed the case-insensitive find are returned
            // unchanged.
            return period.replaceAll("Break top (\\d) bottom (\\d)", "bt_$1_b_$2");
        }

        matcher = Pattern.compile("break", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            return "_"+period.substring(0,1)+"_b";
        }

        matcher = Pattern.compile("map", Pattern.CASE_INSENSITIVE).matcher(period);
        matcher2 = Pattern.compile("map", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find() || matcher2.find()) {
            return "_"+period.substring(0, 1)+"_m";
        }

        // baseball

        matcher = Pattern.compile("\\d[\\w\\s]+inning[\\w\\s]+", Pattern.CASE_INSENSITIVE).matcher(period);
        // A leading digit followed by "inning" yields an inning code. The half is "_i_b" if
        // "bottom" appears anywhere, otherwise "_i_t", so "5th inning bottom" gives "_5_i_b".
        if (matcher.find()) {
            matcher2 = Pattern.compile("bottom", Pattern.CASE_INSENSITIVE).matcher(period);
            if (matcher2.find()) {
                return "_"+period.substring(0, 1)+"_i_b";
            }
            return "_"+period.substring(0, 1)+"_i_t";
        }

        // Reached only when no digit precedes "inning" (the check above failed). "Extra inning
        // bottom" gives "e_i_b".
        matcher = Pattern.compile("Extra[\\w\\s]+inning[\\w\\s]+", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            matcher2 = Pattern.compile("bottom", Pattern.CASE_INSENSITIVE).matcher(period);
            if (matcher2.find()) {
                return "e_i_b";
            }
            return "e_i_t";
        }

        matcher = Pattern.compile("awaiting extra time", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            return "esperando_prorrogacao";
        }
        matcher = Pattern.compile("extra time halftime", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            return "intervalo_prorrogacao";
        }

        matcher = Pattern.compile("Awaiting penalties", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            return "esperando_penalties";
        }
        matcher = Pattern.compile("Overtime", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            return "temp_extra";
        }
        matcher = Pattern.compile("Penalties", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            return "penalties";
        }
        matcher = Pattern.compile("In progress", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            return "in_progress";
        }

        return "";

    }

    /**
     * Returns "" during breaks, meaning a digit followed later by "break", or "int" anywhere,
     * case-insensitively. For the listed sport codes with a market title, it returns the last " -
     * " segment of that title: "A - B - C" gives "C", and a title without the separator is
     * returned whole. Otherwise only extra innings produce a code.
     */
    public String extraPeriodCode(String period, Integer codEsporte, String tituloMercado) {

        Matcher matcher = Pattern.compile("\\d.+break|int", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            return "";
        }
        // para esses esportes usa a ultima parte do titulo do mercado
        if (ArrayUtils.contains(new int[]{5, 20, 24, 16, 3, 17, 11}, codEsporte) && tituloMercado != null) {
            String[] parts = tituloMercado.split(" - ");
            return parts[parts.length - 1];
        }

        matcher = Pattern.compile("Extra[\\w\\s]+inning[\\w\\s]+", Pattern.CASE_INSENSITIVE).matcher(period);
        if (matcher.find()) {
            Matcher matcher2 = Pattern.compile("bottom", Pattern.CASE_INSENSITIVE).matcher(period);
            if (matcher2.find()) {
                return "_extra_i_'bottom'";
            }
            return "_extra_i_top";
        }
        return "";

    }

    /**
     * Rebuilds the whole code-to-label map on every call. Codes come from periodCode, for example
     * "_2_t" becomes "2ºT" and "bt_3_b_2" becomes "BT3B2". A code that is absent, including null
     * and "", returns fallback, which buildPeriodInfo sets to the raw period text.
     */
    public String translatePeriodLabel(String code, String fallback) {
        Map<String, String> dict = new HashMap<String, String>();

        dict.put("int", "Int."); // INT
        dict.put("interromp", "Inter."); // interrupted
        dict.put("interrompido", "Inter.");
        dict.put("intervalo", "Inter.");

        dict.put("esperando_prorrogacao", "Esp. Pror."); // "Awaiting extra time"
        dict.put("intervalo_prorrogacao", "Int. Pror."); // "Extra time halftime"
        dict.put("esperando_penalties", "Esp. Pen."); // "Awaiting penalties"
        dict.put("penalties", "Pen."); // "Penalties"

        dict.put("_1_pror", "1º Pror.");
        dict.put("_2_pror", "2º Pror.");

        dict.put("_10_s", "10ºS");
        dict.put("_10_set", "10º Set");
        dict.put("_11_s", "10º Set");
        dict.put("_11_set", "11º Set");
        dict.put("_1_q","1ºQ");
        dict.put("_1_quarto","1º Quarto");
        dict.put("_1_t", "1ºT");
        dict.put("_1_tempo", "1º Tempo");
        dict.put("_2_q","2ºQ");
        dict.put("_2_quarto","2º Quarto");
        dict.put("_2_t", "2ºT");
        dict.put("_2_tempo", "2º Tempo");

        dict.put("_3_t","3ºT");
        dict.put("_3_tempo", "3º Tempo");
        dict.put("_3_q","3ºQ");
        dict.put("_3_quarto","3º Quarto");

        dict.put("_1_m","1ºM");
        dict.put("_1_map","1º Mapa");
        dict.put("_2_m","2ºM");
        dict.put("_2_map","2º Mapa");
        dict.put("_3_m","3ºM");
        dict.put("_3_map","3º Mapa");
        dict.put("_4_m","4ºM");
        dict.put("_4_map","4º Mapa");
        dict.put("_5_m","5ºM");
        dict.put("_5_map","5º Mapa");
        dict.put("_6_m","6ºM");
        dict.put("_6_map","6º Mapa");
        dict.put("_7_m","7ºM");
        dict.put("_7_map","7º Mapa");
        dict.put("_8_m","8ºM");
        dict.put("_8_map","8º Mapa");
        dict.put("_9_m","9ºM");
        dict.put("_9_map","9º Mapa");

        dict.put("_1_s","1ºS");
        dict.put("_1_set","1º Set");
        dict.put("_2_s","2ºS");
        dict.put("_2_set","2º Set");
        dict.put("_3_s","3ºS");
        dict.put("_3_set","3º Set");
        dict.put("_4_s","4ºS");
        dict.put("_4_set","4º Set");
        dict.put("_5_s","5ºS");
        dict.put("_5_set","5º Set");
        dict.put("_6_s","6ºS");
        dict.put("_6_set","6º Set");
        dict.put("_7_s","7ºS");
        dict.put("_7_set","7º Set");
        dict.put("_8_s","8ºS");
        dict.put("_8_set","8º Set");
        dict.put("_9_s","9ºS");
        dict.put("_9_set","9º Set");

        dict.put("_4_q","4ºQ");
        dict.put("_4_quarto","4º Quarto");
        dict.put("_5_q","5ºQ");
        dict.put("_5_quarto","5º Quarto");
        dict.put("_6_q","6ºQ");
        dict.put("_6_quarto","6º Quarto");

        // baseball
        dict.put("_1_b","1ºI");
        dict.put("_1_break","1º Interv.");
        dict.put("_2_b","2ºI");
        dict.put("_2_break","2º Interv.");
        dict.put("_3_b","3ºI");
        dict.put("_3_break","3º Interv.");
        dict.put("_4_b","4ºI");
        dict.put("_4_break","4º Interv.");
        dict.put("_5_b","5ºI");
        dict.put("_5_break","5º Interv.");
        dict.put("bt_1_b_1", "BT1B1");
        dict.put("bt_2_b_1", "BT2B1");
        dict.put("bt_2_b_2", "BT2B2");
        dict.put("bt_3_b_2", "BT3B2");
        dict.put("bt_3_b_3", "BT3B3");
        dict.put("bt_4_b_3", "BT4B3");
        dict.put("bt_4_b_4", "BT4B4");
        dict.put("bt_5_b_4", "BT5B4");
        dict.put("bt_5_b_5", "BT5B5");
        dict.put("bt_6_b_5", "BT6B5");
        dict.put("bt_6_b_6", "BT6B6");
        dict.put("bt_7_b_6", "BT7B6");
        dict.put("bt_7_b_7", "BT7B7");
        dict.put("bt_8_b_7", "BT8B7");
        dict.put("bt_8_b_8", "BT8B8");
        dict.put("bt_9_b_8", "BT9B8");
        dict.put("bt_9_b_9", "BT9B9");

        dict.put("_1_i_b","1º IB");
        dict.put("_1_i_t","1º IT");
        dict.put("_2_i_b","2º IB");
        dict.put("_2_i_t","2º IT");
        dict.put("_3_i_b","3º IB");
        dict.put("_3_i_t","3º IT");
        dict.put("_4_i_b","4º IB");
        dict.put("_4_i_t","4º IT");
        dict.put("_5_i_b","5º IB");
        dict.put("_5_i_t","5º IT");
        dict.put("_6_i_b","6º IB");
        dict.put("_6_i_t","6º IT");
        dict.put("_7_i_b","7º IB");
        dict.put("_7_i_t","7º IT");
        dict.put("_8_i_b","8º IB");
        dict.put("_8_i_t","8º IT");
        dict.put("_9_i_b","9º IB");
        dict.put("_9_i_t","9º IT");
        dict.put("e_i_t","Extra IT");
        dict.put("e_i_b","Extra IB");

        // "Overtime"
        dict.put("temp_extra", "Tempo Ext.");
        // "In progress"
        dict.put("in_progress", "Em Jgo");

        String ret = dict.get(code);
        if (ret == null || ret.equals("null")) {
            return fallback;
        } else {
            return ret;
        }

    }

    /**
     * For "Não Iniciado", the period is "--" and the time is the start time parsed from data.
     * Otherwise the period code decides whether a time slot is filled. Codes containing "_b" or
     * "int", and the empty code, leave it empty. The others take a slot chosen by sport code: the
     * tempo argument, descDay, or extraPeriodCode applied to the dadosNfl title. The code is then
     * replaced by its translated label.
     */
    public EventMoment buildPeriodInfo(String period, String data, Integer codsport, String tempo, Boolean soft, String descDay, String dadosNfl, Integer nrCanal, String strategy) {

        TextFormatter tf = new TextFormatter();
        EventMoment ret = new EventMoment();

        // data is parsed up front even when unused. It must be yyyyMMddHHmmss for the not-started
        // branch, which formats it.
        Calendar cal = parseDateTime(data);
        if (period.equals("Não Iniciado")) {

            ret.setPeriodo("--");
            ret.setTempo(formatTime(cal));
        } else { // qualquer situacao diferente de não iniciado
                String periodo = tf.periodCode(period);
                ret.setPeriodo(periodo);
                // "_b" also matches inning-bottom codes such as "_5_i_b", and "int" also matches
                // "interromp" and "intervalo_prorrogacao", so these skip the time slot too.
                if (!periodo.toLowerCase().contains("_b") && !periodo.toLowerCase().contains("int") && !periodo.equals("")) {
                    if(codsport == 1){
                        ret.setTempo(tempo);
                    }else if(codsport == 3 || codsport == 24 ){
                        ret.setTempo(extraPeriodCode(period, codsport, dadosNfl));
                    }else if(codsport == 4 ) {
                        ret.setTempo(descDay);
                    }else if(codsport == 5 ) {
                        ret.setTempo(extraPeriodCode(period, codsport, dadosNfl));
                    }else if(codsport == 10 ) {
                        ret.setTempo(tempo);
                    }else if(codsport == 11 || codsport == 20 || codsport == 19 ) {
                        ret.setTempo(extraPeriodCode(period, codsport, dadosNfl));
                    }else if(codsport == 15 ) {
                        ret.setTempo(descDay);
                    }else if(codsport == 16 || codsport == 17 ) {
                        ret.setTempo(extraPeriodCode(period, codsport, dadosNfl));
                    }
                    // If the chosen slot is still null or the literal "null" (for example, a sport
                    // code not listed above), nrCanal is shown instead as a minute, for example
                    // "12'".
                    if((ret.getTempo() == null || ret.getTempo().equals("null"))&& nrCanal != null) {
                        ret.setTempo(nrCanal+"'");
                    }
                }
                // The raw period is the fallback, so an unrecognised period is shown exactly as
                // the feed sent it.
                String ptPeriodo = tf.translatePeriodLabel(periodo, period);
                ret.setPeriodo(ptPeriodo);

        }

        return ret;
    }
}
