package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import printout.PrintOut;
import support.App;

/**
 * Cancellations, cashout, reports and promotions from the LE side menu. The W operator 1
 * logs in at a locality that allows sports betting (the integrated login to SportingPlay), opens
 * "Loteria esportiva" and sells R$ 10,00 tickets on Flamengo (1,85). The stand-in's state is shared by the
 * tests of a run, so the reports are read before and after a sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class ReportsTest {
    private static final String P = "obnenia.sportingplay.info.cambistamobile.activity.";
    private static final String MOEDA = "R\\$ ([\\d.,]+)";
    private static final String CUPOM = P + "cupom.CupomActivity";

    private App app;
    /** The ticket sold last and its authentication code, read from its receipt. */
    private String bilhete;
    private String autenticacao;

    @Before
    public void openSportsScreen() {
        PrintOut.clear();
        app = App.configured("W").login("1", "1234").tap("btn_continuar");
        app.withTerminalPrinter();
        app.tap("le_integracao");
        app.tap("btn_more").tap("action_configurar_impressora").tap("POS INTEGRADA").answer("Ok");
        PrintOut.clear();
    }

    /** Sells a R$ 10,00 ticket on Flamengo (1,85) from the sports screen, paid in cash; reads its receipt. */
    private void vender() {
        app.tap("label_cotacao_casa").type("valor_aposta", "10,00").tap("btn_abrir_carrinho");
        app.tap("btn_concluir_venda").tap("DINHEIRO").tap("btnConfirmar");
        String recibo = printed();
        bilhete = find(recibo, "Bilhete:\\s+(\\d+)");
        autenticacao = find(recibo, "Codigo Autenticacao: (\\d{10})");
        PrintOut.clear();
    }

    private static double valor(String text, String regex) {
        return Double.parseDouble(find(text.replace('\u00a0', ' '), regex).replace(".", "").replace(',', '.'));
    }

    /** Goes back to the sports screen. */
    private void voltar() {
        while (app.openDialog() != null) app.answer("Ok");
        while (!screen().endsWith("PrematchEventosFullActivity")) app.back();
    }

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex + " in\n" + text, m.find());
        return m.group(1);
    }

    private static String printed() {
        return String.join("\n", PrintOut.read());
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private String screen() {
        return app.activity().getClass().getName();
    }

    /** An item of the side menu, opened from the drawer of the sports screen. */
    private void menuLateral(String itemId) {
        ((DrawerLayout) app.find("drawer_layout_activity_prematch_eventos_full")).openDrawer(GravityCompat.START, false);
        app.settle();
        NavigationView nav = (NavigationView) app.find("nav_view");
        int id = app.activity().getResources().getIdentifier(itemId, "id", app.activity().getPackageName());
        assertTrue(itemId + " shown", nav.getMenu().findItem(id).isVisible());
        nav.getMenu().performIdentifierAction(id, 0);
        app.settle();
    }

    /**
     * The row of the ticket list that shows the ticket sold last, scrolled into view (the list has the room that the
     * filters and totals leave it at the screen's real text sizes: its tests draw natively).
     */
    private View linha() {
        RecyclerView lista = (RecyclerView) app.find("item_list");
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            lista.scrollToPosition(i);
            app.settle();
            RecyclerView.ViewHolder h = lista.findViewHolderForAdapterPosition(i);
            if (h != null && bilhete.equals(((TextView) h.itemView.findViewById(R.id.ticket_id)).getText().toString())) return h.itemView;
        }
        throw new AssertionError("no row of " + bilhete + " on " + app.describe());
    }

    /** The cashout dialog of a ticket just sold, opened from the ticket list. */
    private void abrirCashout() {
        vender();
        menuLateral("nav_cons_listagem_bilhetes");
        linha().findViewById(R.id.btn_cash_out).performClick();
        app.settle();
    }

    /** The coupon a report opens, printed from its menu. */
    private String imprimirCupom() {
        assertEquals(app.describe(), CUPOM, screen());
        app.tap("item_menu_imprimir_cupom");
        return printed();
    }

    @Test
    public void consultarCancelamento54() {
        vender();
        menuLateral("nav_cons_cancel_bilhete");
        app.type("numero_bilhete_consultar_bilhete", bilhete).type("total_pago_consultar_bilhete", "10,00");
        app.tap("btn_consultar_cancelamento_bilhete");
        assertTrue(app.describe(), app.shows("Bilhete " + bilhete + " pode ser cancelado."));
    }

    @Test
    public void solicitarCancelamento55() {
        vender();
        menuLateral("nav_soli_cancel_bilhete");
        app.type("numero_bilhete_cancelamento", bilhete).type("autenticacao_cancelamento", autenticacao)
                .type("total_pago_cancelamento", "10,00").type("observacao_cancelamento", "cliente desistiu");
        app.tap("btn_solicitar_cancelamento");
        assertTrue(app.describe(), app.shows("Bilhete " + bilhete + " cancelado."));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cashout56() {
        abrirCashout();
        // 18,50 of possible return over the open odds 1,85, less the house's 10 %
        assertEquals("R$ 9,00", text("amount_cashout").replace('\u00a0', ' '));
        app.type("autenticacao_bilhete", autenticacao).tap("btn_request_cashout");
        assertTrue(app.describe(), app.shows("Cashout do bilhete " + bilhete + " realizado. Deseja ver os bilhetes premiados?"));
    }

    /** The dialog closed while its request is in flight: the refusal that comes back is dropped, not shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cashoutFechadoAntesDaResposta() {
        abrirCashout();
        app.type("autenticacao_bilhete", "0000000000");
        app.find("btn_request_cashout").performClick();
        app.find("btn_close_dialog").performClick();
        app.settle();
        assertEquals(app.describe(), null, app.openDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listagemDeBilhetes57() {
        vender();
        menuLateral("nav_cons_listagem_bilhetes");
        View linha = linha();
        assertEquals("Aguardando resultado", ((TextView) linha.findViewById(R.id.ticket_status)).getText().toString());
        linha.findViewById(R.id.btn_detail_ticket).performClick();
        app.settle();
        assertEquals(app.describe(), P + "menu_lateral.relatorios.DetalheBilheteActivity", screen());
        assertTrue(app.describe(), app.shows("Flamengo"));

        // cancelled from the list, which then lists the cancelled tickets: their commission is none of the period's
        app.back();
        linha().findViewById(R.id.btn_cancel_ticket).performClick();
        app.settle();
        app.answer("Sim");
        assertEquals("Cancelado", ((TextView) linha().findViewById(R.id.ticket_status)).getText().toString());
        assertEquals("R$ 0,00", text("total_comissao").replace('\u00a0', ' '));
    }

    @Test
    public void caixa58() {
        menuLateral("nav_caixa");
        double entradas = valor(text("tv_entradas_dado"), MOEDA), comissoes = valor(text("tv_comissoes_dado"), MOEDA);
        voltar();
        vender();
        menuLateral("nav_caixa");
        app.tap("btn_gerar_relatorio");
        assertEquals(entradas + 10, valor(text("tv_entradas_dado"), MOEDA), 0.001);
        // 8 % on a one-event ticket
        assertEquals(comissoes + 0.8, valor(text("tv_comissoes_dado"), MOEDA), 0.001);
    }

    @Test
    public void guiaDeMovimento59() {
        menuLateral("nav_cons_guia_mov");
        app.tap("btn_gerar_relatorio");
        String antes = imprimirCupom();
        PrintOut.clear();
        voltar();
        vender();
        menuLateral("nav_cons_guia_mov");
        app.tap("btn_gerar_relatorio");
        String guia = imprimirCupom();
        assertTrue(guia, guia.contains("GUIA DE MOVIMENTO"));
        assertEquals(valor(antes, "Bilhetes:\\s+(\\d+)") + 1, valor(guia, "Bilhetes:\\s+(\\d+)"), 0.001);
        assertEquals(valor(antes, "Entradas:\\s+([\\d.,]+)") + 10, valor(guia, "Entradas:\\s+([\\d.,]+)"), 0.001);
        assertEquals(valor(antes, "Liquido:\\s+([\\d.,]+)") + 9.2, valor(guia, "Liquido:\\s+([\\d.,]+)"), 0.001);
    }

    @Test
    public void comissoesPorFaixa60() {
        String faixa = "1 evento\\(s\\) - 8.0%\\s+(\\d+) bilhete";
        menuLateral("nav_rel_comissao");
        app.tap("btn_gerar_relatorio");
        String antes = imprimirCupom();
        PrintOut.clear();
        voltar();
        vender();
        menuLateral("nav_rel_comissao");
        app.tap("btn_gerar_relatorio");
        String cupom = imprimirCupom();
        assertEquals(valor(antes, faixa) + 1, valor(cupom, faixa), 0.001);
        assertEquals(valor(antes, "Total comissoes:\\s+([\\d.,]+)") + 0.8, valor(cupom, "Total comissoes:\\s+([\\d.,]+)"), 0.001);
    }

    @Test
    public void jogosDoDia61() {
        menuLateral("nav_tab_jogos_do_dia");
        app.choose("selecionar_tipo_esporte", "Futebol").tap("btn_imprimir");
        String cupom = imprimirCupom();
        assertTrue(cupom, cupom.contains("JOGOS DO DIA"));
        assertTrue(cupom, cupom.contains("Flamengo x Palmeiras"));

        // all games: the championships of the sport come from the server, one is chosen
        PrintOut.clear();
        app.back();
        menuLateral("nav_tab_jogos_do_dia");
        app.choose("selecionar_tipo_esporte", "Futebol").tap("radio_todos_os_jogos").choose("selecionar_campeonato", "Brasil - Brasileirão Série A").tap("btn_imprimir");
        cupom = imprimirCupom();
        assertTrue(cupom, cupom.contains("PROXIMOS JOGOS") && cupom.contains("Flamengo x Palmeiras"));
    }

    @Test
    public void resultados62() {
        menuLateral("nav_cons_resultados");
        app.tap("btn_gerar_relatorio");
        String cupom = imprimirCupom();
        assertTrue(cupom, cupom.startsWith("RESULTADOS") || cupom.contains("\nRESULTADOS"));
    }

    @Test
    public void qrCodeDoAfiliado63() {
        menuLateral("nav_impressao_qr_code");
        app.tap("button_imprimir");
        String cupom = printed();
        assertTrue(cupom, cupom.contains("Aposte com o codigo ANA501"));
    }

    /** Sharing the affiliate QR code hands the receiving app a content address of the image, which it can open. */
    @Test
    public void qrCodeDoAfiliadoCompartilhado() {
        menuLateral("nav_impressao_qr_code");
        app.tap("button_compartilhar");
        Intent envio = app.external.get(app.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void promocoes64() {
        menuLateral("nav_listar_promocoes");
        double restantes = valor(text("tvQuantidadePromocoes"), "(\\d+)/50");
        app.tap("btMaisInfPromo").type("telefone_apostador", "11987654321").type("telefone_apostador_confirm", "11987654321");
        app.tap("btDoPromo");
        assertEquals(restantes - 1, valor(text("tvQuantidadePromocoes"), "(\\d+)/50"), 0.001);

        // once per phone: the second time the stand-in's refusal is shown
        app.tap("btMaisInfPromo").type("telefone_apostador", "11987654321").type("telefone_apostador_confirm", "11987654321");
        app.tap("btDoPromo");
        assertTrue(app.describe(), app.shows("Promoção já habilitada para este telefone."));
    }

    @Test
    public void reimpressao65() {
        vender();
        menuLateral("nav_reimpressao");
        String cupom = printed();
        assertTrue(cupom, cupom.contains("*** REIMPRESSAO ***"));
        assertEquals(bilhete, find(cupom, "Bilhete:\\s+(\\d+)"));
    }

    /** The stand-in refuses a cancellation with another code, and one past its time; the app shows why. */
    @Test
    public void cancelamentoRecusado() {
        vender();
        menuLateral("nav_soli_cancel_bilhete");
        app.type("numero_bilhete_cancelamento", bilhete).type("autenticacao_cancelamento", "0000000000")
                .type("total_pago_cancelamento", "10,00");
        app.tap("btn_solicitar_cancelamento");
        assertTrue(app.describe(), app.shows("Código de autenticação inválido."));
        app.answer("Ok").back();

        JsonObject sp = app.server.seed.getAsJsonObject("sp");
        long minutos = sp.get("minutosCancelamento").getAsLong();
        sp.addProperty("minutosCancelamento", 0);
        try {
            menuLateral("nav_cons_cancel_bilhete");
            app.type("numero_bilhete_consultar_bilhete", bilhete).type("total_pago_consultar_bilhete", "10,00");
            app.tap("btn_consultar_cancelamento_bilhete");
            assertTrue(app.describe(), app.shows("Prazo para cancelamento esgotado."));
        } finally {
            sp.addProperty("minutosCancelamento", minutos);
        }
    }

    /** The ticket list takes at most 7 days: a period of a year, picked in the date picker, is refused. */
    @Test
    public void listagemRecusaPeriodoAcimaDe7Dias() {
        menuLateral("nav_cons_listagem_bilhetes");
        app.tap("start_date").tap("mdtp_date_picker_year").tap(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1)).tap("mdtp_ok");
        app.tap("end_date").tap("mdtp_ok");
        app.tap("btn_list_action");
        assertTrue(app.describe(), app.shows("O período máximo é de 7 dias."));
    }

    /** The list's prize total counts a cashed-out ticket's cashout (R$ 9,00) once the list is loaded again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cashoutEntraNoTotalDePremios() {
        vender();
        menuLateral("nav_cons_listagem_bilhetes");
        double premios = valor(text("valor_premiado"), MOEDA);
        linha().findViewById(R.id.btn_cash_out).performClick();
        app.settle();
        app.type("autenticacao_bilhete", autenticacao).tap("btn_request_cashout");
        app.answer("Não");
        assertEquals(premios + 9, valor(text("valor_premiado"), MOEDA), 0.001);
    }
}
