// Stand-in for the app's backends, which can't be had here: one small local HTTP server (plus a STUN
// responder) that answers only the calls the app makes, doing the work on the data it keeps (loaded
// from stubs/server/seed.json). The app reaches it through the system property cambista.servers.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StandInServer {
    public final JsonObject seed;
    public final List<Family> families = new ArrayList<>();
    /** The JB side's data (operators, tickets sold, payments …), for tests that look at it. */
    public JbState jb;
    /** The SportingPlay API, for tests that pay its PIX charges in the bettor's place. */
    public SportingPlay sp;
    private final HttpServer http;

    private StandInServer(int port, File seedFile) throws IOException {
        this.seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", h -> {
            try {
                Exchange ex = new Exchange(h);
                for (Family f : families) {
                    if (f.handle(ex)) return;
                }
                ex.reply(404, "text/plain", ("no stand-in for " + ex.method + " " + ex.path).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                h.sendResponseHeaders(500, msg.length);
                h.getResponseBody().write(msg);
                h.close();
            }
        });
    }

    /** Starts the server on the port (0 = any free one) and points the app at it. */
    public static StandInServer start(int port) throws IOException {
        File seed = new File(System.getProperty("cambista.seed", "stubs/server/seed.json"));
        StandInServer s = new StandInServer(port, seed);
        // families are registered here as they are written
        OdinAuth odin = new OdinAuth(s, (token, op) -> s.jb.session(token) != null && JbState.s(s.jb.session(token).operador, "login").equals(op));
        SportingPlay sp = new SportingPlay(s, odin);
        s.sp = sp;
        s.families.add(odin);
        s.families.add(sp);
        Bingo bingo = new Bingo(s);
        s.families.add(bingo);
        s.families.add(new PixBank(sp, bingo));
        s.families.add(new Logos(s, sp));
        s.families.add(new Sentry(s));
        s.jb = new JbState(s.seed, s.baseUrl());
        s.families.add(new JbGateway(s.jb));
        s.families.add(new ConfigHub(s.jb));
        s.families.add(new Coleta(s.jb));
        s.families.add(new Recarga(s.jb));
        s.families.add(new MobileWeb(s.jb));
        StunResponder.start(s.port());
        s.http.start();
        System.setProperty("cambista.servers", s.baseUrl());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in servers at " + s.baseUrl());
    }
}
