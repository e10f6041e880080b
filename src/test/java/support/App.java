package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubs.server.StandInServer;

/**
 * Drives the app under Robolectric the way a user meets it: starts the stand-in servers, launches the
 * launcher alias, follows the activities the app starts and finishes (with their results), and acts on
 * views, popup windows and menus, and dialogs. Used by the start command (StartProgram) and the tests.
 */
public class App {
    /** AsyncTasks run here, so settle() can tell when their work is done. */
    private static final ThreadPoolExecutor TASKS = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    /** A key with the number of the view meant among those that answer to it: KEY#N. */
    private static final Pattern NTH = Pattern.compile("(.+)#(\\d+)");

    public final StandInServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private int toastsSeen;
    private ShadowActivity.PermissionsRequest answeredPermissions;
    /** Intents for activities outside the app (settings, installer, browser, payment app). */
    public final List<Intent> external = new ArrayList<>();

    private App() {
        this.server = servers();
        ShadowPausedAsyncTask.overrideExecutor(TASKS);
    }

    /**
     * The stand-in servers: those the test application (TestSportingApplication) started before the app's
     * onCreate, so that every address the app builds points at them.
     */
    private static StandInServer servers() {
        try {
            return (StandInServer) RuntimeEnvironment.getApplication().getClass().getField("server").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app runs without its stand-in servers", e);
        }
    }

    /** The launcher activity, with the stand-in servers. */
    public static App start() {
        App app = new App();
        Application context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo launcher = launchers.get(0);
        String target = launcher.activityInfo.targetActivity != null ? launcher.activityInfo.targetActivity : launcher.activityInfo.name;
        app.launch(main.setComponent(new ComponentName(context.getPackageName(), target)), -1);
        app.settle();
        return app;
    }


    /** The SmartRed terminal configuration, which the "Chave segurança" of the login screen opens. */
    public static final String CONFIGURATION = "obnenia.sportingplay.info.cambistamobile.w.mago.activities.configuracao.ConfiguracaoMagoActivity";

    /**
     * A terminal configured for a context ("LE", "W" or "REC") at the configuration screen (with the
     * configuration token of the stand-in's locality for W and REC), back at the login screen.
     */
    public static App configured(String contexto) {
        App app = new App().open(CONFIGURATION);
        if (((TextView) app.find("textViewImei")).getText().length() == 0) app.type("textViewImei", "POS-0001");
        if (!contexto.equals("LE")) {
            String token = app.server.seed.getAsJsonObject("hub").getAsJsonArray("localidades").get(0).getAsJsonObject()
                    .get("strTokenConfiguracao").getAsString();
            app.tap("W").tap("Usar token").type("config_token", token).tap(contexto);
        }
        app.answer("Salvar");
        if (app.openDialog() != null) app.answer("Cancelar");
        return app.tap("back_mago");
    }

    /** Types the credentials on the login screen and enters. */
    public App login(String usuario, String senha) {
        return type("usuario", usuario).type("senha", senha).tap("btn_do_login");
    }

    /** The W start screen's printer warning answered: the terminal's own printer chosen, back at the Mago home. */
    public App withTerminalPrinter() {
        return answer("Configurar").tap("POS INTEGRADA").tap("bt_configurar_impressora").tap("back_mago");
    }

    /**
     * From the Mago home after a W login (the locality allows sports), the way to the other homes: "Loteria esportiva", the banners
     * screen ("Novidades") and, in its ⋮ popup, the given item ("action_me" for the JB home, "action_coleta"
     * for the coleta home of a collector).
     */
    public App fromBanners(String popupItem) {
        return tap("le_integracao").tap("le_btn_propaganda").tap("btn_more").tap(popupItem);
    }

