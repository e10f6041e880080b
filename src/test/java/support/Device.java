package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.device.BluetoothPrinterSocket;
import stubs.server.PaymentApp;

/**
 * The device around the app and the world outside it, as the tests and the start command play them: the
 * terminal's storage and its download manager, the external card payment app (stubs/server PaymentApp), the
 * paired Bluetooth printer (stubs/device), the GPS position, the bettor's bank paying a PIX charge, and the
 * scripts of the web pages, which call the JavaScript bridges of the front WebView.
 */
public final class Device {
    /** The payment app's request waiting for its answer. */
    private static Intent payment;
    /** The http address each WebView showed last (its script may load javascript: addresses since). */
    private static final Map<WebView, String> pages = new WeakHashMap<>();

    private Device() {
    }

    /**
     * The device's storage, before the app starts: one root for the external storage and its public
     * folders (Downloads), as on a device; the folder cambista.sdcard when set, so that what the app
     * downloads outlives the run, else Robolectric's.
     */
    public static void storage() {
        String dir = System.getProperty("cambista.sdcard");
        Path root = dir != null ? Paths.get(dir).toAbsolutePath() : Environment.getExternalStorageDirectory().toPath();
        root.toFile().mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
    }

    /** The terminal's outside apps and devices: the card payment app installed, the Bluetooth printer paired. */
    static void install() {
        PaymentApp.install(RuntimeEnvironment.getApplication());
        BluetoothPrinterSocket.pair();
    }

