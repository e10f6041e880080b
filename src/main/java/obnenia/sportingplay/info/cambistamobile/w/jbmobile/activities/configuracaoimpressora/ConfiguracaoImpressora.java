/*
 * Printer configuration screen: an activity that only inflates the
 * activity_w_configuracao_impressora layout when created and has no other behavior in code.
 */
package obnenia.sportingplay.info.cambistamobile.w.jbmobile.activities.configuracaoimpressora;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;

/**
 * Tela de configuração da impressora
 */
public class ConfiguracaoImpressora extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_configuracao_impressora);
    }
}
