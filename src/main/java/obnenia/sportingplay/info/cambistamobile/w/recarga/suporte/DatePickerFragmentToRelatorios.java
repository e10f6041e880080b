/*
 * Date picker dialog for the reports screen. It opens on today's date, and when a date is chosen
 * it writes that date into the given Relatorios as text and asks it to show the report. The
 * constructor takes the screen and the dialog title directly.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.suporte;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import obnenia.sportingplay.info.cambistamobile.w.recarga.Relatorios;

import java.util.Calendar;

/**
 * Lint warns about fragments with a non-default constructor; that warning is suppressed here.
 */
@SuppressLint("ValidFragment")
public class DatePickerFragmentToRelatorios extends DialogFragment implements DatePickerDialog.OnDateSetListener {

  private String titulo;
  private Relatorios rel;

  public DatePickerFragmentToRelatorios(Relatorios rel, String title) {

    this.rel = rel;
    titulo = title;

  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // Use the current date as the default date in the picker
    final Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    // Create a new instance of DatePickerDialog and return it
    DatePickerDialog dt = new DatePickerDialog(getActivity(), this, year, month, day);
    dt.setTitle(titulo);
    return dt;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {

    // The picker's month is zero-based, so 1 is added, and nothing is zero-padded: month index 2
    // with day 5 gives "-3-5" after the year.
    String date = year + "-" + (month + 1) + "-" + day;

    // The date is stored before showRelatorio runs, so the report uses the selected date.
    rel.dateDigitada = date;
    rel.showRelatorio();
  }
}
