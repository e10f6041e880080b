// Stand-in for the Sentry ingest host the app's DSN names (POST /api/{project}/envelope/ and the older
// /api/{project}/store/), which must not be reached from here. It checks the DSN's public key
// (X-Sentry-Auth or the sentry_key query), unpacks the envelope (gzip or plain) and keeps each item it
// carries, so a run can read what the app reported; it answers 200 with the event id.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class Sentry implements Family {
    private static final Pattern PATH = Pattern.compile("/api/(\\d+)/(envelope|store)/?");
    private static final Pattern KEY = Pattern.compile("sentry_key=([^,\\s&]+)");

    private final String chave;
    private final String projeto;
    private final List<JsonObject> items = new ArrayList<>();

    public Sentry(StandInServer server) {
        JsonObject sentry = SpUtil.obj(server.seed, "sentry");
        this.chave = SpUtil.str(sentry, "chave", "SENTRY_PUBLIC_KEY");
        this.projeto = SpUtil.str(sentry, "projeto", "0");
    }

    /** What the app reported so far: each envelope item's header with its payload under "payload". */
    public synchronized List<JsonObject> items() {
        return new ArrayList<>(items);
    }

    @Override
    public boolean handle(Exchange ex) throws IOException {
        Matcher m = PATH.matcher(ex.path);
        if (!m.matches()) return false;
        String auth = ex.header("X-Sentry-Auth");
        Matcher k = KEY.matcher(auth != null ? auth : ex.http.getRequestURI().getRawQuery() == null ? "" : ex.http.getRequestURI().getRawQuery());
        if (!m.group(1).equals(projeto) || !"POST".equals(ex.method)) {
            ex.reply(404, "application/json", "{\"detail\":\"unknown project\"}".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (!k.find() || !k.group(1).equals(chave)) {
            ex.reply(401, "application/json", "{\"detail\":\"invalid api key\"}".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        String text = body(ex);
        String id = m.group(2).equals("store") ? store(text) : envelope(text);
        ex.reply(200, "application/json", ("{\"id\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** The raw request body, gunzipped when the SDK compressed it. */
    private static String body(Exchange ex) throws IOException {
        String enc = ex.header("Content-Encoding");
        if (enc != null && enc.toLowerCase().contains("gzip")) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(ex.bodyBytes))) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return ex.body;
    }

    private synchronized String store(String text) {
        JsonObject event = JsonParser.parseString(text).getAsJsonObject();
        JsonObject item = new JsonObject();
        item.addProperty("type", "event");
        item.add("payload", event);
        items.add(item);
        return SpUtil.str(event, "event_id", "");
    }

    /** Envelope: a header line, then for each item a header line and a payload of "length" bytes or one line. */
    private synchronized String envelope(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int pos = 0;
        int nl = indexOf(bytes, pos);
        JsonObject header = JsonParser.parseString(new String(bytes, 0, nl, StandardCharsets.UTF_8)).getAsJsonObject();
        pos = nl + 1;
        while (pos < bytes.length) {
            nl = indexOf(bytes, pos);
            String line = new String(bytes, pos, nl - pos, StandardCharsets.UTF_8).trim();
            pos = nl + 1;
            if (line.isEmpty()) continue;
            JsonObject item = JsonParser.parseString(line).getAsJsonObject();
            int end = item.has("length") ? Math.min(bytes.length, pos + item.get("length").getAsInt()) : indexOf(bytes, pos);
            String payload = new String(bytes, pos, end - pos, StandardCharsets.UTF_8);
            pos = end + 1;
            try {
                item.add("payload", JsonParser.parseString(payload));
            } catch (RuntimeException notJson) {
                item.addProperty("payload", payload);
            }
            items.add(item);
        }
        return SpUtil.str(header, "event_id", "");
    }

    private static int indexOf(byte[] b, int from) {
        for (int i = from; i < b.length; i++) if (b[i] == '\n') return i;
        return b.length;
    }
}
