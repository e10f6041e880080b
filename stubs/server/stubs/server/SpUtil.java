// Stand-in for the Odin / SportingPlay / bingo backends (see OdinAuth, SportingPlay, Bingo): small helpers
// they share for reading the seed and request bodies, money, dates and the Odin error body.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class SpUtil {
    private SpUtil() {
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    static long num(JsonObject o, String key, long def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return def;
        try {
            return e.getAsBigDecimal().longValue();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static double dbl(JsonObject o, String key, double def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return def;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsBoolean();
    }

    /** Whole number from a query parameter or null when absent or not a number. */
    static Long queryLong(Exchange ex, String key) {
        String v = ex.query.get(key);
        if (v == null || v.isEmpty()) return null;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Answers {codResposta, mensagem} with HTTP 200: the Odin callers read the code from the body. */
    static JsonObject result(String cod, String mensagem) {
        JsonObject o = new JsonObject();
        o.addProperty("codResposta", cod);
        o.addProperty("mensagem", mensagem);
        return o;
    }

    static JsonObject ok() {
        return result("000", "Sucesso");
    }

    static void error(Exchange ex, int http, String cod, String mensagem) throws IOException {
        ex.json(http, result(cod, mensagem));
    }

    /** Cents as "1.234,50". */
    static String money(long cents) {
        long abs = Math.abs(cents);
        String reais = String.format(Locale.ROOT, "%,d", abs / 100).replace(',', '.');
        return (cents < 0 ? "-" : "") + reais + "," + String.format(Locale.ROOT, "%02d", abs % 100);
    }

    /** Odds in hundredths as "1,85". */
    static String odds(long hundredths) {
        return hundredths / 100 + "," + String.format(Locale.ROOT, "%02d", hundredths % 100);
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(millis));
    }

    static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * A report date from the app (yyyyMMdd; also yyyy-MM-dd and dd/MM/yyyy) as the start of that day, or
     * def when absent or unreadable.
     */
    static long day(String s, long def) {
        if (s == null || s.trim().isEmpty()) return def;
        for (String p : new String[]{"yyyyMMdd", "yyyy-MM-dd", "dd/MM/yyyy"}) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.ROOT);
            f.setLenient(false);
            try {
                String t = s.trim();
                if (t.length() > p.length()) t = t.substring(0, p.length());
                return startOfDay(f.parse(t).getTime());
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return def;
    }

    static final long DAY = 24L * 3600 * 1000;

    static String pad(String s, int width) {
        StringBuilder b = new StringBuilder(s == null ? "" : s);
        while (b.length() < width) b.insert(0, '0');
        return b.toString();
    }

    /** A receipt line with a label on the left and a value on the right, 32 columns wide. */
    static String line(String label, String value) {
        int gap = Math.max(1, 32 - label.length() - value.length());
        return label + " ".repeat(gap) + value;
    }
}
