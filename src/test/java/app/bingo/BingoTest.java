package app.bingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import printout.PrintOut;
import support.App;

/**
 * Selling bingo cards (job 37) from the W seller's login, through the W start screen
 * (InicioActivity, opened over the Mago menu of the SmartRed build), against the stand-in's bingo
 * rooms (seed "bingo").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class BingoTest {
    private static final String P = "obnenia.sportingplay.info.cambistamobile.w.";
    private static final String INICIO = P + "jbmobile.activities.inicio.InicioActivity";
    private static final String SALA = P + "jbmobile.activities.Bingo.Sala.BingoSalaActivity";
    private static final String CARTELA = P + "jbmobile.activities.Bingo.Cartela.CartelaBingoActivity";

    private App app;

    @Before
    public void inicio() {
        PrintOut.clear();
        app = App.configured("W").login("1", "1234");
        app.answer("Configurar").tap("POS INTEGRADA").tap("bt_configurar_impressora");
        app.open(INICIO);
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

    /** The round picked from "Próximas rodadas" (item 0 is the prompt). */
    private void rodada(int item) {
        ((Spinner) app.find("lstProxSalas")).setSelection(item);
        app.settle();
        app.tap("CONFIRMAR");
    }

    @Test
    public void threeCardsAreSoldPaidAndPrinted() {
        app.tap("BINGO");
        assertEquals(SALA, screen());
        assertTrue(app.screen(), plain(app.screen()).contains("txtCartela: Cartela R$ 2,50"));
        rodada(1);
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

        String recibo = String.join("\n", PrintOut.read());
        assertTrue(recibo, recibo.contains("Cartelas: 3"));
        assertTrue(recibo, recibo.contains("Venda   : BNG50001"));
    }
}
