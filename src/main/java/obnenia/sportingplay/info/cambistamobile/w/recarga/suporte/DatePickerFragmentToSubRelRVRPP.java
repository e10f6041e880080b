/*
 * Shows a date picker dialog that opens on today's date under the given title, and writes the
 * chosen date into the SubRelRVRPP screen. The pickers run as a chain: one built with isDataFim
 * false stores the start date and opens a second picker titled "Data Final". That second picker
 * stores the end date and asks the screen to show its report.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga.suporte;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import obnenia.sportingplay.info.cambistamobile.w.recarga.SubRelRVRPP;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class DatePickerFragmentToSubRelRVRPP extends android.support.v4.app.DialogFragment
		implements DatePickerDialog.OnDateSetListener {
	private Boolean isDataFim;
	private String titulo;
	private SubRelRVRPP rel;

	public DatePickerFragmentToSubRelRVRPP(SubRelRVRPP rel, String titulo, Boolean isDataFim) {
		this.rel = rel;
		this.titulo = titulo;
		this.isDataFim = isDataFim;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
		pickerDialog.setTitle(titulo);
		return pickerDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Do something with the date chosen by the user
		String date = year + "-" + (month + 1) + "-" + day;
		if (isDataFim) {
			// Data Final
			rel.dataFim = date;
			rel.showRelatorio();
		} else {
			rel.dataIni = date;
			// The end-date picker uses the same screen and its fragment manager, so it appears
			// only after a start date has been chosen.
			DatePickerFragmentToSubRelRVRPP novoData = new DatePickerFragmentToSubRelRVRPP(rel, "Data Final", true);
			novoData.show(rel.getSupportFragmentManager(), "datePicker");
		}
	}
}
