/*
 * Shows a spinner of prize amounts, each a multiple of a base value from zero up to a maximum
 * multiplier, plus a button that asks for confirmation and then raises that maximum. bindPrize has
 * to run first: it stores the values, builds the option list that the adapter shares, and wires
 * the button. The selected spinner position is the multiplier, so both getters are derived from
 * it.
 */
package app.ui.valor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.betting3.ImpressoraHelper;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;

import java.util.ArrayList;
import java.util.List;

public class FixedPrizeLayout extends FrameLayout implements FixedPrizeView {

    private Context context;
    private TextView prizeText;
    private Spinner spinner;
    private int maxMultiplier;
    private double baseValue;
    private String prizeLabel;
    private int increment;
    private Button addButton;
    private List<String> options;

    public FixedPrizeLayout(Context context, ViewGroup view) {
        super(context);
        this.context = context;
        // Inflates into the passed ViewGroup, then looks up the three widgets in the view that
        // inflate returns.
        View inner = inflate(getContext(), R.layout.input_premiofixo_multiplo, view);
        spinner = inner.findViewById(R.id.spinner_premiofixo);
        addButton = inner.findViewById(R.id.btn_adicionar_itens);
        prizeText = inner.findViewById(R.id.txt_premio);
    }

    private void addIncrement(int qty) {
        maxMultiplier += qty;
        refreshOptions();
    }

    private void populateSpinner() {
        List<String> currentOptions = new ArrayList<>();
        // Builds maxMultiplier + 1 labels. With baseValue 2.5 and maxMultiplier 4, the amounts
        // formatted are 0, 2.5, 5, 7.5 and 10.
        for (int i = 0; i <= maxMultiplier; i++) {
            String label = ReceiptPrinter.formataDecimal(i * baseValue, false);
            currentOptions.add(label);
        }
        // The adapter keeps this same list instance, so refreshOptions can rebuild it in place.
        this.options = currentOptions;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.input_premiofixo_multiplo_spinner_item, currentOptions);
        adapter.setDropDownViewResource(R.layout.input_premiofixo_multiplo_spinner_item);
        spinner.setAdapter(adapter);
    }

    private void confirmIncrease(String premio, int amount, View v) {
        FixedPrizeLayout prize = this;
        // The raise runs only from the confirming callback; null is passed for the other choice.
        ImpressoraHelper.mostrarAlerta(context, "Alerta", String.format("Deseja aumentar o valor máximo do prêmio %s ?", premio), true, () -> prize.applyIncrease(amount), null);
    }

    private void refreshOptions() {
        // Saves the current position so the same multiplier stays selected once the list is
        // rebuilt.
        int pos = spinner.getSelectedItemPosition();
        options.clear();
        for (int i = 0; i <= maxMultiplier; i++) {
            String label = ReceiptPrinter.formataDecimal(i * baseValue, false);
            options.add(label);
        }
        ((BaseAdapter) spinner.getAdapter()).notifyDataSetChanged();
        spinner.invalidate();
        spinner.setSelection(pos);
    }

    @Override
    public void bindPrize(double valorBase, String premio, int maxQtd, int qtdIncremento) {
        this.increment = qtdIncremento;
        this.prizeLabel = premio;
        this.maxMultiplier = maxQtd;
        this.baseValue = valorBase;
        options = new ArrayList<>();
        populateSpinner();
        FixedPrizeLayout prize = this;
        addButton.setOnClickListener(v -> prize.confirmIncrease(premio, qtdIncremento, v));
        prizeText.setText(premio);
    }

    private void applyIncrease(int amount) {
        addIncrement(amount);
    }

    @Override
    public double getMultiplicador() {
        // Position i holds i * baseValue, so the position itself is the multiplier.
        return spinner.getSelectedItemPosition();
    }

    @Override
    public double getValorSelecionado() {
        return (double) spinner.getSelectedItemPosition() * baseValue;
    }

    /**
     * Only stores the step; the button keeps the amount captured when bindPrize ran.
     */
    public void setQtdIncremento(int qtdIncremento) {
        increment = qtdIncremento;
    }

    /**
     * Only stores the value; the labels already shown change only when refreshOptions next
     * rebuilds them, while getValorSelecionado uses it at once.
     */
    public void setValorBase(double valorBase) {
        baseValue = valorBase;
    }
}
