// Stand-in for the config hub (api/ConfigAPI/…): registers a terminal for a locality against its
// configuration token (SetConfiguracaoTerminal), hands out the locality's service addresses
// (ConfiguracoesCliente) and the printer models (Impressoras), from the "hub" key of the seed.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import static stubs.server.JbState.*;

public class ConfigHub implements Family {
    static final int SERVICO_W = 1;
    static final int SERVICO_RECARGA = 2;
    static final int SERVICO_BINGO = 9;

    private final JbState st;

    public ConfigHub(JbState st) {
        this.st = st;
    }

    /** The hub's row of a locality, or null. */
    static JsonObject localidade(JbState st, long id) {
        for (JsonObject o : list(st.hub, "localidades")) if (l(o, "Client_ID") == id) return o;
        return null;
    }

    static boolean temServico(JsonObject loc, int tipo) {
        for (JsonElement e : arr(loc, "servicos")) if (e.getAsInt() == tipo) return true;
        return false;
    }

    @Override
    public boolean handle(Exchange ex) throws IOException {
        // The hub's base address may carry a path of its own, so only the end of the path is matched.
        JsonObject b;
        if (ex.path.endsWith("/api/ConfigAPI/ConfiguracoesCliente")) b = configuracoesCliente(JbGateway.body(ex));
        else if (ex.path.endsWith("/api/ConfigAPI/SetConfiguracaoTerminal")) b = setConfiguracaoTerminal(JbGateway.body(ex));
        else if (ex.path.endsWith("/api/ConfigAPI/Impressoras")) b = impressoras(JbGateway.body(ex));
        else return false;
        ex.json(200, b);
        return true;
    }

    JsonObject setConfiguracaoTerminal(JsonObject r) {
        long cliente = l(r, "Client_ID");
        String token = s(r, "strTokenConfiguracao").trim();
        JsonObject loc = null;
        for (JsonObject o : list(st.hub, "localidades")) {
            // A locality typed with its technician password (checked by the app) comes without a token.
            boolean porLocalidade = token.isEmpty() && cliente != 0;
            if ((cliente == 0 || l(o, "Client_ID") == cliente) && (porLocalidade || s(o, "strTokenConfiguracao").equalsIgnoreCase(token))) loc = o;
        }
        if (loc == null) {
            return JbGateway.erro("001", localidade(st, cliente) == null && cliente != 0
                    ? "Localidade " + cliente + " não encontrada." : "Token de configuração inválido para esta localidade.");
        }
        long contexto = l(r, "tnyContextoInicial");
        if (contexto == 1 && !temServico(loc, SERVICO_W)) return JbGateway.erro("001", "Localidade sem o serviço W.");
        if (contexto == 2 && !temServico(loc, SERVICO_RECARGA)) return JbGateway.erro("001", "Localidade sem o serviço de recarga.");
        if (contexto < 0 || contexto > 2) return JbGateway.erro("001", "Contexto inicial " + contexto + " inválido.");
        String serial = s(r, "strSerial").trim();
        for (JsonObject t : st.terminais.values()) {
            boolean mesmoAparelho = !s(r, "strAndroidID").isEmpty() && s(t, "strAndroidID").equals(s(r, "strAndroidID"));
            if (serial.isEmpty() && mesmoAparelho) serial = s(t, "strSerial");
        }
        if (serial.isEmpty()) serial = String.format("T%d-%04d", l(loc, "Client_ID"), st.next() % 10000);
        JsonObject t = new JsonObject();
        t.addProperty("strSerial", serial);
        t.addProperty("Client_ID", l(loc, "Client_ID"));
        t.addProperty("tnyContextoInicial", contexto);
        t.addProperty("strPatrimonio", s(r, "strPatrimonio"));
        t.addProperty("strIMEI", s(r, "strIMEI"));
        t.addProperty("strAndroidID", s(r, "strAndroidID"));
        t.addProperty("strMacAdress", s(r, "strMacAdress"));
        t.addProperty("strVersion", s(r, "strVersion"));
        t.addProperty("sdtCadastro", now());
        st.terminais.put(serial, t);
        JsonObject o = JbGateway.ok();
        o.addProperty("client_ID", l(loc, "Client_ID"));
        o.addProperty("strSerial", serial);
        return o;
    }

    JsonObject configuracoesCliente(JsonObject r) {
        long cliente = l(r, "Client_ID");
        JsonObject loc = localidade(st, cliente);
        if (loc == null) return JbGateway.erro("001", "Cliente " + cliente + " não encontrado.");
        String serial = s(r, "strSerial");
        JsonObject terminal = st.terminais.get(serial);
        if (terminal != null && l(terminal, "Client_ID") != cliente) {
            return JbGateway.erro("001", "Terminal " + serial + " registrado em outra localidade.");
        }
        JsonObject jbLoc = st.localidade(cliente);
        String mobile = st.base + "MobileWeb/";
        JsonArray settings = new JsonArray();
        for (int tipo : new int[]{SERVICO_W, SERVICO_RECARGA, SERVICO_BINGO}) {
            if (!temServico(loc, tipo)) continue;
            JsonObject s = new JsonObject();
            s.addProperty("Configuracao_Id", cliente + "-" + tipo);
            s.addProperty("sntTipo", tipo);
            s.addProperty("vchURL", tipo == SERVICO_BINGO ? st.base + "?Ambiente_ID=" + l(loc, "Ambiente_ID") : st.base);
            s.addProperty("vchURLMobile", mobile);
            s.addProperty("localidade_ID", cliente);
            s.addProperty("bitAtivo", true);
            s.addProperty("bitBloqueado", false);
            s.addProperty("vchSerial", serial);
            s.addProperty("tnyContextoInicial", terminal == null ? l(r, "tnyContextoInicial") : l(terminal, "tnyContextoInicial"));
            s.addProperty("vchSigla", jbLoc == null ? "" : s(jbLoc, "vchSigla"));
            s.addProperty("vchEndereco", jbLoc == null ? "" : s(jbLoc, "vchEndereco"));
            s.addProperty("vchTelefone", jbLoc == null ? "" : s(jbLoc, "vchTelefone"));
            s.addProperty("strDataServidor", now());
            s.addProperty("lngUltimaPule", st.lastPule.getOrDefault(serial, 0L));
            settings.add(s);
        }
        JsonObject o = JbGateway.ok();
        o.add("arrSettings", settings);
        o.addProperty("strSerial", serial);
        o.addProperty("vchURL", st.base);
        o.addProperty("vchURLMobile", mobile);
        // a relative address (a file under downloads/) is on this server
        String download = s(loc, "vchIPDownload");
        o.addProperty("vchIPDownload", download.isEmpty() || download.startsWith("http") ? download : st.base + download);
        o.addProperty("intPortaDownload", l(loc, "intPortaDownload"));
        o.addProperty("dtmAtualizacao", now());
        return o;
    }

    JsonObject impressoras(JsonObject r) {
        if (!"200".equals(s(r, "Solution_ID"))) return JbGateway.erro("001", "Solução " + s(r, "Solution_ID") + " sem impressoras.");
        String flavor = s(r, "strAppFlavor");
        JsonArray out = new JsonArray();
        for (JsonObject p : list(st.hub, "impressoras")) {
            JsonArray flavors = arr(p, "_flavors");
            boolean serve = flavors.size() == 0;
            for (JsonElement f : flavors) serve |= f.getAsString().equalsIgnoreCase(flavor);
            if (serve) out.add(wire(p));
        }
        JsonObject o = JbGateway.ok();
        o.add("arrImpressora", out);
        return o;
    }
}
