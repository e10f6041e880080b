package obnenia.sportingplay.info.cambistamobile.w.mago.activities.mobileWeb;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.betting3.ImpressoraHelper;
import app.printing.MagoToolbarActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;

/**
 * A server web function of the Mago menu: the page of the menu whose id comes in
 * "funcionalidade_id", under the title in "titulo".
 */
public class MobileWebActivity extends MagoToolbarActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mago_activity_mobile_web);
        createNavigation();

        setTitleText(getIntent().getStringExtra("titulo"));
        updateButtonVisibility(FLAG_BACK | FLAG_EXIT);

        webView = (WebView) findViewById(R.id.mago_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        String url = null;
        try {
            url = ImpressoraHelper.montarUrlComPonto(getIntent().getIntExtra("funcionalidade_id", 0), false, 0);
        } catch (Exception e) {
            showError(e.getMessage());
            return;
        }
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        } else {
            showError("Endereço da funcionalidade não configurado.");
        }
    }
}
