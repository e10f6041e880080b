/*
 * Drives the JB home and its game screens under Robolectric the way a seller would, by tapping,
 * typing and pressing the on-screen keypad keys through the App helper. Each test then checks two
 * results: the receipt text collected by PrintOut and the ticket JSON objects that the in-process
 * server records. Setup clears static cart and drawer holders, reopens the day, logs in operator 1
 * and lands on INICIO, so every test starts from the JB home. The helpers aposta, amanha and
 * finalizar chain the bet, date and payment steps that most sales share. Ticket checks read the
 * newest entry or compare against a count taken before the sale.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import app.cart.CartView;
import app.dao.ObneniaDaoSession;
import app.drawer.BaseDrawerActivity;
import app.printing.MagoToolbarActivity;
import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import printout.PrintOut;
import support.App;
import support.Device;

/**
 * The JB home and lottery jobs (16, 18–29) from the W seller's login (operator 1) against the
 * stand-in gateway. The W build starts on the SmartRed (Mago) home; the JB home is reached from its banners.
 * A POS-sized screen, so the bet screens show their lists above the keypad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR-w360dp-h640dp")
public class JbLotteryTest {
    /**
     * P is the package prefix and J the prefix of the JB activities. INICIO, MODALIDADE and
     * PREVIEW_JOGO are compared by equality against the running activity's full class name from
     * screen(), so moving one of those classes makes those checks fail.
     */
    private static final String P = "obnenia.sportingplay.info.cambistamobile.";
    private static final String J = P + "w.jbmobile.activities.";
    private static final String INICIO = J + "inicio.InicioActivity";
    private static final String MODALIDADE = J + "jogo.modalidade.JogoModalidadeActivity";
    private static final String PREVIEW_JOGO = J + "preview.jogo.PreviewJogoActivity";

    private App app;

    /**
     * The static holders are reset before App.configured starts the app, so the first activity
     * cannot pick up a cart or view left behind by the previous test.
     */
    @Before
    public void homeWithPrinter() throws Exception {
        // the shared cart is static: a new process starts without one
        Field instance = CartView.class.getDeclaredField("instance");
        // The field is private, so reflection opens it, and a static field is set with a null
        // target.
        instance.setAccessible(true);
        instance.set(null, null);
        // These statics are public and are cleared directly. PrintOut is emptied so that printed()
        // shows only this test's output.
        MagoToolbarActivity.cart = null;
        BaseDrawerActivity.jalveDorView = null;
        PrintOut.clear();
        app = App.configured("W");
        app.server.jb.diaFechado.clear(); // the servers serve the whole run: each test starts with the day open
        // Operator 1 is the seller whose tickets dayIsClosedWithItsTotals later counts under the
        // operator code "00000001".
        app.login("1", "1234").tap("btn_continuar");
        // the start screen asks for a printer: the terminal's own
        app.withTerminalPrinter();
        // Setup ends on the JB home, so each test's first tap is made on that screen.
        inicio();
    }

    /** From the Mago home (where a sale ends) to the JB home, through the banners. */
    private void inicio() {
        app.fromBanners("action_me");
        // A dialog may or may not be open on arrival; when one is, it is dismissed with FECHAR,
        // otherwise nothing is answered.
        if (app.openDialog() != null) app.answer("FECHAR");
        // The failure message is app.describe(), so a wrong screen shows what was actually
        // reached.
        assertEquals(app.describe(), INICIO, screen());
    }

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    /**
     * Compares by fully qualified class name, which is what the string constants above hold.
     */
    private String screen() {
        return app.activity().getClass().getName();
    }

    private String printed() {
        // Lines are joined with newlines, which is why the receipt regexes start with (?s): it
        // lets .* run across lines.
        return String.join("\n", PrintOut.read());
    }

    private String text(String id) {
        // Non-breaking spaces become plain spaces, so currency text such as "R$ 5,00" can be
        // compared literally whichever space the formatter put after "R$".
        return ((android.widget.TextView) app.find(id)).getText().toString().replace('\u00A0', ' ');
    }

    private JsonObject ultima() {
        // Takes the last recorded ticket. On an empty list the index is -1 and get throws.
        return tickets().get(tickets().size() - 1);
    }

    private List<JsonObject> tickets() {
        // Read once before a sale and once after, the size tells how many tickets that sale added.
        return app.server.jb.tickets;
    }

    /** Presses the keys of the on-screen keypad in the container ('<' Apagar, '!' OK). */
    private void keys(String keypad, String keys) {
        // The container is searched recursively, so the keys may sit in nested rows.
        ViewGroup kb = (ViewGroup) app.find(keypad);
        for (char c : keys.toCharArray()) {
            // Maps one character to one button label, so "<<16!" presses Apagar twice, then 1,
            // then 6, then OK.
            String k = c == '<' ? "Apagar" : c == '!' ? "OK" : String.valueOf(c);
            // Fails with the missing label when no button in the container has exactly that text
            // and accepts the click.
            assertTrue("no key " + k, press(kb, k));
            // Settles after each key so the keypad's handlers run before the next key is pressed.
            app.settle();
        }
    }

    /**
     * Searches depth-first. It returns performClick's result for a Button whose text matches
     * exactly; if that result is false, the search goes on to later siblings. It returns false
     * when no such button is found.
     */
    private static boolean press(View v, String key) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(key)) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (press(((ViewGroup) v).getChildAt(i), key)) return true;
            }
        }
        return false;
    }

    /** A bet of the modality: its numbers, then the value of the first prize offered. */
    private void aposta(String modalidade, String numeros, String centavos) {
        // Numbers and value are both closed with OK. The value is typed in centavos, so "500" is
        // R$ 5,00.
        app.tap(modalidade);
        keys("jogo_numero_keyboard_container", numeros + "!");
        keys("jogo_premio_keyboard_container", centavos + "!");
    }

    /** Tomorrow on the preview's date picker: every draw of the day is still open. */
    private void amanha() {
        app.tap("activity_preview_jogo_date_input");
        // LocalDate months run from 1 to 12 and DatePickerDialog months from 0 to 11, hence the
        // minus one: a March date is passed as month 2.
        LocalDate d = LocalDate.now().plusDays(1);
        ((DatePickerDialog) app.openDialog()).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        // Closing the date picker with OK applies the date to the preview.
        app.answer("OK");
    }

    /** Sends the cart of the preview: confirm, printed receipt, cash. */
    private void finalizar() {
        // Assumes the preview already has a date and a draw picked. The steps are: confirm the
        // sale, choose a printed receipt and acknowledge it, then pay in cash and confirm.
        app.tap("preview_bottombar_finalizar").answer("Confirmar");
        app.tap("IMPRESSO").answer("Ok");
        app.tap("DINHEIRO").tap("btnConfirmar");
    }

    @Test
    public void homeMenuOpensTheGameScreens() {
        // Every menu label must be visible on the home screen before the first tap.
        for (String menu : new String[]{"JOGO DO BICHO", "INSTANTANEA", "PRE-TICKET", "REPETIR PULE", "FECHAMENTO DO DIA"}) {
            assertTrue(menu + " in\n" + app.screen(), app.shows(menu));
        }
        // JOGO DO BICHO opens the modality list, which must offer MILHAR.
        app.tap("JOGO DO BICHO");
        assertEquals(MODALIDADE, screen());
        assertTrue(app.screen(), app.shows("MILHAR"));
    }

    @Test
    public void bichoBetOfTwoItemsIsSoldAndPrinted() {
        app.tap("JOGO DO BICHO");
        aposta("GRUPO", "16", "500");
        // Two bets add up to 500 + 200 = 700 centavos, the R$ 7,00 total and the numValor of 7.0
        // checked below.
        aposta("MILHAR", "4321", "200");
        // The cart counter shows the number of bets in the cart, one for each call to aposta.
        assertEquals("2", text("cart_qtt_label"));
        app.tap("modalidadeCarrinho");
        assertEquals(PREVIEW_JOGO, screen());
        // The preview's date is set before the draw, so TARDE is picked on a day whose draws are
        // all still open.
        amanha();
        app.tap("TARDE");
        // Counted before the sale, so exactly one new ticket can be checked afterwards.
        int vendidas = tickets().size();
        finalizar();

        String recibo = printed();
        // The receipt must name the draw, print each number followed by "..", and show the total
        // after "Total:" and any whitespace.
        assertTrue(recibo, recibo.contains(" TARDE") && recibo.contains("16..") && recibo.contains("4321..")
                && recibo.matches("(?s).*Total:\\s+R\\$ 7,00.*"));
        assertEquals(vendidas + 1, tickets().size());
        JsonObject pule = ultima();
        // sdtDataJogo is compared with LocalDate's ISO text, yyyy-MM-dd, for tomorrow.
        assertEquals(LocalDate.now().plusDays(1).toString(), pule.get("sdtDataJogo").getAsString());
        assertEquals(2, pule.getAsJsonArray("arrApostas").size());
        assertEquals(7.0, pule.get("numValor").getAsDouble(), 0.001);
    }

    /** One GRUPO 16 bet of R$ 5,00 for tomorrow's TARDE, sold and printed; back at the JB home. */
    private void vendaGrupo() {
        // Shared by several tests, so each of them starts with exactly one recorded R$ 5,00 sale.
        app.tap("JOGO DO BICHO");
        aposta("GRUPO", "16", "500");
        app.tap("modalidadeCarrinho");
        amanha();
        app.tap("TARDE");
        finalizar();
        inicio();
        // Clearing here means that a later printed() holds only what follows the sale, such as a
        // reprint.
        PrintOut.clear();
    }

    @Test
    public void lastPuleIsReprintedAsACopy() {
        vendaGrupo();
        app.tap("REIMPRIMIR ULTIMA");
        String copia = printed();
        // The reprint must be marked COPIA and repeat the sale's draw and number.
        assertTrue(copia, copia.contains("COPIA") && copia.contains(" TARDE") && copia.contains("16.."));
        // One reprint raises the sale's intReimpressoes count to 1.
        assertEquals(1, ultima().get("intReimpressoes").getAsInt());
    }

    @Test
    public void soldPuleIsRepeatedIntoTheCart() {
        vendaGrupo();
        app.tap("REPETIR PULE");
        // Looks the sale up by its pule number with the local-serial option checked; the number
        // comes from the last ticket the server recorded.
        app.tap("chkApostaRepeticao_SerialLocal").type("txtApostaRepeticao_Numero", ultima().get("intNumeroPule").getAsString())
                .tap("btnApostaRepeticao_Enviar");
        assertEquals(PREVIEW_JOGO, screen());
        // The repeated cart carries the sale's number, 16, and its value, R$ 5,00.
        assertEquals("16", text("card_jogo_label_numero").trim());
        assertEquals("R$ 5,00", text("card_jogo_label_total"));
    }

    @Test
    public void dayIsClosedWithItsTotals() {
        vendaGrupo();
        app.tap("FECHAMENTO DO DIA");
        // Reads "Dia aberto." only because setup cleared the closed days.
        assertEquals("Dia aberto.", text("fechamento_text"));
        app.tap("btnFechamento").answer("Confirmar");
        String hoje = LocalDate.now().toString();
        // The expected count is recomputed from the server's list: tickets of operator "00000001"
        // whose sdtDataHora starts with today's ISO date and that are not cancelled. Three such
        // tickets would require the text to start "Dia fechado.\nPules: 3 (".
        long pules = tickets().stream().filter(t -> t.get("chrCodigoOperador").getAsString().equals("00000001")
                && t.get("sdtDataHora").getAsString().startsWith(hoje) && !t.get("bitCancelada").getAsBoolean()).count();
        assertTrue(text("fechamento_text"), text("fechamento_text").startsWith("Dia fechado.\nPules: " + pules + " ("));
    }

    @Test
    public void preTicketIsLoadedSoldAndThenRefused() {
        app.server.jb.preTicketsUsados.clear(); // the servers serve the whole run: the code is unused
        app.tap("PRE-TICKET");
        app.type("txtApostaeticket_Numero", "PT7K2M9Q").tap("btnApostaeticket_Enviar");
        assertEquals(PREVIEW_JOGO, screen());
        // The label's middle-dot separator is removed before the amount is compared.
        assertEquals("R$ 27,00", text("lblValorPule").replace("· ", ""));
        // its draw comes picked, and Finalizar takes it as it is
        assertTrue(app.screen(), app.screen().contains("CORUJA [x]"));
        app.tap("preview_bottombar_finalizar").answer("Confirmar");
        app.tap("IMPRESSO").answer("Ok");
        app.tap("DINHEIRO").tap("btnConfirmar");
        String recibo = printed();
        // The receipt lists both of the pre-ticket's numbers and its R$ 27,00 total.
        assertTrue(recibo, recibo.contains("4321..") && recibo.contains("16..") && recibo.matches("(?s).*Total:\\s+R\\$ 27,00.*"));
        // The sale is recorded with the code of the pre-ticket it came from.
        assertEquals("PT7K2M9Q", ultima().get("vchPreTicket").getAsString());

        inicio();
        app.tap("PRE-TICKET");
        app.type("txtApostaeticket_Numero", "PT7K2M9Q").tap("btnApostaeticket_Enviar");
        // A second load of the same code is refused, and the message names the pule number of the
        // sale just made.
        assertTrue(app.screen(), app.screen().contains("Pré-ticket já utilizado na pule " + ultima().get("intNumeroPule").getAsString()));
    }

    /** With one draw a pule (input type 1), a draw tapped in the preview unchecks the pre-ticket's draw. */
    @Test
    public void oneDrawAPuleUnchecksThePreTicketsDraw() {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        // Edits the single location configuration row in the app's database before the screens
        // read it.
        ConfiguracaoLocalidade local = db.getConfiguracaoLocalidadeDao().queryBuilder().unique();
        local.setTnyTipoInputExtracao(1);
        db.getConfiguracaoLocalidadeDao().update(local);
        // Clears used pre-tickets so the same code can be loaded again in this test.
        app.server.jb.preTicketsUsados.clear();
        app.tap("PRE-TICKET");
        app.type("txtApostaeticket_Numero", "PT7K2M9Q").tap("btnApostaeticket_Enviar");
        app.tap("TARDE");
        // app.screen() marks checked draws "[x]" and unchecked ones "[ ]". Tapping TARDE must
        // leave CORUJA, the pre-ticket's draw, unchecked.
        assertTrue(app.screen(), app.screen().contains("TARDE [x]") && app.screen().contains("CORUJA [ ]"));
    }

    /** A contest game's pre-ticket opens the contest preview and is paid for in the payment screen. */
    @Test
    public void contestPreTicketIsSoldThroughThePaymentScreen() {
        app.server.jb.preTicketsUsados.clear();
        app.tap("PRE-TICKET");
        app.type("txtApostaeticket_Numero", "QN4R8T2W").tap("btnApostaeticket_Enviar");
        // A contest pre-ticket opens PreviewPreticketActivity, not PREVIEW_JOGO.
        assertEquals(J + "preview.preticket.PreviewPreticketActivity", screen());
        app.tap("previewPreTicket_enviar_aposta").answer("Confirmar");
        app.tap("IMPRESSO").answer("Ok");
        app.tap("DINHEIRO").tap("btnConfirmar");
        String recibo = printed();
        // Both of the pre-ticket's cards are printed with their numbers joined by dashes, for a
        // total of R$ 4,00.
        assertTrue(recibo, recibo.contains("01-02-03-04-05..") && recibo.contains("10-20-30-40-50..")
                && recibo.matches("(?s).*Total:\\s+R\\$ 4,00.*"));
        assertEquals("QN4R8T2W", ultima().get("vchPreTicket").getAsString());
    }

    @Test
    public void instantBetIsDrawnAtOnce() {
        app.tap("INSTANTANEA");
        // DEZENA INSTANTANEA 42 for 200 centavos, R$ 2,00.
        aposta("DEZENA INSTANTANEA", "42", "200");
        app.tap("modalidadeCarrinho");
        assertTrue(app.screen(), app.shows("INSTANTANEA"));
        // the one draw comes picked, and Finalizar takes it as it is
        finalizar();
        String recibo = printed();
        // The receipt must carry "Resultado JI:" followed by five lines, each matching one digit,
        // a dash, four digits and then two digits.
        assertTrue(recibo, recibo.contains("42..") && recibo.matches("(?s).*Resultado JI:\n(\\s+\\d -\\s+\\d{4}\\s+\\d\\d\n){5}.*"));
        // The instant sale is recorded with tnyExtracao 6.
        assertEquals(6, ultima().get("tnyExtracao").getAsInt());
    }

    /** The number screen refuses a group out of range; a value over the maximum bet asks for confirmation. */
    @Test
    public void betScreensCheckTheNumberAndTheMaximumValue() {
        app.tap("JOGO DO BICHO").tap("GRUPO");
        // 26 is refused with "Numero digitado incorreto."; after the dialog, "<<" erases both
        // digits and 16 is accepted.
        keys("jogo_numero_keyboard_container", "26!");
        assertTrue(app.screen(), app.screen().contains("Numero digitado incorreto."));
        app.answer("OK");
        keys("jogo_numero_keyboard_container", "<<16!");
        // 25000 centavos is R$ 250,00, above the R$ 200,00 maximum named in the message, so
        // confirmation is asked.
        keys("jogo_premio_keyboard_container", "25000!");
        assertTrue(app.screen(), app.screen().replace('\u00A0', ' ').contains("Valor da aposta (R$ 250,00) para o prêmio 1 é maior que o valor máximo (R$ 200,00)."));
        app.answer("Confirma");
        // Answering Confirma keeps the bet: the screen stays on MODALIDADE and the cart holds it.
        assertEquals(MODALIDADE, screen());
        assertEquals("1", text("cart_qtt_label"));
    }

    /** In interval mode a second prize chip fills the range from the first only within the game's maximum of prizes. */
    @Test
    public void prizeRangeOverTheMaximumIsRefused() {
        ObneniaDaoSession db = SportingApplication.getInstance().getDatabase();
        ConfiguracaoLocalidade local = db.getConfiguracaoLocalidadeDao().queryBuilder().unique();
        // Interval mode is switched on in the location configuration row.
        local.setBitMobileApenasPremioComPonto(1);
        db.getConfiguracaoLocalidadeDao().update(local);
        // Every game type is capped at two prizes, so any range longer than two is over the limit.
        for (TipoJogo t : db.getTipoJogoDao().loadAll()) {
            t.setTnyQtdMaximaPremio(2);
            db.getTipoJogoDao().update(t);
        }
        app.tap("JOGO DO BICHO").tap("GRUPO");
        keys("jogo_numero_keyboard_container", "16!");
        app.tap("jogo_premio_btn_outros");
        ViewGroup chips = (ViewGroup) app.find("premio_dialog_button_container");
        // Chip 1 then chip 4 asks for the range 1 to 4, four prizes, twice the cap.
        chip(chips, 1);
        chip(chips, 4);
        // Chip 4's tag must remain "0" after the refusal.
        assertEquals("0", chips.findViewById(4).getTag());
        assertTrue(app.screen(), app.screen().contains("Quantidade máxima de prêmio atingida. Máximo de 2."));
    }

    /** Touches a prize chip of the Outros dialog, whose layout takes the touches. */
    private void chip(ViewGroup chips, int numero) {
        View c = chips.findViewById(numero);
        // The centre point is worked out from getLeft and getTop, which are offsets inside the
        // chip's parent.
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share downTime t and the up event comes 50 ms later at the same point, so
        // the container receives them as one tap.
        chips.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chips.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
    }

    /** Taps the row whose text starts with the prefix (a date of the contest list). */
    private void tapStartingWith(String prefix) {
        // Searches the whole window from the decor view, not only the content.
        View v = startingWith(app.activity().getWindow().getDecorView(), prefix);
        assertTrue("no row " + prefix + " in\n" + app.screen(), v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        app.settle();
    }

    private static View startingWith(View v, String prefix) {
        // Depth-first in child order, so the first match in layout order wins.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().startsWith(prefix)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = startingWith(((ViewGroup) v).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void contestTicketOfTypedAndSurpriseNumbersIsSold() {
        app.tap("QUININHA");
        // Five dezenas make a typed card; adicionar adds it and mago_btnVoltar returns to the
        // game.
        for (String dezena : new String[]{"05", "12", "33", "47", "80"}) app.tap(dezena);
        app.tap("concurso_button_adicionar").tap("mago_btnVoltar");
        // surpresa fills a second card and adicionar adds it, so two cards make R$ 4,00.
        app.tap("concurso_button_surpresa").tap("concurso_button_adicionar");
        assertEquals("R$ 4,00", text("mago_edtCupomValorFinal"));
        // The contest list row for tomorrow is found by its dd/MM/yyyy prefix.
        tapStartingWith(LocalDate.now().plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        app.tap("preview_enviar_aposta").answer("Confirmar");
        app.tap("IMPRESSO").answer("Ok");
        app.tap("DINHEIRO").tap("btnConfirmar");
        String recibo = printed();
        assertTrue(recibo, recibo.contains("05-12-33-47-80"));
        // The sale's game date is tomorrow, as ISO text.
        assertEquals(LocalDate.now().plusDays(1).toString(), ultima().get("sdtDataJogo").getAsString());
        assertEquals(2, ultima().getAsJsonArray("arrApostas").size());
        // the pule is found under the sale's day the app sends: its body is kept and it reprints
        assertTrue(ultima().toString(), ultima().has("strCorpo"));
        inicio();
        app.tap("REIMPRIMIR ULTIMA");
        assertEquals(app.screen(), 1, ultima().get("intReimpressoes").getAsInt());
    }

    /** A category game (input type 3) of two items for tomorrow's second round; a value over the game's maximum is refused. */
    @Test
    public void categoryGameOfTwoItemsIsSoldForARound() {
        app.tap("TIME DA SORTE");
        assertEquals(J + "jogocategoria.JogoCategoriaActivity", screen());
        // 2500 is typed as centavos, R$ 25,00, which is over the R$ 20,00 maximum in the toast, so
        // nothing is added.
        app.tap("VERDE").type("jogoCategoria_valor_aposta", "2500").tap("bt_jogoCategoria_confirma");
        assertEquals("Valor da aposta é maior que o valor máximo permitido (R$ 20,00).", app.toast().replace('\u00A0', ' '));
        app.tap("bt_jogoCategoria_limpar").type("jogoCategoria_valor_aposta", "500").tap("bt_jogoCategoria_confirma");
        // VERDE at 500 and AZUL at 300 add up to R$ 8,00, the receipt total and the numValor of
        // 8.0.
        app.tap("AZUL").tap("bt_jogoCategoria_limpar").type("jogoCategoria_valor_aposta", "300").tap("bt_jogoCategoria_confirma");
        assertEquals("2", text("cart_qtt_label"));
        app.tap("cart_qtt_label");
        LocalDate amanha = LocalDate.now().plusDays(1);
        // The preview's date is chosen in a spinner, in dd/MM/yyyy text.
        app.choose("previewgame_data_spinner", amanha.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        app.tap("2a RODADA").tap("mago_btnImprimir").answer("Confirmar");
        app.tap("IMPRESSO").answer("Ok");
        app.tap("DINHEIRO").tap("btnConfirmar");
        String recibo = printed();
        // The "." in "R\\$.8,00" accepts whichever single space character the receipt puts between
        // the sign and the amount.
        assertTrue(recibo, recibo.contains("VERDE") && recibo.contains("AZUL") && recibo.matches("(?s).*Total:\\s+R\\$.8,00.*"));
        JsonObject pule = ultima();
        assertEquals(pule.toString(), 2, pule.getAsJsonArray("arrApostas").size());
        // The first bet is recorded under game type 70.
        assertEquals(70, pule.getAsJsonArray("arrApostas").get(0).getAsJsonObject().get("sntTipoJogo").getAsInt());
        assertEquals(8.0, pule.get("numValor").getAsDouble(), 0.001);
        assertTrue("body filed under the sale's day", pule.has("strCorpo"));
        // The contest number is 7000 plus the days from the fixed base day to tomorrow; a tomorrow
        // ten days after the base gives 7010.
        assertEquals(7000 + amanha.toEpochDay() - LocalDate.of(2024, 1, 1).toEpochDay(), pule.get("intNumeroConcurso").getAsLong());
    }

    @Test
    public void bolaoOfTwoCardsIsSoldWithTheBettorsContact() {
        app.tap("BOLAO SEMANAL");
        // Five groups form the typed card; surpresa adds a second card, and the two cost R$ 20,00.
        for (String grupo : new String[]{"01", "05", "09", "13", "17"}) app.tap(grupo);
        app.tap("zenbeza_button_adicionar").tap("mago_btnVoltar");
        app.tap("zenbeza_button_surpresa").tap("zenbeza_button_adicionar");
        assertEquals("R$ 20,00", text("mago_edtCupomValorFinal"));
        // a bolão's date is locked: today's draw, which comes picked
        app.tap("preview_jogo_enviar_aposta").answer("Confirmar");
        // "Receber resultado"
        app.type("textZenbezaDialogNome", "JOAO DA SILVA").type("textZenbezaDialogTelefone", "11987654321").answer("OK");
        app.tap("IMPRESSO").answer("Ok");
        app.tap("DINHEIRO").tap("btnConfirmar");
        assertTrue(printed(), printed().contains("01-05-09-13-17"));
        JsonObject pule = ultima();
        // The sale is recorded under bolão number 101.
        assertEquals(101, pule.get("intNumeroZenbeza").getAsInt());
        assertEquals("JOAO DA SILVA", pule.get("vchNomeCliente").getAsString());
        assertEquals("11987654321", pule.get("vchTelefone").getAsString());
        assertEquals(2, pule.getAsJsonArray("arrApostas").size());
    }

    @Test
    public void lobbyPageGetsTheTerminalDataAndOpensAGame() throws Exception {
        app.tap("LOBBY");
        assertEquals(J + "Lobby.LobbyActivity", screen());
        // The page must be loaded from the server's base URL.
        String url = org.robolectric.Shadows.shadowOf(Device.webView(app)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(app.server.baseUrl()));
        // lobby.GetData returns JSON text holding the terminal serial and a token, and the token
        // must match an open server session.
        JsonObject data = com.google.gson.JsonParser.parseString((String) Device.call(app, "lobby.GetData")).getAsJsonObject();
        assertEquals("POS-0001", data.get("chrSerial").getAsString());
        assertTrue(data.toString(), app.server.jb.session(data.get("strToken").getAsString()) != null);
        // lobby.StartActivity is given MODALIDADE's class name and a JSON argument string, and it
        // must bring that screen up.
        Device.call(app, "lobby.StartActivity", MODALIDADE, "{\"fluxoJI\":false}");
        assertEquals(MODALIDADE, screen());
    }

    @Test
    public void dailySalesReportOpensTheServersPage() {
        app.tap("VENDAS DO DIA");
        assertEquals(J + "relatorio.RelatorioActivity", screen());
        String url = org.robolectric.Shadows.shadowOf(Device.webView(app)).getLastLoadedUrl();
        // The report must come from the server's MobileWeb/Reports/Vendas path with the vchTag=RVD
        // parameter.
        assertTrue(url, url != null && url.startsWith(app.server.baseUrl() + "MobileWeb/Reports/Vendas?") && url.contains("vchTag=RVD"));
    }

    /** Opens the JB home's drawer with the toolbar's menu button (it slides in as the screen draws) and taps the item. */
    private void gaveta(String item) {
        android.support.v7.widget.Toolbar barra = (android.support.v7.widget.Toolbar) app.find("toolbar_jb_main");
        android.support.v4.widget.DrawerLayout gaveta = (android.support.v4.widget.DrawerLayout) app.find("drawer_layout_jb");
        // Clicks every ImageButton in the toolbar, which includes its navigation button.
        for (int i = 0; i < barra.getChildCount(); i++) {
            if (barra.getChildAt(i) instanceof android.widget.ImageButton) barra.getChildAt(i).performClick();
        }
        // Polls up to 50 times. Each pass advances the main looper by 50 ms and lets the drawer
        // compute its slide, so up to 2.5 s of simulated time pass before the item is tapped.
        for (int i = 0; i < 50 && !gaveta.isDrawerOpen(android.view.Gravity.START); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            gaveta.computeScroll();
        }
        app.settle();
        app.tap(item);
    }

    @Test
    public void lastTransactionsListTheDaysSale() {
        vendaGrupo();
        gaveta("Transações");
        assertEquals(J + "ultimastransacoes.UltimasTransacoesActivity", screen());
        // The row shows the R$ 5,00 sale, and its data text begins with the pule number followed
        // by a space.
        assertEquals("R$ 5,00", text("transacao_row_valor"));
        assertTrue(text("transacao_row_data"), text("transacao_row_data").startsWith(ultima().get("intNumeroPule").getAsString() + " "));
        // The date steps back a day (no sale then) and forward again
        java.time.format.DateTimeFormatter dia = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // transacao_less moves the date back one day; with no sale on that day, no value row is
        // shown.
        app.tap("transacao_less");
        assertEquals(LocalDate.now().minusDays(1).format(dia), text("transacao_data"));
        assertTrue(app.describe(), !app.shows("transacao_row_valor"));
        // transacao_add returns to today and the sale's row appears again.
        app.tap("transacao_add");
        assertEquals(LocalDate.now().format(dia), text("transacao_data"));
        assertEquals("R$ 5,00", text("transacao_row_valor"));
    }

    /** The drawer's PDF share hands the last pule's receipt to another app as a content:// file. */
    @Test
    public void lastPuleIsSharedAsAPdf() throws Exception {
        vendaGrupo();
        gaveta("COMPARTILHAR PDF");
        // Waits for up to 100 settles until the share produces an intent for another app.
        for (int i = 0; i < 100 && app.external.isEmpty(); i++) app.settle();
        // The last recorded intent carries the real send intent in EXTRA_INTENT, and the PDF's
        // content uri is read from that inner intent.
        android.content.Intent envio = app.external.get(app.external.size() - 1).getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, envio.getAction());
        assertEquals("application/pdf", envio.getType());
        android.net.Uri pdf = envio.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals("content", pdf.getScheme());
        assertTrue(pdf.toString(), pdf.getPath().endsWith("comprovante.pdf"));
        // the file behind the uri (Robolectric's resolver can't open a provider of several authorities)
        byte[] arquivo = java.nio.file.Files.readAllBytes(new java.io.File(app.activity().getExternalFilesDir(null), "pdf/comprovante.pdf").toPath());
        // A PDF file begins with the ASCII bytes "%PDF", so the first four bytes are checked.
        assertEquals("%PDF", new String(arquivo, 0, 4, "US-ASCII"));
    }

    /** The bolão's screen shows its sale start (the stand-in opens it yesterday at 00:00) as the start. */
    @Test
    public void bolaoShowsItsSaleStartAsTheStart() {
        app.tap("BOLAO SEMANAL");
        // The start is shown as yesterday in dd/MM/yy followed by "00:00".
        String ontem = LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yy"));
        assertEquals(ontem + " 00:00", text("zenbeza_inicio"));
    }

    /** A pre-ticket of a GRUPO on the 1st prize and a DEZENA on the 2nd, of one value, sells each bet as it is. */
    @Test
    public void preTicketKeepsTheGameOfEachBet() {
        app.server.jb.preTicketsUsados.clear();
        // Two bets of R$ 2,00 each: game type 1 on number 16 for prize 1, and game type 2 on
        // number 42 for prize 2.
        JsonObject pre = com.google.gson.JsonParser.parseString("{\"vchPreTicket\": \"GD5X3K8P\", \"intQtdConcursos\": 0,"
                + " \"_diasExtracao\": 0, \"tnyExtracao\": 5, \"arrApostas\": ["
                + "{\"sntTipoJogo\": 1, \"vchNumero\": \"16\", \"vchPremio\": \"1\", \"numValor\": 2.0, \"bitT\": 0},"
                + "{\"sntTipoJogo\": 2, \"vchNumero\": \"42\", \"vchPremio\": \"2\", \"numValor\": 2.0, \"bitT\": 0}]}").getAsJsonObject();
        // Added to the server's pre-ticket list so that its code can be loaded like the others.
        app.server.jb.jb.getAsJsonArray("preTickets").add(pre);
        try {
            app.tap("PRE-TICKET");
            app.type("txtApostaeticket_Numero", "GD5X3K8P").tap("btnApostaeticket_Enviar");
            assertEquals(PREVIEW_JOGO, screen());
            app.tap("preview_bottombar_finalizar").answer("Confirmar");
            app.tap("IMPRESSO").answer("Ok");
            app.tap("DINHEIRO").tap("btnConfirmar");
        } finally {
            // Removed in finally, so a failure halfway through does not leave the pre-ticket
            // behind for later tests.
            app.server.jb.jb.getAsJsonArray("preTickets").remove(pre);
        }
        assertEquals("GD5X3K8P", ultima().get("vchPreTicket").getAsString());
        boolean dezena = false;
        for (com.google.gson.JsonElement a : ultima().getAsJsonArray("arrApostas")) {
            JsonObject aposta = a.getAsJsonObject();
            // Passes only if some sold bet still has game type 2 and a number containing 42.
            dezena |= aposta.get("sntTipoJogo").getAsLong() == 2 && aposta.get("vchNumero").getAsString().contains("42");
        }
        assertTrue(ultima().toString(), dezena);
    }

    /** The bottom bar's Extração view lists the draws; a draw picked there is sold with its Finalizar. */
    @Test
    public void betIsSoldFromTheExtractionView() {
        app.tap("JOGO DO BICHO");
        aposta("GRUPO", "16", "500");
        app.tap("modalidadeCarrinho");
        amanha();
        // The draw is picked from the Extração view of the bottom bar rather than from the
        // preview's own list.
        app.tap("preview_bottombar_extracao");
        app.tap("TARDE");
        int vendidas = tickets().size();
        finalizar();
        assertEquals(vendidas + 1, tickets().size());
        // One GRUPO bet of 500 centavos is recorded as numValor 5.0.
        assertEquals(5.0, ultima().get("numValor").getAsDouble(), 0.001);
    }
}