    /**
     * The download manager: each request not done yet is fetched (from the stand-ins, whose address replaces
     * the request's scheme, host and port) into its destination, and ACTION_DOWNLOAD_COMPLETE is sent.
     * True when one was done.
     */
    static boolean downloads() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowDownloadManager dm = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        boolean done = false;
        // requests are numbered from 0, in the order they came
        for (long id = 0, found = 0; found < dm.getRequestCount() && id < 100000; id++) {
            DownloadManager.Request request = dm.getRequest(id);
            if (request == null) continue;
            found++;
            ShadowDownloadManager.ShadowRequest r = shadowOf(request);
            if (r.getStatus() == DownloadManager.STATUS_SUCCESSFUL || r.getStatus() == DownloadManager.STATUS_FAILED) continue;
            if (r.getDestination() == null) {
                request.setDestinationUri(Uri.fromFile(new File(context.getCacheDir(), id + "-" + r.getUri().getLastPathSegment())));
            }
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(onStandIns(r.getUri().toString())).openConnection();
                if (http.getResponseCode() != 200) throw new IOException("HTTP " + http.getResponseCode());
                File to = new File(r.getDestination().getPath());
                to.getParentFile().mkdirs();
                try (InputStream in = http.getInputStream()) {
                    Files.copy(in, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                r.setTotalSize(to.length());
                r.setBytesSoFar(to.length());
                r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                r.setStatus(DownloadManager.STATUS_FAILED);
            }
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(context.getPackageName()));
            done = true;
        }
        return done;
    }

    /** An address with the stand-ins' scheme, host and port (cambista.servers), so nothing leaves the machine. */
    private static String onStandIns(String address) {
        String servers = System.getProperty("cambista.servers");
        if (servers == null) return address;
        URI a = URI.create(address);
        URI s = URI.create(servers);
        return s.getScheme() + "://" + s.getRawAuthority() + a.getRawPath() + (a.getRawQuery() == null ? "" : "?" + a.getRawQuery());
    }

    /** An intent the app sent outside; a request to the payment app waits for its answer. */
    static Intent outside(Intent intent) {
        if (PaymentApp.PAGAR.equals(intent.getAction())) payment = intent;
        return intent;
    }

    /** The payment app's answer to its request: the card paid it, or it was refused. */
    static void card(App app, boolean approve) {
        if (payment == null) throw new AssertionError("the payment app has no request");
        Intent request = payment;
        payment = null;
        Intent answer = approve ? PaymentApp.approve(request) : null;
        shadowOf(app.activity()).receiveResult(request, answer != null ? -1 : 0, answer);
        app.settle();
    }

    /** The device's position (GPS and network) at latitude, longitude, now. */
    public static void position(App app, double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
        }
        app.settle();
    }

    /**
     * The bettor's bank pays the PIX charge whose code is given, or else shown (lblCodigoQr): a W charge's
     * page address, followed to /pagar, or a BR Code, paid at /pix/<its txid>/pagar. Waits for the
     * terminal's next check of the charge; returns the bank page's text.
     */
    static String pix(App app, String code) throws Exception {
        if (code == null) code = ((TextView) app.find("lblCodigoQr")).getText().toString().trim();
        String url = code.startsWith("http") ? code + "/pagar" : app.server.baseUrl() + "pix/" + field(field(code, "62"), "05") + "/pagar";
        String page = text(get(onStandIns(url)));
        Object screen = app.activity();
        // the terminal checks its charge every five seconds (some on a thread, what they sell too), till the charge's screen closes
        if (page.contains("Pagamento confirmado")) Thread.sleep(6000);
        for (int i = 0; i < 100 && page.contains("Pagamento confirmado") && app.activity() == screen; i++) {
            app.settle();
            Thread.sleep(250);
        }
        app.settle();
        return page;
    }

    /** A field of a BR Code (EMV: two-digit id, two-digit length, value). */
    private static String field(String emv, String id) {
        for (int i = 0; emv != null && i + 4 <= emv.length(); ) {
            int n = Integer.parseInt(emv.substring(i + 2, i + 4));
            if (emv.startsWith(id, i)) return emv.substring(i + 4, Math.min(i + 4 + n, emv.length()));
            i += 4 + n;
        }
        throw new AssertionError("no field " + id + " in the PIX code " + emv);
    }

    private static String get(String url) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(String html) {
        return html.replaceAll("(?s)<head>.*?</head>", " ").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    // ---- the web pages' scripts ----

    private static final Pattern CALL = Pattern.compile("([A-Za-z_$][\\w$]*)\\.([A-Za-z_$][\\w$]*)\\(");
    private static final Pattern LITERAL = Pattern.compile("\\s*('(?:[^'\\\\]++|\\\\.)*+'|\"(?:[^\"\\\\]++|\\\\.)*+\"|-?\\d+(?:\\.\\d+)?|true|false)\\s*([,)])");

    /**
     * The front WebView's JavaScript bridges, called as the page's script calls them. "" lists the calls
     * the page (fetched from its address) makes with literal arguments, numbered, with the label of the
     * button that makes each; "N" makes call N; "BRIDGE.METHOD ARG …" calls any method (arguments are
     * words or "quoted").
     */
    public static String js(App app, String args) throws Exception {
        WebView web = webView(app);
        String shown = shadowOf(web).getLastLoadedUrl();
        if (shown != null && shown.startsWith("http")) pages.put(web, shown);
        if (!args.isEmpty() && !args.matches("\\d+")) {
            List<String> call = new ArrayList<>();
            Matcher w = Pattern.compile("\"((?:[^\"\\\\]++|\\\\.)*+)\"|(\\S+)").matcher(args);
            while (w.find()) call.add(w.group(1) != null ? unquote("\"" + w.group(1) + "\"") : w.group(2));
            return shown(app, call);
        }
        List<List<String>> calls = pageCalls(web);
        if (args.isEmpty()) {
            StringBuilder sb = new StringBuilder("the page's calls (js N makes one):");
            for (int i = 0; i < calls.size(); i++) {
                List<String> c = calls.get(i);
                sb.append("\n  ").append(i + 1).append(": ").append(c.get(0).isEmpty() ? "" : "[" + c.get(0) + "] ").append(c.get(1)).append('(');
                for (int j = 2; j < c.size(); j++) {
                    String v = c.get(j);
                    String q = v.matches("-?\\d+(\\.\\d+)?|true|false") ? "" : "\"";
                    sb.append(j > 2 ? ", " : "").append(q).append(v.length() > 120 ? v.substring(0, 60) + "…" : v).append(q);
                }
                sb.append(')');
            }
            return sb.toString();
        }
        int n = Integer.parseInt(args);
        if (n < 1 || n > calls.size()) throw new AssertionError("the page makes " + calls.size() + " calls");
        return shown(app, calls.get(n - 1).subList(1, calls.get(n - 1).size()));
    }

    /** The bridge calls with literal arguments in the page's source: [button label or "", bridge.method, arguments …]. */
    private static List<List<String>> pageCalls(WebView web) throws IOException {
        if (pages.get(web) == null) throw new AssertionError("the web view shows no page");
        String page = get(onStandIns(pages.get(web))).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
        List<List<String>> calls = new ArrayList<>();
        Matcher m = CALL.matcher(page);
        while (m.find()) {
            if (shadowOf(web).getJavascriptInterface(m.group(1)) == null) continue;
            int at = m.end();
            int b = page.lastIndexOf("<button", m.start());
            boolean inButton = b >= 0 && page.indexOf('>', b) > m.start();
            List<String> call = new ArrayList<>(List.of("", m.group(1) + "." + m.group(2)));
            boolean closed = page.startsWith(")", at);
            Matcher a = LITERAL.matcher(page);
            while (!closed && a.region(at, page.length()).lookingAt()) {
                call.add(unquote(a.group(1)));
                at = a.end();
                closed = a.group(2).equals(")");
            }
            if (inButton) call.set(0, page.substring(page.indexOf('>', at) + 1, page.indexOf("</button>", at)).trim());
            if (closed && calls.stream().noneMatch(c -> c.subList(1, c.size()).equals(call.subList(1, call.size())))) calls.add(call);
        }
        return calls;
    }

    /** A call typed or listed (bridge.method and its arguments as text), made, with its result. */
    private static String shown(App app, List<String> call) throws Exception {
        Object r = call(app, call.get(0), call.subList(1, call.size()).toArray());
        return call.get(0) + (r == null ? "" : " = " + r);
    }

    /**
     * Calls bridge.method of the front WebView as the page's script does; an argument given as text is converted
     * to the method's parameter type. Its result.
     */
    public static Object call(App app, String bridgeMethod, Object... args) throws Exception {
        String[] bm = bridgeMethod.split("\\.", 2);
        Object bridge = bm.length < 2 ? null : shadowOf(webView(app)).getJavascriptInterface(bm[0]);
        if (bridge == null) throw new AssertionError("no bridge " + bm[0] + " on the page");
        for (Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(bm[1]) || m.getParameterCount() != args.length || m.isVarArgs()) continue;
            Object[] values = args.clone();
            for (int i = 0; i < values.length; i++) {
                Class<?> t = m.getParameterTypes()[i];
                if (!(values[i] instanceof String) || t == String.class) continue;
                String v = (String) values[i];
                values[i] = t == int.class ? Integer.valueOf(v) : t == long.class ? Long.valueOf(v) : t == double.class ? Double.valueOf(v)
                        : t == boolean.class ? Boolean.valueOf(v) : v;
            }
            m.setAccessible(true);
            Object r = m.invoke(bridge, values);
            app.settle();
            return r;
        }
        throw new AssertionError("no " + bridgeMethod + " with " + args.length + " arguments");
    }

    private static String unquote(String literal) {
        if (!literal.startsWith("'") && !literal.startsWith("\"")) return literal;
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < literal.length() - 1; i++) {
            char c = literal.charAt(i);
            if (c == '\\' && i + 1 < literal.length() - 1) {
                c = literal.charAt(++i);
                if (c == 'n') c = '\n';
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** The WebView of the front screen. */
    public static WebView webView(App app) {
        WebView web = webView(app.activity().getWindow().getDecorView());
        if (web == null) throw new AssertionError("no web page on " + app.describe());
        return web;
    }

    private static WebView webView(View v) {
        if (v instanceof WebView && v.isAttachedToWindow()) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
