package app.format;

import android.text.format.DateFormat;

import org.apache.commons.lang3.StringUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DateUtils {

  private static String DEFAULT_FORMAT = "dd/MM/yyyy - HH'h':mm";

  public static CharSequence formatDate(String date, String format) {
    if (StringUtils.isEmpty(format)) {
      format = DEFAULT_FORMAT;
    }
    return DateFormat.format(format, TextFormatter.parseDateTime(date));
  }

  public static boolean isWithinDays(Calendar dt1, Calendar dt2,
                                     int days) {
    long diff = dt2.getTimeInMillis() - dt1.getTimeInMillis(); //result in millis
    // Rounded to the nearest day, so a gap an hour short of a whole day (daylight saving) counts
    // as that day.
    return Math.round((double) diff / TimeUnit.DAYS.toMillis(1)) <= days;
  }

  public static CharSequence formatDateDefault(String date) {
    return formatDate(date, null);
  }
}
