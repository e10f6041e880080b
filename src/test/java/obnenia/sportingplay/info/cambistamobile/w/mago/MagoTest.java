package obnenia.sportingplay.info.cambistamobile.w.mago;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import app.cart.CartView;
import app.drawer.BaseDrawerActivity;
import app.printing.MagoToolbarActivity;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import printout.PrintOut;
import support.App;
import support.Device;

/**
 * The Mago (SmartRed) home menu, bicho bets and web functions from the login of the W seller (operator 1), whose start
 * screen in this build is the Mago home, against the stand-in gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class MagoTest {
    private static final String P = "obnenia.sportingplay.info.cambistamobile.";
    private static final String MAIN = P + "w.mago.activities.main.MagoMainActivity";
    private static final String CARRINHO = P + "w.mago.activities.carrinho.MagoCarrinhoActivity";
    private static final String REPETIR = P + "bets.mago.activities.jogo.repetir.MagoRepetirActivity";
    private static final String RIFA_ZERO = P + "w.mago.activities.showdepremios.aposta.zero.ShowPremiosApostaZeroActivity";
    private static final String RIFA_DOIS = P + "w.mago.activities.showdepremios.aposta.dois.ShowPremiosApostaDoisActivity";
    private static final String INICIO_RIFA = P + "w.mago.activities.showdepremios.inicio.InicioShowPremiosActivity";
    private static final String CARRINHO_RIFA = P + "w.mago.activities.showdepremios.carrinho.CarrinhoActivity";
    private static final String WEB = P + "w.mago.activities.mobileWeb.MobileWebActivity";
    private static final String SOBRE = P + "mago.activities.Sobre.MagoSobreActivity";

    private App app;

    /** Logs in and, as the home asks, picks the terminal's printer on the Mago printer screen. */
    @Before
    public void loginAndChoosePrinter() throws Exception {
        // the shared cart is static: a new process starts without one
        Field instance = CartView.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MagoToolbarActivity.cart = null;
        BaseDrawerActivity.jalveDorView = null;
        app = App.configured("W").login("1", "1234").tap("btn_continuar");
        assertEquals(app.describe(), MAIN, screen());
        app.answer("Configurar");
        app.tap("POS INTEGRADA").tap("bt_configurar_impressora").tap("back_mago");
        assertEquals(app.describe(), MAIN, screen());
        PrintOut.clear();
    }

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    private String screen() {
        return app.activity().getClass().getName();
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The day a number of days from today, as the raffle screens list it (the seed's raffles are dated from today). */
    private static String dia(int dias) {
        return LocalDate.now().plusDays(dias).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /** The screens drop taps that come within a second of the last one. */
    private void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private String valor(String id) {
        return text(id).replace('\u00a0', ' ');
    }

    private String printed() {
        return String.join("\n", PrintOut.read());
    }

    /** One GRUPO bet on the afternoon draw, from the home up to its prize screen. */
    private void apostaGrupo(String... numeros) {
        app.tap("JOGO DO BICHO").tap("TARDE").tap("back_check_OK").tap("GRUPO");
        for (String n : numeros) app.type("mago_edtNumeros", n);
        app.tap("back_check_OK");
    }

    private void premio(String sugestao, String valor) {
        app.tap(sugestao).type("mago_edtValorPremio", valor).tap("mago_btnAdd");
        pause();
        app.tap("mago_btnTransmitir");
    }

    /** The pules sold since the count given (without the promotional ones the sale may draw). */
    private List<JsonObject> vendas(int desde) {
        List<JsonObject> t = app.server.jb.tickets;
        return t.subList(desde, t.size()).stream()
                .filter(p -> !p.has("bitPromocional") || !p.get("bitPromocional").getAsBoolean())
                .collect(Collectors.toList());
    }

    /** The number of the pule sold last (the stand-in keeps its sales for the whole run). */
    private String ultimaPule() {
        List<JsonObject> t = vendas(0);
        return t.get(t.size() - 1).get("intNumeroPule").getAsString();
    }

    /** Transmits the cart, printed and paid in cash. */
    private void transmitir() {
        pause();
        app.tap("mago_btnImprimir").tap("IMPRESSO").answer("Ok");
        app.tap("DINHEIRO").tap("btnConfirmar");
    }

    @Test
    public void homeListsTheMagoMenusAndOpensASubmenu() {
        for (String menu : new String[] {"JOGO DO BICHO", "INSTANTANEA", "SHOW DE PREMIOS", "RIFA", "REPETIR", "VENDAS DO DIA", "QUININHA"}) {
            assertTrue(menu + " in\n" + app.screen(), app.shows(menu));
        }
        app.tap("REPETIR");
        assertEquals("REPETIR", text("textViewTitle_mago"));
        assertTrue(app.shows("REPETIR CONCURSO"));
        assertTrue(app.shows("REPETIR ME"));
        app.tap("back_mago");
        assertEquals(MAIN, screen());
        assertEquals("Menu", text("textViewTitle_mago"));
        // a contest menu opens the contest screen of its game type
        app.tap("QUININHA");
        assertEquals(app.describe(), P + "w.jbmobile.activities.concurso.ConcursoActivity", screen());
        assertEquals("QUININHA", text("textViewTitle_mago"));
    }

    @Test
    public void bichoBetOfTwoItemsIsSoldAndPrinted() {
        int vendidas = app.server.jb.tickets.size();
        apostaGrupo("05", "12");
        premio("1 ao 5", "1000");
        assertEquals(app.describe(), CARRINHO, screen());
        // the cart's "Voltar" adds another bet on the same draws
        app.tap("mago_btnVoltar").tap("DEZENA").type("mago_edtNumeros", "45").tap("back_check_OK");
        app.type("mago_edtDoPremio", "1").type("mago_edtAoPremio", "1").type("mago_edtValorPremio", "300");
        pause();
        app.tap("mago_btnAdd");
        pause();
        app.tap("mago_btnTransmitir");
        assertEquals(2, ((RecyclerView) app.find("mago_recyclerViewJogos")).getAdapter().getItemCount());
        assertEquals("R$ 103,00", valor("mago_edtCupomValorFinal"));

        transmitir();
        assertEquals(app.describe(), MAIN, screen());
        List<JsonObject> pules = vendas(vendidas);
        assertEquals(1, pules.size());
        JsonObject pule = pules.get(0);
        // one entry a number: 05 and 12 of the group bet, 45 of the dezena
        assertEquals(pule.toString(), 3, pule.getAsJsonArray("arrApostas").size());
        assertEquals(103.0, pule.get("numValor").getAsDouble(), 0.001);
        String recibo = printed();
        assertEquals(recibo, 1, recibo.split(String.format("POULE: %06d", pule.get("intNumeroPule").getAsLong()), -1).length - 1);
        assertTrue(recibo, recibo.contains("TARDE"));
        assertTrue(recibo, recibo.contains("05 12"));
        assertTrue(recibo, recibo.contains("1ao1 3,00"));
    }

    @Test
    public void soldPuleIsRepeatedIntoTheCart() {
        apostaGrupo("05");
        premio("1 ao 5", "1000");
        transmitir();
        app.tap("REPETIR").tap("REPETIR PULE").tap("TARDE").tap("back_check_OK");
        assertEquals(app.describe(), REPETIR, screen());
        app.tap("switchApostaRepeticao_SerialLocal").type("edtNumPouleRep", ultimaPule()).tap("btnConfirmaRepetida");
        assertEquals(app.describe(), CARRINHO, screen());
        assertEquals("05", text("mago_txtNumerosFinal").trim());
        assertEquals("R$ 50,00", valor("mago_edtCupomValorFinal"));
    }

    @Test
    public void rifaNumberIsSoldFromItsCart() {
        int vendidas = app.server.jb.tickets.size();
        String[] numeros = venderRifa();
        assertEquals(app.describe(), MAIN, screen());
        assertEquals(1, vendas(vendidas).size());
        String recibo = printed();
        assertTrue(recibo, recibo.contains("RIFAS"));
        assertTrue(recibo, recibo.contains(numeros[0] + " ") && recibo.contains(numeros[1] + " "));

        // the sale emptied the cart: the next sale is a new pule with its own number alone
        String vendida = ultimaPule();
        vendidas = app.server.jb.tickets.size();
        String show = venderShow();
        List<JsonObject> pules = vendas(vendidas);
        assertEquals(app.describe(), 1, pules.size());
        assertEquals(pules.get(0).toString(), 1, pules.get(0).getAsJsonArray("arrApostas").size());
        assertEquals(show, pules.get(0).getAsJsonArray("arrApostas").get(0).getAsJsonObject().get("vchNumero").getAsString());
        assertTrue(vendida + " " + ultimaPule(), Long.parseLong(ultimaPule()) > Long.parseLong(vendida));
    }

    /** Two numbers free on the raffles of the 18th and the 19th (both of game RIFA), sold in one pule on the 18th's. */
    private String[] venderRifa() {
        app.tap("RIFA").settle();
        app.tap(dia(1));
        assertEquals(app.describe(), RIFA_ZERO, screen());
        String numero = numeroLivre(123, 3, 1);
        // the field takes one digit at a time
        for (int i = 1; i <= numero.length(); i++) app.type("apostarifazero_numero_input_number", numero.substring(0, i));
        pause();
        app.tap("back_check_OK");
        assertEquals(app.describe(), CARRINHO_RIFA, screen());
        assertEquals(numero, text("mago_txtNumerosFinal").trim());
        // the cart's "Voltar" adds another number
        String outro = numeroLivre(Integer.parseInt(numero) + 1, 3, 1);
        app.tap("mago_btnVoltar");
        for (int i = 1; i <= outro.length(); i++) app.type("apostarifazero_numero_input_number", outro.substring(0, i));
        pause();
        app.tap("back_check_OK");
        assertEquals(2, ((RecyclerView) app.find("mago_recyclerViewJogos")).getAdapter().getItemCount());
        pause();
        app.tap("mago_btnImprimir").tap("IMPRESSO").answer("Ok");
        app.tap("DINHEIRO").tap("btnConfirmar");
        return new String[] {numero, outro};
    }

    /** A number of the raffles no pule of the run holds yet (the stand-in keeps its sales for the whole run). */
    private String numeroLivre(int primeiro, long... rifas) {
        Set<String> vendidos = new HashSet<>();
        for (JsonObject t : vendas(0)) {
            if (java.util.Arrays.stream(rifas).noneMatch(r -> r == t.get("Rifa_ID").getAsLong())) continue;
            t.getAsJsonArray("arrApostas").forEach(a -> vendidos.add(a.getAsJsonObject().get("vchNumero").getAsString()));
        }
        int n = primeiro;
        while (vendidos.contains(String.valueOf(n))) n++;
        return String.valueOf(n);
    }

    /** A free number of the show de prêmios raffle of the 22nd, sold and printed. */
    private String venderShow() {
        String numero = numeroLivre(1234, 2);
        app.tap("SHOW DE PREMIOS").settle();
        app.tap(dia(5));
        assertEquals(app.describe(), RIFA_DOIS, screen());
        // the field takes one digit at a time
        for (int i = 1; i <= numero.length(); i++) app.type("apostarifazero_numero_input_number", numero.substring(0, i));
        pause();
        app.tap("back_check_OK");
        // the value of the pule is chosen among the raffle's
        app.tap("CONFIRMAR").tap("IMPRESSO").answer("Ok");
        return numero;
    }

    @Test
    public void showDePremiosNumberIsSoldAfterItsValue() {
        int vendidas = app.server.jb.tickets.size();
        String numero = venderShow();
        assertEquals(app.describe(), INICIO_RIFA, screen());
        List<JsonObject> pules = vendas(vendidas);
        assertEquals(1, pules.size());
        assertEquals(2, pules.get(0).get("Rifa_ID").getAsLong());
        String recibo = printed();
        assertTrue(recibo, recibo.contains("SHOW DE PREMIOS"));
        assertTrue(recibo, recibo.contains(numero + " "));
        // the total is the value offered, R$ 10,00 (the printer writes the no-break space as '?')
        assertTrue(recibo, recibo.matches("(?s).*\nTotal: +R\\$.10,00\n.*"));
        assertEquals(recibo, 1, recibo.split(String.format("POULE: %06d", pules.get(0).get("intNumeroPule").getAsLong()), -1).length - 1);
    }

    @Test
    public void rafflePuleIsRepeatedOnAnotherRaffle() {
        String numero = venderRifa()[0];
        int vendidas = app.server.jb.tickets.size();
        String pule = ultimaPule();
        PrintOut.clear();
        app.tap("REPETIR").tap("REPETIR ME");
        app.tap("switchApostaRepeticao_SerialLocal").type("edtNumPouleRep", pule).tap("btnConfirmaRepetida");
        // the repeated numbers go on the raffle chosen now
        assertEquals(app.describe(), INICIO_RIFA, screen());
        app.tap(dia(2)).answer("Confirmar").tap("IMPRESSO").answer("Ok");
        assertEquals(app.describe(), MAIN, screen());
        List<JsonObject> pules = vendas(vendidas);
        assertEquals(1, pules.size());
        assertEquals(1, pules.get(0).get("Rifa_ID").getAsLong());
        assertEquals(numero, pules.get(0).getAsJsonArray("arrApostas").get(0).getAsJsonObject().get("vchNumero").getAsString());
        String recibo = printed();
        assertTrue(recibo, recibo.contains(dia(2)));
        assertTrue(recibo, recibo.contains(numero + " "));
    }

    @Test
    public void unmatchedMenuOpensTheServerWebFunction() throws Exception {
        apostaGrupo("05");
        premio("1 ao 5", "1000");
        transmitir();
        String pule = ultimaPule();
        PrintOut.clear();
        app.tap("VENDAS DO DIA");
        assertEquals(app.describe(), WEB, screen());
        String url = shadowOf(Device.webView(app)).getLastLoadedUrl();
        assertTrue(url, url != null && url.startsWith(app.server.jb.base));
        // the page's print (its second call) prints the day's sales through the screen's bridge
        Device.js(app, "2");
        app.answer("IMPRESSO").answer("Ok");
        String relatorio = printed();
        assertTrue(relatorio, relatorio.contains("VENDAS DO DIA") && relatorio.matches("(?s).*\n" + pule + " +50,00\n.*"));
        // Salvar PDF saves the report in Downloads
        Device.js(app, "3");
        File[] pdfs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((d, n) -> n.startsWith("rel_") && n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
    }

    @Test
    public void toolbarPopupOpensSobre() {
        app.tap("btn_more_mago").tap("Sobre");
        assertEquals(app.describe(), SOBRE, screen());
        assertEquals("POS-0001", text("edtNumPDV"));
    }

    @Test
    public void betsTheRulesRefuse() {
        // 2,00 spread over two groups and five prizes is below the group's minimum per bet
        apostaGrupo("05", "12");
        app.tap("1 ao 5").type("mago_edtValorPremio", "200").tap("mago_btnAdd");
        assertTrue(app.screen(), app.shows("O valor mínimo de aposta para GRUPO é de R$0,50"));
        app.answer("OK");
        pause();
        app.tap("mago_btnTransmitir");
        assertEquals("no prize, no cart", P + "w.mago.activities.jogo.premio.MagoPremioActivity", screen());

        // a contest repeat takes contest pules only
        app.type("mago_edtValorPremio", "1000").tap("mago_btnAdd");
        pause();
        app.tap("mago_btnTransmitir");
        transmitir();
        app.tap("REPETIR").tap("REPETIR CONCURSO");
        app.tap("switchApostaRepeticao_SerialLocal").type("edtNumPouleRep", ultimaPule()).tap("btnConfirmaRepetida");
        assertTrue(app.screen(), app.shows("Nenhuma aposta encontrada."));
        assertEquals(REPETIR, screen());

        // a raffle takes its own game's bets only: the group bet repeated on a raffle is refused
        int vendidas = app.server.jb.tickets.size();
        app.answer("OK").tap("back_mago").tap("REPETIR ME");
        app.tap("switchApostaRepeticao_SerialLocal").type("edtNumPouleRep", ultimaPule()).tap("btnConfirmaRepetida");
        app.tap(dia(2)).answer("Confirmar").tap("IMPRESSO").answer("Ok");
        assertTrue(app.screen(), app.shows("GRUPO não é jogo da rifa 12."));
        assertEquals(vendidas, app.server.jb.tickets.size());
    }

    @Test
    public void rateioTypeTheSellerMayChangeStartsOnTheGamesDefault() {
        // the locality lets the seller change the rateio type; the group's default (0) multiplies
        ConfiguracaoLocalidade local = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
        local.setBitPermiteAlterarTipoRateio(1);
        SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().update(local);
        apostaGrupo("05", "12");
        premio("1 ao 5", "1000");
        assertEquals(app.describe(), CARRINHO, screen());
        assertEquals("R$ 100,00", valor("mago_edtCupomValorFinal"));
        transmitir();
        local.setBitPermiteAlterarTipoRateio(0);
        SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().update(local);
    }

    @Test
    public void repeatIgnoresAScannedCodeShorterThanAPules() {
        app.tap("REPETIR").tap("REPETIR ME");
        assertEquals(app.describe(), REPETIR, screen());
        // an EAN-8 of a product, not a pule's code
        ZXingScannerView.supplyScan("12345670");
        app.tap("btnQrCode");
        assertEquals(app.describe(), REPETIR, screen());
        assertEquals("", text("edtNumPouleRep"));
    }
}
