/*
 * Schedules timed promotional messages and advance reminder toasts for them, then offers the
 * queued messages as a video prompt. scheduleAllMessages loads every stored message, and
 * scheduleMessage posts Handler callbacks for each one: one callback adds the message to the
 * shared pendingMessages queue when it is due, and others show reminder toasts in the minutes
 * before. showVideoPrompt later takes one message from that queue and, on Sim, opens
 * PropagandaActivity with it.
 */
package app.betting3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.propaganda.video.PropagandaActivity;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MensagemProgramadaMobile;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfig;
import app.dao.ObneniaDaoSession;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;

public class ScheduledMessages
{
    private static void scheduleReminders(String reminderText, long reminderDelayMillis, int timesToMinute) {
        ObneniaDaoSession obneniaDaoSession = SportingApplication.getInstance().getDatabase();
        // Reads the first MitsConfig row, so at least one row must exist before reminders are
        // scheduled.
        MitsConfig mitsConfig = obneniaDaoSession.getMitsConfigDao().loadAll().get(0);
        // quoteReplacement keeps any $ or \ in the operator name literal; {{minutos}} becomes the
        // count of minutes.
        final String reminderMessage = reminderText.replaceAll("\\{\\{operador\\}\\}", Matcher.quoteReplacement(mitsConfig.getVchNomeOperador()))
                .replaceAll("\\{\\{minutos\\}\\}", Integer.toString(timesToMinute));

        for (int i=0; i < 5; i++) {
            // Five long toasts are posted 3500 ms apart, at the delay plus 0, 3500, 7000, 10500
            // and 14000 ms.
            new Handler().postDelayed(() -> showToast(reminderMessage), reminderDelayMillis + (3500 * i));
        }
    }

    /**
     * First-in, first-out store, filled as messages come due and drained one at a time by
     * showVideoPrompt.
     */
    private static Queue<MensagemProgramadaMobile> pendingMessages = new ArrayDeque<>();

    private static void queueMessage(MensagemProgramadaMobile message) {
        pendingMessages.add(message);
    }

    private static void scheduleMessage(MensagemProgramadaMobile message) {
        int minutesBeforeVideo = 5;

        long diffMillis = DateTimeHelper.diffFromNow(DateTimeHelper.addToNow(message.getChrHorarioMensagem()));

        // A negative difference means the time is already behind now, and such a message gets
        // neither a queue entry nor reminders.
        if (diffMillis < 0)
            return;

        // new Handler() binds to the calling thread's Looper, so that thread must have one, and
        // these callbacks run on it.
        new Handler().postDelayed(() -> queueMessage(message), diffMillis);

        // reminders one to five minutes before the message is due
        for (int i = 1; i <= minutesBeforeVideo; i++) {
            // Stops at the first reminder that would fall in the past: a message 210000 ms ahead
            // gets reminders at 150000, 90000 and 30000 ms for 1, 2 and 3 minutes, then i = 4
            // returns.
            long reminderDelayMillis = diffMillis - (i * 60 * 1000);

            if (reminderDelayMillis < 0)
                return;

            String reminderMessage = message.getVchMensagemAntecipada();

            scheduleReminders(reminderMessage, reminderDelayMillis, i);
        }
    }

    public static void scheduleAllMessages() {
        SportingApplication sporingApplication = SportingApplication.getInstance();

        // Without an application or a database, nothing is scheduled and no error is raised.
        if (sporingApplication == null)
            return;

        ObneniaDaoSession obneniaDaoSession = sporingApplication.getDatabase();

        if (obneniaDaoSession == null)
            return;

        List<MensagemProgramadaMobile> messages = obneniaDaoSession.getMensagemProgramadaMobileDao().loadAll();

        if (messages != null && !messages.isEmpty()) {
            for (MensagemProgramadaMobile message : messages)
                scheduleMessage(message);
        }
    }

    public static void showVideoPrompt(Activity activity) {
        // poll takes the oldest queued message, or null when none is pending, and in that case no
        // dialog appears.
        MensagemProgramadaMobile patMessage = pendingMessages.poll();

        if (patMessage == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);

        builder.setTitle("Abrir Video");
        builder.setMessage("Deseja visualizar o video agora ?");
        builder.setCancelable(false);

        builder.setPositiveButton("Sim", (dialog, id) -> openPropaganda(activity, patMessage, dialog, id));
        builder.setNegativeButton("Não", (dialog, id)-> doNothing(dialog, id));
        builder.show();
    }

    private static void openPropaganda(Activity activity, MensagemProgramadaMobile patMessage, DialogInterface dialog, int id) {
        Intent propaganda = new Intent(activity, PropagandaActivity.class);
        propaganda.putExtra("mensagemProgramada", patMessage);
        // Needed because the activity is started from the application context and not from an
        // activity.
        propaganda.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        SportingApplication.getInstance().startActivity(propaganda);
    }

    private static void doNothing(DialogInterface dialog, int id) {

    }

    private static void showToast(String message) {
        Toast.makeText(SportingApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
