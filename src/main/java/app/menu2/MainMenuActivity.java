/*
 * Base screen for the main menu flows: it builds the horizontal sport bar, a drop-down sport list,
 * the "more" action popup, drawer item visibility and routing, receipt printing, and AsyncTasks
 * for logout, reprint, update check and daily-limit warnings. Popups are tracked in menuPopup and
 * sportsPopup, and each open button treats null as closed so it can toggle. Subclasses feed state
 * through selectedFilter, setSportsFilterListener and the loadingOverlay/loadingView fields, which
 * the tasks pass to startLoading and stopLoading. The static helpers navigateMenuItem and
 * applyMenuVisibility take an Activity or NavigationView so other screens can reuse the same
 * drawer rules.
 */
package app.menu2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.betting3.PrinterSettings;
import app.betting3.ImpressoraHelper;
import app.betting3.ListFunctions;
import app.callback.Callback;
import app.format.ApkDownloader;
import app.format.PasswordDialogs;
import app.format.PrinterConfigGuard;
import app.format.PrinterHelper;
import app.format.TextFormatter;
import android.support.v4.content.ContextCompat;
import app.printer.BasePrinter;
import app.printer.PrinterManager;
import app.printer.PrinterMessages;
import app.sync2.ConfigSync2;
import masking.PhoneMaskWatcher;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.activity.bolaolistar.ZenbezaListarActivity;
import obnenia.sportingplay.info.cambistamobile.activity.cupom.CupomActivity;
import obnenia.sportingplay.info.cambistamobile.activity.login.LoginActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.cancelamento.ConsultarCancelamentoBilheteActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.cancelamento.SolicitarCancelamentoActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.pagamento_premio.BilhetesPremiadosActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.pagamento_premio.ResultadoZenbezaActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.ConsultaActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.PixAvulsoActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.SaqueActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.SaquePinNewActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.VendaPinActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.produtos.VendaPinNewActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.promocoes.ListarPromocoesActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.CaixaActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.FiltrarListagemBilhetesActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.GuiaMovimentoActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.ImpressaoQrCodeActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.JogoDiaActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.ListarBilhetesActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.RelatorioComissaoActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.ResultadosActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios.ticket.ListTicketActivity;
import obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.usuario.TrocaSenhaActivity;
import obnenia.sportingplay.info.cambistamobile.activity.prematcherAoVivo.EventosAoVivoFullActivity;
import obnenia.sportingplay.info.cambistamobile.activity.prematcheventosfull.PrematchEventosFullActivity;
import obnenia.sportingplay.info.cambistamobile.activity.surpresinha.SurpresinhaActivity;
import obnenia.sportingplay.info.cambistamobile.entities.ErroOdin;
import obnenia.sportingplay.info.cambistamobile.entities.Esportes;
import obnenia.sportingplay.info.cambistamobile.entities.ValidarTelefone;
import obnenia.sportingplay.info.cambistamobile.entities.atualizacao.AtualizarAppRequest;
import obnenia.sportingplay.info.cambistamobile.entities.atualizacao.AtualizarAppResponse;
import obnenia.sportingplay.info.cambistamobile.entities.auth.LogoutResquest;
import obnenia.sportingplay.info.cambistamobile.entities.configuracaoAplicativo.ConfiguracaoAplicativo;
import obnenia.sportingplay.info.cambistamobile.entities.estabelecimento.LimitesEstabalecimentoRequest;
import obnenia.sportingplay.info.cambistamobile.entities.estabelecimento.LimitesEstabalecimentoResponse;
import obnenia.sportingplay.info.cambistamobile.entities.promocoes.DadosPromocao;
import obnenia.sportingplay.info.cambistamobile.entities.relatorio.CupomResponse;
import obnenia.sportingplay.info.cambistamobile.entities.venda.ReimpressaoBilheteRequest;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.util.ButtonEsportes;
import obnenia.sportingplay.info.cambistamobile.util.TextViewEsportes;
import obnenia.sportingplay.info.cambistamobile.app.coleta.activities.menu.MenuActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.BarcodeCaptureActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.Lobby.LobbyActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.inicio.InicioActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoGeral;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ConfiguracaoLocalidade;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.logoff.LogOffRequest;
import obnenia.sportingplay.info.cambistamobile.w.mago.activities.main.MagoMainActivity;
import obnenia.sportingplay.info.cambistamobile.w.recarga.DashBoard;
import obnenia.sportingplay.info.cambistamobile.w.recarga.suporte.HelperRecarga;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainMenuActivity extends AppCompatActivity {

	/**
	 * This class only reads these two views: startLoading, stopLoading and the tasks pass them to
	 * SportingApplication.toggleAdVisibility, so they must be set before any of those run.
	 */
	public View loadingView;
	public View loadingOverlay;

	/**
	 * Holds the last dialog built by showMessageDialog; each call replaces the reference.
	 */
	protected AlertDialog alertDialog;

	/**
	 * Written by ReprintTicketTask in doInBackground and read back in its onPostExecute to get the
	 * coupon lines.
	 */
	protected ReimpressaoBilheteRequest reimpressaoRequest;
	/**
	 * Set by DailyLimitTask when its request succeeds; null until then.
	 */
	public Integer usagePercent;
	/**
	 * Filled by buildSportsButtons and walked by resetSportButtons, which therefore needs
	 * buildSportsButtons to have run first.
	 */
	protected ArrayList<ButtonEsportes> sportButtons;
	/**
	 * Shared by both sport builders: buildSportsButtons points it at the bar container, and
	 * opening the sport popup points it at the popup's container, so it holds whichever ran last.
	 */
	private ConstraintLayout sportsContainer;
	/**
	 * The open buttons treat null here as closed: a click while a popup is held dismisses and
	 * clears it, and a click with null builds a new popup.
	 */
	private PopupWindow menuPopup = null;
	private AlertDialog promoDialog = null;
	private PopupWindow sportsPopup = null;
	private TextView arrowView = null;
	private TextView titleView = null;
	/**
	 * Set through setSportsFilterListener and attached to the three filter buttons each time the
	 * sport popup is built; a null leaves them without a handler.
	 */
	private View.OnClickListener sportsFilterListener = null;
	/**
	 * Changed by setSelectedFilter; the popup colours the matching button and disables it.
	 */
	public int selectedFilter = 1; // 1 = Todos, 2 = Hoje, 3 = Em breve
	public Button todosButton = null;
	public Button hojeButton = null;
	public Button emBreveButton = null;

	/**
	 * Dispatches entries of the "more" popup by view id. As a touch listener it acts on the first
	 * touch event the entry receives, not on a completed click. Afterwards it dismisses the popup
	 * and returns false.
	 */
	protected View.OnTouchListener menuActionTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (view.getId()) {
				case R.id.action_alterar_senha:
					startActivity(new Intent(context(), TrocaSenhaActivity.class));
					break;
				case R.id.action_coleta:
					startActivity(new Intent(context(), MenuActivity.class));
					break;
				// With no manager password configured, the printer chooser opens straight away.
				// Otherwise a password dialog is shown, and its positive button handler is
				// replaced in onShow, once the button exists. The replacement keeps the dialog
				// open and shows an error on a wrong password; only a match opens the chooser.
				case R.id.action_configurar_impressora: {
					Dialog dialog;
					if (SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("")) {
						dialog = ImpressoraHelper.criarDialogEscolhaImpressora(MainMenuActivity.this);
						dialog.show();
					} else {
						dialog = PasswordDialogs.createPasswordDialog(context());
						dialog.setOnShowListener(new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialogInterface) {
								((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										EditText senha = ((AlertDialog) dialogInterface).findViewById(R.id.senhaGerencial);
										// The non-empty check means an empty stored password never
										// matches, even against an empty field.
										if ((!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(""))
												&& (SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(senha.getText().toString()))) {
											dialogInterface.dismiss();
											ImpressoraHelper.criarDialogEscolhaImpressora(MainMenuActivity.this).show();
										} else {
											showMessageDialog(getString(R.string.senha_gerencial),
													getString(R.string.senha_gerencial_invalida), null);
										}
									}
								});
							}
						});
					}
					dialog.show();
					break;
				}
				// Same password gate as the printer entry, but a match opens the PrinterSettings
				// configuration dialog.
				case R.id.action_configuraracoes: {
					Dialog dialog;
					if (SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("")) {
						dialog = PrinterSettings.buildConfigDialog(MainMenuActivity.this);
						dialog.show();
					} else {
						dialog = PasswordDialogs.createPasswordDialog(context());
						dialog.setOnShowListener(new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialogInterface) {
								((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										EditText senha = ((AlertDialog) dialogInterface).findViewById(R.id.senhaGerencial);
										if ((!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(""))
												&& (SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals(senha.getText().toString()))) {
											dialogInterface.dismiss();
											PrinterSettings.buildConfigDialog(MainMenuActivity.this).show();
										} else {
											showMessageDialog(getString(R.string.senha_gerencial),
													getString(R.string.senha_gerencial_invalida), null);
										}
									}
								});
							}
						});
					}
					dialog.show();
					break;
				}
				// Replaces this screen: InicioActivity is started and this activity finishes, so
				// back does not return here.
				case R.id.action_me:
					startActivity(new Intent(context(), InicioActivity.class));
					finish();
					break;
				case R.id.action_recarga:
					startActivity(new Intent(context(), DashBoard.class));
					break;
				// The loading overlay shown here is hidden by LogoutTask.onPostExecute.
				case R.id.action_sair:
					startLoading(loadingOverlay, loadingView, context());
					new LogoutTask().execute();
					break;
				case R.id.action_sobre:
					ImpressoraHelper.criarDialogSobre(MainMenuActivity.this).show();
					break;
				// There is no startLoading here because the UpdateCheckTask constructor shows the
				// overlay itself.
				case R.id.action_update_version_check:
					new UpdateCheckTask().execute();
					break;
				default:
					break;
			}
			// Runs for every id, including the default case, so touching any entry closes the
			// popup, even one without an action; in this class the listener is only attached to
			// entries of that popup, so menuPopup is set here.
			menuPopup.dismiss();
			menuPopup = null;
			return false;
		}
	};
	/**
	 * Toggles the drop-down sport list. Each opening inflates a fresh layout, marks the current
	 * filter and adds one row per sport from SportingApplication.getSportsResponse(). The popup is
	 * anchored under arrowView.
	 */
	private View.OnClickListener openSportsPopupListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (sportsPopup != null) {
				sportsPopup.dismiss();
				sportsPopup = null;
			} else {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View valuePopup = inflater.inflate(R.layout.popup_list_eventos_esportes,
						null);
				
				sportsContainer = valuePopup.findViewById(R.id.clPopUpListaEsportes);

				todosButton = valuePopup.findViewById(R.id.btn_todos_bottombar);
				todosButton.setOnClickListener(sportsFilterListener);
				// The active filter (selectedFilter 1, 2 or 3) is coloured and disabled so it
				// cannot be chosen again; the other two stay enabled.
				if (selectedFilter == 1) {
					todosButton.setTextColor(ContextCompat.getColor(context(), R.color.colorPrimary));
					todosButton.setEnabled(false);
				}
				hojeButton = valuePopup.findViewById(R.id.btn_hoje_bottombar);
				hojeButton.setOnClickListener(sportsFilterListener);
				if (selectedFilter == 2) {
					hojeButton.setTextColor(ContextCompat.getColor(context(), R.color.colorPrimary));
					hojeButton.setEnabled(false);
				}
				emBreveButton = valuePopup.findViewById(R.id.btn_em_breve_bottombar);
				emBreveButton.setOnClickListener(sportsFilterListener);
				if (selectedFilter == 3) {
					emBreveButton.setTextColor(ContextCompat.getColor(context(), R.color.colorPrimary));
					emBreveButton.setEnabled(false);
				}

				// indice doubles as the view id of each row, starting at 1, so row n can be found
				// by id n and the next row constrains itself below it.
				int indice = 1;
				if (SportingApplication.getSportsResponse() != null && SportingApplication.getSportsResponse().getEsportes().size() > 0) {
					
					for (Esportes esportes : SportingApplication.getSportsResponse().getEsportes()) {

						View item = inflater.inflate(R.layout.text_view_item_esportes, null, true);
						TextViewEsportes textViewEsportes = item.findViewById(R.id.tv_nome_esportes);

						textViewEsportes.setText(esportes.getNome());
						textViewEsportes.update(indice, esportes.getTipo(), indice == 0);
						textViewEsportes.setId(indice);
						textViewEsportes.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

						setSportClickListener(textViewEsportes);

						ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
								SportingApplication.getPixDimension(160, context()),
								SportingApplication.getPixDimension(45, context()));
						
						// 0 is ConstraintLayout's PARENT_ID, so every row spans the container's
						// start and end edges.
						params.endToEnd = 0;
						params.startToStart = 0;
						
						// Only the first row is pinned to the parent top, with a 16 margin on
						// every side. Each later row hangs below the row whose id is indice - 1,
						// so the third sport (id 3) sits under id 2 with no top margin. setMargins
						// takes raw pixels, unlike the getPixDimension sizes.
						if (indice == 1) {
							params.setMargins(16, 16, 16, 16);
							params.topToTop = 0;
						} else {
							params.setMargins(16, 0, 16, 16);
							params.topToBottom = sportsContainer.findViewById(indice - 1).getId();
						}

						// The sport whose type equals the stored default type id is shown as
						// current and disabled.
						if (esportes.getTipo() == SportingApplication.getDefaultTypeId()) {
							textViewEsportes.setTextColor(ContextCompat.getColor(context(), R.color.colorPrimary));
							textViewEsportes.setEnabled(false);
						}

						textViewEsportes.setLayoutParams(params);
						sportsContainer.addView(textViewEsportes);

						indice++;
					}
				}

				// The popup size passes 180 by 450 through getPixDimension. If that height is
				// greater than the rounded screen height, it becomes screen height minus 150: a
				// 1200 result on a 1000.4 screen rounds to 1000, giving a height of 850.
				int largura = SportingApplication.getPixDimension(180, context());
				int altura = SportingApplication.getPixDimension(450, context());

				if (altura > Math.round(SportingApplication.getScreenHeight(context())))
					altura = Math.round(SportingApplication.getScreenHeight(context())) - 150;
				
				// Anchored under arrowView, the field setupSportsArrows fills from R.id.arrowMenu.
				sportsPopup = new PopupWindow(valuePopup, largura, altura, true);
				sportsPopup.showAsDropDown(arrowView);

				// A touch that reaches the popup's root view, rather than a row, dismisses it and
				// clears the field so the next open rebuilds it.
				valuePopup.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						if (sportsPopup != null) {
							sportsPopup.dismiss();
							sportsPopup = null;
						}
						return false;
					}
				});
			}
		}
	};
	/**
	 * Routes a tapped sport row by its type id. -1 opens EventosAoVivoFullActivity, -3 opens
	 * ZenbezaListarActivity and any other value opens PrematchEventosFullActivity; these store the
	 * type as the new default and finish this screen. -2 (ConsultaActivity) and -4
	 * (SurpresinhaActivity) open on top without touching the default. The popup is dismissed in
	 * every case.
	 */
	private View.OnClickListener sportSelectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextViewEsportes clickedSport = (TextViewEsportes) v;
			clickedSport.setTextColor(ContextCompat.getColor(context(), R.color.colorPrimary));
			switch (clickedSport.getIdTipoEsporte()) {
				case -1:
					Intent openTabActivity = new Intent(context(), EventosAoVivoFullActivity.class);
					SportingApplication.setDefaultTypeId(clickedSport.getIdTipoEsporte());
					startActivity(openTabActivity);
					finish();
					break;
				case -2:
					Intent openCodePinActivity = new Intent(context(), ConsultaActivity.class);
					startActivity(openCodePinActivity);
					break;
				case -3:
					if (!"smart_red".toLowerCase().contains("basic".toLowerCase())) {
						Intent openCodeZenbezaActivity = new Intent(context(), ZenbezaListarActivity.class);
						SportingApplication.setDefaultTypeId(clickedSport.getIdTipoEsporte());
						startActivity(openCodeZenbezaActivity);
						finish();
					}
					break;
				case -4:
					Intent openSurpresinhaActivity = new Intent(context(), SurpresinhaActivity.class);
					startActivity(openSurpresinhaActivity);
					break;
				default:
					Intent openEventsActivity = new Intent(context(), PrematchEventosFullActivity.class);
					SportingApplication.setDefaultTypeId(clickedSport.getIdTipoEsporte());
					startActivity(openEventsActivity);
					finish();
			}
			sportsPopup.dismiss();
			sportsPopup = null;
		}
	};

	/**
	 * Normalises a money string to two decimals. Everything except digits, '.' and ',' is dropped
	 * and commas become dots, then the value is parsed and printed with Locale.US; for example "R$
	 * 12,5" becomes "12.5" and then "12.50". Null, blank or fully stripped input yields "0.00".
	 */
	public static String formatAmount(String amount) {
		try {
			if (amount == null || amount.trim().isEmpty()) {
				return "0.00";
			}
			String cleanAmount = amount.replaceAll("[^0-9.,]", "");
			cleanAmount = cleanAmount.replace(",", ".");

			if (cleanAmount.isEmpty()) {
				return "0.00";
			}

			double value = Double.parseDouble(cleanAmount);
			return String.format(Locale.US, "%.2f", value);

		} catch (NumberFormatException e) {
			// Reached when the cleaned text does not parse, for example "1.234,56" becoming
			// "1.234.56" with two dots. The fallback keeps digits only and treats the last two as
			// cents: "123456" gives "1234.56", one digit "5" gives "0.05", and "12" gives "0.12".
			// A lone "." has no digits and gives "0.00".
			StringBuffer normalStr = new StringBuffer();
			for (Character aChar : amount.toCharArray()) {
				if (Character.isDigit(aChar)) {
					normalStr.append(aChar);
				}
			}
			if (normalStr.length() == 0) {
				return "0.00";
			}
			else if (normalStr.length() == 1) {
				normalStr.insert(0, "0.0");
			} else if (normalStr.length() == 2) {
				normalStr.insert(0, "0.");
			} else {
				normalStr.insert(normalStr.length() - 2, ".");
			}
			return normalStr.toString();
		}
	}

	/**
	 * Builds the lookup key for the app configuration: the item title, spaces turned into
	 * underscores, lower-cased, then passed through BasePrinter.applyReplacements. The key must
	 * equal a configured menu slug for applyMenuConfig to match.
	 */
	private static String menuItemSlug(MenuItem item) {
		String slug = item
				.getTitle()
				.toString()
				.replace(" ", "_")
				.toLowerCase();
		return BasePrinter.applyReplacements(slug);
	}

	/**
	 * Returns whether the item may stay visible. When the configured application lists a menu with
	 * the item's slug, the item takes that menu's name as its title and its isAtivo flag decides.
	 * With no menus or no match, and for a null item, the answer is true, so unconfigured items
	 * are never hidden here.
	 */
	private static boolean applyMenuConfig(MenuItem item, ConfiguracaoAplicativo.Aplicaco app) {
		if (item == null)
			return true;

		String slug = menuItemSlug(item);

		if (app.getMenus() != null && app.getMenus().size() > 0) {
			ConfiguracaoAplicativo.Menus menu = ListFunctions.findFirst(
					app.getMenus(),
					(m) -> matchesMenuSlug(slug, m)
			);

			if (menu != null) {
				item.setTitle(menu.getNome());
				return menu.isAtivo();
			}
		}

		return true;
	}

	/**
	 * Wires the arrow and the title to the same toggle listener; each view is optional in the
	 * layout, hence the null checks.
	 */
	private void setupSportsArrows() {
		if ("smart_red".toLowerCase().contains("basic".toLowerCase())) {
			arrowView = findViewById(R.id.arrowMenu);
			titleView = findViewById(R.id.titleEventos);
			if (arrowView != null) {
				arrowView.setOnClickListener(openSportsPopupListener);
			}
			if (titleView != null) {
				titleView.setOnClickListener(openSportsPopupListener);
			}
		}
	}

	/**
	 * Enum constants are singletons, so identity comparison is enough; an empty array yields
	 * FALSE.
	 */
	private static Boolean containsMenuItem(MenuItemId[] menuItemsToIgnore, MenuItemId menuItemToCheck) {
		for (MenuItemId m : menuItemsToIgnore) {
			if (m == menuItemToCheck) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * Maps a drawer item id to the activity it opens; an id not listed does nothing. It is static
	 * and takes the Activity and a message callback so other screens can share the routing. The
	 * callback is only used for the wrong-password message of the ticket listing.
	 */
	public static void navigateMenuItem(Activity activity, Callback<Pair<String, String>, Void> showMessage, int itemId) {

		if (itemId == R.id.nav_cons_cancel_bilhete) {
			Intent intent = new Intent(activity, ConsultarCancelamentoBilheteActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_soli_cancel_bilhete) {
			Intent intent = new Intent(activity, SolicitarCancelamentoActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_cons_bilhete_prem) {
			Intent intent = new Intent(activity, BilhetesPremiadosActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_result_zenbeza) {
			Intent intent = new Intent(activity, ResultadoZenbezaActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_vend_pin) {
			Intent intent = new Intent(activity, VendaPinActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_pix_avulso) {
			Intent intent = new Intent(activity, PixAvulsoActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_vend_pin_new) {
			Intent intent = new Intent(activity, VendaPinNewActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_saque_pin) {
			Intent intent = new Intent(activity, SaqueActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_saque_pin_new) {
			Intent intent = new Intent(activity, SaquePinNewActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_consul_cod_pin) {
			Intent intent = new Intent(activity, ConsultaActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_caixa) {
			Intent intent = new Intent(activity, CaixaActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_cons_guia_mov) {
			Intent intent = new Intent(activity, GuiaMovimentoActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_rel_comissao) {
			Intent intent = new Intent(activity, RelatorioComissaoActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_tab_jogos_do_dia) {
			Intent intent = new Intent(activity, JogoDiaActivity.class);
			activity.startActivity(intent);

		} else if (itemId == R.id.nav_cons_listagem_bilhetes) {
			// The ticket listing asks for the manager password only when one is configured and the
			// listing entry of getItensMenuSolicitarSenhaGerencial is non-null. In that case
			// ListingPasswordClickListener chooses the activity after the password and writes it
			// into the one-slot Intent array. Otherwise the same three-way choice is made here and
			// started at once.
			Intent intent;

			if ((!SportingApplication.getInstance().getAddon2().getSenhaGerencial().equals("")) &&
					(SportingApplication.getInstance().getAddon2().getItensMenuSolicitarSenhaGerencial().getListagemDeBilhete() != null)) {
				Dialog dialog = PasswordDialogs.createPasswordDialog(activity);
				dialog.setOnShowListener(new ListingPasswordListener(
						new Intent[1],
						activity,
						showMessage,
						dialog
				));
				dialog.show();
			} else {

				if ("smart_red".toLowerCase().contains("preto".toLowerCase())
						|| "smart_red".toLowerCase().contains("smart".toLowerCase())
						|| SportingApplication.getInstance().isRestrictedBrand()) {
					intent = new Intent(activity, ListTicketActivity.class);
				} else if (SportingApplication.getInstance().getAddon2().getCancelamentoPassador()) {
					intent = new Intent(activity, FiltrarListagemBilhetesActivity.class);
				} else {
					intent = new Intent(activity, ListarBilhetesActivity.class);
				}
				activity.startActivity(intent);
			}

		} else if (itemId == R.id.nav_cons_resultados) {
			Intent intent = new Intent(activity, ResultadosActivity.class);
			activity.startActivity(intent);
		} else if (itemId == R.id.nav_impressao_qr_code) {
			Intent intent = new Intent(activity, ImpressaoQrCodeActivity.class);
			activity.startActivity(intent);
		} else if (itemId == R.id.nav_listar_promocoes) {
			Intent intent = new Intent(activity, ListarPromocoesActivity.class);
			activity.startActivity(intent);
		} else if (itemId == R.id.action_alterar_senha) {
			activity.startActivity(new Intent(activity, TrocaSenhaActivity.class));
		}
	}

	/**
	 * Applies feature flags to drawer items; the varargs name items to keep hidden regardless of
	 * flags. nav_caixa is hidden when its flag is off or it is ignored, while nav_rel_comissao and
	 * nav_impressao_qr_code are only ever switched on, so otherwise they keep their layout
	 * visibility. The app-configuration pass and the pix check run last and can only hide or
	 * rename. They can therefore hide items turned on here but never show items hidden here.
	 */
	public static void applyMenuVisibility(NavigationView navigationView, MenuItemId... menuItemsToIgnore) {
		Callback<MenuItemId, Boolean> itemsToIgnore = (m) -> containsMenuItem(menuItemsToIgnore, m);

		if ((!SportingApplication.getInstance().getAddon2().getSaldoListagemPassador()) || itemsToIgnore.call(MenuItemId.nav_caixa)) {
			navigationView.getMenu().findItem(R.id.nav_caixa).setVisible(false);
		}

		if (((SportingApplication.getInstance().getAddon2().getExibirComissoesPorFaixas())) && !itemsToIgnore.call(MenuItemId.nav_rel_comissao)) {
			navigationView.getMenu().findItem(R.id.nav_rel_comissao).setVisible(true);
		}

		if (((SportingApplication.getInstance().getAddon2().getExibirMenuAffiliate())) && !itemsToIgnore.call(MenuItemId.nav_impressao_qr_code)) {
			navigationView.getMenu().findItem(R.id.nav_impressao_qr_code).setVisible(true);
		}

		Boolean ignorarSRB = itemsToIgnore.call(MenuItemId.nav_result_zenbeza);
		Boolean ignorarSCP = itemsToIgnore.call(MenuItemId.nav_consul_cod_pin);
		Boolean ignorarSVP = itemsToIgnore.call(MenuItemId.nav_vend_pin);
		Boolean ignorarSSP = itemsToIgnore.call(MenuItemId.nav_saque_pin);
		Boolean ignorarSLP = itemsToIgnore.call(MenuItemId.nav_listar_promocoes);
		Boolean ignorarSVPN = itemsToIgnore.call(MenuItemId.nav_vend_pin_new);
		Boolean ignorarSSPN = itemsToIgnore.call(MenuItemId.nav_saque_pin_new);

		// Only items inside submenus are examined, one level deep; a top-level item with one of
		// these ids keeps its current visibility.
		for (int index0 = 0; index0 < navigationView.getMenu().size(); index0++) {
			SubMenu subMenu = navigationView.getMenu().getItem(index0).getSubMenu();
			if (subMenu != null) {
				for (int index1 = 0; index1 < subMenu.size(); index1++) {
					if (subMenu.getItem(index1).getItemId() == R.id.nav_result_zenbeza) {
						subMenu.getItem(index1).setVisible(SportingApplication.getInstance().getAddon2().getVendaZenbezaMenu()
								&& !ignorarSRB);
					}
					if (subMenu.getItem(index1).getItemId() == R.id.nav_consul_cod_pin){
						subMenu.getItem(index1).setVisible(SportingApplication.getInstance().getAddon2().getVendaETicket()
								&& !ignorarSCP);
					}
					if (subMenu.getItem(index1).getItemId() == R.id.nav_vend_pin) {
						subMenu.getItem(index1).setVisible(SportingApplication.getInstance().getAddon2().getVendaPIN()
								&& !ignorarSVP);
					}
					if (subMenu.getItem(index1).getItemId() == R.id.nav_saque_pin) {
						subMenu.getItem(index1).setVisible(SportingApplication.getInstance().getAddon2().getVendaPIN()
								&& !ignorarSSP);
					}
					if (subMenu.getItem(index1).getItemId() == R.id.nav_listar_promocoes) {
						subMenu.getItem(index1).setVisible(SportingApplication.getInstance().getAddon2().getExibirPromocoes()
								&& !ignorarSLP);
					}
					if (subMenu.getItem(index1).getItemId() == R.id.nav_vend_pin_new) {
						List<Integer> produtosHabilitados = SportingApplication.getInstance().getAddon2().getProdutosHabilitados();
						// Both new PIN entries depend on 9 being in the enabled product list; a
						// null list hides them.
						boolean exibirVendaPinNew = produtosHabilitados != null && produtosHabilitados.contains(9);
						subMenu.getItem(index1).setVisible(exibirVendaPinNew && !ignorarSVPN);
					}
					if (subMenu.getItem(index1).getItemId() == R.id.nav_saque_pin_new) {
						List<Integer> produtosHabilitados = SportingApplication.getInstance().getAddon2().getProdutosHabilitados();
						boolean exibirSaquePinNew = produtosHabilitados != null && produtosHabilitados.contains(9);
						subMenu.getItem(index1).setVisible(exibirSaquePinNew && !ignorarSSPN);
					}
				}
			}
		}

		applyAppConfigVisibility(navigationView.getMenu());
		hidePixIfDisabled(navigationView.getMenu());
	}

	/**
	 * findItem must find nav_pix_avulso in this menu; the item is hidden only when
	 * getHabilitarAlivioPix is false and is otherwise left as is.
	 */
	private static void hidePixIfDisabled(Menu menu) {
		if (!SportingApplication.getInstance().getAddon2().getHabilitarAlivioPix())
			menu.findItem(R.id.nav_pix_avulso).setVisible(false);
	}

	/**
	 * Hides drawer items switched off in the server app configuration. It does nothing when the
	 * configuration or its application list is null, or when no application has the slug "app-le".
	 * Items inside a submenu are checked one by one, but the parent item that owns the submenu is
	 * not. Top-level items without a submenu are checked directly.
	 */
	public static void applyAppConfigVisibility(Menu menu) {
		if (SportingApplication.getInstance().getAddon2().getConfiguracaoAplicativo() == null ||
				SportingApplication.getInstance().getAddon2().getConfiguracaoAplicativo().getAplicacoes() == null)
			return;

		ConfiguracaoAplicativo.Aplicaco app = ListFunctions.findFirst(
				SportingApplication.getInstance().getAddon2().getConfiguracaoAplicativo().getAplicacoes(),
				app1 -> isAppLe(app1)
		);

		if (app == null)
			return;

		for (int index0 = 0; index0 < menu.size(); index0++) {
			if (menu.getItem(index0).getSubMenu() != null) {
				for (int index1 = 0; index1 < menu.getItem(index0).getSubMenu().size(); index1++) {
					MenuItem item = menu.getItem(index0).getSubMenu().getItem(index1);
					if (!applyMenuConfig(item, app)) {
						item.setVisible(false);
					}
				}
			} else {
				MenuItem item = menu.getItem(index0);
				if (!applyMenuConfig(item, app)) {
					item.setVisible(false);
				}
			}
		}
	}

	/**
	 * Yes/No confirmation. Unlike showMessageDialog, the dialog is not kept in alertDialog, and a
	 * null listener just lets the button close the dialog.
	 */
	public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listenerPositive, DialogInterface.OnClickListener listenerNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context(), R.style.MyAlertDialogStyle);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Sim", listenerPositive);
		builder.setNegativeButton("Não", listenerNegative);
		builder.show();
	}

	/**
	 * If there is no support action bar the call throws, the exception is logged and the result is
	 * TRUE, which leaves back navigation enabled in onBackPressed and onKeyDown.
	 */
	public Boolean isHomeAsUpShown() {
		Boolean result;
		try {
			// 4: home-as-up display option
			result = (getSupportActionBar().getDisplayOptions() & 4) != 0;
		}
		catch(Exception ex) {
			Log.d(SportingApplication.getLogTag(), ex.toString());
			result = Boolean.TRUE;
		}
		return result;
	}

	/**
	 * Sends a coupon to the printer unless printing is blocked. The order is: the leading image
	 * when readyFlag is set, a model-specific flag sent with empty text when it is non-zero, the
	 * filtered lines, the trailing image, then four blank lines. The flag variable carries
	 * formatting forward: control lines change it, and every later line is printed with the
	 * current value, including the blank feed lines.
	 */
	public void printReceipt(PrinterManager printerManager, ArrayList<String> receiptLines) {
		if (SportingApplication.getInstance().getAddon2().getBloquearImpressao())
			return;

		if(SportingApplication.readyFlag) {
			ReceiptPrinter.printImgFromLE(printerManager, false);
		}

		byte flag = PrinterHelper.getPrinterModelFlag();
		if (flag != 0) {
			printerManager.printWithFlag("", BasePrinter.PrintMode.CUSTOM, flag);
		}

		for (String line : receiptLines) {
			// Skipped: authentication code/date label lines with no value, and any line containing
			// "#3##". Lines that PrinterHelper.isAckMessage accepts are never printed as text.
			// With a printer status error, their extracted text, if non-empty, goes out in
			// QRCODE_RAW mode; otherwise they only replace flag via buildPrintFlags.
			if (!line.matches("^\\s*Codigo Autenticacao:\\s*$|^\\s*Data autenticacao:\\s*$|^#3##$") && !line.contains("#3##")) {
				if (PrinterHelper.isAckMessage(line)) {
					if (PrinterHelper.isPrinterStatusError(line)) {
						String message = PrinterHelper.extractPrintText(line);
						if (message.length() > 0) {
							printerManager.printWithMode(message, BasePrinter.PrintMode.QRCODE_RAW);
						}
					} else {
						flag = PrinterHelper.buildPrintFlags(line);
					}
				} else {
					printerManager.printWithFlag(line, BasePrinter.PrintMode.CUSTOM, flag);
				}
			}
		}

		if(SportingApplication.readyFlag) {
			ReceiptPrinter.printImgFromLE(printerManager, true);
		}

		for (int i = 0; i < 4; i++) {
			printerManager.printWithFlag(" ", BasePrinter.PrintMode.CUSTOM, flag);
		}

	}

	/**
	 * Builds the horizontal sport bar in clListaEsportes: one ButtonEsportes per sport with ids
	 * 1..n, each left edge chained to the previous button's right edge. A height of 0 with top and
	 * bottom tied to the container makes each button fill the container's height. The width is the
	 * name length times 10 plus 16, passed through getPixDimension, so "Futebol" (7 letters) asks
	 * for 86.
	 */
	public void buildSportsButtons() {
		sportButtons = new ArrayList<>();
		LayoutInflater inflater = LayoutInflater.from(this);

		sportsContainer = findViewById(R.id.clListaEsportes);
		int indice = 1;
		if (SportingApplication.getSportsResponse() != null && SportingApplication.getSportsResponse().getEsportes().size() > 0) {
			for (Esportes esportes : SportingApplication.getSportsResponse().getEsportes()) {
				View item = inflater.inflate(R.layout.btn_esportes, null, false);
				ButtonEsportes buttonEsportes = item.findViewById(R.id.btn_nome_esportes);
				buttonEsportes.setText(esportes.getNome());
				buttonEsportes.update(indice, esportes.getTipo(), indice == 0);
				buttonEsportes.setId(indice);
				buttonEsportes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ButtonEsportes clickedButton = (ButtonEsportes) v;
						// Types -2 and -4 open a screen on top of this one, so the bar keeps its
						// current selection; any other type clears all buttons and marks the
						// clicked one before routing.
						if ((clickedButton.getIdTipoEsporte() != -2) && (clickedButton.getIdTipoEsporte() != -4)) {
							resetSportButtons();
							clickedButton.setBackgroundResource(R.drawable.radius_border_button_bottom);
							clickedButton.setEnabled(false);
						}
						onSportSelected(clickedButton);
					}
				});

				ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
						SportingApplication.getPixDimension(esportes.getNome().length() * 10 + 16, this),
						0);

				params.bottomToBottom = sportsContainer.getId();

				params.topToTop = sportsContainer.getId();

				if (indice > 1) {
					params.leftToRight = sportsContainer.findViewById(indice - 1).getId();
				}

				if (esportes.getTipo() == SportingApplication.getDefaultTypeId()) {
					buttonEsportes.setBackgroundResource(R.drawable.radius_border_button_bottom);
					buttonEsportes.setEnabled(false);
				}

				// A -3 button is hidden when getVendaZenbezaMenu is false, but it is still added
				// and still anchors the next button's chain.
				if (buttonEsportes.getIdTipoEsporte() == -3
						&& !SportingApplication.getInstance().getAddon2().getVendaZenbezaMenu()) {
					buttonEsportes.setVisibility(View.GONE);
				}

				buttonEsportes.setLayoutParams(params);

				sportsContainer.addView(buttonEsportes);

				sportButtons.add(buttonEsportes);

				indice++;
			}
		}

		setupSportsArrows();
	}

	/**
	 * Restores every bar button to enabled with no background, looking each up by id in
	 * sportsContainer.
	 */
	public void resetSportButtons() {
		if (sportButtons.size() > 0) {
			for (ButtonEsportes buttonEsportes : sportButtons) {
				ButtonEsportes b = sportsContainer.findViewById(buttonEsportes.getId());
				b.setBackground(null);
				b.setEnabled(true);
			}
		}
	}

	/**
	 * Same routing as the popup rows: -1, -3 and sport types store the default type id and finish
	 * this screen, while -2 and -4 open on top.
	 */
	public void onSportSelected(ButtonEsportes button) {
		switch (button.getIdTipoEsporte()) {
			case -1:
				Intent openTabActivity = new Intent(context(), EventosAoVivoFullActivity.class);
				SportingApplication.setDefaultTypeId(button.getIdTipoEsporte());
				startActivity(openTabActivity);
				finish();
				break;
			case -2:
				if ("smart_red".toLowerCase().contains("basic".toLowerCase())) {
					return;
				}
				Intent openCodePinActivity = new Intent(context(), ConsultaActivity.class);
				startActivity(openCodePinActivity);
				break;
			case -3:
				if ("smart_red".toLowerCase().contains("basic".toLowerCase())) {
					return;
				}
				Intent openCodeZenbezaActivity = new Intent(context(), ZenbezaListarActivity.class);
				SportingApplication.setDefaultTypeId(button.getIdTipoEsporte());
				startActivity(openCodeZenbezaActivity);
				finish();
				break;
			case -4:
				Intent openSurpresinhaActivity = new Intent(context(), SurpresinhaActivity.class);
				startActivity(openSurpresinhaActivity);
				break;
			default:
				Intent openEventsActivity = new Intent(context(), PrematchEventosFullActivity.class);
				SportingApplication.setDefaultTypeId(button.getIdTipoEsporte());
				startActivity(openEventsActivity);
				finish();
		}
	}

	/**
	 * Reprint, printer choice and logout are handled here because they use this activity's loading
	 * views and tasks. Every other id goes to navigateMenuItem, with showPairMessage as the error
	 * callback.
	 */
	public void onMenuItemSelected(int itemId) {
		if (itemId == R.id.nav_reimpressao) {
			startLoading(loadingOverlay, loadingView, context());
			new ReprintTicketTask().execute();
		} else if (itemId == R.id.action_configurar_impressora) {
			ImpressoraHelper.criarDialogEscolhaImpressora(this).show();
		} else if (itemId == R.id.action_sair) {
			startLoading(loadingOverlay, loadingView, context());
			new LogoutTask().execute();
		} else {
			MainMenuActivity finalThis = this;
			navigateMenuItem(this, (m) -> finalThis.showPairMessage(m), itemId);
		}
	}

	/**
	 * Starts the scanner with request code 2 and the title in the TITULO extra; if starting fails,
	 * the exception message is shown as a toast instead.
	 */
	public void openBarcodeScanner(String titulo) {

		try {
			Intent intent = new Intent(getBaseContext(), BarcodeCaptureActivity.class);
			intent.putExtra("TITULO", titulo);
			startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(getBaseContext(),
					anfe.getMessage(), Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			Toast.makeText(getBaseContext(),
					e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Chooses the first screen after login, defaulting to MenuActivity. The lobby is launched
	 * instead, and the method returns, when the MitsConfig row has a non-zero lobby flag and the
	 * app is not Mago. With no row or a zero flag, the default becomes
	 * PrematchEventosFullActivity. A general configuration then refines it: context 1 picks
	 * MagoMainActivity, the lobby when the flag is 1, MenuActivity for operator profile 1, or
	 * InicioActivity; context 2 picks DashBoard. The login extra is set on whatever is started.
	 */
	public void openStartScreen() {

		LobbyActivity.resetReopen();

		List<ConfiguracaoGeral> configuracaoGeralList =
				SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().loadAll();
		ConfiguracaoGeral configuracaoGeral
				= (configuracaoGeralList.size() > 0 ? configuracaoGeralList.get(0) : null);
		MitsConfig config =
				SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().limit(1).unique();
		Intent intent = new Intent(context(), MenuActivity.class);
		try {
			if (config != null && config.getBitLobbyTelaInicialMobile() != 0 && !SportingApplication.getInstance().isMago()) {
				if (!SportingApplication.getInstance().isMago()) {
					LobbyActivity.launchLobby(this);
					return;
				}
			} else {
				intent = new Intent(context(), PrematchEventosFullActivity.class);
			}
		} catch (Exception e) {
			intent = new Intent(context(), PrematchEventosFullActivity.class);
		}
		// Any exception while reading the local configuration shows a toast and keeps the intent
		// chosen above, for example a null MitsConfig or ConfiguracaoLocalidade row in context 1.
		if (configuracaoGeral != null) {
			try {
				if (configuracaoGeral.getTnyContextoInicial() == 1) {
					ConfiguracaoLocalidade configuracaoLocalidade =
							SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique();
					if (SportingApplication.getInstance().isMago()) {
						intent = new Intent(context(), MagoMainActivity.class);
					} else if (config.getBitLobbyTelaInicialMobile() == 1) {
						LobbyActivity.launchLobby(this);
						return;
					} else if (configuracaoLocalidade.tnyTipoPerfilOperador == 1) {
						intent = new Intent(context(), MenuActivity.class);
					} else {
						intent = new Intent(context(), InicioActivity.class);
					}
				} else if (configuracaoGeral.getTnyContextoInicial() == 2) {
					intent = new Intent(context(), DashBoard.class);
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), "Falha ao buscar dados de configuração local.", Toast.LENGTH_LONG).show();
			}
		}
		intent.putExtra("login", true);
		startActivity(intent);
	}

	/**
	 * compareTo is 0 only for equal strings, so this is plain equality; a null argument throws.
	 */
	public Boolean equalsStrings(String s1, String s2) {
		return (s1.compareTo(s2) != 0 ? Boolean.FALSE : Boolean.TRUE);
	}

	/**
	 * Any returning result whose data carries ConcluiuVenda=true refreshes the daily limit. The
	 * lobby is also opened when the result code equals BilheteResult.ordinal(), which is 1, the
	 * same value as Activity.RESULT_FIRST_USER.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ( (data != null) && (data.getBooleanExtra("ConcluiuVenda", false)) ){
			DailyLimitTask limitTask = new DailyLimitTask();
			limitTask.execute();
		}

		if ((resultCode == ResultCode.BilheteResult.ordinal()) && (data != null)) {
			if (data.getBooleanExtra("ConcluiuVenda", false))
				LobbyActivity.openIfConfigured(this);
		}
	}

	/**
	 * Result codes are the ordinals, so reordering these constants changes the codes that callers
	 * must return.
	 */
	public enum ResultCode {
		Default,
		BilheteResult
	}

	/**
	 * Back is swallowed unless the action bar shows the up arrow, or there is no action bar (see
	 * isHomeAsUpShown).
	 */
	@Override
	public void onBackPressed() {
		if (isHomeAsUpShown()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !isHomeAsUpShown()) {
			return false; // Bloqueia o botão físico "Voltar"
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A promo dialog never survives a pause; showPromoCodeDialog has to be called again to show
	 * it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (promoDialog != null) {
			promoDialog.cancel();
			promoDialog = null;
		}
	}

	/**
	 * Makes btn_more toggle the action popup. Each opening inflates menu_acoes and shows it under
	 * the button. It starts a timer that recolours the connection dot and sets entry visibility
	 * from SportingApplication flags and the local configuration tables. Finally it wires the
	 * entries to menuActionTouchListener.
	 */
	protected void setCliqueMoreMenu() {
		Button btnMore = findViewById(R.id.btn_more);

		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuPopup != null) {
					menuPopup.dismiss();
					menuPopup = null;
				} else {

					LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View popupView = layoutInflater.inflate(R.layout.menu_acoes, null);

					int menuOptionWidth = SportingApplication.getPixDimension(180, context());

					menuPopup = new PopupWindow(popupView, menuOptionWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					menuPopup.showAsDropDown(btnMore);
					TextView mLabelLE = popupView.findViewById(R.id.versao_app_menu_LE);
					TextView mMe = popupView.findViewById(R.id.action_me);
					TextView mSobre = popupView.findViewById(R.id.action_sobre);
					TextView mRecarga = popupView.findViewById(R.id.action_recarga);
					TextView mW = popupView.findViewById(R.id.action_w);
					TextView mLE = popupView.findViewById(R.id.action_loteria_esportiva);
					final TextView mColeta = popupView.findViewById(R.id.action_coleta);
					final TextView mAtualizar = popupView.findViewById(R.id.action_atualizar_parametros);

					final View verifyCNNView = popupView.findViewById(R.id.view_verifyConnection);

					// Atualiza o indicador de conexão a cada 1 segundo
					Timer timer = new Timer(true);
					// TimerTask runs on the timer's own thread, so the view update is posted with
					// runOnUiThread, every 1000 ms with no initial delay.
					// SportingApplication.initialized picks green or red.
					timer.scheduleAtFixedRate(new TimerTask() {
						private void updateStatusView(View verifyCNNView) {
							verifyCNNView.setBackgroundResource(SportingApplication.initialized ? R.color.accent_green_fill : R.color.accent_red_fill);
						}

						@Override
						public void run() {
							runOnUiThread(() -> updateStatusView(verifyCNNView));
						}
					}, 0, 1000);

					// Every dismissal runs this, whether it comes from a menu entry, a toggle or a
					// touch on the popup, so the timer is cancelled together with the popup.
					menuPopup.setOnDismissListener(() -> {
						timer.cancel();
						menuPopup = null;
					});

					if (SportingApplication.getInstance().isMago()) {
						mLabelLE.setText(R.string.mago_versao_label);
					}

					List<ConfiguracaoLocalidade> configuracaoLocalidadeList
							= SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().loadAll();
					// Me and Sobre appear only when isJbMobile is true and isMago is false; Coleta
					// additionally needs the first localidade row to have operator profile 1.
					if ((SportingApplication.getInstance().isJbMobile())
							&& !SportingApplication.getInstance().isMago()) {
						mMe.setVisibility(View.VISIBLE);
						mSobre.setVisibility(View.VISIBLE);
						if ((configuracaoLocalidadeList.size() > 0) && (configuracaoLocalidadeList.get(0).tnyTipoPerfilOperador == 1)) {
							mColeta.setVisibility(View.VISIBLE);
						} else {
							mColeta.setVisibility(View.GONE);
						}
					} else {
						mMe.setVisibility(View.GONE);
						mSobre.setVisibility(View.GONE);
						mColeta.setVisibility(View.GONE);
					}
					mLE.setVisibility(View.VISIBLE);
					List<ConfiguracaoGeral> configuracaoGeralList
							= SportingApplication.getInstance().getDatabase().getConfiguracaoGeralDao().loadAll();

					// The LE entry is hidden only when both tables have rows, the general context
					// is 1 and the localidade's loteria esportiva flag is 0.
					if ((configuracaoLocalidadeList.size() > 0)
							&& (configuracaoGeralList.size() > 0)
							&& (configuracaoGeralList.get(0).getTnyContextoInicial() == 1)
							&& (configuracaoLocalidadeList.get(0).getBitPermiteLoteriaEsportiva() == 0)) {
						mLE.setVisibility(View.GONE);
					}

					
					// Ajusta a visibilidade do menu de Recarga
					if (! HelperRecarga.permiteRecarga()) {
						mRecarga.setVisibility(View.GONE);
					}
					
					mW.setVisibility(View.GONE);
					setOnClickPopupViewMenuAcao(popupView);
					mAtualizar.setVisibility(View.GONE);
					// This screen has no handler for "Atualizar App" either.
					popupView.findViewById(R.id.action_atualizar_app).setVisibility(View.GONE);
					// Touches that reach the popup root rather than an entry close it.
					popupView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent motionEvent) {
							if (menuPopup != null) {
								menuPopup.dismiss();
								menuPopup = null;
							}
							return false;
						}
					});
				}
			}
		});
	}

	/**
	 * Attaches the shared touch listener to each entry. Entries with no case in that listener,
	 * such as the LE and W entries, still close the popup through its default branch.
	 */
	protected void setOnClickPopupViewMenuAcao(View popupView) {
		TextView mLE = popupView.findViewById(R.id.action_loteria_esportiva);
		mLE.setOnTouchListener(menuActionTouchListener);

		TextView mMe = popupView.findViewById(R.id.action_me);
		mMe.setOnTouchListener(menuActionTouchListener);

		TextView mW = popupView.findViewById(R.id.action_w);
		mW.setOnTouchListener(menuActionTouchListener);

		TextView mRecarga = popupView.findViewById(R.id.action_recarga);
		mRecarga.setOnTouchListener(menuActionTouchListener);

		TextView mSobre = popupView.findViewById(R.id.action_sobre);
		mSobre.setOnTouchListener(menuActionTouchListener);

		TextView mConfigurarImpressora =
				popupView.findViewById(R.id.action_configurar_impressora);
		mConfigurarImpressora.setOnTouchListener(menuActionTouchListener);

		TextView mAlterarSenha = popupView.findViewById(R.id.action_alterar_senha);
		mAlterarSenha.setOnTouchListener(menuActionTouchListener);

		TextView mSair = popupView.findViewById(R.id.action_sair);
		mSair.setOnTouchListener(menuActionTouchListener);

		LinearLayout mUPDATE = popupView.findViewById(R.id.action_update_version_check);
		mUPDATE.setOnTouchListener(menuActionTouchListener);

		TextView mFCI = popupView.findViewById(R.id.action_coleta);
		mFCI.setOnTouchListener(menuActionTouchListener);

		TextView mSettings = popupView.findViewById(R.id.action_configuraracoes);
		mSettings.setOnTouchListener(menuActionTouchListener);
	}

	/**
	 * The dialog ignores touches outside it, so it closes through Ok or back; the optional
	 * listener runs on Ok.
	 */
	public void showMessageDialog(String titulo, String mensagem, DialogInterface.OnClickListener listenerOnClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context(), R.style.MyAlertDialogStyle);

		builder.setTitle(titulo);

		builder.setMessage(mensagem);

		builder.setPositiveButton("Ok", listenerOnClick);

		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Picks the application entry whose slug is "app-le"; applyAppConfigVisibility uses the first
	 * match.
	 */
	private static boolean isAppLe(ConfiguracaoAplicativo.Aplicaco app) {
		return app.getSlug().equals("app-le");
	}

	private static boolean matchesMenuSlug(String slug, ConfiguracaoAplicativo.Menus menu) {
		return menu.getSlug().equals(slug);
	}

	/**
	 * Adapts the Callback used by navigateMenuItem: first is the title and second the message; the
	 * Void result is always null.
	 */
	private Void showPairMessage(Pair<String, String> message) {
		showMessageDialog(message.first, message.second, null);
		return null;
	}

	/**
	 * Shows a non-cancelable promotion dialog with two phone fields. Any promo dialog already open
	 * is cancelled first, and onPause cancels this one. Close cancels before calling its handler;
	 * confirm does so only after validation passes. Both handlers receive the inflated promoView,
	 * not the button, so they can read the phone fields.
	 */
	public void showPromoCodeDialog(DadosPromocao dadosPromocao, Context context, View.OnClickListener buttonConfirmClickHandler, View.OnClickListener buttonCancelClickHandler) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View promoView = layoutInflater.inflate(R.layout.dialog_custom_codigo_promocional, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
		builder.setView(promoView);

		TextView tvTiteCodigoPromocional = promoView.findViewById(R.id.tvTitleCodigoPromocional);
		TextView tvPromocao = promoView.findViewById(R.id.tvPromocaoContent);
		TextView tvValidade = promoView.findViewById(R.id.tvValidadeContent);
		TextView tvMercado = promoView.findViewById(R.id.tvMercadoContent);
		TextView tvDescricao = promoView.findViewById(R.id.tvDescricaoContent);
		TextInputEditText etPhoneAlert = promoView.findViewById(R.id.telefone_apostador);
		TextInputEditText etPhoneConfirm = promoView.findViewById(R.id.telefone_apostador_confirm);
		Button btnCloseDialog = promoView.findViewById(R.id.btCloseDialog);
		Button btnDoPromo = promoView.findViewById(R.id.btDoPromo);
		ValidarTelefone validarTelefone = new ValidarTelefone();
		ValidarTelefone validarTelefoneConfirm = new ValidarTelefone();

		tvTiteCodigoPromocional.setText(getString(R.string.codigo_promocional) + " " + "•" + " " + dadosPromocao.getCodigo());
		tvPromocao.setText(dadosPromocao.getNome());
		tvValidade.setText(TextFormatter.formatDateTimeString(dadosPromocao.getValidade()));
		tvMercado.setText(dadosPromocao.getMercado());
		tvDescricao.setText(dadosPromocao.getDescricao());

		etPhoneAlert.addTextChangedListener(new PhoneMaskWatcher(validarTelefone));
		etPhoneConfirm.addTextChangedListener(new PhoneMaskWatcher(validarTelefoneConfirm));

		builder.setCancelable(false);

		if (promoDialog != null) {
			promoDialog.cancel();
			promoDialog = null;
		}

		promoDialog = builder.create();
		promoDialog.show();

		btnCloseDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promoDialog.cancel();
				if (buttonCancelClickHandler != null) {
					buttonCancelClickHandler.onClick(promoView);
				}
			}
		});

		btnDoPromo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm needs both numbers valid and equal in text. If both are valid but
				// different, the mismatch toast is shown and the first field is focused. Otherwise
				// the invalid toast is shown and focus goes to the first invalid field; for
				// example, a valid first number and an invalid second one focuses the confirmation
				// field.
				if (!validarTelefone.getValido() || !validarTelefoneConfirm.getValido() ||
				!equalsStrings(etPhoneAlert.getText().toString(), etPhoneConfirm.getText().toString())) {
					if (validarTelefone.getValido() && validarTelefoneConfirm.getValido()) {
						Toast.makeText(getApplicationContext(), R.string.telefones_nao_iguais,
								Toast.LENGTH_LONG).show();
					 	etPhoneAlert.requestFocus();
					} else {
						Toast.makeText(getApplicationContext(), R.string.telefone_invalido,
								Toast.LENGTH_LONG).show();
						if (!validarTelefone.getValido()) {
							etPhoneAlert.requestFocus();
						} else if (!validarTelefoneConfirm.getValido()) {
							etPhoneConfirm.requestFocus();
						}
					}
				} else {
					promoDialog.cancel();
					if (buttonConfirmClickHandler != null) {
						buttonConfirmClickHandler.onClick(promoView);
					}
				}
			}
		});
	}

	private void setSportClickListener(TextViewEsportes sport) {
		sport.setOnClickListener(sportSelectListener);
	}

	/**
	 * Instance wrapper over the static formatAmount.
	 */
	public String formatAmountInstance(String amount) {
		return formatAmount(amount);
	}

	protected void stopLoading(View telaCinza, View loadingGiphy, Context context) {
		SportingApplication.toggleAdVisibility(false, telaCinza, loadingGiphy, context);
	}

	/**
	 * Each task started behind this overlay hides it when it ends; ReprintTicketTask and
	 * UpdateCheckTask also hide it on cancel.
	 */
	protected void startLoading(View telaCinza, View loadingGiphy, Context context) {
		SportingApplication.toggleAdVisibility(true, telaCinza, loadingGiphy, context);
	}

	/**
	 * Returns this activity, giving anonymous inner classes a Context without writing
	 * MainMenuActivity.this.
	 */
	public Context context() {
		return this;
	}

	public void setSelectedFilter(int filter) {
		selectedFilter = filter;
	}

	public void setSportsFilterListener(View.OnClickListener listener) {
		sportsFilterListener = listener;
	}

	/**
	 * Names of drawer items that applyMenuVisibility callers can force hidden; containsMenuItem
	 * compares them by identity.
	 */
	public enum MenuItemId {
		nav_caixa,
		nav_rel_comissao,
		nav_impressao_qr_code,
		nav_consul_cod_pin,
		nav_vend_pin,
		nav_saque_pin,
		nav_listar_promocoes,
		nav_result_zenbeza,
		nav_vend_pin_new,
		nav_saque_pin_new
	}

	/**
	 * Fetches limits through LimitesEstabalecimentoRequest in the background and, on success,
	 * warns about daily limit usage with a custom toast. Above 70 and below 95 uses the warning
	 * layout, 95 or more the error layout, and 70 or less shows nothing; for example, 80 warns and
	 * 95 errors. A non-null error result shows nothing.
	 */
	public class DailyLimitTask extends AsyncTask<String, Integer, ErroOdin> {

		LimitesEstabalecimentoRequest request;
		LimitesEstabalecimentoResponse response;

		@Override
		protected ErroOdin doInBackground(String... params) {
			ErroOdin ret = null;

			request = new LimitesEstabalecimentoRequest();
			ret = request.transGetLimitesEstabelecimento();

			return ret;
		}

		@Override
		protected void onPostExecute(ErroOdin result) {
			super.onPostExecute(result);

			if (result == null) {

				response = request.getRequestResponse();
				usagePercent = response.getFatorUsoLimite();

				LayoutInflater inflater = getLayoutInflater();
				String msg = "Seu limite Diário está acabando usou " + usagePercent + "%";
				View layout = null;

				if ((usagePercent > 70) && (usagePercent < 95)) {
					layout = inflater.inflate(R.layout.toast_warning_layout,
							null);
				} else if (usagePercent >= 95) {
					layout = inflater.inflate(R.layout.toast_error_layout, null);
				}

				if (layout != null) {
					LinearLayout linearLayout = layout.findViewById(R.id.toast_layout_root);
					TextView textMessage = layout.findViewById(obnenia.sportingplay.info.cambistamobile.mago.R.id.text);
					textMessage.setText(msg);

					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

					// The toast is widened to the screen width minus 24dp, rounded to pixels: at
					// density 2.0, 24 * 2 + 0.5 = 48.5 truncates to 48, so a 1080-pixel screen
					// gives 1032.
					int marginDp = 24;
					float density = getResources().getDisplayMetrics().density;
					int marginPx = (int)(marginDp * density + 0.5f);

					int linearLayoutWidth = displayMetrics.widthPixels - marginPx;
					linearLayout.setMinimumWidth(linearLayoutWidth);

					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);
					toast.show();
				}
			}
		}
	}

	/**
	 * Logs out on the server and, when a MitsConfig row exists, also sends a LogOffRequest.
	 * Neither call's result is checked and null is returned. Whatever the server answered,
	 * onPostExecute hides the overlay, opens LoginActivity in a cleared task, calls
	 * HelperRecarga.limpaDadosRecarga and finishes.
	 */
	public class LogoutTask extends AsyncTask<String, Integer, ErroOdin> {

		@Override
		protected ErroOdin doInBackground(String... params) {
			LogoutResquest logoutResquest = new LogoutResquest();
			logoutResquest.transLogout();

			MitsConfig mitsConfig
					= SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique();

			if (mitsConfig != null) {
				LogOffBody logOffBody = new LogOffBody();
				LogOffRequest logOffRequest = new LogOffRequest(logOffBody);
				logOffRequest.transLogOff();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onPostExecute(ErroOdin result) {
			super.onPostExecute(result);
			SportingApplication.toggleAdVisibility(false, loadingOverlay, loadingView, context());

			Intent intent = new Intent(context(), LoginActivity.class);
			// CLEAR_TASK with NEW_TASK removes every activity of the task, so back from the login
			// screen cannot return to the menu.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			HelperRecarga.limpaDadosRecarga();

			finish();
		}
	}

	/**
	 * Requests a reprint through ReimpressaoBilheteRequest. On success the coupon is printed
	 * through a configured PrinterManager, unless coupon sharing is on or the printer model id is
	 * 6, in which case CupomActivity shows it. Any exception while printing becomes a
	 * connection-error dialog. On failure the server message is shown unless sessaoFinalizada
	 * returns true.
	 */
	public class ReprintTicketTask extends AsyncTask<String, Integer, ErroOdin> {
		/**
		 * Copied from the error inside doInBackground; mensagem is the text the failure dialog
		 * shows.
		 */
		String codResposta;
		String mensagem;

		@Override
		protected ErroOdin doInBackground(String... params) {
			ErroOdin ret = null;

			reimpressaoRequest = new ReimpressaoBilheteRequest();
			ret = reimpressaoRequest.transGetReimpressaoBilhete();

			if (ret != null) {
				codResposta = ret.getCodResposta();
				mensagem = ret.getMensagem();
			}

			return ret;
		}

		@Override
		protected void onPostExecute(ErroOdin result) {
			super.onPostExecute(result);
			stopLoading(loadingOverlay, loadingView, context());

			String mensagemDialog;

			if (result == null) {
				final PrinterManager printerManager;
				CupomResponse cupomResponse = reimpressaoRequest.getRequestResponse();
				try {
					if ((!SportingApplication.getInstance().getAddon2().getCompartilharCupom()) &&
							(SportingApplication.getInstance().getAddon2().getIdModelPrinter() != 6)) {
						printerManager = PrinterConfigGuard.ensurePrinterConfigured(new PrinterManager());
						printReceipt(printerManager, cupomResponse.getLinhasCupom());
					} else {
						showReceipt(cupomResponse);
					}

				} catch (Exception e) {
					mensagemDialog = PrinterMessages.connectionError(e);
					showMessageDialog("Eventos", mensagemDialog, null);
				}
			} else if (!result.sessaoFinalizada(MainMenuActivity.this, context())) {
				showMessageDialog("Eventos", mensagem, null);
			}
		}

		/**
		 * Opens the coupon screen with its lines, the menu_cupom_imprimir menu and
		 * finalizarAposMostrarCupom=true; SINGLE_TOP reuses an instance already on top.
		 */
		private void showReceipt(CupomResponse cupomResponse) {
			Intent intent = new Intent(context(), CupomActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("linhasCupom", cupomResponse.getLinhasCupom());
			bundle.putInt("resource_menu", R.menu.menu_cupom_imprimir);
			bundle.putBoolean("finalizarAposMostrarCupom", true);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}

		@Override
		protected void onCancelled() {
			stopLoading(loadingOverlay, loadingView, context());
		}
	}

	/**
	 * Wraps the base context with Calligraphy so its font handling applies to this activity's
	 * views.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}


	/**
	 * Asks the server whether a newer app version exists. Creating the task shows the overlay, so
	 * it must be constructed on the UI thread; onPostExecute and onCancelled hide it. With an
	 * update, a Yes/No dialog offers it: Yes calls ConfigSync2.clearAllTables and then starts
	 * ApkDownloader on the returned URL, and No does nothing. Without an update, an up-to-date
	 * message is shown; an error shows its own message.
	 */
	public class UpdateCheckTask extends AsyncTask<String, Integer, ErroOdin> {

		AtualizarAppResponse response = null;
		ErroOdin result = null;

		UpdateCheckTask() {
			startLoading(loadingOverlay, loadingView, context());
		}

		@Override
		protected ErroOdin doInBackground(String... params) {

			AtualizarAppRequest request = new AtualizarAppRequest();
			request.setConsultarVersao(true);
			// A non-null error ends the background step early, and response stays null.
			result = request.transAtualizarApp(true);

			if (result != null) {
				return result;
			}

			if (result == null)
				response = request.getRequestResponse();

			return result;
		}

		@Override
		protected void onCancelled() {
			stopLoading(loadingOverlay, loadingView, context());
		}

		@Override
		protected void onPostExecute(ErroOdin result) {
			stopLoading(loadingOverlay, loadingView, context());
			if (result == null) {
				if (response != null && response.getAtualizar()) {
					showConfirmDialog(
							getString(R.string.title_atualizacao),
							getString(R.string.text_mgs_app_confi_atualizacao, response.getNovaVersao()),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									ConfigSync2.clearAllTables();
									ApkDownloader apkDownloader = new ApkDownloader(context(), response.getUrl());
									apkDownloader.startDownload();
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
								}
							});
				} else {
					showMessageDialog(
							getString(R.string.title_atualizacao),
							getString(R.string.text_msg_app_atualizado),
							null);
				}
			} else {
				showMessageDialog(getString(R.string.title_atualizacao), result.getMensagem(), null);
			}

			super.onPostExecute(result);
		}
	}
}
