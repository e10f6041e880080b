/*
 * Base screen for the recharge area, supplying the shared toolbar, a pop-up actions menu, receipt
 * sharing, dialogs and logout. The more button toggles a PopupWindow whose items all route to
 * menuAcaoClick, which acts on the tapped id and then closes the menu. popupWindow is the shared
 * state here: null means no menu is open, and the more button, the item handler, the touch
 * listener and the dismiss listener each reset it. createNavigation must run after a layout
 * containing toolbar_jb_main and btn_more is set. Logout runs its server calls in the background,
 * then returns to login with the task cleared.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.suporte;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.betting3.ErrorLogger;
import app.betting3.ImpressoraHelper;
import app.betting3.OperatorPasswordDialog;
import app.betting3.PrinterSettings;
import app.betting3.ReceiptPdfExporter;
import app.bets.DeviceInfo;
import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.login.LoginActivity;
import obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull.PrematchEventosFullActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.auth.LogoutResquest;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.app.coleta.activities.menu.MenuActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffRequest;
import obnenia.sportingplay.info.cambistamobile.w.recarga.DashBoard;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class BaseRecargaActivity extends AppCompatActivity {

  public static final boolean HIDE = true;
  public static final boolean SHOW = false;
  /**
   * Null while no pop-up menu is open; the more button reads it to decide whether to close the
   * menu or build a new one.
   */
  private PopupWindow popupWindow = null;

  protected Toolbar mToolbar;
  /**
   * Shared by every menu item and dispatched on the tapped view's id, so an item works only if its
   * id has a branch here. It relies on the pop-up being open, because it is attached only to views
   * inside the pop-up.
   */
  protected View.OnClickListener menuAcaoClick =
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          int menuOptionId = view.getId();
          if (menuOptionId == R.id.action_loteria_esportiva) {
            startActivity(new Intent(BaseRecargaActivity.this, PrematchEventosFullActivity.class));
            // Sets the default type to 1 and finishes this screen, so the lottery screen replaces
            // it instead of stacking on top of it.
            SportingApplication.setDefaultTypeId(1);
            finish();
          } else if (menuOptionId == R.id.action_me || menuOptionId == R.id.action_w) {
            startActivity(new Intent(BaseRecargaActivity.this, InicioActivity.class));
          } else if (menuOptionId == R.id.action_configurar_impressora) {
            ImpressoraHelper.criarDialogEscolhaImpressora(BaseRecargaActivity.this).show();
          } else if (menuOptionId == R.id.action_configuraracoes) {
            PrinterSettings.buildConfigDialog(BaseRecargaActivity.this).show();
          } else if (menuOptionId == R.id.action_sobre) {
            ImpressoraHelper.criarDialogSobre(BaseRecargaActivity.this).show();
          } else if (menuOptionId == R.id.action_sair) {
            new LogOutTask().execute();
          } else if (menuOptionId == R.id.action_recarga) {
            startActivity(new Intent(BaseRecargaActivity.this, DashBoard.class));
          } else if (menuOptionId == R.id.action_coleta) {
            startActivity(new Intent(BaseRecargaActivity.this, MenuActivity.class));
          } else if (menuOptionId == R.id.action_atualizar_parametros) {
            // Simple class names are compared, so the cast to DashBoard only runs when the current
            // screen is DashBoard itself; there, DashBoard asks for confirmation instead of
            // reopening.
            if (getClass()
                .getSimpleName()
                .equals(obnenia.sportingplay.info.cambistamobile.w.recarga.DashBoard.class.getSimpleName())) {

              ((DashBoard) BaseRecargaActivity.this).showConfirmAtualizacaoMenu(BaseRecargaActivity.this);

            } else {

              ObneniaDaoSession daoSession = SportingApplication.getInstance().getDatabase();

              // The locality row may be absent; then no flag is set, but DashBoard still opens.
              ConfiguracaoLocalidade config =
                  daoSession.getConfiguracaoLocalidadeDao().queryBuilder().unique();

              if (config != null) {
                // Flags the locality config to be refreshed and saves it before DashBoard is
                // opened.
                config.setAtualizaConfiguracoes(true);

                daoSession.getConfiguracaoLocalidadeDao().update(config);
              }
              startActivity(new Intent(BaseRecargaActivity.this, DashBoard.class));
            }
          } else if (menuOptionId == R.id.action_alterar_senha) {
            new OperatorPasswordDialog(BaseRecargaActivity.this).showChangePasswordDialog();
          }

          // Runs after every branch so any choice closes the menu; dismissing also fires the
          // pop-up's dismiss listener, which stops the status timer.
          BaseRecargaActivity.this.popupWindow.dismiss();
          BaseRecargaActivity.this.popupWindow = null;
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_bar_jb_main);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Only the lottery item returns true here; the other handled items show their dialog and still
    // fall through to the default handling.
    if (id == R.id.action_loteria_esportiva) {
      startActivity(new Intent(this, PrematchEventosFullActivity.class));
      return true;
    } else if (id == R.id.action_configurar_impressora) {
      ImpressoraHelper.criarDialogEscolhaImpressora(this).show();
    } else if (id == R.id.action_sair) {

    } else if (id == R.id.action_configuraracoes) {
      PrinterSettings.buildConfigDialog(this).show();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Builds the menu lazily on each open, so visibility rules use the login and config state at the
   * moment of the tap.
   */
  protected void setCliqueMoreMenu() {

    Button btn_more = findViewById(R.id.btn_more);
    btn_more.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            // A second tap on more while the menu is open closes it instead of opening another.
            if (popupWindow != null) {
              popupWindow.dismiss();
              popupWindow = null;

            } else {
              LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

              View popupView = inflater.inflate(R.layout.menu_acoes, null);
              /* Width of menu 180dp */
              int widthMenu = SportingApplication.getPixDimension(180, BaseRecargaActivity.this);
              // Passing true makes the pop-up focusable, so a tap outside dismisses it.
              popupWindow = new PopupWindow(popupView, widthMenu, ViewGroup.LayoutParams.WRAP_CONTENT, true);
              popupWindow.showAsDropDown(btn_more);

              TextView me = popupView.findViewById(R.id.action_me);
              TextView sobre = popupView.findViewById(R.id.action_sobre);
              TextView recarga = popupView.findViewById(R.id.action_recarga);
              TextView w = popupView.findViewById(R.id.action_w);
              TextView loteria_esportiva = popupView.findViewById(R.id.action_loteria_esportiva);
              TextView coleta = popupView.findViewById(R.id.action_coleta);
              TextView atualizarParametros = popupView.findViewById(R.id.action_atualizar_parametros);
              View view_verifyConnection = popupView.findViewById(R.id.view_verifyConnection);

              // A daemon timer, so it does not keep the process alive by itself.
              Timer timer = new Timer(true);

              // Fires immediately and then every 1000 ms, and posts to the UI thread because views
              // may only be changed there. The connection indicator turns green while
              // SportingApplication.initialized is true and red otherwise.
              timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                runOnUiThread(() ->
                  view_verifyConnection.setBackgroundResource(SportingApplication.initialized ? R.color.accent_green_fill : R.color.accent_red_fill)
                );
                }
              }, 0, 1000);

              // Stops the timer when the popup closes, so it does not keep posting to a dismissed
              // view, and forgets the popup so the next tap on more opens a fresh one.
              popupWindow.setOnDismissListener(() -> {
                timer.cancel();
                popupWindow = null;
              });

              ConfiguracaoLocalidade config = SportingApplication.getInstance()
                      .getDatabase()
                      .getConfiguracaoLocalidadeDao()
                      .queryBuilder()
                      .unique();

              MitsConfig mitsConfig = SportingApplication.getInstance()
                      .getDatabase()
                      .getMitsConfigDao()
                      .queryBuilder()
                      .unique();

              ConfiguracaoGeral configGeral = PrinterSettings.getGeneralConfig();

              // With a Mits login, the me and about items are shown, and the collection item is
              // shown only when the locality operator profile type is 1. Without that login, all
              // three are hidden.
              if (SportingApplication.getInstance().hasMitsLogin()) {
                me.setVisibility(View.VISIBLE);
                sobre.setVisibility(View.VISIBLE);
                if (config != null && config.tnyTipoPerfilOperador == 1) {
                  coleta.setVisibility(View.VISIBLE);
                } else {
                  coleta.setVisibility(View.GONE);
                }
              } else {
                me.setVisibility(View.GONE);
                sobre.setVisibility(View.GONE);
                coleta.setVisibility(View.GONE);
              }

              loteria_esportiva.setVisibility(View.VISIBLE);

              // Hides the lottery item in two cases: a locality config exists with initial context
              // 1 and lottery not permitted (flag 0), or no locality config exists and the initial
              // context is 2. For example, context 1 with flag 1 keeps the item visible.
              if ((config != null &&
                      configGeral.getTnyContextoInicial() == 1 &&
                              config.getBitPermiteLoteriaEsportiva() == 0) ||
                  (config == null && configGeral.getTnyContextoInicial() == 2)) {
                loteria_esportiva.setVisibility(View.GONE);
              }

              // This item is always hidden in this menu, although it still gets a click listener.
              w.setVisibility(View.GONE);

              // Listeners are attached only after the pop-up is built, because the item views
              // exist only in this inflated layout.
              setOnClickPopupViewMenuAcao(popupView);

              // A touch on the pop-up that no item consumes closes the menu; returning false
              // leaves the event unconsumed.
              popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                  Log.d(SportingApplication.getLogTag(), "popupviewclick");
                  if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                  }
                  return false;
                }
              });
            }
          }
        });
  }

  /**
   * Every id looked up here must exist in the menu_acoes layout, otherwise findViewById returns
   * null and setting the listener fails.
   */
  protected void setOnClickPopupViewMenuAcao(View popupView) {

    TextView loteria_esportiva = popupView.findViewById(R.id.action_loteria_esportiva);
    loteria_esportiva.setOnClickListener(menuAcaoClick);

    TextView bilhetes = popupView.findViewById(R.id.action_me);
    bilhetes.setOnClickListener(menuAcaoClick);

    TextView w = popupView.findViewById(R.id.action_w);
    w.setOnClickListener(menuAcaoClick);

    TextView recarga = popupView.findViewById(R.id.action_recarga);
    recarga.setOnClickListener(menuAcaoClick);

    TextView sobre = popupView.findViewById(R.id.action_sobre);
    sobre.setOnClickListener(menuAcaoClick);

    TextView configImpressora = popupView.findViewById(R.id.action_configurar_impressora);
    configImpressora.setOnClickListener(menuAcaoClick);

    TextView alterarSenha = popupView.findViewById(R.id.action_alterar_senha);
    alterarSenha.setOnClickListener(menuAcaoClick);

    TextView sair = popupView.findViewById(R.id.action_sair);
    sair.setOnClickListener(menuAcaoClick);

    TextView coleta = popupView.findViewById(R.id.action_coleta);
    coleta.setOnClickListener(menuAcaoClick);

    TextView atualizarParametros = popupView.findViewById(R.id.action_atualizar_parametros);
    atualizarParametros.setOnClickListener(menuAcaoClick);

    TextView configuracoesImpressora = popupView.findViewById(R.id.action_configuraracoes);
    configuracoesImpressora.setOnClickListener(menuAcaoClick);
  }

  /**
   * Shares a receipt as a PDF. The Handler is bound to the calling thread's Looper, so call this
   * from the UI thread. The worker thread only posts back to that Handler, which means PDF
   * creation and the share chooser both run on the calling thread. A failure shows a toast and is
   * logged.
   */
  public void compartilhaComprovante(String stringComprovante) {

    final String bufferImpressao = stringComprovante;

    Handler handler = new Handler();

    Runnable runnable =
        new Runnable() {

          @Override
          public void run() {

            handler.post(
                new Runnable() {

                  @Override
                  public void run() {

                    try {

                      // Renders the receipt text to a PDF named comprovante.pdf, which then goes
                      // to the share chooser.
                      File arquivo =
                          ReceiptPdfExporter.createReceiptPdfFile("comprovante.pdf", bufferImpressao, BaseRecargaActivity.this);
                      enviaImagemWhatsApp(arquivo);
                    } catch (Exception e) {

                      showToastMessage("Falha ao gerar comprovante");
                      ErrorLogger.logMessage("Falha ao gerar comprovante: ", e.toString());
                    }
                  }
                });
          }
        };

    new Thread(runnable).start();
  }

  /**
   * Same flow as the single-argument version, but the PDF is created with the supplied context
   * instead of this activity.
   */
  public void compartilhaComprovante(Context context, String stringComprovante) {

    final String bufferImpressao = stringComprovante;

    Handler handler = new Handler();

    Runnable runnable =
        new Runnable() {

          @Override
          public void run() {

            handler.post(
                new Runnable() {

                  @Override
                  public void run() {

                    try {

                      File arquivo =
                          ReceiptPdfExporter.createReceiptPdfFile("comprovante.pdf", bufferImpressao, context);
                      enviaImagemWhatsApp(arquivo);
                    } catch (Exception e) {

                      showToastMessage("Falha ao gerar comprovante");
                      ErrorLogger.logMessage("Falha ao gerar comprovante: ", e.toString());
                    }
                  }
                });
          }
        };

    new Thread(runnable).start();
  }

  /**
   * Wraps the file in a content URI from the FileProvider with authority ".w.jbmobile", which must
   * match a provider declared by the app. The URI is shared as a PDF through a chooser with
   * request code 1.
   */
  public void enviaImagemWhatsApp(File file) {

    Uri textureUri =
        FileProvider.getUriForFile(
            this, ".w.jbmobile", file);
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_STREAM, textureUri);
    shareIntent.setType("application/pdf");
    // Lets the receiving app read the content URI without needing storage permission.
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    startActivityForResult(
        Intent.createChooser(shareIntent, "Compartilhar"), 1);
  }

  /**
   * Sends the image straight to the WhatsApp package reported by DeviceInfo, with no chooser. The
   * content URI is rebuilt from the given URI's path, so that path must be a file the provider can
   * serve.
   */
  public void enviaImagemWhatsApp(Uri textureUri) {

    Intent i = new Intent();
    i.setAction(Intent.ACTION_SEND);
    // Define o pacote do aplicativo de destino
    i.setPackage(DeviceInfo.getWhatsAppPackage(BaseRecargaActivity.this));
    // Define o texto
    i.putExtra(Intent.EXTRA_TEXT, "Comprovante");
    // Anexa a imagem
    i.putExtra(
        Intent.EXTRA_STREAM,
        FileProvider.getUriForFile(
            BaseRecargaActivity.this,
            ".w.jbmobile",
            new File(textureUri.getPath())));
    i.setType("image/*");
    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivityForResult(i, 1);
  }

  /**
   * Sets up the alternative toolbar on the UI thread from a ConfigTooBar. Its back button finishes
   * this screen, and the title text is set even when the title is hidden.
   */
  public void createMagoNavigation(ConfigTooBar configtooBar) {

    runOnUiThread(
        () -> {
          Button btn_back = findViewById(R.id.back_mago);
          btn_back.setVisibility(configtooBar.btnBack ? View.VISIBLE : View.GONE);
          btn_back.setOnClickListener(view -> finish());

          TextView tv_title = findViewById(R.id.textViewTitle_mago);
          tv_title.setVisibility(configtooBar.showTitle ? View.VISIBLE : View.GONE);
          tv_title.setText(configtooBar.title);

          Button btn_more = findViewById(R.id.btn_more_mago);
          btn_more.setVisibility(configtooBar.btnMore ? View.VISIBLE : View.GONE);
        });
  }

  /**
   * The toolbar must become the support action bar before enableBackButton runs, because
   * getSupportActionBar returns null until then.
   */
  public void createNavigation() {

    runOnUiThread(
        () -> {
          mToolbar = findViewById(R.id.toolbar_jb_main);
          setSupportActionBar(mToolbar);
          setCliqueMoreMenu();
          enableBackButton(true);
        });
  }

  /**
   * Needs an action bar; before createNavigation has set the toolbar, getSupportActionBar can be
   * null.
   */
  public void enableBackButton(Boolean show) {

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(show);
  }

  // Show alert dialog with message and title
  public void showMessageDialog(String tittle, String message) {

    // Runs on the UI thread, so it can be called from background work. Because the dialog is not
    // cancelable, only OK closes it.
    runOnUiThread(
        () -> {
          AlertDialog.Builder builder = new AlertDialog.Builder(BaseRecargaActivity.this);
          builder.setTitle(tittle);
          builder.setMessage(message);
          builder.setCancelable(false);
          builder.setPositiveButton(
              "OK",
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {

                  dialog.dismiss();
                }
              });
          AlertDialog dialog = builder.create();
          dialog.show();
        });
  }

  /**
   * Safe to call from a worker thread because the toast is posted to the UI thread; any exception
   * while posting is ignored.
   */
  public void showToastMessage(String message) {

    try {
      runOnUiThread(
          () -> Toast.makeText(BaseRecargaActivity.this, message, Toast.LENGTH_LONG).show());
    } catch (Exception e) {
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_acoes, menu);
    return true;
  }

  @Override
  public boolean onSupportNavigateUp() {

    onBackPressed();
    return true;
  }

  /** Hide or show a View while loading */
  public void showLoader_HideContainer(boolean hide, View mProgressView, View mLoginFormView) {

    // When hide is true, the loader is hidden and the content is shown; when it is false, the
    // loader is shown and the content is hidden.
    runOnUiThread(
        new Runnable() {

          @Override
          public void run() {

            if (hide) {
              mProgressView.setVisibility(View.GONE);
              mLoginFormView.setVisibility(View.VISIBLE);
            } else {
              mProgressView.setVisibility(View.VISIBLE);
              mLoginFormView.setVisibility(View.GONE);
            }
          }
        });
  }

  /**
   * Toolbar options read by createMagoNavigation. The defaults show the title and back button and
   * hide the more button. Being an inner class, it is created through an activity instance.
   */
  public class ConfigTooBar {

    public String title;
    public boolean showTitle = true;
    public boolean btnBack = true;
    public boolean btnMore = false;
  }

  /** Async Task that logs the user off. */
  public class LogOutTask extends AsyncTask<String, Integer, ErroOdin> {

    String mensagem;
    String codResposta;

    @Override
    protected ErroOdin doInBackground(String... params) {
      try {

        ConfiguracaoLocalidade config = SportingApplication.getInstance()
            .getDatabase()
            .getConfiguracaoLocalidadeDao()
            .queryBuilder()
            .unique();

        MitsConfig mitsConfig = SportingApplication.getInstance()
            .getDatabase()
            .getMitsConfigDao()
            .queryBuilder()
            .unique();

        ConfiguracaoGeral configGeral = PrinterSettings.getGeneralConfig();

        // The sports lottery session logout runs only for initial context 0, or for context 1 with
        // sports lottery allowed (flag 1); it is skipped without a general config. The LogOff
        // request is always sent.
        try {
          if (configGeral != null && ((config != null &&
              configGeral.getTnyContextoInicial() == 1 &&
              config.getBitPermiteLoteriaEsportiva() == 1) ||
              configGeral.getTnyContextoInicial() == 0)) {
            LogoutResquest logoutObject = new LogoutResquest();
            logoutObject.transLogout();
          }
        } catch (Exception e) {
          ErrorLogger.logMessage("Falha no logout: ", e.toString());
        }

        // Runs after the optional lottery logout, whose failure is caught separately so that this
        // request is still attempted.
        LogOffBody logOffBody = new LogOffBody();
        LogOffRequest logOffRequest = new LogOffRequest(logOffBody);
        logOffRequest.transLogOff();

      } catch (Exception e) {
        ErrorLogger.logMessage("Falha no logoff: ", e.toString());
      }
      return null;
    }

    @Override
    protected void onPostExecute(ErroOdin result) {

      super.onPostExecute(result);

      Intent loginInt = new Intent(BaseRecargaActivity.this.getBaseContext(), LoginActivity.class);
      loginInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

      BaseRecargaActivity.this.startActivity(loginInt);
      HelperRecarga.limpaDadosRecarga();
      BaseRecargaActivity.this.finish();
    }

    @Override
    protected void onCancelled() {}
  }
}
