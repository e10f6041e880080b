package obnenia.sportingplay.info.cambistamobile.w.coleta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import obnenia.sportingplay.info.cambistamobile.w.coleta.activities.lancamento.ReciboActivity;
import printout.PrintOut;
import support.App;
import support.Device;

/**
 * The coleta jobs (66–72) from the login of the collector (operator 2, profile 1) against the
 * stand-in's Cobranca.svc: its route is the points 000101–000103 of the seed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class ColetaTest {
    private App app;

    @Before
    public void loginAsCollector() throws Exception {
        app = App.configured("W").login("2", "2222").tap("btn_continuar");
        // The SmartRed start screen asks for a printer first; then "Coleta" of the banners screen's popup.
        assertEquals(MAGO, screen());
        app.withTerminalPrinter();
        app.fromBanners("action_coleta");
        assertEquals(app.describe(), MENU, screen());
        app.toast();
        PrintOut.clear();
        // the collector's entries of other tests go: each test starts from the seed's balances
        lancamentos().clear();
    }

    @After
    public void stop() {
        // what the app posted for later runs (e.g. the one-second lock of its click listeners) runs first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (app != null) app.stop();
    }

    private static final String P = "obnenia.sportingplay.info.cambistamobile.";
    private static final String MAGO = P + "w.mago.activities.main.MagoMainActivity";
    private static final String MENU = P + "app.coleta.activities.menu.MenuActivity";
    private static final String SALDO = P + "app.coleta.activities.saldo.SaldoActivity";
    private static final String LOTE = P + "app.coleta.activities.lancamento_lote.LancamentoLoteActivity";
    private static final String BOLETIM = P + "w.coleta.activities.lancamento_boletim.LancamentoBoletimActivity";
    private static final String LANCAMENTO = P + "w.coleta.activities.lancamento.LancamentoActivity";
    private static final String RECIBO = P + "w.coleta.activities.lancamento.ReciboActivity";
    private static final String CONSULTA_PULE = P + "w.coleta.activities.consulta_pule.ConsultaPuleActivity";
    private static final String CANCELAMENTO = P + "w.coleta.activities.confirmarcancelamento.ConfirmarCancelamentoActivity";

    private String screen() {
        return app.activity().getClass().getName();
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private int rows(String listId) {
        return ((RecyclerView) app.find(listId)).getAdapter().getItemCount();
    }

    /** The values of the bulletin's day list as its rows show them, top to bottom. */
    private String valoresDoDia() {
        return app.screen().lines().filter(l -> l.contains("coleta_lancamento_dia_valor: "))
                .map(l -> l.substring(l.indexOf(": ") + 2)).collect(Collectors.joining(" / "));
    }

    /** The terminal's integrated printer, chosen from the ⋮ popup like the operator does. */
    private void escolherImpressora() {
        app.tap("btn_more").tap("Configurar impressora");
        app.tap("POS INTEGRADA").answer("Ok");
    }

    /** Prints the receipt on screen (the one type of delivery kept: printed), then reads the printout. */
    private String imprimirRecibo() {
        app.tap("coleta_recibo_btn_imprimir");
        return printed();
    }

    private String printed() {
        return String.join("\n", PrintOut.read());
    }

    private List<JsonObject> lancamentos() {
        return app.server.jb.lancamentos;
    }

    @Test
    public void homeShowsTheCollectorsMenusAndOpensThem() {
        String tela = app.screen();
        for (String menu : new String[]{"SALDOS", "SALDOS FORA", "LANCAMENTO BOLETIM", "LANCAMENTO EM LOTE",
                "LANCAMENTO", "CONSULTAR PULE", "CONFIRMAR CANCELAMENTO"}) {
            assertTrue(menu + " in\n" + tela, app.shows(menu));
        }
        app.tap("CONSULTAR PULE");
        assertEquals(CONSULTA_PULE, screen());
        app.back();
        assertEquals(MENU, screen());
        // the home screen can't be left with back
        app.back();
        assertEquals(MENU, screen());
    }

    @Test
    public void balancesOfTheRouteFilterAndPrint() {
        escolherImpressora();
        app.tap("SALDOS");
        assertEquals(SALDO, screen());
        // (the whole route's total moves with the pules other tests sell at 000101)
        assertEquals(3, rows("coleta_saldo_list"));

        // 000102 is the only point the collector owes (negative balance).
        app.tap("filtro_haver");
        assertEquals(1, rows("coleta_saldo_list"));
        assertEquals("000102", text("coleta_saldo_codigo_ponto"));
        assertEquals("-80,00", text("coleta_saldo_footer_total_falta"));

        app.tap("btn_coleta_saldo_print");
        String impresso = printed();
        assertTrue(impresso, impresso.contains("000102"));
        assertFalse(impresso, impresso.contains("000101"));

        // SFO asks for the guides of type 2
        app.back().tap("SALDOS FORA");
        assertEquals(1, rows("coleta_saldo_list"));
    }

    @Test
    public void bulletinEntriesWithReceiptAndDelete() {
        app.tap("LANCAMENTO BOLETIM");
        assertEquals(BOLETIM, screen());

        app.type("coleta_lancamento_boletim_ponto", "00010").tap("OK");
        assertEquals("O código do ponto deve conter 6 caracteres.", app.toast());

        app.tap("LIMPAR").type("coleta_lancamento_boletim_ponto", "000103").tap("OK");
        assertEquals("Saldo atual: 1.200,00", text("coleta_lancamento_boletim_saldo_atual"));

        // The balance fills in a Coleta of the whole amount; its receipt is printed.
        app.tap("coleta_lancamento_boletim_btn_lancar");
        assertEquals(RECIBO, screen());
        String recibo = imprimirRecibo();
        assertTrue(recibo, recibo.contains("COLETA PONTO"));
        assertEquals(BOLETIM, screen());
        assertEquals("Saldo atual: 0,00", text("coleta_lancamento_boletim_saldo_atual"));

        // With the balance settled the next entry defaults to a Pagamento.
        assertTrue(app.screen(), app.screen().contains("tipo_lancamento_boletim_pagamento: Pagamento [x]"));
        app.type("coleta_lancamento_boletim_valor", "1250").tap("coleta_lancamento_boletim_btn_lancar");
        assertEquals(RECIBO, screen());
        app.back();
        app.type("coleta_lancamento_boletim_valor", "300").tap("coleta_lancamento_boletim_btn_lancar").back();
        // the day list shows each entry once, newest first
        assertEquals("3,00 / 12,50 / 1.200,00", valoresDoDia());
        assertEquals(3, lancamentos().size());

        app.tap("coleta_lancamento_dia_excluir").answer("Sim");
        assertEquals("Lançamento excluído com sucesso!", app.toast());
        assertEquals(2, rows("coleta_lancamento_boletim_dia_list"));
        assertEquals(2, lancamentos().size());
        app.back();
    }

    @Test
    public void bulletinReportPrintsThePointsEntriesOfTheDay() throws Exception {
        app.tap("LANCAMENTO BOLETIM").type("coleta_lancamento_boletim_ponto", "000103").tap("OK");
        app.type("coleta_lancamento_boletim_valor", "50000").tap("coleta_lancamento_boletim_btn_lancar");
        app.back();
        PrintOut.clear();
        app.tap("Relatório");
        String url = shadowOf(Device.webView(app)).getLastLoadedUrl();
        assertTrue(url, url.contains("/MobileWeb/Reports/boletim?"));
        // the page's print (its second call)
        Device.js(app, "2");
        String relatorio = printed();
        assertTrue(relatorio, relatorio.matches("(?s).*\n000103 BANCA DO MERCADO\n.*\n\\d\\d:\\d\\d COLETA +500,00\n.*\nACERTADO NO DIA +500,00(\n.*)?"));
        // back from the report and the point (the screen keeps its point until left)
        app.back().back();
    }

    @Test
    public void batchEntriesForThePointsShown() {
        app.tap("LANCAMENTO EM LOTE");
        assertEquals(LOTE, screen());
        // with SFO among the menus the guides of type 2 are listed: only 000102
        assertEquals(1, rows("coleta_lancamento_lote_list"));

        app.tap("coleta_lancamento_lote_salvar");
        assertEquals("Nenhum lançamento encontrado. Informe ao menos um valor acertado.", app.toast());

        app.type("coleta_lancamento_lote_acertado", "8000").tap("coleta_lancamento_lote_salvar");
        assertEquals("Lançamentos inseridos com sucesso!", app.toast());
        assertEquals(1, lancamentos().size());
        assertEquals("Pagamento", lancamentos().get(0).get("vchTipoLancamento").getAsString());
        assertEquals(80.0, lancamentos().get(0).get("numValor").getAsDouble(), 0.001);
        // the payment settles what the collector owed 000102: no balance left to pay
        app.back().tap("SALDOS").tap("filtro_haver");
        assertEquals(app.describe(), "0,00", text("coleta_saldo_footer_total_falta"));
    }

    @Test
    public void singleEntryWithReceiptAndDelete() {
        app.tap("LANCAMENTO");
        assertEquals(LANCAMENTO, screen());

        app.type("coleta_lancamento_ponto", "1031").tap("OK");
        assertEquals("O código do ponto deve conter 6 caracteres.", app.toast());

        app.type("coleta_lancamento_ponto", "000103").tap("OK");
        assertEquals("000103 - BANCA DO MERCADO", text("coleta_lancamento_ponto"));
        assertEquals("Saldo atual: 1.200,00", text("coleta_lancamento_saldo_atual"));

        app.type("coleta_lancamento_descricao", "primeira parcela").type("coleta_lancamento_valor", "50000")
                .tap("coleta_lancamento_btn_lancar");
        assertEquals(RECIBO, screen());
        String recibo = imprimirRecibo();
        assertTrue(recibo, recibo.contains("Obs: primeira parcela"));
        assertEquals("Saldo atual: 700,00", text("coleta_lancamento_saldo_atual"));

        app.tap("coleta_lancamento_btn_lancar");
        app.back();
        assertEquals(2, rows("coleta_lancamento_dia_list"));
        assertEquals("Saldo atual: 0,00", text("coleta_lancamento_saldo_atual"));

        app.tap("coleta_lancamento_dia_excluir").answer("Sim");
        assertEquals(1, rows("coleta_lancamento_dia_list"));
        assertEquals(1, lancamentos().size());
        app.back();
    }

    @Test
    public void lookUpAPuleSoldAtAPoint() throws Exception {
        JsonObject venda = venderPule();
        app.tap("CONSULTAR PULE");
        app.tap("btn_consulta_pule_consultar");
        assertEquals("Campo obrigatório", ((TextView) app.find("txt_consulta_pule_Numero")).getError().toString());

        // the pule's code as the scanner reads it: serial, pule number, 4 more digits
        ZXingScannerView.supplyScan(TERMINAL + String.format("%06d", venda.get("intNumeroPule").getAsLong()) + "0001");
        app.tap("btn_consulta_pule_lerCodigo");
        assertEquals(TERMINAL, text("txt_consulta_pule_Serial"));
        app.tap("btn_consulta_pule_consultar");
        assertEquals(RECIBO, screen());
        // the sold lines and total: each bet with its numbers and value, R$ 52,50
        String recibo = ReciboActivity.comprovante.getBufferImpressao();
        assertTrue(recibo, recibo.matches("(?s).*\\|07 19\\.*\\|.*\\|G 1 ao 5 +R\\$.50,00\\|.*\\|D 1 ao 1 +R\\$.2,50\\|.*"));
        assertTrue(recibo, recibo.matches("(?s).*\\|Total: +R\\$.52,50\\|.*"));
        assertFalse(app.shows("coleta_recibo_btn_imprimir"));

        // an entry's receipt made afterwards can be printed again
        // back from the receipt, the field's error popup and the look-up
        app.back().back().back().tap("LANCAMENTO").type("coleta_lancamento_ponto", "000101").tap("OK")
                .tap("coleta_lancamento_btn_lancar");
        assertEquals(RECIBO, screen());
        assertTrue(app.shows("coleta_recibo_btn_imprimir"));
        app.back().back();
    }

    @Test
    public void confirmAPuleCancellation() throws Exception {
        JsonObject venda = venderPule();
        String pule = venda.get("intNumeroPule").getAsString();
        String codigo = venda.getAsJsonArray("arrCodigoSeguranca").get(0).getAsString();
        app.tap("CONFIRMAR CANCELAMENTO");
        assertEquals(CANCELAMENTO, screen());

        app.type("txt_conf_cancelamento_Serial", TERMINAL).type("txt_conf_cancelamento_Numero", pule)
                .type("txt_conf_cancelamento_codSeguranca", "000000").tap("btn_conf_cancelamento_Enviar");
        assertTrue(app.toast().contains("código de segurança não confere"));

        app.type("txt_conf_cancelamento_codSeguranca", codigo).tap("btn_conf_cancelamento_Enviar");
        assertEquals(pule, text("dialog_coleta_cancelamento_pule"));
        app.answer("Confirmar");
        assertTrue(app.screen(), app.shows("Confirmação executada com sucesso!"));
        assertTrue(app.server.jb.ticket(TERMINAL, Long.parseLong(pule)).get("bitCancelada").getAsBoolean());
        assertTrue(printed(), printed().contains(pule));
    }

    // ---- a pule sold by operator 1 at point 000101, on another terminal ----

    private static final String TERMINAL = "POS-PONTO-101";

    private JsonObject post(String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.baseUrl() + path).openConnection();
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

    /** A pule of R$ 52,50 for tomorrow's first draw; the answer holds its number and code. */
    private JsonObject venderPule() throws Exception {
        String agora = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject login = new JsonObject();
        login.addProperty("strLogin", "1");
        login.addProperty("strSenha", "1234");
        login.addProperty("Cliente_ID", 1001);
        login.addProperty("chrSerial", TERMINAL);
        login.addProperty("sdtDataHoraTerminal", agora);
        String token = post("Autenticacao.svc/", login).get("strToken").getAsString();

        // as the Mago sale sends GRUPO 07 19 1 ao 5 R$ 5,00 (R$ 50,00) and DEZENA 45 R$ 2,50: a row per number and prize
        JsonArray apostas = new JsonArray();
        for (String[] a : new String[][]{{"0", "1", "07", "1.5", "5", "25"}, {"0", "1", "19", "1.5", "5", "25"}, {"1", "2", "45", "1.1", "2.5", "2.5"}}) {
            JsonObject aposta = new JsonObject();
            aposta.addProperty("intIndiceInput", Integer.parseInt(a[0]));
            aposta.addProperty("sntTipoJogo", Integer.parseInt(a[1])); // no parent type, as the Mago sale sends it
            aposta.addProperty("vchNumero", a[2]);
            aposta.addProperty("vchPremio", a[3]);
            aposta.addProperty("numValor", Double.parseDouble(a[4]));
            aposta.addProperty("numValorTotal", Double.parseDouble(a[5]));
            apostas.add(aposta);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sdtData", LocalDate.now().plusDays(1) + " 00:00:00");
        data.addProperty("tnyExtracao", 1);
        JsonArray datas = new JsonArray();
        datas.add(data);
        JsonObject r = new JsonObject();
        r.addProperty("strToken", token);
        r.addProperty("chrSerial", TERMINAL);
        r.addProperty("sdtDataHoraTerminal", agora);
        r.addProperty("intNumeroPule", 1);
        r.add("arrExtracaoData", datas);
        r.add("arrApostas", apostas);
        r.addProperty("numValorApostas", 52.5);
        JsonObject venda = post("Jogo.svc/", r);
        assertFalse(venda.toString(), venda.get("isError").getAsBoolean());
        return venda;
    }

    @Test
    public void batchAmountTypedIntoAnEmptyRowShowsAsMoney() {
        app.tap("LANCAMENTO EM LOTE");
        // the row is bound with an empty amount; the first amount typed is shown formatted
        app.type("coleta_lancamento_lote_acertado", "8000");
        assertEquals("80,00", text("coleta_lancamento_lote_acertado"));
    }
}
