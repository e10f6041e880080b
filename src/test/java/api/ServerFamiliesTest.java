/*
 * Robolectric tests that drive the app's real clients. The first test tries Odin with a wrong and
 * then a right password, then lists sports with the resulting token. The second fetches hub
 * settings for one locality and saves them into the app database. It then re-runs the
 * application's onCreate so clients are rebuilt from that data. Next it logs in at the JB gateway
 * and reuses that session for the coleta balance, the recarga login and the bingo rooms, so the
 * steps must run in this order. The third reads the address the STUN lookup reports.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.ListarEsportesRequest;
import obnenia.sportingplay.info.cambistamobile.entities.auth.AuthOdin;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo.SaldoBody;
import obnenia.sportingplay.info.cambistamobile.w.coleta.service.models.saldo.SaldoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.BaseBingoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.GetSalasBingo.GetSalasBingoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoRequest;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.autenticacao.AutenticacaoResponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig.MitsConfigBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig.MitsConfigReponse;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.mitsconfig.MitsConfigServiceModel;
import obnenia.sportingplay.info.cambistamobile.w.recarga.model.UsuarioRecarga;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.WebService;

import net.valnolia.StunClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Each server the app talks to, reached through the app's own clients and request classes: Odin
 * login and the SportingPlay API, the config hub, and the JB gateway, coleta, recarga and bingo
 * servers named by the configuration the hub hands out, plus the STUN server. The stand-in servers
 * (started by the test application) run on this machine and the app reaches them through the
 * cambista.servers/cambista.stun setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerFamiliesTest {
    /**
     * The same locality goes to the hub request, the saved MitsConfig, and the coleta and bingo
     * calls, so all of them refer to one terminal setup.
     */
    private static final int LOCALIDADE = 1001;
    @Test
    public void odinLoginOpensTheSportingPlaySession() {
        AuthOdin auth = new AuthOdin();

        // A refused login returns an ErroOdin and leaves no service hub client. A null return
        // means success, as the next call checks.
        ErroOdin refused = auth.doLogin("ana@banca.local", "0000");
        assertNotNull(refused);
        assertNull(SportingApplication.getInstance().getServiceHubClient());

        assertNull(auth.doLogin("ana@banca.local", "1234"));
        // A successful login shows up as an access token on the client factory's Odin access
        // object.
        assertNotNull(SportingApplication.getClientFactory().getAccessOdin().getAccessToken());

        ListarEsportesRequest sports = new ListarEsportesRequest();
        // transGetListaEsportes also returns null on success; the data is read from
        // getRequestResponse afterwards.
        assertNull(sports.transGetListaEsportes());
        assertFalse(sports.getRequestResponse().getApenasEsportes().isEmpty());
    }

    @Test
    public void configuredTerminalReachesEveryServerItsHubNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SportingApplication app = SportingApplication.getInstance();

        MitsConfigReponse hub = ApiClient.create(ConfigApi.class)
                .getConfiguracoesCliente(new MitsConfigBody(context, LOCALIDADE, 0)).execute().body();
        assertFalse(hub.isError());

        // Stored as the configuration screen stores it, then the app starts again with it.
        Gson gson = new Gson();
        // Serializing the first settings entry and reading it back copies its matching fields into
        // a MitsConfig entity. The locality is then set by hand.
        MitsConfig mitsConfig = gson.fromJson(gson.toJson(hub.getArrSettings().get(0)), MitsConfig.class);
        mitsConfig.setLocalidade_ID(LOCALIDADE);
        app.getDatabase().getMitsConfigDao().save(mitsConfig);
        List<ConfiguracaoGeral> gerais = app.getDatabase().getConfiguracaoGeralDao().loadAll();
        // Reuses the first stored general configuration when one exists, and otherwise starts a
        // new one to carry the serial.
        ConfiguracaoGeral geral = gerais.isEmpty() ? new ConfiguracaoGeral() : gerais.get(0);
        geral.setVchSerial(hub.getStrSerial());
        app.getDatabase().getConfiguracaoGeralDao().save(geral);
        String recargaUrl = null;
        // Every service row is stored. The recarga URL is also kept for the raw request below and
        // stays null if the hub lists no recarga service.
        for (MitsConfigServiceModel s : hub.getArrSettings()) {
            app.getDatabase().getMitsConfigServicoDao().insert(new MitsConfigServico(s.getSntTipo(), s.getVchURL()));
            if (s.getSntTipo() == MitsConfigServico.SERVICO_RECARGA)
                recargaUrl = s.getVchURL();
        }
        // Re-running onCreate makes the application start again from the stored configuration. The
        // instance is read again afterwards for the calls that follow.
        app.onCreate();
        app = SportingApplication.getInstance();

        // JB gateway: the operator's login opens a session.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is set on the shadowed TelephonyManager before the login body is
        // built.
        shadowOf(tm).setNetworkOperatorName("vivo");
        AutenticacaoRequest login = new AutenticacaoRequest(new AutenticacaoBody("00000001", "1234"));
        // A null result means the gateway login succeeded; the session is read from
        // getRequestResponse.
        assertNull(login.transAutenticacao());
        AutenticacaoResponse sessao = login.getRequestResponse();
        assertFalse(sessao.isError());

        // Coleta: the balance of the operator's point, under that session.
        SaldoResponse saldo = app.getColetaService().getSaldo(new SaldoBody(LOCALIDADE, hub.getStrSerial(),
                sessao.getChrCodigoPonto(), sessao.getChrCodigoOperador(), sessao.getStrToken(), "", 1))
                .execute().body();
        assertFalse(saldo.isError());
        // The first balance row must belong to the point that logged in.
        assertEquals(sessao.getChrCodigoPonto(), saldo.arrSaldo.get(0).getChrCodigoPonto());

        // Recarga: the raw JSON login of the same operator.
        String[] recarga = new WebService().post(recargaUrl + "autenticacao.svc/",
                "{\"vchSerialTerminal\":\"" + hub.getStrSerial() + "\",\"vchLoginOperador\":\"00000001\","
                        + "\"vchSenha\":\"1234\",\"vchICCID\":\"\",\"vchVersaoTerminal\":\"" + ApiClient.versaoTerminal + "\"}");
        assertEquals("200", recarga[0]);
        // The body is parsed with the date format used for UsuarioRecarga, and only the echoed
        // operator login is checked.
        assertEquals("00000001", new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                .fromJson(recarga[1], UsuarioRecarga.class).getVchLoginOperador());

        // Bingo: the rooms of the environment named in the bingo row.
        GetSalasBingoResponse salas = SportingApplication.getApiClient().create(BingoApi.class)
                .getSalas(new BaseBingoBody(), LOCALIDADE, sessao.getChrCodigoSecao()).execute().body();
        assertFalse(salas.items.isEmpty());
    }

    @Test
    public void stunGivesThisMachinesAddress() {
        // The STUN server runs on this machine, so the address it reports back is the loopback
        // address.
        assertEquals("127.0.0.1", StunClient.getPublicAddress().toString());
    }
}
