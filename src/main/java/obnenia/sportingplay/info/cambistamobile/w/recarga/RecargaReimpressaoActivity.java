/*
 * Screen that only inflates the recharge reprint layout, with no behavior beyond the
 * AppCompatActivity defaults.
 */
package obnenia.sportingplay.info.cambistamobile.w.recarga;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import obnenia.sportingplay.info.cambistamobile.mago.R;

public class RecargaReimpressaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recarga_reimpressao);
    }

}