    /** Opens a screen of the app over the current one, by class name. */
    public App open(String className) {
        try {
            launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName(className)), -1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no screen " + className);
        }
        settle();
        return this;
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.pop());
            requestCodes.clear();
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> cls.isInstance(c.get()))) {
            while (!cls.isInstance(activity())) {
                close(stack.pop());
                requestCodes.pop();
            }
            close(stack.pop());
            requestCodes.pop();
        } else if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && cls.isInstance(activity())) {
            stack.peek().newIntent(intent);
            return;
        }
        if (!stack.isEmpty() && !activity().isFinishing()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.push(requestCode);
    }

    private static void close(ActivityController<? extends Activity> c) {
        if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /**
     * Lets the app run until it is quiet: the main looper, AsyncTasks, calls in flight on OkHttp threads,
     * and the activities started and finished meanwhile.
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30000;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || TASKS.getActiveCount() > 0 || httpInFlight();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            busy |= followActivities();
            busy |= Device.downloads();
            for (View root : roots()) frame(root);
            if (busy) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 300) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** What drawing a frame does besides drawing: each view's scroll in progress moves on (a drawer slides open). */
    private static void frame(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Calls in flight (OkHttp names a dispatcher thread after the URL it is calling) and the app's
     * own code at work on a thread of its own (e.g. a refresh of the parameters).
     */
    private static boolean httpInFlight() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t.getName().startsWith("OkHttp http")) return true;
            if (t == Thread.currentThread() || t.getState() != Thread.State.RUNNABLE) continue;
            for (StackTraceElement f : e.getValue()) {
                if (!f.getClassName().matches("(java|javax|jdk|sun|com\\.sun|org\\.robolectric|org\\.junit|stubs\\.server|support"
                        + "|okhttp3|okio|com\\.google|android|org\\.apache|io\\.sentry|libcore|dalvik|org\\.conscrypt)\\..*")) return true;
            }
        }
        return false;
    }

    private boolean followActivities() {
        boolean changed = false;
        Application context = RuntimeEnvironment.getApplication();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        // Robolectric hands out the newest start first.
        while ((next = shadowOf(context).getNextStartedActivityForResult()) != null) started.add(0, next);
        while (shadowOf(context).getNextStartedActivity() != null) ;
        for (ShadowActivity.IntentForResult s : started) {
            ComponentName c = s.intent.getComponent();
            if (c != null && c.getPackageName().equals(context.getPackageName())) launch(s.intent, s.requestCode);
            else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(s.intent.getAction())) external.add(s.intent);
            changed = true;
        }
        // A runtime permission request (its intent, above, goes to the system): the user allows it.
        ShadowActivity.PermissionsRequest asked = activity() == null ? null : shadowOf(activity()).getLastRequestedPermission();
        if (asked != null && asked != answeredPermissions) {
            answeredPermissions = asked;
            shadowOf(context).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            changed = true;
        }
        // Activities that finished: the top one hands its result to the one below it.
        while (activity() != null && (activity().isFinishing() || activity().isDestroyed())) {
            ActivityController<? extends Activity> done = stack.pop();
            int requestCode = requestCodes.pop();
            int resultCode = shadowOf(done.get()).getResultCode();
            Intent data = shadowOf(done.get()).getResultIntent();
            close(done);
            if (!stack.isEmpty()) {
                if (requestCode >= 0) shadowOf(activity()).receiveResult(done.getIntent(), resultCode, data);
                if (!activity().isFinishing()) stack.peek().restart().resume();
            }
            changed = true;
        }
        Iterator<ActivityController<? extends Activity>> it = stack.iterator();
        Iterator<Integer> codes = requestCodes.iterator();
        while (it.hasNext()) {
            ActivityController<? extends Activity> c = it.next();
            codes.next();
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                close(c);
                it.remove();
                codes.remove();
                changed = true;
            }
        }
        return changed;
    }

    /** Answers an activity started for a result outside the app (e.g. the external payment app). */
    public App answerExternal(int resultCode, Intent data) {
        Intent request = external.remove(external.size() - 1);
        shadowOf(activity()).receiveResult(request, resultCode, data);
        settle();
        return this;
    }

    // ---- finding views ----

    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (popup() != null) roots.add(popup().getContentView());
        Dialog d = openDialog();
        if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        if (activity() != null) roots.add(activity().getWindow().getDecorView());
        return roots;
    }

    public Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            // the window of an activity that has finished has gone with it
            if (shown.get(i).isShowing() && !(c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed()))) return shown.get(i);
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0x7f000000) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A shown view whose id name, text (or hint) or content description is the key; id names first, then texts,
     * the front window first.
     */
    public View find(String key) {
        return find(key, v -> true);
    }

    /**
     * As find(key), where several views of a window answer to the key, the first one that prefer takes;
     * KEY#N names the Nth of them in screen order (the second row's `1`: `1#2`).
     */
    private View find(String key, Predicate<View> prefer) {
        Matcher nth = NTH.matcher(key);
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        String k = nth.matches() ? nth.group(1) : key;
        for (int by = 0; by < 3; by++) {
            for (View root : roots()) {
                List<View> found = new ArrayList<>();
                find(root, k, by, found);
                if (found.isEmpty()) continue;
                List<View> preferred = found.stream().filter(prefer).collect(Collectors.toList());
                if (preferred.isEmpty()) preferred = found;
                if (preferred.size() >= n) return preferred.get(n - 1);
                throw new AssertionError("no view '" + key + "': " + preferred.size() + " answer to '" + k + "' on " + describe());
            }
        }
        throw new AssertionError("no view '" + key + "' on " + describe());
    }

    public boolean shows(String key) {
        try {
            find(key);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The views under v whose id name (by 0), text or hint (by 1) or content description (by 2) is the key. */
    private static void find(View v, String key, int by, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (by == 0 ? key.equals(idName(v)) : by == 2 ? same(key, v.getContentDescription()) : v instanceof TextView && (same(key, ((TextView) v).getText())
                || ((TextView) v).getText().length() == 0 && same(key, ((TextView) v).getHint()) || same(key, layoutHint(v)))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), key, by, found);
        }
    }

    /** A text as the key names it: no-break spaces (of formatted amounts) as spaces, case and outer spaces aside. */
    private static boolean same(String key, CharSequence text) {
        return text != null && plain(key).trim().equalsIgnoreCase(plain(text.toString()).trim());
    }

    private static String plain(String s) {
        return s.replaceAll("[\\u00a0\\u202f]", " ");
    }

    /** The hint that the TextInputLayout of a field holds (it takes the field's own). */
    private static CharSequence layoutHint(View v) {
        for (ViewParent p = v.getParent(); v instanceof EditText && p instanceof View; p = p.getParent()) {
            if (p instanceof android.support.design.widget.TextInputLayout) return ((android.support.design.widget.TextInputLayout) p).getHint();
        }
        return null;
    }

    /** A view that a finger on its text hits: shown on the screen and taking clicks itself, and not a field. */
    private static boolean tappable(View v) {
        return takesTaps(v) && v.getGlobalVisibleRect(new Rect());
    }

    private static boolean takesTaps(View v) {
        return v.isClickable() && !(v instanceof EditText);
    }

    /**
     * A view to tap: as find(key), else one that a list (or a scrolled screen) shows once scrolled to it,
     * from its top; KEY#N: the Nth of those that take taps, brought onto the screen.
     */
    private View reach(String key) {
        if (NTH.matcher(key).matches()) {
            View v = find(key, App::takesTaps);
            if (!v.getGlobalVisibleRect(new Rect())) v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            return v;
        }
        try {
            return find(key, App::tappable);
        } catch (AssertionError notShown) {
            for (View list : scrollables(roots().get(0), new ArrayList<>())) {
                while (list.canScrollVertically(-1)) scroll(list, -list.getHeight());
                while (!shows(key) && list.canScrollVertically(1)) scroll(list, list.getHeight() / 2);
                if (shows(key)) return find(key, App::tappable);
                while (list.canScrollVertically(-1)) scroll(list, -list.getHeight());
            }
            throw notShown;
        }
    }

    private static List<View> scrollables(View v, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return found;
        if (v.canScrollVertically(1) || v.canScrollVertically(-1)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollables(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    private static void scroll(View list, int dy) {
        if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(dy);
        else list.scrollBy(0, dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- acting ----

    /**
     * Taps a view: an item of a list, a view with a click listener (or its clickable parent), else a touch.
     * Where several views answer to the key, one that takes clicks itself; a disabled one gets no click.
     */
    public App tap(String key) {
        if (tapDay(key)) return this;
        View v = reach(key);
        View item = v;
        while (!(item.isClickable() && item.hasOnClickListeners()) && item.getParent() instanceof View
                && !(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        if (!(item.isClickable() && item.hasOnClickListeners() ? item : v).isEnabled()) {
            throw new AssertionError("'" + key + "' is disabled: it takes no tap");
        }
        if (item.getParent() instanceof AdapterView && !(item.isClickable() && item.hasOnClickListeners())) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int pos = list.getPositionForView(item);
            list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
        } else if (item.isClickable() && item.hasOnClickListeners()) {
            item.performClick();
        } else if (v instanceof CompoundButton || v.hasOnClickListeners()) {
            v.performClick();
        } else if (tab(v) != null) {
            tab(v).performClick();
        } else {
            // The popup menus of the app's base screens act on touch.
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // A popup that acted on the touch down has closed: its view gets no more events.
            if (v.isAttachedToWindow()) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        settle();
        return this;
    }

    /**
     * Taps a day of the month shown by an open date picker, whose calendar draws its days (no day is a view):
     * a touch where the month view puts the day. False when no picker shows a month.
     */
    private boolean tapDay(String key) {
        if (!key.matches("\\d{1,2}") || openDialog() == null) return false;
        View month = monthView(openDialog().getWindow().getDecorView(), null);
        if (month == null) return false;
        Method day = dayAt(month.getClass());
        day.setAccessible(true);
        boolean floats = day.getParameterTypes()[0] == float.class;
        for (int y = 0; y < month.getHeight(); y += 2) {
            for (int x = 0; x < month.getWidth(); x += 2) {
                try {
                    if (!day.invoke(month, floats ? (Object) (float) x : (Object) x, floats ? (Object) (float) y : (Object) y).equals(Integer.valueOf(key))) continue;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                long t = SystemClock.uptimeMillis();
                month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                settle();
                return true;
            }
        }
        throw new AssertionError("the month shown has no day " + key);
    }

    /** The month view (a view that tells the day at a point) most of which is on the screen under v. */
    private static View monthView(View v, View best) {
        Rect r = new Rect();
        if (v.getVisibility() != View.VISIBLE) return best;
        if (dayAt(v.getClass()) != null && v.getGlobalVisibleRect(r)) {
            Rect b = new Rect();
            if (best == null || !best.getGlobalVisibleRect(b) || r.width() * r.height() > b.width() * b.height()) best = v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) best = monthView(((ViewGroup) v).getChildAt(i), best);
        return best;
    }

    /** A month view's method that tells the day at a point (the date picker library's, or the framework's). */
    private static Method dayAt(Class<?> c) {
        for (; c != null && c != View.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if ((m.getName().equals("getDayFromLocation") || m.getName().equals("getDayAtLocation")) && m.getParameterCount() == 2) return m;
            }
        }
        return null;
    }

    /** The tab of a TabLayout that holds v (a tab selects itself on a click, with no listener). */
    private static View tab(View v) {
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent().getParent() instanceof android.support.design.widget.TabLayout) return p;
        }
        return null;
    }

    /** Types into the field that the key names; "-" names the one field of the open dialog, listed with no id or hint. */
    public App type(String key, String text) {
        EditText field = (EditText) (key.equals("-") && openDialog() != null ? onlyField(openDialog().getWindow().getDecorView()) : find(key, v -> v instanceof EditText));
        field.requestFocus();
        field.setText(text);
        settle();
        return this;
    }

    private static EditText onlyField(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText f = onlyField(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** Picks the spinner item whose text is given. */
    public App choose(String spinnerKey, String itemText) {
        Spinner s = (Spinner) find(spinnerKey);
        for (int i = 0; i < s.getCount(); i++) {
            if (same(itemText, String.valueOf(s.getItemAtPosition(i)))) {
                s.setSelection(i);
                settle();
                return this;
            }
        }
        throw new AssertionError("no item '" + itemText + "' in " + spinnerKey);
    }

    /**
     * Picks an item of the shown popup menu, of the popup window, or of the activity's options menu, by its title;
     * else taps it (an item of an open side menu).
     */
    public App menu(String title) {
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popupMenu == null ? null : byTitle(popupMenu.getMenu(), title);
        if (item != null) {
            shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(item);
            settle();
            return this;
        }
        if (popup() != null) return tap(title);
        Menu options = shadowOf(activity()).getOptionsMenu();
        item = options == null ? null : byTitle(options, title);
        if (item == null) return tap(title);   // an item of a side menu's list
        activity().onOptionsItemSelected(item);
        settle();
        return this;
    }

    private static MenuItem byTitle(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem it = menu.getItem(i);
            if (it.isVisible() && it.getTitle() != null && it.getTitle().toString().equalsIgnoreCase(title)) return it;
            if (it.hasSubMenu()) {
                MenuItem sub = byTitle(it.getSubMenu(), title);
                if (sub != null) return sub;
            }
        }
        return null;
    }

    /** Presses the open dialog's button with this text (support or framework AlertDialog), else a view with that text. */
    public App answer(String buttonText) {
        Dialog d = openDialog();
        if (d == null) throw new AssertionError("no dialog open on " + describe());
        for (int which : new int[] {Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL}) {
            View b = null;
            if (d instanceof android.support.v7.app.AlertDialog) b = ((android.support.v7.app.AlertDialog) d).getButton(which);
            else if (d instanceof android.app.AlertDialog) b = ((android.app.AlertDialog) d).getButton(which);
            if (b instanceof TextView && b.getVisibility() == View.VISIBLE
                    && ((TextView) b).getText().toString().equalsIgnoreCase(buttonText)) {
                b.performClick();
                settle();
                return this;
            }
        }
        return tap(buttonText);
    }

    public App back() {
        if (popup() != null) popup().dismiss();
        else if (openDialog() != null) openDialog().onBackPressed();
        else activity().onBackPressed();
        settle();
        return this;
    }

    // ---- reading ----

    /** The newest toast not read yet, or null. */
    /** The text of a shown TextView, with the no-break spaces of formatted amounts as plain spaces. */
    public String text(String key) {
        return plain(((TextView) find(key)).getText().toString());
    }

    public String toast() {
        if (ShadowToast.shownToastCount() == toastsSeen) return null;
        toastsSeen = ShadowToast.shownToastCount();
        Toast t = ShadowToast.getLatestToast();
        if (t.getView() != null) {
            StringBuilder sb = new StringBuilder();
            texts(t.getView(), sb);
            return sb.toString().trim();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown views (id name: text), of the popup and the open dialog first. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        if (popup() != null) {
            sb.append("[popup]\n");
            texts(popup().getContentView(), sb);
        }
        Dialog d = openDialog();
        if (d != null && d.getWindow() != null) {
            sb.append("[dialog]\n");
            texts(d.getWindow().getDecorView(), sb);
        }
        if (sb.length() > 0) sb.append("[screen]\n");
        if (activity() != null) texts(activity().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        String id = idName(v);
        if (v instanceof WebView && v.getVisibility() != View.GONE) {
            // the address of its page (which the page's own script may not have shown yet)
            sb.append("  ").append(id == null ? "-" : id).append(": ").append(((WebView) v).getUrl())
                    .append(v.getVisibility() == View.VISIBLE ? " (page)\n" : " (page, hidden)\n");
        }
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            CharSequence hint = layoutHint(v) != null ? layoutHint(v) : ((TextView) v).getHint();
            if (!t.isEmpty() || id != null || v instanceof EditText) {
                sb.append("  ").append(id == null ? "-" : id).append(": ").append(t.replace('\n', ' '));
                if (v instanceof EditText) sb.append(hint != null && (t.isEmpty() || layoutHint(v) != null) ? " (field: " + hint + ")" : " (field)");
                if (v instanceof CompoundButton || v instanceof CheckedTextView && ((CheckedTextView) v).getCheckMarkDrawable() != null) {
                    sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
                }
                if (((TextView) v).getError() != null) sb.append(" <").append(((TextView) v).getError()).append('>');
                sb.append('\n');
            }
        } else if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null) {
            sb.append("  ").append(idName(v)).append(": ").append(((Spinner) v).getSelectedItem()).append(" (spinner)\n");
        } else if (v.getContentDescription() != null && !(v instanceof ViewGroup)) {
            sb.append("  ").append(id == null ? "-" : id).append(": ").append(v.getContentDescription()).append(" (description)\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            if (g instanceof AdapterView && ((AdapterView<?>) g).getAdapter() != null && g.getChildCount() == 0) {
                for (int i = 0; i < ((AdapterView<?>) g).getCount(); i++) {
                    sb.append("  ").append(idName(g)).append("[").append(i).append("]: ").append(((AdapterView<?>) g).getItemAtPosition(i)).append('\n');
                }
            }
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    public String describe() {
        return (activity() == null ? "(no activity)" : activity().getClass().getName()) + "\n" + screen();
    }

    /** Saves a PNG picture of the front window (needs native graphics). */
    public File png(String path) throws IOException {
        View root = popup() != null ? popup().getContentView()
                : openDialog() != null ? openDialog().getWindow().getDecorView() : activity().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(path);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    public void stop() {
        while (!stack.isEmpty()) close(stack.pop());
    }
}
