package rifa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import printout.PrintOut;
import support.App;
import support.Device;

/**
 * The raffle and show-de-prêmios jobs (30, 31) from the W seller's login, through the W start screen
 * (InicioActivity: the SmartRed build starts at the Mago menu, so it is opened over it), against the
 * stand-in's raffles (seed jb.rifas) and its sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class RifaTest {
    private static final String P = "obnenia.sportingplay.info.cambistamobile.w.";
    private static final String INICIO = P + "jbmobile.activities.inicio.InicioActivity";
    private static final String INICIO_RIFA = P + "jbmobile.activities.rifa.inicio.InicioRifaActivity";
    private static final String APOSTA_ZERO = P + "jbmobile.activities.rifa.aposta.aposta_zero.RifaApostaZeroActivity";
    private static final String LOBBY = P + "jbmobile.activities.Lobby.LobbyActivity";
    private static final String SHOW_DOIS = P + "jbmobile.activities.showdepremios.aposta.aposta_dois.ShowPremiosApostaDoisActivity";

    private App app;

    @Before
    public void inicio() {
        PrintOut.clear();
        app = App.configured("W").login("1", "1234").tap("btn_continuar");
        app.withTerminalPrinter();
        app.fromBanners("action_me");
        if (app.openDialog() != null) app.answer("FECHAR");
        PrintOut.clear();
    }

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    private String screen() {
        return app.activity().getClass().getName();
    }

    private App keys(String digits) {
        for (char c : digits.toCharArray()) app.tap(String.valueOf(c));
        return app;
    }

    /** Receipt printed, paid in cash. */
    private String sendPrintedCash() {
        app.tap("IMPRESSO").answer("Ok");
        app.tap("DINHEIRO").tap("btnConfirmar");
        return String.join("\n", PrintOut.read());
    }

    @Test
    public void raffleBetOfTwoNumbersIsSoldAndPrinted() {
        app.tap("RIFA");
        assertEquals(INICIO_RIFA, screen());
        assertEquals("BICICLETA - R$ 5,00", app.text("textview_premio_valor"));
        app.tap("textview_premio_valor");
        assertEquals(APOSTA_ZERO, screen());

        // a number shorter than the game's size is refused
        keys("12").tap("OK");
        assertTrue(app.screen(), app.shows("Tamanho incorreto."));
        app.answer("OK").tap("Apagar").tap("Apagar");

        keys("123456").tap("OK");
        assertEquals("123 456", app.text("apostarifazero_numero_exibicao_aposta").trim());
        app.answer("CONFIRMAR");
        String recibo = sendPrintedCash();
        assertTrue(recibo, recibo.contains("Rifa: 20"));
        assertTrue(recibo, recibo.contains("Prêmio: BICICLETA"));
        assertTrue(recibo, recibo.contains("Total:                  R$ 10,00"));
        assertTrue(recibo, recibo.contains("Forma de pagamento:     Dinheiro"));
        // back at the raffles for the next sale
        assertEquals(INICIO_RIFA, screen());
    }

    /** The lobby's RIFA BICICLETA leaves its bet screen over the lobby, so the bet kept in the cart (the
     * prize dialog cancelled) reaches the cart review, which sends it, has it paid and prints it. */
    @Test
    public void raffleCartReviewSellsTheNumbersLeftInTheCart() throws Exception {
        app.tap("LOBBY");
        Device.call(app, "lobby.StartActivity", P + "jbmobile.activities.showdepremios.inicio.InicioShowPremiosActivity",
                "{\"tipojogo\":{\"type\":\"Long\",\"value\":30}}");
        app.tap("textview_premio_valor");
        keys("789012").tap("OK");
        app.answer("CANCELAR").back();
        assertEquals(LOBBY, screen());
        Device.call(app, "lobby.StartActivity", P + "jbmobile.activities.rifa.preview.PreviewRifaActivity", "{}");
        assertEquals("789 012", app.text("card_jogo_label_numero").trim());
        app.tap("rifa_preview_enviar_aposta").answer("Confirmar");
        String recibo = sendPrintedCash();
        assertTrue(recibo, recibo.contains("789, 012") && recibo.contains("Total:                  R$ 10,00"));
        assertTrue(recibo, recibo.contains("Forma de pagamento:     Dinheiro"));
    }

    @Test
    public void showDePremiosQuotaIsSoldAndPrinted() {
        app.tap("SHOW DE PREMIOS");
        // the show's game types: the raffle with results pending and the show itself
        assertTrue(app.screen(), app.shows("RIFA"));
        app.tap("SHOW DE PREMIOS");
        assertEquals("TV 55 POLEGADAS - R$ 10,00", app.text("textview_premio_valor"));
        app.tap("textview_premio_valor");
        assertEquals(SHOW_DOIS, screen());

        keys("1234").tap("OK");
        assertEquals("10,00", ((android.widget.Spinner) app.find("spinner_premiofixo")).getSelectedItem().toString());
        app.answer("CONFIRMAR");
        // the value confirmed is the pule's, the one charged and the receipt's total
        assertTrue(app.text("lblValorPule"), app.text("lblValorPule").endsWith("R$ 10,00"));
        app.tap("IMPRESSO").answer("Ok");
        assertEquals("R$ 10,00", app.text("lblValor"));
        app.tap("DINHEIRO").tap("btnConfirmar");
        String recibo = String.join("\n", PrintOut.read());
        assertTrue(recibo, recibo.contains("Total:                  R$ 10,00"));
        assertTrue(recibo, recibo.contains("Rifa: 3"));
        assertTrue(recibo, recibo.contains("Prêmio: TV 55 POLEGADAS"));
        assertTrue(recibo, recibo.contains("SP 1"));

        // the quota is sold now: the server refuses it (ValidaNumerosRifa) and offers a free one
        app.tap("SHOW DE PREMIOS").tap("textview_premio_valor");
        keys("1234").tap("OK");
        assertTrue(app.screen(), app.shows("Números indisponíveis"));
        assertEquals("1234", app.text("sugestaorifa_removidos").trim());
    }

    @Test
    public void raffleNumbersDrawnByTheServerAreSoldAndPrinted() {
        app.tap("SHOW DE PREMIOS").tap("RIFA");
        assertEquals("MOTO 0 KM - R$ 5,00", app.text("textview_premio_valor"));
        app.tap("textview_premio_valor");
        app.choose("apostarifaum_spinner_sorteio", "2").tap("apostarifaum_sortear");
        String[] sorteados = app.text("apostarifaum_numero_exibicao_aposta").trim().split(" ");
        assertEquals(2, sorteados.length);

        app.tap("apostarifaum_enviar").answer("CONFIRMAR");
        String recibo = sendPrintedCash();
        assertTrue(recibo, recibo.contains("Rifa: 12"));
        // each drawn number on its own line of the bet
        assertTrue(recibo, recibo.contains("\n" + sorteados[0] + ", ...") && recibo.contains("\n" + sorteados[1] + "..."));
        assertTrue(recibo, recibo.contains("Total:                  R$ 10,00"));
    }

    /** A sale worth the promotion's minimum (R$ 50,00) also gets a promotional pule; the next sale takes the pule
     * right after that one, none skipped. */
    @Test
    public void saleAfterAPromotionalPuleTakesTheNextPule() {
        java.util.List<com.google.gson.JsonObject> pules = app.server.jb.tickets;
        app.tap("RIFA").tap("textview_premio_valor");
        keys("301302303304305306307308309310").tap("OK");
        app.answer("CONFIRMAR");
        String recibo = sendPrintedCash();
        assertTrue(recibo, recibo.contains("Total:                  R$ 50,00"));
        com.google.gson.JsonObject promocional = pules.get(pules.size() - 1);
        assertTrue(promocional.toString(), promocional.get("bitPromocional").getAsBoolean());

        app.tap("textview_premio_valor");
        keys("311312").tap("OK");
        app.answer("CONFIRMAR");
        sendPrintedCash();
        assertEquals(promocional.get("intNumeroPule").getAsLong() + 1, pules.get(pules.size() - 1).get("intNumeroPule").getAsLong());
    }
}
