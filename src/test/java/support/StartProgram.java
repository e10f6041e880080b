package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import printout.PrintOut;
import stubs.device.BluetoothPrinterSocket;
import stubs.device.WebViewPages;

/**
 * The start command (./start): the app under Robolectric from its launcher, used by typed commands on
 * standard input. After each command it prints the screen, its activity, any toast and the javascript: addresses
 * the app loaded into its pages (their web views tell their clients of each page loaded, as a device's do).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR", shadows = {BluetoothPrinterSocket.class, WebViewPages.class})
public class StartProgram {
    static final String HELP = "commands: tap KEY | type KEY TEXT | choose SPINNER ITEM | menu TITLE | answer BUTTON | back"
            + " | show | png FILE | config | card approve|refuse | gps LAT LON | pix [CODE] | js [N | BRIDGE.METHOD ARG…] | quit"
            + "   (KEY = a view's id name, its text or its description, in quotes if it has spaces and more follows;"
            + " KEY#N: the Nth of the views with that key, in screen order; tap N in an open date picker: its day N;"
            + " type - TEXT: the one field of the open dialog; config = the terminal configuration screen that the security key opens)";
    /** A command, its first word (or words in quotes) and the rest. */
    private static final Pattern WORDS = Pattern.compile("(\\S*)\\s*(\"[^\"]*\"|\\S*)\\s*(.*)");

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartProgram.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The stand-ins number the pules from the seed again in each run: a printout kept from an
        // earlier run would show the same pules once more.
        PrintOut.clear();
        Device.install();
        // a spinner set to the item it shows tells no listener, as on a device (Robolectric's own spinner would)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        App app = App.start();
        System.out.println("stand-in servers at " + app.server.baseUrl());
        System.out.println("receipts print to " + PrintOut.textFile().getAbsolutePath());
        System.out.println(HELP);
        print(app);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            Matcher m = WORDS.matcher(line.trim());
            m.matches();
            String[] p = {m.group(1), unquote(m.group(2)), m.group(3)};
            try {
                // a user's next command comes a second after the last at the soonest (the screens drop quicker taps)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                switch (p[0]) {
                    case "tap": app.tap(rest(line)); break;
                    case "type": app.type(p[1], p[2]); break;
                    case "choose": app.choose(p[1], p[2]); break;
                    case "menu": app.menu(rest(line)); break;
                    case "answer": app.answer(rest(line)); break;
                    case "back": app.back(); break;
                    case "png": System.out.println("saved " + app.png(p[1]).getAbsolutePath()); break;
                    case "config": app.open(App.CONFIGURATION); break;
                    case "card": Device.card(app, p[1].equals("approve")); break;
                    case "gps": Device.position(app, Double.parseDouble(p[1]), Double.parseDouble(p[2])); break;
                    case "pix": System.out.println(Device.pix(app, p[1].isEmpty() ? null : rest(line))); break;
                    case "js": System.out.println(Device.js(app, p[1].isEmpty() ? "" : rest(line))); break;
                    case "quit": app.stop(); return;
                    case "show": case "": app.settle(); break;
                    default: System.out.println(HELP);
                }
                print(app);
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            System.out.print("> ");
            System.out.flush();
        }
        app.stop();
    }

    private static String rest(String line) {
        return unquote(line.trim().split("\\s+", 2)[1]);
    }

    private static String unquote(String s) {
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static void print(App app) {
        System.out.println("== " + app.describe());
        String toast = app.toast();
        if (toast != null) System.out.println("toast: " + toast);
        for (String script : WebViewPages.scripts()) System.out.println("page script: " + script);
        while (!app.external.isEmpty()) System.out.println("outside the app: " + Device.outside(app.external.remove(0)));
        BluetoothPrinterSocket.feed();
    }
}
