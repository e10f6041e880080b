/*
 * Date helpers that set a date's time of day from an "HH:mm" string and format or subtract against
 * the current time. Also shows a dialog that opens the system date settings.
 */
package app.betting3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeHelper {

	private Context context;

	public DateTimeHelper(Context context) {
		this.context = context;
	}

	/**
	 * Does not add: it truncates to the start of the day and then sets hour and minute. 15:42:10
	 * with "08:30" becomes 08:30:00 on the same day, and a string without a colon throws.
	 */
	public static Date addTimeOffset(Date date, String timeOffset) {
    String[] tmp = timeOffset.split(":");
		return org.apache.commons.lang3.time.DateUtils.setMinutes(org.apache.commons.lang3.time.DateUtils.setHours(org.apache.commons.lang3.time.DateUtils.truncate(date, Calendar.DATE), Integer.parseInt(tmp[0])), Integer.parseInt(tmp[1]));
	}

	public void showDateTimeDialog(String message) {
		final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
		builder
      .setTitle("Ajuste de Data/Hora")
      .setCancelable(false)
      .setMessage(message)
      .setPositiveButton("Configurações", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
				context.startActivity(intent);
			}
		});

		// Posting to the main looper lets this method be called from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				builder.show();
			}
		});
	}

  public static Date addToNow(String timeOffset) {
    return addTimeOffset(new Date(), timeOffset);
  }

  public static String formatNow() {
    return new SimpleDateFormat("dd/MM/yy HH:mm:ss").format(new Date());
  }

  public static long diffFromNow(Date toDate) {
    return diffMillis(toDate, new Date());
  }

  /**
   * The result is positive when d1 is later than d2.
   */
  public static long diffMillis(Date d1, Date d2) {
    return d1.getTime() - d2.getTime();
  }
}
