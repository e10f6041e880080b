package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The Odin/SportingPlay rules the sports jobs rest on: the login chain, and what a sale accepts. */
public class SportingPlayTest {
    private StandInServer server;
    private int status;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String method, String path, String authorization, JsonElement body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
        }
    }

    private JsonObject login(String email, String senha) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("senha", senha);
        body.addProperty("idCliente", 12);
        return call("POST", "auth/login", null, body);
    }

    private String accessToken() throws Exception {
        JsonObject auth = login("ana@banca.local", "1234");
        String header = "AuthSnet authorizationCode=" + auth.get("authorizationCode").getAsString()
                + ", idCliente=12, sequencial=" + auth.get("sequencial").getAsInt();
        return "AuthSnet accessToken=" + call("POST", "auth/getAccessToken", header, null).get("accessToken").getAsString()
                + ",  idCliente=12";
    }

    private static JsonObject venda(int totalPago, int[]... itens) {
        JsonArray a = new JsonArray();
        for (int[] i : itens) {
            JsonObject o = new JsonObject();
            o.addProperty("idSubEvento", i[0]);
            o.addProperty("idOpcao", i[1]);
            o.addProperty("cotacao", i[2]);
            o.addProperty("idEvento", i[3]);
            a.add(o);
        }
        JsonObject carrinho = new JsonObject();
        carrinho.addProperty("totalPago", totalPago);
        carrinho.add("itens", a);
        JsonObject body = new JsonObject();
        body.addProperty("tipo", itens.length == 1 ? 1 : 2);
        body.addProperty("confirmaPrinterAuto", true);
        body.add("carrinho", carrinho);
        return body;
    }

    @Test
    public void loginChainOpensASessionThatLogoutEnds() throws Exception {
        assertNotEquals("000", login("ana@banca.local", "errada").get("codResposta").getAsString());
        JsonObject auth = login("ana@banca.local", "1234");
        assertEquals("000", auth.get("codResposta").getAsString());
        String grant = "AuthSnet authorizationCode=" + auth.get("authorizationCode").getAsString()
                + ", idCliente=12, sequencial=" + auth.get("sequencial").getAsInt();
        JsonObject access = call("POST", "auth/getAccessToken", grant, null);
        assertEquals("000", access.get("codResposta").getAsString());
        // The addon's integration id names the locality first and the operator last, as the LE login reads it.
        assertEquals("1001000000000001", access.getAsJsonObject("addon").get("idIntegracao").getAsString());
        assertEquals(server.port(), access.getAsJsonObject("serverBusiness").get("porta").getAsInt());
        call("POST", "auth/getAccessToken", grant, null);
        assertEquals("an authorization code serves once", 401, status);

        String token = "AuthSnet accessToken=" + access.get("accessToken").getAsString() + ",  idCliente=12";
        assertEquals("000", call("GET", "sp/esportes", token, null).get("codResposta").getAsString());
        call("POST", "auth/logout", token, null);
        call("GET", "sp/esportes", token, null);
        assertEquals(401, status);
    }

    @Test
    public void saleChecksOddsAndHouseRiskAndStoresTheAuthorizedPrize() throws Exception {
        String token = accessToken();
        int[] flamengo = {10011, 100111, 185, 1001};
        int[] chelseaStale = {10041, 100413, 300, 1004};
        int[] chelsea = {10041, 100413, 380, 1004};

        JsonObject stale = call("POST", "sp/venda/", token, venda(1000, flamengo, chelseaStale));
        assertEquals("116", stale.get("codResposta").getAsString());
        assertEquals(380, stale.getAsJsonObject("carrinho").getAsJsonArray("itens").get(1).getAsJsonObject().get("cotacao").getAsInt());

        // R$ 500 at 1.85 x 3.80 pays R$ 3,515.00, above the house's R$ 3,000.00 risk on an option.
        JsonObject big = call("POST", "sp/venda/", token, venda(50000, flamengo, chelsea));
        assertEquals("117", big.get("codResposta").getAsString());
        long novoGanho = big.get("novoGanho").getAsLong();
        assertEquals(300000, novoGanho);

        JsonObject hash = new JsonObject();
        hash.addProperty("hashb", big.get("hashb").getAsString());
        JsonObject sold = call("POST", "sp/venda/autorizar/novoganho/bilhete/combinacao", token, hash);
        assertEquals("000", sold.get("codResposta").getAsString());
        assertEquals(novoGanho, sold.getAsJsonObject("carrinho").get("totalGanhoPossivel").getAsLong());
        assertEquals("the hash serves once", "117",
                call("POST", "sp/venda/autorizar/novoganho/bilhete/combinacao", token, hash).get("codResposta").getAsString());

        JsonObject list = call("GET", "sp/relatorio/bilhete/listar", token, null);
        boolean found = false;
        for (JsonElement b : list.getAsJsonArray("bilhetes")) {
            JsonObject t = b.getAsJsonObject();
            if (t.get("numeroBilhete").getAsLong() == sold.get("idBilhete").getAsLong()) {
                found = true;
                assertEquals(novoGanho, t.get("valorPremio").getAsLong());
            }
        }
        assertTrue(found);
        // The option is now fully exposed: nothing more is taken on it.
        assertEquals("115", call("POST", "sp/venda/", token, venda(1000, flamengo)).get("codResposta").getAsString());
    }
}
