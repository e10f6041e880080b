/*
 * Drives the sports side menu's product and payment screens end to end under Robolectric, checking
 * what each screen shows and what the terminal printer receives. Each test starts logged in on the
 * drawer screen with the integrated printer chosen, opens its screen through menu(), types, taps
 * and answers dialogs through App, and reads receipts from PrintOut. The per-test login, printout
 * and printer state is reset before each test and undone after it. Server-side effects such as a
 * withdrawn code or a paid ticket are what the repeat lookups check.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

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

import app.menu2.MainMenuActivity;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import printout.PrintOut;
import support.App;

/**
 * The products and payment jobs of the sports side menu (46–53), from the login of Ana (operator 1's
 * sports user) against the stand-in SportingPlay API: PIN sales, withdrawal codes 584213 and 771904,
 * the PIX charge of the standalone PIX sale, and the winning tickets 100001 and 100006 (a prize over the tax
 * exemption, paid to a PIX key).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class ProductsTest {
    /**
     * Prefix of the app's activity class names, compared against screen() so tests can assert
     * which activity is in front.
     */
    private static final String P = "obnenia.sportingplay.info.cambistamobile.activity.";
    private static final String CUPOM = P + "cupom.CupomActivity";
    /**
     * Assigned in login(); it stays null if App.start() throws, which is why stop() checks it.
     */
    private App app;

    @Before
    public void login() {
        // Cleared before anything can print, so printed() returns only what this test produced.
        PrintOut.clear();
        app = App.start().login("ana@banca.local", "1234").tap("Continuar");
        // menu() casts the front activity to this listener and looks up its nav_view, so the login
        // must end on the drawer screen.
        assertTrue(app.describe(), app.activity() instanceof NavigationView.OnNavigationItemSelectedListener);
        menu("Configurar impressora");
        // Choosing the integrated printer here lets the sale and receipt steps of every test print
        // without asking.
        app.tap("POS INTEGRADA").answer("Ok");
    }

    @After
    public void stop() {
        // the operator leaves (side menu "Sair"), ending the sports session for the tests that follow
        if (app != null && app.activity() instanceof MainMenuActivity) {
            // A dialog left open by a test is dismissed before the logout item is fired on the
            // screen behind it.
            if (app.openDialog() != null) app.openDialog().dismiss();
            ((MainMenuActivity) app.activity()).onMenuItemSelected(R.id.action_sair);
            app.settle();
        }
        // Runs even when the logout branch is skipped, for example when the test ended on another
        // activity.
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

    private String printed() {
        // Joining with newlines keeps the printed lines apart, which the (?s) patterns of the last
        // test depend on to match across lines.
        return String.join("\n", PrintOut.read());
    }

    private String text(String id) {
        // Non-breaking spaces from currency formatting become plain spaces, so expected strings
        // like "R$ 25,00" can be written with ordinary spaces.
        return ((TextView) app.find(id)).getText().toString().replace('\u00a0', ' ');
    }

    /** An item of the side menu, as the drawer hands it to the screen. */
    private void menu(String title) {
        Menu menu = ((NavigationView) app.activity().findViewById(R.id.nav_view)).getMenu();
        // Only items inside a submenu are searched; a top-level item without a submenu is never
        // matched.
        for (int i = 0; i < menu.size(); i++) {
            Menu sub = menu.getItem(i).getSubMenu();
            for (int j = 0; sub != null && j < sub.size(); j++) {
                MenuItem item = sub.getItem(j);
                // Hidden items are skipped and the first visible item with this exact title wins;
                // the listener is called directly instead of tapping the drawer.
                if (item.isVisible() && item.getTitle().toString().equals(title)) {
                    ((NavigationView.OnNavigationItemSelectedListener) app.activity()).onNavigationItemSelected(item);
                    app.settle();
                    return;
                }
            }
        }
        // Reached when no visible item has the title, so a renamed or hidden item fails loudly
        // here.
        throw new AssertionError("no menu item " + title);
    }

    /** Prints the coupon shown. */
    private String imprimirCupom() {
        // The receipt is printed from the coupon screen's menu, so the test must be on that screen
        // first. The result also holds anything printed earlier in the test.
        assertEquals(app.describe(), CUPOM, screen());
        app.tap("item_menu_imprimir_cupom");
        return printed();
    }

    @Test
    public void sellPinToAPhoneAndPartnerSite() {
        menu("Venda PIN");
        // Amounts are typed as digits with the last two as cents: "5000" shows as R$50.00. The
        // phone 11987654321 is shown formatted as (11) 98765-4321.
        app.type("valor_pin", "5000").type("telefone_apostador", "11987654321").type("telefone_apostador_confirm", "11987654321");
        app.choose("site_parceiro", "Parceiro Bet");
        app.tap("btn_vender_pin");
        assertTrue(app.screen(), app.screen().contains("Valor: R$50.00 Telefone: (11) 98765-4321"));
        app.answer("Sim");
        // The coupon prints after "Sim" confirms the sale, and it carries the phone unformatted.
        String cupom = printed();
        assertTrue(cupom, cupom.contains("VENDA DE PIN"));
        assertTrue(cupom, cupom.contains("Tel: 11987654321"));
        assertTrue(app.describe(), app.activity() instanceof NavigationView.OnNavigationItemSelectedListener);
    }

    @Test
    public void sellPinChecksAmountAndPhones() {
        menu("Venda PIN");
        // With the value empty, the amount check fires first, as a dialog; the phone checks below
        // come as toasts.
        app.tap("btn_vender_pin");
        assertTrue(app.screen(), app.shows("Informe um valor válido"));
        app.answer("Ok");

        app.type("valor_pin", "5000").type("telefone_apostador", "11987654321").type("telefone_apostador_confirm", "11987654322");
        app.tap("btn_vender_pin");
        assertEquals(app.activity().getString(R.string.telefones_nao_iguais), app.toast());

        // The confirmation is now 7 digits and also differs from the phone, yet the
        // incomplete-number toast is expected, and the screen stays on the PIN sale.
        app.type("telefone_apostador_confirm", "1198765");
        app.tap("btn_vender_pin");
        assertEquals(app.activity().getString(R.string.numero_incompleto), app.toast());
        assertEquals(P + "menu_lateral.produtos.VendaPinActivity", screen());
    }

    @Test
    public void sellNewPin() {
        menu("Venda PIN (novo)");
        // "2000" prints as R$ 20,00: the coupon uses comma decimals, while the confirmation dialog
        // above uses a dot.
        app.type("valor_pin", "2000").tap("btn_vender_pin");
        app.answer("Sim");
        String cupom = printed();
        assertTrue(cupom, cupom.contains("VENDA DE PIN"));
        assertTrue(cupom, cupom.contains("R$ 20,00"));
    }

    @Test
    public void withdrawWithAnAuthorizationCode() {
        menu("Saque PIN");
        app.type("cod_autorizacao_saque", "584213").tap("btn_autorizacao_saque");
        // The withdrawal dialog shows the amount with a dot, while the printed coupon shows R$
        // 150,00.
        assertEquals("Valor Saque: R$ 150.00", text("tvdValorSaquePin"));
        app.answer("Ok");
        String cupom = imprimirCupom();
        assertTrue(cupom, cupom.contains("SAQUE"));
        assertTrue(cupom, cupom.contains("R$ 150,00"));
    }

    @Test
    public void withdrawNewPinOnce() {
        menu("Saque PIN (novo)");
        app.type("cod_autorizacao_saque", "771904").tap("btn_autorizacao_saque");
        String cupom = imprimirCupom();
        assertTrue(cupom, cupom.contains("SAQUE DE PIN"));
        assertTrue(cupom, cupom.contains("R$ 50,00"));

        // a code is withdrawn once, whichever screen asks for it
        menu("Saque PIN");
        app.type("cod_autorizacao_saque", "771904").tap("btn_autorizacao_saque");
        assertTrue(app.screen(), app.shows("Saque já realizado."));
    }

    @Test
    public void withdrawalRefusesEmptyAndUnknownCodes() {
        menu("Saque PIN");
        app.tap("btn_autorizacao_saque");
        assertTrue(app.screen(), app.shows("Preencha todos os campos."));
        app.answer("Ok");
        // An unknown six-digit code gives a different message from an empty field.
        app.type("cod_autorizacao_saque", "000000").tap("btn_autorizacao_saque");
        assertTrue(app.screen(), app.shows("Código de saque inválido."));
    }

    @Test
    public void standalonePixChargePaidByTheBettor() throws Exception {
        menu("PIX avulso");
        app.type("valor_pix", "2500").tap("btn_gerar_pix").answer("Sim");
        assertEquals("R$ 25,00", text("lblValor"));
        app.tap("btnConfirmar");
        assertEquals("R$ 25,00", text("lblValorQr"));
        String brCode = text("lblCodigoQr");
        // The BR Code's amount field (EMV tag 54, length 05) carries 25.00, matching the R$ 25,00
        // typed as "2500".
        assertTrue(brCode, brCode.contains("540525.00"));

        // Marks the charge as paid on the server side; the app learns of it only by its own
        // polling.
        assertTrue(app.server.sp.pagar(brCode));
        // Waits at most 40 × 250 ms = 10 s for the payment screen to leave, settling each pass so
        // posted work runs. If it never leaves, the next assertion fails.
        for (int i = 0; i < 40 && screen().endsWith("CentralPagamentoActivity"); i++) {
            Thread.sleep(250);
            app.settle();
        }
        // paid: the payment and the PIX screen close
        assertTrue(app.describe(), app.activity() instanceof NavigationView.OnNavigationItemSelectedListener);
        assertFalse(screen().endsWith("PixAvulsoActivity"));
    }

    @Test
    public void pixChargeWithinTheMethodsBounds() {
        menu("PIX avulso");
        app.tap("btn_gerar_pix");
        assertTrue(app.screen(), app.shows("Informe um valor válido"));
        app.answer("Ok");
        // "600000" is R$ 6.000,00, above the R$ 5.000,00 maximum, so the refusal shows after
        // confirming.
        app.type("valor_pix", "600000").tap("btn_gerar_pix").answer("Sim");
        assertTrue(app.screen(), app.screen().replace('\u00a0', ' ').contains("Valor máximo R$ 5.000,00"));
    }

    @Test
    public void payAWinningTicketOnce() {
        menu("Bilhetes premiados");
        // The lookup needs the ticket number, the total paid ("1000" is R$ 10,00) and the
        // authentication code.
        app.type("numero_bilhete_premiado", "100001").type("total_pago_bilhete_premiado", "1000")
                .type("autenticacao_bilhete_premiado", "4815162342").tap("btn_consultar_bilhete_premiado");
        assertTrue(text("resultado_bilhete_premiado"), text("resultado_bilhete_premiado").contains("Prêmio: R$ 38,85"));
        app.tap("btn_pagar_bilhete_premiado");
        assertTrue(app.screen(), app.screen().contains("Prêmio pago."));
        app.answer("Ok");

        // looked up again: already paid, nothing left to pay
        app.tap("btn_consultar_bilhete_premiado");
        assertTrue(app.screen(), app.shows("Bilhete já pago."));
        app.answer("Ok");
        assertTrue(text("resultado_bilhete_premiado"), text("resultado_bilhete_premiado").contains("Pago em"));
        assertFalse(app.find("btn_pagar_bilhete_premiado").isEnabled());
    }

    @Test
    public void prizeOverTheExemptionIsPaidToThePixKeyWithItsReceipt() {
        menu("Bilhetes premiados");
        app.type("numero_bilhete_premiado", "100006").type("total_pago_bilhete_premiado", "150000")
                .type("autenticacao_bilhete_premiado", "2718281828").tap("btn_consultar_bilhete_premiado");
        assertTrue(text("resultado_bilhete_premiado"), text("resultado_bilhete_premiado").contains("Imposto: R$ 1298,25"));
        app.tap("btn_pagar_bilhete_premiado");
        // Paying this prize opens the bettor-data screen instead of paying at once.
        assertEquals(app.describe(), P + "menu_lateral.pagamento_premio.SolicitacaoDadosUsuarioImpostoActivity", screen());
        app.tap("Enviar");
        // Submitting the empty form puts the required-field error on the Nome field.
        assertEquals("Campo Obrigatório", String.valueOf(((TextView) app.find("Nome")).getError()));

        // the ticket's payment group 5: the prize goes to the bettor's PIX key, confirmed with the data
        app.choose("dropdownPixKey", "Telefone");
        app.type("Nome", "MARIA SILVA").type("E-mail", "maria@exemplo.com").type("CPF", "52998224725").type("Telefone", "11987654321");
        app.tap("Enviar");
        assertTrue(app.screen(), app.shows("Nome: MARIA SILVA"));
        app.tap("Confirmar");
        assertTrue(app.screen(), app.screen().contains("Prêmio pago."));
        // the receipt in the compact form of the 32-column terminal printer: prize, tax and payment method
        String recibo = printed();
        assertTrue(recibo, recibo.contains("COMPROVANTE DE PAGAMENTO"));
        // The prize and tax lines must be adjacent: label, spaces, then a dot-decimal amount, as
        // the compact printer layout writes them.
        assertTrue(recibo, recibo.matches("(?s).*V\\. PREMIO +5827\\.50\nV\\. IMPOSTO +1298\\.25\n.*"));
        assertTrue(recibo, recibo.matches("(?s).*Forma de pagamento: +PIX.*"));
    }
}
