/*
 * Base activity that lets subclasses open a date picker from a TextView and write the chosen date
 * back into it. setDataFiltro seeds the picker from the view's current text and remembers that
 * view. onDateSet stores the picked parts and formats them into the view, and onCancel clears the
 * stored parts. showAlert gives subclasses a plain dialog with an OK button.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.menu2.MainMenuActivity;
import app.format.TextFormatter;
import android.support.v4.content.ContextCompat;

import java.util.Calendar;

public class DatePickerActivity extends MainMenuActivity implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener{

    private AlertDialog alertDialog;
    private TextView selectedDateView;
    /**
     * A zero year means no date is stored; initSelectedDateIfEmpty fills in today. Months are
     * zero-based, as Calendar uses them.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;


    private void initSelectedDateIfEmpty() {

        if( selectedYear == 0) {
            Calendar c = Calendar.getInstance();
            selectedYear = c.get(Calendar.YEAR);
            selectedMonth= c.get(Calendar.MONTH);
            selectedDay = c.get(Calendar.DAY_OF_MONTH);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the last dialog in alertDialog; the OK button has no listener and only closes it.
     */
    protected void showAlert(String tittle, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder( context() );
        builder.setTitle(tittle);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null );

        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year , int month, int day) {
        Calendar start = Calendar.getInstance();
        start.set(selectedYear, selectedMonth, selectedDay);
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        // The month is zero-based, as the picker gives it, which matches how ResultadosActivity
        // formats today's date with TextFormatter.formatDateParts.
        selectedDateView.setText(TextFormatter.formatDateParts(day, month, year));
    }

    public void setDataFiltro(View view) {

        TextView dateView = (TextView)view;
        // The picker opens on the date shown in the tapped view, not on the stored fields, so each
        // of several date fields starts from its own value.
        Calendar initialDate = TextFormatter.parseDate(dateView.getText().toString());
        // onDateSet writes into this view, so the last field tapped receives the next picked date.
        this.selectedDateView = dateView;
        initSelectedDateIfEmpty();
        Calendar calendar = Calendar.getInstance();
        calendar.set(initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DATE));
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dpd.setAccentColor(ContextCompat.getColor(this, R.color.datePickerPrimaryColor));
        dpd.setOkColor(ContextCompat.getColor(this, R.color.datePickerPrimaryColor));
        dpd.setCancelColor(ContextCompat.getColor(this, R.color.datePickerPrimaryColor));
        dpd.setOnCancelListener(this);

        dpd.show(getFragmentManager(), "DatePickerDialog");

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        //Reset to today
        selectedYear = 0;
        selectedMonth = 0;
        selectedDay = 0;
    }



}
