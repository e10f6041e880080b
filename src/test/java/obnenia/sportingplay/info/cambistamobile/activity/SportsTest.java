package obnenia.sportingplay.info.cambistamobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import printout.PrintOut;
import support.App;

/**
 * The sports jobs (38–45) from the LE login of the Odin user ana@banca.local (operator 1) against the
 * stand-in SportingPlay API: pre-match and live odds into the cart, surpresinha, the sale with its
 * payment and receipt, the e-ticket look-up, the coupon reprint, the bolão and its results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class SportsTest {
    private static final String P = "obnenia.sportingplay.info.cambistamobile.activity.";
    private static final String PREMATCH = P + "prematcheventosfull.PrematchEventosFullActivity";
    private static final String SUBEVENTO = P + "subevento.SubEventoActivity";
    private static final String AOVIVO = P + "prematcherAoVivo.EventosAoVivoFullActivity";
    private static final String SUBEVENTO_AOVIVO = P + "subeventoaovivo.SubEventoAoVivoActivity";
    private static final String BILHETE = P + "bilhete.BilhetesActivity";
    private static final String SURPRESINHA = P + "surpresinha.SurpresinhaActivity";
    private static final String BOLAO_EVENTOS = P + "bolaoevento.ZenbezaEventoListarActivity";

    private App app;

    /** LE terminal: the start screen after the login and the circular is the pre-match list. */
    @Before
    public void login() {
        PrintOut.clear();
        app = App.start().open(App.CONFIGURATION);
        app.answer("Cancelar").tap("back_mago");
        app.login("ana@banca.local", "1234").tap("btn_continuar");
        assertEquals(app.describe(), PREMATCH, screen());
        // The cart lives in the application object; a test starts with it empty.
        if (!text("qtde_eventos_adicionados").equals("0")) app.tap("btn_limpar_carrinho");
        // The terminal's integrated printer, chosen from the ⋮ popup (its actions run on touch down).
        app.tap("btn_more");
        long t = SystemClock.uptimeMillis();
        app.find("action_configurar_impressora").dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        app.settle();
        app.tap("POS INTEGRADA").answer("Ok");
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

    private String printed() {
        return String.join("\n", PrintOut.read());
    }

    /** A tab of the sports bar (the tab view selects itself on click). */
    private void esporte(String nome) {
        ((View) app.find(nome).getParent()).performClick();
        app.settle();
    }

    /** Taps a view of the row at this position of the event list, scrolled into view. */
    private void tapRow(int position, int viewId) {
        RecyclerView list = (RecyclerView) app.find("recycleView");
        list.scrollToPosition(position);
        app.settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        app.settle();
    }

    /** Sells the cart on screen paying cash, as the receipt prints. */
    private void venderEmDinheiro() {
        app.tap("btn_concluir_venda");
        app.tap("DINHEIRO").tap("btnConfirmar");
    }

    /** An item of the LE side drawer, as the drawer hands it to its screen. */
    private void menuLateral(int itemId) {
        NavigationView nav = app.activity().findViewById(R.id.nav_view);
        ((NavigationView.OnNavigationItemSelectedListener) app.activity()).onNavigationItemSelected(nav.getMenu().findItem(itemId));
        app.settle();
    }

    @Test
    public void preMatchOddsOfTwoEventsGoIntoTheCart() {
        app.tap("label_cotacao_casa");                       // Flamengo x Palmeiras: 1 (1,85)
        tapRow(3, R.id.btn_plus2);                          // Grêmio x Internacional: all markets
        assertEquals(SUBEVENTO, screen());
        app.tap("2,90");                                    // Internacional
        app.back();
        app.type("valor_aposta", "1000");
        assertEquals("2", text("qtde_eventos_adicionados"));
        assertEquals("R$ 53,65", text("possivel_aposta"));
    }

    @Test
    public void liveOddsGoIntoTheCart() {
        esporte("Ao Vivo");
        assertEquals(AOVIVO, screen());
        assertEquals("0", text("time_fora_placar_aovivo"));
        app.tap("btn_plus2");                                // Everton x Newcastle: all live markets
        assertEquals(SUBEVENTO_AOVIVO, screen());
        app.tap("3,10");                                    // Everton
        app.back();
        app.type("valor_aposta", "1000");
        assertEquals("1", text("qtde_eventos_adicionados"));
        assertEquals("R$ 31,00", text("possivel_aposta"));
    }

    /** The plus button of a live event shows a cart selection off its row, and no longer once the cart is emptied. */
    @Test
    public void theLivePlusButtonForgetsAnEmptiedCart() {
        esporte("Ao Vivo");
        tapRow(3, R.id.btn_plus2);                          // Santos x Botafogo: all live markets
        app.tap("2,40");                                    // Próximo Gol: Botafogo
        app.back();
        Button plus = (Button) ((RecyclerView) app.find("recycleView")).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btn_plus_aovivo);
        assertEquals(app.activity().getResources().getColor(R.color.colorTextWhite), plus.getCurrentTextColor());
        app.tap("btn_limpar_carrinho");
        assertEquals(app.activity().getResources().getColor(R.color.colorTextBlack), plus.getCurrentTextColor());
    }

    /** A live row of two main options, one of them in the cart, is listed again on coming back from the ticket. */
    @Test
    @SuppressWarnings("unchecked")
    public void aLiveRowOfTwoOptionsWithOneInTheCartIsListedAgain() throws Exception {
        // the stand-in's Everton x Newcastle without its draw
        Object evento = ((java.util.Map<Integer, ?>) campo(campo(app.server.sp, "catalog"), "events")).get(3002);
        java.lang.reflect.Method principal = evento.getClass().getDeclaredMethod("principal");
        principal.setAccessible(true);
        java.util.List<Object> opcoes = (java.util.List<Object>) campo(principal.invoke(evento), "opcoes");
        Object empate = opcoes.remove(1);
        try {
            esporte("Ao Vivo");
            app.tap("label_cotacao_casa_aovivo");               // Everton
            app.tap("btn_abrir_carrinho").back();
            assertEquals(AOVIVO, screen());
            assertEquals("Everton", text("time_casa_aovivo"));
        } finally {
            opcoes.add(1, empate);
        }
    }

    private static Object campo(Object dono, String nome) throws Exception {
        java.lang.reflect.Field f = dono.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(dono);
    }

    @Test
    public void surpresinhaMakesATicketWithinTheGain() {
        esporte("Surpresinha");
        assertEquals(SURPRESINHA, screen());
        app.tap("btn_add_filter").type("valor_aposta", "1000").type("possivel_aposta", "5000").tap("btn_gerar_comb_filtro");
        app.tap("btn_adicionar_carrinho");
        assertEquals(BILHETE, screen());
        assertEquals("10,00", text("valor_aposta"));
        double ganho = Double.parseDouble(text("possivel_aposta").replace(".", "").replace(',', '.'));
        // Each odd is picked under the cap that keeps the return within 15% over the gain asked for.
        assertTrue("gain " + ganho, ganho > 10 && ganho < 57.5);
    }

    @Test
    public void sellTheCartPayAndPrint() {
        app.tap("label_cotacao_casa");
        tapRow(3, R.id.label_cotacao_fora);
        app.type("valor_aposta", "1000").tap("btn_abrir_carrinho");
        assertEquals(BILHETE, screen());
        venderEmDinheiro();
        assertEquals(PREMATCH, screen());
        assertEquals("0", text("qtde_eventos_adicionados"));
        String cupom = printed();
        assertTrue(cupom, cupom.contains("APOSTA MULTIPLA") && cupom.contains("Internacional               2,90"));
        assertTrue(cupom, cupom.contains("Retorno possivel:       R$ 53,65") && cupom.contains("Valor pago:             R$ 10,00"));
    }

    @Test
    public void eTicketCodeLoadsItsCartAndSellsOnce() {
        esporte("Código");
        app.type("numero_eticket", "482913657").tap("btn_consultar_eticket");
        assertEquals(BILHETE, screen());
        assertEquals("2", text("qtde_eventos_adicionados"));
        venderEmDinheiro();
        assertTrue(printed(), printed().contains("E-ticket: 482913657"));
        esporte("Código");
        app.type("numero_eticket", "482913657").tap("btn_consultar_eticket");
        assertTrue(app.screen(), app.screen().contains("E-ticket já utilizado no bilhete"));
    }

    @Test
    public void reprintTheLastCoupon() {
        app.tap("label_cotacao_casa").type("valor_aposta", "1000").tap("btn_abrir_carrinho");
        venderEmDinheiro();
        String bilhete = PrintOut.read().stream().filter(l -> l.startsWith("Bilhete:")).findFirst().orElse("none");
        PrintOut.clear();
        menuLateral(R.id.nav_reimpressao);
        assertTrue(app.describe() + printed(), printed().contains(bilhete) && printed().contains("Flamengo                    1,85"));
    }

    @Test
    public void sellABolaoRowByRow() {
        esporte("Bolão");
        app.tap("btn_show_zenbeza");                        // Bolão Brasileirão, R$ 2,00 a cota
        assertEquals(BOLAO_EVENTOS, screen());
        app.tap("1#1").tap("X#2").tap("2#3").tap("btn_zenbeza_evento_listar_add_cota").tap("Concluir venda");
        String cupom = printed();
        assertTrue(cupom, cupom.matches("(?s).*Palmeiras\n[^\n]*Casa\n[^\n]*\n[^\n]*Empate\nGrêmio x Internacional\n[^\n]*Fora\n.*"));
        assertTrue(cupom, cupom.contains("Cotas:                         2") && cupom.contains("Valor apostado:          R$ 4,00"));
    }

    @Test
    public void bolaoResultsRankTheTickets() {
        menuLateral(R.id.nav_result_zenbeza);
        app.type("zenbeza", "404").tap("btn_zenbeza");
        assertTrue(app.screen(), app.screen().contains("cupom_linha: 1o  100003                     2"));
        app.tap("item_menu_imprimir_cupom");
        assertTrue(printed(), printed().contains("RESULTADO - Bol") && printed().contains("1o  100003"));
    }

    // ---- the rules the sale rests on ----

    @Test
    public void aSecondOptionOfTheSameEventReplacesTheFirst() {
        app.tap("label_cotacao_casa").tap("label_cotacao_fora");   // Flamengo x Palmeiras: 1, then 2
        app.type("valor_aposta", "1000");
        assertEquals("1", text("qtde_eventos_adicionados"));
        assertEquals("R$ 42,00", text("possivel_aposta"));
    }

    @Test
    public void anEmptyCartAndAStakeUnderTheMinimumAreRefused() {
        app.tap("btn_abrir_carrinho").type("valor_aposta", "1000").tap("btn_concluir_venda");
        assertTrue(app.screen(), app.screen().contains("072 - Carrinho vazio"));
        app.answer("Ok").back();
        app.tap("label_cotacao_casa").type("valor_aposta", "100").tap("btn_abrir_carrinho").tap("btn_concluir_venda");
        assertTrue(app.screen(), app.screen().contains("114 - Valor pago abaixo do mínimo: R$ 2,00."));
        app.answer("Ok");
        assertEquals(BILHETE, screen());
        assertEquals("", printed());
    }

    @Test
    public void aGainOverTheHouseRiskSellsOnlyWithTheLowerPrizeTheSellerConfirms() {
        app.tap("label_cotacao_fora").type("valor_aposta", "100000").tap("btn_abrir_carrinho").tap("btn_concluir_venda");
        assertTrue(app.screen(), app.screen().contains("Confirma a nova premiação de R$ 3000,00"));
        app.answer("Sim");
        app.tap("DINHEIRO").tap("btnConfirmar");
        assertTrue(printed(), printed().contains("Retorno possivel:    R$ 3.000,00") && printed().contains("Valor pago:          R$ 1.000,00"));
    }

    @Test
    public void anETicketOverTheHouseRiskSellsWithTheLowerPrizeTheSellerConfirms() {
        esporte("Código");
        app.type("numero_eticket", "264810573").tap("btn_consultar_eticket");
        app.type("valor_aposta", "100000").tap("btn_concluir_venda");
        assertTrue(app.screen(), app.screen().contains("Confirma a nova premiação"));
        app.answer("Sim");
        app.tap("DINHEIRO").tap("btnConfirmar");
        assertTrue(printed(), printed().contains("E-ticket: 264810573") && printed().contains("Valor pago:          R$ 1.000,00"));
    }

    @Test
    public void aSaleOverThePromotionsMinimumOffersItOncePerPhone() {
        for (int venda = 1; venda <= 2; venda++) {
            app.tap("label_cotacao_casa").type("valor_aposta", "2000").tap("btn_abrir_carrinho");
            venderEmDinheiro();
            assertTrue(app.screen(), app.screen().contains("Código promocional • BOASVINDAS"));
            app.type("telefone_apostador", "11987654321").type("telefone_apostador_confirm", "11987654321").tap("btDoPromo");
            if (venda == 1) assertEquals(app.describe(), PREMATCH, screen());
        }
        assertTrue(app.screen(), app.screen().contains("Promoção já habilitada para este telefone."));
    }

    /** A bolão refused for a missing pick and tapped again within the second still sells once the pick is made. */
    @Test
    public void aBolaoTappedTwiceWhileIncompleteStillSells() {
        esporte("Bolão");
        app.tap("btn_show_zenbeza");                        // Bolão Brasileirão, R$ 2,00 a cota
        app.tap("1#1").tap("X#2");
        View concluir = app.find("btn_concluir_venda_zenbeza");
        concluir.performClick();                            // the third event has no pick
        concluir.performClick();                            // and the seller taps again at once
        app.settle();
        app.answer("Ok");
        app.tap("2#3").tap("btn_zenbeza_evento_listar_add_cota").tap("Concluir venda");
        assertTrue(printed(), printed().contains("Cotas:                         2") && printed().contains("Valor apostado:          R$ 4,00"));
    }
}
