package obnenia.sportingplay.info.cambistamobile.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.TestSportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.estabelecimento.LimitesEstabalecimentoRequest;
import app.betting3.LocationTracker;
import app.format.ApkDownloader;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import printout.PrintOut;
import stubs.server.OdinAuth;
import stubs.server.StandInServer;
import support.App;
import support.Device;

/**
 * The session jobs from the launcher: terminal setup behind the security key (2), login in each
 * context with the errors the login screen handles (1), circulars (3), logout (4), the user's and
 * the operator's password (5, 6), refreshing the parameters (7), the app update (8), the printer
 * (9), the settings (10), about (11), the error log (12), scheduled videos (13), banners (14),
 * scanning (15), the connection ping (78), location reporting (79) and the daily limit after a
 * sale (80), against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class SessionTest {
    private static final String P = "obnenia.sportingplay.info.cambistamobile.";
    private static final String LOGIN = P + "activity.login.LoginActivity";
    private static final String MAGO_MAIN = P + "w.mago.activities.main.MagoMainActivity";
    private App app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    /**
     * The seller logged in on a W terminal, past the circulars (shown when the sports session of an
     * earlier login of the run, kept in a static field, is still open).
     */
    private App seller() {
        app = App.configured("W").login("1", "1234");
        if (app.shows("btn_continuar")) app.tap("btn_continuar");
        return app;
    }

    /** The seller at the Mago menu, with the integrated printer chosen and tested. */
    private App magoMenu() {
        return seller().withTerminalPrinter();
    }

    /** The sports user at the events, past the circulars. */
    private App sportsUser() {
        return app = App.configured("LE").login("ana@banca.local", "1234").tap("Continuar");
    }

    private String screen() {
        return app.activity().getClass().getName();
    }

    private String dialogText() {
        StringBuilder sb = new StringBuilder();
        app.screen().lines().takeWhile(l -> !l.equals("[screen]")).forEach(l -> sb.append(l).append('\n'));
        return sb.toString();
    }

    /** The configuration the key opens registers the terminal with the hub for its context. */
    @Test
    public void configurationRegistersTheTerminal() {
        app = App.configured("W");
        assertEquals(LOGIN, screen());
        JsonObject terminal = app.server.jb.terminais.values().stream().reduce((a, b) -> b).get();
        assertTrue(terminal.toString(), terminal.toString().contains("\"POS-0001\""));
        assertEquals(1, terminal.get("tnyContextoInicial").getAsInt());
        assertEquals(1001, terminal.get("Client_ID").getAsLong());
    }

    /** The configuration is behind the daily security key; a wrong key is refused. */
    @Test
    public void wrongSecurityKeyIsRefused() {
        app = App.start().tap("Config");
        assertTrue(app.screen(), app.screen().contains("Chave segurança:"));
        app.type("input", "0").answer("Ok");
        assertEquals(LOGIN, screen());
        assertTrue(app.screen(), dialogText().contains("Chave inválida!"));
    }

    /** W login: the seller reaches the Mago menu, which asks for a printer first. */
    @Test
    public void sellerLogsInToTheMagoMenu() {
        seller();
        assertEquals(MAGO_MAIN, screen());
        assertTrue(app.screen(), dialogText().contains("Nenhuma impressora selecionada."));
        assertTrue(app.shows("JOGO DO BICHO"));
    }

    /** LE login: the sports user reads the circulars first, then reaches the events. */
    @Test
    public void sportsUserReadsTheCircularsThenSeesTheEvents() {
        app = App.configured("LE").login("ana@banca.local", "1234");
        assertEquals(P + "activity.circular.CircularActivity", screen());
        assertEquals("Fechamento de caixa", ((TextView) app.find("tvTitleCircular")).getText().toString());
        app.tap("Continuar");
        assertEquals(P + "activity.prematcheventosfull.PrematchEventosFullActivity", screen());
        assertTrue(app.shows("Flamengo"));
    }

    /** REC login: the recarga operator reaches the recarga dashboard. */
    @Test
    public void recargaOperatorLogsInToTheDashBoard() {
        app = App.configured("REC").login("1", "1234");
        if (app.shows("btn_continuar")) app.tap("btn_continuar");
        assertEquals(P + "w.recarga.DashBoard", screen());
    }

    /**
     * Login errors: a wrong password, location required (102: the dialog opens the location
     * settings), an automatic update pending (103: the warning, and the download starts) and a
     * dead server.
     */
    @Test
    public void loginErrors() throws Exception {
        app = App.configured("W").login("1", "9999");
        assertTrue(dialogText(), dialogText().contains("Usuário ou senha inválidos."));
        app.answer("Ok");

        app.login("3", "3333");
        assertTrue(dialogText(), dialogText().contains("Ative a localização do aparelho para entrar."));
        app.answer("Configurações");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, app.external.get(app.external.size() - 1).getAction());

        JsonObject loc = app.server.jb.localidade(1001);
        JsonObject hub = app.server.seed.getAsJsonObject("hub").getAsJsonArray("localidades").get(0).getAsJsonObject();
        String apk = app.server.baseUrl() + "downloads/cambista.apk";
        try {
            loc.addProperty("versaoMinima", "99");
            hub.addProperty("vchIPDownload", apk);
            app.login("1", "1234");
        } finally {
            loc.addProperty("versaoMinima", "");
            hub.addProperty("vchIPDownload", "");
        }
        assertEquals(LOGIN, screen());
        assertTrue(dialogText(), dialogText().contains("Aguarde atualização automática!"));
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(apk, shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).getUri().toString());

        int port = app.server.port();
        app.server.stop();
        try {
            app.login("1", "1234");
        } finally {
            TestSportingApplication.server = StandInServer.start(port);
        }
        assertEquals(LOGIN, screen());
        assertTrue(dialogText(), dialogText().contains("Falha ao realizar o login"));
    }

    /** Sair logs off at the gateway and clears the task back to the login screen. */
    @Test
    public void logoutReturnsToLogin() {
        magoMenu();
        int sessions = app.server.jb.sessions.size();
        app.tap("btn_more_mago").tap("action_sair");
        assertEquals(LOGIN, screen());
        assertEquals(sessions - 1, app.server.jb.sessions.size());
    }

    /** Refreshing the parameters downloads the configuration again. */
    @Test
    public void refreshParametersDownloadsTheMenus() {
        magoMenu();
        java.util.List<JsonObject> bicho = new java.util.ArrayList<>();
        app.server.jb.jb.getAsJsonArray("menus").forEach(m -> {
            if (m.getAsJsonObject().get("vchNomeLabel").getAsString().equals("JOGO DO BICHO")) bicho.add(m.getAsJsonObject());
        });
        try {
            bicho.forEach(m -> m.addProperty("vchNomeLabel", "BICHO"));
            app.tap("btn_more_mago").tap("action_atualizar_parametros");
        } finally {
            bicho.forEach(m -> m.addProperty("vchNomeLabel", "JOGO DO BICHO"));
        }
        assertEquals(MAGO_MAIN, screen());
        assertTrue(app.screen(), app.shows("BICHO"));
    }

    /** The printer chosen on the printer screen prints its test page. */
    @Test
    public void choosesAndTestsThePrinter() {
        PrintOut.clear();
        seller().answer("Configurar");
        assertEquals(P + "terminal.mago.activities.impressora.ImpressoraActivity", screen());
        app.tap("POS INTEGRADA").tap("bt_configurar_impressora");
        assertTrue(PrintOut.read().toString(), PrintOut.read().contains("-----------OK-----------"));
    }

    /** About shows the terminal, its locality and the version. */
    @Test
    public void aboutShowsTheTerminal() {
        magoMenu();
        app.tap("btn_more_mago").tap("action_sobre");
        assertEquals(P + "mago.activities.Sobre.MagoSobreActivity", screen());
        assertEquals("POS-0001", ((TextView) app.find("edtNumPDV")).getText().toString());
        assertEquals("1001", ((TextView) app.find("edtNII")).getText().toString());
        assertEquals(SportingApplication.getAppVersion(), ((TextView) app.find("edtNumVersao")).getText().toString().trim());
    }

    /** After login the ping timer reaches the gateway and marks the terminal online. */
    @Test
    public void pingMarksTheTerminalOnline() throws Exception {
        SportingApplication.initialized = false;
        seller();
        for (int i = 0; i < 50 && !SportingApplication.initialized; i++) Thread.sleep(100);
        assertTrue(SportingApplication.initialized);
    }

    /** The sports user changes the password at the Odin server, which refuses a wrong current one. */
    @Test
    public void userChangesThePassword() {
        sportsUser().tap("btn_more");
        assertFalse("the events popup offers no app update it can't do", app.shows("action_atualizar_app"));
        app.tap("action_alterar_senha");
        JsonObject user = ((OdinAuth) app.server.families.stream().filter(f -> f instanceof OdinAuth).findFirst().get()).user("ana@banca.local");
        try {
            app.type("senha_atual", "9999").type("nova_senha", "5678").type("confirma_nova_senha", "5678").tap("btn_alterar_senha");
            assertTrue(dialogText(), dialogText().contains("Senha atual incorreta."));
            assertEquals("1234", user.get("senha").getAsString());
            app.answer("Ok");
            app.type("senha_atual", "1234").type("nova_senha", "5678").type("confirma_nova_senha", "5678").tap("btn_alterar_senha");
            assertTrue(dialogText(), dialogText().contains("Senha alterada com Sucesso"));
            assertEquals("5678", user.get("senha").getAsString());
        } finally {
            user.addProperty("senha", "1234");
        }
    }

    /**
     * A newer version found at login is downloaded with the DownloadManager into Downloads, where the
     * next start finds it; once complete the update is confirmed to the server and the installer opens it.
     */
    @Test
    public void newerVersionIsDownloadedAtLogin() {
        JsonObject aplicacao = TestSportingApplication.server.seed.getAsJsonObject("sp").getAsJsonObject("aplicacao");
        try {
            aplicacao.addProperty("versao", "01.00.01");
            app = App.configured("LE").login("ana@banca.local", "1234");
        } finally {
            aplicacao.addProperty("versao", "01.00.00");
        }
        assertEquals(P + "activity.prematcheventosfull.PrematchEventosFullActivity", screen());
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        String uri = shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).getUri().toString();
        assertTrue(uri, uri.endsWith("/downloads/mago-01.00.01.apk"));
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/mago/mago-01.00.01.apk");
        assertTrue(apk.exists());
        assertEquals(apk.getAbsolutePath(), ApkDownloader.findDownloadedFile());
        assertTrue(app.server.sp.sessoes.stream().anyMatch(o -> o.has("versaoInstalada") && o.get("login").getAsString().equals("ana@banca.local")));
        Intent installer = app.external.get(app.external.size() - 1);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getDataString(), installer.getDataString().endsWith("/Download/mago/mago-01.00.01.apk"));
    }

    /** The settings switch the launcher icon to the other alias. */
    @Test
    public void settingsSwitchTheLauncherIcon() {
        sportsUser().tap("btn_more").tap("action_configuraracoes");
        app.choose("dialog_config_w_icon", "Icone 2").tap("bt_dialog_config_w_set_icon").answer("OK");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), P + "LoginActivity1")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), P + "LoginActivity0")));
    }

    /** A scanned e-ticket code is looked up and its ticket opens. */
    @Test
    public void scannedCodeOpensTheTicket() {
        sportsUser().tap("Código");
        assertEquals(P + "activity.menu_lateral.produtos.ConsultaActivity", screen());
        ZXingScannerView.supplyScan("482913657");
        app.tap("action_cam");
        assertEquals(P + "activity.bilhete.BilhetesActivity", screen());
    }

    /** The positions reported after login are kept for the next login to send. */
    @Test
    public void reportedLocationIsKept() {
        seller();
        Device.position(app, -23.55, -46.63);
        assertEquals(-23.55, SportingApplication.getInstance().getDatabase().getConfiguracaoDao().loadAll().get(0).getLastLocationLat(), 1e-9);
        assertEquals(-46.63, LocationTracker.getLastLocation().getLongitude(), 1e-9);
    }

    /** A sale that uses up the day's limit brings the events screen's warning of it. */
    @Test
    public void saleThatUsesUpTheDailyLimitWarns() {
        sportsUser().tap("btn_more");
        long t = SystemClock.uptimeMillis();   // the printer popup's actions run on touch down
        app.find("action_configurar_impressora").dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        app.settle();
        app.tap("POS INTEGRADA").answer("Ok");
        LimitesEstabalecimentoRequest uso = new LimitesEstabalecimentoRequest();
        assertNull(uso.transGetLimitesEstabelecimento());
        JsonObject limites = ((OdinAuth) app.server.families.stream().filter(f -> f instanceof OdinAuth).findFirst().get()).user("ana@banca.local").getAsJsonObject("limites");
        double geral = limites.get("diarioGeral").getAsDouble();
        try {
            // The servers serve the whole run: the limit is what the user sold today plus this sale.
            limites.addProperty("diarioGeral", uso.getRequestResponse().getTotalArrecadado() + 10);
            app.tap("label_cotacao_casa").type("valor_aposta", "1000").tap("btn_abrir_carrinho");
            app.tap("btn_concluir_venda").tap("DINHEIRO").tap("btnConfirmar");
        } finally {
            limites.addProperty("diarioGeral", geral);
        }
        assertEquals(P + "activity.prematcheventosfull.PrematchEventosFullActivity", screen());
        assertEquals("text: Seu limite Diário está acabando usou 100%", app.toast());
    }

    /** The W operator changes the password from the banners screen's popup; the current one is checked first. */
    @Test
    public void operatorChangesThePassword() {
        seller().fromBanners("action_alterar_senha");
        JsonObject operador = app.server.jb.operador("1");
        try {
            app.type("textSenhaOperadorAtual", "4321").type("textSenhaOperadorNova", "5678").type("textSenhaOperadorConfirmacao", "5678").answer("SALVAR");
            assertEquals("Senha atual incorreta", ((TextView) app.find("textSenhaOperadorAtual")).getError().toString());
            app.type("textSenhaOperadorAtual", "1234").answer("SALVAR");
            assertEquals("Senha alterada com sucesso!", app.toast());
            assertEquals("5678", operador.get("senha").getAsString());
        } finally {
            operador.addProperty("senha", "1234");
        }
    }

    /** A repeat that could not reach the gateway is in the JB drawer's error log, with its cause. */
    @Test
    public void errorLogShowsAFailedSend() throws Exception {
        magoMenu().fromBanners("action_me").answer("FECHAR").tap("REPETIR PULE");
        int port = app.server.port();
        app.server.stop();
        try {
            app.tap("chkApostaRepeticao_SerialLocal").type("txtApostaRepeticao_Numero", "1").tap("btnApostaRepeticao_Enviar");
        } finally {
            TestSportingApplication.server = StandInServer.start(port);
        }
        app.answer("OK").back();
        ((DrawerLayout) app.find("drawer_layout_jb")).openDrawer(GravityCompat.START, false);   // the user's swipe
        app.settle();
        app.tap("Log");
        assertEquals("Falha ao transmitir jogo.", ((TextView) app.find("log_erro_descricao")).getText().toString());
        app.tap("log_erro_detalhe");
        assertTrue(dialogText(), dialogText().contains("java.net.ConnectException"));
    }

    /** A scheduled message due after login is offered on the JB home and its video page gets it. */
    @Test
    public void scheduledVideoIsOfferedOnTheJbHome() throws Exception {
        while (LocalTime.now().isAfter(LocalTime.of(23, 56))) Thread.sleep(1000);   // due today
        JsonObject mensagem = TestSportingApplication.server.jb.jb.getAsJsonArray("mensagensProgramadas").get(0).getAsJsonObject();
        String hora = mensagem.get("chrHorarioMensagem").getAsString();
        try {
            mensagem.addProperty("chrHorarioMensagem", LocalTime.now().plusMinutes(3).format(DateTimeFormatter.ofPattern("HH:mm")));
            seller();
        } finally {
            mensagem.addProperty("chrHorarioMensagem", hora);
        }
        // due in two to three minutes (HH:mm), less the login's time: at least the reminder a minute before
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("FALTAM 10 MINUTOS", app.toast());
        app.fromBanners("action_me").answer("FECHAR").answer("Sim");
        assertEquals(P + "w.jbmobile.activities.propaganda.video.PropagandaActivity", screen());
        WebView web = (WebView) app.find("webview");
        shadowOf(web).getWebViewClient().onPageStarted(web, "data:text/html", null);   // the player page starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("javascript:setTimeout(() => {setUrls('https://sportingplay.example/videos/ultima-chamada.mp4', 'ULTIMA CHAMADA PARA A EXTRACAO DA NOITE');})", shadowOf(web).getLastLoadedUrl());
    }

    /** The banners of the configuration open their link in the browser or their game screen. */
    @Test
    public void bannersOpenTheirLinkOrGame() {
        seller().tap("le_integracao").tap("le_btn_propaganda");
        GridView banners = (GridView) app.find("gridview");
        assertEquals(2, banners.getCount());
        banners.performItemClick(banners.getChildAt(1), 1, banners.getItemIdAtPosition(1));
        app.settle();
        assertEquals("https://sportingplay.example/novidades", app.external.get(app.external.size() - 1).getDataString());
        app.tap("propaganda");
        assertEquals(P + "w.jbmobile.activities.jogo.modalidade.JogoModalidadeActivity", screen());
    }

    /** Scrolled to its last banner, the grid shows that banner's own image in its recycled row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scrolledBannersShowTheirOwnImages() {
        com.google.gson.JsonArray propagandas = TestSportingApplication.server.jb.jb.getAsJsonArray("propagandas");
        com.google.gson.JsonArray seed = propagandas.deepCopy();
        for (int i = 1; i <= 8; i++) {
            JsonObject banner = seed.get(0).getAsJsonObject().deepCopy();
            banner.addProperty("Imagem_ID", 902 + i);
            banner.addProperty("_cor", String.format("%02X0000", 0x10 * i));
            propagandas.add(banner);
        }
        try {
            seller().tap("le_integracao").tap("le_btn_propaganda");
        } finally {
            while (propagandas.size() > seed.size()) propagandas.remove(seed.size());
        }
        GridView banners = (GridView) app.find("gridview");
        banners.scrollListBy(banners.getHeight() * 2);
        app.settle();
        android.view.View ultimo = banners.getChildAt(9 - banners.getFirstVisiblePosition());
        android.widget.ImageView imagem = ultimo.findViewById(obnenia.sportingplay.info.cambistamobile.mago.R.id.propaganda);
        assertEquals(0xFF800000, ((android.support.v4.graphics.drawable.RoundedBitmapDrawable) imagem.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** On the coleta screens of a locality that asks for it, the collector's positions are sent. */
    @Test
    public void collectorsPositionIsSent() {
        JsonObject config = TestSportingApplication.server.jb.localidade(1001).getAsJsonObject("config");
        try {
            config.addProperty("intTempoAtualizacaoLocalizacaoMobile", 1);
            app = App.configured("W").login("2", "2222").tap("btn_continuar").fromBanners("action_coleta");
        } finally {
            config.addProperty("intTempoAtualizacaoLocalizacaoMobile", 0);
        }
        Device.position(app, -23.55, -46.63);
        assertEquals(-46.63, app.server.jb.localizacoes.get("00000002").get("numLongitude").getAsDouble(), 1e-9);
    }
}
