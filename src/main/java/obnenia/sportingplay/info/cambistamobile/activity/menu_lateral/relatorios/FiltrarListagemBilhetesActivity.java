/*
 * Lets the user choose a start and end date and opens ListarBilhetesActivity for that range. Both
 * fields start at today's date, and tapping either one calls setDataFiltro from DatePickerActivity
 * to change it. The generate button requires both dates and parses them as dd/MM/yy. It rejects a
 * start after the end or a span of more than 7 days, then passes the two date strings as extras.
 */
package obnenia.sportingplay.info.cambistamobile.activity.menu_lateral.relatorios;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.format.TextFormatter;

import obnenia.sportingplay.info.cambistamobile.mago.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class FiltrarListagemBilhetesActivity extends DatePickerActivity {

    private Button btnGerar;
    private TextView textDataInicio;
    private TextView textDataFim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filtrar_listagem_bilhetes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // One Calendar snapshot fills both fields, so they start with the same date.
        Calendar c = Calendar.getInstance();

        textDataInicio = (TextView) findViewById(R.id.relatorio_data_inicio);
        textDataInicio.setText(TextFormatter.formatDateParts(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR)));
        textDataInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDataFiltro(view);
            }
        });

        textDataFim = (TextView) findViewById(R.id.relatorio_data_fim);
        textDataFim.setText(TextFormatter.formatDateParts(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR)));
        textDataFim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDataFiltro(view);
            }
        });

        textDataInicio = (TextView) findViewById(R.id.relatorio_data_inicio);
        textDataFim = (TextView) findViewById(R.id.relatorio_data_fim);

        btnGerar = (Button) findViewById(R.id.btn_gerar_relatorio);
        btnGerar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length checks catch empty text whatever CharSequence type getText returns.
                if (textDataInicio.getText().equals("") || textDataInicio.getText().length() <= 0
                        || textDataFim.getText().equals("") || textDataFim.getText().length() <= 0) {
                    showAlert("Erro!", "Preencha ambas as datas");
                } else {
                    // Text not starting in dd/MM/yy form throws ParseException, which only prints
                    // a stack trace, so the user sees no message.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
                    Date inicioDate;
                    Date fimDate;

                    try {
                        inicioDate = formatter.parse(textDataInicio.getText().toString());
                        fimDate = formatter.parse(textDataFim.getText().toString());

                        // Equal dates pass, giving a difference of 0 days.
                        if (inicioDate.compareTo(fimDate) > 0) {
                            showAlert("Erro!", getString(R.string.periodo_invalido));
                        } else {

                           long dateDiff = fimDate.getTime() - inicioDate.getTime();
                            // Conversion rounds to the nearest day, so a gap one hour short of 8 days,
                            // such as across a daylight-saving change, counts as 8.
                            long contDiff = Math.round((double) dateDiff / TimeUnit.DAYS.toMillis(1));

                            // For example, 01/03/24 to 08/03/24 is 7 days and opens the list,
                            // while 01/03/24 to 09/03/24 is 8 days and shows the 7-day limit
                            // error.
                            if (contDiff <= 7) {
                                Intent intent = new Intent(getBaseContext(), ListarBilhetesActivity.class);
                                Bundle extras = new Bundle();
                                // The dates are passed exactly as displayed, not as parsed Date
                                // values.
                                extras.putString("DATA_INICIO", textDataInicio.getText().toString());
                                extras.putString("DATA_FIM", textDataFim.getText().toString());
                                intent.putExtras(extras);
                                startActivityForResult(intent, 3);
                            } else {
                                showAlert("Erro!", getString(R.string.periodo_max_7_dias));
                            }
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like Back, and returning true marks the event as handled.
        onBackPressed();

        return true;
    }
}
