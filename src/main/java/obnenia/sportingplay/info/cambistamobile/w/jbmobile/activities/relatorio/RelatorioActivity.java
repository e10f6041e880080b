/*
 * Shows a server report page in a WebView built at run time and gives the page's JavaScript a
 * WebBridge under the name "JSInterface". setupWebView chooses the URL from intent extras: without
 * "funcionalidade_id" it builds a report URL from point code, date and guide type; with it, it
 * builds a guide URL when "isBoletim" is set and a point URL otherwise. The page prints through
 * printRelatorio, which parses a text body into print lines and builds a Comprovante with the
 * stored configuration. It then leaves it to ReceiptPrinter to choose how the receipt is printed
 * or shared. Barcode scans go out through BarcodeCaptureActivity and come back into the page via
 * setBarcodeResult in onActivityResult. Blob downloads are fetched by injected script, handed back
 * as base64, saved to Downloads and announced in a notification.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.relatorio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.betting3.ImpressoraHelper;
import app.drawer.BaseDrawerActivity;
import app.printer.BasePrinter;
import app.printer.PrinterMessages;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.BarcodeCaptureActivity;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ComprovantePrinter;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.Comprovante;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.LinhaImpressao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RelatorioActivity extends BaseDrawerActivity {
	private LinearLayout progressContainer;
	private ProgressBar progressBar = null;

	private WebView webView;
	private LinearLayout containerLayout;

	private String reportUrl;

	private final int defaultMode = 1;

	public class WebBridge {
		private ProgressBar progressBar;
		private View placeholderView = null;
		private View spareView = null;
		private Context context;
		private WebView webView;
		/**
		 * Name of a global page function to call after a successful print or share; null means no
		 * function is called.
		 */
		private String callbackName = null;

		public WebBridge(ProgressBar progressBar, Context context, WebView webView) {
			this.progressBar = progressBar;
			this.context = context;
			this.webView = webView;
		}

		@JavascriptInterface
		public void setCallbackFinishPrint(String callbackName) {
			this.callbackName = callbackName;
		}

		@JavascriptInterface
		public void printf(String s) {
			System.out.println("MobileWeb - " + s);
		}

		/**
		 * Only the first vararg is used, and an empty args array or a bad format pattern is
		 * swallowed without any output.
		 */
		@JavascriptInterface
		public void printf(String s, String... args) {
			try {
				String arg = args[0]; // single arg only

				System.out.println(String.format("MobileWeb - " + s, arg));
			}
			catch (Exception ex) {
				// Ignored
			}
		}

		@JavascriptInterface
		public void readBarcode() {
			try {
				Intent intent = new Intent(getBaseContext(), BarcodeCaptureActivity.class);
				// The result comes back to onActivityResult under request code readBarcode.
				startActivityForResult(intent, readBarcode);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
			}catch (Exception ex) {
				Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@JavascriptInterface
		public void setClipboard(String text) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData.newPlainText("copy_text", text);

			clipboard.setPrimaryClip(clip);

			Toast.makeText(RelatorioActivity.this, "Copiado", Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void voltar() {
			// onBackPressed is posted to the UI thread because this method is called from the
			// JavaScript bridge thread.
			runOnUiThread(this::goBack);
		}

		@JavascriptInterface
		public void printRelatorio(int tipoImpressao, int nrOpcaoExibicao, String titulo, String corpoRelatorio, String configuracaoColunas) {
			// The shorter overloads default conciso to true and exibirValores to false.
			printRelatorio(tipoImpressao, nrOpcaoExibicao, titulo, corpoRelatorio, configuracaoColunas, true);
		}

		@JavascriptInterface
		public void printRelatorio(int tipoImpressao, int nrOpcaoExibicao, String titulo, String corpoRelatorio, String configuracaoColunas, boolean conciso) {
			printRelatorio(tipoImpressao, nrOpcaoExibicao, titulo, corpoRelatorio, configuracaoColunas, conciso, false);
		}

		@JavascriptInterface
		public void printRelatorio(int tipoImpressao, int nrOpcaoExibicao, String titulo, String corpoRelatorio, String configuracaoColunas, boolean conciso, boolean exibirValores) {
			// Without printer support the method returns after a toast, before any progress is
			// shown.
			if (!ImpressoraHelper.permiteRecurso()) {
				Toast.makeText(context, "Verifique impressora selecionada.", Toast.LENGTH_LONG).show();
				return;
			}

			// Spaces become %20 before Html.fromHtml and are turned back afterwards, so runs of
			// spaces survive HTML whitespace collapsing; "A  B" comes out as "A  B". A literal %20
			// in the input also ends up as a space.
			String corpoRelatorioFormatado = Html.fromHtml(corpoRelatorio.replace(" ", "%20")).toString().replace("%20", " ");
			showProgress();

			Comprovante comprovante;
			List<LinhaImpressao> arrLinhaImpressao = new LinkedList<>();

			try {
                // The body is a list of '#'-separated lines, each in the form mode|text|centered,
                // where mode is an int for PrintMode.fromInt and "1" means centered. For example
                // "1|TOTAL|1#" gives a single centered TOTAL line in mode 1, and the empty segment
                // after the last '#' is skipped. A line with fewer than three fields throws and is
                // reported by the catch below.
                for (String linha : corpoRelatorioFormatado.split("#")) {
                	if (linha.equals("")) continue;

                    String[] itemLinha = linha.split("\\|");
                    LinhaImpressao linhaImpressao = new LinhaImpressao();

                    linhaImpressao.setTipoImpresao(BasePrinter.PrintMode.fromInt(Integer.valueOf(itemLinha[0])));
                    linhaImpressao.setLinha(itemLinha[1]);
                    linhaImpressao.setCentralizado(itemLinha[2].equals("1"));
					// Every line carries the same column configuration string.
					linhaImpressao.setConfiguracaoColunas(configuracaoColunas);

                    arrLinhaImpressao.add(linhaImpressao);
                }

                comprovante = new Comprovante();

                comprovante.setArrRelLinhasImpressao(arrLinhaImpressao);
                // Each unique() call reads the single stored config row for its table.
                comprovante.setConfig(SportingApplication.getInstance().getDatabase().getMitsConfigDao().queryBuilder().unique());
                comprovante.setConfigLocalidade(SportingApplication.getInstance().getDatabase().getConfiguracaoLocalidadeDao().queryBuilder().unique());
                comprovante.setStrRelTitulo(titulo);

				// Printing waits for a callback that ReceiptPrinter runs once a print mode is
				// chosen.
				ReceiptPrinter.selectPrintMode(context, () -> printComprovanteDirect(comprovante, conciso, exibirValores), null);
			} catch (Exception ex) {
				// An empty result from PrinterMessages means no printer-specific text was found,
				// so the raw exception message is shown instead.
				String error = PrinterMessages.connectionError(ex);
				if (error.length() > 0) {
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} finally {
				// Runs whether parsing succeeded or failed, so the page is shown again in either
				// case.
				hideProgress();
			}
		}

		@JavascriptInterface
		public void showProgress() {
			runOnUiThread(new Runnable() {
				public void run() {
					webView.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					progressContainer.setVisibility(View.VISIBLE);
				}
			});
		}

		@JavascriptInterface
		public void hideProgress() {
			runOnUiThread(new Runnable() {
				public void run() {
					progressBar.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					progressContainer.setVisibility(View.GONE);
				}
			});
		}

		/***
		 * Download PDF file using blob URL.
		 ***/
		public String buildBlobDownloadScript(String blobUrl) {
			// For a blob URL, returns a script that fetches the blob inside the page, reads it as
			// a data URL and passes it to JSInterface.getBase64FromBlobData. Any other URL gets a
			// script that only logs to the console.
			if (blobUrl.startsWith("blob")) {
				return "javascript: var xhr = new XMLHttpRequest();" +
						"xhr.open('GET', '" + blobUrl + "', true);" +
						"xhr.setRequestHeader('Content-type','application/pdf');" +
						"xhr.responseType = 'blob';" +
						"xhr.onload = function(e) {" +
						"    if (this.status == 200) {" +
						"        var blobPdf = this.response;" +
						"        var reader = new FileReader();" +
						"        reader.readAsDataURL(blobPdf);" +
						"        reader.onloadend = function() {" +
						"            base64data = reader.result;" +
						"            JSInterface.getBase64FromBlobData(base64data);" +
						"        }" +
						"    }" +
						"};" +
						"xhr.send();";
			}
			return "javascript: console.log('It is not a Blob URL');";
		}

		@android.webkit.JavascriptInterface
		public void getBase64FromBlobData(String base64) throws IOException {
			// Formats the current time in the device's locale and replaces whitespace, colons and
			// slashes with underscores so the text can be used in a file name.
			String timestampCreated =  DateFormat
					.getDateTimeInstance().format(new Date())
					.replaceAll("\\s+", "_")
					.replaceAll(":", "_")
					.replaceAll("/", "_");

			final File dwldsPath = new File(
					Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS) + "/rel_" + timestampCreated +"_.pdf");

			// Strips the PDF data-URL prefix before decoding with flags 0, which is
			// Base64.DEFAULT. Any other prefix is left in place.
			byte[] pdfAsBytes = Base64.decode(base64.replaceFirst(
					"^data:application/pdf;base64,", ""), 0);
			FileOutputStream os;
			// append is false, so an existing file with the same name is overwritten.
			os = new FileOutputStream(dwldsPath, false);
			try {
				os.write(pdfAsBytes);
				os.flush();
			} finally {
				os.close();
			}

			if(dwldsPath.exists()){
				Intent intent=new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				// The FileProvider authority is the package name plus ".provider" and has to match
				// a provider declared in the manifest.
				Uri apkURI = FileProvider.getUriForFile(
						getContext(),
						getContext()
								.getApplicationContext()
								.getPackageName() + ".provider", dwldsPath);
				intent.setDataAndType(
						apkURI,
						MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				// Create a PendingIntent so we can pass our Notification Intent to the Notification Manager.
				// We use FLAG_GRANT_READ_URI_PERMISSION to allow other apps to view this PDF file.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						getContext(), 1, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
				NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

				// On Android O and later the channel is created before notify, and that
				// notification opens the PDF. On older versions the notification has no content
				// intent and is cancelled after 1000 ms. Both use id 1, so a new download replaces
				// the earlier notice.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

					NotificationChannel mChannel = new NotificationChannel(
							"MYCHANNEL", "name", NotificationManager.IMPORTANCE_LOW);
					Notification notification = new Notification.Builder(
							getContext(), "MYCHANNEL")
							.setContentText("You have got something new!")
							.setContentTitle("File downloaded")
							.setContentIntent(pendingIntent)
							.setChannelId("MYCHANNEL")
							.setSmallIcon(android.R.drawable.sym_action_chat).build();

					if (notificationManager != null) {
						notificationManager.createNotificationChannel(mChannel);
						notificationManager.notify(1, notification);
					}

				} else {

					NotificationCompat.Builder builder =
							new NotificationCompat.Builder(getContext(), "MYCHANNEL")
									.setColor(Color.WHITE)
									.setWhen(
											System.currentTimeMillis())
									.setSmallIcon(android.R.drawable.sym_action_chat)
									.setContentTitle("MY TITLE")
									.setContentText(
											"MY TEXT CONTENT");

					if (notificationManager != null) {
						notificationManager.notify(1, builder.build());
						// auto-dismiss after 1s
						new Handler().postDelayed(
								new Runnable() {
									@Override
									public void run() {
										notificationManager.cancel(1);
									}
								}, 1000);
					}
				}
			}

			// The toast is shown even when the file was not found after writing.
			Toast.makeText(
					getContext(),
					"PDF FILE DOWNLOADED!",
					Toast.LENGTH_SHORT).show();
		}

		private void invokeFinishCallback() {
			// Calls the registered page function with no arguments.
			webView.loadUrl("javascript:" + callbackName + "()");
		}

		private void printComprovanteDirect(Comprovante comprovante, boolean conciso, boolean exibirValores) {
			printComprovante(comprovante, conciso, exibirValores);
		}

		/**
		 * The static ReceiptPrinter.tipoEntrega decides whether the receipt is sent to the printer
		 * or generated and shared. Any other value does neither but still reaches the callback. On
		 * an exception the user gets a toast and the callback is skipped.
		 */
		public void printComprovante(Comprovante comprovante, boolean conciso, boolean exibirValores) {
			ComprovantePrinter comprovantePrinter = new ComprovantePrinter(comprovante);

			try {
				if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eImpresso) {
					comprovantePrinter.sendToPrinter(conciso, exibirValores);
				} else if (ReceiptPrinter.tipoEntrega == ReceiptPrinter.DeliveryType.eEnvioWhatsApp) {
					comprovantePrinter.generateReceipt(conciso, exibirValores);
					compartilhaComprovante(comprovantePrinter.getBufferImpressao());
				}

				// The callback runs only after success and is posted to the UI thread because
				// loadUrl has to run there.
				if (callbackName != null) runOnUiThread(this::invokeFinishCallback);
			} catch (Exception e) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		private void goBack() { RelatorioActivity.this.onBackPressed(); }
	}

	/**
	 * Request code shared by readBarcode and onActivityResult.
	 */
	private final static int readBarcode = 2;

	private void setupWebView() throws NoSuchAlgorithmException {
		webView = new WebView(this);

		webView.setWebViewClient(
			new WebViewClient() {
				// Only the first about:blank page to finish triggers the jump to reportUrl through
				// JavaScript; later blank pages are ignored.
				boolean firstBlankPage = true;

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					System.out.println("MobileWeb - finish");

					if (url.equals("about:blank") && firstBlankPage) {
						firstBlankPage = false;

						view.evaluateJavascript(
								String.format("window.location.href = '%s'", reportUrl),
								this::onScriptResult
						);
					}
				}

				private void onScriptResult(String it) {}
			}
		);

		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		webView.setLayoutParams(layoutParam);
		containerLayout.addView(webView);

		// Stays invisible until hideProgress makes it visible.
		webView.setVisibility(View.INVISIBLE);

		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		// The LOAD_DEFAULT call further down runs later and replaces this cache mode.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Clears stored form data and turns off form saving for this view.
		WebViewDatabase.getInstance(this).clearFormData();
		webSettings.setSaveFormData(false);

		final WebBridge bridge = new WebBridge(progressBar, RelatorioActivity.this, webView);

		webView.addJavascriptInterface(bridge, "JSInterface");

		String url = null;

		// A value of 0, the default when the extra is absent, means no functionality was given,
		// and the point report URL is built instead.
		int idFuncionalidade = getIntent().getIntExtra("funcionalidade_id", 0);
		if (idFuncionalidade == 0) {
			String chrCodigoPonto = getIntent().getStringExtra("chrCodigoPonto");
			String oSdtData = getIntent().getStringExtra("sdtData");
			int oTnyTipoGuia = getIntent().getIntExtra("tnyTipoGuia", 0);

			url = ImpressoraHelper.montarUrlRelatorio(chrCodigoPonto, oSdtData, oTnyTipoGuia);
		} else {
			final boolean boIdGuia = getIntent().getBooleanExtra("isBoletim", false);
			boolean bitFiltroPonto = getIntent().getBooleanExtra("bitFiltroPonto", false);
			int tnyTipoGuia = getIntent().getIntExtra("tnyTipoGuia", 0);
			String chrCodigoPonto;

			if (boIdGuia) {
				chrCodigoPonto = getIntent().getStringExtra("chrCodigoPonto");
				url = ImpressoraHelper.montarUrlGuia(idFuncionalidade, bitFiltroPonto, tnyTipoGuia, chrCodigoPonto);
			} else url = ImpressoraHelper.montarUrlComPonto(idFuncionalidade, bitFiltroPonto, tnyTipoGuia);
		}

		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		// Enable Database
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				try {
					// Every download goes through the blob script; a URL that is not a blob only
					// produces a console log.
					webView.loadUrl(bridge.buildBlobDownloadScript(url));
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
		});

		// A null or empty URL shows a dialog and loads nothing, and reportUrl stays null.
		if (url != null && url.length() > 0) {
			this.reportUrl = url;

			progressBar.setVisibility(View.VISIBLE);
			webView.loadUrl(url);
		} else {
			progressBar.setVisibility(View.GONE);
			showMessageDialog("Alerta", "Não é possível efetuar operação. O endereço para os relatórios está em branco.");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only scans with returned data are handled here; every other result, a scan without data
		// included, goes to the superclass.
		if ((requestCode == readBarcode) && (data != null)) {
			String barcode = data.getStringExtra("data");

			if (barcode.length() > 0) {
				// Escape the value so it stays inside the JavaScript string literal
				String escapedBarcode = barcode.replace("\\", "\\\\").replace("'", "\\'")
						.replace("\n", "\\n").replace("\r", "\\r");
				String strJs = "javascript:setBarcodeResult('" + escapedBarcode + "');";

				webView.loadUrl(strJs);
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relatorio);

		containerLayout = findViewById(R.id.relContainer);

		progressBar = findViewById(R.id.progressBarRelatorio);
		progressContainer = findViewById(R.id.progressBarRelatorioContainer);

		createNavigation();

		try {
			// A NoSuchAlgorithmException is only printed, and the title and back button below are
			// still set.
			setupWebView();
		} catch (NoSuchAlgorithmException e) { e.printStackTrace(); }

		// Uses "Relatório" when the "titulo" extra is missing or empty.
		final String titulo = getIntent().getStringExtra("titulo");
		if (titulo != null && titulo.length() > 0) {
			setActionBarTitle(titulo);
		} else {
			setActionBarTitle("Relatório");
		}

		enableBackButton(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		jalveDorView.setVisibility(View.GONE);
		setPuleLabelsVisibility(View.GONE);
	}
}
