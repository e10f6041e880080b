/*
 * Shows a day's transactions in a list, lets the user change the day and the modalities handed to
 * the controller, and opens a history or receipt dialog for a row. onCreate puts today in the date
 * field, builds a ReceiptControllerImpl and fills the RecyclerView. The +/- buttons, the date
 * picker and the modality check boxes each push their new value into the controller and then call
 * refreshList, which rebuilds the adapter from getTransactions. A tap on a row's info button
 * builds the history dialog on the UI thread, while a long press fetches the receipt on a new
 * thread and posts the dialog back with runOnUiThread. In both paths a non-cancelable loading
 * dialog is shown first and is cancelled just before the result dialog appears.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.ultimastransacoes;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bets.DeviceInfo;
import org.apache.commons.lang3.time.DateUtils;
import app.drawer.BaseDrawerActivity;
import app.receipts.ReceiptController;
import app.receipts.ReceiptControllerImpl;
import app.receipts.TransacoesView;
import org.apache.commons.lang3.StringUtils;
import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UltimasTransacoesActivity extends BaseDrawerActivity implements TransacoesView {
    private EditText dateField;
    private Button addButton;
    private Button lessButton;
    /**
     * Created in onCreate and used by every list refresh, date change and dialog; in this class
     * the date and modality setters are always called on it before refreshList.
     */
    private ReceiptController receiptController;
    private RecyclerView transacoesList;
    /**
     * Same list object that getModalities returned; onModalidadeCheck edits it in place and hands
     * it back through setModalities.
     */
    private List<String> modalities;

    /**
     * Adapter holding its own copy of the transactions; refreshList makes a new one on each call,
     * and nothing changes the copy after construction.
     */
    private class TransacoesAdapter extends RecyclerView.Adapter<TransacoesAdapter.TransacaoViewHolder>{
        private List<Transacao> transacoes = new ArrayList<>();

        public TransacoesAdapter(List<Transacao> search) {
            // addAll copies the element references, so later changes to the controller's list do
            // not reach this adapter; a null list throws NullPointerException here.
            transacoes.addAll(search);
        }

        /**
         * Looks up the row views once per inflated row and remembers the row's starting background
         * and label colors, so that a recycled row can be reset.
         */
        public class TransacaoViewHolder extends RecyclerView.ViewHolder {
            private TextView modalidade;
            private TextView valor;
            private TextView data;
            private ImageButton infoButton;
            private Drawable.ConstantState defaultBackground;
            private ColorStateList defaultModalidadeColors;

            public TransacaoViewHolder(View itemView){
                super(itemView);
                modalidade = (TextView) itemView.findViewById(R.id.trasacao_row_modalidade);
                valor = (TextView) itemView.findViewById(R.id.transacao_row_valor);
                data = (TextView) itemView.findViewById(R.id.transacao_row_data);
                infoButton = (ImageButton) itemView.findViewById(R.id.trasacao_row_bt_info);
                // Keeps the ConstantState rather than the Drawable, so each bind can make a fresh
                // copy with newDrawable; a row with no background stores null.
                defaultBackground = itemView.getBackground() == null ? null : itemView.getBackground().getConstantState();
                defaultModalidadeColors = modalidade.getTextColors();
            }
        }

        @Override
        public void onBindViewHolder(TransacaoViewHolder holder, int position) {
            Transacao transacao = transacoes.get(position);
            holder.modalidade.setText(transacao.getModalidade());
            // Rows are recycled, so the valid branch must restore the saved defaults; without it,
            // a row that once showed an invalid transaction would keep the error colors.
            if( !transacao.getValida()){
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.ultimas_transacoes_erro_background));
                holder.modalidade.setTextColor(getResources().getColor(R.color.ultimas_transacoes_erro_label));
            } else {
                holder.itemView.setBackground(holder.defaultBackground == null ? null : holder.defaultBackground.newDrawable());
                holder.modalidade.setTextColor(holder.defaultModalidadeColors);
            }
            // The pule number and the registration date share one text, separated by two spaces.
            holder.data.setText(transacao.getNumeroPule() + "  " + transacao.getDataCadastro());
            // Formatted as currency in the device's default locale.
            holder.valor.setText(NumberFormat.getCurrencyInstance().format(transacao.getValor()));
            // The transaction rides on the button's tag so the click handlers can read it back
            // without needing the position.
            holder.infoButton.setTag(transacao);
            // Both listeners are replaced on every bind, so a recycled row always acts on its
            // current transaction.
            holder.infoButton.setOnClickListener(v -> onRowClick(v));
            holder.infoButton.setOnLongClickListener(v -> onRowLongClick(v));
        }

        @Override
        public TransacaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_ultimas_transacoes_row, parent, false);
            return new TransacaoViewHolder(v);
        }

        /**
         * Runs on the UI thread: it shows the loading dialog, then showHistorico builds and shows
         * the history synchronously and cancels the loading dialog.
         */
        private void onRowClick(View v){
            Transacao transacao = (Transacao) v.getTag();
            Dialog loadingDialog = createLoadingDialog("Aguarde ...");
            loadingDialog.show();
            showHistorico(transacao, loadingDialog);
        }

        /**
         * Returning true consumes the long press, so the click listener does not also open the
         * history. The receipt fetch runs on a new thread, and showComprovante posts the UI step
         * back to the main thread.
         */
        private boolean onRowLongClick(View v){
            Transacao transacao = (Transacao) v.getTag();
            AlertDialog loadingDialog = createLoadingDialog("Aguarde ...");
            loadingDialog.show();
            new Thread(()-> loadComprovante(transacao, loadingDialog)).start();
            return true;
        }

        private void loadComprovante(Transacao transacao, AlertDialog loadingDialog) {
            showComprovante(transacao, loadingDialog);
        }

        @Override
        public int getItemCount() {
            return transacoes.size();
        }
    }

    /**
     * Moves the date one day from the value in the date field. The button's tag decides the
     * direction: any tag containing "+" adds a day, and anything else subtracts one. An empty
     * field counts as today, and text that fails to parse leaves newDate at the current time, so
     * the step starts from today. Stepping forward from the last day of a month rolls into the
     * first of the next, because DateUtils.addDays works through Calendar.
     */
    private void onStepDate(View v) {
        Button button = (Button) v;
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        String dateString = dateField.getText().toString();
        dateString =  dateString.isEmpty() ? format.format(new Date()) : dateString;
        Date newDate = new Date();
        try {
            newDate = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if( button.getTag().toString().contains("+")){
            newDate = DateUtils.addDays(newDate, 1);
        }else{
            newDate = DateUtils.addDays(newDate, -1);
        }
        // The field and the controller get the same formatted string, and then the list is
        // rebuilt.
        dateField.setText(format.format(newDate));
        receiptController.setDateText(format.format(newDate));
        refreshList();
    }

    /**
     * Builds a new adapter and a new LinearLayoutManager on every call instead of updating the
     * existing adapter.
     */
    private void refreshList() {
        List<Transacao> transacoes = receiptController.getTransactions();
        TransacoesAdapter adapter = new TransacoesAdapter(transacoes);
        transacoesList.setLayoutManager(new LinearLayoutManager(this));
        transacoesList.setAdapter(adapter);
    }

    private void setupDatePicker() {
        // Open a DatePickerDialog when the date field is clicked instead of the keyboard
        Calendar myCalendar = Calendar.getInstance();
        // myCalendar is shared by the listener and the picker, so the picker reopens on the last
        // chosen date; the +/- buttons do not update it.
        DatePickerDialog.OnDateSetListener date = (v, y, m, d) -> onDateSelected(myCalendar, v, y, m, d);
        // TYPE_NULL keeps the soft keyboard from opening, so the user changes the field only
        // through the picker or the buttons.
        dateField.setInputType(InputType.TYPE_NULL);
        dateField.setOnClickListener(view -> showDatePicker(date, myCalendar, view));
    }

    /**
     * DatePicker months are 0-based like Calendar.MONTH, so monthOfYear is stored unchanged.
     */
    private void onDateSelected(Calendar myCalendar, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        setDate(myCalendar);
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener date, Calendar myCalendar, View view) {
        new DatePickerDialog(UltimasTransacoesActivity.this, date,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Must run on the UI thread; it cancels the loading dialog if there is one and shows the
     * dialog built from the builder.
     */
    private static void replaceDialog(Dialog loadingDialog, AlertDialog.Builder builder) {
        if (loadingDialog != null) loadingDialog.cancel();
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Non-cancelable, so back or an outside tap cannot dismiss it; the caller must cancel it once
     * the result dialog is ready.
     */
    private AlertDialog createLoadingDialog(String mensagem){

        AlertDialog.Builder builder = new AlertDialog.Builder(UltimasTransacoesActivity.this,
                obnenia.sportingplay.info.cambistamobile.mago.R.style.Base_Theme_AppCompat_Light_Dialog);

        builder.setMessage(mensagem)
                .setCancelable(false);
        return builder.create();
    }

    /**
     * Called from the long-press thread, so fetchReceipt runs there and only the dialog swap is
     * posted to the UI thread. The receipt text goes into a single TextView inside a vertical
     * LinearLayout.
     */
    private void showComprovante(Transacao transacao, Dialog loadingDialog) {
        String comprovante = receiptController.fetchReceipt(transacao);
        final LinearLayout ticketBox = new LinearLayout(this);

        ticketBox.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(params);
        // Margins and padding are raw pixel values, not dp.
        boxParams.setMargins(20,20,20,20);
        TextView ticket = new TextView(this);
        ticket.setText(comprovante);
        ticket.setPadding(20,20,20,20);
        ticket.setBackgroundColor(getResources().getColor(R.color.colorBackgroundCupom));
        ticketBox.addView(ticket, boxParams);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setView(ticketBox)
                .setTitle("Comprovante")
                .setCancelable(false)
                .setNegativeButton("Fechar", UltimasTransacoesActivity::closeComprovante);
        runOnUiThread(()->replaceDialog(loadingDialog, builder));
    }

    /**
     * Builds the history as a summary block, then one TextView per line that formatPrizeLines
     * returns for the transaction's tracing, then an "Erro:" line only when the error message is
     * non-empty.
     */
    private void showHistorico(Transacao transacao, Dialog dialog) {
        LinearLayout ticketBox = new LinearLayout(this);
        ticketBox.setOrientation(LinearLayout.VERTICAL);
        ticketBox.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ticketBox.setPadding(40, 40, 40, 40);

        List<String> historico = receiptController.formatPrizeLines(transacao.getTracing());

        TextView ticket = new TextView(this);
        // Long.valueOf boxes the pule number for its %s slot; the serial is the stored device id,
        // not a field of the transaction.
        String summary = String.format("%s\nPule: %s\nValor: %s\nData: %s\nSerial: %s\n",
                transacao.getModalidade(),
                Long.valueOf(transacao.getNumeroPule()),
                NumberFormat.getCurrencyInstance().format(transacao.getValor()),
                transacao.getDataCadastro(),
                DeviceInfo.getStoredDeviceId(this)
        );
        ticket.setText(summary);
        ticketBox.addView(ticket);
        for (String l : historico) {
            TextView ticketLine = new TextView(this);
            ticketLine.setText(l);
            ticketBox.addView(ticketLine);
        }
        if (transacao.getErroMsg().length() > 0) {
            TextView error = new TextView(this);
            error.setText("Erro: " + transacao.getErroMsg());
            ticketBox.addView(error);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setView(ticketBox)
                .setTitle("Histórico")
                .setCancelable(false)
                .setNegativeButton("Fechar", UltimasTransacoesActivity::closeHistorico);
        // The loading dialog may be null, in which case only the history dialog is shown.
        if( dialog != null ) dialog.cancel();
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Both close handlers ignore the button index and only cancel the dialog that fired them.
     */
    private static void closeComprovante(DialogInterface alertDialog, int i) {
        alertDialog.cancel();
    }

    private static void closeHistorico(DialogInterface alertDialog, int i) {
        alertDialog.cancel();
    }

    /**
     * Same order as onStepDate: the field text, then the controller date, then refreshList.
     */
    private void setDate(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        dateField.setText(format.format(calendar.getTime()));
        receiptController.setDateText(format.format(calendar.getTime()));
        refreshList();
    }

    /**
     * Flips the box and its look together. A checked box becomes unchecked, with the subtitle text
     * color, a transparent background and the gray icon; an unchecked box becomes checked, with
     * white text, the primary-color background and the white check icon. Callers must read
     * isChecked before calling this.
     */
    protected void toggleCheckedStyle(CheckedTextView checkBox) {
        if (checkBox.isChecked()) {
            checkBox.setTextColor(getResources().getColor(R.color.colorTextSubTitulo));
            checkBox.setBackgroundColor(Color.TRANSPARENT);
            Drawable checkIcon =getResources().getDrawable(R.drawable.ic_check_box_gray_24px);
            checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(checkIcon, null, null, null);
            checkBox.setChecked(false);
        } else {
            checkBox.setTextColor(getResources().getColor(R.color.colorTextWhite));
            checkBox.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            Drawable checkIcon =getResources().getDrawable(R.drawable.ic_check_white_24px);
            checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(checkIcon, null, null, null);
            checkBox.setChecked(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ultimas_transacoes);

        createNavigation();

        transacoesList = (RecyclerView) findViewById(R.id.transacoesList);
        // The controller is created before getModalities and refreshList, which both use it.
        receiptController = new ReceiptControllerImpl(this);
        modalities = receiptController.getModalities();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        dateField = (EditText) findViewById(R.id.transacao_data);
        // Only the field gets today's date here; the controller first receives a date through
        // setDateText when a day is stepped or picked.
        dateField.setText(format.format(Calendar.getInstance().getTime()));
        setupDatePicker();
        refreshList();

        // Both buttons share onStepDate, which tells them apart by their tags.
        addButton = (Button) findViewById(R.id.transacao_add);
        addButton.setOnClickListener(v-> onStepDate(v));

        lessButton = (Button) findViewById(R.id.transacao_less);
        lessButton.setOnClickListener(v-> onStepDate(v));
    }

    /**
     * The state is read before toggleCheckedStyle flips it, so a box that was checked removes its
     * modality and an unchecked box adds it. The label is uppercased and then stripped of accents,
     * so "é" becomes "E"; remove matches by equals, so a list entry must be in that same form to
     * be removed.
     */
    public void onModalidadeCheck(View v) {
        CheckedTextView checkBox = (CheckedTextView) v;
        String modalidade = StringUtils.stripAccents(checkBox.getText().toString().toUpperCase());

        if (checkBox.isChecked()) {
            modalities.remove(modalidade);
        }else{
            modalities.add(modalidade);
        }
        receiptController.setModalities(modalities);
        toggleCheckedStyle(checkBox);
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hide the bet slip on this screen
        if (jalveDorView != null) {
            jalveDorView.setVisibility(View.GONE);
        }
    }

}
