/*
 * Base activity with two helpers. The first is a date picker that writes its result into a chosen
 * TextView. The second sends ticket lines to a PrinterManager. showDatePicker must run before
 * onDateSet or onCancel, because it stores the view those callbacks write to. printTicket sends
 * lines in order, switching print flags or emitting a QR block for lines that PrinterHelper marks
 * as control lines.
 */
package app.ui;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.format.PrinterHelper;
import android.support.v4.content.ContextCompat;
import app.printer.BasePrinter;
import app.printer.PrinterManager;

import java.util.ArrayList;
import java.util.Calendar;

public class TicketPrintActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener
{
    protected String dateFormat = "dd/MM/yyyy";
    private TextView dateView;

    @Override
    public void onDateSet(DatePickerDialog dialog, int y, int m, int d) {
        Calendar calendar = Calendar.getInstance();
        calendar.set( y, m, d );
        this.dateView.setText( DateFormat.format( this.dateFormat, calendar.getTimeInMillis() ) );
    }

    /**
     * Sends an optional image first, then an empty flag-setting print when the model flag is
     * nonzero, then the lines, then a paper feed.
     */
    public void printTicket(PrinterManager printerManager, ArrayList<String> printData) {
        if (SportingApplication.readyFlag) {
            ReceiptPrinter.printImgFromLE( printerManager, false );
        }
        byte printerModelFlag = PrinterHelper.getPrinterModelFlag();
        if (printerModelFlag != 0) {
            printerManager.printWithFlag( "", BasePrinter.PrintMode.CUSTOM, printerModelFlag );
        }

        for (String line : printData) {
            // Lines accepted by isAckMessage are not printed as text. Those that also pass
            // isPrinterStatusError yield a QR payload, and the rest replace printerModelFlag for
            // every later line.
            if (PrinterHelper.isAckMessage( line )) {
                if (PrinterHelper.isPrinterStatusError( line )) {
                    String str = PrinterHelper.extractPrintText( line );
                    // An empty extract prints nothing.
                    if (str.length() > 0) {
                        printerManager.printWithMode( str, BasePrinter.PrintMode.QRCODE_RAW );
                    }
                } else {
                    printerModelFlag = PrinterHelper.buildPrintFlags( line );
                }
            } else {
                printerManager.printWithFlag( line, BasePrinter.PrintMode.CUSTOM, printerModelFlag );
            }
        }

        // Feed a few blank lines after the ticket
        for (int i = 0; i < 4; i++) {
            printerManager.printWithFlag( " ", BasePrinter.PrintMode.CUSTOM, printerModelFlag );

        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling clears the field rather than leaving an earlier date in it.
        this.dateView.setText( null );
    }

    protected void showDatePicker(View view) {
        this.dateView = (TextView) view;
        Calendar instance = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens on
        // today.
        DatePickerDialog picker = DatePickerDialog.newInstance( this, instance.get( 1 ), instance.get( 2 ), instance.get( 5 ) );
        picker.setAccentColor( ContextCompat.getColor( this, R.color.colorAccent ) );
        picker.setOkColor( ContextCompat.getColor( this, R.color.colorPrimary ) );
        picker.setCancelColor( ContextCompat.getColor( this, R.color.colorPrimary ) );
        picker.setOnCancelListener( this );
        picker.show( getFragmentManager(), "DatePickerDialog" );
    }
}
