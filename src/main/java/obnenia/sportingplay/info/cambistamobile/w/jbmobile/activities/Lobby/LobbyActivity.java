/*
 * Hosts the lobby web page in a WebView inside a drawer activity and bridges it to the native app.
 * onCreate reads the general, locality and Mits configuration rows, builds the WebView, registers
 * a JavaScript object named "lobby" and then loads the lobby URL. Through that object the page
 * pulls session data, sends receipt lines to print or share, and asks for native screens to be
 * opened with typed Intent extras. Native code talks back by dispatching an openGame DOM event and
 * by calling a function name the page registers for when printing ends. The static launch helpers
 * share the firstOpen flag, so the task is cleared only on the first launch after a reset or when
 * the stored configuration forces a reopen.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.betting3.MenuBuilder;
import app.betting3.PrinterSettings;

import app.drawer.BaseDrawerActivity;
import app.menu2.MainMenuActivity;
import app.navigation.BottomBarHelper;
import app.printer.BasePrinter;
import app.printer.PrinterMessages;
import api.ApiClient;
import norrorio.NorrorioCache;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.entities.configuracao.Configuracao;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.zenbeza.ZenbezaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Menu;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ComprovantePrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import com.google.gson.Gson;
import com.greendao.model.TipoJogoDao;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

import app.navigation.BottomBarHelper.BottomTab;

// Activity que abre o lobby em uma WebView
public class LobbyActivity extends BaseDrawerActivity {
    /**
     * Created in onCreate, kept for the whole activity life: the JS bridge, dispatchJs, state
     * save/restore and onDestroy all use this same instance.
     */
    private WebView webView;
    /**
     * Parent view the WebView is added to in onCreate and removed from in onDestroy.
     */
    private LinearLayout container;
    /**
     * Static, so it outlives any one activity instance. It starts true, startLobby sets it to
     * false after launching, and resetReopen sets it back to true; while it is true the next
     * launch clears the task.
     */
    private static boolean firstOpen = true;
    /**
     * Assigned at the start of setupTabs; setupJbDrawer builds its toggle on it and both menu
     * handlers close it, so setupTabs must run before any of them.
     */
    private DrawerLayout drawerLayout;


    // Pede ao lobby para abrir o jogo informado
    private void openGameMenu(Menu menu) {
        // Menu is sent as its Gson JSON; with no menu the literal text null is sent, which the
        // page reads as "go back to the start" (see onNewIntent).
        String jsValue = menu != null ? new Gson().toJson(menu) : "null";
        dispatchJs("openGame", jsValue);
    }


    // Despacha um evento JavaScript na página do lobby
    private void dispatchJs(String name, String value) {
        // Wraps the dispatch in an immediately invoked function whose errors go to the page
        // console, so a failing listener does not surface on the native side. The value becomes
        // the event's detail as a quoted string, e.g. name openGame and value null give detail
        // 'null'.
        String jsCode = "(() => {" +
                "   try {" +
                "       dispatchEvent(new CustomEvent('" + name + "', {detail: '" + value + "'}));" +
                "   } catch(ex) {" +
                "       console.error(ex)" +
                "   }" +
                "})()";

        // A javascript: URL runs the code in the current page without navigating away from it.
        webView.loadUrl("javascript:" + jsCode);
    }

    /**
     * Empty on purpose: an AlertDialog button already dismisses its dialog, so the Ok button needs
     * no further work.
     */
    private static void onDialogOk(DialogInterface dialog, int which) {
    }

    /**
     * moreButton toggles the actions popup: a tap while it is showing closes it, otherwise a new
     * popup is inflated, shown under the button and wired.
     */
    private void setupMoreButton() {
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // moreMenuPopup is non-null exactly while a popup is showing, because the dismiss
                // listener below clears it however the popup closes.
                if (moreMenuPopup != null) {
                    moreMenuPopup.dismiss();
                    moreMenuPopup = null;
                } else {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater.inflate(R.layout.menu_acoes, null);

                    // Popup width is 180 converted by getPixDimension for this screen; the height
                    // follows the content.
                    int width = SportingApplication.getPixDimension(180, LobbyActivity.this);
                    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    boolean focusable = true; // lets taps outside the popup also dismiss it
                    moreMenuPopup = new PopupWindow(popupView, width, height, focusable);
                    // Forgets the popup however it closes, so the next tap on more opens it again.
                    moreMenuPopup.setOnDismissListener(() -> moreMenuPopup = null);

                    moreMenuPopup.showAsDropDown(moreButton);

                    View view_verify_connection = popupView.findViewById(R.id.view_verifyConnection);
                    TextView textView_btn_me = popupView.findViewById(R.id.action_me);
                    TextView textView_btn_recarga = popupView.findViewById(R.id.action_recarga);
                    TextView textView_btn_w = popupView.findViewById(R.id.action_w);
                    TextView textView_btn_je = popupView.findViewById(R.id.action_loteria_esportiva);
                    TextView textView_btn_coleta = popupView.findViewById(R.id.action_coleta);
                    TextView textView_btn_atualizar_parametros = popupView.findViewById(R.id.action_atualizar_parametros);
                    TextView textView_btn_alterar_senha = popupView.findViewById(R.id.action_alterar_senha);
                    TextView textView_btn_atualizar_app = popupView.findViewById(R.id.action_atualizar_app);

                    // Of the entries looked up here, all but the parameter-update action are
                    // hidden in the lobby, so that one stays visible.
                    view_verify_connection.setVisibility(View.GONE);
                    textView_btn_me.setVisibility(View.GONE);
                    textView_btn_recarga.setVisibility(View.GONE);
                    textView_btn_w.setVisibility(View.GONE);
                    textView_btn_je.setVisibility(View.GONE);
                    textView_btn_coleta.setVisibility(View.GONE);
                    textView_btn_alterar_senha.setVisibility(View.GONE);
                    textView_btn_atualizar_app.setVisibility(View.GONE);

                    // Setup dos cliques
                    setOnClickPopupViewMenuAcao(popupView);
                    // A tap on the popup's own background, outside any action entry, closes it and
                    // forgets it.
                    popupView.setOnClickListener(
                            vpv -> {
                                Log.d(SportingApplication.getLogTag(), "popupviewclick");

                                if(null != moreMenuPopup) {
                                    moreMenuPopup.dismiss();
                                    moreMenuPopup = null;
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Wires the LE navigation view: MainMenuActivity decides which of its items are visible, and
     * selections go to handleLeMenuItem.
     */
    public void setupLeNavigation() {
        NavigationView navLE = findViewById(R.id.nav_view_LE);
        MainMenuActivity.applyMenuVisibility(navLE);
        navLE.setNavigationItemSelectedListener(item -> handleLeMenuItem(item));
    }

    /**
     * Chooses what the lobby offers from the JB and LE flags: JB only gives the JB drawer with
     * both tabs hidden; LE only gives the LE navigation with its tab selected and both tabs
     * hidden; both give both setups with the tabs visible. With neither flag nothing beyond
     * drawerLayout is set up.
     */
    public void setupTabs() {
        drawerLayout = findViewById(R.id.drawer_lobby_activity);
        ViewSwitcher viewSwitcher = findViewById(R.id.viewSwitcher);

        RadioGroup radioGroup = findViewById(R.id.radioButton);


        // Registered before tabLe.toggle() below, so that toggle already switches the ViewSwitcher
        // to the LE child.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChanged(viewSwitcher, group, checkedId));

        RadioButton tabL = findViewById(R.id.radioW);
        RadioButton tabLe = findViewById(R.id.radioLe);

        if (BottomBarHelper.isJbEnabled() && !BottomBarHelper.isLeEnabled()) {
            setupJbDrawer();
            tabL.setVisibility(View.GONE);
            tabLe.setVisibility(View.GONE);
        } else if (BottomBarHelper.isLeEnabled() && !BottomBarHelper.isJbEnabled()) {
            setupLeNavigation();
            // Selecting the LE tab before hiding the bar leaves the LE view displayed, since the
            // user can no longer switch.
            tabLe.toggle();
            tabL.setVisibility(View.GONE);
            tabLe.setVisibility(View.GONE);
        } else if (BottomBarHelper.isLeEnabled() && BottomBarHelper.isJbEnabled()) {
            setupLeNavigation();
            setupJbDrawer();
        }
    }

    /**
     * Installs the JB toolbar as the action bar and links it to the drawer, then fills and wires
     * the JB navigation view.
     */
    public void setupJbDrawer() {
        toolbar = findViewById(R.id.toolbar_jb_main);
        toolbarControls = toolbar.findViewById(R.id.toolbarControls);

        // The toolbar must be the support action bar before the drawer toggle is built on it.
        setSupportActionBar(toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState sets the toolbar's drawer icon to match whether the drawer is open now.
        toggle.syncState();
        navigationView = findViewById(R.id.nav_jb);
        setupNavigationView();

        // JB selections go through handleJbMenuItem, which closes the drawer before handing the
        // item on.
        navigationView.setNavigationItemSelectedListener(item -> handleJbMenuItem(item));
    }

    // Monta o menu do drawer JB como em createNavigation
    private void setupNavigationView() {
        // inflateMenu appends, so the exit menu inflated last follows the item menu and whatever
        // populateNavigationMenu adds.
        navigationView.inflateMenu(R.menu.menu_jb_itens);
        populateNavigationMenu();
        navigationView.inflateMenu(R.menu.menu_jb_sair);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lobby_activity_drawer);

        // unique() gives the single stored row, or null when the table is empty. All three rows
        // are captured by the WebView client and the JS bridge below and read each time those run.
        final ConfiguracaoGeral configGeral = SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().queryBuilder().unique();
        final ConfiguracaoLocalidade configLobby = SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
        final MitsConfig config = SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();


        // Cria o container principal de conteudos
        container = findViewById(R.id.relContainer);

        // Create bottomNav
        new BottomBarHelper(this, BottomTab.Home);

        // Runs once per creation of the activity, before the lobby page is set up.
        ImpressoraHelper.verificarPropagandas(this);


        // Cria o web view que acessa o lobby
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            // Per-client flag so the about:blank redirect below happens only once for this
            // WebView.
            boolean firstPage = true;

            // Mantém a navegação restrita ao host do lobby configurado
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading that URL, so only links whose host
                // equals the lobby's host, ignoring case, load here. If the lobby URL has no host,
                // every link is blocked.
                String lobbyHost = Uri.parse(configLobby.getVchURLLOBBY()).getHost();
                String host = Uri.parse(url).getHost();
                return lobbyHost == null || !lobbyHost.equalsIgnoreCase(host);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.out.println("MobileWeb - finish");

                // Na primeira página em branco, redireciona para a URL do lobby
                if (url.equals("about:blank") && firstPage) {
                    firstPage = false;
                    // Sends the page to the configured lobby URL by setting window.location from
                    // script; the result of the script is ignored.
                    view.evaluateJavascript(String.format("window.location.href = '%s'", configLobby.getVchURLLOBBY()), (value) -> { });
                }
            }
        });

        ViewGroup.LayoutParams paramsWebView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(paramsWebView);

        WebSettings webViewSettings = webView.getSettings();
        // JavaScript must be on for the page to use the "lobby" bridge and for dispatchJs to run.
        webViewSettings.setJavaScriptEnabled(true);

        // Registered before the first loadUrl, because an added JavaScript interface only appears
        // in pages loaded after it. Methods marked @JavascriptInterface run on a WebView thread,
        // not the UI thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String GetData() {
                StringWriter stringWriter = new StringWriter();

                try (JsonWriter writer = new JsonWriter(stringWriter)) {
                    writer.beginObject();

                    writer.name("Cliente_ID").value(config.getLocalidade_ID());

                    String vchURL = config.getVchURL();

                    // Garante a barra final na URL
                    if (!vchURL.endsWith("/")) {
                        vchURL += "/";
                    }

                    writer.name("getway").value(vchURL);
                    writer.name("chrSerial").value(configGeral.getVchSerial());
                    writer.name("strToken").value(config.getStrToken());
                    // The app version with its dots removed, read as an int; for example a version
                    // of 1.2.3 would be sent as 123.
                    writer.name("IntNumeroVersao").value(Integer.parseInt(ApiClient.version.replaceAll("\\.", "")));

                    writer.name("lstFuncionalidade_ID");
                    writer.beginArray();
                    // Sends the terminal feature id of every menu MenuBuilder builds, so the page
                    // can tell which functions the terminal has.
                    for (Menu menu : MenuBuilder.buildMenus()) {
                        writer.value(menu.getFuncionalidadeTerminal_ID());
                    }
                    writer.endArray();

                    writer.name("lstContextos");
                    writer.beginArray();
                    // Sends the index of each printer module PrinterSettings reports as available.
                    List<Integer> contextNumbers = ListFunctions.map(
                            PrinterSettings.getAvailableModules(),
                            PrinterSettings.Module::getIndex);
                    for (Integer contextNumber : contextNumbers) {
                        writer.value(contextNumber.intValue());
                    }
                    writer.endArray();

                    writer.endObject();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return stringWriter.toString();
            }

            @JavascriptInterface
            public void Print(String strRelTitulo, String strRelLinhasImpressao, String columnConfig, boolean printAll, boolean isCopia) {
                List<LinhaImpressao> lines = new LinkedList<>();
                // Spaces are swapped for %20 around Html.fromHtml because HTML parsing collapses
                // runs of spaces, which would break column alignment; the real spaces are put back
                // afterwards.
                String decodedContent = Html.fromHtml(strRelLinhasImpressao.replace(" ", "%20")).toString().replace("%20", " ");
                // Lines are separated by '#'; empty pieces, such as the one after a trailing '#',
                // are skipped.
                String[] vetLinhas = decodedContent.split("#");
                try {
                    for (String tempLine : vetLinhas) {
                        if (tempLine.equals(""))
                            continue;
                        // Formato da linha: tipo|texto|centralizado
                        String[] line = tempLine.split("\\|");
                        LinhaImpressao linhaImpressao = new LinhaImpressao();
                        // For example "1|TOTAL   10|0" gives print mode 1, the text "TOTAL   10"
                        // and no centering. A line with fewer than three fields throws, and the
                        // catch below reports it.
                        linhaImpressao.setTipoImpresao(BasePrinter.PrintMode.fromInt(Integer.valueOf(line[0])));
                        linhaImpressao.setLinha(line[1]);
                        linhaImpressao.setCentralizado(line[2].equals("1"));

                        // Every line gets the same column setup passed in by the page.
                        linhaImpressao.setConfiguracaoColunas(columnConfig);

                        lines.add(linhaImpressao);
                    }
                    Comprovante comprovante = new Comprovante();
                    comprovante.setArrRelLinhasImpressao(lines);

                    comprovante.setConfig(SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique());
                    comprovante.setConfigLocalidade(SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique());
                    comprovante.setStrRelTitulo(strRelTitulo);

                    // The print runs only through the callback given to selectPrintMode; null is
                    // passed as the other argument.
                    ReceiptPrinter.selectPrintMode(LobbyActivity.this, () -> printWithCallback(comprovante, printAll, isCopia), null);

                } catch (Exception e) {
                    // Prefers the printer connection message for the exception and falls back to
                    // the raw exception message when that text is empty.
                    String message = PrinterMessages.connectionError(e);
                    if (message.length() > 0) {
                        Toast.makeText(LobbyActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LobbyActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Prints or shares according to ReceiptPrinter.tipoEntrega: eImpresso sends to the
            // printer; eEnvioWhatsApp builds the receipt and shares its print buffer. Any other
            // value does neither.
            public void printComprovante(Comprovante comprovante, boolean printAll, boolean isCopia) {

                ComprovantePrinter comprovantePrinter = new ComprovantePrinter(comprovante);

                try {
                    if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
                        comprovantePrinter.sendToPrinter(printAll, isCopia);
                    } else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
                        comprovantePrinter.generateReceipt(printAll, isCopia);

                        compartilhaComprovante(comprovantePrinter.getBufferImpressao());
                    }

                    // Tells the page printing ended; loadUrl has to run on the UI thread, so it is
                    // posted there.
                    if (callbackFinishPrint != null) {
                        runOnUiThread(() -> invokeCallback());
                    }

                } catch (Exception ex) {
                    Toast.makeText(LobbyActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            private void printWithCallback(Comprovante comprovante, boolean printAll, boolean isCopia) {
                printComprovante(comprovante, printAll, isCopia);
            }

            @JavascriptInterface
            public String StartActivity(String strActivity, String strData) {
                try {
                    Class klass = Class.forName(strActivity);
                    Intent intent = new Intent(LobbyActivity.this, klass);
                    if (strData != null && !strData.isEmpty()) {
                        putExtrasFromJson(intent, strData);
                    }

                    // A non-empty message means the extras point at missing data, so the screen is
                    // not opened.
                    String message = buildErrorMessage(intent);
                    if (message.length() > 0) {
                        Toast.makeText(LobbyActivity.this, message, Toast.LENGTH_LONG).show();
                        return ("Falha na configuracao");
                    } else {
                        LobbyActivity.this.startActivity(intent);
                        try {
                            // The cache is cleared only after a screen is opened; any failure
                            // while clearing is ignored.
                            NorrorioCache.getInstance(LobbyActivity.this).clear();
                        } catch (Exception ex) {

                        }
                        return null;
                    }
                } catch (ClassNotFoundException e) {
                    return ("Tela não encontrada");
                } catch (IOException e) {
                    // A malformed extras JSON is not reported back to the page; it is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }

            // Only sntTipoJogo is checked, and only when it was stored as a long; -1 stands for
            // absent. An Integer extra under that key also reads as -1 through getLongExtra, so it
            // skips the check.
            private String buildErrorMessage(Intent intent) {
                StringBuilder builder = new StringBuilder(0);
                if (intent.getLongExtra("sntTipoJogo", -1) != -1) {
                    builder.append(findTipoJogoMessage(intent.getLongExtra("sntTipoJogo", -1)));
                }
                return builder.toString();
            }

            private String findTipoJogoMessage(long tipoJogoId) {
                TipoJogoDao tipoJogoDao = SportingApplication.getInstance().getDatabase().getTipoJogoDao();
                // Counts game types with that id; zero gives the error text, anything else an
                // empty string.
                long count = tipoJogoDao.queryBuilder().where(TipoJogoDao.Properties.SntTipoJogo.eq(Long.valueOf(tipoJogoId))).count();
                if (count == 0) return "Tipo de Jogo não encontrado";
                return "";
            }


            // Turns each key of a flat JSON object into an extra: booleans, numbers, strings,
            // typed {type, value} objects, while null values add nothing. For example
            // {"sntTipoJogo": 5, "copia": true} gives a long 5 and a boolean true.
            private void putExtrasFromJson(Intent intent, String strData) throws IOException {
                JsonReader reader = new JsonReader(new StringReader(strData));
                reader.beginObject();

                while (reader.hasNext()) {
                    String key = reader.nextName();
                    if (key.equals("nomeZenbeza")) {
                        // nomeZenbeza is always kept as a string, both as an extra and in the
                        // static ZenbezaActivity.zenbezaCodigo, before any type check.
                        intent.putExtra("nomeZenbeza", ZenbezaActivity.zenbezaCodigo = reader.nextString());
                        continue;
                    }
                    switch (reader.peek()) {
                        case BOOLEAN:
                            intent.putExtra(key, reader.nextBoolean());
                            break;
                        case NULL:
                            reader.nextNull();
                            continue;
                        case BEGIN_OBJECT:
                            putTypedExtra(key, intent, reader);
                            continue;
                        case NUMBER:
                            // Inteiros conseguem ser representados como Long e Double, analisar o tipo
                            try {
                                // A whole number such as 5 is stored as a long; if reading a long
                                // throws, as for 2.5, it is read as a double.
                                intent.putExtra(key, reader.nextLong());
                            } catch (Exception exception) {
                                intent.putExtra(key, reader.nextDouble());
                            }
                            continue;
                        default:
                            intent.putExtra(key, reader.nextString());
                            continue;
                    }
                }
                reader.endObject();
            }

            // Lê um objeto {type, value} e coloca o extra com o tipo indicado
            private void putTypedExtra(String key, Intent intent, JsonReader reader) throws IOException {
                reader.beginObject();
                String type = "";
                Object value = null;

                while (reader.hasNext()) {
                    String name = reader.nextName();
                    switch (name) {
                        case "type":
                            type = reader.nextString();
                            continue;

                        case "value":
                            switch (reader.peek()) {
                                case BOOLEAN:
                                    // value keeps the JSON type it was read with: Boolean, Long,
                                    // Double or String. The casts below depend on this.
                                    value = reader.nextBoolean();
                                    continue;
                                case NULL:
                                    continue;
                                case NUMBER:
                                    // Inteiros conseguem ser representados como Long e Double, analisar o tipo
                                    try {
                                        value = reader.nextLong();
                                    } catch (Exception exception) {
                                        value = reader.nextDouble();
                                    }
                                    continue;
                                default:
                                    value = reader.nextString();
                                    continue;
                            }
                    }
                }

                // Both fields are required; a missing type or value stops the whole StartActivity
                // call with this error.
                if (value == null || type.equals(""))
                    throw new RuntimeException("Lobby config errado, vchMobileData");

                switch (type) {
                    case "String":
                        intent.putExtra(key, (String) value);
                        break;
                    case "Integer":
                        // Integer and Byte expect a whole JSON number (read as Long), then narrow
                        // it; for example 300 as Byte becomes 44.
                        intent.putExtra(key, ((Long) value).intValue());
                        break;
                    case "Byte":
                        intent.putExtra(key, ((Long) value).byteValue());
                        break;
                    case "Char":
                        // Char takes the first character of a string value.
                        intent.putExtra(key, ((String) value).charAt(0));
                        break;
                    case "Float":
                        try {
                            // A value like 2.5 is a Double; a whole value like 2 is a Long, so the
                            // Double cast fails and the Long path gives 2.0f.
                            intent.putExtra(key, ((Double) value).floatValue());
                        } catch (Exception exception) {
                            intent.putExtra(key, ((Long) value).floatValue());
                        }
                        break;
                    case "Long":
                        // Long is stored boxed; an unknown type name adds no extra.
                        intent.putExtra(key, (Long) value);
                        break;
                    case "Double":
                        try {
                            intent.putExtra(key, ((Double) value).doubleValue());
                        } catch (Exception exception) {
                            intent.putExtra(key, ((Long) value).doubleValue());
                        }
                        break;
                }

                reader.endObject();
            }

            // Name of a page function to call after printing; null until the page sets it.
            private String callbackFinishPrint;

            private void invokeCallback() {
                // The stored name is called with no arguments, e.g. "done" runs javascript:done().
                String url = "javascript:" + callbackFinishPrint + "()";
                webView.loadUrl(url);
            }

            @JavascriptInterface
            public void setCallbackFinishPrint(String callback) {
                callbackFinishPrint = callback;
            }
        }, "lobby");

        // Abre o site do lobby
        webView.loadUrl(configLobby.getVchURLLOBBY());

        // Added only after all setup, so the WebView fills the container once ready.
        container.addView(webView);

        setupMoreButton();

        // Comes last because it needs the layout set by setContentView and sets drawerLayout,
        // which the drawer and menu handlers use.
        setupTabs();
    }

    /**
     * Lets MainMenuActivity act on the LE item, passing showPairDialog for any message it wants
     * shown, then closes the drawer. Always reports the item as handled.
     */
    private boolean handleLeMenuItem(MenuItem item) {
        int id = item.getItemId();
        MainMenuActivity.navigateMenuItem(this, this::showPairDialog, id);

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The pair's first value is shown as the title and its second as the message. The dialog only
     * closes through Ok, since touches outside are ignored. Always returns null.
     */
    private Void showPairDialog(Pair content) {
        String strMensagem = (String) content.first;
        String strTitulo = (String) content.second;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
        builder.setTitle(strMensagem);
        builder.setMessage(strTitulo);
        builder.setPositiveButton("Ok", LobbyActivity::onDialogOk);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return null;
    }

    /**
     * Closes the drawer when one was set up, then hands the item to onNavigationItemSelected and
     * reports it as handled.
     */
    private boolean handleJbMenuItem(MenuItem item) {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout != null)
            drawerLayout.closeDrawer(GravityCompat.START);

        onNavigationItemSelected(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Remove webview do container
        this.container.removeView(this.webView);
        this.webView.destroy();

        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restaura navegador
        this.webView.restoreState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every time the activity returns to the front, jalveDorView is hidden and the title is
        // cleared.
        jalveDorView.setVisibility(View.GONE);
        setTitle("");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Salva navegador
        this.webView.saveState(outState);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Se veio abrir um jogo, chama no navegador
        Menu menu = intent.getParcelableExtra("menu");
        if (menu != null) {
            this.openGameMenu(menu);
        }

        // Se veio para voltar ao início, chama no navegador
        if (intent.getBooleanExtra("irParaInicio", false)) {
            this.openGameMenu(null);
        }
    }

    /**
     * Plain lobby launch, with no request to go back to the start.
     */
    public static void launchLobby(Activity origin) {
        startLobby(origin, false);
    }

    /**
     * Makes the next startLobby clear the task again, as on a first launch.
     */
    public static void resetReopen() {
        firstOpen = true;
    }

    /**
     * The W tab shows the ViewSwitcher's first child and the LE tab its second; any other id
     * changes nothing.
     */
    private static void onRadioChanged(ViewSwitcher viewSwitcher, RadioGroup group, int id) {
        switch (id) {
            case R.id.radioW:
                viewSwitcher.setDisplayedChild(0);
                break;
            case R.id.radioLe:
                viewSwitcher.setDisplayedChild(1);
                break;
        }
    }

    /**
     * Returns true only when a Mits configuration exists and its first row has
     * bitLobbyTelaInicialMobile set to 1, and in that case it also launches the lobby. Returns
     * false with no stored row or any other value.
     */
    public static boolean openIfConfigured(Activity origin) {
        if (SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().isEmpty()) return false;

        if (SportingApplication.getInstance().getDatabase().getMitsConfigDao().loadAll().get(0).getBitLobbyTelaInicialMobile() == 1) {
            launchLobby(origin);
            return true;
        } else {
            return false;
        }
    }

    public static void startLobby(Activity origin, boolean voltarInicio) {
        Intent mainIntent = new Intent(origin, LobbyActivity.class);

        // If the configuration row is missing or cannot be read, no forced reopen is assumed.
        boolean reopen;
        try {
            Configuracao configuracao = SportingApplication.getInstance().getDatabase().getConfiguracaoDao().queryBuilder().unique();
            if (configuracao != null) {
                reopen = configuracao.getForcaReAbrirLobby();
            } else {
                reopen = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            reopen = false;
        }

        // For example the first call gives NEW_TASK, CLEAR_TASK and CLEAR_TOP. A later call with
        // reopen false gives only CLEAR_TOP, so an existing lobby is reused.
        if (firstOpen || reopen) {
            // Recria a tarefa na primeira abertura ou quando a configuração exige
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (voltarInicio) {
            mainIntent.putExtra("irParaInicio", true);
        }

        // Always set, so activities above an existing lobby in the task are closed.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        origin.startActivity(mainIntent);
        // Cleared only after startActivity returns; if the launch throws, the next call still
        // counts as a first open.
        firstOpen = false;
    }
}
