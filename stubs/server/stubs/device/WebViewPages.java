// Stand-in for a device WebView's page loading (Robolectric's WebView loads nothing and tells its client
// nothing): a Robolectric shadow of WebView whose client hears, as on a device, onPageStarted and then
// onPageFinished for each page loaded (an address, data as its data: address, data with a base address as
// that address); a javascript: address runs in the page shown (no page load) and is kept for scripts().
// Use it with @Config(shadows = WebViewPages.class).
package stubs.device;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Implements(WebView.class)
public class WebViewPages extends ShadowWebView {
    /** The javascript: addresses loaded into pages, not read yet. */
    private static final List<String> scripts = new ArrayList<>();

    @RealObject
    private WebView web;

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url.startsWith("javascript:")) {
            scripts.add(url);
            return;
        }
        super.loadUrl(url, additionalHttpHeaders);
        loaded(url);
    }

    @Override
    @Implementation
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        loaded("data:" + mimeType + ("base64".equals(encoding) ? ";base64," : ",") + data);
    }

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        loaded(baseUrl != null ? baseUrl : "about:blank");
    }

    /** The page's load, told to the client once the app's code that loaded it has returned. */
    private void loaded(String url) {
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            if (client == null) return;
            client.onPageStarted(web, url, null);
            client.onPageFinished(web, url);
        });
    }

    /** The javascript: addresses loaded since the last call, in order. */
    public static List<String> scripts() {
        List<String> read = new ArrayList<>(scripts);
        scripts.clear();
        return read;
    }
}
