package cota;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.FrameLayout;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the number and a spinner with 1..qtdCota; spinner position 0 is one cota.
 */
public class CotaRowImpl extends FrameLayout implements CotaRow {

    private final TextView numeroText;
    private final Spinner spinner;
    private String numero;
    private OnQtdCotaChangeListener listener;

    public CotaRowImpl(Context context, ViewGroup view) {
        super(context);
        View inner = inflate(context, R.layout.input_premiofixo_multiplo, view);
        numeroText = inner.findViewById(R.id.txt_premio);
        spinner = inner.findViewById(R.id.spinner_premiofixo);
        inner.findViewById(R.id.btn_adicionar_itens).setVisibility(GONE);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    listener.onQtdCotaChange(numero, position + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void bindCota(String numero, int qtdCota) {
        this.numero = numero;
        numeroText.setText(numero);
        List<String> options = new ArrayList<>();
        for (int i = 1; i <= qtdCota; i++) {
            options.add(String.valueOf(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.input_premiofixo_multiplo_spinner_item, options);
        adapter.setDropDownViewResource(R.layout.input_premiofixo_multiplo_spinner_item);
        spinner.setAdapter(adapter);
    }

    @Override
    public void setQtdCotaSelecionada(Integer quantidade) {
        spinner.setSelection(quantidade - 1);
    }

    @Override
    public void setOnQtdCotaChangeListener(OnQtdCotaChangeListener listener) {
        this.listener = listener;
    }
}
