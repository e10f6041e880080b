/*
 * Plays message content in a WebView page read from a raw HTML resource, feeding message URLs and
 * texts into the page through a JavaScript call. onCreate reads the resource into htmlContent and
 * loads it as data. The WebViewClient swaps any non-data page for that HTML again, and when a data
 * page starts it dispatches on the intent extras. A "mensagemns" list is checked before a
 * "mensagemProgramada" object. Both paths end in setUrls(urls, messages), run one second later,
 * and the list path also marks its messages as shown and saves them. Page script can close the
 * screen through the "mobile" object.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.propaganda.video;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.betting3.ListFunctions;
import app.drawer.BaseDrawerActivity;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Mensagem;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemProgramadaMobile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class PropagandaActivity extends BaseDrawerActivity {

	private WebView webView;
	private String htmlContent;

	private void loadScheduledMessage() {
		// Expects a serializable MensagemProgramadaMobile under "mensagemProgramada"; its URL and
		// message strings are passed to the page unchanged.
		MensagemProgramadaMobile mensagem = (MensagemProgramadaMobile) getIntent().getSerializableExtra("mensagemProgramada");

		String urls = mensagem.getVchURL();
		String messages = mensagem.getVchMensagem();

		loadUrlsWithParams(urls, messages);
	}

	private void loadMessageList() {
		// The extra is read as Object[] and each element is cast to Mensagem, so an element of
		// another type throws ClassCastException.
		List<Mensagem> mensagens = ListFunctions.mapArray((Object[]) getIntent().getSerializableExtra("mensagemns"), PropagandaActivity::toMensagem);

		List<String> urls = ListFunctions.map(mensagens, Mensagem::getVchUrl);
		List<String> messages = ListFunctions.map(mensagens, Mensagem::getVchMensagem);

		loadUrlsJoined(urls, messages);
		// The script is only posted at this point, so the shown flags are set and saved in a
		// single updateInTx call before the page actually receives setUrls.
		ListFunctions.forEach(mensagens, PropagandaActivity::markAsShown);

		SportingApplication.getInstance().getDatabase().getMensagemDao().updateInTx(mensagens);
	}

	private void loadUrlsWithParams(String urls, String messages) {
		// Both values are escaped so they cannot leave their quoted literals, and setTimeout with
		// no delay runs setUrls after the current script task. A null value is formatted by %s as
		// the text "null".
		String script = String.format("javascript:setTimeout(() => {setUrls('%s', '%s');})", escapeJs(urls), escapeJs(messages));

		// The Handler binds to the looper of the calling thread, and here that is the UI thread of
		// the page-start callback; the script runs 1000 ms later.
		new Handler().postDelayed(() -> loadUrlOnWebView(script), 1000);
	}

	// Escapes a value so it stays inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		if (value == null) return null;

		// Backslashes are doubled first so the backslashes added by the later replacements are not
		// doubled again; for example it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_propaganda_video);

		createNavigation();

		try {
			// Reads the resource line by line and puts a "\n" after every line, the last included,
			// decoding with the platform default charset. An IOException is rethrown unchecked,
			// which aborts onCreate.
			StringBuilder buf = new StringBuilder();
			InputStream html = getResources().openRawResource(R.raw.youtube_player);
			BufferedReader in = new BufferedReader(new InputStreamReader(html));
			String str;
			while ((str = in.readLine()) != null) {
				buf.append(str).append("\n");
			}
			htmlContent = buf.toString();
			html.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		webView = findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A navigation to any non-data URL ends with the player HTML loaded again, posted
				// so it runs after this callback returns.
				if (!url.startsWith("data:")) {

					new Handler().post(this::reloadHtmlContent);

				} else {
					super.onPageStarted(view, url, favicon);

					// requireNonNull throws when the screen is started without extras. When
					// neither key is present, the page gets no data.
					Bundle extras = Objects.requireNonNull(getIntent().getExtras());

					Set<String> keys = extras.keySet();

					// Each reload of the player HTML starts a data page again, so this dispatch
					// runs again and the list is marked and saved once more.
					if (keys.contains("mensagemns")) {
						loadMessageList();
						return;
					}
					if (keys.contains("mensagemProgramada")) {
						loadScheduledMessage();
						return;
					}
				}
			}

			private void reloadHtmlContent() {
				webView.loadData(htmlContent, "text/html; charset=utf-8", "UTF-8");
			}

			@Override
	        public boolean shouldOverrideUrlLoading(WebView webview, String url)
	        {
	        	// Returning true cancels data URLs that the page tries to open. Other URLs load,
	        	// and onPageStarted above then replaces them with the player HTML.
	        	if (!url.startsWith("data:")) return false;

	        	return true;
	        }
		});

		webView.getSettings().setJavaScriptEnabled(true);
		// Page script calls mobile.close() to finish this activity.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void close() {
				finish();
			}}, "mobile");

		// The first load is a data URL, so it reaches the dispatch branch of onPageStarted.
		webView.loadData(htmlContent, "text/html; charset=utf-8", "UTF-8");
	}

	@Override
	public void onResume() {
		super.onResume();

		jalveDorView.setVisibility(View.GONE);
		setPuleLabelsVisibility(View.GONE);
	}

	private void loadUrlOnWebView(String script) {
		webView.loadUrl(script);
	}

	private static Mensagem toMensagem(Object o) {
		return (Mensagem) o;
	}

	private static void markAsShown(Mensagem mensagem) {
		mensagem.setBitMensagemExibida(true);
	}

	/**
	 * Joins each list with commas, so URLs [a, b] reach the page as "a,b"; commas inside values
	 * are not escaped.
	 */
	private void loadUrlsJoined(List<String> urls, List<String> messages) { loadUrlsWithParams(String.join(",", urls), String.join(",", messages)); }
}
