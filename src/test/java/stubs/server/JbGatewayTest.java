package stubs.server;

import com.google.gson.JsonArray;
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The JB gateway's rules the login and sale jobs rest on: who may log in, and what a sale accepts. */
public class JbGatewayTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
        }
    }

    private JsonObject login(String operador, String senha) throws Exception {
        JsonObject r = new JsonObject();
        r.addProperty("strLogin", operador);
        r.addProperty("strSenha", senha);
        r.addProperty("Cliente_ID", 1001);
        r.addProperty("chrSerial", "TEST-POS");
        r.addProperty("sdtDataHoraTerminal", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return post("Autenticacao.svc/", r);
    }

    private static JsonObject aposta(int tipo, String numero, String premio, double valor) {
        JsonObject a = new JsonObject();
        a.addProperty("sntTipoJogo", tipo);
        a.addProperty("vchNumero", numero);
        a.addProperty("vchPremio", premio);
        a.addProperty("numValor", valor);
        return a;
    }

    private static JsonObject pule(String token, String terminal, boolean defesa, JsonObject... apostas) {
        String amanha = LocalDate.now().plusDays(1) + " 00:00:00";
        JsonObject r = new JsonObject();
        r.addProperty("strToken", token);
        r.addProperty("chrSerial", "TEST-POS");
        r.addProperty("sdtDataHoraTerminal", terminal);
        r.addProperty("intNumeroPule", 1);
        r.addProperty("bitDefesaOnline", defesa);
        JsonArray datas = new JsonArray();
        for (int extracao : new int[]{1, 3}) {
            JsonObject e = new JsonObject();
            e.addProperty("sdtData", amanha);
            e.addProperty("tnyExtracao", extracao);
            datas.add(e);
        }
        r.add("arrExtracaoData", datas);
        JsonArray lista = new JsonArray();
        double total = 0;
        for (JsonObject a : apostas) {
            lista.add(a);
            total += a.get("numValor").getAsDouble();
        }
        r.add("arrApostas", lista);
        r.addProperty("numValorApostas", total);
        return r;
    }

    @Test
    public void loginChecksTheOperatorItHolds() throws Exception {
        JsonObject errada = login("1", "0000");
        assertTrue(errada.get("isError").getAsBoolean());

        JsonObject semLocalizacao = login("3", "3333");
        assertEquals("102", semLocalizacao.get("intCodigoRetorno").getAsString());

        JsonObject ok = login("1", "1234");
        assertFalse(ok.get("isError").getAsBoolean());
        assertEquals("00000001", ok.get("chrCodigoOperador").getAsString());
        assertTrue(ok.getAsJsonArray("arrProgramacaoExtracao").size() > 0);
    }

    @Test
    public void saleIsCheckedAgainstTheGameTypeAndStored() throws Exception {
        String token = login("1", "1234").get("strToken").getAsString();

        JsonObject foraDaFaixa = post("Jogo.svc/", pule(token, "t1", false, aposta(1, "26", "1", 2)));
        assertTrue(foraDaFaixa.get("isError").getAsBoolean());

        JsonObject venda = post("Jogo.svc/", pule(token, "t2", false, aposta(1, "16", "1.5", 5), aposta(4, "1234", "1", 30)));
        assertFalse(venda.get("isError").getAsBoolean());
        assertEquals(0, venda.get("intRetorno").getAsInt());
        long primeira = venda.get("intNumeroPule").getAsLong();
        assertEquals(primeira + 1, venda.getAsJsonArray("arrIntNumeroPule").get(1).getAsLong());

        JsonObject saldo = new JsonObject();
        saldo.addProperty("strToken", token);
        assertEquals(70.0, post("Configuracao.svc/SaldoOperador", saldo).get("numSaldoPreDatado").getAsDouble(), 0.001);

        // 30 already sold on 1234 in each draw; the milhar limit is 50, so 25 more is 5 over.
        JsonObject defesa = post("Jogo.svc/", pule(token, "t3", true, aposta(4, "1234", "1", 25)));
        assertEquals(JbGateway.RETORNO_DEFESA_ONLINE, defesa.get("intRetorno").getAsInt());
        JsonObject excedida = defesa.getAsJsonArray("arrApostaOnline").get(0).getAsJsonObject();
        assertEquals("1234", excedida.get("vchNumero").getAsString());
        assertEquals(5.0, excedida.get("numValor").getAsDouble(), 0.001);
    }
}
