/*
 * Drives the recarga screens through the App helper, starting from the DashBoard that the login in
 * @Before opens. Each test taps, types and answers dialogs, then checks the current screen, the
 * server's recorded recargas, the lines captured by PrintOut and the receivers registered for
 * CLOSE_ALL. Some tests put a Family at the head of app.server.families so that one path answers
 * 503. That Family is removed in a finally block, so only the tap under test sees the failure.
 * After each test the app is stopped and the terminal's printer is closed.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltatia.DeviceException;
import com.meltatia.POSTerminal;
import com.meltatia.printer.PrinterDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import printout.PrintOut;
import stubs.device.BluetoothPrinterSocket;
import stubs.server.Family;
import support.App;

/**
 * The recarga jobs (73–77) from the login of operator 1 on a terminal configured for recarga,
 * against the stand-in's recarga service (operators VIVA and CLARIM, two open slips of point 000101).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class RecargaTest {
    /**
     * Package prefix of the recarga activities; screen() returns full class names, so expected
     * screens are written as P plus the simple name.
     */
    private static final String P = "obnenia.sportingplay.info.cambistamobile.w.recarga.";
    private App app;

    @Before
    public void login() {
        // Cleared before the login so that output left by an earlier test cannot satisfy a
        // printed() check here.
        PrintOut.clear();
        app = App.configured("REC").login("1", "1234").tap("btn_continuar");
        assertEquals(app.describe(), P + "DashBoard", screen());
    }

    @After
    public void stop() {
        // app stays null when @Before failed before assigning it. The printer is closed either
        // way, and a DeviceException from close() is ignored.
        if (app != null) app.stop();
        // the terminal's printer is one device for the whole run: left closed for the next test
        try {
            ((PrinterDevice) POSTerminal.getInstance(RuntimeEnvironment.getApplication()).getDevice("meltatia.device.printer")).close();
        } catch (DeviceException closed) {
        }
    }

    private String screen() {
        return app.activity().getClass().getName();
    }

    /**
     * Joins the captured lines with newlines, so the regexes below can anchor a whole line between
     * two \n.
     */
    private String printed() {
        return String.join("\n", PrintOut.read());
    }

    /**
     * The report screen receives its content in the dadoRel extra, so reports are checked from the
     * intent rather than from the rendered page.
     */
    private String relatorio() {
        return app.activity().getIntent().getStringExtra("dadoRel");
    }

    /**
     * This is the server's live list, so comparing its size before and after an action counts the
     * top-ups that action recorded.
     */
    private List<JsonObject> recargas() {
        return app.server.jb.recargas;
    }

    /** The printer, chosen in the Mago menu's settings, then back to the recarga home. */
    private void escolherImpressora(String impressora) {
        // mago_btnVoltar leaves the recarga home for the Mago menu, where the settings sit behind
        // the overflow button.
        app.tap("mago_btnVoltar").tap("btn_more_mago").tap("action_configuraracoes");
        // Ends with RECARGA, so callers continue from DashBoard with the printer chosen for the
        // rest of the test.
        app.tap(impressora).tap("bt_configurar_impressora").tap("back_mago").tap("RECARGA");
        assertEquals(P + "DashBoard", screen());
    }

    /** The operator password dialog's field has no id: the one field of the dialog. */
    private static EditText campo(View v) {
        // Depth-first search that returns the first EditText found, or null if the tree holds
        // none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = campo(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Phone top-up up to the operator password: number typed, confirmed, product at that position. */
    private void recarregar(String ddd, String numero, int produto, String senha) {
        app.tap("btnRecarga").tap("CELULAR PRE-PAGO");
        // The first screen takes the number and moves on to Compra, which asks for it again below.
        app.type("editText1", ddd).type("editText2", numero).tap("button1");
        assertEquals(P + "Compra", screen());
        app.type("editText1", ddd).type("editText2", numero);
        ((Spinner) app.find("produtos")).setSelection(produto);
        // Lets the spinner's selection settle on the main looper before the purchase button reads
        // it.
        app.settle();
        app.tap("button1");
        // The password dialog's field has no id, so it is found by walking the open dialog's decor
        // view.
        campo(app.openDialog().getWindow().getDecorView()).setText(senha);
        app.answer("Ok");
    }

    @Test
    public void homeOffersTheRecargaActions() {
        for (String b : new String[]{"Recarga", "Relatórios", "Boletos", "Reimpressão"}) {
            assertTrue(b, app.shows(b));
        }
        app.tap("btnReimpressaoComprovante");
        // With no earlier top-up there is nothing to reprint, and only this message appears.
        assertTrue(app.screen(), app.shows("Nenhum comprovante de reimpressão da recarga foi encontrado"));
        app.answer("OK");
        // Back leads to the Mago menu, whose RECARGA entry reopens a new DashBoard.
        app.tap("mago_btnVoltar");
        assertTrue(app.screen(), app.shows("RECARGA"));
        app.tap("RECARGA");
        assertEquals(P + "DashBoard", screen());
    }

    @Test
    public void topUpTwoNumbersPrintsEachReceipt() {
        // The integrated POS printer is chosen first so that the receipts land in PrintOut.
        escolherImpressora("POS INTEGRADA");
        int antes = recargas().size();
        recarregar("11", "987654321", 1, "1234");
        assertTrue(app.screen(), app.shows("Recarga Realizada com sucesso."));
        // Two dialogs are dismissed before the test is back on DashBoard.
        app.answer("Ok").answer("Ok");
        String recibo = printed();
        assertTrue(recibo, recibo.contains("987654321"));
        assertEquals(P + "DashBoard", screen());

        PrintOut.clear();
        recarregar("21", "912345678", 0, "1234");
        app.answer("Ok").answer("Ok");
        assertTrue(printed(), printed().contains("912345678"));
        // Each successful top-up adds exactly one record on the server: two here, so antes + 2.
        assertEquals(antes + 2, recargas().size());

        // the last receipt can be printed again
        PrintOut.clear();
        // Reprinting gives the last receipt only, so the second number appears, not the first.
        app.tap("btnReimpressaoComprovante");
        assertTrue(printed(), printed().contains("912345678"));
    }

    @Test
    public void topUpRefusesWrongPasswordAndShortNumber() {
        int antes = recargas().size();
        recarregar("11", "987654321", 0, "9999");
        assertTrue(app.screen(), app.shows("Senha incorreta."));
        app.answer("Ok");
        // A wrong password records nothing on the server.
        assertEquals(antes, recargas().size());

        // Three backs unwind the screens recarregar opened, so the next call starts again from the
        // home.
        app.back().back().back();
        // The password is right this time, so only the five-digit number can cause the refusal.
        recarregar("11", "98765", 0, "1234");
        assertTrue(app.screen(), app.shows("Número de celular inválido."));
        assertEquals(antes, recargas().size());
    }

    @Test
    public void listsThePointsOpenSlips() {
        app.tap("btnBoletos");
        assertEquals(P + "Boleto", screen());
        // The server holds two open slips for the point, and both are listed.
        assertEquals(2, ((ListView) app.find("list_boletos")).getCount());
        assertTrue(app.screen(), app.shows("0000050001") && app.shows("189,90"));
    }

    /** The screens listening for CLOSE_ALL. */
    private List<BroadcastReceiver> fechamento() {
        // Robolectric's list of receivers registered for the intent; tests compare its size before
        // and after a screen closes.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("CLOSE_ALL"));
    }

    @Test
    public void leavingTheSlipsReleasesTheirReceiver() {
        int antes = fechamento().size();
        app.tap("btnBoletos").back();
        // The count is unchanged, so the slips screen unregisters everything it registered.
        assertEquals(antes, fechamento().size());
    }

    @Test
    public void aClosedHomeReleasesItsReceiver() {
        // Reopening the home first means the count below includes the receiver of the DashBoard
        // that is about to close.
        app.tap("mago_btnVoltar").tap("RECARGA");
        int antes = fechamento().size();
        app.tap("mago_btnVoltar");
        // Closing that home takes exactly one receiver off the list.
        assertEquals(antes - 1, fechamento().size());
    }

    @Test
    public void aFailedSlipListSaysSo() {
        Family fora = ex -> {
            // Returning false lets every other path fall through to the usual handlers; returning
            // true means this Family answered.
            if (!ex.path.equals("/Parametros.svc/boletosemaberto")) return false;
            ex.reply(503, "text/plain", "Service Unavailable".getBytes());
            return true;
        };
        // Index 0 puts it ahead of the regular handlers, so the slips request gets the 503.
        app.server.families.add(0, fora);
        try {
            app.tap("btnBoletos");
        } finally {
            app.server.families.remove(fora);
        }
        assertTrue(app.screen(), app.shows("Falha ao buscar boletos"));
    }

    /** An operator of free values only (CLARIM without its products): an empty value is asked for. */
    @Test
    public void freeValueOnlyOperatorAsksForTheValue() {
        // First concessionaria and its second operator, the one named in the doc comment.
        JsonObject celular = app.server.jb.recarga.getAsJsonArray("concessionarias").get(0).getAsJsonObject();
        JsonObject clarim = celular.getAsJsonArray("arrOperadoras").get(1).getAsJsonObject();
        JsonElement produtos = clarim.remove("arrProduto");
        clarim.add("arrProduto", new JsonArray());
        // Set later than the value restored in finally, so the catalogue looks changed at the next
        // login.
        celular.addProperty("sdtAtualizacao", "2024-01-02 00:00");
        try {
            app.stop();
            // App.start() logs in again without reconfiguring the terminal, while the emptied
            // product list is still in place.
            app = App.start().login("1", "1234").tap("btn_continuar");
        } finally {
            // The product list and the date go back to their earlier values even if the restart
            // fails.
            clarim.add("arrProduto", produtos);
            celular.addProperty("sdtAtualizacao", "2024-01-01 00:00");
        }
        app.tap("btnRecarga").tap("CELULAR PRE-PAGO");
        app.type("editText1", "41").type("editText2", "987654321").tap("button1");
        // With no products there is no spinner to set, so the purchase goes straight to the
        // password with no value.
        app.type("editText1", "41").type("editText2", "987654321").tap("button1");
        campo(app.openDialog().getWindow().getDecorView()).setText("1234");
        app.answer("Ok");
        assertTrue(app.screen(), app.shows("Valor é um campo Obrigatório"));
    }

    /** Slips print as pictures on a Bluetooth printer; a slip is confirmed only once it is printed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = BluetoothPrinterSocket.class)
    public void paysASlipOncePrinted() {
        // Pairs the Bluetooth printer so that BLUETOOTH 80MM can be chosen.
        BluetoothPrinterSocket.pair();
        app.tap("btnBoletos");
        ListView boletos = (ListView) app.find("list_boletos");
        boletos.performItemClick(boletos.getChildAt(0), 0, 0);
        // With no printer chosen yet, clicking a slip only shows this message.
        assertTrue(app.screen(), app.shows("Impressora não selecionada."));
        app.answer("Ok").back();

        escolherImpressora("BLUETOOTH 80MM");
        app.tap("btnBoletos");
        PrintOut.clear();
        boletos = (ListView) app.find("list_boletos");
        boletos.performItemClick(boletos.getChildAt(0), 0, 0);
        app.answer("Não");
        // Answering Não keeps both slips on the list.
        assertEquals(2, boletos.getCount());
        boletos.performItemClick(boletos.getChildAt(0), 0, 0);
        app.answer("Sim");
        // Sim confirms the first slip, which leaves the list; only 0000050002 remains.
        assertEquals(1, boletos.getCount());
        assertTrue(app.screen(), app.shows("0000050002") && !app.shows("0000050001"));
        BluetoothPrinterSocket.feed();
        // stub and slip, each printed twice, the slip drawn turned
        assertEquals(printed(), "[image image-1.pbm 320x1032]\n[image image-2.pbm 384x1320]\n[image image-3.pbm 320x1032]\n[image image-4.pbm 384x1320]",
                printed());
    }

    /** A confirmation the server fails says so, and the slip stays on the list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = BluetoothPrinterSocket.class)
    public void aFailedSlipConfirmationSaysSo() {
        BluetoothPrinterSocket.pair();
        escolherImpressora("BLUETOOTH 80MM");
        app.tap("btnBoletos");
        Family fora = ex -> {
            if (!ex.path.equals("/Parametros.svc/confirmaboleto")) return false;
            ex.reply(503, "text/plain", "Service Unavailable".getBytes());
            return true;
        };
        app.server.families.add(0, fora);
        ListView boletos = (ListView) app.find("list_boletos");
        try {
            boletos.performItemClick(boletos.getChildAt(0), 0, 0);
            // The confirmation request hits the 503 Family added just above.
            app.answer("Sim");
        } finally {
            app.server.families.remove(fora);
        }
        app.answer("Ok");
        // After the error is dismissed, no further dialog is left open.
        assertEquals(app.screen(), null, app.openDialog());
        // The failed confirmation keeps both slips listed.
        assertEquals(2, boletos.getCount());
    }

    @Test
    public void reportsOfTheTopUps() {
        escolherImpressora("POS INTEGRADA");
        recarregar("31", "977776666", 0, "1234");
        app.answer("Ok").answer("Ok");
        app.tap("btnRelatorios").tap("Relatório de últimas transações");
        assertEquals(app.describe(), P + "RelatorioWebView", screen());
        // The report for the last transactions includes the number topped up just before.
        assertTrue(relatorio(), relatorio().contains("977776666"));

        PrintOut.clear();
        app.tap("recarga_relatorio_btn_imprimir").answer("Ok");
        // The printed report shows the number with its area code in parentheses.
        assertTrue(printed(), printed().contains("(31) 977776666"));

        // the day's charges, for the day picked
        app.back().tap("Relatório de cobrança").answer("OK");
        assertEquals(app.describe(), P + "RelatorioWebView", screen());
        assertTrue(relatorio(), relatorio().contains("Ponto 000101") && relatorio().contains("A pagar"));
        // printed from the page's text: a line for each row of its table
        PrintOut.clear();
        app.tap("recarga_relatorio_btn_imprimir").answer("Ok");
        // Three consecutive lines: the transaction count, the commission and the amount to pay,
        // each ending in a value.
        assertTrue(printed(), printed().matches("(?s).*\n\\d+ transa\\S+ [\\d.,]+\nComiss\\S+ [\\d.,]+\nA pagar [\\d.,]+\n.*"));

        // The statement report is reached through two nested menus, and it also lists the top-up.
        app.back().tap("Relatório de extrato de vendas").tap("Extrato do dia").tap("Extrato por ponto");
        assertEquals(app.describe(), P + "RelatorioWebView", screen());
        assertTrue(relatorio(), relatorio().contains("977776666"));
    }
}
