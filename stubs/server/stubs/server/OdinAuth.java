// Stand-in for the Odin identity server (/auth/login, /auth/getAccessToken, /auth/logout,
// /auth/alterarSenhaUsuario/ and the integration login /sp/usuario/login/integracao), which can't be had
// here. It keeps the Odin users of seed.json ("odin"): a user tied to a JB operator ("operador") logs in
// with that operator's e-mail and password from "operators", so the same person logs in to W and to the
// sports side. It hands out one-use authorization codes and access tokens, and tells the other families
// who a token belongs to.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OdinAuth implements Family {
    /** Answered when the Authorization header names no live session. */
    public static final String COD_SESSAO = "401";
    static final String COD_LOGIN_INVALIDO = "010";
    static final String COD_USUARIO_BLOQUEADO = "011";
    static final String COD_SENHA = "012";

    /** One logged-in user. */
    public static final class Session {
        public final String token;
        public final JsonObject user;
        public final long expires;
        volatile String serial;

        Session(String token, JsonObject user, long expires) {
            this.token = token;
            this.user = user;
            this.expires = expires;
        }

        public String login() {
            return SpUtil.str(user, "login");
        }

        public long idUsuario() {
            return SpUtil.num(user, "idUsuario", 0);
        }
    }

    private static final class Grant {
        final JsonObject user;
        final int sequencial;
        final long expires;

        Grant(JsonObject user, int sequencial, long expires) {
            this.user = user;
            this.sequencial = sequencial;
            this.expires = expires;
        }
    }

    private static final Pattern TOKEN = Pattern.compile("accessToken=([^,\\s]+)");
    private static final Pattern CODE = Pattern.compile("authorizationCode=([^,\\s]+)");
    private static final Pattern SEQ = Pattern.compile("sequencial=(\\d+)");

    private final StandInServer server;
    private final JsonObject odin;
    /** Whether a JB session token is live and belongs to the operator (login); set by the gateway's owner. */
    private final BiPredicate<String, String> jbSession;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Grant> grants = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int sequencial;

    public OdinAuth(StandInServer server, BiPredicate<String, String> jbSession) {
        this.server = server;
        this.odin = SpUtil.obj(server.seed, "odin");
        this.jbSession = jbSession;
        for (JsonElement e : SpUtil.arr(odin, "usuarios")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            JsonObject op = operator(SpUtil.str(u, "operador"));
            if (op != null) {
                for (String[] k : new String[][]{{"login", "email"}, {"senha", "senha"}, {"nome", "nome"}, {"bloqueado", "bloqueado"}, {"localidade", "localidade_ID"}}) {
                    if (!u.has(k[0]) && op.has(k[1])) u.add(k[0], op.get(k[1]).deepCopy());
                }
            }
            users.put(SpUtil.str(u, "login").toLowerCase(), u);
        }
    }

    private JsonObject operator(String login) {
        if (login == null) return null;
        for (JsonElement e : SpUtil.arr(server.seed, "operators")) {
            if (login.equals(SpUtil.str(e.getAsJsonObject(), "login"))) return e.getAsJsonObject();
        }
        return null;
    }

    @Override
    public boolean handle(Exchange ex) throws IOException {
        switch (ex.path) {
            case "/auth/login":
                login(ex);
                return true;
            case "/auth/getAccessToken":
                accessToken(ex);
                return true;
            case "/auth/logout":
                logout(ex);
                return true;
            case "/auth/alterarSenhaUsuario/":
                changePassword(ex);
                return true;
            case "/sp/usuario/login/integracao":
                integrationLogin(ex);
                return true;
            default:
                return false;
        }
    }

    /** The session the request's Authorization header names, or null when there is none or it expired. */
    public Session session(Exchange ex) {
        String auth = ex.header("Authorization");
        if (auth == null) return null;
        Matcher m = TOKEN.matcher(auth);
        return m.find() ? sessionForToken(m.group(1)) : null;
    }

    /** The Odin user with that login, or null. */
    public JsonObject user(String login) {
        return login == null ? null : users.get(login.toLowerCase());
    }

    /** For the gateway's integrated login: the session of an Odin access token, or null. */
    public Session sessionForToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) return null;
        if (System.currentTimeMillis() > s.expires) {
            sessions.remove(token);
            return null;
        }
        return s;
    }

    /**
     * The user's integration id: the locality (4 digits), "0000" and the operator code, as the app builds
     * it for the integrated login; empty for a user with no operator.
     */
    public String idIntegracao(JsonObject user) {
        String operador = SpUtil.str(user, "operador");
        if (operador == null || operador.isEmpty()) return "";
        long localidade = SpUtil.num(user, "localidade", SpUtil.num(SpUtil.obj(server.seed, "terminal"), "localidade_ID", 0));
        return SpUtil.pad(String.valueOf(localidade), 4) + "0000" + operador;
    }

    /** The addon the app receives: the seed's defaults, the user's own flags and the computed fields. */
    JsonObject addon(JsonObject user) {
        JsonObject addon = SpUtil.obj(odin, "addonPadrao").deepCopy();
        for (Map.Entry<String, JsonElement> e : SpUtil.obj(user, "addon").entrySet()) {
            addon.add(e.getKey(), e.getValue().deepCopy());
        }
        addon.addProperty("idIntegracao", idIntegracao(user));
        addon.addProperty("nomeUsuario", SpUtil.str(user, "nome", SpUtil.str(user, "login")));
        addon.addProperty("nomeEstabelecimento", SpUtil.str(user, "estabelecimento", ""));
        return addon;
    }

    private JsonObject userByIntegration(String idIntegracao) {
        for (JsonObject u : users.values()) {
            String id = idIntegracao(u);
            if (!id.isEmpty() && id.equals(idIntegracao)) return u;
        }
        return null;
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private void login(Exchange ex) throws IOException {
        JsonObject body = ex.json().getAsJsonObject();
        String email = SpUtil.str(body, "email", "").trim();
        String senha = SpUtil.str(body, "senha", "");
        JsonObject user = users.get(email.toLowerCase());
        if (user == null) {
            for (JsonObject u : users.values()) if (email.equals(SpUtil.str(u, "operador"))) user = u;
        }
        if (user == null || !senha.equals(SpUtil.str(user, "senha"))) {
            SpUtil.error(ex, 200, COD_LOGIN_INVALIDO, "Usuário ou senha inválidos.");
            return;
        }
        if (SpUtil.bool(user, "bloqueado", false)) {
            SpUtil.error(ex, 200, COD_USUARIO_BLOQUEADO, "Usuário bloqueado. Procure o seu gerente.");
            return;
        }
        int seq;
        synchronized (this) {
            seq = ++sequencial;
        }
        String code = newToken();
        grants.put(code, new Grant(user, seq, System.currentTimeMillis() + 60_000));
        JsonObject o = SpUtil.ok();
        o.addProperty("sequencial", seq);
        o.addProperty("authorizationCode", code);
        o.addProperty("nomeUsuario", SpUtil.str(user, "nome", email));
        o.addProperty("idUsuario", SpUtil.num(user, "idUsuario", 0));
        o.addProperty("admin", SpUtil.bool(user, "admin", false));
        o.addProperty("root", SpUtil.bool(user, "root", false));
        o.add("gestoes", new com.google.gson.JsonArray());
        ex.json(200, o);
    }

    private void accessToken(Exchange ex) throws IOException {
        String auth = ex.header("Authorization");
        Matcher c = CODE.matcher(auth == null ? "" : auth);
        Matcher s = SEQ.matcher(auth == null ? "" : auth);
        Grant g = c.find() ? grants.remove(c.group(1)) : null;
        if (g == null || !s.find() || Integer.parseInt(s.group(1)) != g.sequencial
                || System.currentTimeMillis() > g.expires) {
            SpUtil.error(ex, 401, COD_SESSAO, "Código de autorização inválido ou expirado.");
            return;
        }
        ex.json(200, openSession(ex, g.user, null));
    }

    private JsonObject openSession(Exchange ex, JsonObject user, String serial) {
        long ttl = SpUtil.num(odin, "expiraEmSegundos", 43200);
        Session session = new Session(newToken(), user, System.currentTimeMillis() + ttl * 1000);
        session.serial = serial;
        sessions.put(session.token, session);
        JsonObject o = SpUtil.ok();
        o.addProperty("accessToken", session.token);
        o.addProperty("expiraEm", ttl);
        o.add("addon", addon(user));
        // The business server is this same server: the host and port the request came to.
        String host = ex.header("Host");
        if (host == null) host = "127.0.0.1:" + server.port();
        int colon = host.lastIndexOf(':');
        JsonObject business = new JsonObject();
        business.addProperty("host", colon < 0 ? host : host.substring(0, colon));
        business.addProperty("porta", colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1)));
        business.addProperty("security", false);
        o.add("serverBusiness", business);
        o.addProperty("permissaoJsonPerfilUserClient", Exchange.GSON.toJson(SpUtil.obj(user, "permissoes")));
        return o;
    }

    private void logout(Exchange ex) throws IOException {
        Session s = session(ex);
        if (s == null) {
            SpUtil.error(ex, 401, COD_SESSAO, "Sessão finalizada.");
            return;
        }
        sessions.remove(s.token);
        ex.json(200, SpUtil.result("000", "Logout efetuado."));
    }

    private void changePassword(Exchange ex) throws IOException {
        Session s = session(ex);
        if (s == null) {
            SpUtil.error(ex, 401, COD_SESSAO, "Sessão finalizada.");
            return;
        }
        JsonObject body = ex.json().getAsJsonObject();
        String atual = SpUtil.str(body, "senhaAtual", "");
        String nova = SpUtil.str(body, "novaSenha", "");
        synchronized (s.user) {
            if (!atual.equals(SpUtil.str(s.user, "senha"))) {
                SpUtil.error(ex, 200, COD_SENHA, "Senha atual incorreta.");
            } else if (nova.length() < 4 || nova.equals(atual)) {
                SpUtil.error(ex, 200, COD_SENHA, "A nova senha deve ter ao menos 4 caracteres e ser diferente da atual.");
            } else {
                s.user.addProperty("senha", nova);
                ex.json(200, SpUtil.result("000", "Senha alterada com sucesso."));
            }
        }
    }

    private void integrationLogin(Exchange ex) throws IOException {
        JsonObject body = ex.json().getAsJsonObject();
        String idIntegracao = SpUtil.str(body, "idIntegracao", "");
        String token = SpUtil.str(body, "token", "");
        JsonObject user = userByIntegration(idIntegracao);
        if (user == null) {
            SpUtil.error(ex, 200, COD_LOGIN_INVALIDO, "Integração não encontrada para " + idIntegracao + ".");
            return;
        }
        if (token.isEmpty() || (jbSession != null && !jbSession.test(token, SpUtil.str(user, "operador")))) {
            SpUtil.error(ex, 200, COD_LOGIN_INVALIDO, "Sessão do operador inválida para a integração.");
            return;
        }
        if (SpUtil.bool(user, "bloqueado", false)) {
            SpUtil.error(ex, 200, COD_USUARIO_BLOQUEADO, "Usuário bloqueado. Procure o seu gerente.");
            return;
        }
        ex.json(200, openSession(ex, user, SpUtil.str(body, "serial")));
    }
}
