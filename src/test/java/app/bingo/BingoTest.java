package app.bingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import printout.PrintOut;
import stubs.server.Bingo;
import stubs.server.Family;
import support.App;

/**
 * Selling bingo cards from the W seller's login, through the W start screen
 * (InicioActivity, opened over the Mago menu of the SmartRed build), against the stand-in's bingo
 * rooms (seed "bingo"). The stand-in keeps its sales for the whole class: sale codes are not assumed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class BingoTest {
    private static final String P = "obnenia.sportingplay.info.cambistamobile.w.";
    private static final String INICIO = P + "jbmobile.activities.inicio.InicioActivity";
    private static final String SALA = P + "jbmobile.activities.Bingo.Sala.BingoSalaActivity";
    private static final String CARTELA = P + "jbmobile.activities.Bingo.Cartela.CartelaBingoActivity";
    private static final String MEIO = P + "pagamento.activities.meiopagamento.MeioPagamentoActivity";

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

    /** Currency amounts are formatted with a no-break space. */
    private static String plain(String s) {
        return s.replaceAll("[\\u00a0\\u202f]", " ");
    }

    private static String printed() {
        return String.join("\n", PrintOut.read());
    }

    /** Picks in "Próximas rodadas" the first round whose card costs the price, and confirms. */
    private void rodada(String preco) {
        Spinner s = (Spinner) app.find("lstProxSalas");
        for (int i = 1; i < s.getCount(); i++) {
            TextView t = s.getAdapter().getView(i, null, s).findViewById(R.id.txtSalaRodada);
            if (plain(t.getText().toString()).endsWith("Cartela R$ " + preco)) {
                s.setSelection(i);
                break;
            }
        }
        app.settle();
        app.tap("CONFIRMAR");
    }

    /** Buys cards of a Sala Diamante round, printed, up to the choice of the payment method. */
    private void comprar(String cartelas) {
        app.tap("BINGO");
        rodada("2,50");
        app.type("txtQtd", cartelas).tap("CONFIRMAR").answer("Confirmar");
        app.tap("IMPRESSO").answer("Ok");
        assertEquals(app.describe(), MEIO, screen());
    }

    /** The sale runs and prints on its own thread; the sale screen closes once it has printed. */
    private void vendida() throws InterruptedException {
        for (int i = 0; i < 80 && screen().equals(CARTELA); i++) {
            Thread.sleep(250);
            app.settle();
        }
        assertFalse(app.describe(), screen().equals(CARTELA));
    }

    /** An item of the JB home's side drawer, as the drawer hands it to the screen. */
    private void drawer(String title) {
        Menu menu = ((NavigationView) app.activity().findViewById(R.id.nav_jb)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible() && title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                ((NavigationView.OnNavigationItemSelectedListener) app.activity()).onNavigationItemSelected(menu.getItem(i));
                app.settle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    @Test
    public void threeCardsAreSoldPaidAndPrinted() throws Exception {
        app.tap("BINGO");
        assertEquals(SALA, screen());
        assertTrue(app.screen(), plain(app.screen()).contains("txtCartela: Cartela R$ 2,50"));
        rodada("2,50");
        assertEquals(CARTELA, screen());
        assertTrue(app.text("txtNomeSala"), app.text("txtNomeSala").startsWith("Sala Diamante - Rodada "));

        // more than the 999 cards a sale takes is cut down to 999
        app.type("txtQtd", "5000");
        assertEquals("R$ 2.497,50", app.text("txtTotalValor"));
        app.type("txtQtd", "3");
        assertEquals("R$ 7,50", app.text("txtTotalValor"));
        app.tap("CONFIRMAR");
        assertTrue(app.screen(), plain(app.screen()).contains("Confirma a compra de 3 cartelas para Sala Diamante as "
                + app.text("txtNomeSala").substring("Sala Diamante - Rodada ".length()) + " no valor de R$ 7,50"));
        app.answer("Confirmar");
        app.tap("IMPRESSO").answer("Ok");
        app.tap("DINHEIRO").tap("btnConfirmar");
        vendida();

        String recibo = printed();
        assertTrue(recibo, recibo.contains("Cartelas: 3"));
        assertTrue(recibo, recibo.matches("(?s).*Venda   : BNG5\\d{4}\n.*"));
        assertTrue(recibo, recibo.matches("(?s).*\nCartela: \\d\\d\\.\\d\\d\\.\\d\\d\n.*"));
    }

    /** The rooms reload every 60 s while their screen is shown, and no more once it is left. */
    @Test
    public void leftRoomsAreNotReloaded() {
        app.tap("BINGO").back();
        int[] salas = {0};
        Family conta = ex -> {
            if (ex.path.startsWith("/api/Venda/GetSalas/")) salas[0]++;
            return false;
        };
        app.server.families.add(0, conta);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            app.settle();
        } finally {
            app.server.families.remove(conta);
        }
        assertEquals(0, salas[0]);
    }

    /** The sale is held while no card is bought or the total is under the room's minimum (Sala Rubi: R$ 5,00). */
    @Test
    public void saleIsHeldUnderTheRoomsMinimum() {
        app.tap("BINGO");
        rodada("1,00");
        assertTrue(app.text("txtNomeSala"), app.text("txtNomeSala").startsWith("Sala Rubi - Rodada "));
        assertFalse(app.find("btnConfirmar").isEnabled());
        app.type("txtQtd", "4");
        assertFalse(app.find("btnConfirmar").isEnabled());
        app.tap("QtdInc");
        assertEquals("R$ 5,00", app.text("txtTotalValor"));
        assertTrue(app.find("btnConfirmar").isEnabled());
    }

    /** Paid by PIX: the pre-validated sale shows its charge, and the cards are sold once the bettor pays it. */
    @Test
    public void twoCardsPaidByPix() throws Exception {
        comprar("2");
        app.tap("PIX").tap("btnConfirmar");
        assertEquals("R$ 5,00", app.text("lblValorQr"));
        String brCode = app.text("lblCodigoQr");
        assertTrue(brCode, brCode.contains("54045.00"));
        assertEquals("nothing is sold before the charge is paid", "", printed());
        assertTrue(app.server.families.stream().anyMatch(f -> f instanceof Bingo && ((Bingo) f).pagar(brCode)));

        // the app sees the charge paid at its next check (every 5 s), then sells and prints
        for (int i = 0; i < 60 && !printed().contains("Consulte o resultado"); i++) Thread.sleep(250);
        vendida();
        assertTrue(printed(), printed().contains("Cartelas: 2"));
    }

    /** Cancelled at the PIX charge, the payment is offered again; cancelled there, nothing is sold. */
    @Test
    public void cancelledPaymentSellsNothing() {
        comprar("2");
        app.tap("PIX").tap("btnConfirmar").tap("btnCancelarQr");
        assertEquals(app.describe(), MEIO, screen());
        app.tap("btnCancelar");
        assertEquals(app.describe(), CARTELA, screen());
        assertTrue(app.find("btnConfirmar").isEnabled());
        assertEquals("", printed());
    }

    /** The JB home's drawer reprints the last bingo sale: the copy kept on the terminal (RPBNG), and the sale as the server has it (RECB). */
    @Test
    public void lastSaleIsReprintedFromTheDrawer() throws Exception {
        comprar("3");
        app.tap("DINHEIRO").tap("btnConfirmar");
        vendida();
        String venda = printed().replaceAll("(?s).*(Venda   : BNG\\d+).*", "$1");
        while (!screen().equals(INICIO)) app.back();

        PrintOut.clear();
        drawer("REIMPRIMIR BINGO");
        app.tap("IMPRESSO").answer("Ok");
        assertTrue(printed(), printed().contains("- COPIA -") && printed().contains(venda));

        PrintOut.clear();
        drawer("ULTIMA VENDA BINGO");
        assertTrue(printed(), printed().contains("REIMPRESS") && printed().contains(venda) && printed().contains("Cartelas: 3"));
    }
}
