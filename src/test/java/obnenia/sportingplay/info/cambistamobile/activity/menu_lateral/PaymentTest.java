package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import app.cart.CartView;
import app.drawer.BaseDrawerActivity;
import app.printing.MagoToolbarActivity;
import printout.PrintOut;
import stubs.server.PaymentApp;
import support.App;

/**
 * The payment of a W sale from the login of the W seller (operator 1): a bicho bet of the Mago
 * home, sent printed, paid by card through the terminal's payment app, or in cash with the bettor's data when
 * the locality asks for them; and the standalone PIX of the sports side the W login opens, which pays by
 * the methods of the W locality.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class PaymentTest {
    private static final String P = "obnenia.sportingplay.info.cambistamobile.";
    private static final String MAIN = P + "w.mago.activities.main.MagoMainActivity";
    private static final String MEIO = P + "w.pagamento.activities.meiopagamento.MeioPagamentoActivity";
    private static final String DADOS = P + "w.pagamento.activities.dadosapostador.DadosApostadorActivity";
    private App app;
    private int vendidas;

    @Before
    public void terminalWithThePaymentApp() throws Exception {
        // the shared cart is static: a new process starts without one
        Field instance = CartView.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MagoToolbarActivity.cart = null;
        BaseDrawerActivity.jalveDorView = null;
        PaymentApp.install(RuntimeEnvironment.getApplication());
        app = App.configured("W");
    }

    @After
    public void stop() {
        if (app != null) {
            app.stop();
            config().addProperty("bitSolicitaDadosApostadorMobile", 0);
        }
    }

    private JsonObject config() {
        return app.server.jb.jb.getAsJsonArray("localidades").get(0).getAsJsonObject().getAsJsonObject("config");
    }

    /** Logs in, and sends a GRUPO bet of R$ 50,00 on the afternoon draw printed, up to its payment. */
    private void venda() {
        app.login("1", "1234");
        if (app.shows("btn_continuar")) app.tap("btn_continuar");
        app.answer("Configurar");
        app.tap("POS INTEGRADA").tap("bt_configurar_impressora").tap("back_mago");
        PrintOut.clear();
        vendidas = app.server.jb.tickets.size();
        app.tap("JOGO DO BICHO").tap("TARDE").tap("back_check_OK").tap("GRUPO");
        app.type("mago_edtNumeros", "05").tap("back_check_OK");
        app.tap("1 ao 5").type("mago_edtValorPremio", "1000").tap("mago_btnAdd");
        pause();
        app.tap("mago_btnTransmitir");
        pause();
        app.tap("mago_btnImprimir").tap("IMPRESSO").answer("Ok");
        assertEquals(app.describe(), MEIO, screen());
    }

    /** The screens drop taps that come within a second of the last one. */
    private void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private String screen() {
        return app.activity().getClass().getName();
    }

    /** The pules sold since the sale began (without the promotional ones it may draw). */
    private List<JsonObject> pules() {
        List<JsonObject> t = app.server.jb.tickets;
        return t.subList(vendidas, t.size()).stream()
                .filter(p -> !p.has("bitPromocional") || !p.get("bitPromocional").getAsBoolean())
                .collect(java.util.stream.Collectors.toList());
    }

    /** The field of the bettor's data form whose label is given. */
    private EditText campo(String label) {
        EditText e = campo(app.activity().getWindow().getDecorView(), label);
        if (e == null) throw new AssertionError("no field " + label + " on " + app.describe());
        return e;
    }

    private static EditText campo(View v, String label) {
        if (v instanceof TextInputLayout && label.equals(String.valueOf(((TextInputLayout) v).getHint()))) {
            return ((TextInputLayout) v).getEditText();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = campo(((ViewGroup) v).getChildAt(i), label);
            if (e != null) return e;
        }
        return null;
    }

    private static String erro(EditText e) {
        return String.valueOf(((TextInputLayout) e.getParent().getParent()).getError());
    }

    @Test
    public void cardPaymentThroughThePaymentApp() {
        venda();
        app.tap("Cartao de Debito").tap("btnConfirmar");
        // the charge is pre-validated, then the payment app takes the card
        Intent pagar = app.external.get(app.external.size() - 1);
        assertEquals(PaymentApp.PAGAR, pagar.getAction());
        assertEquals(PaymentApp.PACKAGE, pagar.getPackage());
        assertEquals(50.0, pagar.getDoubleExtra("numValor", 0), 0.001);
        assertEquals("POS", pagar.getStringExtra("equipamento"));
        app.answerExternal(-1, PaymentApp.approve(pagar));

        assertEquals(app.describe(), MAIN, screen());
        List<JsonObject> pules = pules();
        assertEquals(1, pules.size());
        assertEquals(pagar.getStringExtra("guidPreValidacao"), pules.get(0).get("vchGuidPreValidacao").getAsString());
        String recibo = String.join("\n", PrintOut.read());
        assertTrue(recibo, recibo.contains(String.format("POULE: %06d", pules.get(0).get("intNumeroPule").getAsLong())));
    }

    @Test
    public void cardRefusedByThePaymentAppSellsNothing() {
        venda();
        app.tap("Cartao de Debito").tap("btnConfirmar");
        app.answerExternal(0, null);
        // the payment is offered again, and no pule was sold
        assertEquals(app.describe(), MEIO, screen());
        assertEquals(0, pules().size());
        app.tap("btnCancelar");
        assertEquals(app.describe(), P + "w.mago.activities.carrinho.MagoCarrinhoActivity", screen());
        assertEquals(0, pules().size());
    }

    @Test
    public void bettorDataTheLocalityAsksFor() {
        config().addProperty("bitSolicitaDadosApostadorMobile", 1);
        venda();
        app.tap("DINHEIRO").tap("btnConfirmar");
        assertEquals(app.describe(), DADOS, screen());
        app.tap("btnDadosApostadorSalvar");
        assertEquals("Campo Nome* é obrigatório", erro(campo("Nome*")));
        campo("Nome*").setText("MARIA SILVA");
        campo("CPF*").setText("11122233300");
        app.tap("btnDadosApostadorSalvar");
        assertEquals("Campo CPF* deve ter um CPF válido", erro(campo("CPF*")));
        assertEquals(DADOS, screen());

        campo("CPF*").setText("52998224725");
        app.tap("btnDadosApostadorSalvar");
        assertEquals(app.describe(), MAIN, screen());
        List<JsonObject> pules = pules();
        assertEquals(1, pules.size());
        String dados = pules.get(0).get("dadosApostador").getAsString();
        assertTrue(dados, dados.contains("MARIA SILVA") && dados.contains("52998224725"));
    }

    @Test
    public void pixChargeOfTheGatewayPaidByTheBettor() throws Exception {
        venda();
        app.tap("PIX").tap("btnConfirmar");
        // the pre-validation opens the charge, whose page the bettor's bank pays
        String url = app.text("lblCodigoQr");
        assertTrue(url, url.startsWith(app.server.jb.base + "MobileWeb/Pix/"));
        assertEquals(0, pules().size());
        HttpURLConnection pagar = (HttpURLConnection) new URL(url + "/pagar").openConnection();
        assertEquals(200, pagar.getResponseCode());
        for (int i = 0; i < 100 && !screen().equals(MAIN); i++) {
            Thread.sleep(250);
            app.settle();
        }
        assertEquals(app.describe(), MAIN, screen());
        assertEquals(1, pules().size());
        assertEquals(url.substring(url.lastIndexOf('/') + 1), app.server.jb.preValidacoes.get(pules().get(0).get("vchGuidPreValidacao").getAsString()).get("invoice").getAsString());
    }

    @Test
    public void standalonePixOfTheIntegratedSportsSide() throws Exception {
        app.login("1", "1234").tap("btn_continuar");
        app.withTerminalPrinter().tap("le_integracao");
        android.support.design.widget.NavigationView nav = app.activity().findViewById(obnenia.sportingplay.info.cambistamobile.mago.R.id.nav_view);
        ((android.support.design.widget.NavigationView.OnNavigationItemSelectedListener) app.activity())
                .onNavigationItemSelected(nav.getMenu().findItem(obnenia.sportingplay.info.cambistamobile.mago.R.id.nav_pix_avulso));
        app.settle();
        app.type("valor_pix", "2750").tap("btn_gerar_pix").answer("Sim");
        app.tap("PIX").tap("btnConfirmar");
        // the W locality's PIX method is one the checkout takes: a charge of the amount
        String brCode = app.text("lblCodigoQr");
        assertTrue(brCode, brCode.contains("540527.50"));
        assertTrue(app.server.sp.pagar(brCode));
        for (int i = 0; i < 40 && screen().endsWith("CentralPagamentoActivity"); i++) {
            Thread.sleep(250);
            app.settle();
        }
        assertTrue(app.describe(), screen().endsWith("PrematchEventosFullActivity"));
    }
}
