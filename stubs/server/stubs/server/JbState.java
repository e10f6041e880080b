// Stand-in for the JB back office behind the JB gateway, the config hub, coleta and recarga: the data
// those servers keep (operators, the terminal and its locality, game types, draws, tickets sold,
// payments, coleta entries, top-ups), loaded from the "terminal", "operators", "jb", "hub", "coleta"
// and "recarga" keys of stubs/server/seed.json and changed by the calls the app makes.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JbState {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public final String base;
    public final JsonObject terminal;
    public final JsonArray operators;
    public final JsonObject jb;
    public final JsonObject hub;
    public final JsonObject coleta;
    public final JsonObject recarga;

    /** Open sessions by token. */
    public final Map<String, Session> sessions = new HashMap<>();
    /** Tickets (pules) sold, in order of sale. */
    public final List<JsonObject> tickets = new ArrayList<>();
    /** Last pule number given to each terminal serial. */
    public final Map<String, Long> lastPule = new HashMap<>();
    /** Pre-validations (payment before the sale) by guid. */
    public final Map<String, JsonObject> preValidacoes = new LinkedHashMap<>();
    /** Day closed by operator code: the date closed. */
    public final Map<String, String> diaFechado = new HashMap<>();
    /** Terminals registered through the config hub, by serial. */
    public final Map<String, JsonObject> terminais = new LinkedHashMap<>();
    /** Coleta entries (lançamentos). */
    public final List<JsonObject> lancamentos = new ArrayList<>();
    /** Last known positions, by operator code. */
    public final Map<String, JsonObject> localizacoes = new HashMap<>();
    /** Recarga transactions, in order. */
    public final List<JsonObject> recargas = new ArrayList<>();
    /** Pre-ticket code → first pule it was sold in. */
    public final Map<String, Long> preTicketsUsados = new HashMap<>();
    /** Sports tickets that already drew their promotion. */
    public final Map<String, Long> promocoesSorteadas = new HashMap<>();
    private long sequence = 1000;

    public static class Session {
        public String token;
        public JsonObject operador;
        public long localidade;
        public String serial;
        public boolean integrado;
    }

    public JbState(JsonObject seed, String base) {
        this.base = base;
        this.terminal = obj(seed, "terminal");
        this.operators = seed.has("operators") ? seed.getAsJsonArray("operators") : new JsonArray();
        this.jb = obj(seed, "jb");
        this.hub = obj(seed, "hub");
        this.coleta = obj(seed, "coleta");
        this.recarga = obj(seed, "recarga");
        if (!s(terminal, "serial").isEmpty()) {
            JsonObject t = new JsonObject();
            t.addProperty("strSerial", s(terminal, "serial"));
            t.addProperty("Client_ID", l(terminal, "localidade_ID"));
            terminais.put(s(terminal, "serial"), t);
        }
    }

    private static JsonObject obj(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    public synchronized long next() {
        return ++sequence;
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    public static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long l(JsonObject o, String k) {
        String v = s(o, k).trim();
        if (v.isEmpty()) return 0;
        try {
            return (long) Double.parseDouble(v.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double d(JsonObject o, String k) {
        String v = s(o, k).trim();
        if (v.isEmpty()) return 0;
        try {
            return Double.parseDouble(v.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return v.equals("true") || v.equals("1");
    }

    public static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    public static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(o, k)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    /** A copy without the keys that are the stand-in's own (those starting with "_"). */
    public static JsonObject wire(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) out.add(e.getKey(), e.getValue().deepCopy());
        }
        return out;
    }

    public static double money(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    // ---- dates ---------------------------------------------------------------------------------

    public static LocalDate today() {
        return LocalDate.now();
    }

    public static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static final Pattern ISO = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final Pattern BR = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})");

    /** The calendar day a date text names ("2024-03-05 …", "2024-3-5", "05/03/2024", "/Date(…)/"), or null. */
    public static LocalDate day(String text) {
        if (text == null) return null;
        Matcher m = ISO.matcher(text);
        if (m.find()) return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        m = BR.matcher(text);
        if (m.find()) return LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
        return null;
    }

    /** Minutes since midnight of "HH:mm", or -1. */
    public static int minutes(String hhmm) {
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(hhmm == null ? "" : hhmm);
        return m.find() ? Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) : -1;
    }

    public static int minutesNow() {
        LocalTime t = LocalTime.now();
        return t.getHour() * 60 + t.getMinute();
    }

    // ---- operators, localities, points ---------------------------------------------------------

    /** Operator by login (matrícula), zero-padded to 8 digits when numeric. */
    public JsonObject operador(String login) {
        if (login == null) return null;
        String key = login.trim();
        if (key.matches("\\d+")) key = String.format("%08d", Long.parseLong(key));
        for (JsonElement e : operators) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "login").equals(key)) return o;
        }
        return null;
    }

    /** Operator whose Odin (sports) login or e-mail is the given one. */
    public JsonObject operadorPorLoginLE(String loginLE) {
        for (JsonElement e : operators) {
            JsonObject o = e.getAsJsonObject();
            if (!loginLE.isEmpty() && (s(o, "email").equalsIgnoreCase(loginLE) || s(o, "login").equals(loginLE))) return o;
        }
        return null;
    }

    public JsonObject localidade(long id) {
        for (JsonObject o : list(jb, "localidades")) {
            if (l(o, "Cliente_ID") == id) return o;
        }
        return null;
    }

    public JsonObject ponto(String codigo) {
        for (JsonObject o : list(jb, "pontos")) {
            if (s(o, "chrCodigoPonto").equals(codigo == null ? "" : codigo.trim())) return o;
        }
        return null;
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public Session open(JsonObject operador, long localidade, String serial, boolean integrado) {
        Session s = new Session();
        s.operador = operador;
        s.localidade = localidade;
        s.serial = serial;
        s.integrado = integrado;
        s.token = hex(sha(s(operador, "login") + "|" + serial + "|" + next() + "|" + System.nanoTime())).substring(0, 32);
        sessions.values().removeIf(x -> x.serial.equals(serial) && s(x.operador, "login").equals(s(operador, "login")));
        sessions.put(s.token, s);
        return s;
    }

    // ---- game types, draws ---------------------------------------------------------------------

    public JsonObject tipoJogo(long snt) {
        for (JsonObject o : list(jb, "tiposJogo")) {
            if (l(o.getAsJsonObject("objTipoJogo"), "sntTipoJogo") == snt) return o;
        }
        return null;
    }

    public JsonObject tipoJogoExibicao(long exibicao) {
        for (JsonObject o : list(jb, "tiposJogo")) {
            if (l(o.getAsJsonObject("objTipoJogo"), "sntTipoJogoExibicao") == exibicao) return o;
        }
        return null;
    }

    public JsonObject extracao(long tny) {
        for (JsonObject o : list(jb, "extracoes")) {
            if (l(o, "tnyExtracao") == tny) return o;
        }
        return null;
    }

    private static final String[] WEEK = {"bitSegunda", "bitTerca", "bitQuarta", "bitQuinta", "bitSexta", "bitSabado", "bitDomingo"};

    /** Whether the draw runs on that day (its weekday flags). */
    public static boolean runsOn(JsonObject extracao, LocalDate day) {
        DayOfWeek w = day.getDayOfWeek();
        return l(extracao, WEEK[w.getValue() - 1]) == 1;
    }

    /** The number of a contest game's contest on that day (one numbered contest a day). */
    public static long numeroConcurso(JsonObject concurso, LocalDate day) {
        return l(concurso, "intNumeroConcursoInicial") + day.toEpochDay() - LocalDate.of(2024, 1, 1).toEpochDay();
    }

    /** Why a bet on the draw for that day can't be taken now, or null when it can. */
    public String fechada(JsonObject extracao, LocalDate day, long diasPre) {
        LocalDate hoje = today();
        if (day == null) return "Data do jogo inválida.";
        if (day.isBefore(hoje)) return "Data do jogo já passou.";
        if (day.isAfter(hoje.plusDays(Math.max(diasPre, 0)))) return "Data do jogo além do permitido para pré-datação.";
        if (!runsOn(extracao, day)) return "Extração " + s(extracao, "vchDescricao") + " não corre em " + day.format(DAY) + ".";
        if (day.equals(hoje) && minutesNow() >= minutes(s(extracao, "chrHorarioBloqueio"))) {
            return "Extração " + s(extracao, "vchDescricao") + " encerrada.";
        }
        return null;
    }

    // ---- tickets -------------------------------------------------------------------------------

    public JsonObject ticket(String serial, long pule) {
        for (JsonObject t : tickets) {
            if (l(t, "intNumeroPule") == pule && (serial == null || serial.isEmpty() || s(t, "chrSerial").equals(serial))) return t;
        }
        return null;
    }

    public static String codigoSeguranca(String serial, long pule, String dataJogo, double valor) {
        return hex(sha(serial + "|" + pule + "|" + dataJogo + "|" + money(valor))).substring(0, 12).toUpperCase();
    }

    /** Amount already sold on a number, game type, prize and draw of a day. */
    public double vendidoNoNumero(long sntTipoJogo, String numero, String premio, long tnyExtracao, String dia) {
        double total = 0;
        for (JsonObject t : tickets) {
            if (b(t, "bitCancelada") || l(t, "tnyExtracao") != tnyExtracao || !s(t, "sdtDataJogo").equals(dia)) continue;
            for (JsonObject a : list(t, "arrApostas")) {
                if (l(a, "sntTipoJogo") == sntTipoJogo && digits(s(a, "vchNumero")).equals(numero) && s(a, "vchPremio").equals(premio)) {
                    total += d(a, "numValor");
                }
            }
        }
        return total;
    }

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    // ---- hashing -------------------------------------------------------------------------------

    public static byte[] sha(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(new JsonPrimitive(v));
        return a;
    }
}
