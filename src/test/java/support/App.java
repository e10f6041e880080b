package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import stubs.server.StandInServer;

/**
 * Drives the app under Robolectric the way a user meets it: starts the stand-in servers, launches the
 * launcher alias, follows the activities the app starts, and acts on views, menus and dialogs.
 * Used by the start command (StartProgram) and by the tests.
 */
public class App {
    public final StandInServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private int toastsSeen;
    public final List<Intent> external = new ArrayList<>();

    private App(StandInServer server) {
        this.server = server;
    }

    /** Starts the stand-in servers (port 0 = any free port) and the launcher activity. */
    public static App start(int port) throws IOException {
        App app = new App(StandInServer.start(port));
        Application context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo launcher = launchers.get(0);
        String target = launcher.activityInfo.targetActivity != null
                ? launcher.activityInfo.targetActivity : launcher.activityInfo.name;
        main.setComponent(new ComponentName(context.getPackageName(), target));
        app.launch(main, -1);
        app.settle();
        return app;
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.push(c);
            requestCodes.push(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run until it is quiet: main looper, background answers, started and finished activities. */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20000;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = false;
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            if (!main.isIdle()) busy = true;
            main.idleFor(Duration.ofMillis(50));
            busy |= followActivities();
            if (busy) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 400) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean followActivities() {
        boolean changed = false;
        Activity top = activity();
        if (top != null) {
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Intent i = next.intent;
                if (i.getComponent() != null && i.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    launch(i, next.requestCode);
                } else {
                    external.add(i);
                }
                return true;
            }
            if (top.isFinishing() || top.isDestroyed()) {
                ActivityController<? extends Activity> done = stack.pop();
                int requestCode = requestCodes.pop();
                int resultCode = shadowOf(done.get()).getResultCode();
                Intent data = shadowOf(done.get()).getResultIntent();
                if (!done.get().isDestroyed()) done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.peek();
                    if (requestCode >= 0) {
                        shadowOf(below.get()).receiveResult(done.getIntent(), resultCode, data);
                    }
                    if (!below.get().isFinishing()) below.restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    /** Answers an activity started for a result outside the app (e.g. the external payment app). */
    public void answerExternal(int resultCode, Intent data) {
        Intent request = external.remove(external.size() - 1);
        shadowOf(activity()).receiveResult(request, resultCode, data);
        settle();
    }

    // ---- finding views ----

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = openDialog();
        if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        if (activity() != null) roots.add(activity().getWindow().getDecorView());
        return roots;
    }

    public Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** A shown view whose id name or text is the key (id names first). */
    public View find(String key) {
        for (View root : roots()) {
            View v = find(root, key, true);
            if (v != null) return v;
        }
        for (View root : roots()) {
            View v = find(root, key, false);
            if (v != null) return v;
        }
        throw new AssertionError("no view '" + key + "' on " + describe());
    }

    private static View find(View v, String key, boolean byId) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (byId ? key.equals(idName(v))
                : v instanceof TextView && key.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key, byId);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- acting ----

    public App tap(String key) {
        View v = find(key);
        View item = v;
        while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
            if (item.isClickable() && item.hasOnClickListeners()) break;
            item = (View) item.getParent();
        }
        if (item.getParent() instanceof AdapterView && !(item.isClickable() && item.hasOnClickListeners())) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int pos = list.getPositionForView(item);
            list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
        } else if (v instanceof CompoundButton || !(item.isClickable() && item.hasOnClickListeners())) {
            v.performClick();
        } else {
            item.performClick();
        }
        settle();
        return this;
    }

    public App type(String key, String text) {
        EditText field = (EditText) find(key);
        field.requestFocus();
        field.setText(text);
        settle();
        return this;
    }

    /** Picks the spinner item whose text is given. */
    public App choose(String spinnerKey, String itemText) {
        Spinner s = (Spinner) find(spinnerKey);
        for (int i = 0; i < s.getCount(); i++) {
            if (String.valueOf(s.getItemAtPosition(i)).trim().equalsIgnoreCase(itemText)) {
                s.setSelection(i);
                settle();
                return this;
            }
        }
        throw new AssertionError("no item '" + itemText + "' in " + spinnerKey);
    }

    /** Picks an item of the shown popup menu, or else of the activity's options menu, by its title. */
    public App menu(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null) {
            MenuItem item = byTitle(popup.getMenu(), title);
            if (item != null) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                settle();
                return this;
            }
        }
        Menu options = shadowOf(activity()).getOptionsMenu();
        MenuItem item = options == null ? null : byTitle(options, title);
        if (item == null) throw new AssertionError("no menu item '" + title + "'");
        activity().onOptionsItemSelected(item);
        settle();
        return this;
    }

    private static MenuItem byTitle(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem it = menu.getItem(i);
            if (it.getTitle() != null && it.getTitle().toString().equalsIgnoreCase(title)) return it;
            if (it.hasSubMenu()) {
                MenuItem sub = byTitle(it.getSubMenu(), title);
                if (sub != null) return sub;
            }
        }
        return null;
    }

    /** Presses the open dialog's button with this text. */
    public App answer(String buttonText) {
        Dialog d = openDialog();
        if (d == null) throw new AssertionError("no dialog open");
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
        Dialog d = openDialog();
        if (d != null) d.onBackPressed();
        else activity().onBackPressed();
        settle();
        return this;
    }

    // ---- reading ----

    public String toast() {
        if (ShadowToast.shownToastCount() == toastsSeen) return null;
        toastsSeen = ShadowToast.shownToastCount();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown views (id name: text), of the open dialog first. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Dialog d = openDialog();
        if (d != null && d.getWindow() != null) {
            sb.append("[dialog]\n");
            texts(d.getWindow().getDecorView(), sb);
            sb.append("[screen]\n");
        }
        if (activity() != null) texts(activity().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            String hint = v instanceof EditText && ((EditText) v).getHint() != null ? ((EditText) v).getHint().toString() : null;
            String id = idName(v);
            if (!t.isEmpty() || id != null) {
                sb.append("  ").append(id == null ? "-" : id).append(": ").append(t.replace('\n', ' '));
                if (v instanceof EditText) sb.append(t.isEmpty() && hint != null ? " (field: " + hint + ")" : " (field)");
                if (v instanceof CompoundButton) sb.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
                sb.append('\n');
            }
        } else if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null) {
            sb.append("  ").append(idName(v)).append(": ").append(((Spinner) v).getSelectedItem()).append(" (spinner)\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    public String describe() {
        return (activity() == null ? "(no activity)" : activity().getClass().getName()) + "\n" + screen();
    }

    /** Saves a PNG picture of the screen (needs native graphics). */
    public File png(String path) throws IOException {
        View root = openDialog() != null ? openDialog().getWindow().getDecorView() : activity().getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        File f = new File(path);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    public void stop() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.pop();
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        server.stop();
    }
}
